/*
 * Builds request descriptors for order, refund, comment, dispatch and purchase-verification
 * endpoints. Each factory creates an IKParamSet.Param from a server path and the type its response
 * is parsed into, then sets the method and body fields inside apply. The object holds no state and
 * the factories never call one another, so params can be built in any order and passed to whatever
 * executes them. Single-object responses use a Class, list responses use a Gson TypeToken so the
 * element type survives erasure, and Any marks calls that name no specific bean.
 */
package com.ellevan.android.net.api

import com.google.gson.reflect.TypeToken
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.net.bean.order.OrderCommentBean
import com.ellevan.android.net.bean.order.OrderCommentLabelBean
import com.ellevan.android.net.bean.order.OrderRefuseBean
import com.ellevan.android.net.bean.order.PayOrderItem
import com.ellevan.android.net.bean.order.PlayInviteResultBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.libnet.core.IKParamSet

object OrderApi {
    //发送邀约
    fun createAddOrderParam(
        skillsId: Int,
        num: Int,
        toUid: Int,
        content: String?
    ): IKParamSet.Param {
        // content is nullable and goes to put as it is, so what a null becomes is left to put;
        // refundValue further down is handled differently and is skipped when null.
        return IKParamSet.Param(
            "/player_order_api/request_add_order",
            PlayInviteResultBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            put("skills_id", skillsId)
            put("num", num)
            put("touid", toUid)
            put("content", content)
        }
    }

    //邀约详情
    fun createFetchOrderInfoParam(orderId: String): IKParamSet.Param {
        return IKParamSet.Param("/user_order_api/fetch_order_info", PlayOrderBean::class.java)
            .apply {
                method(IKParamSet.Method.POST)
                put("order_id", orderId)
            }
    }

    //邀约完成
    fun createConfirmOrderCompletedParam(orderId: String): IKParamSet.Param {
        // Any as the result type means callers get no typed bean back from this confirmation.
        return IKParamSet.Param("/user_order_api/reuqest_confirm_order", Any::class.java).apply {
            put("order_id", orderId)
            method(IKParamSet.Method.POST)
        }
    }

    //拒绝退款
    fun createConfirmRefundRejectParam(orderId: String): IKParamSet.Param {
        return IKParamSet.Param("/user_order_api/confirm_refund_rejected", Any::class.java)
            .apply {
                put("order_id", orderId)
                method(IKParamSet.Method.POST)
            }
    }

    //邀约操作
    fun createRequestOrderStatusParam(
        orderId: String,
        status: Int
    ): IKParamSet.Param {
        // Both overloads post to the same player path with order_id and status; the caller picks
        // the status code, since nothing here checks its range.
        return IKParamSet.Param("/player_order_api/reuqest_order_status", Any::class.java).apply {
            put("order_id", orderId)
            put("status", status)
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * Identical to the two-argument overload except that it adds denial_reason, for status changes
     * that carry a reason text.
     */
    fun createRequestOrderStatusParam(
        orderId: String,
        status: Int,
        denialReason: String
    ): IKParamSet.Param {
        return IKParamSet.Param("/player_order_api/reuqest_order_status", Any::class.java).apply {
            put("order_id", orderId)
            put("status", status)
            put("denial_reason", denialReason)
            method(IKParamSet.Method.POST)
        }
    }

    fun createOrderCommentLabelParam(): IKParamSet.Param {
        // No body fields are set; the anonymous TypeToken subclass keeps
        // ArrayList<OrderCommentLabelBean> as a full generic type for parsing.
        return IKParamSet.Param(
            "/user_order_api/get_comment_label",
            object : TypeToken<ArrayList<OrderCommentLabelBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
        }
    }

    /**
     * Same fixed data_type 1 and paging as the received list; only the user_order_api path differs
     * from player_order_api. page is forwarded unchanged with no bounds check.
     */
    fun creatInviteOrderListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_order_api/get_order_list",
            object : TypeToken<ArrayList<PlayOrderBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("data_type", 1)
            put("page", page)
        }
    }

