/*
 * Gson-mapped, Serializable page of dispatch orders: the server's list of OrderItem entries plus
 * an integer next_position_index. Each item describes one order with its game, room, price range,
 * requirements and creation time.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Neither parameter has a default, so there is no no-arg constructor. Gson then builds the object
 * without running the constructor, leaving list null and nextPositionIndex 0 when those keys are
 * missing.
 */
data class DispatchOrderBean(
    @SerializedName("list")
    var list: List<OrderItem>?,
    @SerializedName("next_position_index")
    var nextPositionIndex: Int,
) : Serializable {

    /**
     * Counts and price arrive as strings, but the min/max price bounds are nullable Ints. As a
     * data class, equals and hashCode compare every field.
     */
    data class OrderItem(
        @SerializedName("game_id")
        var gameId: String? = null,
        @SerializedName("game_name")
        var gameName: String? = null,
        @SerializedName("game_img")
        var gameImg: String? = null,
        @SerializedName("dispatch_order_id")
        var dispatchOrderId: String? = null,
        @SerializedName("require_audio_receive")
        var requireAudioReceive: Int? = null,
        @SerializedName("boss_info")
        var bossInfo: List<String>? = null,
        @SerializedName("receive_order_count")
        var receiveOrderCount: String? = null,//抢单人数
        @SerializedName("require_desc")
        var requireDesc: String? = null,//要求描述
        @SerializedName("order_type")
        var orderType: String? = null,
        @SerializedName("price")
        var price: String? = null,
        @SerializedName("dispatch_createtime")
        var dispatchCreatetime: Long? = null,
        @SerializedName("rid")
        var rid: String? = null,
        @SerializedName("room_name")
        var roomName: String? = null,
        @SerializedName("require_min_price")
        var requireMinPrice: Int? = null,
        @SerializedName("require_max_price")
        var requireMaxPrice: Int? = null,
    ) : Serializable
}
