/*
 * Binds the live voice-room layout to ILiveRoomActivity. The constructor resolves 22 required
 * views by id into the activity's fields and attaches debounced click listeners to 13 views. Each
 * of those listeners forwards the tapped view to onViewClick(View). Private View fields keep every
 * view that has a listener, including the seven the activity does not hold itself. unbind() nulls
 * the activity's fields, detaches all listeners through those private fields, and may run only
 * once.
 */
package com.ellevan.android.module.voiceroom.ui.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.gift.SVGAGiftPlayLayout;
import com.ellevan.android.module.voiceroom.widget.VoiceRoomGiftDanmuView;
import com.ellevan.android.module.voiceroom.widget.VoiceRoomTextInputView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView;

public class ILiveRoomActivity_ViewBinding implements Unbinder {
  private ILiveRoomActivity target;

  /**
   * These fields exist apart from the activity's fields because unbind() nulls the activity's
   * fields first and still needs these views afterwards to detach their listeners.
   */
  private View mTvRoomAtten;

  private View mTvRoomOnlineNumber;

  private View mTvRequestMicSeat;

  private View mFlWaitMicListContainer;

  private View mIvSelfMicState;

  private View mTvNewMsgTip;

  private View mLlRoomTopRankContainer;

  private View mIvClose;

  private View mLlCheckRoomNotic;

  private View mLlMsgInputLabel;

  private View mIvBtmConversation;

  private View mIvVoiceRoomSendGift;

  private View mIvBtmMoreOperate;

