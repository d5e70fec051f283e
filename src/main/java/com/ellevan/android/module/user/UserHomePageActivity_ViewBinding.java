/*
 * Looks up the user home page's views, from the status bar and app bar through the profile, count
 * and audio widgets, and stores them in UserHomePageActivity's fields. Clicks on the follow state,
 * copy user id and chat views are routed to the activity's onClick. The constructor does every
 * lookup and attaches each listener. unbind clears all of the activity's fields, removes the three
 * listeners and marks the binding cleared. Only the follow state view is both a field and a click
 * target; the copy and chat views live only in this object's fields, which unbind uses to detach
 * their listeners.
 */
package com.ellevan.android.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.SexAgeCellView;
import com.ellevan.android.module.user.widgeet.UserPageNaviView;
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout;
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class UserHomePageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and also the flag that a second unbind checks.
     */
    private UserHomePageActivity target;

    /**
     * Kept separately because unbind nulls the activity's fields before it removes listeners, and
     * two of these views have no activity field.
     */
    private View followStateClickView;
    private View copyUserIdView;
    private View toChatView;

    /**
     * Lookups start at the window's decor view, so the ids may sit anywhere in the activity's
     * window.
     */
    public UserHomePageActivity_ViewBinding(UserHomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners below can call its onClick.
     */
    public UserHomePageActivity_ViewBinding(final UserHomePageActivity target, View source) {
        this.target = target;

        View view;
        // Plain findRequiredView returns an uncast View for fields typed as View. A missing id
        // throws IllegalStateException with the quoted field name.
        target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
        target.mTopBarContainer = Utils.findRequiredView(source, R.id.ll_topbar_container, "field 'mTopBarContainer'");
        // AsType variants find and cast in one call, and throw if the view exists but is another
        // class, for example if app_bar_layout were not an AppBarLayout.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolBarContainer = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'mToolBarContainer'");
        target.mHeaderHoverView = Utils.findRequiredView(source, R.id.v_header_hover_offset, "field 'mHeaderHoverView'");
        target.mDefaultTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_default, "field 'mDefaultTopBar'", PUITopBar.class);
        target.mSlidingTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_sliding, "field 'mSlidingTopBar'", PUITopBar.class);
        target.mMultiStatesLayout = Utils.findRequiredViewAsType(source, R.id.multistates_layout, "field 'mMultiStatesLayout'", PUIMultiStatesLayout.class);
        target.mUserPageNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mUserPageNaviView'", UserPageNaviView.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPage'", ViewPager2.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
        target.mCoverBgIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverBgIv'", ImageView.class);
        target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTv'", TextView.class);
        target.mSexAgeView = Utils.findRequiredViewAsType(source, R.id.v_sex_age, "field 'mSexAgeView'", SexAgeCellView.class);
        target.mAddressContainer = Utils.findRequiredView(source, R.id.ll_address_label, "field 'mAddressContainer'");
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
        target.mSignatureTv = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mSignatureTv'", TextView.class);
        target.mShowUidTv = Utils.findRequiredViewAsType(source, R.id.tv_show_uid, "field 'mShowUidTv'", TextView.class);
        target.mUserAuthContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_auth_container, "field 'mUserAuthContainer'", LinearLayout.class);
        target.mUserAuthIv = Utils.findRequiredViewAsType(source, R.id.iv_auth_flag, "field 'mUserAuthIv'", ImageView.class);
        target.mUserAuthTv = Utils.findRequiredViewAsType(source, R.id.tv_user_auth, "field 'mUserAuthTv'", TextView.class);
        target.mFlowCountTv = Utils.findRequiredViewAsType(source, R.id.tv_user_flow_count, "field 'mFlowCountTv'", TextView.class);
        target.mFansCountTv = Utils.findRequiredViewAsType(source, R.id.tv_user_fans_count, "field 'mFansCountTv'", TextView.class);
        target.mConstellationTv = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationTv'", TextView.class);
        target.mAudioContainer = Utils.findRequiredView(source, R.id.v_audio_container, "field 'mAudioContainer'");
        target.mAudioTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mAudioTimeTv'", TextView.class);
        target.mAudioStateIv = Utils.findRequiredViewAsType(source, R.id.iv_audio_state, "field 'mAudioStateIv'", ImageView.class);
        // Found once as a plain View so the same instance can be cast into the field and also be
        // given a listener.
        view = Utils.findRequiredView(source, R.id.tv_follow_state, "field 'mFollowStateTv' and method 'onClick'");
        // castView reuses the view already found instead of looking it up again, and throws if it
        // is not a PUIRoundTextView.
        target.mFollowStateTv = Utils.castView(view, R.id.tv_follow_state, "field 'mFollowStateTv'", PUIRoundTextView.class);
        followStateClickView = view;
        // All three listeners lead to one onClick, which must branch on the clicked view's id. The
        // debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This view has no activity field, so it is reachable only through copyUserIdView.
        view = Utils.findRequiredView(source, R.id.iv_copy_user_id, "method 'onClick'");
        copyUserIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_chat, "method 'onClick'");
        toChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UserHomePageActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields in the activity gets null.
        target.mStatusBarV = null;
        target.mTopBarContainer = null;
        target.mAppBarLayout = null;
        target.mToolBarContainer = null;
        target.mHeaderHoverView = null;
        target.mDefaultTopBar = null;
        target.mSlidingTopBar = null;
        target.mMultiStatesLayout = null;
        target.mUserPageNaviView = null;
        target.mViewPage = null;
        target.mAvatarIv = null;
        target.mCoverBgIv = null;
        target.mNicknameTv = null;
        target.mSexAgeView = null;
        target.mAddressContainer = null;
        target.mAddressTv = null;
        target.mSignatureTv = null;
        target.mShowUidTv = null;
        target.mUserAuthContainer = null;
        target.mUserAuthIv = null;
        target.mUserAuthTv = null;
        target.mFlowCountTv = null;
        target.mFansCountTv = null;
        target.mConstellationTv = null;
        target.mAudioContainer = null;
        target.mAudioTimeTv = null;
        target.mAudioStateIv = null;
        target.mFollowStateTv = null;

        // Listeners are removed after the fields are cleared, using this object's own references.
        // Later taps no longer reach onClick.
        followStateClickView.setOnClickListener(null);
        followStateClickView = null;
        copyUserIdView.setOnClickListener(null);
        copyUserIdView = null;
        toChatView.setOnClickListener(null);
        toChatView = null;
    }
}
