/*
 * Shows a wrap-content popup holding a RecyclerView list of text cells, each 32dp high, with an
 * optional down-arrow image. Callers supply items through setNewData and register a click
 * listener. A tap on an item passes the PopupWindow, the item and its position to that listener,
 * then closes the popup. showAsTop places the popup above an anchor by working out a negative
 * vertical offset from the item count and the cell height.
 */
package com.ellevan.android.module.common.popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

/**
 * 功能：操作列表popup
 */
class PPOperateListPopup<T : PPOperateListPopup.OperateItemAbs>(context: Context) {
    /**
     * Cell height in pixels. It is set at the end of init and then forced onto every bound cell.
     */
    private val mCellViewHeight:Int
    private var mAdapter: SimpleTextAdapter? = null
    private var mPopupWindow: PopupWindow? = null
    private var mOnItemClickListener: OnItemClickListener<T>? = null
    private var mDownArrowIv:ImageView?=null

    private inner class SimpleTextAdapter : PPBaseAdapter<OperateItemAbs>(R.layout.item_common_cell_list_popup_layout) {
        override fun convert(holder: PPBaseViewHolder, item: OperateItemAbs) {
            // Each cell's text view is forced to the fixed cell height, which keeps
            // measuredPopupContentHeight in step with the real layout.
            holder.getView<View>(R.id.tv_content).layoutParams?.apply {
                this.height = mCellViewHeight
            }

            holder.setText(R.id.tv_content,item.getShowText())
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.include_common_list_popup_layout,null).apply {
            this.findViewById<RecyclerView>(R.id.rv_content).let {rvContent ->
                mDownArrowIv = this.findViewById(R.id.iv_down_arrow)
                rvContent.layoutManager = LinearLayoutManager(context)
                mAdapter = SimpleTextAdapter().apply {
                    rvContent.adapter = this
                }
            }

        }.let { rootView ->
            mPopupWindow = PopupWindow(rootView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true).apply {

                this.contentView = rootView

                this.isTouchable = true
                // Always returns false, so touches are never consumed here and get the window's
                // normal handling.
                this.setTouchInterceptor(View.OnTouchListener { v, event -> false })
                this.setBackgroundDrawable(BitmapDrawable())
            }
        }


        // The popup is dismissed after every item click, even when no listener is set.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as OperateItemAbs).apply {
                @Suppress("UNCHECKED_CAST")
                mOnItemClickListener?.onItemClick(mPopupWindow!!,this as T,position)
            }
            dismiss()
        }
        // Converts CONST_CELL_ITEM_HEIGHT from dp to pixels.
        mCellViewHeight = SizeUtils.dp2px(CONST_CELL_ITEM_HEIGHT)
    }

    fun setDownArrowVisible(needShow:Boolean){
        if(needShow){
            mDownArrowIv?.visibility = View.VISIBLE
        }else{
            mDownArrowIv?.visibility = View.GONE
        }
    }

    fun setNewData(newData:List<T>){
        mAdapter?.setNewData(newData)
    }
    fun setOnItemClickListener(listener: OnItemClickListener<T>?){
        this.mOnItemClickListener = listener
    }

    /**
     * 下拉方式显示(同PopupWindow)
     */
    fun showAsDropDown(view: View){
        mPopupWindow?.showAsDropDown(view)
    }

    fun showAsDropDown(view: View,xoff: Int, yoff: Int){
        mPopupWindow?.showAsDropDown(view,xoff,yoff)
    }

    /**
     * 显示在目标view的上面
     */
    fun showAsTop(view: View,xoff: Int, yoff: Int){
        // Posting waits for the anchor to be laid out, so view.height is valid. Example: anchor
        // 40px, 3 items at 64px each, arrow visible with 8dp as 16px, so the offset is
        // 0-40-(192+16)+yoff, which is -248+yoff.
        view.post{
            val popupContentHeight:Int =measuredPopupContentHeight()
            showAsDropDown(view,xoff,0-view.height-(if(mDownArrowIv?.visibility == View.VISIBLE) popupContentHeight + SizeUtils.dp2px(8f)
                                                    else popupContentHeight)+ yoff)
        }
    }

    fun dismiss(){
        mPopupWindow?.dismiss()
    }

    /**
     * 测量popup的内容高度（不包括小箭头）
     */
    private fun measuredPopupContentHeight(): Int{
        // Item count times cell height. An empty or null list gives 0, leaving just the arrow and
        // the anchor height in showAsTop.
        return (mAdapter?.data?.size?:0) * mCellViewHeight
    }

    interface OperateItemAbs{
        fun getShowText():String
    }

    interface OnItemClickListener<T : OperateItemAbs>{
        fun onItemClick(popupWindow: PopupWindow,item:T,position:Int)
    }

    companion object{
        const val CONST_CELL_ITEM_HEIGHT = 32f
    }

}
