// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/** The chat input: text with a send button, a gift button and the voice and video call buttons. */
public class InputView extends LinearLayout {
    /** type 1 is a video call, 0 a voice call. */
    public interface VoiceCallListener {
        void onCall(int type);
    }

    private final EditText mInputText;
    private final TextView mGiftBtn, mVoiceBtn, mVideoBtn;
    private VoiceCallListener mVoiceCallListener;
    Consumer<String> mOnSend;

    public InputView(Context context) {
        super(context);
        mInputText = new EditText(context);
        addView(mInputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button("发送").setOnClickListener(v -> {
            String text = mInputText.getText().toString().trim();
            if (!text.isEmpty() && mOnSend != null) {
                mOnSend.accept(text);
                mInputText.setText("");
            }
        });
        mGiftBtn = button("礼物");
        mVoiceBtn = button("语音");
        mVideoBtn = button("视频");
        mVoiceBtn.setOnClickListener(v -> call(0));
        mVideoBtn.setOnClickListener(v -> call(1));
        setShow1v1VoiceEnabled(false);
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(16, 16, 16, 16);
        addView(button);
        return button;
    }

    private void call(int type) {
        if (mVoiceCallListener != null) mVoiceCallListener.onCall(type);
    }

    public EditText getInputText() {
        return mInputText;
    }

    public void setGiftBtnClickListener(View.OnClickListener listener) {
        mGiftBtn.setOnClickListener(listener);
    }

    /** Hides the soft keyboard and leaves the text field. */
    public void onEmptyClick() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        mInputText.clearFocus();
    }

    public void setVoiceCallListener(VoiceCallListener listener) {
        mVoiceCallListener = listener;
    }

    /** Shows or hides the voice and video call buttons. */
    public void setShow1v1VoiceEnabled(boolean enabled) {
        mVoiceBtn.setVisibility(enabled ? VISIBLE : GONE);
        mVideoBtn.setVisibility(enabled ? VISIBLE : GONE);
    }
}
