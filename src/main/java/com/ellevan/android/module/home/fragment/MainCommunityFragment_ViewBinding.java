/*
 * Binds MainCommunityFragment's status-bar spacer, content pager and two navigation tab labels. It
 * also sends clicks on the publish row and the search view to onViewClick. Both listener views are
 * kept in fields and detached in unbind after the fragment's fields are nulled.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class MainCommunityFragment_ViewBinding implements Unbinder {
  private MainCommunityFragment target;

  private View view7f0908e3;

  private View view7f090418;

  public MainCommunityFragment_ViewBinding(final MainCommunityFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager2.class);
    // The follow and all tab labels are stored only as TextViews and get no click binding here, so
    // this binder sets no click handling on them.
    target.mNaviTabFollowTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mNaviTabFollowTv'", TextView.class);
    target.mNaviTabAllTv = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mNaviTabAllTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_community, "method 'onViewClick'");
    view7f090418 = view;
    // Passes the clicked view through so onViewClick can tell the publish row from the search
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_search, "method 'onViewClick'");
    view7f0908e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainCommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarV = null;
    target.mContentVp = null;
    target.mNaviTabFollowTv = null;
    target.mNaviTabAllTv = null;

    view7f090418.setOnClickListener(null);
    view7f090418 = null;
    view7f0908e3.setOnClickListener(null);
    view7f0908e3 = null;
  }
}
