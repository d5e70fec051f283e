/*
 * Bottom sheet that offers WeChat sharing and a report entry. A share tap builds a webpage message
 * that points at the download path on the configured domain, then sends it through a lazily
 * created IWXAPI. A report tap closes the sheet and then notifies the OnOperateListener. Fast
 * double taps are ignored for every option.
 */
package com.ellevan.android.module.common.dialog

import android.content.Context
import android.view.View
import com.ellevan.android.R
import com.ellevan.android.constants.Constants
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.libnet.constant.IKRequestConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class IKShareSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_common_share_layout), View.OnClickListener {

    interface OnOperateListener {
        fun onReportClick()
    }

    private var mOnOperateListener: OnOperateListener? = null
    /**
     * Created only on the first share, keyed by Constants.WECHAT_APP_ID.
     */
    private val mWXApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID)
    }

    init {
        findViewById<View>(R.id.ll_wechat_frient).setOnClickListener(this)
        findViewById<View>(R.id.ll_wechat_moment).setOnClickListener(this)
        findViewById<View>(R.id.ll_report_container).setOnClickListener(this)
    }

    override fun gravity(): DialogGravity = DialogGravity.BOTTOM

    fun setOnOperateListener(l: OnOperateListener?) {
        mOnOperateListener = l
    }

    /**
     * Type 1 maps to scene 0 and any other value to scene 1, so share(2) goes to moments. Sharing
     * leaves the sheet open.
     */
    private fun share(type: Int) {
        val scene = when(type) {
            1 -> 0 // 好友会话
            else -> 1 // 朋友圈
        }

        // 初始化一个 WXWebpageObject 对象
        val textObj = WXWebpageObject()
        // The url uses whatever domain IKRequestConfig holds at the moment of sharing.
        textObj.webpageUrl = "${IKRequestConfig.getInstance().domain}/mapi/public/index.php/api/download_api/index"

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        val msg = WXMediaMessage(textObj)
        msg.title = "ELLEVAN"
        msg.description = ""

        // 构造一个 Req
        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = scene

        // 调用 api 接口，发送数据到微信
        mWXApi.sendReq(req)
    }

    override fun onClick(v: View?) {
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.ll_wechat_frient -> {
                share(1)
            }
            R.id.ll_wechat_moment -> {
                share(2)
            }
            R.id.ll_report_container -> {
                // The sheet is closed before the callback runs, so the listener runs with the
                // sheet already dismissed.
                IKSafeDialogUtils.dismissDialogSafely(this)
                mOnOperateListener?.onReportClick()
            }
        }
    }
}
