/*
 * Looks up RechargeRecordActivity's PUITopBar, PUIMultiStatesLayout, SmartRefreshLayout and
 * RecyclerView by id under a root view, stores them in its fields and clears them in unbind.
 * Binding and unbinding pair one to one, because the target reference is dropped at the first
 * unbind.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds RechargeRecordActivity's @BindView fields, as ButterKnife's generated binder would.
 */
public final class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    // The decor view is the root here, so the layout must already be set; otherwise each required
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeRecordActivity_ViewBinding(final RechargeRecordActivity target, View source) {
    this.target = target;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    // A view of another class under this id fails the typed lookup here instead of failing at a
    // later cast.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTopBar = null;
    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
