/*
 * Fills VoiceLiveBgSelectActivity's state layout, refresh layout and list fields from its layout,
 * and sends clicks on tv_submit to its onClick; unbind reverses both. submitView is held only so
 * that unbind can later remove that listener.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class VoiceLiveBgSelectActivity_ViewBinding implements Unbinder {
  private VoiceLiveBgSelectActivity target;

  private View submitView;

  public VoiceLiveBgSelectActivity_ViewBinding(VoiceLiveBgSelectActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceLiveBgSelectActivity_ViewBinding(final VoiceLiveBgSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    // tv_submit gets no field on the target, only a debounced click listener, so a rapid double
    // tap calls onClick once.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceLiveBgSelectActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRefreshLayout = null;
    target.mContentRv = null;

    // The listener holds target, so clearing it releases the activity from the submit view.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
