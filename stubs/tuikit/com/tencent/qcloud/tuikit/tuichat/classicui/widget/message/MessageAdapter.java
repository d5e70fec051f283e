// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

/** The presenter's messages, after an optional header view; each shown by the holder of its type. */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private ChatPresenter mPresenter;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;

    public void setPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public TUIMessageBean getItem(int position) {
        return mPresenter.getMessages().get(position - headerCount());
    }

    @Override
    public int getItemCount() {
        return headerCount() + (mPresenter == null ? 0 : mPresenter.getMessages().size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TUIChatService.getViewType(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {};
        }
        View row = MessageContentHolder.createItemView(parent.getContext());
        if (viewType == 0) return new TextMessageHolder(row);
        try {
            return TUIChatService.getHolderClass(viewType).getConstructor(View.class).newInstance(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("message holder " + TUIChatService.getHolderClass(viewType), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageContentHolder) {
            MessageContentHolder<TUIMessageBean> messageHolder = (MessageContentHolder<TUIMessageBean>) holder;
            messageHolder.setOnItemClickListener(mOnItemClickListener);
            messageHolder.layoutViews(getItem(position), position - headerCount());
        } else if (mHeaderView.getParent() != holder.itemView) {
            if (mHeaderView.getParent() != null) ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            ((ViewGroup) holder.itemView).addView(mHeaderView);
        }
    }
}
