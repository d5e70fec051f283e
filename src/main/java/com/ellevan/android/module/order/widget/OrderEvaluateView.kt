/*
 * Shows a row of five star images that records a score from 0 to 5, with a matching description.
 * Each constructor reads the size, text and touch flags first and then builds the view. This order
 * is needed because initView reads those flags. When touch is enabled, clicking star n sets the
 * score to n. setEvaluateScore does the same from code after clamping the value.
 */
package com.ellevan.android.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R

/**
 * 通用的星星打分控件
 * 可通过属性设定是否响应用户触摸
 */
class OrderEvaluateView : FrameLayout {

    private lateinit var mEvaluateDescTv: TextView
    private var mScore = 0
    private var mStarWidth = 0
    private var mStarHeight = 0
    private var mIsShowEvaluateText = true
    private var mIsTouchEanbled = true
    private val mStartViewList = ArrayList<ImageView>(8)
    /**
     * The list is indexed directly by score, so it must keep six entries, one for each score from
     * 0 to 5.
     */
    private val mEvaluateDescList = listOf("", "很差，有待改善", "较差，有待改善", "一般，继续优化", "满意，仍可提升", "超赞，非常完美")

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs, 0)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    fun getEvaluateScore(): Int {
        return mScore
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Entries are read by their index within the OrderEvaluateView styleable. The defaults are
        // 56dp wide, 32dp high, text shown and touch enabled.
        val array = context.obtainStyledAttributes(attrs, R.styleable.OrderEvaluateView, defStyle, 0)
        mStarWidth = array.getDimensionPixelSize(2, SizeUtils.dp2px(56f))
        mStarHeight = array.getDimensionPixelSize(1, SizeUtils.dp2px(32f))
        mIsShowEvaluateText = array.getBoolean(0, true)
        mIsTouchEanbled = array.getBoolean(3, true)
        array.recycle()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.include_order_evaluate_view_layout, null, false)
        mEvaluateDescTv = view.findViewById(R.id.tv_evaluate_desc)
        if (!mIsShowEvaluateText) mEvaluateDescTv.visibility = View.GONE
        val star1 = view.findViewById<ImageView>(R.id.iv_star01)
        mStartViewList.add(star1)
        // Without touch enabled no listener is set, so only setEvaluateScore can change the score.
        if (mIsTouchEanbled) star1.setOnClickListener { v -> updateEvaluateStar(1) }
        val star2 = view.findViewById<ImageView>(R.id.iv_star02)
        mStartViewList.add(star2)
        if (mIsTouchEanbled) star2.setOnClickListener { v -> updateEvaluateStar(2) }
        val star3 = view.findViewById<ImageView>(R.id.iv_star03)
        mStartViewList.add(star3)
        if (mIsTouchEanbled) star3.setOnClickListener { v -> updateEvaluateStar(3) }
        val star4 = view.findViewById<ImageView>(R.id.iv_star04)
        mStartViewList.add(star4)
        if (mIsTouchEanbled) star4.setOnClickListener { v -> updateEvaluateStar(4) }
        val star5 = view.findViewById<ImageView>(R.id.iv_star05)
        mStartViewList.add(star5)
        if (mIsTouchEanbled) star5.setOnClickListener { v -> updateEvaluateStar(5) }

        // The inflated stars already carry layout params from their XML parent, so width and
        // height are changed in place before the view is attached.
        for (view in mStartViewList) {
            val layoutparams = view.layoutParams
            layoutparams.width = mStarWidth
            layoutparams.height = mStarHeight
        }

        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        addView(view, layoutParams)
        requestLayout()
        // mScore is still 0 here, so every star starts unselected.
        updateEvaluateStar(mScore);
    }

    fun setEvaluateScore(score: Int) {
        var tempScore = score
        // Clamps the score to the range the description list covers. For example, 7 becomes 5 and
        // -2 becomes 0.
        if (tempScore <= 0) {
            tempScore = 0
        } else if (tempScore >= 5) {
            tempScore = 5;
        }
        updateEvaluateStar(tempScore)
    }

    /**
     * Stars at positions below score get the selected drawable. For score 3, positions 0 to 2 are
     * selected and positions 3 and 4 are not. mScore is stored only after the views are updated.
     */
    private fun updateEvaluateStar(score: Int) {
        for (i in 0 until mStartViewList.size) {
            if (i < score) {
                mStartViewList.get(i).setImageResource(R.drawable.ic_evaluate_selected)
            } else {
                mStartViewList.get(i).setImageResource(R.drawable.ic_evaluate_unselected)
            }
        }
        mEvaluateDescTv.text = mEvaluateDescList.get(score)
        mScore = score
    }

}
