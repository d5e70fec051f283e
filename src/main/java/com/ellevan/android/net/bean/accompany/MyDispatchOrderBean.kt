/*
 * Models a Gson-parsed dispatch-order response in which each property maps to a snake_case JSON
 * key, and the order details sit in a nested record.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor, and keys missing
 * from the JSON stay null.
 */
data class MyDispatchOrderBean(
        @SerializedName("has_dispatch_order")
        var hasDispatchOrder: Int? = null,
        @SerializedName("dispatch_order_info")
        var dispatchOrderInfo: OrderInfo? = null
) : Serializable {
    /**
     * It must stay Serializable, or serializing a parent holding non-null info throws
     * NotSerializableException.
     */
    data class OrderInfo(
            @SerializedName("game_id") var gameId: String? = null,
            @SerializedName("game_name") var gameName: String? = null,
            @SerializedName("dispatch_order_id") var dispatchOrderId: String? = null,
            @SerializedName("receive_order_count") var receiveOrderCount: Long? = null,
            @SerializedName("dispatch_deadline") var dispatchDeadline: Long? = null
    ) : Serializable
}
