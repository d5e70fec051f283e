/*
 * Finds five views of BindEmailActivity by id and stores them in its fields. Clicks on the
 * verify-code label and on the submit view both go to the activity's single onClick, which has to
 * tell them apart by view. unbind nulls the fields and removes both listeners; after that the
 * binder cannot be used again.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.sydato.uikit.widget.topbar.PUITopBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds BindEmailActivity's @BindView fields and its @OnClick method, as ButterKnife's generated binder would.
 */
public final class BindEmailActivity_ViewBinding implements Unbinder {
  private BindEmailActivity target;
  private View view0;
  private View view1;

  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mMobileEmailEt = Utils.findRequiredViewAsType(source, R.id.et_mobile_or_email, "field 'mMobileEmailEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mVerifyCodeEt'", EditText.class);
    // The verify-code label is both a field and a click target, so the same id is looked up twice.
    target.mVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_label, "field 'mVerifyCodeTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    view0 = Utils.findRequiredView(source, R.id.tv_verify_code_label, "method 'onClick'");
    view0.setOnClickListener(target::onClick);
    view1 = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view1.setOnClickListener(target::onClick);
  }

  @Override
  public void unbind() {
    BindEmailActivity target = this.target;
    // target is cleared before the fields, so a second call fails this check instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTopBar = null;
    target.mMobileEmailEt = null;
    target.mVerifyCodeEt = null;
    target.mVerifyCodeTv = null;
    target.mSubmitTv = null;
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
