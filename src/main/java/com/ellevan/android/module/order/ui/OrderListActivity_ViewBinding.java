/*
 * Binds a ViewPager2 and two pairs of top-bar views onto an OrderListActivity, and wires both
 * top-bar text views to the activity's single onClick. It keeps its own references to the two
 * clickable views so that unbind can detach their listeners after the target fields are cleared.
 * Construction must precede unbind, and unbind runs once.
 */
package com.ellevan.android.module.order.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Kept apart from the target's field so the listener can still be removed after mTopbarInviteTv
   * is set to null.
   */
  private View topbarInviteTvView;

  private View topbarReciviedTvView;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager2.class);
    // One view serves both as a field and as a click source, so it is found untyped once, then
    // cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_topbar_invite, "field 'mTopbarInviteTv' and method 'onClick'");
    target.mTopbarInviteTv = Utils.castView(view, R.id.tv_topbar_invite, "field 'mTopbarInviteTv'", TextView.class);
    topbarInviteTvView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved on, so fast
    // double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both tabs call the same method; onClick must tell them apart by the clicked view.
        target.onClick(clicked);
      }
    });
    target.mTopbarInviteView = Utils.findRequiredView(source, R.id.v_topbar_invite, "field 'mTopbarInviteView'");
    view = Utils.findRequiredView(source, R.id.tv_topbar_recived, "field 'mTopbarReciviedTv' and method 'onClick'");
    target.mTopbarReciviedTv = Utils.castView(view, R.id.tv_topbar_recived, "field 'mTopbarReciviedTv'", TextView.class);
    topbarReciviedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTopbarReciviedView = Utils.findRequiredView(source, R.id.v_topbar_recived, "field 'mTopbarReciviedView'");
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTopbarInviteTv = null;
    target.mTopbarInviteView = null;
    target.mTopbarReciviedTv = null;
    target.mTopbarReciviedView = null;

    // Removing the listener drops the anonymous class, which holds target, so the view no longer
    // references the activity.
    topbarInviteTvView.setOnClickListener(null);
    topbarInviteTvView = null;
    topbarReciviedTvView.setOnClickListener(null);
    topbarReciviedTvView = null;
  }
}
