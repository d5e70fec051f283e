/*
 * Looks up three views by id under a root view, stores them in fields of an InviteCancelActivity,
 * and sets those fields back to null on unbind. The one-argument constructor uses the activity
 * window's decor view as the root. After unbind the target is dropped, so each instance binds once
 * and unbinds once.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class InviteCancelActivity_ViewBinding implements Unbinder {
  private InviteCancelActivity target;

  public InviteCancelActivity_ViewBinding(InviteCancelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteCancelActivity_ViewBinding(InviteCancelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteCancelActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mContentRv = null;
    target.mSubmitTv = null;
  }
}
