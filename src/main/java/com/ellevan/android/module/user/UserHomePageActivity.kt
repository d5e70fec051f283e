/*
 * Shows one user's profile page. The activity reads a uid from its launching intent, shows a
 * loading state and asks the presenter to load the profile. The profile comes back through
 * onShowUserPageData, which fills the header, the follow button and the first tab's fragment. Five
 * tab fragments sit in a ViewPager2 with swiping turned off, kept in step with a custom navigation
 * view by callbacks in both directions. Scrolling the app bar fades the top bar in, and the chat,
 * follow and copy actions do nothing until a load has stored mUserData.
 */
package com.ellevan.android.module.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.ClipboardUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.user.contract.UserHomePageContract
import com.ellevan.android.module.user.fragment.UserDynamicListFragment
import com.ellevan.android.module.user.fragment.UserGiftListFragment
import com.ellevan.android.module.user.fragment.UserHomeInfoFragment
import com.ellevan.android.module.user.fragment.UserMedalListFragment
import com.ellevan.android.module.user.fragment.UserSkillListFragment
import com.ellevan.android.module.user.widgeet.UserPageNaviView
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.user.UserAttentionBean
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar

import kotlin.math.abs

/**
 * 用户主页（个人主页）
 */
class UserHomePageActivity : IKBaseMvpActivity<UserHomePageContract.Presenter>(), UserHomePageContract.IView {
    /**
     * ButterKnife fills these view fields from the ids shown; because they are lateinit, reading
     * one before binding throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.app_bar_layout)
    lateinit var mAppBarLayout: AppBarLayout

    /**
     * After first layout its height grows by the status bar height, and that height is subtracted
     * from the toolbar height to get the fade distance.
     */
    @BindView(R.id.v_header_hover_offset)
    lateinit var mHeaderHoverView: View

    @BindView(R.id.toolbar_layout)
    lateinit var mToolBarContainer: View

    @BindView(R.id.iv_cover)
    lateinit var mCoverBgIv: ImageView

    @BindView(R.id.iv_avatar)
    lateinit var mAvatarIv: ImageView

    @BindView(R.id.tv_nickname)
    lateinit var mNicknameTv: TextView

    @BindView(R.id.tv_address)
    lateinit var mAddressTv: TextView

    @BindView(R.id.tv_follow_state)
    lateinit var mFollowStateTv: PUIRoundTextView

    @BindView(R.id.v_sex_age)
    lateinit var mSexAgeView: SexAgeCellView

    @BindView(R.id.tv_signature)
    lateinit var mSignatureTv: TextView

    @BindView(R.id.tv_show_uid)
    lateinit var mShowUidTv: TextView

    @BindView(R.id.navi_view)
    lateinit var mUserPageNaviView: UserPageNaviView

