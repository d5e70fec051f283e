/*
 * A bottom sheet that lists voice types in a three-column grid and marks one of them as selected.
 * A caller passes the list and the selected id through setNewData. When the adapter binds each
 * cell, it compares the item's id with that stored id to choose the border color. Tapping a cell
 * hands the item to the OnSelectedListener and then dismisses the sheet.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.voicelist.VoiceTypeBean
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class VoiceCreateTypeSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_voice_create_type_list_selecte) {

    private val mContentRv = findViewById<RecyclerView>(R.id.rv_content)
    private lateinit var mAdapter: TypeAdapter
    /**
     * This id is only used to highlight a cell; a tap reports whatever item was tapped, whether or
     * not it matches this id.
     */
    private var mSelectedId: String? = null

    private var mOnSelectedListener: OnSelectedListener? = null

    init {
        mContentRv.layoutManager = GridLayoutManager(context, 3)
        mAdapter = TypeAdapter()
        mContentRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGestureUtils.isFastDoubleClick()) return@setOnItemClickListener
            val item = adapter.getItem(position) as VoiceTypeBean
            // The listener runs before the dismiss call, so it still gets the item even though the
            // sheet closes right after.
            mOnSelectedListener?.onSelected(item)
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnSelectedListener(l: OnSelectedListener?) {
        mOnSelectedListener = l
    }

    fun setNewData(list: List<VoiceTypeBean>?, selectedId: String? = null) {
        // The id is stored before the adapter gets the list, so the rows bound by setNewData
        // already compare against the new id.
        mSelectedId = selectedId
        mAdapter.setNewData(list)
    }

    interface OnSelectedListener {
        fun onSelected(item: VoiceTypeBean)
    }

    private inner class TypeAdapter :
        PPBaseAdapter<VoiceTypeBean>(R.layout.item_voice_create_type_cell_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VoiceTypeBean) {
            val contentTv = helper.getView<PUIRoundTextView>(R.id.tv_content)
            contentTv.text = item.name ?: ""
            // Kotlin == is null-aware: if selectedId is null, any item whose id is also null gets
            // the selected border.
            if (item.id == mSelectedId) {
                contentTv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_CD7CFF))
            } else {
                contentTv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_624395))
            }
        }
    }
}
