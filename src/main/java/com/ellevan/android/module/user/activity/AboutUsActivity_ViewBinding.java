/*
 * Finds the version-name text view and the service-agreement view under the given root. It stores
 * the first in the activity's field and sends clicks on the second to the activity's onClick;
 * unbind undoes both.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

/**
 * Binds AboutUsActivity's @BindView fields and its @OnClick method, as ButterKnife's generated binder would.
 */
public final class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;
  private View view0;

  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
    this.target = target;
    target.mVersionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionNameTv'", TextView.class);
    view0 = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClick'");
    view0.setOnClickListener(target::onClick);
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mVersionNameTv = null;
    view0.setOnClickListener(null);
    view0 = null;
  }
}