    @BindView(R.id.viewpage)
    lateinit var mViewPage: ViewPager2

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.ll_user_auth_container)
    lateinit var mUserAuthContainer: LinearLayout

    @BindView(R.id.tv_user_auth)
    lateinit var mUserAuthTv: TextView

    @BindView(R.id.iv_auth_flag)
    lateinit var mUserAuthIv: ImageView

    /**
     * Only this top bar's alpha follows the scroll; the default top bar is never changed here.
     */
    @BindView(R.id.topbar_sliding)
    lateinit var mSlidingTopBar: PUITopBar

    @BindView(R.id.topbar_default)
    lateinit var mDefaultTopBar: PUITopBar

    /**
     * The alpha of this container's background drawable is set from 0 to 255 as the header scrolls
     * away.
     */
    @BindView(R.id.ll_topbar_container)
    lateinit var mTopBarContainer: View

    @BindView(R.id.tv_user_flow_count)
    lateinit var mFlowCountTv: TextView

    @BindView(R.id.tv_user_fans_count)
    lateinit var mFansCountTv: TextView

    @BindView(R.id.iv_audio_state)
    lateinit var mAudioStateIv: ImageView

    @BindView(R.id.tv_audio_time)
    lateinit var mAudioTimeTv: TextView

    @BindView(R.id.tv_constellation)
    lateinit var mConstellationTv: TextView

    @BindView(R.id.v_audio_container)
    lateinit var mAudioContainer: View

    @BindView(R.id.ll_address_label)
    lateinit var mAddressContainer: View

    /**
     * Shows loading in initView, the empty state when the loaded profile is null, and the content
     * otherwise.
     */
    @BindView(R.id.multistates_layout)
    lateinit var mMultiStatesLayout: PUIMultiStatesLayout

    /**
     * Read from the launching intent; 0 means the extra was missing, and initView then closes the
     * activity.
     */
    private var mTargetUid: Int? = null // 目标用户Uid

    /**
     * Null until the first non-null profile arrives; the click actions read the user id from here,
     * not from mTargetUid.
     */
    private var mUserData: UserPageInfoBean? = null
    /**
     * Kept so loaded data can be pushed into the first tab; after recreation it points at the
     * restored instance.
     */
    private lateinit var mUserHomeInfoFragment: UserHomeInfoFragment

    companion object {
        private const val KEY_UID = "key_uid"

        /**
         * Callers must pass a non-zero uid, since initView treats 0 as missing and finishes.
         */
        fun getIntent(context: Context, uid: Int): Intent {
            val intent = Intent(context, UserHomePageActivity::class.java)
            intent.putExtra(KEY_UID, uid)
            return intent
        }
    }

    override fun attachPresenter(): UserHomePageContract.Presenter {
        return UserHomePageContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_detail_layout
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        onInitImmersionBar()

        // getIntExtra returns the default 0 when the extra is absent, so the value is never null
        // here.
        mTargetUid = intent.getIntExtra(KEY_UID, 0)
        if (mTargetUid == null || mTargetUid == 0) {
            showToast("uid不能为空")
            finish()
            return
        }

        // Posting waits until the view has layout params; the extra status bar height keeps the
        // hover area below the transparent status bar.
        mHeaderHoverView.post {
            mHeaderHoverView.layoutParams.height += ImmersionBar.getStatusBarHeight(this)
            mHeaderHoverView.requestLayout()
        }

        // 随滚动距离调整顶部栏透明度
        mAppBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val roundDistance = mToolBarContainer.height - mHeaderHoverView.height
            // The app bar's top is 0 when expanded and negative when scrolled. For example,
            // toolbar 600 and hover 200 give a distance of 400, and a top of -100 gives alpha
            // 0.25, or a background alpha of 63.
            val absVerticalOffset = abs(appBarLayout.top)
            val alpha = if (roundDistance > 0) {
                absVerticalOffset.toFloat() / roundDistance
            } else {
                // With no positive distance to scroll over, the top bar is shown fully opaque.
                1f
            }
            // mutate() gives this view its own drawable state, so other users of the same drawable
            // keep their alpha.
            mTopBarContainer.background.mutate().alpha = (255 * alpha).toInt()
            mSlidingTopBar.alpha = alpha
        }

        val uid = mTargetUid ?: 0

        // FragmentStateAdapter tags fragments "f" plus the item id, and the default id is the
        // position, so "f0" finds a restored info fragment. Data is then sent to the instance that
        // is actually shown.
        mUserHomeInfoFragment =
            supportFragmentManager.findFragmentByTag("f0") as? UserHomeInfoFragment ?: UserHomeInfoFragment()
        val fragments = listOf(
            mUserHomeInfoFragment,
            UserSkillListFragment.newInstance(uid),
            UserDynamicListFragment.newInstance(uid),
            UserGiftListFragment.newInstance(uid),
            UserMedalListFragment()
        )
        val fragmentAdapter = FragmentAdapter(this, fragments)
        // Pages change only through the navigation view, never by swiping.
        mViewPage.isUserInputEnabled = false
        mViewPage.adapter = fragmentAdapter
        // Keeps the navigation highlight on the shown page.
        mViewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mUserPageNaviView.setCurrentItem(position)
            }
        })



        // The title order must match the order of the fragments list above.
        mUserPageNaviView.setNewTabData(listOf("资料", "技能", "动态", "礼物", "勋章"))
        mUserPageNaviView.setOnNaviListener(object : UserPageNaviView.OnNaviListener {
            override fun onSelected(position: Int) {
                mViewPage.currentItem = position
            }
        })


        // mTargetUid is known to be non-zero here because of the check at the top.
        mMultiStatesLayout.showLoadingLayout()
        mPresenter.loadInitData(mTargetUid!!)
    }

    @OnClick(R.id.tv_follow_state, R.id.tv_to_chat, R.id.iv_copy_user_id)
    fun onClick(v: View?) {
        // Repeated fast taps are dropped so the follow request is not sent twice.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_to_chat -> {
                mUserData?.id?.let { IKIMManager.instance.openImChatActivity(this, it.toString()) }
            }
            R.id.tv_follow_state -> {
                mUserData?.id?.let { requestAttentionUser(it) }
            }
            R.id.iv_copy_user_id -> {
                mUserData?.id?.let {
                    // Copies the loaded profile's id, which may differ from the uid in the intent.
                    ClipboardUtils.copyText(mUserData!!.id.toString())
                    showToast("复制成功")
                }
            }
        }
    }

    /**
     * 每次进入时都处理一次
     */
    override fun onResume() {
        super.onResume()
        // Runs the tagged immersion bar setup again on each resume, so the status bar style is set
        // again after returning from another screen.
        onInitImmersionBar()
    }

    private fun onInitImmersionBar() {
        // The bar is built and tagged only once; later calls only fetch it by TAG and call init
        // again.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusBarV)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        if (mImmersionBar!!.getTag(TAG) != null) {
            mImmersionBar!!.getTag(TAG).init()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onShowUserPageData(item: UserPageInfoBean?) {
        // A null result leaves mUserData as it was, so earlier data still drives the click
        // actions.
        if (item == null) {
            mMultiStatesLayout.showEmptyLayout()
            return
        }
        mUserData = item
        mMultiStatesLayout.showContentLayout()
        Mario.with(this).url(item.avatar).into(mCoverBgIv)
        Mario.with(this).url(item.avatar).into(mAvatarIv)
        mNicknameTv.text = item.userNickName
        // 地址
        val address = item.address
        if (address.isNullOrBlank()) {
            mAddressContainer.visibility = View.GONE
        } else {
            mAddressContainer.visibility = View.VISIBLE
            mAddressTv.text = address
        }
        // 个人签名
        mSignatureTv.text = if (item.signature.isNullOrBlank()) "这人很懒，什么都没写~" else item.signature
        // 性别、年龄
        val sexType =
            if (item.sex != null && item.sex == 1) {
                SexAgeCellView.SexType.MALE
            } else {
                SexAgeCellView.SexType.FAMALE
            }
        mSexAgeView.setData(sexType, item.age.toString())
        // UID
        mShowUidTv.text = String.format("ID ${item.id}")
        // 认证
        val isAuth = item.isAuth
        // Only isAuth == 1 counts as verified (blue badge with icon); null or any other value
        // shows the grey unverified state.
        if (isAuth == null || isAuth != 1) {
            mUserAuthContainer.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_D1D1D1
                )
            )
            mUserAuthIv.visibility = View.GONE
            mUserAuthTv.text = "未认证"
        } else {
            mUserAuthContainer.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_3B9AFF
                )
            )
            mUserAuthIv.visibility = View.VISIBLE
            mUserAuthTv.text = "已实名"
        }
        // 关注、粉丝数
        mFlowCountTv.text = (item.focus ?: 0).toString()
        mFansCountTv.text = (item.fans ?: 0).toString()
        // 星座
        mConstellationTv.text = item.constellation ?: ""
        // 声音
        val audioFile = item.audioFile
        if (audioFile.isNullOrBlank()) {
            mAudioContainer.visibility = View.GONE
        } else {
            // A missing duration shows as 0; for example, 15 shows as 15”.
            mAudioTimeTv.text = String.format("%s”", item.audioTime ?: 0)
            mAudioContainer.visibility = View.VISIBLE
            // Each load replaces the click listener, so a tap plays the audio file of the latest
            // profile and swaps the state icon on start and completion.
            mAudioContainer.setOnClickListener {
                AudioPlayer.sInstance.startPlay(
                    item.audioFile,
                    object : AudioPlayer.OnPlayListener {
                        override fun onPlayStart() {
                            mAudioStateIv.setImageResource(R.drawable.ic_accompany_audio_play)
                        }

                        override fun onCompleted(success: Boolean) {
                            mAudioStateIv.setImageResource(R.drawable.ic_accompany_audio_normal)
                        }
                    })
            }
        }
        // 详细信息页面
        mUserHomeInfoFragment.onShowData(item)
        // 关注状态
        val isAttention = item.isAttention
        // Following is shown only when isAttention == 1.
        onUpdateFollowState((isAttention != null && isAttention == 1))
    }

    /**
     * The tag stores the current follow state as a Boolean next to the text and colors.
     */
    private fun onUpdateFollowState(isFollow: Boolean) {
        if (isFollow) {
            mFollowStateTv.text = "已关注"
            mFollowStateTv.tag = true
            mFollowStateTv.setBorderColor(ContextCompat.getColor(this, R.color.color_999999))
            mFollowStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        } else {
            mFollowStateTv.text = "关注ta"
            mFollowStateTv.tag = false
            mFollowStateTv.setBorderColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            mFollowStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
        }
    }

    /**
     * 关注用户
     */
    fun requestAttentionUser(tuid: Int) {
        // The dialog is closed first in the callback, so it goes away on both error and success.
        this@UserHomePageActivity.showLoadingDialog()
        val requestParam = IApi.userFollowOperateParam(tuid)
        this@UserHomePageActivity.mRequest
            .excute(requestParam) { request ->
                this@UserHomePageActivity.dismissLoadingDialog()
                if (request.hasException()) {
                    this@UserHomePageActivity.showToast(request.headExceptionMsg)
                    return@excute
                }
                // The response alone sets the new state: follow == 1 shows followed, and any other
                // value, including a missing body, shows unfollowed with the cancel toast.
                val data: UserAttentionBean? = request.getData(requestParam.tag)
                val isAttention = (data?.follow != null && data.follow == 1)
                if (isAttention) {
                    this@UserHomePageActivity.showToast("关注成功")
                } else {
                    this@UserHomePageActivity.showToast("取消成功")
                }
                onUpdateFollowState(isAttention)
            }
    }

    /**
     * Returns the prebuilt fragment instances in list order, so position n is tab n.
     */
    private class FragmentAdapter(fragmentActivity: FragmentActivity, private val fragmentList: List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount() = fragmentList.size
        override fun createFragment(position: Int) = fragmentList[position]
    }
}
