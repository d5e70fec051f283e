/*
 * Shows the signed-in user's own profile page: a collapsing header with avatar, nickname, sex and
 * age, ID and follow, fan and unread-visitor counts, a one-page feed pager, and a side drawer of
 * service shortcuts. initView wires the views in order: status bar, EventBus, drawer buttons,
 * header scroll fade, pager and its navigation tabs, drawer menu. It then shows cached profile
 * data and asks the presenter to load fresh data. onShowPersonalInfo fills the header and keeps
 * the last bean so the copy-ID action can use it. A UserInfoEventMsg of type 1 triggers a reload.
 */
package com.ellevan.android.module.home.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.ClipboardUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.event.UserInfoEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.manager.PersonalCenterManager
import com.ellevan.android.module.accompany.DispatchCenterActivity
import com.ellevan.android.module.certification.CertificationActivity
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.home.contract.MainMineContract
import com.ellevan.android.module.home.widget.MineSlideListView
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.order.ui.OrderListActivity
import com.ellevan.android.module.setting.SettingActivity
import com.ellevan.android.module.task.activity.TaskListActivity
import com.ellevan.android.module.user.activity.FansListActivity
import com.ellevan.android.module.user.activity.FollowListActivity
import com.ellevan.android.module.user.activity.UserInfoEditActivity
import com.ellevan.android.module.user.activity.VisitorListActivity
import com.ellevan.android.module.user.activity.WalletActivity
import com.ellevan.android.module.user.fragment.UserDynamicListFragment
import com.ellevan.android.module.user.widgeet.UserPageNaviView
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.personal.PersonalCenterBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.mvp.IKBaseMvpFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.widget.topbar.PUITopBar
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class MainMineFragment: IKBaseMvpFragment<MainMineContract.Presenter>(),
    MainMineContract.IView {
    override fun attachPresenter(): MainMineContract.Presenter = MainMineContract.Presenter(this)

    override fun attachLayoutRes(): Int = R.layout.fragment_main_mine_layout

    @BindView(R.id.drawerlayout)
    lateinit var mDrawerLayout: DrawerLayout

    @BindView(R.id.viewpage)
    lateinit var mViewPage: ViewPager2

    @BindView(R.id.iv_cover)
    lateinit var mBackgroundCoverIv: ImageView

    @BindView(R.id.navi_view)
    lateinit var mUserPageNaviView: UserPageNaviView

    @BindView(R.id.topbar_default)
    lateinit var mDefaultTopBar: PUITopBar

    @BindView(R.id.topbar_sliding)
    lateinit var mSlidingTopBar: PUITopBar

    @BindView(R.id.ll_topbar_container)
    lateinit var mTopBarContainer: View

    @BindView(R.id.iv_avatar)
    lateinit var mUserAvatarIv: ImageView

    @BindView(R.id.tv_nickname)
    lateinit var mUserNicknameTv: TextView

    @BindView(R.id.v_sex_age)
    lateinit var mSexAgeView: SexAgeCellView

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.v_header_hover_offset)
    lateinit var mHeaderHoverView: View

    @BindView(R.id.app_bar_layout)
    lateinit var mAppBarLayout: AppBarLayout

    @BindView(R.id.toolbar_layout)
    lateinit var mToolBarContainer: View

    @BindView(R.id.tv_follow_count)
    lateinit var mFollowCountTv: TextView

    @BindView(R.id.tv_fans_count)
    lateinit var mFansCountTv: TextView

    @BindView(R.id.tv_visitor_count)
    lateinit var mVisitorCountTv: TextView

    @BindView(R.id.tv_show_uid)
    lateinit var mUserIdTv: TextView

    @BindView(R.id.slide_listview)
    lateinit var mSlideActionView: MineSlideListView

    /**
     * Built lazily by onInitImmersionBar and reused afterwards, so the settings are only built
     * once per fragment instance.
     */
    protected var mImmersionBar: ImmersionBar? = null

    /**
     * Last non-null profile passed to onShowPersonalInfo. It stays null until one arrives, and
     * until then the copy-ID click does nothing.
     */
    private var mPersonalDataInfo: PersonalCenterBean? = null

    override fun initView(rootView: View) {

        onInitImmersionBar()

        // Registration is needed before onUserEditMsg can receive profile-edit events.
        registerEventBus()

        // Both top bars get the same drawer button, so the drawer opens whichever bar is visible
        // during the collapse fade.
        mDefaultTopBar.addRightImageButton(R.drawable.ic_mine_topbar_right).setOnClickListener {
            mDrawerLayout.openDrawer(mSlideActionView)
        }

        mSlidingTopBar.addRightImageButton(R.drawable.ic_mine_topbar_right).setOnClickListener {
            mDrawerLayout.openDrawer(mSlideActionView)
        }

        // Posted so it runs after the first layout, when layoutParams exist. It grows the hover
        // spacer by the status bar height so the collapsed header stops below the transparent
        // status bar. It runs once per initView, so the height is added only once per view
        // creation.
        mHeaderHoverView.post {
            mHeaderHoverView.layoutParams.height += ImmersionBar.getStatusBarHeight(this)
            mHeaderHoverView.requestLayout()
        }

        // Fades the sliding top bar in as the header collapses. The fade range is the toolbar
        // height minus the hover spacer height. Example: toolbar 600 px and spacer 150 px give a
        // range of 450; a top of -225 gives percent 0.5 and background alpha 127. When the range
        // is 0 or negative, percent stays 1 and the bar is fully opaque.
        mAppBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val maxOffset = mToolBarContainer.height - mHeaderHoverView.height
            var percent = 1f
            if (maxOffset > 0) {
                percent = abs(appBarLayout.top).toFloat() / maxOffset
            }
            // mutate() keeps the alpha change on this view's drawable instead of on a drawable
            // state shared with other views.
            mTopBarContainer.background.mutate().alpha = (255 * percent).toInt()
            mSlidingTopBar.alpha = percent
        }

        // A missing or non-numeric self user ID becomes 0 before it is passed to the feed
        // fragment.
        val fragmentList = listOf(
            UserDynamicListFragment.newInstance(IKUserManager.getInstant().mSelfUserId?.toIntOrNull() ?: 0, true)
        )

        val adapter =  FragmentAdapter(this, fragmentList)
        // Swiping is disabled, so pages change only through the navigation view's listener below.
        mViewPage.isUserInputEnabled = false
        mViewPage.adapter = adapter
        // The pager and the navigation view each update the other, keeping the selected tab and
        // the visible page in sync in both directions.
        mViewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                mUserPageNaviView.setCurrentItem(position)
            }
        })

        mUserPageNaviView.setOnNaviListener(object : UserPageNaviView.OnNaviListener {

            override fun onSelected(position: Int) {
                mViewPage.currentItem = position
            }
        })

        mUserPageNaviView.setNewTabData(listOf<String>("动态"))

        initSlideMenu()

        // Shows the cached profile at once, so the header is not blank while the presenter loads
        // fresh data.
        onShowPersonalInfo(PersonalCenterManager.instance.mPersonalData, null)

        mPresenter.loadPersonalInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, this fragment's status-bar settings are
        // reapplied. When it is hidden, an open drawer is closed so it is not still open on
        // return.
        if (!hidden) {
            onInitImmersionBar()
        } else {
            mDrawerLayout.closeDrawers()
        }
    }

    /**
     * walletInfo is not used here. A null userInfo leaves the stored bean and every view
     * unchanged.
     */
    override fun onShowPersonalInfo(
        userInfo: PersonalCenterBean?,
        walletInfo: UserWealthBean?
    ) {
        userInfo?.let {
            mPersonalDataInfo = it

            // With no context (fragment detached), the bean is still stored but no view is
            // updated.
            context?.apply {
                // The avatar URL loads into both the blurred cover and the round avatar. A null
                // avatar is passed as an empty URL.
                Mario.with(this)
                    .url(it.avatar ?: "")
                    .into(mBackgroundCoverIv)

                Mario.with(this)
                    .url(it.avatar ?: "")
                    .into(mUserAvatarIv)
                mUserNicknameTv.text = it.nickname ?: ""
                // Only sex == 1 maps to MALE; any other value, including null, shows FAMALE.
                var sexType = if (it.sex == 1) SexAgeCellView.SexType.MALE else SexAgeCellView.SexType.FAMALE
                mSexAgeView.setData(sexType, it.age)
                mUserIdTv.text = it.id ?: "-"
                mFollowCountTv.text = (it.followCount ?: 0).toString()
                mFansCountTv.text = (it.fansCount ?: 0).toString()
                // The third counter shows unread visitors, not total visitors. Each null count is
                // shown as 0.
                mVisitorCountTv.text = (it.visitorsNoReadCount ?: 0).toString()
            }
        }
    }

    /**
     * Returns the prebuilt instances from the list instead of creating new fragments, so position
     * must be below the list size.
     */
    private class FragmentAdapter(fragment: Fragment, private val fragmentList: List<Fragment>): FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = fragmentList.size

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }

    /**
     * One handler for every clickable header label, routed by view ID. Each branch except copy-ID
     * needs a non-null context and otherwise does nothing.
     */
    @OnClick(R.id.tv_edit_info, R.id.iv_copy_user_id, R.id.ll_follow_label, R.id.ll_fans_label, R.id.ll_visitor_label, R.id.ll_wallet_label, R.id.ll_order_label, R.id.ll_rush_order_label)
    fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_edit_info -> {
                context?.let {
                    startActivity(UserInfoEditActivity.getIntent(it))
                }
            }
            R.id.iv_copy_user_id -> {
                // Copying needs a loaded profile with a non-null ID; otherwise the click is
                // silently ignored.
                mPersonalDataInfo?.id?.let {
                    ClipboardUtils.copyText(it)
                    IKToast.show("已复制")
                }
            }
            R.id.ll_follow_label -> {
                context?.let {
                    startActivity(FollowListActivity.getIntent(it))
                }
            }
            R.id.ll_fans_label -> {
                context?.let {
                    startActivity(FansListActivity.getIntent(it))
                }
            }
            R.id.ll_visitor_label -> {
                context?.let {
                    startActivity(VisitorListActivity.getIntent(it))
                }
            }
            R.id.ll_wallet_label -> {
                context?.let {
                    it.startActivity(WalletActivity.getIntent(it))
                }
            }
            R.id.ll_order_label -> {
                context?.let {
                    it.startActivity(OrderListActivity.getIntent(it))
                }
            }
            R.id.ll_rush_order_label -> {
                context?.let {
                    it.startActivity(DispatchCenterActivity.getIntent(it))
                }
            }
            else -> {}
        }
    }

    //侧边栏点击事件
    private fun initSlideMenu() {
        // Only units passed to menuItemList.add are handed to the drawer by setNewData below. The
        // drawer shows them in insertion order, grouped by their first (section) argument.
        var menuItemList = ArrayList<MineSlideListView.ActionUnit>()

        MineSlideListView.ActionUnit("常用服务", R.drawable.ic_mine_menu_aristocratic, "贵族中心") {
            mDrawerLayout.closeDrawers()
            showToast("贵族中心")
        }

        menuItemList.add(MineSlideListView.ActionUnit("常用服务", R.drawable.ic_mine_menu_info_certifica, "身份认证") {
            // Guarded against fast double clicks so one tap opens only one certification screen.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                mDrawerLayout.closeDrawers()
                startActivity(CertificationActivity.getIntent(requireContext()))
            }
        })

        MineSlideListView.ActionUnit("常用服务", R.drawable.ic_mine_menu_dress, "装扮中心") {
            mDrawerLayout.closeDrawers()
            showToast("装扮中心")
        }

        menuItemList.add(MineSlideListView.ActionUnit("常用服务", R.drawable.ic_mine_menu_activity, "活动中心") {
            mDrawerLayout.closeDrawers()
            startActivity(TaskListActivity.getIntent(requireContext()))
        })

        MineSlideListView.ActionUnit("常用服务", R.drawable.ic_mine_menu_like, "我的喜欢") {
            mDrawerLayout.closeDrawers()
            showToast("我的喜欢")
        }

        menuItemList.add(MineSlideListView.ActionUnit("服务与支持", R.drawable.ic_mine_menu_help, "帮助中心") {
            mDrawerLayout.closeDrawers()
            // The help page opens only when the config provides a URL; the drawer closes either
            // way.
            val url = ConfigModel.initData.app_h5.help_url
            url?.let {
                WebActivity.openWebActivity(requireContext(), it, "帮助中心")
            }
        })

        menuItemList.add(MineSlideListView.ActionUnit("服务与支持", R.drawable.ic_mine_menu_online_service, "在线客服") {
            mDrawerLayout.closeDrawers()
            // Chat opens only when the configured ID is non-null and non-empty; otherwise the tap
            // just closes the drawer.
            val chatId = ConfigModel.initData.custom_service_qq ?: ""
            if (chatId.isNotEmpty()){
                startActivity(ElleVanChatActivity.getIntent(requireActivity(), chatId))
            }
        })

        menuItemList.add(MineSlideListView.ActionUnit("服务与支持", R.drawable.ic_mine_menu_setting, "设置") {
            // Needs an attached context; when detached, the drawer stays open and nothing starts.
            context?.apply {
                mDrawerLayout.closeDrawers()
                startActivity(SettingActivity.getIntent(requireContext()))
            }
        })


        mSlideActionView.setNewData(menuItemList)
    }

    /**
     * Builds the bar once with a transparent status bar, dark icons, and the status-bar spacer
     * view, then stores it under TAG. Every call fetches the stored settings by tag and applies
     * them with init(), so later calls reapply the same configuration instead of building a new
     * one.
     */
    private fun onInitImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this).transparentStatusBar()
                .statusBarView(mStatusBarV).statusBarColor(android.R.color.transparent).statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }

        mImmersionBar!!.getTag(TAG).init()
    }

    @Subscribe
    fun onUserEditMsg(msg: UserInfoEventMsg) {
        if (msg.type == 1) {
            mPresenter.loadPersonalInfo()
        }
    }
}
