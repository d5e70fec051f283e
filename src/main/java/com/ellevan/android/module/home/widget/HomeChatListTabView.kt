/*
 * Shows a horizontally scrolling row of text tabs and keeps it in sync with an optional
 * ViewPager2. setNewTabData rebuilds one inflated cell per title and highlights the first.
 * onSelected restyles every cell, so exactly the chosen index looks selected. Taps, setCurrentItem
 * and the pager's page-selected callback all lead to onSelected. Only a tap also notifies the
 * OnNaviListener. While the pager scrolls, scrollToCurrentTab moves this view so the tab being
 * scrolled toward stays near the middle.
 */
package com.ellevan.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ellevan.android.R
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class HomeChatListTabView : HorizontalScrollView {

  /**
   * Holds the tab cells in order, so a child's index is its tab position. Every method that styles
   * or measures a tab looks it up here by that index.
   */
  private val mNaviTabContainer: LinearLayout

  private var mViewPager: ViewPager2? = null

  private var mOnNaviListener: OnNaviListener? = null

  constructor(context: Context) : super(context) {
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val naviView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
    mNaviTabContainer = naviView.findViewById(R.id.ll_navi_tab_container)
    addView(naviView, layoutParams)
    // Each constructor does the same inflation, so mNaviTabContainer is set on every path. A zero
    // scrollbar size hides the horizontal scrollbar.
    scrollBarSize = 0
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val naviView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
    mNaviTabContainer = naviView.findViewById(R.id.ll_navi_tab_container)
    addView(naviView, layoutParams)
    scrollBarSize = 0
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val naviView = LayoutInflater.from(context).inflate(R.layout.include_user_home_navi_layout, this, false)
    mNaviTabContainer = naviView.findViewById(R.id.ll_navi_tab_container)
    addView(naviView, layoutParams)
    scrollBarSize = 0
  }

  /**
   * Rebuilds all cells and then highlights index 0. With an empty list the highlight loop runs
   * zero times.
   */
  fun setNewTabData(tabList: List<String?>) {
    setUp(tabList)
    onSelected(0)
  }

  fun setOnNaviListener(l: OnNaviListener?) {
    mOnNaviListener = l
  }

  fun setCurrentItem(position: Int) {
    onSelected(position)
  }

  /**
   * Removes the callback from any earlier pager before attaching to the new one. Without this, an
   * old pager would keep scrolling and restyling these tabs.
   */
  fun registerViewPage(viewPage: ViewPager2) {
    mViewPager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)
    this.mViewPager = viewPage
    viewPage.registerOnPageChangeCallback(mOnPageChangeCallback)
  }

  private fun setUp(list: List<String?>) {
    mNaviTabContainer.removeAllViews()

    val size = list.size
    for (i in 0 until size) {
      val naviString = list[i]
      val cellView = LayoutInflater.from(context).inflate(R.layout.item_home_chat_list_navi_cell_layout, mNaviTabContainer, false)
      val cellTv = cellView.findViewById<TextView>(R.id.tv_navi_text)
      cellTv.text = naviString
      // A tap restyles the tabs before telling the listener. Selection driven from code or the
      // pager never calls the listener.
      cellView.setOnClickListener {
        onSelected(i)
        mOnNaviListener?.onSelected(i)
      }

      // Cells wrap their text width, so the tabs can differ in width, and they fill the row's
      // height.
      val cellLayout = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
      mNaviTabContainer.addView(cellView, cellLayout)
    }
  }

  private val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      scrollToCurrentTab(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
      // Only restyles the tabs and does not call mOnNaviListener. A tap that the listener forwards
      // to the pager therefore does not echo back as a second tap event.
      setCurrentItem(position)
    }
  }

  /**
   * Turns the pager's scroll progress into a horizontal scroll of this view.
   */
  private fun scrollToCurrentTab(position: Int, positionOffset: Float) {
    if (mNaviTabContainer.childCount <= 0) return

    val view = mNaviTabContainer.getChildAt(position)
    val width = view.width
    // Example: tab left = 700, width = 100, positionOffset = 0.5 gives offsetWidth = 50 and
    // offsetX = 750. The view is 1000 wide with paddingLeft 0, so 1000/2 - 0 - 100/2 = 450 is
    // subtracted, and the view scrolls to 300.
    val offsetWidth = (positionOffset * width).toInt()
    var offsetX = view.left + offsetWidth

    // 特殊处理：第一个item不偏移，其余item换算到中间
    if (position == 0) {
      // 首个
      offsetX = 0;
    } else if (position > 0 || offsetWidth > 0) {
      offsetX -= this.width / 2 - paddingLeft - (width / 2)
    }

    // 滚动到计算出的位置
    scrollTo(offsetX, 0)
  }

  /**
   * Walks every cell and applies either the selected or the unselected text, primary and secondary
   * colours. Any stale highlight is cleared. An index outside the range leaves every tab
   * unselected.
   */
  private fun onSelected(selectedPosition: Int) {
    val childCount = mNaviTabContainer.childCount
    for (i in 0 until childCount) {
      val cell = mNaviTabContainer.getChildAt(i)
      val textView = cell.findViewById<PUIRoundTextView>(R.id.tv_navi_text)
      if (selectedPosition == i) {
        // 此时item被选中
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        textView.setPrimaryColor(ContextCompat.getColor(context, R.color.color_84A3F9))
        textView.setSecondaryColor(ContextCompat.getColor(context, R.color.color_ED7EF7))
      } else {
        // 此时item未被选中
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        textView.setPrimaryColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        textView.setSecondaryColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
      }
    }
  }

  interface OnNaviListener {
    fun onSelected(position: Int)
  }
}
