// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

/** A chat: title bar, the message list (after an optional header view) and the input. */
public class ChatView extends LinearLayout {
    /** The stand-in IM sends no typing status, so this only shows it in the title bar. */
    public ChatPresenter.TypingListener mTypingListener;
    private final TextView mTitleBar;
    private final RecyclerView mMessageList;
    private final InputView mInputView;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private ChatPresenter mPresenter;
    private CharSequence mTitle = "";

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitleBar = new TextView(context);
        mTitleBar.setGravity(Gravity.CENTER);
        mTitleBar.setPadding(0, 24, 0, 24);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageList = new RecyclerView(context);
        mMessageList.setLayoutManager(new LinearLayoutManager(context));
        mMessageList.setAdapter(mAdapter);
        addView(mMessageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mInputView = new InputView(context);
        mInputView.mOnSend = this::sendText;
        addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTypingListener = typing -> mTitleBar.setText(typing ? "对方正在输入..." : mTitle);
    }

    private void sendText(String text) {
        mPresenter.sendMessage(ChatMessageBuilder.buildTextMessage(text), false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    public ChatPresenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
        mAdapter.setPresenter(presenter);
        presenter.setOnMessagesChanged(() -> {
            mAdapter.notifyDataSetChanged();
            scrollToEnd();
        });
    }

    /** Shows the chat's name and loads its history (the presenter must be set). */
    public void setChatInfo(ChatInfo chatInfo) {
        mTitle = chatInfo.getChatName() != null ? chatInfo.getChatName() : chatInfo.getId();
        mTitleBar.setText(mTitle);
        mPresenter.loadMessages();
    }

    public InputView getInputLayout() {
        return mInputView;
    }

    public void setHeaderView(View headerView) {
        mAdapter.setHeaderView(headerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) mMessageList.scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