  public ILiveRoomActivity_ViewBinding(ILiveRoomActivity target) {
    // The decor view is the search root, so the activity must have set its content view before
    // this runs, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ILiveRoomActivity_ViewBinding(final ILiveRoomActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, and any absent id throws IllegalStateException out of the constructor,
    // so the layout must supply all 29 ids. Views assigned before such a failure stay set on the
    // activity.
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistate_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    // An untyped lookup returns a plain View, so no cast can fail here. mFloatNoticeContainer and
    // mNewConversationMsgView are bound the same way.
    target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
    target.mRoomCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_room_cover, "field 'mRoomCoverIv'", ImageView.class);
    target.mRoomTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'mRoomTitleTv'", TextView.class);
    target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'mRoomIdTv'", TextView.class);
    // The view is found once for the listener and then cast to PUIRoundTextView for the activity's
    // field. A view of another type in the layout throws with a message naming mRoomAttenTv.
    view = Utils.findRequiredView(source, R.id.tv_room_atten, "field 'mRoomAttenTv' and method 'onViewClick'");
    target.mRoomAttenTv = Utils.castView(view, R.id.tv_room_atten, "field 'mRoomAttenTv'", PUIRoundTextView.class);
    mTvRoomAtten = view;
    // Every listener in this constructor passes the tapped view itself to onViewClick, so a tap on
    // iv_close arrives as that ImageView. The debouncing base drops a repeat click that lands
    // before the previous click's re-enable post has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mOwerAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_ower_avatar, "field 'mOwerAvatarIv'", ImageView.class);
    target.mRoomHotTv = Utils.findRequiredViewAsType(source, R.id.tv_room_hot, "field 'mRoomHotTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_room_online_number, "field 'mOnlineNumberTv' and method 'onViewClick'");
    target.mOnlineNumberTv = Utils.castView(view, R.id.tv_room_online_number, "field 'mOnlineNumberTv'", TextView.class);
    mTvRoomOnlineNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mFloatNoticeContainer = Utils.findRequiredView(source, R.id.ll_float_notice_content, "field 'mFloatNoticeContainer'");
    target.mFloatNoticeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_float_notice_content, "field 'mFloatNoticeContentTv'", TextView.class);
    target.mTopBannerContainer = Utils.findRequiredViewAsType(source, R.id.fl_top_banner_container, "field 'mTopBannerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_request_mic_seat, "field 'mRequestMicSeatTv' and method 'onViewClick'");
    target.mRequestMicSeatTv = Utils.castView(view, R.id.tv_request_mic_seat, "field 'mRequestMicSeatTv'", TextView.class);
    mTvRequestMicSeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The wait-list container is stored without a cast, so it may be any View type. The same
    // object serves the activity's field and the unbind() cleanup.
    view = Utils.findRequiredView(source, R.id.fl_wait_mic_list_container, "field 'mPickMicQueueView' and method 'onViewClick'");
    target.mPickMicQueueView = view;
    mFlWaitMicListContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPickMicMsgNewIv = Utils.findRequiredViewAsType(source, R.id.iv_wait_mic_new, "field 'mPickMicMsgNewIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_self_mic_state, "field 'mSelfMicStateIv' and method 'onViewClick'");
    target.mSelfMicStateIv = Utils.castView(view, R.id.iv_self_mic_state, "field 'mSelfMicStateIv'", ImageView.class);
    mIvSelfMicState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTextMsgInputView = Utils.findRequiredViewAsType(source, R.id.v_text_input, "field 'mTextMsgInputView'", VoiceRoomTextInputView.class);
    target.mMsgListRv = Utils.findRequiredViewAsType(source, R.id.rv_msg_content, "field 'mMsgListRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_msg_tip, "field 'mNewMsgTipTv' and method 'onViewClick'");
    target.mNewMsgTipTv = Utils.castView(view, R.id.tv_new_msg_tip, "field 'mNewMsgTipTv'", TextView.class);
    mTvNewMsgTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mGiftScreenAnimLayout = Utils.findRequiredViewAsType(source, R.id.svga_gift_anim_layout, "field 'mGiftScreenAnimLayout'", SVGAGiftPlayLayout.class);
    target.mNewConversationMsgView = Utils.findRequiredView(source, R.id.v_new_conversation_msg, "field 'mNewConversationMsgView'");
    target.mGiftDanmuAnimLayout = Utils.findRequiredViewAsType(source, R.id.gift_danmu_anim_layout, "field 'mGiftDanmuAnimLayout'", VoiceRoomGiftDanmuView.class);
    // From here to the end of the constructor, views get a listener but no activity field, so each
    // private field below is the only reference to its view.
    view = Utils.findRequiredView(source, R.id.ll_room_top_rank_container, "method 'onViewClick'");
    mLlRoomTopRankContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
    mIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_room_notic, "method 'onViewClick'");
    mLlCheckRoomNotic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_input_label, "method 'onViewClick'");
    mLlMsgInputLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btm__conversation, "method 'onViewClick'");
    mIvBtmConversation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_room_send_gift, "method 'onViewClick'");
    mIvVoiceRoomSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btm_more_operate, "method 'onViewClick'");
    mIvBtmMoreOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ILiveRoomActivity target = this.target;
    // The first call clears target, so any later call fails here instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 22 fields leaves the activity holding no references into the unbound layout.
    target.mMultiStateLayout = null;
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
    target.mTopBannerContainer = null;
    target.mRequestMicSeatTv = null;
    target.mPickMicQueueView = null;
    target.mPickMicMsgNewIv = null;
    target.mSelfMicStateIv = null;
    target.mTextMsgInputView = null;
    target.mMsgListRv = null;
    target.mNewMsgTipTv = null;
    target.mGiftScreenAnimLayout = null;
    target.mNewConversationMsgView = null;
    target.mGiftDanmuAnimLayout = null;

    // Each anonymous listener captured the activity, so a listener left on a view that outlives
    // the screen would keep the activity reachable. Every listener is therefore removed before its
    // reference is dropped.
    mTvRoomAtten.setOnClickListener(null);
    mTvRoomAtten = null;
    mTvRoomOnlineNumber.setOnClickListener(null);
    mTvRoomOnlineNumber = null;
    mTvRequestMicSeat.setOnClickListener(null);
    mTvRequestMicSeat = null;
    mFlWaitMicListContainer.setOnClickListener(null);
    mFlWaitMicListContainer = null;
    mIvSelfMicState.setOnClickListener(null);
    mIvSelfMicState = null;
    mTvNewMsgTip.setOnClickListener(null);
    mTvNewMsgTip = null;
    mLlRoomTopRankContainer.setOnClickListener(null);
    mLlRoomTopRankContainer = null;
    mIvClose.setOnClickListener(null);
    mIvClose = null;
    mLlCheckRoomNotic.setOnClickListener(null);
    mLlCheckRoomNotic = null;
    mLlMsgInputLabel.setOnClickListener(null);
    mLlMsgInputLabel = null;
    mIvBtmConversation.setOnClickListener(null);
    mIvBtmConversation = null;
    mIvVoiceRoomSendGift.setOnClickListener(null);
    mIvVoiceRoomSendGift = null;
    mIvBtmMoreOperate.setOnClickListener(null);
    mIvBtmMoreOperate = null;
  }
}
