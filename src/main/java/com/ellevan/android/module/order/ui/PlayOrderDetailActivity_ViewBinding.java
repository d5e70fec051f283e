/*
 * Assigns twenty views of an order detail screen to fields of a PlayOrderDetailActivity, including
 * two CountDownTextView instances and an untyped cancel-state container, and sets all of them to
 * null on unbind. No listeners are registered, so the binding holds no references to views after
 * construction apart from the target. The decor-view constructor requires the activity content to
 * be set first; unbind may run only once.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.order.widget.OrderStateLayout;
import com.ellevan.android.widget.CountDownTextView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class PlayOrderDetailActivity_ViewBinding implements Unbinder {
  private PlayOrderDetailActivity target;

  public PlayOrderDetailActivity_ViewBinding(PlayOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups happen in this order; if one id is absent the exception leaves later fields, such as
   * the countdown views, unassigned.
   */
  public PlayOrderDetailActivity_ViewBinding(PlayOrderDetailActivity target, View source) {
    this.target = target;

    // The quoted description names this field, so a missing multistates_layout id surfaces as an
    // error about mMultiStatesLayout.
    target.mMultiStatesLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStatesLayout'", PUIMultiStatesLayout.class);
    // OrderStateLayout is checked as the declared type, so a layout that uses a different class at
    // v_order_state fails here instead of at first use.
    target.mOrderStateView = Utils.findRequiredViewAsType(source, R.id.v_order_state, "field 'mOrderStateView'", OrderStateLayout.class);
    target.mOrderStateTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_state_title, "field 'mOrderStateTitleTv'", TextView.class);
    target.mGameLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'mGameLogoIv'", ImageView.class);
    target.mGameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTv'", TextView.class);
    target.mOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mOrderNumberTv'", TextView.class);
    target.mOrderPrePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pre_price, "field 'mOrderPrePriceTv'", TextView.class);
    target.mOrderUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_order_unit, "field 'mOrderUnitTv'", TextView.class);
    target.mPlayerAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_player_avatar, "field 'mPlayerAvatarIv'", ImageView.class);
    target.mPlayerNameTv = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'mPlayerNameTv'", TextView.class);
    target.mPlayFlagTv = Utils.findRequiredViewAsType(source, R.id.tv_play_flag, "field 'mPlayFlagTv'", TextView.class);
    target.mTotalOrderCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_order_total_coin, "field 'mTotalOrderCoinTv'", TextView.class);
    target.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNoTv'", TextView.class);
    target.mOrderAtCreateTv = Utils.findRequiredViewAsType(source, R.id.tv_order_at_create_time, "field 'mOrderAtCreateTv'", TextView.class);
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_container, "field 'mActionContainer'", LinearLayout.class);
    target.mContactTargetTv = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mContactTargetTv'", TextView.class);
    // Typed as CountDownTextView, so the view at tv_time_count_down must be that class or a
    // subclass.
    target.mTimeCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'mTimeCountDownTv'", CountDownTextView.class);
    // Found without a cast, so the activity can only treat mOrderCancelStateContainer as a plain
    // View.
    target.mOrderCancelStateContainer = Utils.findRequiredView(source, R.id.ll_cancel_state_container, "field 'mOrderCancelStateContainer'");
    target.mCancelStateDescTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_state_desc, "field 'mCancelStateDescTv'", TextView.class);
    // The second CountDownTextView; the binding calls nothing on either countdown view, it only
    // assigns them.
    target.mCancelStateCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_state_time_down, "field 'mCancelStateCountDownTv'", CountDownTextView.class);
  }

  @Override
  public void unbind() {
    PlayOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this.target to null before clearing fields means the check above rejects any later
    // unbind call.
    this.target = null;

    // Only the references are cleared; this class calls no method on any bound view during unbind.
    target.mMultiStatesLayout = null;
    target.mOrderStateView = null;
    target.mOrderStateTitleTv = null;
    target.mGameLogoIv = null;
    target.mGameNameTv = null;
    target.mOrderNumberTv = null;
    target.mOrderPrePriceTv = null;
    target.mOrderUnitTv = null;
    target.mPlayerAvatarIv = null;
    target.mPlayerNameTv = null;
    target.mPlayFlagTv = null;
    target.mTotalOrderCoinTv = null;
    target.mOrderNoTv = null;
    target.mOrderAtCreateTv = null;
    target.mActionContainer = null;
    target.mContactTargetTv = null;
    target.mTimeCountDownTv = null;
    target.mOrderCancelStateContainer = null;
    target.mCancelStateDescTv = null;
    target.mCancelStateCountDownTv = null;
  }
}
