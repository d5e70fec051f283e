/*
 * Binds CommunityListFragment's refresh layout and content list from the given root view and
 * clears both fields on unbind. A new binder for the same fragment simply overwrites the fields.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CommunityListFragment_ViewBinding implements Unbinder {
  private CommunityListFragment target;

  public CommunityListFragment_ViewBinding(CommunityListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityListFragment target = this.target;
    // Throws if unbind was already called on this binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
