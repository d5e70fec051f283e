/*
 * A FrameLayout that shows one of two drawable resources in a full-size ImageView, chosen by a
 * checked flag that a click toggles. Each constructor reads the XML attributes before building the
 * image view, because initView applies the checked state and the click listener that those
 * attributes decide. Clicks pass through a 200 ms debounce whose timestamp lives in the companion,
 * so it is shared by every instance. The listener hears only about changes made by clicking, not
 * about setChecked calls.
 */
package com.ellevan.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ellevan.base.R
import kotlin.math.abs

/**
 * チェックを入れられるチェックボックス（ボタン）UI
 */
class IKCheckBox: FrameLayout, View.OnClickListener {

    /** チェックボタンアイコン資源ID */
    private var mSelectedResId: Int = 0

    /** チェックがかかってない時のアイコン資源ID */
    private var mNormalResId: Int = 0

    /** チェックされたか */
    private var isCheck: Boolean = false

    /** 押下イベントを監視するか */
    private var touchEnabled: Boolean = true

    private var width: Int = LayoutParams.WRAP_CONTENT

    private var hight: Int = LayoutParams.WRAP_CONTENT

    /** アイコン配置時の Imageview */
    private lateinit var mImageView: ImageView

    /** チェック値変化監視 Listener */
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null

    companion object {
        /** 最終クリック時間 */
        private var mLastCklTimeMillis: Long = 0L

        /** クリック間の時間間隔 */
        private const val CLICK_INTERVAL: Int = 200
    }

    constructor(context: Context) : super(context) {
        initAttrs(context,null,0)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context,attrs,0)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initAttrs(context,attrs,defStyleAttr)
        initView()
    }

    /**
     * AttributeSet
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int){
        // Missing attributes fall back to unchecked, touch enabled, wrap_content and resource id
        // 0; the TypedArray is recycled once every value has been copied out.
        val a = context.obtainStyledAttributes(attrs, R.styleable.IKCheckBox, defStyleAttr, 0)
        isCheck = a.getBoolean(R.styleable.IKCheckBox_android_checked,false)
        touchEnabled = a.getBoolean(R.styleable.IKCheckBox_pui_touchEnable,true)
        width = a.getLayoutDimension( R.styleable.IKCheckBox_android_layout_width,LayoutParams.WRAP_CONTENT)
        hight = a.getLayoutDimension( R.styleable.IKCheckBox_android_layout_height,LayoutParams.WRAP_CONTENT)
        mSelectedResId = a.getResourceId(R.styleable.IKCheckBox_pui_selectedResId,0)
        mNormalResId = a.getResourceId(R.styleable.IKCheckBox_pui_normalResId,0)
        a.recycle()
    }

    /**
     * ビューの初期化
     */
    private fun initView(){
        mImageView = ImageView(context)
        // -1 is MATCH_PARENT, so the image fills the whole frame.
        var params = LayoutParams(-1, -1)
        mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(mImageView, params)
        // init = true forces the icon to be set even though the flag already equals isCheck, which
        // would otherwise return early.
        setChecked(isCheck, true)
        // With pui_touchEnable false no listener is attached, so only setChecked can change the
        // state.
        if (touchEnabled) {
            setOnClickListener(this)
        }
        layoutParams = ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * チェックされたか
     */
    fun isChecked(): Boolean {
        return isCheck
    }

    /**
     * 選択フラグを設定します
     * @param isCheck 是否选中
     * @param init 是否是初始化设置，初始化时必传 true，其它情况都传 false 即可
     */
    fun setChecked(isCheck: Boolean, init: Boolean = false) {
        // A repeat of the current state is ignored unless init is true; with a resource id of 0
        // the image view shows nothing.
        if (this.isCheck == isCheck && !init) return
        this.isCheck = isCheck
        if (isCheck) {
            mImageView.setImageResource(mSelectedResId)
        } else {
            mImageView.setImageResource(mNormalResId)
        }
    }

    /**
     * 绑定状态设置更改监听
     */
    fun setOnCheckedChangeListener(l: OnCheckedChangeListener) {
        mOnCheckedChangeListener = l
    }

    /**
     * 状态改变监听
     */
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // For example, a click at 1000 ms after one at 900 ms is dropped (difference 100 < 200),
        // and the timestamp is not updated, so the window is measured from the last accepted
        // click.
        if (abs(now - mLastCklTimeMillis) < CLICK_INTERVAL) return
        mLastCklTimeMillis = now
        // The listener receives the new value only after the icon has changed.
        setChecked(!isCheck)
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener?.onCheckedChanged(isCheck)
        }
    }

    /**
     * 选中状态更改，供使用者绑定监听
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }
}
