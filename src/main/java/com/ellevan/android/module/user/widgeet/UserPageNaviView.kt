/*
 * Builds a horizontal row of text tabs and highlights one of them. Each constructor inflates the
 * same host layout and keeps its tab container. setNewTabData rebuilds one cell per title and
 * highlights the first, while setCurrentItem only restyles the existing cells. A tap restyles the
 * row and then notifies the listener, but selecting in code never notifies it. Tabs must be set
 * before setCurrentItem has anything to style.
 */
package com.ellevan.android.module.user.widgeet

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellevan.android.R

class UserPageNaviView : FrameLayout {

    constructor(context: Context) : super(context) {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // attachToRoot is false, so the MATCH_PARENT params below are the ones used when the view
        // is added.
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
        mNaviTabContainer = rootView.findViewById(R.id.ll_navi_tab_container)
        addView(rootView, lp)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
        mNaviTabContainer = rootView.findViewById(R.id.ll_navi_tab_container)
        addView(rootView, lp)
    }

    constructor(context: Context, attrs: AttributeSet?, defType: Int) : super(context, attrs, defType) {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
        mNaviTabContainer = rootView.findViewById(R.id.ll_navi_tab_container)
        addView(rootView, lp)
    }

    interface OnNaviListener {
        /**
         * 切换回调
         *
         * @param position 当前位置
         */
        fun onSelected(position: Int)
    }

    /**
     * Optional; when it is null, taps only restyle the tabs.
     */
    private var mOnNaviListener: OnNaviListener? = null
    private val mNaviTabContainer: LinearLayout

    /**
     * Replaces all tabs and highlights index 0 without calling the listener. An empty list leaves
     * no tabs and nothing to style.
     */
    fun setNewTabData(tabList: List<String>) {
        setUp(tabList)
        onSelected(0)
    }

    fun setOnNaviListener(l: OnNaviListener?) {
        mOnNaviListener = l
    }

    /**
     * A position outside 0 until the tab count leaves every tab in the unselected style.
     */
    fun setCurrentItem(position: Int) {
        onSelected(position)
    }

    /**
     * 创建Tab布局
     */
    private fun setUp(tabList: List<String>) {
        mNaviTabContainer.removeAllViews()
        tabList.forEachIndexed { index, item ->
            val rootView = LayoutInflater.from(context).inflate(R.layout.item_user_home_nvai_cell_layout, mNaviTabContainer, false)
            val naviTv = rootView.findViewById<TextView>(R.id.tv_navi_text)
            naviTv.text = item
            // Each click captures its own index. The row is restyled before the listener runs.
            rootView.setOnClickListener { onSelected(index); mOnNaviListener?.onSelected(index); }
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mNaviTabContainer.addView(rootView, lp)
        }
    }

    /**
     * 重置所有标签样式
     */
    private fun onSelected(position: Int) {
        // Walks every child. The tab at position gets 16sp bold dark text and a visible indicator.
        // All others get 14sp regular lighter text and an INVISIBLE indicator, which still keeps
        // its space in the layout.
        for (i in 0 until mNaviTabContainer.childCount) {
            val tabLayout = mNaviTabContainer.getChildAt(i)
            val naviTv = tabLayout.findViewById<TextView>(R.id.tv_navi_text)
            val naviIndicate = tabLayout.findViewById<View>(R.id.v_navi_indicator)
            if (position == i) {
                naviTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                naviTv.textSize = 16f
                naviTv.typeface = Typeface.DEFAULT_BOLD
                naviIndicate.visibility = View.VISIBLE
            } else {
                naviTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                naviTv.textSize = 14f
                naviTv.typeface = Typeface.DEFAULT
                naviIndicate.visibility = View.INVISIBLE
            }
        }
    }

}
