/*
 * Chat message bean for gift messages: onProcessMessage decodes the custom element's bytes as JSON
 * into an IKGiftMessge, and the remaining methods read that object. Until a parse succeeds the
 * parsed object is null, so each getter falls back to an empty string and the display text to a
 * fixed label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.IKGiftMessge;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.IKGiftReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class IKGiftMessageBean extends TUIMessageBean {
    private IKGiftMessge mGiftMessage;

    @Override
    public String onGetDisplayString() {
        if (mGiftMessage != null && mGiftMessage.getContent() != null) {
            return mGiftMessage.getContent();
        }
        return "礼物消息";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Bytes are decoded with the platform default charset before the emptiness check.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            // A parse failure is only logged, leaving the parsed object as it was, null on a first
            // call.
            try {
                mGiftMessage = new Gson().fromJson(data, IKGiftMessge.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = " + e);
            }
        }
        // The extra text is the gift content, or the app's unsupported-message string when nothing
        // was parsed.
        if (mGiftMessage != null) {
            setExtra(mGiftMessage.getContent());
        } else {
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    public String getContent() {
        if (mGiftMessage != null && mGiftMessage.getContent() != null) {
            return mGiftMessage.getContent();
        }
        return "";
    }

    public String getGiftIconUrl() {
        if (mGiftMessage != null && mGiftMessage.getGiftIconUrl() != null) {
            return mGiftMessage.getGiftIconUrl();
        }
        return "";
    }

    public String getProfit() {
        if (mGiftMessage != null && mGiftMessage.getProfit() != null) {
            return mGiftMessage.getProfit();
        }
        return "";
    }

    public String getGiftName() {
        if (mGiftMessage != null && mGiftMessage.getGiftName() != null) {
            return mGiftMessage.getGiftName();
        }
        return "";
    }

    /**
     * Both coin fields must be present; for example coin "100" and coin name "金币" give "价值100金币".
     */
    public String getDesc() {
        if (mGiftMessage != null && mGiftMessage.getGiftCoin() != null && mGiftMessage.getGiftCoinName() != null) {
            return String.format("价值%s%s", mGiftMessage.getGiftCoin(), mGiftMessage.getGiftCoinName());
        }
        return "";
    }


    /**
     * Returns the parsed object itself, which is null before a successful parse.
     */
    public IKGiftMessge getMsgItem(){
        return  mGiftMessage;
    }

    public String getSendId() {
        if (mGiftMessage != null && mGiftMessage.getFromID() != null) {
            return mGiftMessage.getFromID();
        }
        return "";
    }

    /**
     * Replies quoting this message are built with the gift reply quote bean.
     */
    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return IKGiftReplyQuoteBean.class;
    }
}
