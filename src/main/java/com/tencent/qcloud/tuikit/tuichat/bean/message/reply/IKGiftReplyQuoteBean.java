/*
 * Fills the reply-quote text from a gift message's content; for any other message bean type the
 * text is left as it was.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKGiftMessageBean;

public class IKGiftReplyQuoteBean extends TextReplyQuoteBean {

    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean messageBean) {
        if (messageBean instanceof IKGiftMessageBean){
            this.setText(((IKGiftMessageBean) messageBean).getContent());
        }
    }

}
