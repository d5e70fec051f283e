/*
 * Binds a VoiceLiveCreateActivity to its layout: the constructor fills twelve view fields by
 * resource id and attaches click listeners to four more views, and unbind() clears both. All four
 * listeners call the activity's single onClick(View), which must distinguish the views by id. None
 * of the clickable views is stored in an activity field, so the references kept here are the only
 * way unbind can reach them.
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
import com.ellevan.base.ui.widget.IKCheckBox;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class VoiceLiveCreateActivity_ViewBinding implements Unbinder {
  private VoiceLiveCreateActivity target;

  /**
   * Clickable views kept solely so unbind can later remove their listeners.
   */
  private View view177;

  private View view175;

  private View view693;

  private View view6de;

  /**
   * Searches from the window's decor view, so the content view must be set before this runs or the
   * first lookup throws.
   */
  public VoiceLiveCreateActivity_ViewBinding(VoiceLiveCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written and each throws IllegalStateException on a missing id or
   * wrong type, naming the field in the message; an exception leaves the fields assigned before it
   * set.
   */
  public VoiceLiveCreateActivity_ViewBinding(final VoiceLiveCreateActivity target, View source) {
    this.target = target;

    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEt'", EditText.class);
    target.mSelectedTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_voice_type, "field 'mSelectedTypeTv'", TextView.class);
    target.mSelectedBgIv = Utils.findRequiredViewAsType(source, R.id.iv_selected_room_bg, "field 'mSelectedBgIv'", ImageView.class);
    target.mLiveAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_live_agreement, "field 'mLiveAgreementCb'", IKCheckBox.class);
    target.mRoomInfoContainer = Utils.findRequiredView(source, R.id.ll_voice_room_detail_container, "field 'mRoomInfoContainer'");
    target.mLiveTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mLiveTimeTv'", TextView.class);
    target.mAddFansNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_add_fans, "field 'mAddFansNumberTv'", TextView.class);
    target.mAddEarnTv = Utils.findRequiredViewAsType(source, R.id.tv_add_earn, "field 'mAddEarnTv'", TextView.class);
    target.mChatRoomExistContainer = Utils.findRequiredView(source, R.id.ll_chat_room_exist_container, "field 'mChatRoomExistContainer'");
    target.mChatRoomCreateContainer = Utils.findRequiredView(source, R.id.ll_create_chat_room_container, "field 'mChatRoomCreateContainer'");
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    view177 = Utils.findRequiredView(source, R.id.ll_selected_voice_type, "method 'onClick'");
    // Debounced: after one click, further clicks on any debounced view are ignored until a task
    // posted to the main thread re-enables them, so a double tap on submit reaches onClick once.
    view177.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view175 = Utils.findRequiredView(source, R.id.ll_selected_background, "method 'onClick'");
    view175.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view693 = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view693.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view6de = Utils.findRequiredView(source, R.id.tv_goto_chatroom, "method 'onClick'");
    view6de.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceLiveCreateActivity target = this.target;
    // Throws on a second call because target is set to null right after the first call passes this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarV = null;
    target.mTitleEt = null;
    target.mSelectedTypeTv = null;
    target.mSelectedBgIv = null;
    target.mLiveAgreementCb = null;
    target.mRoomInfoContainer = null;
    target.mLiveTimeTv = null;
    target.mAddFansNumberTv = null;
    target.mAddEarnTv = null;
    target.mChatRoomExistContainer = null;
    target.mChatRoomCreateContainer = null;
    target.mMultiStateLayout = null;

    // Removing each listener drops the anonymous class that captures target, so these views no
    // longer keep the activity reachable.
    view177.setOnClickListener(null);
    view177 = null;
    view175.setOnClickListener(null);
    view175 = null;
    view693.setOnClickListener(null);
    view693 = null;
    view6de.setOnClickListener(null);
    view6de = null;
  }
}
