// Stand-in for Tencent TUIKit timcommon, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

/** One message of a chat, made from its V2TIMMessage by onProcessMessage. */
public abstract class TUIMessageBean {
    private V2TIMMessage mV2TIMMessage;
    private String mExtra;

    public abstract String onGetDisplayString();

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    public V2TIMMessage getV2TIMMessage() {
        return mV2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        mV2TIMMessage = v2TIMMessage;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public boolean isSelf() {
        return mV2TIMMessage != null && mV2TIMMessage.isSelf();
    }

    /** The sender's id. */
    public String getUserId() {
        return mV2TIMMessage == null ? null : mV2TIMMessage.getSender();
    }
}
