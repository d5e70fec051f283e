package com.ellevan.android.net.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 取消/退款原因 (/player_order_api/get_refuse); the screens also build fixed lists of it.
 */
data class OrderRefuseBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null
) : Serializable
