/*
 * Binds GameDispatchActivity's status bar view and countdown text, and sends clicks on the cancel
 * view to the activity's onClick. The cancel view has no activity field, so view805 is the only
 * handle unbind has for detaching its listener.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;

public final class GameDispatchActivity_ViewBinding implements Unbinder {
  private GameDispatchActivity target;

  private View view805;

  /**
   * The decor view is the lookup root, so the content view must be set first.
   */
  public GameDispatchActivity_ViewBinding(GameDispatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameDispatchActivity_ViewBinding(final GameDispatchActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View without a class check; the countdown is checked as a TextView.
    target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    target.mTimerDownTv = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'mTimerDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameDispatchActivity target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mTimerDownTv = null;

    // Detaching the listener releases the activity reference that the anonymous listener captured.
    view805.setOnClickListener(null);
    view805 = null;
  }
}
