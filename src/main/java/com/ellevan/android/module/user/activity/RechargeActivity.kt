/*
 * Shows a recharge screen. One batched request fetches the coin balance and the recharge rules,
 * the user picks a rule from a two-column grid, and submitting opens a pay-type sheet. The chosen
 * rule id and pay type id are sent to the server for a pay order, which is then handed to the
 * Alipay or WeChat service depending on its type. mSelectedRechargeItem is shared state: it drives
 * the grid highlight, the submit button and the order request. The balance is refreshed on every
 * resume and on each type 1 PayEventMsg.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.PayEventMsg
import com.ellevan.android.module.user.dialog.RechargePayTypeListSheet
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.pay.PayInfoBean
import com.ellevan.android.net.bean.user.PayTypeBean
import com.ellevan.android.net.bean.user.RechargeRuleBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.pay.WChatPayService
import com.ellevan.android.pay.alipay.AlipayService
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class RechargeActivity : IKBaseActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, RechargeActivity::class.java)
            return intent
        }
    }

    /**
     * Created on first use; it only delays the balance refresh in onResume.
     */
    private val mMainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A null value disables submit. The adapter compares each row's id with this item's id to
     * decide which row to highlight.
     */
    private var mSelectedRechargeItem: RechargeRuleBean? = null
    /**
     * Cached pay types. Null means they are not loaded yet, the load failed or the server sent
     * none; submit then loads them again.
     */
    private var mPayTypeList: List<PayTypeBean>? = null

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBar: View
    @BindView(R.id.tv_currency_coin)
    lateinit var mCurrencyCoinTv: TextView
    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView
    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    private lateinit var mAdapter: RechargeAdapter
    /**
     * Built on the first show and reused afterwards, so the listener is attached only once.
     */
    private var mPayTypeListSheet: RechargePayTypeListSheet? = null
    private var isWxPay = false

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_wallet_rechange_layout
    }

    override fun initView() {
        // Registration is what lets onPayEvent receive PayEventMsg.
        registerEventBus()
        transparentStatusBar(mStatusBar)
        findViewById<View>(R.id.iv_left_back).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.tv_recharge_desc).setOnClickListener {
            ConfigModel.getInitData().app_h5.recharge_agreement_url?.let { it1 -> WebActivity.openWebActivity(this, it1, "充值协议") }
        }

        findViewById<View>(R.id.tv_topbar_record).setOnClickListener {
            startActivity(RechargeRecordActivity.getIntent(this))
        }
        findViewById<View>(R.id.tv_topbar_score).setOnClickListener {
            ScoreLogListActivity.openScoreListActivity(this)
        }

        mContentRv.layoutManager = GridLayoutManager(this, 2)
        mAdapter = RechargeAdapter()
        mContentRv.adapter = mAdapter
        // Selecting replaces the single selection. notifyDataSetChanged then rebinds every row, so
        // the old highlight is cleared along with drawing the new one.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val rechargeItem = adapter.getItem(position) as RechargeRuleBean
            mSelectedRechargeItem = rechargeItem
            onUpdateSubmitState()
            mAdapter.notifyDataSetChanged()
        }

        // Does nothing with no selection. With cached pay types the sheet opens at once; otherwise
        // they are fetched with a loading dialog and the sheet opens on success.
        mSubmitTv.setOnClickListener {
            mSelectedRechargeItem ?: return@setOnClickListener
            if (mPayTypeList != null) {
                onShowPayListSheet()
            } else {
                loadPayTypeListData(true)
            }
        }

        //--- 请求
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
        // The silent prefetch (false) shows no dialog or error toast, so a failure here only means
        // submit will fetch again.
        loadPayTypeListData(false)
    }

    private fun loadInitData() {
        val walletParam = UserApi.createUserWalletParam()
        val rechargeItemsParam = UserApi.createRechargeRulesParam()
        // Both params go in one call, so any exception shows the empty layout and neither the
        // balance nor the rules are applied.
        mRequest.excute(rechargeItemsParam, walletParam) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            val walletModel = response.getData(walletParam.tag) as UserWealthBean?
            val coinAmount = walletModel?.userInfo?.coin ?: 0
            mCurrencyCoinTv.text = "$coinAmount"

            //--- 充值项目
            val rechargeItems = response.getData(rechargeItemsParam.tag) as List<RechargeRuleBean>?
            mSelectedRechargeItem = rechargeItems?.firstOrNull()
            onUpdateSubmitState()
            mAdapter.setNewData(rechargeItems)
        }
    }

    /**
     * Updates only the balance text and leaves the multi-state layout as it is.
     */
    private fun loadUserWalth() {
        val walletParam = UserApi.createUserWalletParam()
        mRequest.excute(walletParam) { response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }
            val walletModel = response.getData(walletParam.tag) as UserWealthBean?
            val coinAmount = walletModel?.userInfo?.coin ?: 0
            mCurrencyCoinTv.text = "$coinAmount"
        }
    }

    /**
     * Only true enables the loading dialog, the error toast and opening the sheet; null and false
     * behave alike.
     */
    private fun loadPayTypeListData(showPaySheet: Boolean? = null) {
        val payTypeParam = UserApi.createPayTypeListParam()
        if (showPaySheet == true) {
            showLoadingDialog()
        }
        mRequest.excute(payTypeParam) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                if (showPaySheet == true) {
                    showToast(response.headExceptionMsg)
                }
                return@excute
            }
            mPayTypeList = response.getData(payTypeParam.tag) as List<PayTypeBean>?
            if (showPaySheet == true) {
                onShowPayListSheet()
            }
        }
    }

    private fun onShowPayListSheet() {
        // Returns silently when no pay types are cached.
        val payTypeList = mPayTypeList ?: return
        if (mPayTypeListSheet == null) {
            mPayTypeListSheet = RechargePayTypeListSheet(this)
            mPayTypeListSheet?.setOnPayTypeListener(object : RechargePayTypeListSheet.OnPayTypeListener {
                override fun onSelected(payTypeItem: PayTypeBean) {
                    IKSafeDialogUtils.dismissDialogSafely(mPayTypeListSheet)
                    // Relies on a selection with a non-null id, which holds because submit returns
                    // early without one; the pay type id must also be non-null.
                    startToPay(mSelectedRechargeItem!!.id!!, payTypeItem.id!!)
                }
            })
        }
        // Data and amount are pushed on each show, so the reused sheet reflects the current
        // selection.
        mPayTypeListSheet?.setNewData(payTypeList, mSelectedRechargeItem?.money)
        showDialogSafely(mPayTypeListSheet)
    }

    private fun startToPay(rId: String, typeId: String) {
        showLoadingDialog("正在提交支付订单", false, false)

        val payInfoParam = UserApi.createRechargePayInfoParam(rId, typeId)
        mRequest.excute(payInfoParam) { response ->
            dismissLoadingDialog()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // Uses the raw response JSON; a null body ends here, after the loading dialog has
            // already closed.
            val data = response.getResponseJson(payInfoParam.tag) ?: return@excute
            // Expects a "pay" object with an integer "type". org.json's get methods throw
            // JSONException when a key is missing or of another type.
            val payInfoObj = JSONObject(data).getJSONObject("pay")
            val type = payInfoObj.getInt("type")
            // Type 1 passes "pay_info" as a string to Alipay. Type 2 reads "pay_info" as an
            // object. Any other type starts no payment.
            if (type == 1) {
                // 支付宝
                val payInfo = payInfoObj.getString("pay_info")
                AlipayService(this).payV2(payInfo)
            } else if (type == 2) {
                // 微信支付
                val payInfoObj2 = payInfoObj.getJSONObject("pay_info")
                val payInfo = PayInfoBean.WXPayInfo()
                payInfo.appid = payInfoObj2.getString("appid")
                payInfo.partnerid = payInfoObj2.getString("partnerid")
                payInfo.prepayid = payInfoObj2.getString("prepayid")
                // The package value is fixed here rather than read from the response.
                payInfo.packagee = "Sign=WXPay"
                payInfo.noncestr = payInfoObj2.getString("noncestr")
                payInfo.timestamp = payInfoObj2.getString("timestamp")
                payInfo.sign = payInfoObj2.getString("sign")
                WChatPayService(this).callWxPay(payInfo)
                isWxPay = true
            }
        }
    }

    /**
     * For example, money "30" gives "充值 ¥30", blank money gives "充值", and no selection also
     * disables the button.
     */
    private fun onUpdateSubmitState() {
        val currentRechargeItem = mSelectedRechargeItem
        if (currentRechargeItem == null) {
            mSubmitTv.text = "充值"
            mSubmitTv.isEnabled = false
            return
        }

        mSubmitTv.text = if (currentRechargeItem.money.isNullOrBlank()) {
            "充值"
        } else {
            "充值 ¥${currentRechargeItem.money}"
        }
        mSubmitTv.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first after initView, refreshes the balance 1000 ms later; at
        // launch this repeats the balance already loaded by loadInitData.
        mMainThreadHandler.postDelayed({
            loadUserWalth()
        }, 1000)
    }

    /**
     * Only type 1 is acted on: the balance is reloaded and non-blank data is shown as a toast.
     */
    @Subscribe
    fun onPayEvent(event: PayEventMsg) {
        when (event.type) {
            1 -> {
                loadUserWalth()

                event.data?.let {
                    if (it.isNotBlank()) {
                        showToast(event.data)
                    }
                }
            }
        }
    }

    /**
     * Inner so that convert can read the activity's current selection when deciding each row's
     * colours.
     */
    private inner class RechargeAdapter: PPBaseAdapter<RechargeRuleBean>(R.layout.item_user_recharge_config_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: RechargeRuleBean) {
            //--- 免费币数量
            val coinAmountTv = helper.getView<TextView>(R.id.tv_coin_count)
            coinAmountTv.text = item.coin ?: "-"
            //--- 真钱金额
            val moneyTv = helper.getView<TextView>(R.id.tv_money)
            // A null money shows "¥-", and a null coin shows "-".
            val moneyStr = "¥" + (item.money ?: "-")
            moneyTv.text = String.format(moneyStr)
            //--- 容器
            val itemContainerLL = helper.getView<PUILinearLayout>(R.id.ll_recharge_container)
            // The selected row gets the tinted background with the solid border; all other rows
            // get a transparent background and a grey border, so recycled views are always reset.
            if (mSelectedRechargeItem?.id == item.id) {
                itemContainerLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                itemContainerLL.setBorderColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                itemContainerLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_transparent))
                itemContainerLL.setBorderColor(ContextCompat.getColor(mContext, R.color.color_D1D1D1))
            }
        }
    }

}
