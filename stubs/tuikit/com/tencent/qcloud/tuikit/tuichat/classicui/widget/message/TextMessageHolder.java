// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

/** Shows a message's display string (text messages and custom messages of no registered type). */
public class TextMessageHolder extends MessageContentHolder<TUIMessageBean> {
    private final TextView mTextView;

    public TextMessageHolder(View itemView) {
        super(itemView);
        mTextView = new TextView(itemView.getContext());
        msgArea.addView(mTextView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        mTextView.setText(msg.onGetDisplayString());
    }
}
