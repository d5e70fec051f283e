/*
 * A small badge that shows a user's sex as an icon on a coloured background, with the age as text
 * beside it. Each constructor reads the optional width and height first and only then inflates the
 * cell layout. That order matters because initView builds the child's LayoutParams from mWidth and
 * mHeight, so reversing the calls would always give wrap_content. After construction, callers fill
 * the badge through setData.
 */
package com.ellevan.android.module.common.wiidget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.sydato.uikit.layout.PUILinearLayout

/**
 * <pre>
 * desc   : 用户性别和给年龄小单元View
</pre> *
 */
class SexAgeCellView : FrameLayout {

    enum class SexType {
        MALE, FAMALE
    }

    /**
     * Size given to the inflated child, not to this frame; it stays wrap_content unless the
     * attributes supply a value.
     */
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT


    /**
     * Assigned in initView, which every constructor calls, so setData can use these without an
     * initialization check.
     */
    private lateinit var mSexAgeContainerLl:PUILinearLayout;
    private lateinit var mSexIv: ImageView;
    private lateinit var mAgeTv: TextView;

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs, 0)
        initView()

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    /**
     * Reads from the SexAgeCellView styleable; with a null attrs, as the one-argument constructor
     * passes, both lookups fall back to WRAP_CONTENT.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.SexAgeCellView,
            defStyleAttr,
            0
        )
        // index 0: layout_width, index 1: layout_height
        mWidth = array.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getLayoutDimension returns either pixels or the MATCH_PARENT/WRAP_CONTENT constants; for
        // example, 20dp at density 3 gives 60.
        mHeight = array.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The TypedArray must not be touched after recycle, so both values are copied into fields
        // first.
        array.recycle()
    }

    private fun initView() {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.include_sex_label_cell_view_layout, null, false);
        mSexAgeContainerLl = contentView.findViewById(R.id.ll_sex_container)
        mSexIv = contentView.findViewById(R.id.iv_user_sex)
        mAgeTv = contentView.findViewById(R.id.tv_user_age)
        val params = FrameLayout.LayoutParams(mWidth,mHeight)
        // Centres the cell whenever this frame is larger than the inflated content.
        params.gravity = Gravity.CENTER
        addView(contentView,params)
    }

    fun setData(sex:SexType,age:String?){

        when(sex){
            SexType.MALE -> {
                mSexIv.setImageResource(R.drawable.ic_sex_male_white)
                mSexAgeContainerLl.setBackgroundColor(ContextCompat.getColor(context,R.color.color_3FA9F4))
            }
            SexType.FAMALE -> {
                mSexIv.setImageResource(R.drawable.ic_sex_famale_white)
                mSexAgeContainerLl.setBackgroundColor(ContextCompat.getColor(context,R.color.color_FE73AC))
            }
        }

        // A null age shows "-", while an empty string is shown as empty text.
        mAgeTv.text = age?:"-";
    }
}
