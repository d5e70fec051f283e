/*
 * Binds seven views of the PlayerListInviteActivity layout into the activity's fields when
 * constructed and sets them back to null in unbind. unbind is allowed once per instance and throws
 * on a repeat call.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class PlayerListInviteActivity_ViewBinding implements Unbinder {
  private PlayerListInviteActivity target;

  public PlayerListInviteActivity_ViewBinding(PlayerListInviteActivity target) {
    // The decor view is the search root, so the layout must already be attached to the window
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PlayerListInviteActivity_ViewBinding(PlayerListInviteActivity target, View source) {
    this.target = target;

    // Bound as a LinearLayout, so the view with this id must be a LinearLayout or a subclass, or
    // the lookup throws at construction.
    target.mPlayerListContainer = Utils.findRequiredViewAsType(source, R.id.ll_player_list_container, "field 'mPlayerListContainer'", LinearLayout.class);
    target.mTotalOrderPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_order_price, "field 'mTotalOrderPriceTv'", TextView.class);
    target.mTotalOrderCoinNumTv = Utils.findRequiredViewAsType(source, R.id.tv_total_order_coin_number, "field 'mTotalOrderCoinNumTv'", TextView.class);
    target.mTotalOrderPlayerNumTv = Utils.findRequiredViewAsType(source, R.id.tv_total_order_player_number, "field 'mTotalOrderPlayerNumTv'", TextView.class);
    // Uses the same et_order_content id that PlayerInviteActivity binds to its description field,
    // but here the view is stored as the remark input; ids only need to be unique within one
    // layout.
    target.mOrderRemarkEt = Utils.findRequiredViewAsType(source, R.id.et_order_content, "field 'mOrderRemarkEt'", EditText.class);
    target.mConsumeTicketCountTv = Utils.findRequiredViewAsType(source, R.id.tv_consume_ticket_count, "field 'mConsumeTicketCountTv'", TextView.class);
    target.mWalletTicketCountTv = Utils.findRequiredViewAsType(source, R.id.tv_wallet_ticket_count, "field 'mWalletTicketCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerListInviteActivity target = this.target;
    // A null target means bindings were already released, so a repeated unbind fails loudly
    // instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerListContainer = null;
    target.mTotalOrderPriceTv = null;
    target.mTotalOrderCoinNumTv = null;
    target.mTotalOrderPlayerNumTv = null;
    target.mOrderRemarkEt = null;
    target.mConsumeTicketCountTv = null;
    target.mWalletTicketCountTv = null;
  }
}
