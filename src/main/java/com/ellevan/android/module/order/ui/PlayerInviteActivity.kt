/*
 * Shows an invite-order screen for one accompany player and submits the order, paid in wallet
 * tickets. initView reads the AccompanyBean extra, fills the player and game views, wires the
 * quantity field and its buttons, and starts the wallet load. Submit is debounced, then compares
 * the wallet tickets with quantity times price, then posts the order. On success it sends a custom
 * IM order message to the seller, opens the chat and finishes. The companion flag
 * NEED_REFRESH_DATA lets other code ask for a wallet reload on the next onResume.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.order.dialog.PlayerTicketTipsDialog
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.order.PlayInviteResultBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

class PlayerInviteActivity : IKBaseActivity() {

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.iv_player_avatar)
    lateinit var mPlayerAvatarIv: ImageView

    @BindView(R.id.tv_player_name)
    lateinit var mPlayerNameTv: TextView

    @BindView(R.id.iv_game_icon)
    lateinit var mGameIconIv: ImageView

    @BindView(R.id.tv_game_name)
    lateinit var mGameNameTv: TextView

    @BindView(R.id.tv_game_price)
    lateinit var mGamePriceTv: TextView

    @BindView(R.id.tv_game_unit)
    lateinit var mGameUnitTv: TextView

    @BindView(R.id.tv_wallet_ticket_count)
    lateinit var mWalletTicketCountTv: TextView

    @BindView(R.id.et_order_number)
    lateinit var mOrderNumberEt: EditText

    @BindView(R.id.et_order_content)
    lateinit var mOrderDescEt: EditText

    @BindView(R.id.tv_consume_ticket_count)
    lateinit var mConsumeTicketTv: TextView


    /**
     * Null until a wallet load succeeds; while null the balance counts as 0, so submitting opens
     * the tips dialog instead of ordering.
     */
    private var mWalletData: UserWealthBean? = null
    private lateinit var mAccompanyData: AccompanyBean

    override fun attachLayoutRes(): Int {
        return R.layout.activity_player_invite_layout
    }

    override fun initView() {
        initImmersionBar()

        // The cast throws if the extra is missing or of another type, so start this screen through
        // getIntent.
        val item = intent.getSerializableExtra(KEY_ACCOMPANY) as AccompanyBean
        mAccompanyData = item

        Mario.with(this)
            .url(item.avatar ?: "")
            .into(mPlayerAvatarIv)
        mPlayerNameTv.text = item.userNickName

        Mario.with(this)
            .url(item.gameImg ?: "")
            .into(mGameIconIv)

        mGameNameTv.text = item.gameName
        mGamePriceTv.text = String.format(item.price.toString())
        // The unit is shown after a slash, e.g. orderType "hour" gives "/hour".
        mGameUnitTv.text = String.format("/${item.orderType}")

        mOrderNumberEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // setText below re-enters this callback, and the recursion ends once the text equals
            // number.toString(). For example "007" parses to 7, is rewritten to "7", and the
            // second pass changes nothing. Empty, zero, negative, non-numeric or Int-overflowing
            // input parses to 0 or less and is reset to "1". The ticket count is refreshed on
            // every pass.
            override fun afterTextChanged(editable: Editable?) {
                var text = editable?.toString()

                var number = editable?.toString()?.toIntOrNull() ?: 0

                // Keep the order count at least 1 and normalized (e.g. no leading zeros)
                if (number <= 0) {
                    mOrderNumberEt.setText("1")
                    mOrderNumberEt.setSelection(mOrderNumberEt.getText().length)
                } else if (text != number.toString()) {
                    mOrderNumberEt.setText(number.toString())
                    mOrderNumberEt.setSelection(mOrderNumberEt.getText().length)
                }
                onUpdateConsumeTicketCount()
            }
        })

        // Decrement stops at 1; the watcher would also reset any lower value to 1.
        findViewById<View>(R.id.iv_order_count_reduce).setOnClickListener {
            var number = mOrderNumberEt.text.toString().toIntOrNull() ?: 0
            if (number == 1) {
                return@setOnClickListener
            }
            number--
            mOrderNumberEt.setText("$number")
            mOrderNumberEt.setSelection(mOrderNumberEt.getText().length)
        }

        // The new text goes through the watcher, which updates the needed ticket count.
        findViewById<View>(R.id.iv_order_count_add).setOnClickListener {
            var number = mOrderNumberEt.text.toString().toIntOrNull() ?: 0
            number++
            mOrderNumberEt.setText("$number")
            mOrderNumberEt.setSelection(mOrderNumberEt.getText().length)

        }

        // Order of checks: debounce first, then balance. The balance check opens its own dialog on
        // failure.
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            if (!isBalanceEnough()) {
                return@setOnClickListener
            }

            requestSubmitInvite()
        }

        // Setting the text fires the watcher, so the field starts normalized at 1.
        mOrderNumberEt.setText("1")
        onUpdateConsumeTicketCount()

        // The loading layout stays until the wallet callback switches to content or empty.
        mMultiStateLayout.showLoadingLayout()

        loadWalletData()
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in the companion, so it is shared by every instance. It is cleared before
        // reloading so that each request causes one reload.
        if (NEED_REFRESH_DATA) {
            NEED_REFRESH_DATA = false
            loadWalletData()
        }
    }


    private fun loadWalletData() {
        val param = UserApi.createUserWalletParam()

        // On failure a toast and the empty layout are shown, and mWalletData keeps its previous
        // value.
        mRequest.excute(param) { response ->
            response.takeIf { it.hasException() }?.let {
                showToast(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            mMultiStateLayout.showContentLayout()

            mWalletData = response.getData<UserWealthBean>(param.tag)

            // A missing user info or ticket field is shown as 0.
            val ticket = String.format("券包：${mWalletData?.userInfo?.tickets ?: 0}")
            mWalletTicketCountTv.text = ticket

        }
    }

    private fun requestSubmitInvite() {
        // The quantity is read from the field at submit time, after the watcher has normalized it.
        val gameNum = mOrderNumberEt.text.toString().toIntOrNull() ?: 0
        val desc = mOrderDescEt.text.toString()
        val gameId = mAccompanyData?.id ?: 0
        val toUid = mAccompanyData?.uid ?: 0

        val param = OrderApi.createAddOrderParam(gameId, gameNum, toUid, desc)
        // The callback dismisses this dialog first, on both the failure and success paths.
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            response.takeIf { it.hasException() }?.let {
                showToast(it.headExceptionMsg)
                return@excute
            }

            val data = response.getData<PlayInviteResultBean>(param.tag)

            // The IM message is built from the server result, not from local fields. orderID is
            // null when the id string is not numeric, and a missing status becomes "0".
            data?.apply result@{

                IKOrderMessage().apply {
                    gameName = this@result.gameName ?: ""
                    coinName = "开黑函"
                    realPrice = this@result.realIncome
                    uid = this@result.uid ?: ""
                    orderID = this@result.id?.toIntOrNull()
                    orderStatus = (this@result.status ?: 0).toString()
                    orderPrice = this@result.totalCoin
                    buyCount = this@result.num
                    gameIconUrl = this@result.gameIcon
                    buyUnit = this@result.calcMethod
                    refundReason = ""
                    sellerID = this@result.touid
                    buyerID = this@result.uid
                    profit = this@result.settleRate
                    senderID = IKUserManager.getInstant().user?.id
                    refundPrice = "0"
                    gameID = this@result.gameId
                }.also {
                    // Without a seller id the message is built but not sent.
                    val buyTouid = this@result.touid ?: return@also
                    IKIMManager.getInstance().sendOrderCustomImMsg(buyTouid, it)
                }
            }
            // These run even when the response has no data, so the chat still opens with the
            // original player uid.
            showToast("邀请成功")
            IKIMManager.getInstance().openImChatActivity(this, toUid.toString())
            finish()
        }
    }

    private fun isBalanceEnough(): Boolean {
        // The wallet may not be loaded yet; the balance then counts as 0.
        val balance = mWalletData?.userInfo?.tickets ?: 0
        if (balance < getNeedConsumeTicket()) {
            onShowPromptyDialog()
            return false
        }
        return true
    }

    private fun onShowPromptyDialog() {
        val balance = mWalletData?.userInfo?.tickets ?: 0
        val needConsume = getNeedConsumeTicket()

        // The dialog gets the required count and the shortfall. For example, needing 30 with a
        // balance of 10 passes "30" and "20".
        PlayerTicketTipsDialog(this).apply {
            setData(
                needConsume.toString(),
                (needConsume - balance).toString()
            )
        }.also {
            showDialogSafely(it)
        }
    }

    private fun onUpdateConsumeTicketCount() {
        mConsumeTicketTv.text = String.format(getNeedConsumeTicket().toString())
    }

    private fun getNeedConsumeTicket(): Int {
        // Quantity times price, with the price parsed as an integer string. For example 3 × "10"
        // gives 30. A price that does not parse as an Int, such as "9.5", counts as 0, so the
        // order needs 0 tickets.
        return (mOrderNumberEt.text.toString().toIntOrNull() ?: 0) * (mAccompanyData?.price?.toIntOrNull() ?: 0)
    }

    companion object {
        private const val KEY_ACCOMPANY = "key_accompany"

        /**
         * Mutable and global across instances; onResume reads it and resets it.
         */
        var NEED_REFRESH_DATA = false

        /**
         * The bean is stored as a Serializable extra under KEY_ACCOMPANY, which initView reads
         * back.
         */
        fun getIntent(context: Context, item: AccompanyBean): Intent {
            return Intent(context, PlayerInviteActivity::class.java)
                .apply {
                    putExtra(KEY_ACCOMPANY, item)
                }
        }
    }
}
