/*
 * Implements a paging banner view: a ViewPager2 that hosts a RecyclerView, plus a row of
 * indicators that sits over or under the pages, with optional auto-play and page transformers.
 * initAttrs reads the XML attributes once. init then builds the pager, the transformer and the
 * indicator, and posts the padding and first auto-play step so they run after layout. Data lives
 * in the nested Adapter, which in unlimited mode reports Int.MAX_VALUE items and maps each
 * absolute position back to the data with modulo. Every data change made through the banner
 * rebuilds the indicators, resets the page index and restarts the auto-play timer, which is a
 * self-rescheduling Runnable gated by a visibility flag and paused during touches.
 */
package com.sydato.uikit.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.sydato.uikit.R
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.banner.indicator.PUIBannerIndicator
import com.sydato.uikit.banner.interfacee.IViewHolder
import com.sydato.uikit.banner.transformer.PUIBannerTransitionEffect
import com.sydato.uikit.banner.transformer.ScaleInTransformer
import com.sydato.uikit.layout.PUIRelativeLayout
import com.sydato.uikit.utils.PUIDisplayHelper

import java.lang.ref.WeakReference

/**
 * 广告轮播栏
 */
open class PUIBanner<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PUIRelativeLayout(context, attrs, defStyleAttr) {

    private val TAG = "PUIBanner"
    /**
     * The single instance is both posted and removed by startAutoPlay and stopAutoPlay, so
     * removeCallbacks can always find it; each start removes it before posting it again.
     */
    private val mAutoPlayTask = AutoPlayTask(this) //自动播放的轮播事务


    /**
     * The initial true is replaced in initAttrs by the attribute value (default false) and forced
     * to true when auto-play is on; setUpAdapter copies it into the adapter.
     */
    private var mIsUnlimitedCycle: Boolean = true
    private var mBannerTransitionEffect: PUIBannerTransitionEffect = PUIBannerTransitionEffect.DEFAULT
    private var mIsAutoPlay: Boolean = false
    private var mAutoPlayInteval: Long = 0L
    /**
     * Only onVisibilityChanged sets this; while it is false startAutoPlay schedules nothing, so
     * auto-play begins only after a visibility change reports the banner as visible.
     */
    private var mVisibility: Boolean = false
    /**
     * Width divided by height; 0 turns off the fixed-ratio pass in onMeasure.
     */
    private var mViewAspectRatio: Float = 0f
    private var mPUIBannerIndicator: PUIBannerIndicator? = null
    private lateinit var mViewPager2: ViewPager2
    private var mIndicatorCellSpace: Int = 0
    private var mIndicatorStyle: Int = 0
    private var mIndicatorHorizontalMargin: Int = 0
    private var mIndicatorVerticalMargin: Int = 0
    private var mIndicatorNumberTextColor: Int = 0
    private var mIndicatorNumberTextSize: Int = 0
    private var mIndicatorNumberBackgroundColor: Int = 0
    private var mIndicatorNormalDrawable: Drawable? = null
    private var mIndicatorSelectedDrawable: Drawable? = null
    private var mIndicatorBackgroundDrawable: Drawable? = null
    private var mIndicatorLayoutGravity: Int = CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_CENTER
    private var onViewVisibilityListener: OnViewVisibilityListener? = null
    private var mIndicatorLayoutStrategy: Int = CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_PARENT_BOTTOM
    private var mIndicatorContainerLl: LinearLayout? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: Adapter<T>? = null

    private val mCompositePageTransformer = CompositePageTransformer() //页面切换效果的组合变换

    /**
     * Absolute pager position selected last, -1 before the first selection; it tells one-step
     * moves apart from jumps.
     */
    private var mPreviousItem: Int = -1
    /**
     * Maps the absolute pager position to a data index, updates the indicator and passes the page
     * view to mOnPageSelectedListener, finding the view through the position tag set in
     * onBindViewHolder. Example: with 4 items, position 5003 gives index 3.
     */
    private val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val deltaPosition = Math.abs(position - mPreviousItem)

