/*
 * Binds MainActivity's status-bar spacer, bottom tab layout and splash container, searching from
 * the window's decor view, and nulls all three on unbind.
 */
package com.ellevan.android.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.home.widget.HomeBottomTabLayout;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Plain findRequiredView is used where the field needs only a View, so this lookup applies no
    // class check.
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mBtmTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mBtmTabLayout'", HomeBottomTabLayout.class);
    target.mSplashContainer = Utils.findRequiredView(source, R.id.fl_splash, "field 'mSplashContainer'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Nulling target first makes any later unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarV = null;
    target.mBtmTabLayout = null;
    target.mSplashContainer = null;
  }
}
