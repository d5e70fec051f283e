// Stand-in for Tencent TUIKit timcommon, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.timcommon.bean;

/** What a reply shows of the message it quotes. */
public abstract class TUIReplyQuoteBean {
    public abstract void onProcessReplyQuoteBean(TUIMessageBean messageBean);
}