            mPreviousItem = position
            var selectedPostion = position
            if (mAdapter != null && mAdapter?.data!!.size > 0) {
                selectedPostion = selectedPostion % mAdapter?.data!!.size
            }
            this@PUIBanner.mPUIBannerIndicator?.updateIndicators(selectedPostion)

            if (mAdapter != null) {
                // A jump of more than one page, such as one from setUpPageIndex or setCurrentItem,
                // waits 300 ms before looking up the page view, while a one-step move waits only
                // for the next message; if no view carries the tag yet, the listener gets null.
                if (deltaPosition > 1) {
                    this@PUIBanner.postDelayed({
                        val view = mRecyclerView.findViewWithTag<View>(position.toString())
                        if (mOnPageSelectedListener != null) {
                            mOnPageSelectedListener!!.onPageSelected(mAdapter!!, view, selectedPostion)
                        }
                    }, 300)
                } else {
                    this@PUIBanner.post {
                        val view = mRecyclerView.findViewWithTag<View>(position.toString())
                        if (mOnPageSelectedListener != null) {
                            mOnPageSelectedListener!!.onPageSelected(mAdapter!!, view, selectedPostion)
                        }
                    }
                }
            }
        }
    }

    /**
     * When a ratio is set and the width is exact, measures again with an exact height of width /
     * ratio; a width of 1080 px and a ratio of 2.0 give 540 px. Otherwise the first measure
     * stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mViewAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) / mViewAspectRatio).toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    init {
        // Attributes must be read before init, because init picks the transformer and the
        // indicator type from them.
        initAttrs(context, attrs, R.attr.pui_banner_style)
        init(context)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PUIBanner, defStyleAttr, 0)
        mIndicatorStyle = ta.getInt(R.styleable.PUIBanner_pui_indicator_style, CONSTANCT_BANNER_INDICATOR_STYLE_DEFAULT)
        mIndicatorNormalDrawable = ta.getDrawable(R.styleable.PUIBanner_pui_indicator_normal_drawable)
        mIndicatorSelectedDrawable = ta.getDrawable(R.styleable.PUIBanner_pui_indicator_selected_drawable)
        mIndicatorBackgroundDrawable = ta.getDrawable(R.styleable.PUIBanner_pui_indicator_background_drawable)
        mIndicatorCellSpace = ta.getDimensionPixelSize(R.styleable.PUIBanner_pui_indicator_cell_space, 10)
        mIndicatorNumberTextColor = ta.getColor(R.styleable.PUIBanner_pui_indicator_number_text_color, ContextCompat.getColor(context, R.color.pui_config_color_white))
        mIndicatorNumberBackgroundColor = ta.getColor(R.styleable.PUIBanner_pui_indicator_number_background_color, ContextCompat.getColor(context, R.color.pui_config_color_75_black))
        mIndicatorNumberTextSize = ta.getDimensionPixelSize(R.styleable.PUIBanner_pui_indicator_number_text_size, PUIDisplayHelper.dp2px(context, 16))
        mIndicatorLayoutGravity = ta.getInt(R.styleable.PUIBanner_pui_indicator_layout_gravity, 0)
        mIndicatorLayoutStrategy = ta.getInt(R.styleable.PUIBanner_pui_indicator_layout_strategy, CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_PARENT_BOTTOM)
        mIndicatorHorizontalMargin = ta.getDimensionPixelSize(R.styleable.PUIBanner_pui_indicator_horizontal_margin, 0)
        mIndicatorVerticalMargin = ta.getDimensionPixelSize(R.styleable.PUIBanner_pui_indicator_vertical_margin, 0)
        mViewAspectRatio = ta.getFloat(R.styleable.PUIBanner_pui_view_aspect_ratio, 0f)
        mAutoPlayInteval = ta.getInt(R.styleable.PUIBanner_pui_auto_play_interval, CONSTANCT_DEFAULT_AUTO_PLAY_INTERVAL).toLong()
        // The accepted interval is 1000 to 20000 ms inclusive, with 3000 as the default; any other
        // value throws during construction, so inflating the layout fails.
        if (mAutoPlayInteval < 1000) {
            throw IllegalArgumentException("\"pui_auto_play_interva\"'s value must be greater than 1000ms")
        }
        if (mAutoPlayInteval > 20 * 1000) {
            throw IllegalArgumentException("\"pui_auto_play_interva\"'s value must be less than (20 * 1000)ms")
        }
        mIsAutoPlay = ta.getBoolean(R.styleable.PUIBanner_pui_is_auto_play, false)
        mIsUnlimitedCycle = ta.getBoolean(R.styleable.PUIBanner_pui_is_unlimited_cycle, false)
        // The auto-play task keeps moving to currentItem + 1, so enabling it in XML also turns on
        // unlimited cycling.
        if (mIsAutoPlay) {
            mIsUnlimitedCycle = true //开启自动播放时强制无限循环
        }

        // Unknown effect values fall back to DEFAULT.
        val effect = ta.getInt(R.styleable.PUIBanner_pui_banner_transition_effect, PUIBannerTransitionEffect.DEFAULT.value)
        mBannerTransitionEffect = if (effect == PUIBannerTransitionEffect.SQUARE_SCALE_OFFSET.value)
            PUIBannerTransitionEffect.SQUARE_SCALE_OFFSET
        else if (effect == PUIBannerTransitionEffect.GALLERY_STYLE.value)
            PUIBannerTransitionEffect.GALLERY_STYLE
        else
            PUIBannerTransitionEffect.DEFAULT
        ta.recycle()
    }

    private fun init(context: Context) {
        mViewPager2 = ViewPager2(context)
        mViewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        mViewPager2.id = R.id.pui_banner_viewpage2_id
        mViewPager2.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mViewPager2.offscreenPageLimit = 1
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback)
        // ViewPager2 keeps its RecyclerView as its first child; it is held here for the padding
        // changes and the findViewWithTag lookups.
        mRecyclerView = mViewPager2.getChildAt(0) as RecyclerView
        addView(mViewPager2)

        // Transformers are added only once, here; DEFAULT installs none.
        when (mBannerTransitionEffect.value) {
            PUIBannerTransitionEffect.SQUARE_SCALE_OFFSET.value -> {
                mCompositePageTransformer.addTransformer(ScaleInTransformer(1f))
                mViewPager2.setPageTransformer(mCompositePageTransformer)
            }
            PUIBannerTransitionEffect.GALLERY_STYLE.value -> {
                mCompositePageTransformer.addTransformer(ScaleInTransformer(.9f))
                mCompositePageTransformer.addTransformer(MarginPageTransformer(PUIDisplayHelper.dp2px(context, 10)))
                mViewPager2.setPageTransformer(mCompositePageTransformer)
            }
        }

        // Every style other than NUMBER, unknown values included, gets the drawable-based
        // indicator.
        mPUIBannerIndicator = if (mIndicatorStyle == CONSTANCT_BANNER_INDICATOR_STYLE_NUMBER) {
            PUIBannerIndicator.NumberIndicator(context, mIndicatorNumberTextSize, mIndicatorNumberTextColor, mIndicatorNumberBackgroundColor)
        } else {
            PUIBannerIndicator.DefaultIndicator(context, mIndicatorNormalDrawable, mIndicatorSelectedDrawable, mIndicatorBackgroundDrawable, mIndicatorCellSpace)
        }

        // No adapter exists yet, so this creates the container and an indicator for 0 items, which
        // stays invisible.
        setUpIndicators()

        // Runs after the first layout pass, so the measured sizes below are known.
        post {

            when (mBannerTransitionEffect.value) {
                PUIBannerTransitionEffect.SQUARE_SCALE_OFFSET.value -> {
                    //关闭clipToPadding,使右侧留白区域也能显示相邻页面
                    mRecyclerView.clipToPadding = false
                    // Right padding grows by width minus height, so a page becomes as wide as the
                    // RecyclerView is tall: at 1080 x 600 with no starting padding, 480 px are
                    // added, the page is 600 px wide and the next page shows in the freed strip.
                    val offsetX = mViewPager2.measuredWidth - mRecyclerView.measuredHeight
                    if (offsetX > 0) {
                        mRecyclerView.setPadding(mRecyclerView.paddingLeft, mRecyclerView.paddingTop, mRecyclerView.paddingRight + offsetX, mRecyclerView.paddingBottom)
                    }
                }
                PUIBannerTransitionEffect.GALLERY_STYLE.value -> {
                    mRecyclerView.clipToPadding = false
                    // For example, a width of 1000 px adds 100 px of padding on each side, and the
                    // neighbouring pages show there.
                    val offsetX = (mViewPager2.measuredWidth * 0.1).toInt() //左右各留出宽度的10%
                    if (offsetX > 0) {
                        mRecyclerView.setPadding(mRecyclerView.paddingLeft + offsetX, mRecyclerView.paddingTop, mRecyclerView.paddingRight + offsetX, mRecyclerView.paddingBottom)
                    }
                }
                PUIBannerTransitionEffect.DEFAULT.value -> {
                    //do nothing
                }
            }

            // This still depends on mVisibility; startAutoPlay returns early while it is false.
            if (mIsAutoPlay) {
                startAutoPlay()
            }
        }

    }


    /**
     * PUIBanner被添加到窗口时通知可见性监听器
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onViewVisibilityListener?.onVisible()
    }

    /**
     * PUIBanner脱离窗口时通知可见性监听器
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onViewVisibilityListener?.onGone()
    }

    /**
     * Passing the adapter that is already set does nothing. The cycle flag is copied before the
     * adapter is attached, so its first getItemCount is right. If there is data, the indicators
     * are rebuilt and the start page is set; an empty adapter keeps the 0-item indicator until a
     * data call.
     */
    fun setUpAdapter(adapter: Adapter<T>) {
        if (mAdapter != adapter) {
            mAdapter = adapter
            adapter.mIsUnlimitedCycle = mIsUnlimitedCycle
            mViewPager2.adapter = adapter
            if (adapter.data.size > 0) {
                setUpIndicators()
                setUpPageIndex()
            }
            mOnItemClickListener?.let {
                adapter.mOnItemClickListener = it
            }
        }
    }

    /**
     * 给PUIBanner设置新的数据；
     * @param newData 新的数据集合
     */
    fun setNewData(@NonNull newData: Collection<T>) {
        // Without an adapter the data is dropped, but the indicators, page index and auto-play are
        // still reset; the other data setters below behave the same way.
        mAdapter?.setNewData(newData)
        onBannerDataReset()
    }

    /**
     * 替换PUIBanner中指定位置的数据
     * @param position 替换位置
     * @param data 新的数据
     */
    fun setData(position: Int, @NonNull data: T) {
        mAdapter?.setData(position, data)
        onBannerDataReset()
    }

    /**
     * 添加数据到PUIBanner
     * @param position 添加位置
     * @param data 添加的数据类型
     */
    fun addData(position: Int, @NonNull data: T) {
        mAdapter?.addData(position, data)
        onBannerDataReset()
    }

    /**
     * 添加数据到PUIBanner
     * @param data 添加数据
     */
    fun addData(@NonNull data: T) {
        mAdapter?.addData(data)
        onBannerDataReset()
    }

    /**
     * 添加数据集合到PUIBanner
     * @param newData 添加的数据集合
     */
    fun addData(@NonNull newData: Collection<T>) {
        mAdapter?.addData(newData)
        onBannerDataReset()
    }

    /**
     * 获取PUIBanner的数据集合
     * @return 数据集合
     */
    val data: MutableList<T>
        get() = mAdapter?.data ?: ArrayList()

    /**
     *  PUIBanner的当前页
     */
    fun getCurrentItem(): Int {
        // Converts the absolute pager position into a data index; 0 when there is no data.
        val dataSize = data.size
        return if (dataSize > 0) mViewPager2.currentItem % dataSize else 0
    }

    /**
     *  PUIBanner是否自动播放
     */
    fun getIsAutoPlay(): Boolean {
        return mIsAutoPlay
    }

    fun setCurrentItem(toPosition: Int) {
        val dataSize = data.size
        if (dataSize == 0) {
            return
        }
        val targetPos: Int
        val currentAbsPos = mViewPager2.currentItem
        // Stays in the current cycle block: with 4 items and absolute position 42, toPosition 1
        // gives 42 - 2 + 1 = 41. While the position is still below dataSize, the index is used as
        // given.
        targetPos = if (currentAbsPos < dataSize) toPosition else currentAbsPos - (currentAbsPos % dataSize) + toPosition
        // A negative index goes to page 0; the move is smooth, which is ViewPager2's default.
        mViewPager2.setCurrentItem(if (toPosition < 0) 0 else targetPos)
    }

    fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * Shared tail of every data-changing call. It rebuilds the indicators, moves to the start page
     * and cancels any pending auto-play run, then reschedules auto-play on the next message so the
     * run starts after the page reset.
     */
    private fun onBannerDataReset() {
        setUpIndicators()
        setUpPageIndex()
        removeCallbacks(mAutoPlayTask)
        post {
            if (mIsAutoPlay) {
                startAutoPlay()
            }
        }
    }

    private fun setUpPageIndex() {
        mAdapter?.let {
            // In unlimited mode the start page is the first item of the eleventh block. For 4
            // items that is 40 (40 % 4 = 0), which leaves room to swipe backwards; otherwise it is
            // page 0.
            val realItem = if (it.itemCount == Int.MAX_VALUE) it.data.size * 10 else 0
            if (mBannerTransitionEffect == PUIBannerTransitionEffect.DEFAULT) {
                mViewPager2.setCurrentItem(realItem, false)
            } else {
                //不触发回调地先跳到下一页,再平滑切回目标页
                mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback)
                mViewPager2.setCurrentItem(realItem + 1, false)
                mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback)
                mViewPager2.setCurrentItem(realItem, true)
            }

        }
    }

    /**
     * Rebuilds the indicator for the current data count and resets it to index 0. With fewer than
     * two items the container is INVISIBLE, so it keeps its space.
     */
    private fun setUpIndicators() {
        val dotIndicatorLl = makeSureIndicatorContainer()
        dotIndicatorLl.removeAllViews()
        val dataSize = mAdapter?.data?.size ?: 0
        val indicatorView = mPUIBannerIndicator?.setUpIndicatorView(dataSize)

        // Android's addView throws for a child that still has a parent, so a returned view that is
        // still attached is detached first.
        val parent = indicatorView?.parent
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(indicatorView)
        }
        dotIndicatorLl.addView(indicatorView)

        mPUIBannerIndicator?.updateIndicators(0)
        if (dataSize < 2) {
            dotIndicatorLl.visibility = View.INVISIBLE
        } else {
            dotIndicatorLl.visibility = View.VISIBLE
        }
    }

    /**
     * Creates the container on the first call and adds it to the banner; later calls return the
     * same one. Gravity, padding and the layout strategy are read only here, so they take effect
     * once.
     */
    private fun makeSureIndicatorContainer(): LinearLayout {
        if (mIndicatorContainerLl == null) {
            mIndicatorContainerLl = LinearLayout(context)
            mIndicatorContainerLl!!.id = R.id.pui_banner_indicator_container_id
            mIndicatorContainerLl!!.orientation = LinearLayout.HORIZONTAL
            mIndicatorContainerLl!!.gravity = Gravity.CENTER

            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Aligned to the bottom under both strategies; by default it overlays the lower edge
            // of the pager.
            layoutParams.addRule(ALIGN_PARENT_BOTTOM)
            mIndicatorContainerLl!!.layoutParams = layoutParams

            when (mIndicatorLayoutGravity) {
                CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_LEFT -> mIndicatorContainerLl!!.gravity = Gravity.LEFT
                CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_RIGHT -> mIndicatorContainerLl!!.gravity = Gravity.RIGHT
                else -> mIndicatorContainerLl!!.gravity = Gravity.CENTER
            }

            if (mIndicatorHorizontalMargin > 0 || mIndicatorVerticalMargin > 0) {
                mIndicatorContainerLl!!.setPadding(mIndicatorHorizontalMargin, mIndicatorVerticalMargin, mIndicatorHorizontalMargin, mIndicatorVerticalMargin)
            }

            this.addView(mIndicatorContainerLl)

            /*根据布局策略调整ViewPager2的位置*/
            if (mIndicatorLayoutStrategy == CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_BANNER_BOTTOM) {
                // With ALIGN_BANNER_BOTTOM the pager is laid out above the container, so the
                // indicator sits below the pages instead of over them.
                val lps = mViewPager2.layoutParams
                if (lps is LayoutParams) {
                    lps.addRule(ABOVE, R.id.pui_banner_indicator_container_id)
                }
            }

        }

        return mIndicatorContainerLl!!
    }


    /**
     * 开关自动播放
     *
     * @param enabled 开关
     */
    fun setAutoPlayEnabled(enabled: Boolean) {
        // Does nothing when the value is unchanged. Disabling removes the pending run; enabling
        // schedules one only while the banner is visible.
        if (mIsAutoPlay != enabled) {
            this.mIsAutoPlay = enabled
            if (enabled) {
                resumeAutoPlay()
            } else {
                pauseAutoPlay()
            }
        }
    }

    /**
     * 暂停自动播放
     */
    fun pauseAutoPlay() {
        stopAutoPlay()
    }

    /**
     * 恢复自动播放
     */
    fun resumeAutoPlay() {
        if (mIsAutoPlay) {
            startAutoPlay()
        }
    }

    /**
     * Removing before posting keeps one pending run; while the banner is not visible nothing is
     * scheduled.
     */
    private fun startAutoPlay() {
        stopAutoPlay() //预防性操作,如果已有自动轮播任务,就先移除
        if (!mVisibility) {
            return
        }
        postDelayed(mAutoPlayTask, mAutoPlayInteval)
    }

    private fun stopAutoPlay() {
        removeCallbacks(mAutoPlayTask)
    }

    /**
     * Each run moves one page forward and schedules the next run, so auto-play keeps going until
     * stopAutoPlay removes the task or the banner stops being visible.
     */
    private fun switchNextPage() {
        mViewPager2.setCurrentItem(mViewPager2.currentItem + 1, true)
        startAutoPlay()
    }


    /**
     * Called when this view or any ancestor changes visibility, with changedView naming which one;
     * the banner counts as visible only if no view between it and changedView is hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) { //当PUIBanner可见时，且需要轮播，则启动轮播任务
            if (isBannerRealVisibility(changedView)) {
                mVisibility = true
                if (mIsAutoPlay) {
                    startAutoPlay()
                }
            } else {
                mVisibility = false
                stopAutoPlay()
            }
        } else {
            mVisibility = false
            stopAutoPlay()
        }
    }

    /**
     * While auto-play is on, ACTION_DOWN cancels the pending page switch and ACTION_UP or
     * ACTION_CANCEL restarts the full interval, so the pager does not move under the finger. The
     * event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (mIsAutoPlay) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopAutoPlay()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    startAutoPlay()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断Banner在onVisibilityChanged返回的Visibility情况下是否切实可见;
     * 判断依据:不断向上遍历父View--当存在不可见的父View时，Banner不可见；
     * 遍历到changedView或根部时按可见处理
     */
    private fun isBannerRealVisibility(changedView: View): Boolean {
        // Walks up from this banner to changedView or the root and returns false at the first
        // ancestor in between that is not VISIBLE; if the banner itself changed, only its own
        // visibility counts.
        var view: View = this
        if (changedView == view) {
            return view.visibility == View.VISIBLE
        }
        while (true) {
            val parent = view.parent ?: return true
            if (parent == changedView) {
                return true
            }
            view = parent as View
            if (view.visibility != View.VISIBLE) {
                return false
            }
        }
    }

    fun setOnViewVisibilityListener(onViewVisibilityListener: OnViewVisibilityListener) {
        this.onViewVisibilityListener = onViewVisibilityListener
    }

    interface OnViewVisibilityListener {
        fun onVisible()

        fun onGone()
    }


    /**
     * 自动播放的轮播事务
     */
    private class AutoPlayTask constructor(realBanner: PUIBanner<*>) : Runnable {
        /**
         * Held weakly, so a queued task does not keep the banner alive; once the banner is
         * collected, run does nothing.
         */
        private val mPUIBanner: WeakReference<PUIBanner<*>>

        init {
            this.mPUIBanner = WeakReference(realBanner)
        }

        override fun run() {
            val banner = mPUIBanner.get()
            banner?.switchNextPage()
        }
    }


    interface OnItemClickListener {
        fun onItemClick(adapter: Adapter<*>, view: View, viewPagerPosition: Int)
    }


    /**
     * The listener is also copied into the current adapter, and setUpAdapter copies it into later
     * adapters.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
        mOnItemClickListener?.let {
            mAdapter?.mOnItemClickListener = it
        }
    }

    private var mOnPageSelectedListener: OnPageSelectedListener? = null

    interface OnPageSelectedListener {
        fun onPageSelected(adapter: Adapter<*>?, view: View?, realPosition: Int)
    }

    fun setOnPageSelectedListener(listener: OnPageSelectedListener) {
        this.mOnPageSelectedListener = listener
    }


    /**
     * Holds the banner's data list and maps absolute pager positions onto it with modulo; for each
     * bound position, subclasses get convert from IViewHolder with the holder and its item.
     */
    abstract class Adapter<T> @JvmOverloads constructor(
        @param:LayoutRes private val layoutResId: Int,
        data: MutableList<T>? = ArrayList()
    ) : RecyclerView.Adapter<BaseViewHolder>(), IViewHolder<T, BaseViewHolder> {

        /**
         * Set from the banner in setUpAdapter; when it is true and there is more than one item,
         * getItemCount reports Int.MAX_VALUE.
         */
        internal var mIsUnlimitedCycle: Boolean = false
        internal var mOnItemClickListener: OnItemClickListener? = null
        private var mContext: Context? = null
        var data: MutableList<T>
            internal set

        init {
            this.data = data ?: ArrayList()
        }

        private fun setContext(context: Context) {
            this.mContext = context
        }

        protected fun getContext(): Context {
            return mContext ?: throw IllegalStateException("Please get it after onAttachedToRecyclerView()")
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // With 3 items, position 7 binds item 1. The absolute position goes into the tag so
            // onPageSelected can find the page view.
            val dataPos = position % data.size
            holder.itemView.tag = position.toString()
            Log.d("PUIBannereActivity", "onBindViewHolder : $dataPos")

            convert(holder, data[dataPos])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            val holder = BaseViewHolder(item)
            // The click handler is attached only if a listener is set when the holder is inflated;
            // holders created earlier get none.
            if (mOnItemClickListener != null) {
                item.setOnClickListener {
                    // Converts the absolute adapter position into a data index before calling the
                    // listener.
                    val realPos = holder.adapterPosition % data.size
                    if (realPos == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onItemClick(this, item, realPos)
                    }
                }
            }

            return holder
        }

        /**
         * A single item never cycles, even in unlimited mode, so a lone page cannot be swiped.
         */
        override fun getItemCount(): Int {
            return if (mIsUnlimitedCycle && data.size > 1) Integer.MAX_VALUE else data.size
        }

        override fun getItemId(position: Int): Long {
            return (position % data.size).toLong()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.setContext(recyclerView.context)
        }

        /**
         * 给Adapter设置新的数据；这里强制刷新panel对象（如果想要进行局部刷新或者动画效果，可选用mPUIBanner.addData和others）
         * @param newData 新的数据集合
         */
        open fun setNewData(@NonNull newData: Collection<T>) {
            // When newData is the same list, it is copied first, because clearing would empty it
            // too. Both cases end in a full refresh.
            if (newData !== this.data) {
                this.data.clear()
                if (!newData.isEmpty()) {
                    this.data.addAll(newData)
                }
            } else {
                if (!newData.isEmpty()) {
                    val temp = ArrayList(newData)
                    this.data.clear()
                    this.data.addAll(temp)
                } else {
                    this.data.clear()
                }
            }
            this.notifyDataSetChanged()
        }

        /**
         * 替换adapter中指定位置的数据
         * @param position 替换位置
         * @param data 新的数据
         */
        open fun setData(position: Int, @NonNull data: T) {
            if (position >= this.data.size)
                return
            this.data[position] = data
            // In unlimited mode one item appears at many absolute positions, so the whole set is
            // refreshed instead of a single row.
            if (itemCount == Integer.MAX_VALUE) this.notifyDataSetChanged() else this.notifyItemChanged(position)
        }

        /**
         * 添加数据到adapter
         * @param position 添加位置
         * @param data 添加的数据类型
         */
        open fun addData(position: Int, @NonNull data: T) {
            // Follows MutableList.add(index): a position beyond the current size throws
            // IndexOutOfBoundsException.
            this.data.add(position, data)
            this.notifyItemInserted(position)
        }

        /**
         * 添加数据到adapter
         * @param data 添加数据
         */
        open fun addData(@NonNull data: T) {
            this.data.add(data)
            this.notifyItemInserted(this.data.size - 1)
        }

        /**
         * 添加数据集合到adapter
         * @param newData 添加的数据集合
         */
        open fun addData(@NonNull newData: Collection<T>) {
            this.data.addAll(newData)
            // The inserted range starts at the old size, which is the new size minus the count
            // added.
            this.notifyItemRangeInserted(this.data.size - newData.size, newData.size)
        }

    }

    /**
     * These values match the ints that initAttrs reads from the XML attributes.
     */
    companion object {

        /**
         * 轮播指示器样式:默认
         */
        const val CONSTANCT_BANNER_INDICATOR_STYLE_DEFAULT = 0
        /**
         * 轮播指示器样式:数字指示器
         */
        const val CONSTANCT_BANNER_INDICATOR_STYLE_NUMBER = 1

        /**
         * 默认自动播放间隔(毫秒)
         */
        const val CONSTANCT_DEFAULT_AUTO_PLAY_INTERVAL = 3000

        /**
         * 轮播指示器布局属性:居中展示 (CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_CENTER)
         */
        const val CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_CENTER = 0

        /**
         * 轮播指示器布局属性:居左展示
         */
        const val CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_LEFT = 1

        /**
         * 轮播指示器布局属性:居右展示
         */
        const val CONSTANCT_INDICATOR_LAYOUT_GRAVITY_ALIGN_RIGHT = 2


        /**
         * 轮播指示器布局属性:相对父容器底部展示(CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_PARENT_BOTTOM)
         */
        const val CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_PARENT_BOTTOM = 0

        /**
         * 轮播指示器布局属性:相对Banner底部展示
         */
        const val CONSTANCT_INDICATOR_LAYOUT_STRATEGY_ALIGN_BANNER_BOTTOM = 1

    }


}
