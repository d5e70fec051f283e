/*
 * Fills eight view fields of an OrderEvaluateDetailsActivity from a root view and clears them in
 * unbind. The constructor without a root delegates to the two-argument one with the window's decor
 * view, so the activity's content must already be set when it runs. No listeners are attached, so
 * unbinding only nulls fields.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.order.widget.OrderEvaluateView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class OrderEvaluateDetailsActivity_ViewBinding implements Unbinder {
  private OrderEvaluateDetailsActivity target;

  /**
   * getWindow().getDecorView() is read here, so calling this before the layout is set would fail
   * the required lookups below.
   */
  public OrderEvaluateDetailsActivity_ViewBinding(OrderEvaluateDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderEvaluateDetailsActivity_ViewBinding(OrderEvaluateDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: one missing id or wrong type aborts the whole constructor, and
    // fields after it stay unassigned.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTv'", TextView.class);
    target.mAtTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_at_time, "field 'mAtTimeTv'", TextView.class);
    target.mEvaluateView = Utils.findRequiredViewAsType(source, R.id.view_evaluate, "field 'mEvaluateView'", OrderEvaluateView.class);
    target.mEvaluateScoreTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_score, "field 'mEvaluateScoreTv'", TextView.class);
    target.mCommeentLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_label, "field 'mCommeentLabelTv'", TextView.class);
    target.mCommentContentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mCommentContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderEvaluateDetailsActivity target = this.target;
    // this.target is read into a local and nulled first, so a repeated unbind fails fast on the
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity; code in the activity that touches
    // them after this point sees null.
    target.mMultiStateLayout = null;
    target.mAvatarIv = null;
    target.mNicknameTv = null;
    target.mAtTimeTv = null;
    target.mEvaluateView = null;
    target.mEvaluateScoreTv = null;
    target.mCommeentLabelTv = null;
    target.mCommentContentTv = null;
  }
}
