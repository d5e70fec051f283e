/*
 * Shows two order lists in a swipeable pager with a two-tab bar above it. initView builds two
 * OrderListFragment instances with arguments 1 and 2 and gives them to a FragmentStateAdapter. A
 * swipe reaches onSwitchNavi through the page-change callback, and a tab tap sets the pager's
 * current item and calls it directly. Either way, onSwitchNavi restyles the tabs so only the
 * selected one is highlighted.
 */
package com.ellevan.android.module.order.ui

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
import com.ellevan.base.ui.core.IKBaseActivity

class OrderListActivity : IKBaseActivity() {

    //顶部导航
    @BindView(R.id.tv_topbar_invite)
    lateinit var mTopbarInviteTv: TextView
    @BindView(R.id.v_topbar_invite)
    lateinit var mTopbarInviteView: View
    @BindView(R.id.tv_topbar_recived)
    lateinit var mTopbarReciviedTv: TextView
    @BindView(R.id.v_topbar_recived)
    lateinit var mTopbarReciviedView: View

    //viewpager
    @BindView(R.id.viewpage)
    lateinit var mViewPager: ViewPager2
    /**
     * Built once in initView; index 0 holds the fragment for argument 1 and index 1 the one for
     * argument 2.
     */
    private lateinit var mFragmentList: List<Fragment>


    override fun initView() {
        initImmersionBar()
        findViewById<View>(R.id.iv_left_back).setOnClickListener {
            finish()
        }

        //初始化导航栏
        mFragmentList = listOf(OrderListFragment.newInstance(1), OrderListFragment.newInstance(2))
        val adapter = FragmentAdapter(this, mFragmentList)
        mViewPager.adapter = adapter
        // Page 0 maps to the invite tab style, and any other position maps to the received style.
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onSwitchNavi(position == 0)
            }
        })
        // With only two pages, a limit of 2 keeps both fragments created, so switching tabs does
        // not rebuild either list.
        mViewPager.offscreenPageLimit = 2 //预加载fragment
    }

    @OnClick(R.id.tv_topbar_invite, R.id.tv_topbar_recived)
    fun onClick(view: View?) {
        // The direct onSwitchNavi call restyles the tabs at once, even if the tapped page is
        // already current.
        when (view?.id) {
            R.id.tv_topbar_invite -> {
                mViewPager.currentItem = 0
                onSwitchNavi(true)
            }
            R.id.tv_topbar_recived -> {
                mViewPager.currentItem = 1
                onSwitchNavi(false)
            }
        }
    }

    //viewpager2 adapter
    private class FragmentAdapter(fragmentActivity: FragmentActivity, private val fragmentList: List<Fragment>) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = fragmentList.size
        /**
         * Returns the prebuilt instance for the position instead of creating a new one, so only
         * positions 0 and 1 are valid.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }


    /**
     * 切换页面
     */
    private fun onSwitchNavi(isInvite: Boolean) {
        // The tabs are mutually exclusive: the selected one gets color_BA4AFF and a visible
        // underline, the other gets color_666666 and an INVISIBLE underline, which still keeps its
        // layout space.
        if (isInvite) {
            mTopbarInviteTv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            mTopbarReciviedTv.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            mTopbarInviteView.visibility = View.VISIBLE
            mTopbarReciviedView.visibility = View.INVISIBLE
        } else {
            mTopbarReciviedTv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            mTopbarInviteTv.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            mTopbarInviteView.visibility = View.INVISIBLE
            mTopbarReciviedView.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * No extras are needed, because the pages are fixed in initView.
         */
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, OrderListActivity::class.java)
            return intent
        }
    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_list_layout
    }

}
