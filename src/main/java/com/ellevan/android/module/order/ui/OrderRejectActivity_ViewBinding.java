/*
 * Places an EditText and a submit TextView from the layout into an OrderRejectActivity's fields
 * and sets them to null on unbind; no click handling is bound here.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class OrderRejectActivity_ViewBinding implements Unbinder {
  private OrderRejectActivity target;

  public OrderRejectActivity_ViewBinding(OrderRejectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root can be any view holding both ids; the one-argument form passes the decor view.
   */
  public OrderRejectActivity_ViewBinding(OrderRejectActivity target, View source) {
    this.target = target;

    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderRejectActivity target = this.target;
    // Throws on a repeated unbind because this.target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mSubmitTv = null;
  }
}
