/*
 * Bottom sheet that lists six fixed reasons for rejecting a refund request; the user taps one and
 * submits. A tap stores the chosen OrderRefuseBean and redraws the list, so only the row with the
 * matching id shows the selected icon. Submit shows a toast if nothing is chosen; otherwise it
 * passes the reason's name to the OnRejectListener. The sheet does not dismiss itself on submit.
 */
package com.ellevan.android.module.order.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.order.OrderRefuseBean
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class RefundApplyRejectSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_order_refund_apply_reeject_layout) {

    private val mContentRv  = findViewById<RecyclerView>(R.id.rv_content)
    private val mSubmitTv =findViewById<TextView>(R.id.tv_submit)
    private val mAdapter = RefundAdapter()
    /**
     * Null until the first tap; rows are compared against it by id, not by object identity.
     */
    private var mSelectedItem : OrderRefuseBean? =null

    interface OnRejectListener{
        fun onSelected(reason:String)
    }

    init {
        mContentRv.layoutManager=LinearLayoutManager(context)
        mContentRv.adapter=mAdapter
        mAdapter.setOnItemClickListener { adapter, _, pos ->
            mSelectedItem =  adapter.getItem(pos) as OrderRefuseBean
            // The full redraw is what clears the selected icon on the previously chosen row.
            mAdapter.notifyDataSetChanged()
        }

        mAdapter.setNewData(initRefundConfigList())

        mSubmitTv.setOnClickListener {
            if (mSelectedItem==null){
                IKToast.show("请选择拒绝理由")
                return@setOnClickListener
            }
            if (mOnRejectListener!=null){
                // Sends the reason text, not its id; with no listener set, submitting a chosen
                // reason does nothing.
                mOnRejectListener!!.onSelected(mSelectedItem?.name.orEmpty())
            }
        }


    }

    override fun gravity(): DialogGravity = DialogGravity.BOTTOM

    fun setOnRejectListener(listener: OnRejectListener?) {
        mOnRejectListener = listener
    }

    private var mOnRejectListener: OnRejectListener? = null


    private inner class RefundAdapter : PPBaseAdapter<OrderRefuseBean>(R.layout.item_order_invite_cancel_layout) {
        override fun convert(helper: PPBaseViewHolder, item: OrderRefuseBean) {
            helper.getView<TextView>(R.id.tv_content).run {
                // Numbers rows from 1, so the row at position 0 reads 1、 followed by the reason
                // name.
                text = String.format("${helper.layoutPosition + 1}、${item.name.orEmpty()}")
                setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            }
            helper.getView<ImageView>(R.id.iv_selected_flag).run {
                if (item.id==mSelectedItem?.id){
                    setImageResource(R.drawable.ic_user_agreement_selected)
                }else{
                    setImageResource(R.drawable.ic_user_agreement_normal)
                }
            }
        }
    }

    /**
     * Ids run from 1 to 6 and must stay unique, because selection is matched by id.
     */
    private fun initRefundConfigList(): MutableList<OrderRefuseBean> {
        val configlist = mutableListOf<OrderRefuseBean>()
        configlist.add(OrderRefuseBean("1", "临时有事情，无法提供未完成的服务"))
        configlist.add(OrderRefuseBean("2", "响应效率低，不想打了"))
        configlist.add(OrderRefuseBean("3", "水平不到位，不想打了"))
        configlist.add(OrderRefuseBean("4", "技术与描述不符，不想打了"))
        configlist.add(OrderRefuseBean("5", "已与对方协商一致退款"))
        configlist.add(OrderRefuseBean("6", "其他（手动填写）"))
        return configlist
    }
}
