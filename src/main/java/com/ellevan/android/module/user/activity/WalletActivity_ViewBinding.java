/*
 * Binds the wallet screen's views to fields of WalletActivity and sends clicks on three top bar
 * labels to its onClick. The wallet and tickets labels are both fields and click targets: each is
 * found once and then cast. The record label is only a click target, and the status bar is kept as
 * a plain View. unbind clears the five fields, detaches the three listeners and can run only once.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Kept so unbind can detach the listener; for the wallet and tickets labels this is the same
   * object as the activity's field, which unbind nulls separately.
   */
  private View topbarWalletView;

  private View topbarTicketsView;

  private View topbarRecordView;

  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // No class is checked here, so a view of any type with this id is accepted.
    target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    view = Utils.findRequiredView(source, R.id.tv_topbar_wallet, "field 'mTopbarWalletTv' and method 'onClick'");
    // castView reuses the view found above, so the id is searched only once and both the field and
    // the listener use the result; a view that is not a TextView throws here.
    target.mTopbarWalletTv = Utils.castView(view, R.id.tv_topbar_wallet, "field 'mTopbarWalletTv'", TextView.class);
    topbarWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topbar_tickets, "field 'mTopbarTicketsTv' and method 'onClick'");
    target.mTopbarTicketsTv = Utils.castView(view, R.id.tv_topbar_tickets, "field 'mTopbarTicketsTv'", TextView.class);
    topbarTicketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager2.class);
    // All three labels share onClick, so the activity must branch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_topbar_record, "method 'onClick'");
    topbarRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mTopbarWalletTv = null;
    target.mTopbarTicketsTv = null;
    target.mMultiStateLayout = null;
    target.mViewPager = null;

    topbarWalletView.setOnClickListener(null);
    topbarWalletView = null;
    topbarTicketsView.setOnClickListener(null);
    topbarTicketsView = null;
    topbarRecordView.setOnClickListener(null);
    topbarRecordView = null;
  }
}
