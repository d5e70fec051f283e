/*
 * Assigns a PUIMultiStatesLayout, a SmartRefreshLayout and a RecyclerView from a given root view
 * to an OrderListFragment, and nulls them on unbind. Only the root-view constructor exists, so the
 * fragment must pass its own inflated view.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  /**
   * No decor-view shortcut exists here; source must be the view containing all three ids.
   */
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than touching the fragment again.
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
