/*
 * Binds a fragment's content RecyclerView: the constructor finds the view with id rv_content under
 * the source view and assigns it to the fragment, throwing if it is absent, and unbind() clears it
 * once.
 */
package com.ellevan.android.module.user.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class UserDynamicListFragment_ViewBinding implements Unbinder {
  private UserDynamicListFragment target;

  public UserDynamicListFragment_ViewBinding(UserDynamicListFragment target, View source) {
    this.target = target;
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserDynamicListFragment target = this.target;
    // target is nulled just below, so a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mContentRv = null;
  }
}
