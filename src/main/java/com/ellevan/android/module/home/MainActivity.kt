/*
 * Hosts four tab fragments, one tag each; each fragment is created the first time its tab is
 * chosen and after that only hidden or shown, so it keeps its state. initView wires the tab bar
 * and the IM conversation listener, then shows the splash cover for SPLASH_TIME before calling
 * onMainPageStart, or calls it at once. onMainPageStart selects the tab named in the intent,
 * checks for an update and loads both unread counts. The IM count comes from the listener or a
 * single fetch; the system count is reloaded on each SystemUnreadMsg event. onNewIntent reuses the
 * running page to switch tabs.
 */
package com.ellevan.android.module.home

import android.content.Context
import android.content.Intent
import android.view.View

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.SystemUnreadMsg
import com.ellevan.android.module.home.contract.MainContract
import com.ellevan.android.module.home.fragment.HomeFragment
import com.ellevan.android.module.home.fragment.MainCommunityFragment
import com.ellevan.android.module.home.fragment.MainMessageFragment
import com.ellevan.android.module.home.fragment.MainMineFragment
import com.ellevan.android.module.home.widget.HomeBottomTabLayout
import com.ellevan.android.module.im.entity.SystemUnreadMsgBean
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.update.VersionUpdateDialog
import com.ellevan.base.utils.IKCache
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

import org.greenrobot.eventbus.Subscribe

/**
 * 主页: the four bottom tabs (home, community, message, mine), each a fragment created once and
 * then shown or hidden. The message tab's badge adds the IM unread total and the system unread
 * count.
 */
class MainActivity : IKBaseMvpActivity<MainContract.Presenter>(), MainContract.IView {

    companion object {
        private const val KEY_SHOW_SPLASH = "key_show_splash"
        private const val KEY_PAGE_INDEX = "key_page_index"
        /**
         * Milliseconds the splash cover stays up before onMainPageStart runs.
         */
        private const val SPLASH_TIME = 1500L

        /** Fragment tags, in tab order: index 0 home, 1 community, 2 message, 3 mine. */
        private val TAGS = arrayOf("tag_main_home", "tag_main_community", "tag_main_message", "tag_main_mine")

        /**
         * showSplash keeps the splash cover over the page for a moment before the page starts.
         */
        fun getIntent(context: Context, showSplash: Boolean): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(KEY_SHOW_SPLASH, showSplash)
            return intent
        }

        /**
         * Opens the main page on tab index (0..3); a running main page is brought back and switched.
         */
        fun getIntentByPageIndex(context: Context, index: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(KEY_PAGE_INDEX, index)
            // CLEAR_TOP together with SINGLE_TOP finishes any activities above a running
            // MainActivity and delivers the intent to its onNewIntent instead of creating a new
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.tab_layout)
    lateinit var mBtmTabLayout: HomeBottomTabLayout

    @BindView(R.id.fl_splash)
    lateinit var mSplashContainer: View

    /**
     * Tag of the fragment now shown. It is null until the first switch, so the first
     * onSwitchFragment call always goes through.
     */
    private var mCurrentFragmentTag: String? = null

