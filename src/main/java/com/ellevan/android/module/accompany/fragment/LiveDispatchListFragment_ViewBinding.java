/*
 * Binds the refresh layout and the content list of LiveDispatchListFragment from a root view, and
 * nulls both fields on unbind so the fragment no longer holds views of a layout that is being torn
 * down.
 */
package com.ellevan.android.module.accompany.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class LiveDispatchListFragment_ViewBinding implements Unbinder {
    private LiveDispatchListFragment target;

    public LiveDispatchListFragment_ViewBinding(LiveDispatchListFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LiveDispatchListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above and
        // throw.
        this.target = null;

        target.mRefreshLayout = null;
        target.mContentRv = null;
    }
}
