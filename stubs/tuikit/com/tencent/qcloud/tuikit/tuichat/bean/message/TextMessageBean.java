// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

/** A text message; a custom message of no registered type shows as R.string.no_support_msg. */
public class TextMessageBean extends TUIMessageBean {
    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        setExtra(v2TIMMessage.getTextElem() != null ? v2TIMMessage.getTextElem().getText()
                : TUIChatService.getAppContext().getString(R.string.no_support_msg));
    }
}
