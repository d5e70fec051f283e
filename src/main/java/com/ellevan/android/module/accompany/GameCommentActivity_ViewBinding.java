/*
 * Fills GameCommentActivity's three fields from the layout: a multi-state layout, a refresh layout
 * and a content RecyclerView. unbind nulls them again. No click listeners are set, so the target
 * is the only reference kept here.
 */
package com.ellevan.android.module.accompany;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class GameCommentActivity_ViewBinding implements Unbinder {
  private GameCommentActivity target;

  /**
   * Uses the decor view as the lookup root, so the content view must already be set.
   */
  public GameCommentActivity_ViewBinding(GameCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameCommentActivity_ViewBinding(GameCommentActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the
    // requested class.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;
  }
}
