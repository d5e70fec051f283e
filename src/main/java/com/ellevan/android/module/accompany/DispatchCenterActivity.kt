/*
 * Shows two list screens in a ViewPager2, with a two-tab header whose title colors and indicator
 * views follow the selected page. Tapping either tab container sets the pager's current item and
 * restyles the header directly. Swiping reaches the same styling through a page-change callback,
 * so both paths end in onSwitchNavi. The fragment list is built once in initView and handed to a
 * private FragmentStateAdapter that returns those instances by position.
 */
package com.ellevan.android.module.accompany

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
import com.ellevan.android.module.accompany.fragment.DispatchListFragment
import com.ellevan.android.module.accompany.fragment.LiveDispatchListFragment
import com.ellevan.base.ui.core.IKBaseActivity

class DispatchCenterActivity : IKBaseActivity() {

    @BindView(R.id.viewpage)
    lateinit var mViewPager: ViewPager2

    @BindView(R.id.v_dispatch_indicator)
    lateinit var mDispatchIndicator: View

    @BindView(R.id.v_party_indicator)
    lateinit var mPartyIndicator: View

    @BindView(R.id.tv_dispatch_title)
    lateinit var mDispatchTitleTv: TextView

    @BindView(R.id.tv_party_title)
    lateinit var mPartyTitleTv: TextView

    private lateinit var mFragmentList: List<Fragment>

    companion object {
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, DispatchCenterActivity::class.java)
            return intent
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_dispatch_center_layout

    override fun initView() {
        initImmersionBar(R.color.color_FFFFFF)

        findViewById<View>(R.id.iv_left_back).setOnClickListener {
            finish()
        }

        // Position 0 is the dispatch list and position 1 the live list; onClick and onSwitchNavi
        // rely on this order and on there being exactly these two pages.
        mFragmentList = listOf(
            DispatchListFragment.newInstance(1),
            LiveDispatchListFragment.newInstance()
        )
        val adapter = FragmentAdapter(this, mFragmentList)

        mViewPager.adapter = adapter

        // Keeps the header in step when the user swipes instead of tapping a tab.
        mViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onSwitchNavi(position)
            }
        })
        // With only two pages, a limit of 2 keeps both pages created, so switching tabs does not
        // rebuild the other fragment.
        mViewPager.offscreenPageLimit = 2
    }

    @OnClick(
        R.id.fl_dispatch_container, R.id.fl_party_container
    )
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_dispatch_container -> {
                mViewPager.currentItem = 0
                // The header is also styled here; if the callback fires for the same page as well,
                // it applies the same colors again with no further effect.
                onSwitchNavi(0)
            }
            R.id.fl_party_container -> {
                mViewPager.currentItem = 1
                onSwitchNavi(1)
            }
        }
    }

    /**
     * Any index other than 0 selects the second tab, so both 1 and any larger value highlight the
     * party title.
     */
    private fun onSwitchNavi(index: Int) {
        if (index == 0) {
            mDispatchTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            mDispatchIndicator.visibility = View.VISIBLE
            mPartyTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            mPartyIndicator.visibility = View.INVISIBLE
        } else {
            mPartyTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            mPartyIndicator.visibility = View.VISIBLE
            mDispatchTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            mDispatchIndicator.visibility = View.INVISIBLE
        }

    }

    private class FragmentAdapter(
        fragmentActivity: FragmentActivity,
        private val fragmentList: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = fragmentList.size

        /**
         * Hands back the instance built in initView for this position, so position must be 0 or 1.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }

    }
}
