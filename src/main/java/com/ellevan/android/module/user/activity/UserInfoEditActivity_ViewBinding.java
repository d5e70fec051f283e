/*
 * Binds the views of the user profile edit screen to fields of UserInfoEditActivity and sends
 * clicks on eight row containers to its onViewClick, using ButterKnife's lookup helpers. The
 * constructor does every lookup at once, so the activity's layout must already be inflated. A
 * missing id or a wrong view type throws during binding, and the quoted field or method text
 * appears in the error message. unbind must follow exactly once: it clears the fields, detaches
 * each listener and drops the references to the container views.
 */
package com.ellevan.android.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.GallerySelectView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class UserInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private UserInfoEditActivity target;

  /**
   * The container views are held only so unbind can remove the click listeners attached to them,
   * because the activity has no fields for these rows.
   */
  private View avatarContainerView;

  private View audioContainerView;

  private View sexContainerView;

  private View userTagContainerView;

  private View gameTagContainerView;

  private View birthdayContainerView;

  private View occupationContainerView;

  private View interestContainerView;

  /**
   * Searches the whole window through its decor view, so it works only after setContentView;
   * calling it earlier makes the first required lookup throw.
   */
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it, and those listeners keep
   * the activity reachable from the views until unbind detaches them.
   */
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup both finds the id and checks the class; for example, a tv_sex that is not a
    // TextView fails here rather than when the activity first uses it.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", PUITopBar.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mAudioDescTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_desc, "field 'mAudioDescTv'", TextView.class);
    target.mNicknameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mNicknameEt'", EditText.class);
    target.mSignatureEt = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mSignatureEt'", EditText.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdTv'", TextView.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTv'", TextView.class);
    target.mConstellationTv = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationTv'", TextView.class);
    target.mInterestTv = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'mInterestTv'", TextView.class);
    target.mOccupationTv = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mOccupationTv'", TextView.class);
    target.mGalleryView = Utils.findRequiredViewAsType(source, R.id.v_sellect_gallery, "field 'mGalleryView'", GallerySelectView.class);
    target.mUserTagTv = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'mUserTagTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTv'", TextView.class);
    target.mGameTv = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mGameTv'", TextView.class);
    // All eight containers call the same onViewClick, so the activity has to tell them apart by
    // the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ll_avatar_container, "method 'onViewClick'");
    avatarContainerView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap runs onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio_container, "method 'onViewClick'");
    audioContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_container, "method 'onViewClick'");
    sexContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_tag_container, "method 'onViewClick'");
    userTagContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game_tag_container, "method 'onViewClick'");
    gameTagContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_brithday_container, "method 'onViewClick'");
    birthdayContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_occupation_container, "method 'onViewClick'");
    occupationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_interest_container, "method 'onViewClick'");
    interestContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind hits the null
    // check and throws instead of clearing the views twice.
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMultiStateLayout = null;
    target.mAvatarIv = null;
    target.mAudioDescTv = null;
    target.mNicknameEt = null;
    target.mSignatureEt = null;
    target.mUserIdTv = null;
    target.mBirthdayTv = null;
    target.mConstellationTv = null;
    target.mInterestTv = null;
    target.mOccupationTv = null;
    target.mGalleryView = null;
    target.mUserTagTv = null;
    target.mSexTv = null;
    target.mGameTv = null;

    // Removing the listeners matters as much as nulling the fields: each listener still refers to
    // the activity, so a view that outlives the activity would otherwise keep it alive.
    avatarContainerView.setOnClickListener(null);
    avatarContainerView = null;
    audioContainerView.setOnClickListener(null);
    audioContainerView = null;
    sexContainerView.setOnClickListener(null);
    sexContainerView = null;
    userTagContainerView.setOnClickListener(null);
    userTagContainerView = null;
    gameTagContainerView.setOnClickListener(null);
    gameTagContainerView = null;
    birthdayContainerView.setOnClickListener(null);
    birthdayContainerView = null;
    occupationContainerView.setOnClickListener(null);
    occupationContainerView = null;
    interestContainerView.setOnClickListener(null);
    interestContainerView = null;
  }
}
