/*
 * Lets the user set how many orders to place with each of a list of invited players, shows the
 * cost per player and in total, and submits the invitation. The player list arrives as a
 * serializable intent extra, and each player gets an inflated row that is tagged with its item.
 * Quantity edits go through putOrderNum into mNumberMap, which drives the per-row and overall coin
 * totals. Submitting reads the rows back in view order and sends one request; on success it hands
 * the result to DispatchOrderManager, posts an event and closes.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.event.DispatchOrderMsg
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.accompany.DispatchReceiveBean
import com.ellevan.android.net.bean.order.PlayInviteResultBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import org.greenrobot.eventbus.EventBus

class PlayerListInviteActivity : IKBaseActivity() {

    companion object {

        const val KEY_DATA = "key_data"

        /**
         * The list is put in as an ArrayList so it is stored as a Serializable extra, and initView
         * casts it back to a List under KEY_DATA.
         */
        fun getIntent(context: Context,
                      list: ArrayList<DispatchReceiveBean.ReceiveItem>): Intent {
            val intent = Intent(context, PlayerListInviteActivity::class.java)
            intent.putExtra(KEY_DATA, list)
            return intent
        }

    }

    @BindView(R.id.ll_player_list_container)
    lateinit var mPlayerListContainer: LinearLayout

    @BindView(R.id.tv_total_order_coin_number)
    lateinit var mTotalOrderCoinNumTv: TextView

    @BindView(R.id.tv_total_order_player_number)
    lateinit var mTotalOrderPlayerNumTv: TextView

    @BindView(R.id.tv_total_order_price)
    lateinit var mTotalOrderPriceTv: TextView

    @BindView(R.id.tv_consume_ticket_count)
    lateinit var mConsumeTicketCountTv: TextView

    @BindView(R.id.tv_wallet_ticket_count)
    lateinit var mWalletTicketCountTv: TextView

    @BindView(R.id.et_order_content)
    lateinit var mOrderRemarkEt: EditText

    /**
     * Set only when the extra holds at least one player, so code that runs after an empty or
     * missing extra must not read it.
     */
    private lateinit var mPlayerList: List<DispatchReceiveBean.ReceiveItem>

    /**
     * Maps receiveOrderId to the chosen quantity. Items with a null id never get an entry, and
     * items that share an id also share one quantity.
     */
    private val mNumberMap = HashMap<String, Int>()

    override fun attachLayoutRes(): Int = R.layout.activity_player_list_invite_layout

    override fun initView() {
        initImmersionBar()

        val data = intent.getSerializableExtra(KEY_DATA) as List<DispatchReceiveBean.ReceiveItem>?
        if (data == null || data.isEmpty()) {
            showToast("请选择有效邀请人")
            return
        }

        mPlayerList = data
        mTotalOrderPlayerNumTv.text = String.format( "${mPlayerList.size}位")

        makeSurePlayerView()

        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                submit()
            }
        }

        loadWalletData()
    }

    private fun loadWalletData() {
        val queryParam = UserApi.createUserWalletParam()
        // The callback falls back to 0 tickets when the bean, its userInfo or the tickets value is
        // null.
        mRequest.excute(queryParam) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            val bean = response.getData<UserWealthBean>(queryParam.getTag())
            val text = String.format( "券包："
                + (bean?.userInfo?.tickets ?: 0))
            mWalletTicketCountTv.text = text
        }
    }

    private fun makeSurePlayerView() {
        // Clearing the container first keeps a rebuild from doubling the rows, because totals and
        // submit both walk every child.
        mPlayerListContainer.removeAllViews()

        val count = mPlayerList.size
        for (i in 0 until count) {

            val item = mPlayerList[i]

            val context = this
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_player_list_invite_user_cell_layout
                    , null, false)



            val tipContainerView = view.findViewById<View>(R.id.fl_order_tip_container)
            // Only the last row shows the tip container.
            if (i == count - 1) {
                tipContainerView.visibility = View.VISIBLE
            }

            val cellParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mPlayerListContainer.addView(view, cellParam)

            val orderNumberEt = view.findViewById<EditText>(R.id.et_order_number)

            val countAddView = view.findViewById<View>(R.id.iv_order_count_add)
            val countReduceView = view.findViewById<View>(R.id.iv_order_count_reduce)

            orderNumberEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Typed text that does not parse, including an empty field, counts as 0. Typing
                // can therefore set a quantity below the minimum of 1 that the reduce button
                // keeps.
                override fun afterTextChanged(s: Editable?) {

                    val number = s?.toString()?.toIntOrNull() ?: 0
                    putOrderNum(item.receiveOrderId, number)
                }

            })

            countAddView.setOnClickListener {
                var number = orderNumberEt.text.toString().toIntOrNull() ?: 0
                number += 1
                orderNumberEt.setText(number.toString())
                orderNumberEt.setSelection(orderNumberEt.text.length)
                putOrderNum(item.receiveOrderId, number)
            }

            countReduceView.setOnClickListener {
                var number = orderNumberEt.text.toString().toIntOrNull() ?: 0
                // Quantity 1 is the floor for the button, so 1 stays 1 and 0 is not changed
                // either.
                if (number <= 1) {
                    return@setOnClickListener
                }
                number -= 1
                orderNumberEt.setText(number.toString())
                orderNumberEt.setSelection(orderNumberEt.text.length)
                putOrderNum(item.receiveOrderId, number)
            }

            val playerAvatarImgView = view.findViewById<ImageView>(R.id.iv_player_avatar)
            Mario.with(context).url(item.player?.avatar?.let { it } ?: "")
                .into(playerAvatarImgView)

            val nicknameTv = view.findViewById<TextView>(R.id.tv_player_nickname)
            nicknameTv.text = item.player?.userNickname ?: ""

            val gameNameTv = view.findViewById<TextView>(R.id.tv_game_name)
            gameNameTv.text = item.player?.gameName ?: ""


            val priceTv = view.findViewById<TextView>(R.id.tv_price)
            priceTv.text = String.format( (item.receivePrice ?: "-"))

            // onUpdateOrderCoinUi and submit cast each child's tag to ReceiveItem. The tag has to
            // be set before the setText below, because that setText fires afterTextChanged, which
            // reads the tag of every child, including this one.
            view.setTag(item)

            // Every player starts at quantity 1. This also fills in the row's own coin text and
            // the running totals.
            orderNumberEt.setText("1")
            putOrderNum(item.receiveOrderId, 1)
        }

    }

    /**
     * With a null orderId nothing is stored or refreshed, so such a row's cost text is never
     * filled in.
     */
    private fun putOrderNum(orderId: String?, num: Int) {
        if (orderId == null) {
            return
        }
        mNumberMap[orderId] = num
        onUpdateOrderCoinUi(orderId)
    }

    /**
     * The total is recomputed from all rows, but only the row whose id matches orderId has its own
     * cost text refreshed. Prices that are null or not whole numbers count as 0. For example,
     * prices "30" and "50" with quantities 2 and 1 give a row text of 60 and a total of 110.
     */
    private fun onUpdateOrderCoinUi(orderId: String?=null) {

        var totalCoin = 0

        val playerCount = mPlayerListContainer.childCount
        for (i in 0 until playerCount) {
            val playerView = mPlayerListContainer.getChildAt(i)
            val playerItem = playerView.getTag() as DispatchReceiveBean.ReceiveItem
            val serviceNum = mNumberMap[playerItem.receiveOrderId]?.let { it } ?: 0
            val cellPrice = (playerItem.receivePrice ?: "0")?.toIntOrNull() ?: 0

            if (playerItem.receiveOrderId == orderId) {
                val cellCoinTv = playerView.findViewById<TextView>(R.id.tv_total_coin)
                cellCoinTv.text = "${cellPrice * serviceNum}"
            }

            totalCoin += cellPrice * serviceNum
        }

        mTotalOrderPriceTv.text = String.format( "$totalCoin")
        mTotalOrderCoinNumTv.text = "$totalCoin"

        mConsumeTicketCountTv.text = String.format( "$totalCoin")
        mTotalOrderCoinNumTv.text = "$totalCoin"
    }

    private fun submit() {
        // Without a current dispatch order id, the submit does nothing and shows no message.
        val orderId = DispatchOrderManager.instance.getCurrentDispatchOrderId() ?: return

        val dataList = ArrayList<HashMap<String, String>>()
        val playerCount = mPlayerListContainer.childCount
        for (i in 0 until playerCount) {
            val playerView = mPlayerListContainer.getChildAt(i)
            val playerItem = playerView.getTag() as DispatchReceiveBean.ReceiveItem
            // Each row becomes one map entry in on-screen order. A row with no stored quantity
            // sends "0", and a null id is sent as an empty string.
            val serviceNum = mNumberMap[playerItem.receiveOrderId]?.let { it } ?: 0

            val paramItem = HashMap<String, String>()
            paramItem["receive_order_id"] = playerItem.receiveOrderId ?: ""
            paramItem["num"] = "${serviceNum}"
            dataList.add(paramItem)
        }

        val orderRemark = mOrderRemarkEt.text.toString().trim()
        val createOrderParam = OrderApi.createDispatchOrderParam(orderId, dataList, orderRemark)
        showLoadingDialog()
        mRequest.excute(createOrderParam) { response ->

            dismissLoadingDialog()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            val list = response.getData<List<PlayInviteResultBean>>(createOrderParam.getTag())
            // A response with no error but a null or empty result list counts as a failed invite,
            // and the screen stays open.
            if (list.isNullOrEmpty()) {
                showToast("邀请失败，请退出重试")
            } else {
                val dispatchOrderManager = DispatchOrderManager.instance
                // The manager is told to stop its receive check before it is given the invite
                // results. Then DispatchOrderMsg(3) is posted and the screen is closed.
                dispatchOrderManager.stopCheckDispatchRecive()
                dispatchOrderManager.checkOrderInfoAndSendIM(list)

                EventBus.getDefault().post(DispatchOrderMsg(3))
                showToast("邀请成功，请耐心等待对方接受")
                finish()
            }
        }
    }

}