    /**
     * Held in a field so that onDestroy removes the same instance that initView added.
     */
    private val mConversationListener = object : V2TIMConversationListener() {
        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            mBtmTabLayout.setMessageCount(totalUnreadCount)
        }
    }

    override fun attachPresenter(): MainContract.Presenter {
        return MainContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_main_layout
    }

    override fun initView() {
        registerEventBus()
        transparentStatusBar(mStatusBarV)
        mBtmTabLayout.setOnTabSelectedListener(object : HomeBottomTabLayout.OnTabSelectedListener {
            override fun onSelected(type: HomeBottomTabLayout.TabType) {
                // Relies on TabType's declaration order matching TAGS: ordinal 0 maps to the home
                // tag and ordinal 3 to the mine tag.
                onSwitchFragment(TAGS[type.ordinal])
            }
        })
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener)
        if (intent.getBooleanExtra(KEY_SHOW_SPLASH, false)) {
            mSplashContainer.visibility = View.VISIBLE
            mSplashContainer.postDelayed({ onMainPageStart() }, SPLASH_TIME)
        } else {
            onMainPageStart()
        }
    }

    override fun onMainPageStart() {
        mSplashContainer.visibility = View.GONE
        // Without KEY_PAGE_INDEX the page opens on tab 0, home.
        onSelectPage(intent.getIntExtra(KEY_PAGE_INDEX, 0))
        onCheckVersionUpdate()
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(total: Long?) {
                // A null total shows as 0. onError leaves the badge unchanged.
                mBtmTabLayout.setMessageCount(total ?: 0L)
            }

            override fun onError(code: Int, desc: String?) {}
        })
        loadSystemUnreadCount()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // setIntent makes later reads of intent, including a splash-delayed onMainPageStart, see
        // the new extras.
        setIntent(intent)
        // An intent without the page extra, such as one built by getIntent, leaves the current tab
        // as it is.
        if (intent.hasExtra(KEY_PAGE_INDEX)) onSelectPage(intent.getIntExtra(KEY_PAGE_INDEX, 0))
    }

    /**
     * The tab bar follows too; it calls back only when its tab changes, and switching to the
     * fragment already shown does nothing.
     */
    private fun onSelectPage(index: Int) {
        // Out-of-range indices are clamped: -1 opens home and 7 opens mine.
        val page = index.coerceIn(0, TAGS.size - 1)
        onSwitchFragment(TAGS[page])
        mBtmTabLayout.setCurrentTab(HomeBottomTabLayout.TabType.values()[page])
    }

    override fun onSwitchFragment(fTag: String) {
        if (mCurrentFragmentTag == fTag) {
            return
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Every fragment the manager holds is hidden, not only the previous tab's, so only the
        // chosen fragment ends up visible.
        for (f in fm.fragments) {
            ft.hide(f)
        }
        var fragment = fm.findFragmentByTag(fTag)
        if (fragment == null) {
            // Any tag other than the community, message or mine tag yields HomeFragment.
            fragment = when (fTag) {
                TAGS[1] -> MainCommunityFragment()
                TAGS[2] -> MainMessageFragment()
                TAGS[3] -> MainMineFragment()
                else -> HomeFragment()
            }
            ft.add(R.id.fl_content, fragment, fTag)
        } else {
            ft.show(fragment)
        }
        // commitAllowingStateLoss lets a switch go through after state has been saved, for example
        // from the delayed splash callback. If the activity is later restored, that switch may be
        // lost.
        ft.commitAllowingStateLoss()
        mCurrentFragmentTag = fTag
    }

    /**
     * Offers a version newer than the installed code 12 that has a download address, unless the
     * user ticked "ignore" for it in an earlier prompt (VersionUpdateDialog keeps those codes as a
     * JSON list); a forced update is always offered.
     */
    override fun onCheckVersionUpdate() {
        val config = ConfigModel.getInitData()
        // A missing or non-numeric android_version counts as 0, which is not above 12, so no
        // dialog is shown.
        val newVersionCode = config.android_version?.toIntOrNull() ?: 0
        val downloadUrl = config.android_download_url
        if (newVersionCode <= 12 || downloadUrl.isNullOrBlank()) {
            return
        }
        val isForce = config.is_force_upgrade == 1
        // A stored "[13, 14]" is trimmed to "13, 14", split and parsed to [13, 14]. Pieces that
        // fail to parse are dropped, and no stored value gives an empty list.
        val ignored = IKCache.getString("key_cache_version_update_ignore")
            ?.trim('[', ']')?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
        if (!isForce && ignored.contains(newVersionCode)) {
            return
        }
        showDialogSafely(VersionUpdateDialog(this, newVersionCode, isForce, config.android_app_update_des, downloadUrl))
    }

    private fun loadSystemUnreadCount() {
        val param = IApi.createSystemUnreadMessageParam()
        mRequest.excute(param) { response ->
            val bean: SystemUnreadMsgBean? = response.getData(param.tag)
            // On a failed request the system badge keeps its last value; a missing count shows as
            // 0.
            if (!response.hasException()) mBtmTabLayout.setSystemCount(bean?.count ?: 0L)
        }
    }

    @Subscribe
    fun onSystemUnreadMsg(msg: SystemUnreadMsg) {
        // The count is fetched again from the server rather than adjusted locally.
        loadSystemUnreadCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView, so the IM conversation manager no longer calls
        // into this activity.
        V2TIMManager.getConversationManager().removeConversationListener(mConversationListener)
    }
}
