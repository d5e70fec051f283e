/*
 * Lists the recharge tiers that both the server offers and Google Play sells, lets the user pick
 * one, and runs a Play purchase followed by a server-side verification. initView creates the
 * billing client and starts two independent requests: the wallet balance and the recharge rules.
 * The rules then feed a Play product-details query, and onHandlerPurchse intersects the two,
 * filling mPurchaseDetailsBooks and the grid. Submit looks up the cached ProductDetails for the
 * selected tier and launches the purchase. On success, the token goes to the server and the
 * balance is reloaded.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ellevan.android.R
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.user.RechargeRuleBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.android.pay.googlepay.IKGoogleBillingClient
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

/**
 * The activity passes itself as the purchase listener in initView, so purchase results come back
 * through onPurchasesBuySuccess and onPurchasesBuyError.
 */
class GoogleRechargeActivity: IKBaseActivity(), IKGoogleBillingClient.IPurchasesUpdatedListener {

    companion object {
        /**
         * Builds an intent with no extras, because the screen loads all of its data itself.
         */
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, GoogleRechargeActivity::class.java)
            return intent
        }
    }

    @BindView(R.id.v_status_bar)                lateinit var mStatusBar: View
    @BindView(R.id.tv_currency_coin)            lateinit var mCurrencyCoinTv: TextView
    @BindView(R.id.rv_content)                  lateinit var mContentRv: RecyclerView
    @BindView(R.id.tv_submit)                   lateinit var mSubmitTv: TextView
    @BindView(R.id.multistates_layout)          lateinit var mMultiStateLayout: PUIMultiStatesLayout

    private lateinit var mAdapter: RechargeAdapter
    /**
     * The chosen tier, which stays null until the product query matches at least one rule. It sets
     * the submit label, the tile highlight and the product id sent for verification.
     */
    private var mSelectedRechargeItem: RechargeRuleBean? = null
    /**
     * Maps a Play productId to its ProductDetails and is filled only in onHandlerPurchse.
     * startToPay can launch only ids present here.
     */
    private val mPurchaseDetailsBooks = HashMap<String, ProductDetails>()
    private lateinit var mBillingClient: IKGoogleBillingClient

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_wallet_rechange_layout
    }

    override fun initView() {
        transparentStatusBar(mStatusBar)
        // Must be created before loadInitData runs, because the rules callback queries products
        // through this client.
        mBillingClient = IKGoogleBillingClient()
        mBillingClient.create(this, this)

        findViewById<View>(R.id.iv_left_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_recharge_desc).setOnClickListener {
            // The click does nothing when the config has no agreement URL.
            ConfigModel.getInitData().app_h5.recharge_agreement_url?.let {
                WebActivity.openWebActivity(this, it, "充值协议")
            }
        }

        mContentRv.layoutManager = GridLayoutManager(this, 2)
        mAdapter = RechargeAdapter()
        mContentRv.adapter = mAdapter
        // The whole list is refreshed because convert compares every tile with the selected id.
        // The old tile must lose its highlight as well.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectedRechargeItem = adapter.getItem(position) as RechargeRuleBean
            onUpdateSubmitState()
            mAdapter.notifyDataSetChanged()
        }

        findViewById<View>(R.id.tv_topbar_record).setOnClickListener {
            startActivity(RechargeRecordActivity.getIntent(this))
        }

        findViewById<View>(R.id.tv_topbar_score).setOnClickListener {
            ScoreLogListActivity.openScoreListActivity(this)
        }

        mSubmitTv.setOnClickListener {
            // The double-click guard keeps one tap from launching two billing flows.
            if (!ClickGestureUtils.isFastDoubleClick() && mSelectedRechargeItem != null) {
                startToPay()
            }
        }

        // The loading state ends only when the rules-and-products path shows content or empty. The
        // wallet request never changes these states.
        mMultiStateLayout.showLoadingLayout()
        loadUserWalth()
        loadInitData()
    }

    private fun loadInitData() {
        val param = UserApi.createRechargeRulesParam(true)
        // On failure or an empty rule list, the empty layout is shown and Play is never queried.
        mRequest.excute(param) {response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
                return@excute
            }

            val rechargeList = response.getData(param.tag) as List<RechargeRuleBean>?
            if (rechargeList.isNullOrEmpty()) {
                mMultiStateLayout.showEmptyLayout()
                showToast("暂无充值配置")
                return@excute
            }

            queryGooglePurchaseDetails(rechargeList)
        }
    }

    private fun loadUserWalth() {
        val param = UserApi.createUserWalletParam()
        mRequest.excute(param) {response ->
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            val data = response.getData(param.tag) as UserWealthBean?
            mCurrencyCoinTv.text = (data?.userInfo?.coin?:0).toString()
        }
    }

    //查询商品详情
    private fun queryGooglePurchaseDetails(rechargeRuleList: List<RechargeRuleBean>) {
        // A null googlePayName becomes "" so that each rule still contributes one entry to the
        // query.
        val skuList = rechargeRuleList.map { it.googlePayName?:"" }
        mBillingClient.queryProductDetails(skuList, object : IKGoogleBillingClient.IPurchaseQueryListener {
            override fun onPurchaseQuerySuccess(list: MutableList<ProductDetails>?) {
                // Both callbacks switch to the UI thread with runOnUiThread because they touch
                // views and the adapter.
                runOnUiThread {
                    onHandlerPurchse(rechargeRuleList, list)
                }
            }

            override fun onPurchaseQueryError(code: Int, msg: String?) {
                runOnUiThread {
                    showToast("查询商品错误[${code}]：$msg")
                    mMultiStateLayout.showEmptyLayout()
                }
            }
        })
    }

    private fun onHandlerPurchse(rechargeList: List<RechargeRuleBean>,
                                 googleProducts: List<ProductDetails>?
                                 ) {
        if (rechargeList.isEmpty()) {
            showToast("充值配置为空，请稍后重试")
            mMultiStateLayout.showEmptyLayout()
            return
        }
        if (googleProducts.isNullOrEmpty()) {
            showToast("Google商品获取错误，请稍后重试")
            mMultiStateLayout.showEmptyLayout()
            return
        }

        // Rules keep the server order and are kept only if Play returned a product with the same
        // id. For example, rules [A, B, C] with products [C, A] give [A, C].
        val filterItems = ArrayList<RechargeRuleBean>()
        rechargeList.forEach {
            googleProducts.forEach { product ->
                product.productId
                if (product.productId == it.googlePayName) {
                    mPurchaseDetailsBooks[product.productId] = product
                    filterItems.add(it)
                }
            }
        }

        if (filterItems.isEmpty()) {
            mMultiStateLayout.showEmptyLayout()
        } else {
            // The first matched tier is preselected so the submit button is enabled at once.
            mSelectedRechargeItem = filterItems.firstOrNull()
            mAdapter.setNewData(filterItems)
            onUpdateSubmitState()
            mMultiStateLayout.showContentLayout()
        }
    }

    private fun requestNotifyConsume(productId: String, token: String) {
        // The dialog cannot be cancelled, so the user waits until the server answers the
        // verification.
        showLoadingDialog("充值校验中，请勿退出...", false, false)
        val param = OrderApi.createGooglePurchaseVerifyParam(productId, token)
        mRequest.excute(param) {response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // The balance is fetched again from the server rather than adjusted locally.
            showToast("充值成功")
            loadUserWalth()
        }
    }

    private fun startToPay() {
        // The selection is checked again here. If no ProductDetails is cached for the id, the tap
        // does nothing.
        val selectedItem = mSelectedRechargeItem ?: return
        val productId = selectedItem.googlePayName?:""
        val productDetails = mPurchaseDetailsBooks[productId]
        if (productDetails != null) {
            mBillingClient.processPurchases(this, productDetails)
        }
    }

    private fun onUpdateSubmitState() {
        if (mSelectedRechargeItem == null) {
            mSubmitTv.text = "充值"
            mSubmitTv.isEnabled = false
        } else {
            // With name "Basic" and money "6" the label reads "充值 Basic 6". A blank money value
            // gives the plain "充值".
            if (mSelectedRechargeItem?.money.isNullOrBlank()) {
                mSubmitTv.text = "充值"
            } else {
                mSubmitTv.text = "充值 ${mSelectedRechargeItem?.name?:""} ${
                    mSelectedRechargeItem?.money?:"-"
                }"
            }

            // The button is enabled whenever a tier is selected, whether or not it has a money
            // value.
            mSubmitTv.isEnabled = true
        }
    }

    override fun onPurchasesBuySuccess(item: Purchase) {
        // The product id is taken from the current selection, not from the Purchase. An absent
        // selection sends an empty id along with the token.
        val productId = mSelectedRechargeItem?.googlePayName?:""
        requestNotifyConsume(productId, item.purchaseToken)
    }

    override fun onPurchasesBuyError(code: Int, msg: String?) {
        // A user cancellation stays silent. Every other error code is shown together with its
        // message.
        if (code != BillingResponseCode.USER_CANCELED) {
            showToast("支付失败[${code}]：$msg")
        }
    }

    private inner class RechargeAdapter : PPBaseAdapter<RechargeRuleBean> (
        R.layout.item_user_recharge_config_cell_layout
    ) {
        /**
         * The highlight compares ids, not instances, so a tile matches the selection even after
         * setNewData. A missing coin count or money value shows "-".
         */
        override fun convert(helper: PPBaseViewHolder, item: RechargeRuleBean) {
            val tvCoinCount = helper.getView<TextView>(R.id.tv_coin_count)
            val tvMoney = helper.getView<TextView>(R.id.tv_money)

            tvCoinCount.text = item.googlePayCoin ?: "-"

            tvMoney.text = "${item.name} ${item.money?:"-"}"

            val rechargeContainer = helper.getView<PUILinearLayout>(R.id.ll_recharge_container)
            if (mSelectedRechargeItem?.id == item.id) {
                rechargeContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                rechargeContainer.setBorderColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                rechargeContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_transparent))
                rechargeContainer.setBorderColor(
                    ContextCompat.getColor(
                    mContext,
                    R.color.color_D1D1D1))
            }
        }

    }
}
