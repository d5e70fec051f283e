/*
 * Builds a four-tab bottom bar (home, community, message, mine) that tracks the current tab, swaps
 * the icon and label colour of the selected one, and shows one unread badge on the message tab.
 * Every selection, including setCurrentTab, goes through onClick on the tab's hit view. onClick
 * ignores the tab that is already current; otherwise it stores the new tab, restyles all tabs and
 * notifies the listener. The badge shows the sum of the IM and system counts, which are set
 * separately. The icon lists and the view lists share the index order 0 to 3, which matches the
 * TabType order.
 */
package com.ellevan.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellevan.android.R

class HomeBottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mOnTabSelectedListener: OnTabSelectedListener? = null

    /**
     * Entry i must belong to the same tab as entry i of mTabIvList and mTabTvList, and to the
     * index onTabStateChanged receives.
     */
    private val mTabNormalImgIcons = arrayListOf(
        R.drawable.ic_main_tab_home_normail,
        R.drawable.ic_main_tab_community_normal,
        R.drawable.ic_main_tab_message_normal,
        R.drawable.ic_main_tab_mine_normal
    )

    private val mTabSelectedImgIcons = arrayListOf(
        R.drawable.ic_main_tab_home_selected,
        R.drawable.ic_main_tab_community_selected,
        R.drawable.ic_main_tab_message_selected,
        R.drawable.ic_main_tab_mine_selected
    )

    private val mTabIvList = ArrayList<ImageView>(4)
    private val mTabTvList = ArrayList<TextView>(4)
    private lateinit var mMessageCountTv: TextView

    /**
     * Kept apart so each setter replaces only its own share of the badge total.
     */
    private var mImMsgCount = 0L
    private var mSystemMsgCount = 0L

    /**
     * Starts at HOME to match the styling applied in init, so a first tap on home does not notify
     * the listener.
     */
    private var mCurrentTabType: TabType = TabType.HOME

    init {
        LayoutInflater.from(context).inflate(R.layout.include_home_bottom_tab_layout, this, true)
        mMessageCountTv = findViewById(R.id.tv_message_count)
        mTabIvList.add(findViewById(R.id.iv_tab_home))
        mTabIvList.add(findViewById(R.id.iv_tab_community))
        mTabIvList.add(findViewById(R.id.iv_tab_message))
        mTabIvList.add(findViewById(R.id.iv_tab_mine))
        mTabTvList.add(findViewById(R.id.tv_tab_home))
        mTabTvList.add(findViewById(R.id.tv_tab_community))
        mTabTvList.add(findViewById(R.id.tv_tab_message))
        mTabTvList.add(findViewById(R.id.tv_tab_mine))
        findViewById<View>(R.id.v_tab_home).setOnClickListener(this)
        findViewById<View>(R.id.v_tab_community).setOnClickListener(this)
        findViewById<View>(R.id.v_tab_message).setOnClickListener(this)
        findViewById<View>(R.id.v_tab_mine).setOnClickListener(this)
        // Styles home as selected without notifying, since no listener can have been set yet.
        onTabStateChanged(0)
    }

    fun setMessageCount(imMsgCount: Long) {
        mImMsgCount = imMsgCount
        onUpdateMessageCount()
    }

    fun setSystemCount(systemCount: Long) {
        mSystemMsgCount = systemCount
        onUpdateMessageCount()
    }

    private fun onUpdateMessageCount() {
        val count = mImMsgCount + mSystemMsgCount
        // Totals above 99 are capped in the text: 60 IM plus 45 system gives 105, shown as "99+";
        // a total of exactly 99 shows "99".
        val messageCount = if (count > 99) {
            "99+"
        } else {
            count.toString()
        }
        // A total of zero or below hides the badge.
        if (count > 0) {
            mMessageCountTv.text = messageCount
            mMessageCountTv.visibility = VISIBLE
        } else {
            mMessageCountTv.visibility = GONE
        }
    }

    fun setOnTabSelectedListener(l: OnTabSelectedListener?) {
        mOnTabSelectedListener = l
    }

    /**
     * Uses performClick so programmatic selection shares onClick's path; choosing the current tab
     * does nothing and does not notify, and null falls back to home.
     */
    fun setCurrentTab(tab: TabType?) {
        when (tab) {
            TabType.HOME -> findViewById<View>(R.id.v_tab_home).performClick()
            TabType.COMMUNITY -> findViewById<View>(R.id.v_tab_community).performClick()
            TabType.MESSAGE -> findViewById<View>(R.id.v_tab_message).performClick()
            TabType.MINE -> findViewById<View>(R.id.v_tab_mine).performClick()
            else -> findViewById<View>(R.id.v_tab_home).performClick()
        }
    }

    enum class TabType {
        HOME, COMMUNITY, MESSAGE, MINE
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.v_tab_home -> {
                // The guard keeps repeated taps on the current tab from restyling the tabs again
                // or re-notifying the listener.
                if (mCurrentTabType != TabType.HOME) {
                    mCurrentTabType = TabType.HOME
                    onTabStateChanged(0)
                    mOnTabSelectedListener?.onSelected(TabType.HOME)
                }
            }
            R.id.v_tab_community -> {
                if (mCurrentTabType != TabType.COMMUNITY) {
                    mCurrentTabType = TabType.COMMUNITY
                    onTabStateChanged(1)
                    mOnTabSelectedListener?.onSelected(TabType.COMMUNITY)
                }
            }
            R.id.v_tab_message -> {
                if (mCurrentTabType != TabType.MESSAGE) {
                    mCurrentTabType = TabType.MESSAGE
                    onTabStateChanged(2)
                    mOnTabSelectedListener?.onSelected(TabType.MESSAGE)
                }
            }
            R.id.v_tab_mine -> {
                if (mCurrentTabType != TabType.MINE) {
                    mCurrentTabType = TabType.MINE
                    onTabStateChanged(3)
                    mOnTabSelectedListener?.onSelected(TabType.MINE)
                }
            }
        }
    }

    private fun onTabStateChanged(index: Int) {
        // Repaints every tab so the previous selection is reset to normal; an index outside 0..3
        // leaves all four tabs in the normal style.
        repeat(mTabIvList.size) {
            if (it == index) {
                mTabIvList[it].setImageResource(mTabSelectedImgIcons[it])
                mTabTvList[it].setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            } else {
                mTabIvList[it].setImageResource(mTabNormalImgIcons[it])
                mTabTvList[it].setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            }
        }
    }

    interface OnTabSelectedListener {
        fun onSelected(type: TabType)
    }
}
