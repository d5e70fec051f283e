/*
 * Shows the companion-play community tab: two CommunityListFragment pages in a ViewPager2,
 * switched by two text labels, plus search and publish buttons. Page 0 lists with "att" and page 1
 * with "all". The pager starts on page 1, and each page selection restyles both labels through
 * onTabSwitch. Publishing requires the current user's identity to be approved. An approval is
 * cached in mIdentifyBooks per user id so later taps skip the request, while any other result
 * shows a dialog leading to certification. Status bar setup is built once and applied again
 * whenever the fragment is shown.
 */
package com.ellevan.android.module.home.fragment

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.accompany.SearchPlayerActivity
import com.ellevan.android.module.certification.IdentifyCertificationActivity
import com.ellevan.android.module.community.PublishZoneActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.IdentifyStateBean
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

/**
 *  陪玩动态 TAB
 */
class MainCommunityFragment : IKBaseFragment() {

    @BindView(R.id.vp_content)
    lateinit var mContentVp: ViewPager2

    @BindView(R.id.tv_all)
    lateinit var mNaviTabAllTv: TextView

    @BindView(R.id.tv_follow)
    lateinit var mNaviTabFollowTv: TextView

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    private var mImmersionBar: ImmersionBar? = null

    /**
     * Maps a user id to true once the server reports approval. An absent entry means the server is
     * asked again. The map lives only as long as this fragment instance.
     */
    private val mIdentifyBooks = hashMapOf<String, Boolean>()

    /**
     * Applies the saved status bar settings again each time the fragment goes from hidden to
     * shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onInitImmersionBar()
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_main_community_layout

    override fun initView(rootView: View) {

        onInitImmersionBar()

        mContentVp.adapter = FragmentAdapter(this)
        mContentVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only positions 0 and 1 exist. Each is passed unchanged as the tab type, and any
            // other position would leave the labels as they are.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        onTabSwitch(0)
                    }
                    1 -> {
                        onTabSwitch(1)
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // 默认显示全部
        mContentVp.currentItem = 1

        // The follow label drives page 0 and the all label drives page 1, mirroring the page order
        // in FragmentAdapter.
        mNaviTabFollowTv.setOnClickListener {
            mContentVp.currentItem = 0
        }
        mNaviTabAllTv.setOnClickListener {
            mContentVp.currentItem = 1
        }
    }

    @OnClick(R.id.v_search, R.id.ll_publish_community)
    fun onViewClick(v: View?) {
        when(v?.id) {
            R.id.ll_publish_community -> {
                if (ClickGestureUtils.isFastDoubleClick()) return

                checkIdentityState()
            }
            R.id.v_search -> {
                context?.run {
                    startActivity(SearchPlayerActivity.getIntent(this))
                }
            }
        }
    }

    /**
     * A cached approval for the current user opens the publish screen with no request; otherwise a
     * loading dialog covers the server call until its callback.
     */
    private fun checkIdentityState() {
        /**
         *  0 - 未认证
         *  1 - 已认证通过
         */
        if (mIdentifyBooks[IKUserManager.getInstant().mSelfUserId] == true) {
            startActivity(Intent(context, PublishZoneActivity::class.java))
            return
        }

        showLoadingDialog()
        val userIdentityStateParam = IApi.getUserIdentityStateParam()
        mRequest.excute(userIdentityStateParam) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                val bean: IdentifyStateBean? = it.getData(userIdentityStateParam.tag)
                // A missing bean counts as status 0 and falls to the dialog branch. Only status 1
                // is approval; e.g. status 2 also gets the dialog.
                when(bean?.authStatus ?: 0) {
                    1 -> { // 通过
                        startActivity(Intent(context, PublishZoneActivity::class.java))
                        // Only approval is cached, so a user who is not yet verified is checked
                        // again on every tap.
                        mIdentifyBooks[IKUserManager.getInstant().mSelfUserId ?: ""] = true
                    }
                    else -> {
                        PUIDialog.MessageDialogBuilder(requireContext())
                            .setMessage("你还未实名认证，请先进行实名认证")
                            .addNegativeAction("放弃")
                            .addPositionAction("去认证", object : PUIDialogAction.ActionListener {
                                override fun onClick(dialog: PUIDialog, index: Int) {
                                    startActivity(IdentifyCertificationActivity.getIntent(requireContext()))
                                }

                            })
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Type 1 makes the all label bold, 20sp and color_161616, and drops the follow label to
     * normal, 14sp and color_666666. Any other type swaps the two styles.
     */
    private fun onTabSwitch(type: Int) {
        if (type == 1) {
            mNaviTabAllTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_161616))
            mNaviTabAllTv.setTypeface(null, Typeface.BOLD)
            mNaviTabAllTv.textSize = 20f

            mNaviTabFollowTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_666666))
            mNaviTabFollowTv.setTypeface(null, Typeface.NORMAL)
            mNaviTabFollowTv.textSize = 14f
        } else {
            mNaviTabFollowTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_161616))
            mNaviTabFollowTv.setTypeface(null, Typeface.BOLD)
            mNaviTabFollowTv.textSize = 20f

            mNaviTabAllTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_666666))
            mNaviTabAllTv.setTypeface(null, Typeface.NORMAL)
            mNaviTabAllTv.textSize = 14f
        }
    }

    /**
     * Creates and tags the builder on first use only; every call restores the TAG configuration
     * and inits it.
     */
    private fun onInitImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusBarV)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        mImmersionBar!!.getTag(TAG).init()
    }

    /**
     * A nested class rather than an inner one, so it reads no fragment state: the page count is
     * fixed at 2 and each position maps to a list type string.
     */
    private class FragmentAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 gets "att", and every other position, which here is only 1, gets "all".
            return CommunityListFragment.newInstance(if (position == 0) "att" else "all")
        }

    }

}
