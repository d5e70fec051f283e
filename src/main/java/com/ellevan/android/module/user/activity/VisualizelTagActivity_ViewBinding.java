/*
 * Binds the tag screen's top bar and list to fields of VisualizelTagActivity and nulls them on
 * unbind, which may run only once.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class VisualizelTagActivity_ViewBinding implements Unbinder {
  private VisualizelTagActivity target;

  public VisualizelTagActivity_ViewBinding(VisualizelTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if topbar or rv_content is absent from source or is not of the expected
   * class, so a layout lacking either view fails when it is bound.
   */
  public VisualizelTagActivity_ViewBinding(VisualizelTagActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisualizelTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContentRv = null;
  }
}
