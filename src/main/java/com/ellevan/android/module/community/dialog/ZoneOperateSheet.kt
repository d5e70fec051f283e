/*
 * Shows a bottom-anchored dialog that lists plain strings and reports the tapped one to a
 * listener. Callers create it, fill the rows through setNewData and register an
 * OnSelectedListener. A row tap that passes the double-click filter first closes the dialog and
 * then hands that row's text to the listener. The cancel view only closes the dialog.
 */
package com.ellevan.android.module.community.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class ZoneOperateSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_common_operate_layout) {

    private var mSelectedListener: OnSelectedListener? = null
    /**
     * Property initialisers and init blocks run in declaration order, so this RecyclerView has
     * already been found when the init block below configures it.
     */
    private val mContentRv = findViewById<RecyclerView>(R.id.rv_content)

    private lateinit var mAdapter: MyAdapter

    init {
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        mContentRv.layoutManager = LinearLayoutManager(this.context)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter

        // Rapid repeat taps are dropped. Otherwise the dialog is dismissed before the listener
        // runs, and nothing is reported when no listener is set.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                IKSafeDialogUtils.dismissDialogSafely(this@ZoneOperateSheet)
                val item = adapter.getItem(position) as String
                mSelectedListener?.onSelected(item)
            }
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnSelectedListener(l: OnSelectedListener?) {
        mSelectedListener = l
    }

    /**
     * Replaces all rows. The adapter is created during construction, so this works at any time
     * after the sheet is built.
     */
    fun setNewData(list: List<String>) {
        mAdapter.setNewData(list)
    }

    private class MyAdapter : PPBaseAdapter<String>(R.layout.item_common_operate_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: String) {
            val contentTv:TextView = helper.getView(R.id.tv_content)
            contentTv.text = item
        }

    }

    /**
     * Receives the exact string of the chosen row.
     */
    interface OnSelectedListener {
        fun onSelected(item: String)
    }

}
