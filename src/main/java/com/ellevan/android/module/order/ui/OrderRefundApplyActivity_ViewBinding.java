/*
 * Binds sixteen view fields of an OrderRefundApplyActivity and attaches debounced click listeners
 * to two container views that call the activity's onClick. Those two containers are not stored on
 * the activity; this binding holds them in its own fields only to detach their listeners in
 * unbind. Fields are assigned in order, and a missing id stops the constructor at that point.
 * Unbind first clears the target fields, then removes both listeners and drops the container
 * references; a second unbind throws.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class OrderRefundApplyActivity_ViewBinding implements Unbinder {
  private OrderRefundApplyActivity target;

  /**
   * Held only here: the activity has no field for this container, so this is the only reference
   * unbind can use to remove its listener.
   */
  private View llAllRefundContainerView;

  /**
   * Same role as llAllRefundContainerView, for the second clickable container.
   */
  private View llPartRefundContainerView;

  public OrderRefundApplyActivity_ViewBinding(OrderRefundApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderRefundApplyActivity_ViewBinding(final OrderRefundApplyActivity target, View source) {
    this.target = target;

    View view;
    target.mPlayerAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_player_avatar, "field 'mPlayerAvatarIv'", ImageView.class);
    target.mPlayerNameTv = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'mPlayerNameTv'", TextView.class);
    target.mGameLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'mGameLogoIv'", ImageView.class);
    target.mGameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTv'", TextView.class);
    target.mBossAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_boss_avatar, "field 'mBossAvatarIv'", ImageView.class);
    target.mBossNameTv = Utils.findRequiredViewAsType(source, R.id.tv_boss_name, "field 'mBossNameTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTv'", TextView.class);
    target.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNoTv'", TextView.class);
    target.mOrderContentTv = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'mOrderContentTv'", TextView.class);
    target.mOrderAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mOrderAmountTv'", TextView.class);
    target.mAllRefundSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_all_refund_flag, "field 'mAllRefundSelectedIv'", ImageView.class);
    target.mPartRefundSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_part_refund_flag, "field 'mPartRefundSelectedIv'", ImageView.class);
    // Looked up without a type, so any View is accepted for mPartRefundInputContainer.
    target.mPartRefundInputContainer = Utils.findRequiredView(source, R.id.ll_part_refund_input_container, "field 'mPartRefundInputContainer'");
    target.mPartRefundCountEt = Utils.findRequiredViewAsType(source, R.id.et_part_refund_count, "field 'mPartRefundCountEt'", EditText.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mOtherRefundReasonEt = Utils.findRequiredViewAsType(source, R.id.et_other_refund_reason, "field 'mOtherRefundReasonEt'", EditText.class);
    // The description mentions only the method, because this view is bound to onClick and not
    // assigned to any target field.
    view = Utils.findRequiredView(source, R.id.ll_all_refund_container, "method 'onClick'");
    llAllRefundContainerView = view;
    // The same onClick receives clicks from both containers, so it must branch on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_part_refund_container, "method 'onClick'");
    llPartRefundContainerView = view;
    // A separate listener instance per view; both forward the clicked view unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderRefundApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerAvatarIv = null;
    target.mPlayerNameTv = null;
    target.mGameLogoIv = null;
    target.mGameNameTv = null;
    target.mBossAvatarIv = null;
    target.mBossNameTv = null;
    target.mSubmitTv = null;
    target.mOrderNoTv = null;
    target.mOrderContentTv = null;
    target.mOrderAmountTv = null;
    target.mAllRefundSelectedIv = null;
    target.mPartRefundSelectedIv = null;
    target.mPartRefundInputContainer = null;
    target.mPartRefundCountEt = null;
    target.mContentRv = null;
    target.mOtherRefundReasonEt = null;

    // Without clearing, each container's listener would keep the activity reachable through the
    // captured target.
    llAllRefundContainerView.setOnClickListener(null);
    llAllRefundContainerView = null;
    llPartRefundContainerView.setOnClickListener(null);
    llPartRefundContainerView = null;
  }
}
