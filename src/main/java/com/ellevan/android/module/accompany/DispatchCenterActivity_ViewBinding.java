/*
 * Connects DispatchCenterActivity's fields to its layout: two title texts, two indicator views and
 * a ViewPager2. Clicks on two containers go to the activity's onClick. The constructor performs
 * every lookup and keeps the two clickable containers in private fields. unbind clears the
 * activity's fields, detaches both listeners and may run only once.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class DispatchCenterActivity_ViewBinding implements Unbinder {
  private DispatchCenterActivity target;

  private View view825;

  private View view817;

  /**
   * Looks views up from the decor view, so the layout must be in place before this runs.
   */
  public DispatchCenterActivity_ViewBinding(DispatchCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DispatchCenterActivity_ViewBinding(final DispatchCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view is not of the
    // requested class.
    target.mDispatchTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_title, "field 'mDispatchTitleTv'", TextView.class);
    target.mDispatchIndicator = Utils.findRequiredView(source, R.id.v_dispatch_indicator, "field 'mDispatchIndicator'");
    target.mPartyTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_party_title, "field 'mPartyTitleTv'", TextView.class);
    target.mPartyIndicator = Utils.findRequiredView(source, R.id.v_party_indicator, "field 'mPartyIndicator'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager2.class);
    // Both containers share onClick; it receives the clicked view as p0, which is how one method
    // can serve both. The stored reference lets unbind remove the listener.
    view = Utils.findRequiredView(source, R.id.fl_dispatch_container, "method 'onClick'");
    view825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_party_container, "method 'onClick'");
    view817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DispatchCenterActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDispatchTitleTv = null;
    target.mDispatchIndicator = null;
    target.mPartyTitleTv = null;
    target.mPartyIndicator = null;
    target.mViewPager = null;

    // Detaching the listeners releases the activity reference that each anonymous listener holds.
    view825.setOnClickListener(null);
    view825 = null;
    view817.setOnClickListener(null);
    view817 = null;
  }
}
