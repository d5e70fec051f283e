/*
 * Connects a MainMineFragment to the views inside a given root. The constructor looks up nineteen
 * views by id and stores them in the fragment's fields. It then finds eight more clickable views,
 * keeps each in its own field here, and routes their clicks through a debouncing listener to the
 * fragment's single onClick method. unbind reverses this by nulling the fragment's view fields and
 * detaching every listener, and it may run only once per binding. The fragment's view fields are
 * filled only between construction and unbind.
 */
package com.ellevan.android.module.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ellevan.android.R;
import com.ellevan.android.module.common.wiidget.SexAgeCellView;
import com.ellevan.android.module.home.widget.MineSlideListView;
import com.ellevan.android.module.user.widgeet.UserPageNaviView;
import com.sydato.uikit.widget.topbar.PUITopBar;

public final class MainMineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private MainMineFragment target;

    /**
     * Each view field like this one holds a clicked view found in the constructor so that unbind
     * can later remove its listener; nothing else here reads these fields.
     */
    private View view7f090312;

    private View view7f0903e3;

    private View view7f0903dd;

    private View view7f090426;

    private View view7f090456;

    private View view7f09040c;

    private View view7f09044f;

    private View view7f09074c;

    /**
     * source must be the inflated root that contains every listed id; this class has no
     * single-argument constructor, so the caller always supplies the root view.
     */
    public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
        this.target = target;

        // Reused for each clickable lookup below; it only carries the found view to its kept field
        // and its listener.
        View view;
        // ButterKnife's required lookups throw IllegalStateException, naming the quoted field in
        // the message, when the id is absent from source or the view has the wrong class. A layout
        // missing any of these ids therefore leaves the fragment partly bound, and no binding
        // object is returned.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mStatusBarV = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarV'");
        target.mTopBarContainer = Utils.findRequiredView(source, R.id.ll_topbar_container, "field 'mTopBarContainer'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolBarContainer = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'mToolBarContainer'");
        target.mHeaderHoverView = Utils.findRequiredView(source, R.id.v_header_hover_offset, "field 'mHeaderHoverView'");
        target.mDefaultTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_default, "field 'mDefaultTopBar'", PUITopBar.class);
        target.mSlidingTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_sliding, "field 'mSlidingTopBar'", PUITopBar.class);
        target.mSlideActionView = Utils.findRequiredViewAsType(source, R.id.slide_listview, "field 'mSlideActionView'", MineSlideListView.class);
        target.mUserPageNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mUserPageNaviView'", UserPageNaviView.class);
        target.mBackgroundCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mBackgroundCoverIv'", ImageView.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mUserAvatarIv'", ImageView.class);
        target.mUserNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mUserNicknameTv'", TextView.class);
        target.mSexAgeView = Utils.findRequiredViewAsType(source, R.id.v_sex_age, "field 'mSexAgeView'", SexAgeCellView.class);
        target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_show_uid, "field 'mUserIdTv'", TextView.class);
        target.mFollowCountTv = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mFollowCountTv'", TextView.class);
        target.mFansCountTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mFansCountTv'", TextView.class);
        target.mVisitorCountTv = Utils.findRequiredViewAsType(source, R.id.tv_visitor_count, "field 'mVisitorCountTv'", TextView.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPage'", ViewPager2.class);
        // Clickable views are looked up only for their listener and never stored on the fragment;
        // the quoted text names the method, so a missing id is reported against onClick.
        view = Utils.findRequiredView(source, R.id.iv_copy_user_id, "method 'onClick'");
        view7f090312 = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its shared
        // re-enable has run on the main thread, so rapid taps on these views reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so that the fragment's one onClick can tell
                // all eight sources apart, for example by id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_follow_label, "method 'onClick'");
        view7f0903e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fans_label, "method 'onClick'");
        view7f0903dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_visitor_label, "method 'onClick'");
        view7f09044f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wallet_label, "method 'onClick'");
        view7f090456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_label, "method 'onClick'");
        view7f09040c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rush_order_label, "method 'onClick'");
        view7f090426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This edit-info listener is the last one set. If its id is missing, the constructor
        // throws after the seven earlier listeners are already attached.
        view = Utils.findRequiredView(source, R.id.tv_edit_info, "method 'onClick'");
        view7f09074c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainMineFragment target = this.target;
        // A repeat unbind is rejected rather than ignored: the first call cleared target, so the
        // second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure further down still leaves this binding
        // marked as used.
        this.target = null;

        // Nulling the view fields lets the view hierarchy be collected while the fragment instance
        // lives on; code that reads these fields after unbind gets null.
        target.mDrawerLayout = null;
        target.mStatusBarV = null;
        target.mTopBarContainer = null;
        target.mAppBarLayout = null;
        target.mToolBarContainer = null;
        target.mHeaderHoverView = null;
        target.mDefaultTopBar = null;
        target.mSlidingTopBar = null;
        target.mSlideActionView = null;
        target.mUserPageNaviView = null;
        target.mBackgroundCoverIv = null;
        target.mUserAvatarIv = null;
        target.mUserNicknameTv = null;
        target.mSexAgeView = null;
        target.mUserIdTv = null;
        target.mFollowCountTv = null;
        target.mFansCountTv = null;
        target.mVisitorCountTv = null;
        target.mViewPage = null;

        // Each anonymous listener captured target, so detaching it stops a surviving view from
        // keeping the fragment reachable. The field is then nulled to drop this binding's own hold
        // on the view.
        view7f090312.setOnClickListener(null);
        view7f090312 = null;
        view7f0903e3.setOnClickListener(null);
        view7f0903e3 = null;
        view7f0903dd.setOnClickListener(null);
        view7f0903dd = null;
        view7f09044f.setOnClickListener(null);
        view7f09044f = null;
        view7f090456.setOnClickListener(null);
        view7f090456 = null;
        view7f09040c.setOnClickListener(null);
        view7f09040c = null;
        view7f090426.setOnClickListener(null);
        view7f090426 = null;
        view7f09074c.setOnClickListener(null);
        view7f09074c = null;
    }
}