    fun creatReceviedOrderListParam(page: Int): IKParamSet.Param {
        return IKParamSet.Param(
            "/player_order_api/get_order_list",
            object : TypeToken<ArrayList<PlayOrderBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("data_type", 1)
            put("page", page)
        }
    }

    /**
     * type is fixed at 2 and no argument can change it.
     */
    fun createRefuseListParam(): IKParamSet.Param {
        return IKParamSet.Param(
            "/player_order_api/get_refuse",
            object : TypeToken<ArrayList<OrderRefuseBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("type", 2)
        }
    }


    fun createCancelInviteParam(orderId: String, refuseReason: String): IKParamSet.Param {
        return IKParamSet.Param("/user_order_api/request_cancel_order", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            put("order_id", orderId)
            put("refuse_reason", refuseReason)
        }
    }

    fun createCancelRefundParam(orderId: String): IKParamSet.Param {
        return IKParamSet.Param("/user_order_api/refund_recall", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            put("order_id", orderId)
        }
    }

    fun createApplyOrderRefundParam(
        orderId: String,
        refundType: Int,
        refundValue: String?,
        refundInfo: String
    ): IKParamSet.Param {
        return IKParamSet.Param("/user_order_api/request_refund", Any::class.java).apply {
            method(IKParamSet.Method.POST)
            put("order_id", orderId)
            put("refund_type", refundType)
            // refund_val is added only when refundValue is non-null, so the key is left out rather
            // than sent empty; for example, a null value yields just order_id, refund_type and
            // refund_info.
            refundValue?.let { put("refund_val", it) }
            put("refund_info", refundInfo)
        }
    }

    fun createOrderCommentParam(orderId: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/player_order_api/get_order_comment",
            OrderCommentBean::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            put("order_id", orderId)
        }
    }

    fun createAddOrderCommentParam(
        orderId: String,
        isRecommend: Int,
        labelName: String,
        content: String
    ): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_order_api/request_add_comment",
            Any::class.java
        ).apply {
            method(IKParamSet.Method.POST)
            put("order_id", orderId)
            put("is_recommend", isRecommend)
            put("label_name", labelName)
            put("content", content)
        }
    }

    /**
     * buid is sent as buyer_uid and suid as seller_uid, and the reply is parsed as a list of
     * PayOrderItem.
     */
    fun createPairOrderParam(buid: String, suid: String): IKParamSet.Param {
        return IKParamSet.Param(
            "/user_order_api/pair_orders",
            object : TypeToken<ArrayList<PayOrderItem>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("buyer_uid", buid)
            put("seller_uid", suid)
        }
    }

    fun createDispatchOrderParam(
        dispatchOrderId: String,
        receiveOrders: List<Map<String, String>>,
        content: String
    ): IKParamSet.Param {
        // The reply is parsed as a list of PlayInviteResultBean, not a single bean as in
        // createAddOrderParam.
        return IKParamSet.Param(
            "/dispatch_api/submit_dispatch_order",
            object : TypeToken<ArrayList< PlayInviteResultBean>>() {}.type
        ).apply {
            method(IKParamSet.Method.POST)
            put("dispatch_order_id",dispatchOrderId)
            // receiveOrders goes out as one JSON string field rather than nested fields; for
            // example, listOf(mapOf("order_id" to "7")) becomes [{"order_id":"7"}].
            put("receive_orders",GsonHelper.mGson.toJson(receiveOrders))
            put("content",content)

        }
    }

     /**
      * Sends the package name fixed in code together with the product id and purchase token. It is
      * the only param in this object switched to ApiVersion.V2.
      */
     fun createGooglePurchaseVerifyParam(productId: String, purchaseToken: String): IKParamSet.Param {
        return IKParamSet.Param("/pay/googleplay/purchase/verify",object :
            TypeToken<ArrayList< PlayInviteResultBean>>(){}.type).apply {
            method(IKParamSet.Method.POST)
            put("package_name","com.ellevan.android")
            put("product_id",productId)
            put("purchase_token",purchaseToken)
            apiVersion(IKParamSet.ApiVersion.V2)
        }
    }


}
