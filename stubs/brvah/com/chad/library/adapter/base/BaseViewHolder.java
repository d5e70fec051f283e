/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder); it is not the
 * library. A ViewHolder that caches the views it finds and wires child clicks to its adapter.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Clicks on these child views reach the adapter's OnItemChildClickListener with the item's data position. */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                BaseQuickAdapter.OnItemChildClickListener l = mAdapter == null ? null : mAdapter.getOnItemChildClickListener();
                int position = getLayoutPosition() - (mAdapter == null ? 0 : mAdapter.getHeaderLayoutCount());
                if (l != null && position >= 0) l.onItemChildClick(mAdapter, v, position);
            });
        }
        return this;
    }
}
