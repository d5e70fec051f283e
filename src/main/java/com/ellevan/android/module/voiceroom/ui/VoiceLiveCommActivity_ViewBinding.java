/*
 * Connects a VoiceLiveCommActivity to its layout: the constructor looks up each required view by
 * resource id, stores it in the activity's fields and attaches click listeners, and unbind()
 * reverses that work. Every click listener forwards to the activity's single onViewClick(View), so
 * that method has to tell the views apart itself, for example by id. Clickable views are also kept
 * in this object's own fields, because unbind needs them to detach the listeners, even for views
 * the activity holds no field for. unbind may run only once per binding, after construction has
 * finished.
 */
package com.ellevan.android.module.voiceroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.gift.SVGAGiftPlayLayout;
import com.ellevan.android.module.voiceroom.widget.VoiceRoomGiftDanmuView;
import com.ellevan.android.module.voiceroom.widget.VoiceRoomSeatView;
import com.ellevan.android.module.voiceroom.widget.VoiceRoomTextInputView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView;

public final class VoiceLiveCommActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is what makes a
   * second unbind call throw.
   */
  private VoiceLiveCommActivity target;

  /**
   * Each of these twelve fields holds one view that received a click listener, kept only so unbind
   * can remove that listener later.
   */
  private View view75f;

  private View view7e;

  private View view867;

  private View view804;

  private View view802;

  private View view775;

  private View view5b3;

  private View view7fe;

  private View view338;

  private View view80e;

  private View view6b4;

  private View view746;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity has set its
   * content view; otherwise the first required lookup finds nothing and throws.
   */
  public VoiceLiveCommActivity_ViewBinding(VoiceLiveCommActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is missing from the tree under
   * source or the view has the wrong type; the quoted text such as "field 'mRoomIdTv'" only serves
   * to name the failing binding in that message. A failure part way through leaves the fields
   * assigned before it set and the later ones unset.
   */
  public VoiceLiveCommActivity_ViewBinding(final VoiceLiveCommActivity target, View source) {
    this.target = target;

    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mRoomCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_room_cover, "field 'mRoomCoverIv'", ImageView.class);
    target.mRoomTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'mRoomTitleTv'", TextView.class);
    target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'mRoomIdTv'", TextView.class);
    // This view is both a field and a click target, so it is fetched once as a plain View for the
    // listener and then cast for the field; a type mismatch in castView throws
    // IllegalStateException rather than ClassCastException.
    view75f = Utils.findRequiredView(source, R.id.tv_room_atten, "field 'mRoomAttenTv' and method 'onViewClick'");
    target.mRoomAttenTv = Utils.castView(view75f, R.id.tv_room_atten, "field 'mRoomAttenTv'", PUIRoundTextView.class);
    // DebouncingOnClickListener disables all such listeners after a click and re-enables them from
    // a task posted to the main thread, so a quick double tap, or taps on two bound views in the
    // same frame, reaches onViewClick only once.
    view75f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mOwerAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_ower_avatar, "field 'mOwerAvatarIv'", ImageView.class);
    target.mRoomHotTv = Utils.findRequiredViewAsType(source, R.id.tv_room_hot, "field 'mRoomHotTv'", TextView.class);
    view7e = Utils.findRequiredView(source, R.id.tv_room_online_number, "field 'mOnlineNumberTv' and method 'onViewClick'");
    target.mOnlineNumberTv = Utils.castView(view7e, R.id.tv_room_online_number, "field 'mOnlineNumberTv'", TextView.class);
    view7e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mFloatNoticeContainer = Utils.findRequiredView(source, R.id.ll_float_notice_content, "field 'mFloatNoticeContainer'");
    target.mFloatNoticeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_float_notice_content, "field 'mFloatNoticeContentTv'", TextView.class);
    target.mVoiceSeatView = Utils.findRequiredViewAsType(source, R.id.seatview_layout, "field 'mVoiceSeatView'", VoiceRoomSeatView.class);
    target.mMsgListRv = Utils.findRequiredViewAsType(source, R.id.rv_msg_content, "field 'mMsgListRv'", RecyclerView.class);
    view867 = Utils.findRequiredView(source, R.id.tv_new_msg_tip, "field 'mNewMsgTipTv' and method 'onViewClick'");
    target.mNewMsgTipTv = Utils.castView(view867, R.id.tv_new_msg_tip, "field 'mNewMsgTipTv'", TextView.class);
    view867.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTextMsgInputView = Utils.findRequiredViewAsType(source, R.id.v_text_input, "field 'mTextMsgInputView'", VoiceRoomTextInputView.class);
    target.mGiftScreenAnimLayout = Utils.findRequiredViewAsType(source, R.id.svga_gift_anim_layout, "field 'mGiftScreenAnimLayout'", SVGAGiftPlayLayout.class);
    target.mNewConversationMsgView = Utils.findRequiredView(source, R.id.v_new_conversation_msg, "field 'mNewConversationMsgView'");
    target.mGiftDanmuAnimLayout = Utils.findRequiredViewAsType(source, R.id.gift_danmu_anim_layout, "field 'mGiftDanmuAnimLayout'", VoiceRoomGiftDanmuView.class);
    view804 = Utils.findRequiredView(source, R.id.tv_request_mic_seat, "field 'mRequestMicSeatTv' and method 'onViewClick'");
    target.mRequestMicSeatTv = Utils.castView(view804, R.id.tv_request_mic_seat, "field 'mRequestMicSeatTv'", TextView.class);
    view804.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view802 = Utils.findRequiredView(source, R.id.fl_wait_mic_list_container, "field 'mPickMicQueueView' and method 'onViewClick'");
    // The field is typed as plain View, so the looked-up view is assigned without castView and no
    // type check can fail here.
    target.mPickMicQueueView = view802;
    view802.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mPickMicMsgNewIv = Utils.findRequiredViewAsType(source, R.id.iv_wait_mic_new, "field 'mPickMicMsgNewIv'", ImageView.class);
    view775 = Utils.findRequiredView(source, R.id.iv_self_mic_state, "field 'mSelfMicStateIv' and method 'onViewClick'");
    target.mSelfMicStateIv = Utils.castView(view775, R.id.iv_self_mic_state, "field 'mSelfMicStateIv'", ImageView.class);
    view775.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on the views have no activity field; they are bound only for clicks, and the
    // reference stored here is the only one this class keeps for unbind.
    view5b3 = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
    view5b3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view7fe = Utils.findRequiredView(source, R.id.ll_check_room_notic, "method 'onViewClick'");
    view7fe.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view338 = Utils.findRequiredView(source, R.id.ll_msg_input_label, "method 'onViewClick'");
    view338.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view80e = Utils.findRequiredView(source, R.id.iv_btm__conversation, "method 'onViewClick'");
    view80e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view6b4 = Utils.findRequiredView(source, R.id.iv_voice_room_send_gift, "method 'onViewClick'");
    view6b4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view746 = Utils.findRequiredView(source, R.id.iv_btm_more_operate, "method 'onViewClick'");
    view746.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceLiveCommActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRootView = null;
    target.mStatusBarV = null;
    target.mRoomCoverIv = null;
    target.mRoomTitleTv = null;
    target.mRoomIdTv = null;
    target.mRoomAttenTv = null;
    target.mOwerAvatarIv = null;
    target.mRoomHotTv = null;
    target.mOnlineNumberTv = null;
    target.mFloatNoticeContainer = null;
    target.mFloatNoticeContentTv = null;
    target.mVoiceSeatView = null;
    target.mMsgListRv = null;
    target.mNewMsgTipTv = null;
    target.mTextMsgInputView = null;
    target.mGiftScreenAnimLayout = null;
    target.mNewConversationMsgView = null;
    target.mGiftDanmuAnimLayout = null;
    target.mRequestMicSeatTv = null;
    target.mPickMicQueueView = null;
    target.mPickMicMsgNewIv = null;
    target.mSelfMicStateIv = null;

    // Setting the listener to null drops the anonymous DebouncingOnClickListener, which captures
    // target; without this the view would keep a path back to the activity.
    view75f.setOnClickListener(null);
    view75f = null;
    view7e.setOnClickListener(null);
    view7e = null;
    view867.setOnClickListener(null);
    view867 = null;
    view804.setOnClickListener(null);
    view804 = null;
    view802.setOnClickListener(null);
    view802 = null;
    view775.setOnClickListener(null);
    view775 = null;
    view5b3.setOnClickListener(null);
    view5b3 = null;
    view7fe.setOnClickListener(null);
    view7fe = null;
    view338.setOnClickListener(null);
    view338 = null;
    view80e.setOnClickListener(null);
    view80e = null;
    view6b4.setOnClickListener(null);
    view6b4 = null;
    view746.setOnClickListener(null);
    view746 = null;
  }
}
