// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

/** A chat page: a header frame (initHeaderView) above the ChatView; subclasses give presenter and chat. */
public class TUIBaseChatFragment extends Fragment {
    protected ChatView chatView;
    private FrameLayout mHeaderFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderFrame = new FrameLayout(inflater.getContext());
        root.addView(mHeaderFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chatView = new ChatView(inflater.getContext());
        root.addView(chatView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        initView();
        return root;
    }

    protected void initView() {
        initHeaderView(mHeaderFrame);
    }

    protected void initHeaderView(FrameLayout parent) {}

    /** Subclasses give the chat's presenter. */
    public ChatPresenter getPresenter() {
        return null;
    }

    /** Subclasses give the chat. */
    public ChatInfo getChatInfo() {
        return null;
    }

    public void setOnMessageItemClickListener(OnItemClickListener listener) {
        chatView.setOnItemClickListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) getPresenter().destroyPresenter();
    }
}
