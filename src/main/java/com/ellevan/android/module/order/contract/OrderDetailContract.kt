/*
 * Presenter logic for an order detail screen: it fetches the order, changes its status, confirms
 * completion or rejects a refund through OrderApi requests, and reports back through IView.
 * loadInitData must run first, because it stores the order id that requestOrderStatus reads. The
 * confirm and reject calls take their own id and refetch the detail through loadInitData after
 * success. Successful actions ask the view to send a custom order message carrying a status code,
 * and status changes also post an OrderMsg on the default EventBus.
 */
package com.ellevan.android.module.order.contract

import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView
import org.greenrobot.eventbus.EventBus

class OrderDetailContract {

    interface IView : IBaseView {
        //发送自定义消息给对方
        fun onSendCustimOrderMsg(orderState: String, callback:((success:Boolean)->Unit)?=null)

        fun onShowOrderDetail(orderData: PlayOrderBean?)
    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * lateinit, so calling requestOrderStatus before loadInitData throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mOrderId: String


        fun loadInitData(orderId: String) {
            this.mOrderId = orderId
            val param = OrderApi.createFetchOrderInfoParam(orderId)
            mRequest.excute(param) { response ->
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    // After the error toast the view still receives null rather than keeping stale
                    // data.
                    mView.onShowOrderDetail(null)
                    return@excute
                }
                val orderData = response.getData(param.tag) as PlayOrderBean?
                mView.onShowOrderDetail(orderData)
            }
        }

        fun requestOrderStatus(status: Int) {
            val param = OrderApi.createRequestOrderStatusParam(mOrderId, status)
            mView.showLoadingDialog()
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                mView.showToast("成功")

                // Only statuses 2, 3 and 4 produce a custom message, sent as the status digits, so
                // 3 becomes "3"; other codes skip it.
                if (status==2||status==3||status==4){
                    mView.onSendCustimOrderMsg(status.toString())
                }

                // The posted bean carries only the order id; its other fields stay at their
                // defaults.
                val playOrderBean = PlayOrderBean()
                playOrderBean.id=mOrderId
                val evnetMsg  = OrderMsg(1,playOrderBean)
                EventBus.getDefault().post(evnetMsg)
            }
        }

        //确认完成订单
        fun requestConfirmOrderComplete(orderId: String?) {
            // A null or blank id returns at once, with no loading dialog and no request.
            if (orderId.isNullOrBlank()){
                return
            }
            val param = OrderApi.createConfirmOrderCompletedParam(orderId)
            mView.showLoadingDialog()
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                // Completion is announced with code 5 before the detail is refetched; loadInitData
                // also overwrites mOrderId with this id.
                mView.onSendCustimOrderMsg("5")
                loadInitData(orderId)
            }
        }

        fun requestConfirmRefundReject(orderId:String?){
            if (orderId.isNullOrBlank()){
                return
            }
            val param = OrderApi.createConfirmRefundRejectParam(orderId)
            mView.showLoadingDialog()
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                // Refund rejection is announced with code 101, then the detail is refetched.
                mView.onSendCustimOrderMsg("101")
                loadInitData(orderId)
            }
        }
    }
}
