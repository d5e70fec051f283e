/*
 * Offers a bottom sheet for exchanging a chosen number of tickets for coins, or for sending the
 * user to recharge when the balance is too low. The tiers are fixed at construction, and each
 * costs its ticket count times exchangeRatio. setNewData then supplies the coin balance and
 * preselects the first tier. onUpdateSubmitState derives the button label and enabled state from
 * the selection and the balance. The submit handler picks its callback by reading that label back,
 * so both places must use identical strings.
 */
package com.ellevan.android.module.user.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

/**
 * <pre>
 *     desc    :「士气」兑换弹框
 * </pre>
 */
class TicketExchangeSheet(context: Context, val exchangeRatio: Int) :
    PPSimpleDialog(context, R.layout.dialog_user_ticket_exchange_layout) {
    private var mSelectedTicketItem: TicketEntity? = null
    private val mTicketRv: RecyclerView = findViewById(R.id.rv_content)
    private val mWalletCoinCountTv: TextView = findViewById(R.id.tv_wallet_coin_count)
    private val mSubmitTv: TextView = findViewById(R.id.tv_submit)
    private val mAdapter: TicketAdapter = TicketAdapter()
    private var mOnTicketExchangeListener: OnTicketExchangeListener? = null
    /**
     * This stays 0 until setNewData runs, so a tier tapped before then counts as unaffordable
     * whenever its cost is positive.
     */
    private var mUserWalletCoinCount = 0

    init {
        mTicketRv.layoutManager = GridLayoutManager(context, 3)
        mTicketRv.adapter = mAdapter
        mAdapter.setNewData(getTicketConfigData())
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectedTicketItem = adapter.getItem(position) as TicketEntity
            onUpdateSubmitState()
            mAdapter.notifyDataSetChanged()
        }


        mSubmitTv.setOnClickListener { _ ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                // The exchange label means the selected tier is affordable; any other label leads
                // to the recharge callback.
                if (mSubmitTv.text.toString() == "兑换") {
                    val selectedTicket = mSelectedTicketItem
                    if (selectedTicket != null) {
                        mOnTicketExchangeListener?.onExchangeTicket(selectedTicket.ticket)
                    }
                } else {
                    mOnTicketExchangeListener?.onGotoRechange()
                }
            }

        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnTicketExchangeListener(l: OnTicketExchangeListener?) {
        mOnTicketExchangeListener = l
    }

    fun setNewData(data: UserWealthBean?) {
        // A null bean or missing user info counts as a zero balance.
        mUserWalletCoinCount = data?.userInfo?.coin ?: 0
        mWalletCoinCountTv.text = String.format("余额：$mUserWalletCoinCount")
        // Preselects the first configured tier, the 1-ticket one.
        mSelectedTicketItem = mAdapter.data.firstOrNull()
        onUpdateSubmitState()
        mAdapter.notifyDataSetChanged()
    }

    private fun onUpdateSubmitState() {
        if (mSelectedTicketItem == null) {
            mSubmitTv.text = "兑换"
            mSubmitTv.isEnabled = false
        } else {
            // With exchangeRatio 10 and a balance of 40, the 5-ticket tier costs 50, so the button
            // shows the recharge prompt but stays enabled. The 1-ticket tier costs 10 and keeps
            // the exchange label. The !! is needed because a mutable property cannot be
            // smart-cast.
            if (mSelectedTicketItem!!.coin > mUserWalletCoinCount) {
                mSubmitTv.text = "心币余额不足，去充值"
                mSubmitTv.isEnabled = true
            } else {
                mSubmitTv.text = "兑换"
                mSubmitTv.isEnabled = true
            }
        }
    }

    /**
     * Costs scale linearly; with exchangeRatio 10 the tiers cost 10, 50, 100, 300, 500 and 1000
     * coins.
     */
    private fun getTicketConfigData(): List<TicketEntity> {
        return listOf(
            TicketEntity(1, 1 * exchangeRatio),
            TicketEntity(5, 5 * exchangeRatio),
            TicketEntity(10, 10 * exchangeRatio),
            TicketEntity(30, 30 * exchangeRatio),
            TicketEntity(50, 50 * exchangeRatio),
            TicketEntity(100, 100 * exchangeRatio)
        )
    }

    private inner class TicketAdapter : PPBaseAdapter<TicketEntity>(R.layout.item_user_ticket_exchange_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: TicketEntity) {
            val ticketCountTv = helper.getView<TextView>(R.id.tv_ticket_count)
            val coinCountTv = helper.getView<TextView>(R.id.tv_coin_count)


            ticketCountTv.text = item.ticket.toString()
            coinCountTv.text = item.coin.toString()

            val containerLl = helper.getView<PUILinearLayout>(R.id.ll_ticket_container)
            // Selection is matched by ticket count, which differs for each of the fixed tiers.
            if (mSelectedTicketItem != null && mSelectedTicketItem!!.ticket == item.ticket) {
                containerLl.setBorderColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                containerLl.setBorderColor(ContextCompat.getColor(mContext, R.color.color_FAFBFD))
            }
        }

    }


    private data class TicketEntity(val ticket: Int, val coin: Int)

    interface OnTicketExchangeListener {
        fun onExchangeTicket(count: Int)
        fun onGotoRechange()
    }
}
