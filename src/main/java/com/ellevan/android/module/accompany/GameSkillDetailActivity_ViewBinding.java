/*
 * Connects a GameSkillDetailActivity to its layout. The constructor looks up each required view
 * under a root view and stores it in the activity's fields. Seven views also get debounced click
 * listeners, and every one of them forwards to the activity's single onClick, so onClick must tell
 * the clicked views apart itself. Each clickable view is also kept in a field of this object so
 * that unbind can detach its listener later. unbind runs once after construction and clears both
 * sets of references; a second call throws.
 */
package com.ellevan.android.module.accompany;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.internal.FlowLayout;
import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.SexAgeCellView;
import com.sydato.uikit.banner.PUIBanner;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;

public final class GameSkillDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind. A null value means the bindings are
     * already cleared, and unbind uses that to reject a repeated call.
     */
    private GameSkillDetailActivity target;

    /**
     * These seven fields hold only views that received a click listener here. Some have no field
     * on the activity, so unbind can reach them only through these fields.
     */
    private View view7f09036e;

    private View view7f09036d;

    private View view7f0903ec;

    private View view7f0902f4;

    private View view7f09043f;

    private View view7f090872;

    private View view7f09086a;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     * Otherwise the required lookups below throw.
     */
    public GameSkillDetailActivity_ViewBinding(GameSkillDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it. If an id is missing,
     * findRequiredView throws, and the quoted description names the field or method that needed
     * the view. If a view has the wrong type, the cast throws in the same way.
     */
    public GameSkillDetailActivity_ViewBinding(final GameSkillDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
        // This uses findRequiredView and then castView, not findRequiredViewAsType, because the
        // uncast view is also needed for the listener and for the field kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_topbar_follow, "field 'mTopbarFollowTv' and method 'onClick'");
        target.mTopbarFollowTv = Utils.castView(view, R.id.tv_topbar_follow, "field 'mTopbarFollowTv'", TextView.class);
        view7f090872 = view;
        // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
        // double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStateLayout'", PUIMultiStatesLayout.class);
        target.mTopbarNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_topbar_nickname, "field 'mTopbarNicknameTv'", TextView.class);
        target.mTopbarSexView = Utils.findRequiredViewAsType(source, R.id.tv_topbar_sex, "field 'mTopbarSexView'", SexAgeCellView.class);
        target.mTopbarOnlineView = Utils.findRequiredView(source, R.id.tv_topbar_online, "field 'mTopbarOnlineView'");
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
        target.mUserNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNicknameTv'", TextView.class);
        target.mServiceLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_service_label, "field 'mServiceLabelTv'", TextView.class);
        target.mRecommendLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend_label, "field 'mRecommendLabelTv'", TextView.class);
        target.mUserGameDescTv = Utils.findRequiredViewAsType(source, R.id.tv_user_game_desc, "field 'mUserGameDescTv'", TextView.class);
        target.mAudioContainer = Utils.findRequiredView(source, R.id.v_audio_container, "field 'mAudioContainer'");
        view = Utils.findRequiredView(source, R.id.iv_audio_state, "field 'mAudioStateIv' and method 'onClick'");
        target.mAudioStateIv = Utils.castView(view, R.id.iv_audio_state, "field 'mAudioStateIv'", ImageView.class);
        view7f0902f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAudioTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mAudioTimeTv'", TextView.class);
        target.mGamePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_game_price, "field 'mGamePriceTv'", TextView.class);
        target.mGameUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_game_unit, "field 'mGameUnitTv'", TextView.class);
        target.mGameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTv'", TextView.class);
        target.mGameSkillOtherContainer = Utils.findRequiredViewAsType(source, R.id.ll_game_skill_other_desc_container, "field 'mGameSkillOtherContainer'", LinearLayout.class);
        target.mSkillImgBanner = Utils.findRequiredViewAsType(source, R.id.banner_skill_img, "field 'mSkillImgBanner'", PUIBanner.class);
        target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mCommentCountTv'", TextView.class);
        // The view under fl_tag_container is cast to FlowLayout. If the layout puts any other type
        // there, binding fails.
        target.mCommentLl = Utils.findRequiredViewAsType(source, R.id.fl_tag_container, "field 'mCommentLl'", FlowLayout.class);
        target.mCommentDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mCommentDetailContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_to_user_page, "field 'mToUserPageView' and method 'onClick'");
        // mToUserPageView is declared as a plain View, so it is stored without a cast.
        target.mToUserPageView = view;
        view7f09043f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back, more, all-comments and to-play views are bound only for their click handling.
        // They have no activity field, only the field kept here.
        view = Utils.findRequiredView(source, R.id.iv_topbar_back, "method 'onClick'");
        view7f09036d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_topbar_more, "method 'onClick'");
        view7f09036e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_go_all_comment, "method 'onClick'");
        view7f0903ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_play, "method 'onClick'");
        view7f09086a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and the field is cleared before anything else is nulled. A
        // second unbind then sees null and throws instead of touching the activity again.
        GameSkillDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields means the activity no longer holds the view hierarchy
        // after unbind.
        target.mStatusBar = null;
        target.mTopbarFollowTv = null;
        target.mMultiStateLayout = null;
        target.mTopbarNicknameTv = null;
        target.mTopbarSexView = null;
        target.mTopbarOnlineView = null;
        target.mUserAvatarIv = null;
        target.mUserNicknameTv = null;
        target.mServiceLabelTv = null;
        target.mRecommendLabelTv = null;
        target.mUserGameDescTv = null;
        target.mAudioContainer = null;
        target.mAudioStateIv = null;
        target.mAudioTimeTv = null;
        target.mGamePriceTv = null;
        target.mGameUnitTv = null;
        target.mGameNameTv = null;
        target.mGameSkillOtherContainer = null;
        target.mSkillImgBanner = null;
        target.mCommentCountTv = null;
        target.mCommentLl = null;
        target.mCommentDetailContainer = null;
        target.mToUserPageView = null;

        // Removing each listener drops the view's hold on the activity that the anonymous listener
        // captured. These fields cannot be null here, because the constructor throws rather than
        // leave any of them unset.
        view7f090872.setOnClickListener(null);
        view7f090872 = null;
        view7f0902f4.setOnClickListener(null);
        view7f0902f4 = null;
        view7f09043f.setOnClickListener(null);
        view7f09043f = null;
        view7f09036d.setOnClickListener(null);
        view7f09036d = null;
        view7f09036e.setOnClickListener(null);
        view7f09036e = null;
        view7f0903ec.setOnClickListener(null);
        view7f0903ec = null;
        view7f09086a.setOnClickListener(null);
        view7f09086a = null;
    }
}
