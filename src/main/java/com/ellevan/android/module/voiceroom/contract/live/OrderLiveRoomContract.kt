/*
 * Dispatches an order from a live room and follows its state. `requestDispatchLiveOrder` cancels
 * any current dispatch first, then creates a new one, then fetches the dispatch detail, retrying
 * that fetch on failure. The result is kept in `mCurrentDispatchInfo`, which
 * `cancelDispatchDetail` clears. One loading dialog covers the whole chain and is dismissed at the
 * point where each path ends. `mRoomId` comes from the shared presenter, and a room id that is not
 * numeric is sent as 0.
 */
package com.ellevan.android.module.voiceroom.contract.live

import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.order.BatchOrderPlayerBean
import com.ellevan.android.net.bean.voice.LiveOrderDetailBean

class OrderLiveRoomContract {

    interface IView : ILiveCommContract.IView {
        fun onCancelDispatchOrderComplete(orderId: String)
        fun onDispatchLiveOrderComplete(data: LiveOrderDetailBean.DispatchOrderInfo)
        fun onUpdateDispatchOrderState()
        fun onShowDispatchDetailSheet()
        fun onShowLiveOrderDetail(data: LiveOrderDetailBean.DispatchOrderInfo?)
        fun onShowLiveRoomPlayerSheet(list: List<BatchOrderPlayerBean>?)
    }

    class Presenter(val iView: IView) : ILiveCommContract.Presenter(iView) {

        /**
         * Set by the detail fetch and cleared by a cancel. A non-null `dispatchOrderId` makes the
         * next dispatch cancel this one first.
         */
        var mCurrentDispatchInfo: LiveOrderDetailBean.DispatchOrderInfo? = null

        fun requestDispatchLiveOrder(gameId: String, sex: Int, minPrice: Int, maxPrice: Int, desc: String) {
            val orderParam = AccompanyApi.createDispatchLiveOrderParam(mRoomId.toIntOrNull() ?: 0, gameId, sex, minPrice, maxPrice, desc)
            mView.showLoadingDialog()
            // Kept as a lambda so it can run later, either after a successful cancel or when
            // posted.
            val dispatchAction = {
                mRequest.excute(orderParam) {
                    if (it.hasException()) {
                        mView.dismissLoadingDialog()
                        mView.showToast(it.headExceptionMsg)
                    } else {
                        // The dialog stays open here; `requestDispatchDetail` closes it.
                        requestDispatchDetail(0, true)
                    }
                }
            }
            // If the cancel fails, the chain stops there with a toast and the new dispatch is
            // never sent.
            if (mCurrentDispatchInfo?.dispatchOrderId != null) {
                cancelDispatchDetail(mCurrentDispatchInfo!!.dispatchOrderId!!, Runnable {
                    dispatchAction()
                })
            } else {
                // Posted even when nothing needs cancelling, so on both paths the request starts
                // on a later turn of the main loop.
                mMainThreadHandler.post(Runnable {
                    dispatchAction()
                })
            }
        }


        /**
         * Retries start straight away with no delay while `retryCount` is below 3, so at most 4
         * requests are made. For example, failures at counts 0, 1 and 2 each retry, and a failure
         * at count 3 shows the error.
         */
        fun requestDispatchDetail(retryCount: Int = 0, isOrderDispatch: Boolean = false) {
            val detailParam = AccompanyApi.createDispatchLiveOrderDetailParam(mRoomId.toIntOrNull() ?: 0)
            mRequest.excute(detailParam) {
                if (it.hasException()) {
                    if (retryCount < 3) {
                        requestDispatchDetail(retryCount+1, isOrderDispatch)
                    } else {
                        mView.dismissLoadingDialog()
                        mView.showToast(it.headExceptionMsg)
                    }
                } else {
                    mView.dismissLoadingDialog()
                    val detailBean = it.getData(detailParam.tag) as LiveOrderDetailBean?
                    mCurrentDispatchInfo = detailBean?.dispatchOrderInfo
                    iView.onShowLiveOrderDetail(mCurrentDispatchInfo)
                    // Only the dispatch chain reports completion; a plain detail refresh does not.
                    if (isOrderDispatch && mCurrentDispatchInfo != null) {
                        iView.onDispatchLiveOrderComplete(mCurrentDispatchInfo!!)
                    }
                }
            }
        }

        fun cancelDispatchDetail(orderId: Int, dispatchAgainRunnable: Runnable? = null) {
            val cancelParam = AccompanyApi.cancelDispatchLiveOrderParam(orderId)
            mView.showLoadingDialog()
            mRequest.excute(cancelParam) {
                if (it.hasException()) {
                    mView.dismissLoadingDialog()
                    mView.showToast(it.headExceptionMsg)
                } else {
                    // Cleared before any re-dispatch runs, so the state shows that no dispatch is
                    // active.
                    mCurrentDispatchInfo = null
                    iView.onUpdateDispatchOrderState()
                    // With a runnable, the dialog stays open and no toast is shown, because the
                    // new dispatch carries on the chain.
                    if (dispatchAgainRunnable != null) {
                        mMainThreadHandler.post(dispatchAgainRunnable)
                    } else {
                        mView.dismissLoadingDialog()
                        mView.showToast("取消成功")
                        iView.onCancelDispatchOrderComplete(orderId.toString())
                    }
                }
            }
        }

        fun loadLiveRoomPlayersData(touidList: List<String>) {
            val playerListParam = IApi.getBatchPlayerListParam(touidList)
            mView.showLoadingDialog()
            mRequest.excute(playerListParam) {
                // Dismissed before the outcome is checked, so it closes on both paths.
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    // Unchecked cast: a missing result gives null, which is passed to the view as
                    // it is.
                    val list = it.getData(playerListParam.tag) as List<BatchOrderPlayerBean>?
                    iView.onShowLiveRoomPlayerSheet(list)
                }
            }
        }

    }

}
