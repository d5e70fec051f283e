/*
 * Shows the voice chat room home tab: a tab strip above a ViewPager2 whose pages are
 * ChatVoiceListFragment instances, one per voice type. initView sets up the status bar, wires tab
 * selection to the pager and installs an adapter that starts with no pages. It then asks the
 * server for the voice type list, and only that reply fills mFragmentList and the tab titles. Top
 * bar buttons open search or the rank list, post a home switch message through EventBus, or create
 * a room after a server check. Status bar styling is built once and applied again each time the
 * fragment is shown.
 */
package com.ellevan.android.module.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.event.HomeSwitchMsg
import com.ellevan.android.module.accompany.SearchPlayerActivity
import com.ellevan.android.module.home.widget.HomeChatListTabView
import com.ellevan.android.module.voiceroom.ui.LiveRankListActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCreateActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.voicelist.VoiceTypeBean
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import org.greenrobot.eventbus.EventBus

class MainChatRoomFragment : IKBaseFragment() {

    @BindView(R.id.chat_navi_layout)
    lateinit var mChatNaviLayout: HomeChatListTabView

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.viewpager)
    lateinit var mViewPage: ViewPager2

    /**
     * The adapter is installed in initView before any data arrives, so the pager has zero pages
     * until loadInitData's reply fills mFragmentList.
     */
    private var mFragmentAdapter: FragmentAdapter? = null
    /**
     * One configured fragment per page: the adapter reads its size as the page count and uses each
     * entry only as a template for class and arguments.
     */
    private val mFragmentList = arrayListOf<Fragment>()

    protected var mImmersionBar: ImmersionBar? = null

    override fun attachLayoutRes(): Int = R.layout.fragment_main_chat_layout

    override fun initView(rootView: View) {

        onInitImmersionBar()

        mChatNaviLayout.setOnNaviListener(object : HomeChatListTabView.OnNaviListener {
            override fun onSelected(position: Int) {
                mViewPage.currentItem = position
            }
        })
        mChatNaviLayout.registerViewPage(mViewPage)

        mFragmentAdapter = FragmentAdapter(this)
        mViewPage.adapter = mFragmentAdapter
        // Keeps one page on each side of the visible one alive.
        mViewPage.offscreenPageLimit = 1

        loadInitData()
    }

    /**
     * Applies the status bar settings saved under TAG again whenever the fragment goes from hidden
     * to shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onInitImmersionBar()
        }
    }

    private fun loadInitData() {

        // The loading layout stays until the callback runs; a failed request shows the empty
        // layout and builds no pages, and nothing here retries.
        mMultiStateLayout.showLoadingLayout()

        val voiceTypeListParam = IApi.getVoiceTypeListParam()
        mRequest.excute(voiceTypeListParam) {
            if (it.hasException()) {
                mMultiStateLayout.showEmptyLayout()
            } else {
                mMultiStateLayout.showContentLayout()
                initViewPage(it.getData(voiceTypeListParam.tag))
            }
        }
    }

    /**
     * The two fixed tabs come first, then each server type whose id and name are both non-blank,
     * so titles in list and pages in mFragmentList stay index-aligned; e.g. types A(id 5), B(blank
     * name), C(id 7) give titles [推荐, 关注, A, C] and four pages, and a null tabList leaves only the
     * two fixed tabs.
     */
    private fun initViewPage(tabList: List<VoiceTypeBean>?) {
        var list = arrayListOf("推荐", "关注")
        mFragmentList.add(ChatVoiceListFragment.newInstance("1000", "推荐"))
        mFragmentList.add(ChatVoiceListFragment.newInstance("2000", "关注"))
        tabList?.forEach {
            if (!it.id.isNullOrBlank() && !it.name.isNullOrBlank()) {
                list.add(it.name)
                mFragmentList.add(ChatVoiceListFragment.newInstance(it.id, it.name))
            }
        }

        mFragmentAdapter?.notifyDataSetChanged()
        mChatNaviLayout.setNewTabData(list)
    }

    @OnClick(R.id.v_topbar_search, R.id.ll_voice_create_container, R.id.tv_to_accompany, R.id.v_topbar_rank)
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_voice_create_container -> { // 创建 - 语聊
                // Ignores a rapid second tap so two create checks are not started.
                if (ClickGestureUtils.isFastDoubleClick()) return
                requestChatLiveState()
            }
            R.id.tv_to_accompany -> { // 去陪玩
                // Navigation is left to whatever receives HomeSwitchMsg on EventBus, rather than
                // being done here.
                EventBus.getDefault().post(HomeSwitchMsg(1))
            }
            R.id.v_topbar_search -> { // 搜索
                context?.run {
                    startActivity(SearchPlayerActivity.getIntent(this))
                }
            }
            R.id.v_topbar_rank -> {
                if (!ClickGestureUtils.isFastDoubleClick() && context != null) {
                    LiveRankListActivity.openActivity(requireContext())
                }
            }
        }
    }

    /**
     * A loading dialog covers the server check for whether a room may be created. On error the
     * server's head message is shown as a toast and no screen opens; otherwise
     * VoiceLiveCreateActivity starts.
     */
    private fun requestChatLiveState() {
        showLoadingDialog()
        val checkIsCanCreateChat = IApi.checkIsCanCreateChat()
        mRequest.excute(checkIsCanCreateChat) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                startActivity(
                    Intent(
                        context,
                        VoiceLiveCreateActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * The builder chain is created and tagged once; later calls only restore the TAG configuration
     * and init it, so showing the fragment again does not rebuild it.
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
     * Creates a new instance of the fragment stored in mFragmentList, with a copy of its arguments.
     */
    private inner class FragmentAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return mFragmentList.size
        }

        /**
         * newInstance needs a public no-argument constructor on the template's class. The Bundle
         * copy keeps the page from sharing the template's bundle; e.g. position 2 becomes a
         * ChatVoiceListFragment built from the first valid server type's id and name.
         */
        override fun createFragment(position: Int): Fragment {
            val template = mFragmentList[position]
            return template.javaClass.newInstance().apply {
                arguments = template.arguments?.let { Bundle(it) }
            }
        }

    }
}
