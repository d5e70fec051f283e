/*
 * Binds eleven views of MainAccompanyFragment, including the list, banner, hot-game and recommend
 * blocks, three filter text views and the radar view. It also wires six clickable views to the
 * fragment's single onViewClick handler. The three filter text views are only stored, and clicks
 * are bound to the separate filter row IDs instead. unbind nulls the fragment's fields, then
 * detaches and drops each listener view, after which the binder cannot be unbound again.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.accompany.widget.FindingRadarView;
import com.ellevan.android.module.home.widget.HomeHotGameView;
import com.ellevan.android.module.home.widget.HomeRecommendView;
import com.sydato.uikit.banner.PUIBanner;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class MainAccompanyFragment_ViewBinding implements Unbinder {
  private MainAccompanyFragment target;

  /**
   * Six view fields, one per clickable ID, are kept only so unbind can call
   * setOnClickListener(null) on the same instances the constructor wired.
   */
  private View view7f0908e3;

  private View view7f0903df;

  private View view7f0903e1;

  private View view7f0903e0;

  private View view7f0906fd;

  private View view7f090870;

  public MainAccompanyFragment_ViewBinding(MainAccompanyFragment target, View source) {
    this.target = target;

    // This local is reused for every clickable lookup below, and each result is copied into its
    // own field before the next lookup overwrites it.
    View view;
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.v_recommend_view, "field 'mRecommendView'", HomeRecommendView.class);
    target.mHomeBanner = Utils.findRequiredViewAsType(source, R.id.v_home_banner, "field 'mHomeBanner'", PUIBanner.class);
    target.mHotGameView = Utils.findRequiredViewAsType(source, R.id.v_hot_game, "field 'mHotGameView'", HomeHotGameView.class);
    target.mFiltraGameTv = Utils.findRequiredViewAsType(source, R.id.tv_filtra_game, "field 'mFiltraGameTv'", TextView.class);
    target.mFiltraSexTv = Utils.findRequiredViewAsType(source, R.id.tv_filtra_sex, "field 'mFiltraSexTv'", TextView.class);
    target.mFiltraMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_filtra_more, "field 'mFiltraMoreTv'", TextView.class);
    target.mDispatchRadarView = Utils.findRequiredViewAsType(source, R.id.v_dispatch_radar, "field 'mDispatchRadarView'", FindingRadarView.class);
    // All six listeners call the same onViewClick with the clicked view, so the fragment has to
    // branch on the view. Adding a clickable view here needs a matching case there and a field
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.v_search, "method 'onViewClick'");
    view7f0908e3 = view;
    // Debouncing listeners share one enabled flag, so a click here is dropped if it comes right
    // after a click on any other debounced view, before the main thread re-enables the flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filtra_game, "method 'onViewClick'");
    view7f0903df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filtra_sex, "method 'onViewClick'");
    view7f0903e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filtra_more, "method 'onViewClick'");
    view7f0903e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accompany_title, "method 'onViewClick'");
    view7f0906fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_voice_list, "method 'onViewClick'");
    view7f090870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainAccompanyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mStatusBarV = null;
    target.mContentRv = null;
    target.mRecommendView = null;
    target.mHomeBanner = null;
    target.mHotGameView = null;
    target.mFiltraGameTv = null;
    target.mFiltraSexTv = null;
    target.mFiltraMoreTv = null;
    target.mDispatchRadarView = null;

    // Removing each listener matters because every anonymous listener refers to the fragment. A
    // view that outlives unbind would otherwise still call onViewClick on a fragment whose fields
    // are already null.
    view7f0908e3.setOnClickListener(null);
    view7f0908e3 = null;
    view7f0903df.setOnClickListener(null);
    view7f0903df = null;
    view7f0903e1.setOnClickListener(null);
    view7f0903e1 = null;
    view7f0903e0.setOnClickListener(null);
    view7f0903e0 = null;
    view7f0906fd.setOnClickListener(null);
    view7f0906fd = null;
    view7f090870.setOnClickListener(null);
    view7f090870 = null;
  }
}
