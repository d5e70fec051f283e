/*
 * Turns a received custom IM message into an order message: onProcessMessage decodes the custom
 * element's bytes as UTF-8 JSON into IKOrderMessage and sets extra, while onGetDisplayString
 * returns a fixed summary.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog

class IKOrderMessageBean : TUIMessageBean() {
    var orderMessage: IKOrderMessage? = null
        private set

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        var messageExtra = ""
        // Without a custom element the method returns early, leaving orderMessage and extra
        // unchanged.
        val data = v2TIMMessage?.customElem?.data ?: return
        val customStr = String(data, Charsets.UTF_8)
        if (!TextUtils.isEmpty(customStr)) {
            try {
                val customContactMsgJson = Gson()
                orderMessage = customContactMsgJson.fromJson(customStr, IKOrderMessage::class.java)
            } catch (e: Exception) {
                // Malformed JSON is only logged; orderMessage keeps its earlier value, null on
                // first parse, which selects the unsupported-message text below.
                TUIChatLog.e("CustomLinkMessageBean", "exception e = $e")
            }
        }
        messageExtra = when {
            orderMessage != null -> "订单消息"
            else -> {
                TUIChatService.getAppContext().getString(R.string.no_support_msg)
            }
        }
        extra = messageExtra
    }

    override fun onGetDisplayString(): String  = "订单消息"
}
