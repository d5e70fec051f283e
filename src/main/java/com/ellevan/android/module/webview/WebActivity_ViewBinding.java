/*
 * Finds WebActivity's top bar, content container and loading-state layout in a root view and
 * stores them in the activity's fields; unbind sets them back to null. The one-argument
 * constructor uses the window's decor view as root, so it only works after the activity's content
 * view is set.
 */
package com.ellevan.android.module.webview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;

/**
 * Binds WebActivity's three @BindView fields (no click bindings).
 */
public final class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout missing any of these ids fails here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainerFl'", FrameLayout.class);
    target.mDcLoginMsl = Utils.findRequiredViewAsType(source, R.id.msl_login_loading, "field 'mDcLoginMsl'", PUIMultiStatesLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContainerFl = null;
    target.mDcLoginMsl = null;
  }
}
