/*
 * Finds six views for an evaluation form under a root view and assigns them to a
 * PlayOrderEvaluateActivity, then clears them on unbind. The tag container is typed as the
 * material library's internal FlowLayout, and the rating widget as OrderEvaluateView. No click
 * listeners are set here.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.internal.FlowLayout;
import com.ellevan.android.R;
import com.ellevan.android.module.order.widget.OrderEvaluateView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class PlayOrderEvaluateActivity_ViewBinding implements Unbinder {
  private PlayOrderEvaluateActivity target;

  public PlayOrderEvaluateActivity_ViewBinding(PlayOrderEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayOrderEvaluateActivity_ViewBinding(PlayOrderEvaluateActivity target, View source) {
    this.target = target;

    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mEvaluateTabTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_tag_title, "field 'mEvaluateTabTitleTv'", TextView.class);
    // The view at fl_evaluate_flag_container must be the material library's FlowLayout or a
    // subclass, or the lookup throws.
    target.mEevaluateTagContainer = Utils.findRequiredViewAsType(source, R.id.fl_evaluate_flag_container, "field 'mEevaluateTagContainer'", FlowLayout.class);
    // mEvaluateViewe takes the view at view_evaluate, typed as OrderEvaluateView.
    target.mEvaluateViewe = Utils.findRequiredViewAsType(source, R.id.view_evaluate, "field 'mEvaluateViewe'", OrderEvaluateView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayOrderEvaluateActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mEvaluateTabTitleTv = null;
    target.mEevaluateTagContainer = null;
    target.mEvaluateViewe = null;
    target.mContentEt = null;
    target.mSubmitTv = null;
  }
}
