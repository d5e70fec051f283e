/*
 * Bottom sheet that lists plain strings in a height-capped list. setData fills the adapter. A row
 * tap reports its position and text to the OnItemClickListener and then closes the sheet, while
 * the cancel view only closes it. The listener is read on every tap, so it can be set or replaced
 * at any point before one.
 */
package com.ellevan.android.module.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.recyclerView.PPMaxHeightRecyclerView

class SimpleListBtmSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_simple_list_bottom_sheet_layout) {

    private class SimpleItemAdapter : PPBaseAdapter<String>(R.layout.item_simple_list_bottom_sheet_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.tv_content).text = item
        }
    }

    interface OnItemClickListener {
        fun onClick(position: Int, item: String)
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Both fields are initialized before the init block below, which wires them together.
     */
    private val mContentRv = findViewById<PPMaxHeightRecyclerView>(R.id.rv_content)
    private val mAdapter = SimpleItemAdapter()

    init {
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
        mContentRv.layoutManager = LinearLayoutManager(context)
        mContentRv.adapter = mAdapter
        // For example, after setData(listOf("A", "B")), tapping the second row calls onClick(1,
        // "B") and then dismisses. With no listener set, the sheet still closes.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val s = adapter.getItem(i) as String
            mOnItemClickListener?.onClick(i, s)
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    override fun gravity(): DialogGravity = DialogGravity.BOTTOM

    fun setData(list: List<String>?) {
        mAdapter.setNewData(list)
    }

    fun setListMaxHeight(maxHeight: Int) {
        mContentRv.setMaxHeight(maxHeight)
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mOnItemClickListener = l
    }
}
