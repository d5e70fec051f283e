/*
 * Holds one play order as decoded from JSON, with each Kotlin property bound to a JSON key through
 * @SerializedName. Every property is nullable, defaults to null and is a var, so it can be changed
 * after decoding. The buyer and the seller are nested TraderItem values, and both classes are
 * Serializable, so a whole order can be Java-serialized.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Some names differ from their keys: order_id fills orderNo and skills_id fills skillsId. Coin
 * amounts mix types: totalCoin, coin and realIncome are String, while refundCoin and refundingCoin
 * are Int, so convert them before comparing or summing.
 */
data class PlayOrderBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("touid")
    var touid: String? = null,
    @SerializedName("skills_id")
    var skillsId:String? = null,
    @SerializedName("game_id")
    var gameId:String? = null,//游戏id
    @SerializedName("total_coin")
    var totalCoin:String? = null,//总菇币
    @SerializedName("coin")
    var coin: String? = null,//订单菇币
    @SerializedName("num")
    var num: Int? = null,//数量
    @SerializedName("calc_method")
    var calcMethod: String? = null,
    @SerializedName("ordertime")
    var ordertime: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("refund_info")
    var refundInfo: String? = null,
    @SerializedName("refuse_reason")
    var refuseReason: String? = null,//拒绝接单原因
    @SerializedName("order_id")
    var orderNo: String? = null,//订单号
    @SerializedName("addtime")
    var addtime: Long? = null,//下单时间
    @SerializedName("content")
    var content: String? = null,//留言
    @SerializedName("game_name")
    var gameName: String? = null,//游戏名称
    @SerializedName("game_icon")
    var gameIcon: String? = null,//游戏图标
    @SerializedName("buyer")
    var buyer: TraderItem? = null,//买方信息
    @SerializedName("seller")
    var seller: TraderItem? = null,//卖方信息
    @SerializedName("real_income")
    var realIncome: String? = null,//卖方到账菇币
    @SerializedName("refund_coin")
    var refundCoin: Int? = null,//已退款菇币
    @SerializedName("refunding_coin")
    var refundingCoin: Int? = null,//退款中菇币
    @SerializedName("auto_refund_at")
    var autoRefundAt: Long? = null,//到期自动退款时间
    @SerializedName("settle_rate")
    var settleRate: Double? = null,//结算率
    @SerializedName("time_left")
    var timeLeft: Long? = null,
    @SerializedName("edit_time")
    var editTime: Long? = null,
) : Serializable{
    // This one shape serves both buyer and seller, and it must stay Serializable, because
    // serializing an order with a non-null buyer or seller fails otherwise.
    data class TraderItem (
        @SerializedName("uid")
        var uid: String? = null,
        @SerializedName("user_nickname")
        var userNickname: String? = null,
        @SerializedName("avatar")
        var avatar: String? = null
    ): Serializable
}
