/*
 * Shows a list of image paths in a RecyclerView, either as a horizontal row of fixed-width cells
 * or as a grid, where a blank string stands for an add-button cell. initAttrs must run before
 * initView, because initView builds the adapter and layout manager from the fields that initAttrs
 * sets. setNewData, addData and the delete-icon handler all change the adapter's list and then
 * call checkEndAddBtn, which appends a blank cell at the chosen side unless one is already there
 * and the list is below mMaxCount. In edit mode a tap on the blank cell requests camera and
 * storage permissions before calling onAddClick; outside edit mode a tap reports the tapped path.
 */
package com.ellevan.android.module.common.wiidget

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.base.mario.Mario
import com.ellevan.base.permiss.OnPermissionCallback
import com.ellevan.base.permiss.PPPermission
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class GallerySelectView : FrameLayout {

    /**
     * These values are compared with integers read from attributes: mGravityGravity chooses grid
     * or list, and any other value falls back to the horizontal list. mAddBtnLayoutGravity chooses
     * the side of the add cell, and any other value means checkEndAddBtn never adds one.
     */
    companion object {
        const val CONST_GRAVITY_LINEARLAYOUT = 0
        const val CONST_GRAVITY_GRIDLAYOUT = 1
        const val CONST_ADDBTN_LAYOUT_GRAVITY_START = 1
        const val CONST_ADDBTN_LAYOUT_GRAVITY_END = 0
    }

    private var mIsEditStatus = true
    /**
     * Compared with the adapter size before the add cell is appended; with the default of 3, two
     * images get an add cell (2 < 3) but three images do not.
     */
    private var mMaxCount = 3
    private var mAddBtnLayoutGravity = 0
    private var mGridSpanCount = 3
    private var mCellMarginHorizontal = 0
    private var mCellMarginVertical = 0
    /**
     * Cell width in pixels for the horizontal list only; grid cells use MATCH_PARENT and share the
     * span width.
     */
    private var mLinearSpanWidth = 0
    private var mGravityGravity = 0
    private lateinit var mPhotoAdapter: ImageAdapter
    /**
     * initView assigns a fresh RecyclerView here before adding it to this layout.
     */
    private var mContentRv = RecyclerView(context)
    private var mOnGallerySellectListener: OnGallerySellectListener? = null

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs, 0)
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr)
        initView(context)
    }

    /**
     * Reads each setting from the GallerySelectView styleable by index, keeping the field's
     * starting value or a dp-based default when the attribute is absent; the typed array is
     * recycled at the end, so every read must come before that call.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.GallerySelectView,
            defStyleAttr,
            0
        )
        mMaxCount = array.getInteger(
            7,
            mMaxCount
        )
        mGravityGravity = array.getInteger(
            3,
            CONST_GRAVITY_LINEARLAYOUT
        )
        mAddBtnLayoutGravity = array.getInteger(
            0,
            CONST_ADDBTN_LAYOUT_GRAVITY_END
        )
        // Defaults go through dp2px, so 80 dp on a screen of density 2 becomes 160 px.
        mLinearSpanWidth = array.getDimensionPixelSize(
            6,
            SizeUtils.dp2px(80f)
        )
        mGridSpanCount = array.getInteger(
            4,
            mGridSpanCount
        )
        mCellMarginHorizontal = array.getDimensionPixelSize(
            1,
            SizeUtils.dp2px(5f)
        )
        mCellMarginVertical = array.getDimensionPixelSize(
            2,
            SizeUtils.dp2px(5f)
        )
        mIsEditStatus = array.getBoolean(
            5,
            true
        )
        array.recycle()
    }

    fun setOnGallerySellectListener(l: OnGallerySellectListener?) {
        this.mOnGallerySellectListener = l
    }

    /**
     * Replaces the whole list, dropping any add cell; a null or empty list is passed to the
     * adapter as null. The add cell is re-added only in edit mode.
     */
    fun setNewData(pathList: List<String>?) {
        if (pathList.isNullOrEmpty()) {
            mPhotoAdapter.setNewData(null)
        } else {
            mPhotoAdapter.setNewData(pathList.toMutableList())
        }
        if (mIsEditStatus) {
            checkEndAddBtn()
        }
    }

    /**
     * The first item is a single blank string, which convert draws as the add icon.
     */
    private fun initView(context: Context) {
        mContentRv = RecyclerView(context)

        // Clears existing children so this layout hosts only the new RecyclerView.
        removeAllViews()

        val params =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        addView(mContentRv, params)
        if (mGravityGravity == CONST_GRAVITY_GRIDLAYOUT) {
            mPhotoAdapter = ImageAdapter(ViewGroup.LayoutParams.MATCH_PARENT, mCellMarginHorizontal, mCellMarginVertical)
            mContentRv.layoutManager =
                GridLayoutManager(context, mGridSpanCount)
        } else {
            mPhotoAdapter = ImageAdapter(mLinearSpanWidth, mCellMarginHorizontal, mCellMarginVertical)
            mContentRv.layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        }
        mContentRv.adapter = mPhotoAdapter
        // Child clicks come from the delete icon registered in convert. Removing a path and then
        // calling checkEndAddBtn restores the add cell once the list drops below the maximum; for
        // example, three images with max 3 become two images plus the add cell.
        mPhotoAdapter.setOnItemChildClickListener { adapter1, view1, position ->
            val item = adapter1.getItem(position) as String?

            if (!item.isNullOrBlank()) {
                adapter1.remove(position)
                checkEndAddBtn()
            }
        }

        // Outside edit mode every tap is reported as an image path; in edit mode only the blank
        // add cell reacts, and taps on images do nothing.
        mPhotoAdapter.setOnItemClickListener { adapter1, view1, position ->
            if (!mIsEditStatus) {
                mOnGallerySellectListener?.onImageClick(adapter1.getItem(position) as String)
                return@setOnItemClickListener
            }
            // A blank item is the add button cell
            val item = adapter1.getItem(position) as String?
            if (item.isNullOrBlank()) {
                // With no listener there is nobody to notify, so permissions are not requested.
                if (mOnGallerySellectListener == null) {
                    return@setOnItemClickListener
                }
                // If the permission request throws, onAddClick is still called so that adding goes
                // ahead.
                try {
                    PPPermission.with(context)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                mOnGallerySellectListener?.onAddClick()
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                // Shows one toast per denied permission, and checks only the
                                // camera and storage permissions requested above.
                                permissions.forEach {
                                    if (it == Manifest.permission.CAMERA) {
                                        IKToast.show("您没有授权相机权限")
                                    }
                                    if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                        IKToast.show("您没有授权读取权限")
                                    }
                                }
                            }
                        })
                } catch (e: Exception) {
                    mOnGallerySellectListener?.onAddClick()
                }
            }
        }
        val newData = mutableListOf<String>()
        newData.add("")
        mPhotoAdapter.setNewData(newData)
    }

    /**
     * Works from the real paths only, because getData drops blank cells, then rebuilds through
     * setNewData so the add cell is placed again; [a, ""] plus [b] becomes [a, b] and then [a, b,
     * ""] when the max is 3.
     */
    fun addData(pathList: List<String>?) {
        val mutableListOf = mutableListOf<String>()
        mutableListOf.addAll(getData())
        pathList?.forEach {
            mutableListOf.add(it)
        }
        setNewData(mutableListOf)
    }

    /**
     * Returns a new list holding the non-blank entries, which are the image paths without the add
     * cell.
     */
    fun getData(): List<String> {
        val data = mutableListOf<String>()
        mPhotoAdapter.data.forEach {
            if (!it!!.isBlank()) {
                data.add(it)
            }
        }
        return data
    }

    fun getMaxCount(): Int {
        return mMaxCount
    }

    // Adds the blank add-button cell at the configured side while below the max count
    private fun checkEndAddBtn() {
        val data = mPhotoAdapter.data
        if (data.size < mMaxCount) {
            if (mAddBtnLayoutGravity == CONST_ADDBTN_LAYOUT_GRAVITY_START) {
                // On the start side, a blank first cell prevents a second add cell from being
                // inserted; an empty list always gets one.
                if (data.size != 0) {
                    val s = mPhotoAdapter.data[0]
                    if (s.isBlank()) {
                        return
                    }
                }
                mPhotoAdapter.addData(0, "")
            } else if (mAddBtnLayoutGravity == CONST_ADDBTN_LAYOUT_GRAVITY_END) {
                if (data.size != 0) {
                    val s = mPhotoAdapter.data[data.size - 1]
                    if (s.isBlank()) {
                        return
                    }
                }
                mPhotoAdapter.addData("")
                // Scrolls to the add cell just appended so it stays in view at the end of a
                // horizontal row.
                mContentRv.scrollToPosition(mPhotoAdapter.data.size - 1)
            }
        }
    }

    /**
     * Binds each string to one cell. A blank string shows the add drawable with no delete icon;
     * any other string is loaded as an image, and its delete icon is shown only in edit mode.
     * Width and padding are set again on every bind because view holders are reused.
     */
    private inner class ImageAdapter(
        private val mCellWidth: Int,
        private val mMarginHorizontal: Int,
        private val mMarginVertical: Int
    ) : PPBaseAdapter<String>(R.layout.item_gallery_select_image_layout, null) {
        override fun convert(helper: PPBaseViewHolder, item: String?) {
            val ivAvater = helper.getView<ImageView>(R.id.iv_avater)
            val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
            if (item.isNullOrBlank()) {
                ivAvater.setImageResource(R.drawable.ic_gallery_select_add)
                ivDelete.visibility = View.GONE
            } else {
                Mario.with(mContext).url(item).into<ImageView>(ivAvater)
                ivDelete.visibility = View.VISIBLE
            }
            if (!mIsEditStatus) {
                ivDelete.visibility = View.GONE
            }


            val ivContainer = helper.getView<View>(R.id.fl_container)
            var layoutParams = ivContainer.layoutParams
            // With no layout params yet, new FrameLayout params are made at the cell width;
            // otherwise only the width changes and the existing height is kept.
            layoutParams = if (layoutParams == null) {
                FrameLayout.LayoutParams(mCellWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                layoutParams.width = mCellWidth
                layoutParams
            }
            ivContainer.layoutParams = layoutParams
            // Spacing is applied as padding inside each container, so the horizontal value appears
            // on both sides of every cell.
            ivContainer.setPadding(mMarginHorizontal, mMarginVertical, mMarginHorizontal, mMarginVertical)
            // Sends delete-icon taps to the child-click listener set in initView.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }

    /**
     * onImageClick fires for taps outside edit mode; onAddClick fires for add-cell taps after
     * permissions are granted or after the request throws.
     */
    interface OnGallerySellectListener {
        fun onImageClick(path: String)
        fun onAddClick()
    }

    interface OnPhotoSelectListener {
        fun onAddBtnClick(view: View)
        fun onDataSetChanged()
    }

    interface OnPhotoClickListener {
        fun onClick(position: Int)
    }
}
