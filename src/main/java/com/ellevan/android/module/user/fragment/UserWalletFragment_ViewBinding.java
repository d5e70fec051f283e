/*
 * Binds a wallet fragment's views and click handling. The constructor assigns two container views
 * and seven TextViews to the fragment, then attaches debounced click listeners to four more views,
 * and all of them forward to the fragment's single onClick(View), which must tell them apart by
 * the view it receives. Those four views are kept in fields so that unbind() can remove their
 * listeners after nulling the fragment's fields; unbind() may run only once.
 */
package com.ellevan.android.module.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class UserWalletFragment_ViewBinding implements Unbinder {
  private UserWalletFragment target;

  /**
   * Held only so unbind() can detach this view's click listener; the fragment gets no field for
   * it.
   */
  private View exchangeTicketView;

  private View toRechargeView;

  private View toWithdrawView;

  private View ticketDescView;

  public UserWalletFragment_ViewBinding(final UserWalletFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View with no type check, so these two containers may be any
    // View subclass in the layout.
    target.mWalletDataContainer = Utils.findRequiredView(source, R.id.ll_wallet_container, "field 'mWalletDataContainer'");
    target.mTicketContainer = Utils.findRequiredView(source, R.id.cl_ticket_container, "field 'mTicketContainer'");
    target.mCurrencyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_currency_name, "field 'mCurrencyNameTv'", TextView.class);
    target.mCurrencyCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_currency_coin, "field 'mCurrencyCoinTv'", TextView.class);
    target.mFriendNameTv = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'mFriendNameTv'", TextView.class);
    target.mFriendCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_friend_coin, "field 'mFriendCoinTv'", TextView.class);
    target.mUserIncomeTv = Utils.findRequiredViewAsType(source, R.id.tv_user_income, "field 'mUserIncomeTv'", TextView.class);
    target.mTicketNameTv = Utils.findRequiredViewAsType(source, R.id.tv_ticket_name, "field 'mTicketNameTv'", TextView.class);
    target.mTicketCountTv = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountTv'", TextView.class);
    // The description string names the bound method in the error thrown when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_exchange_ticket, "method 'onClick'");
    exchangeTicketView = view;
    // DebouncingOnClickListener routes clicks to doClick, dropping repeated clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_recharge, "method 'onClick'");
    toRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_withdraw, "method 'onClick'");
    toWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ticket_desc, "method 'onClick'");
    ticketDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mWalletDataContainer = null;
    target.mTicketContainer = null;
    target.mCurrencyNameTv = null;
    target.mCurrencyCoinTv = null;
    target.mFriendNameTv = null;
    target.mFriendCoinTv = null;
    target.mUserIncomeTv = null;
    target.mTicketNameTv = null;
    target.mTicketCountTv = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, which they
    // captured from the final constructor parameter.
    exchangeTicketView.setOnClickListener(null);
    exchangeTicketView = null;
    toRechargeView.setOnClickListener(null);
    toRechargeView = null;
    toWithdrawView.setOnClickListener(null);
    toWithdrawView = null;
    ticketDescView.setOnClickListener(null);
    ticketDescView = null;
  }
}
