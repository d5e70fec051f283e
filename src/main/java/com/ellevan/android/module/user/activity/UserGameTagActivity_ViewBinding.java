/*
 * Finds UserGameTagActivity's PUITopBar and RecyclerView by id under a root (by default the
 * window's decor view) and stores them in its fields. It clears them in unbind, which may run only
 * once.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.sydato.uikit.widget.topbar.PUITopBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds UserGameTagActivity's @BindView fields, as ButterKnife's generated binder would.
 */
public final class UserGameTagActivity_ViewBinding implements Unbinder {
  private UserGameTagActivity target;

  public UserGameTagActivity_ViewBinding(UserGameTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserGameTagActivity_ViewBinding(final UserGameTagActivity target, View source) {
    this.target = target;
    // Each typed lookup fails if the id is missing or the view is of another class.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserGameTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTopBar = null;
    target.mContentRv = null;
  }
}
