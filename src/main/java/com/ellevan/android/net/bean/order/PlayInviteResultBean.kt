package com.ellevan.android.net.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 陪玩订单信息
 */
data class PlayInviteResultBean(
    @SerializedName(value = "id", alternate = ["order_id"])
    var id: String? = null,
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("touid")
    var touid: String? = null,
    @SerializedName("game_id")
    var gameId: String? = null,
    @SerializedName("coin")
    var coin: String? = null,
    @SerializedName("total_coin")
    var totalCoin: String? = null,
    @SerializedName("num")
    var num: String? = null,
    @SerializedName("calc_method")
    var calcMethod: String? = null,
    @SerializedName("total_income")
    var totalIncome: String? = null,
    @SerializedName("real_income")
    var realIncome: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("settle_rate")
    var settleRate: Double? = null,
    @SerializedName("game_icon")
    var gameIcon: String? = null,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("user_nickname")
    var userNickname: String? = null,
) : Serializable
