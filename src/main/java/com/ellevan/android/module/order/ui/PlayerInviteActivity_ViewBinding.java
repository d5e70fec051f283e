/*
 * Looks up eleven views in the PlayerInviteActivity layout by resource id and stores each one in a
 * field of the activity, then sets those fields back to null in unbind. The constructor must run
 * first because it does every lookup at once. unbind may run only once per instance: it nulls
 * target before anything else, so a second call throws.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class PlayerInviteActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; a null value means unbind has already
   * run.
   */
  private PlayerInviteActivity target;

  public PlayerInviteActivity_ViewBinding(PlayerInviteActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public PlayerInviteActivity_ViewBinding(PlayerInviteActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or if the view is not of the given
    // class; the quoted text names the field in that error.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mPlayerAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_player_avatar, "field 'mPlayerAvatarIv'", ImageView.class);
    target.mPlayerNameTv = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'mPlayerNameTv'", TextView.class);
    target.mGameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTv'", TextView.class);
    target.mGameIconIv = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mGameIconIv'", ImageView.class);
    target.mGamePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_game_price, "field 'mGamePriceTv'", TextView.class);
    target.mGameUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_game_unit, "field 'mGameUnitTv'", TextView.class);
    target.mOrderNumberEt = Utils.findRequiredViewAsType(source, R.id.et_order_number, "field 'mOrderNumberEt'", EditText.class);
    target.mWalletTicketCountTv = Utils.findRequiredViewAsType(source, R.id.tv_wallet_ticket_count, "field 'mWalletTicketCountTv'", TextView.class);
    target.mConsumeTicketTv = Utils.findRequiredViewAsType(source, R.id.tv_consume_ticket_count, "field 'mConsumeTicketTv'", TextView.class);
    target.mOrderDescEt = Utils.findRequiredViewAsType(source, R.id.et_order_content, "field 'mOrderDescEt'", EditText.class);
  }

  @Override
  public void unbind() {
    PlayerInviteActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any later call.
    this.target = null;

    target.mMultiStateLayout = null;
    target.mPlayerAvatarIv = null;
    target.mPlayerNameTv = null;
    target.mGameNameTv = null;
    target.mGameIconIv = null;
    target.mGamePriceTv = null;
    target.mGameUnitTv = null;
    target.mOrderNumberEt = null;
    target.mWalletTicketCountTv = null;
    target.mConsumeTicketTv = null;
    target.mOrderDescEt = null;
  }
}
