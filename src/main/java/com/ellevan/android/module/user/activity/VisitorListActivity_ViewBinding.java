/*
 * Binds the visitor list screen's top bar, state layout, pull-to-refresh layout and list to fields
 * of VisitorListActivity, and clears them again on unbind. No clicks are bound here, so unbind
 * only has to null the four fields. Binding throws if any of the four ids is missing or belongs to
 * a view of another type.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class VisitorListActivity_ViewBinding implements Unbinder {
  private VisitorListActivity target;

  public VisitorListActivity_ViewBinding(VisitorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains the four ids, not only the window's decor view.
   */
  public VisitorListActivity_ViewBinding(VisitorListActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisitorListActivity target = this.target;
    // A second call to unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
