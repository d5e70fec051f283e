/*
 * Models a Gson-parsed response: a has_dispatch_order value plus a nested object with the dispatch
 * order's game, creation time, gender requirement and price bounds.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

/**
 * Neither property has a default, but both are nullable, so callers must handle null when a key is
 * missing.
 */
data class LiveOrderDetailBean(
    @SerializedName("dispatch_order_info")
    var dispatchOrderInfo: DispatchOrderInfo?,
    @SerializedName("has_dispatch_order")
    var hasDispatchOrder: Int?
) {
    /**
     * Nested type parsed from the dispatch_order_info object; the price range arrives as two
     * separate integers, min and max.
     */
    data class DispatchOrderInfo(
        @SerializedName("dispatch_createtime")
        var dispatchCreatetime: Int?,
        @SerializedName("dispatch_order_id")
        var dispatchOrderId: Int?,
        @SerializedName("game_icon")
        var gameIcon: String?,
        @SerializedName("game_id")
        var gameId: Int?,
        @SerializedName("game_name")
        var gameName: String?,
        @SerializedName("require_desc")
        var requireDesc: String?,
        @SerializedName("require_gender")
        var requireGender: Int?,
        @SerializedName("require_max_price")
        var requireMaxPrice: Int?,
        @SerializedName("require_min_price")
        var requireMinPrice: Int?
    )
}
