/*
 * Shows a bottom sheet that lists payment methods, keeps one selected and hands it to a listener
 * when the submit button is pressed. setNewData fills the list, preselects its first entry and
 * writes the amount into the button label. Tapping a row replaces the selection and redraws every
 * row. The adapter decides which row looks selected by comparing ids with the shared selection
 * field. Submitting neither dismisses the sheet nor clears the selection; only the close icon
 * dismisses it here.
 */
package com.ellevan.android.module.user.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.user.PayTypeBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

/**
 * <pre>
 *     desc    :充值支付弹框
 * </pre>
 */
class RechargePayTypeListSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_recharge_pay_type_list_layout) {
    private val mContentRv = findViewById<RecyclerView>(R.id.rv_content)
    private val mSubmitTv = findViewById<TextView>(R.id.tv_submit)
    private var mOnPayTypeListener: OnPayTypeListener? = null
    private lateinit var mAdapter: PayTypeAdapter

    init {
        findViewById<View>(R.id.iv_close).setOnClickListener { _ ->
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
        mAdapter = PayTypeAdapter()
        mContentRv.layoutManager = LinearLayoutManager(context)
        mContentRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectedPayTypeItem = adapter.getItem(position) as PayTypeBean
            onUpdateSubmitState()
            // Every row is redrawn because the previously selected row must lose its flag as well
            // as the tapped row gaining it.
            mAdapter.notifyDataSetChanged()
        }

        mSubmitTv.setOnClickListener { _ ->
            val selectedPayType = mSelectedPayTypeItem
            if (selectedPayType == null) {
                IKToast.show("请选择有效付款方式")
            } else {
                // Quick repeated taps are dropped, so the listener is not called twice for one
                // payment.
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    mOnPayTypeListener?.onSelected(selectedPayType)
                }
            }

        }
    }

    fun setOnPayTypeListener(l: OnPayTypeListener) {
        mOnPayTypeListener = l
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * This is declared after the init block, so its null initializer runs after init. That is
     * harmless because init only registers listeners that write the field later.
     */
    private var mSelectedPayTypeItem: PayTypeBean? = null
    fun setNewData(list: List<PayTypeBean>, showMoney: String?) {
        // An empty list leaves no selection, which disables the submit button.
        mSelectedPayTypeItem = list.firstOrNull()
        onUpdateSubmitState()
        if (showMoney.isNullOrBlank()) {
            mSubmitTv.text = "确认支付"
        } else {
            mSubmitTv.text = String.format("确认支付¥" + showMoney)
        }

        mAdapter.setNewData(list)
    }

    private fun onUpdateSubmitState() {
        mSubmitTv.isEnabled = mSelectedPayTypeItem != null
    }

    private inner class PayTypeAdapter : PPBaseAdapter<PayTypeBean>(R.layout.item_recharge_pay_type_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: PayTypeBean) {
            val iconIv = helper.getView<ImageView>(R.id.iv_icon)
            val payNameTv = helper.getView<TextView>(R.id.tv_type_name)
            val selectedFlagIv = helper.getView<ImageView>(R.id.iv_selected_flag)

            Mario.with(mContext).url(item.icon ?: "").into(iconIv)
            payNameTv.text = item.payName ?: ""
            // Rows count as selected by id, so two entries sharing an id would both show the
            // selected flag.
            if (mSelectedPayTypeItem?.id == item.id) {
                selectedFlagIv.setImageResource(R.drawable.ic_recharge_paytype_selected)
            } else {
                selectedFlagIv.setImageResource(R.drawable.ic_recharge_paytype_normal)
            }
        }

    }


    interface OnPayTypeListener {
        fun onSelected(payTypeItem: PayTypeBean)
    }
}
