/*
 * Tips dialog that shows how many tickets an invite needs and how many the user lacks, with a
 * close button and a button that opens the wallet.
 */
package com.ellevan.android.module.order.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.module.user.activity.WalletActivity
import com.ellevan.base.utils.IKSafeDialogUtils

class PlayerTicketTipsDialog(context: Context) : PPSimpleDialog(context, R.layout.dialog_player_invite_ticket_tips_layout) {

    private val mNeedTicketTv: TextView = findViewById<TextView>(R.id.tv_need_ticket)
    private val mDiffTicketDescTv: TextView = findViewById(R.id.tv_diff_ticket_desc)


    init {
        findViewById<View>(R.id.tv_to_close).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        // Also sets the refresh flag on the PlayerInviteActivity class, not on an instance, as the
        // wallet opens.
        findViewById<View>(R.id.tv_to_pay).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
            context.startActivity(WalletActivity.getIntent(context))
            PlayerInviteActivity.NEED_REFRESH_DATA = true
        }

    }


    /**
     * Both arguments are shown as given; the shortfall gets a balance-insufficient prefix, so
     * diffTicket "20" reads 余额不足还差20.
     */
    fun setData(totalTicket: String, diffTicket: String) {
        mNeedTicketTv.text = String.format(totalTicket)
        mDiffTicketDescTv.text = String.format("余额不足还差${diffTicket}")
    }
}
