/*
 * Binds UnregisterStep2Activity's two TextViews and one EditText by id and nulls them in unbind.
 * The one-argument constructor searches the window's decor view, and the other searches a given
 * root.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds UnregisterStep2Activity's @BindView fields, as ButterKnife's generated binder would.
 */
public final class UnregisterStep2Activity_ViewBinding implements Unbinder {
  private UnregisterStep2Activity target;

  public UnregisterStep2Activity_ViewBinding(UnregisterStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnregisterStep2Activity_ViewBinding(final UnregisterStep2Activity target, View source) {
    this.target = target;
    target.mAccountTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'mAccountTypeTv'", TextView.class);
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccountTv'", TextView.class);
    // If this or an earlier lookup throws, the fields already set keep their views.
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
  }

  @Override
  public void unbind() {
    UnregisterStep2Activity target = this.target;
    // Only the first unbind runs; later ones throw because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAccountTypeTv = null;
    target.mAccountTv = null;
    target.mCodeEt = null;
  }
}
