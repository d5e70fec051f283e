/*
 * Binds the voice-room settings layout to VoiceRoomSettingActivity. The constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches debounced click
 * listeners that all forward to the activity's onClick(View). The private View fields keep every
 * view that got a listener, so unbind() can later clear both the activity's fields and those
 * listeners; unbind() may run only once.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class VoiceRoomSettingActivity_ViewBinding implements Unbinder {
  private VoiceRoomSettingActivity target;

  /**
   * Each private View field holds a view that received a listener, including views the activity
   * has no field for, so unbind() can still reach it.
   */
  private View mLlAnchorContainer;

  private View mTvCloseRoom;

  private View mLlManagerContainer;

  private View mLlImMuteContainer;

  private View mLlRemoveContainer;

  private View mLlSelectedBackground;

  private View mTvSubmit;

  public VoiceRoomSettingActivity_ViewBinding(VoiceRoomSettingActivity target) {
    // The window's decor view is the search root, so the content view must already be set or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceRoomSettingActivity_ViewBinding(final VoiceRoomSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    // The description string appears in the exception message when the id is missing. This view is
    // also kept here because unbind() nulls the activity's field but still needs the view to
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_anchor_container, "field 'mAnchorSettingView' and method 'onClick'");
    target.mAnchorSettingView = view;
    mLlAnchorContainer = view;
    // All seven listeners pass the tapped view itself to the one onClick, so a tap on tv_submit
    // arrives as that view. The debouncing base drops a repeat click that lands before the
    // previous click's re-enable post runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEt'", EditText.class);
    target.mNoticeEt = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'mNoticeEt'", EditText.class);
    target.mRoomBgIv = Utils.findRequiredViewAsType(source, R.id.iv_selected_room_bg, "field 'mRoomBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_close_room, "field 'mCloseRoomTv' and method 'onClick'");
    // Finding the view once and then casting means a tv_close_room that is not a TextView throws
    // with a message naming mCloseRoomTv.
    target.mCloseRoomTv = Utils.castView(view, R.id.tv_close_room, "field 'mCloseRoomTv'", TextView.class);
    mTvCloseRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A description naming only the method means the activity gets no field for this view, and
    // mLlManagerContainer is its only reference.
    view = Utils.findRequiredView(source, R.id.ll_manager_container, "method 'onClick'");
    mLlManagerContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_im_mute_container, "method 'onClick'");
    mLlImMuteContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remove_container, "method 'onClick'");
    mLlRemoveContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selected_background, "method 'onClick'");
    mLlSelectedBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    mTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceRoomSettingActivity target = this.target;
    // Because target is cleared on the first call, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarV = null;
    target.mAnchorSettingView = null;
    target.mMultiStateLayout = null;
    target.mTitleEt = null;
    target.mNoticeEt = null;
    target.mRoomBgIv = null;
    target.mCloseRoomTv = null;

    // Each anonymous listener captured the activity, so a listener left attached would keep the
    // activity reachable from any view that outlives it.
    mLlAnchorContainer.setOnClickListener(null);
    mLlAnchorContainer = null;
    mTvCloseRoom.setOnClickListener(null);
    mTvCloseRoom = null;
    mLlManagerContainer.setOnClickListener(null);
    mLlManagerContainer = null;
    mLlImMuteContainer.setOnClickListener(null);
    mLlImMuteContainer = null;
    mLlRemoveContainer.setOnClickListener(null);
    mLlRemoveContainer = null;
    mLlSelectedBackground.setOnClickListener(null);
    mLlSelectedBackground = null;
    mTvSubmit.setOnClickListener(null);
    mTvSubmit = null;
  }
}
