/*
 * Shows the user's wallet and tickets as two swipeable pages under a custom top bar, and both
 * pages are fed from one wallet request. initView builds the two UserWalletFragment pages and
 * wires the pager so that swipes and top-bar taps keep the tab colours in step. It then starts the
 * request behind a loading state, and onResume repeats it. Each successful reply is handed to
 * every page, while a failed one leaves the pages as they were and shows the empty state. It also
 * asks IKGlobalConfig to load the income-rate config when none is held yet.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.user.fragment.UserWalletFragment
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

/**
 * 用户金币和钱包
 */
class WalletActivity : IKBaseActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, WalletActivity::class.java)
        }
    }

    @BindView(R.id.v_status_bar) lateinit var mStatusBar: View
    @BindView(R.id.multistates_layout) lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.tv_topbar_wallet) lateinit var mTopbarWalletTv: TextView
    @BindView(R.id.tv_topbar_tickets) lateinit var mTopbarTicketsTv: TextView
    @BindView(R.id.viewpage) lateinit var mViewPager: ViewPager2

    private lateinit var mFragmentList: List<UserWalletFragment>

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_wallet_layout
    }

    override fun initView() {
        transparentStatusBar(mStatusBar)

        findViewById<View>(R.id.iv_left_back).setOnClickListener {
            finish()
        }

        // These instances are built once, or taken from the pages the pager restored, and returned
        // as they are by createFragment. Page 0 is the
        // wallet and page 1 is the tickets; onSwitchNavi relies on this order.
        mFragmentList = listOf(
            supportFragmentManager.findFragmentByTag("f0") as? UserWalletFragment ?: UserWalletFragment.newInstance(0),
            supportFragmentManager.findFragmentByTag("f1") as? UserWalletFragment ?: UserWalletFragment.newInstance(1)
        )
        // The adapter hands back these same instances, so the pages the pager shows are the ones
        // that updateWalletData writes to.
        val adapter = FragmentAdapter(this, mFragmentList)
        mViewPager.adapter = adapter
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Also fires on swipes, so the tab colours follow the page even without a top-bar
                // tap.
                onSwitchNavi(position == 0)
            }
        })
        // With only two pages, this keeps both pages created while either one is shown.
        mViewPager.offscreenPageLimit = 2
        mMultiStateLayout.showLoadingLayout()
        updateWalletData()

        if (IKGlobalConfig.incomeRateConfig == null) {
            IKGlobalConfig.updateIncomeRateConfig()
        }
    }

    @OnClick(R.id.tv_topbar_wallet, R.id.tv_topbar_tickets, R.id.tv_topbar_record)
    fun onClick(view: View?) {
        // Taps that come too quickly after the last one are ignored for all three buttons.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        when (view?.id) {
            R.id.tv_topbar_wallet -> {
                mViewPager.currentItem = 0
                onSwitchNavi(true)
            }
            R.id.tv_topbar_tickets -> {

                mViewPager.currentItem = 1
                onSwitchNavi(false)
            }
            R.id.tv_topbar_record -> {
                ScoreLogListActivity.openCoinListActivity(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after initView, so on first open the wallet is requested a second time;
        // every later return to this screen refreshes it.
        updateWalletData()
    }

    fun updateWalletData() {
        val json = UserApi.createUserWalletParam()
        mRequest.excute(json) {
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()

            // The reply is looked up by the request's tag, and a null result is still passed on to
            // each page.
            val walletBean = it.getData(json.tag) as UserWealthBean?
            for (frg in mFragmentList) {
                frg.setWalletData(walletBean)
            }
        }
    }

    /**
     * The chosen tab gets color_FFFFFF and the other gets color_p70_FFFFFF; true means the wallet
     * tab on page 0.
     */
    private fun onSwitchNavi(isWallet: Boolean) {
        if (isWallet) {
            mTopbarTicketsTv.setTextColor(ContextCompat.getColor(this, R.color.color_p70_FFFFFF))
            mTopbarWalletTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
        } else {
            mTopbarWalletTv.setTextColor(ContextCompat.getColor(this, R.color.color_p70_FFFFFF))
            mTopbarTicketsTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
        }
    }

    private class FragmentAdapter(fragmentActivity: FragmentActivity, private val fragmentList: List<Fragment>)   :FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return fragmentList.size
        }

        /**
         * Positions 0 and 1 map straight to mFragmentList, so the page count and order follow that
         * list.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }
}
