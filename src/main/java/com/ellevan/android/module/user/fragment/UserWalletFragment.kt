/*
 * Shows the user's wealth in one of two layouts, chosen once in initView from the type that
 * newInstance puts in the arguments: a wallet view with coin, friend coin and income, or a ticket
 * view. The host pushes a UserWealthBean through setWalletData, which caches it and fills
 * whichever layout the type selects. Clicks open recharge, the withdraw link, a ticket description
 * dialog, or an exchange sheet that is built on first use. Confirming an exchange sends a purchase
 * request and, on success, closes the sheet and asks a WalletActivity host to update its wallet
 * data.
 */
package com.ellevan.android.module.user.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.user.activity.WalletActivity
import com.ellevan.android.module.user.dialog.TicketDescDialog
import com.ellevan.android.module.user.dialog.TicketExchangeSheet
import com.ellevan.android.module.user.utils.RechargeUtils
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils

class UserWalletFragment : IKBaseFragment() {

    @BindView(R.id.ll_wallet_container)
    lateinit var mWalletDataContainer: View
    @BindView(R.id.tv_currency_coin)
    lateinit var mCurrencyCoinTv: TextView
    @BindView(R.id.tv_currency_name)
    lateinit var mCurrencyNameTv: TextView
    @BindView(R.id.tv_friend_coin)
    lateinit var mFriendCoinTv: TextView
    @BindView(R.id.tv_friend_name)
    lateinit var mFriendNameTv: TextView
    @BindView(R.id.tv_user_income)
    lateinit var mUserIncomeTv: TextView
    @BindView(R.id.cl_ticket_container)
    lateinit var mTicketContainer: View
    @BindView(R.id.tv_ticket_name)
    lateinit var mTicketNameTv: TextView
    @BindView(R.id.tv_ticket_count)
    lateinit var mTicketCountTv: TextView

    /**
     * Any value other than TYPE_TICKET is treated as the wallet layout, both here and in
     * setWalletData.
     */
    private var mType = TYPE_WALLET
    /**
     * Last data passed to setWalletData, possibly null; it is handed to the exchange sheet each
     * time the sheet opens.
     */
    private var mWalletData: UserWealthBean? = null
    /**
     * Built on the first exchange tap that has a rate config, then reused for later taps.
     */
    private var mTicketExchangeSheet: TicketExchangeSheet? = null

    override fun attachLayoutRes(): Int = R.layout.fragment_user_wallet_details_layout

    override fun initView(rootView: View) {
        arguments?.let {
            mType = it.getInt(KEY_TYPE, TYPE_WALLET)
        }
        // An unknown type, for example 5, falls into the else branch and shows the wallet layout.
        if (mType == TYPE_TICKET) {
            mTicketContainer.visibility = View.VISIBLE
            mWalletDataContainer.visibility = View.GONE
        } else {
            mTicketContainer.visibility = View.GONE
            mWalletDataContainer.visibility = View.VISIBLE
        }
    }

    @OnClick(
        R.id.tv_to_recharge,
        R.id.tv_to_withdraw,
        R.id.tv_exchange_ticket,
        R.id.iv_ticket_desc
    )
    fun onClick(v: View?) {
        // The context is null once the fragment is detached, and the click is then ignored.
        val context = context ?: return
        when (v?.id) {
            R.id.tv_exchange_ticket -> {
                (mTicketExchangeSheet ?: run {
                    // Without the rate config the sheet can't be built; ask for a refresh instead
                    val incomeRate = IKGlobalConfig.incomeRateConfig ?: run {
                        // The return leaves onClick itself, so this tap shows nothing and the user
                        // must tap again after the config has loaded.
                        IKGlobalConfig.updateIncomeRateConfig()
                        return
                    }
                    // When the config has no ticketCoins value, 30 is passed to the sheet.
                    TicketExchangeSheet(context, incomeRate.ticketCoins ?: 30).also {
                        mTicketExchangeSheet = it
                        it.setOnTicketExchangeListener(object : TicketExchangeSheet.OnTicketExchangeListener {
                            override fun onExchangeTicket(count: Int) {
                                requestExchangeTicket(count)
                            }

                            override fun onGotoRechange() {
                                RechargeUtils.startRechargeActivity(context)
                            }
                        })
                    }
                }).apply {
                    // Runs for both a new and a reused sheet, so the sheet always gets the latest
                    // cached wallet data.
                    setNewData(mWalletData)
                    showDialogSafely(this)
                }
            }
            // Repeated fast taps are dropped so that only one recharge screen opens.
            R.id.tv_to_recharge -> if (!ClickGestureUtils.isFastDoubleClick()) {
                RechargeUtils.startRechargeActivity(context)
            }
            // Without a configured withdraw URL, the tap does nothing.
            R.id.tv_to_withdraw ->
                IKGlobalConfig.withdrawLinkUrl?.let {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
            R.id.iv_ticket_desc -> showDialogSafely(TicketDescDialog(context))
        }
    }

    /**
     * The layout to fill is chosen by mType, not by what the data contains.
     */
    fun setWalletData(data: UserWealthBean?) {
        mWalletData = data
        if (mType == TYPE_TICKET) {
            onShowTicketData(data)
        } else {
            onShowWalletData(data)
        }
    }

    private fun requestExchangeTicket(count: Int) {
        val param = UserApi.createUserBuyTicketsParam(count)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                // On failure the exchange sheet stays open, so the user can retry.
                showToast(response.headExceptionMsg)
                return@excute
            }
            showToast("购买成功")
            dismissDialogSafely(mTicketExchangeSheet)
            (activity as? WalletActivity)?.updateWalletData()
        }
    }

    private fun onShowWalletData(data: UserWealthBean?) {
        val userInfo = data?.userInfo
        mTicketContainer.visibility = View.GONE
        mWalletDataContainer.visibility = View.VISIBLE
        // A missing userInfo or coin shows "0", so null data gives "0" rather than an empty field.
        mCurrencyCoinTv.text = (userInfo?.coin ?: "0").toString()
        mCurrencyNameTv.text = data?.currencyName ?: "心币"
        mFriendCoinTv.text = (userInfo?.friendCoin ?: "0").toString()
        mFriendNameTv.text = data?.friendName ?: "水晶"
        // A null userInfo or income shows "0.00".
        mUserIncomeTv.text = String.format(userInfo?.income ?: "0.00")
    }

    private fun onShowTicketData(data: UserWealthBean?) {
        val userInfo = data?.userInfo
        mTicketContainer.visibility = View.VISIBLE
        mWalletDataContainer.visibility = View.GONE
        // A null ticketName produces "我的开黑函".
        mTicketNameTv.text = "我的" + (data?.ticketName ?: "开黑函")
        mTicketCountTv.text = (userInfo?.tickets ?: "0").toString()
    }

    companion object {

        const val TYPE_WALLET = 0
        const val TYPE_TICKET = 1

        private const val KEY_TYPE = "key_type"

        /**
         * The type is stored in the arguments Bundle, so it is still there when the system
         * recreates the fragment; initView reads it back with TYPE_WALLET as the default.
         */
        fun newInstance(type: Int): UserWalletFragment {
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            val instance = UserWalletFragment()
            instance.arguments = args
            return instance
        }
    }
}
