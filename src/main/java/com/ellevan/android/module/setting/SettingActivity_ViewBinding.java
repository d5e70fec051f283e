/*
 * Wires the settings screen. Two TextViews are stored in the activity's fields, and seven
 * clickable views each get a listener that forwards to the activity's single onClick(View), which
 * receives the clicked view as its argument. The binding keeps its own references to those seven
 * views so that unbind can remove the listeners, because the activity gets no fields for them.
 * unbind must follow construction and may run only once.
 */
package com.ellevan.android.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This and the six view fields below exist only so unbind can detach the listener set on each
   * view; they are non-null from construction until unbind.
   */
  private View viewLogout;

  private View viewBlackListLabel;

  private View viewFeedbackLabel;

  private View viewAboutUsLabel;

  private View viewVersionUpdateLabel;

  private View viewClearCacheLabel;

  private View viewUnregisterAccount;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and would keep calling
   * target.onClick after unbind nulls this.target, which is why unbind removes them.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each click target; its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSizeTv'", TextView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mCurrentVersionTv'", TextView.class);
    // The message names method 'onClick' because this lookup exists only to attach that handler; a
    // missing id throws during construction.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    viewLogout = view;
    // DebouncingOnClickListener drops rapid repeat clicks until the main thread re-enables it
    // after the first one, so a quick double tap on logout reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_black_list_label, "method 'onClick'");
    viewBlackListLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback_label, "method 'onClick'");
    viewFeedbackLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us_label, "method 'onClick'");
    viewAboutUsLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_update_label, "method 'onClick'");
    viewVersionUpdateLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache_label, "method 'onClick'");
    viewClearCacheLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unregister_account, "method 'onClick'");
    viewUnregisterAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two views live on the activity; the clickable ones are held by this binding
    // instead.
    target.mCacheSizeTv = null;
    target.mCurrentVersionTv = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep
    // forwarding clicks to an activity that has been unbound.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewBlackListLabel.setOnClickListener(null);
    viewBlackListLabel = null;
    viewFeedbackLabel.setOnClickListener(null);
    viewFeedbackLabel = null;
    viewAboutUsLabel.setOnClickListener(null);
    viewAboutUsLabel = null;
    viewVersionUpdateLabel.setOnClickListener(null);
    viewVersionUpdateLabel = null;
    viewClearCacheLabel.setOnClickListener(null);
    viewClearCacheLabel = null;
    viewUnregisterAccount.setOnClickListener(null);
    viewUnregisterAccount = null;
  }
}
