/*
 * Fills LiveRankListActivity's view fields from its layout and sends clicks on four views to its
 * onViewClick; unbind reverses both. The constructor looks up each required view under source,
 * casting it where the field has a specific type. It keeps the four clickable views in private
 * fields so that unbind can detach their listeners after the target's fields are nulled. Binding
 * has to happen after the layout is inflated, because ButterKnife's required-view lookups throw
 * when an id is missing. unbind works only once per instance.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.loading.PUILoadingView;
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView;

public final class LiveRankListActivity_ViewBinding implements Unbinder {
  private LiveRankListActivity target;

  private View switchMlView;
  private View switchZaView;
  private View llSwitchWeekView;
  private View llSwitchMonthView;

  public LiveRankListActivity_ViewBinding(LiveRankListActivity target) {
    // The one-argument form searches the whole window through the decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LiveRankListActivity_ViewBinding(final LiveRankListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_switch_ml, "field 'mSwitchMlTv' and method 'onViewClick'");
    target.mSwitchMlTv = Utils.castView(view, R.id.tv_switch_ml, "field 'mSwitchMlTv'", PUIRoundTextView.class);
    switchMlView = view;
    // ButterKnife's debouncing listener ignores a click that comes while an earlier one from any
    // bound view is still pending, so a rapid double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_za, "field 'mSwitchZaTv' and method 'onViewClick'");
    target.mSwitchZaTv = Utils.castView(view, R.id.tv_switch_za, "field 'mSwitchZaTv'", PUIRoundTextView.class);
    switchZaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These week and month views only get fields, with no listeners of their own; taps on them are
    // handled by the enclosing ll_switch_week and ll_switch_month containers bound below.
    target.mSwitchWeekTv = Utils.findRequiredViewAsType(source, R.id.tv_switch_week, "field 'mSwitchWeekTv'", TextView.class);
    target.mDividerWeekView = Utils.findRequiredView(source, R.id.v_divider_switch_week, "field 'mDividerWeekView'");
    target.mSwitchMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_switch_month, "field 'mSwitchMonthTv'", TextView.class);
    target.mDividerMonthView = Utils.findRequiredView(source, R.id.v_divider_switch_month, "field 'mDividerMonthView'");
    target.mStateBarView = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStateBarView'");
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.v_loading, "field 'mLoadingView'", PUILoadingView.class);
    // No field receives this container; the view is kept only so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_switch_week, "method 'onViewClick'");
    llSwitchWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch_month, "method 'onViewClick'");
    llSwitchMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveRankListActivity target = this.target;
    // Because target is cleared on the first call, a second unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchMlTv = null;
    target.mSwitchZaTv = null;
    target.mSwitchWeekTv = null;
    target.mDividerWeekView = null;
    target.mSwitchMonthTv = null;
    target.mDividerMonthView = null;
    target.mStateBarView = null;
    target.mContentRv = null;
    target.mLoadingView = null;

    // Each listener captures target, so removing it along with dropping the view reference stops
    // the views from keeping the activity reachable.
    switchMlView.setOnClickListener(null);
    switchMlView = null;
    switchZaView.setOnClickListener(null);
    switchZaView = null;
    llSwitchWeekView.setOnClickListener(null);
    llSwitchWeekView = null;
    llSwitchMonthView.setOnClickListener(null);
    llSwitchMonthView = null;
  }
}
