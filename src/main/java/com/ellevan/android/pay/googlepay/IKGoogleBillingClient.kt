/*
 * Wraps the Play Billing client for one-time in-app products. create builds the client tied to an
 * activity's lifecycle and sends every purchase update to one listener. queryProductDetails opens
 * the connection on demand and then fetches details, which go to a per-call listener.
 * processPurchases starts the purchase screen, and its outcome comes back through the listener
 * given to create. create must run before any other method because the client field is lateinit,
 * and on ON_DESTROY the listener is dropped and the connection is closed.
 */
package com.ellevan.android.pay.googlepay

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.ellevan.android.manager.IKUserManager

class IKGoogleBillingClient : LifecycleObserver {
    private var mPurchasesUpdatedListener: IPurchasesUpdatedListener? = null

    /**
     * A null activity makes this a no-op, so create must succeed with a real activity before any
     * method touches mClient.
     */
    fun create(activity: ComponentActivity?, listener: IPurchasesUpdatedListener?) {
        if (activity == null) return

        mPurchasesUpdatedListener = listener

        activity.lifecycle.addObserver(this)

        // Built from the application context, so the client does not hold a reference to the
        // activity itself.
        mClient = BillingClient.newBuilder(activity.applicationContext)
            .enablePendingPurchases()
            .setListener { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only the first purchase of an update is reported. An OK result with a null
                    // or empty list is reported as an error with code -1 and a fixed message.
                    list?.firstOrNull()?.also {
                        mPurchasesUpdatedListener?.onPurchasesBuySuccess(it)
                    } ?: run {
                        mPurchasesUpdatedListener?.onPurchasesBuyError(-1, "无效商品")
                    }
                } else {
                    mPurchasesUpdatedListener?.onPurchasesBuyError(result.responseCode, result.debugMessage)
                }
            }.build()

        activity.lifecycle.addObserver(this)
    }

    private lateinit var mClient: BillingClient

    /**
     * Runs when the client is not ready. After a successful setup it repeats the query with the
     * same ids and listener, so a query made while disconnected still completes.
     */
    private fun connect(productIds: List<String>?, l: IPurchaseQueryListener?) {
        mClient.startConnection(object : BillingClientStateListener {
            // A lost connection is reported to the query listener as code -1.
            override fun onBillingServiceDisconnected() {
                l?.onPurchaseQueryError(-1, "Google连接失败")
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    productIds?.let {
                        queryProductDetails(productIds, l)
                    }
                } else {
                    l?.onPurchaseQueryError(result.responseCode, result.debugMessage)
                }
            }
        })
    }

    /**
     * Every id is requested with the INAPP product type. Results arrive later on the billing
     * callback, not as a return value.
     */
    fun queryProductDetails(productIds: List<String>, l: IPurchaseQueryListener?) {
        if (!mClient.isReady) {
            connect(productIds, l)
            return
        }

        val list = mutableListOf<QueryProductDetailsParams.Product>()

        productIds.forEach { item ->
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(item)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            list.add(product)
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(list).build()

        mClient.queryProductDetailsAsync(params) { result, productDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                l?.onPurchaseQuerySuccess(productDetailsList)
            } else {
                l?.onPurchaseQueryError(result.responseCode, result.debugMessage)
            }
        }
    }

    /**
     * Returns without launching anything if there is no current user or the user has no id. The
     * launch result is ignored, so success or failure is only seen through the purchases listener.
     */
    fun processPurchases(activity: Activity, productDetail: ProductDetails) {
        val user = IKUserManager.instant.user ?: return

        val userId = user.id ?: return

        val list = listOf(
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetail)
                .build()
        )

        // Packs product and user into one field as "productId;userId". For example, product
        // "gem_100" and user 42 give "gem_100;42".
        val params = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId("${productDetail.productId};${userId}")
            .setProductDetailsParamsList(list).build()

        mClient.launchBillingFlow(activity, params)
    }

    /**
     * Observer callback for the activity's destroy event. Nulling the listener stops any late
     * purchase update from reaching a dead screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        mPurchasesUpdatedListener = null
        mClient.endConnection()
    }

    /**
     * Receives the outcome of queryProductDetails, including connection failures raised by
     * connect.
     */
    interface IPurchaseQueryListener {
        fun onPurchaseQueryError(code: Int, msg: String?)

        fun onPurchaseQuerySuccess(list: MutableList<ProductDetails>?)
    }

    interface IPurchasesUpdatedListener {
        fun onPurchasesBuyError(code: Int, msg: String?)

        fun onPurchasesBuySuccess(item: Purchase)
    }
}
