/*
 * Holds one order message as a Gson-mapped, Serializable record. The @SerializedName annotations
 * fix the JSON keys, so renaming a property does not change the payload format. IKOrderMessageBean
 * fills it by parsing a custom message's JSON.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

import com.google.gson.annotations.SerializedName
import com.tencent.qcloud.tuikit.tuichat.TUIChatConstants
import java.io.Serializable

class IKOrderMessage : Serializable {
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("businessID")
    var businessID: String = "TUIOrderInfoCellBussinessID"

    @SerializedName("version")
    var version: Int = TUIChatConstants.version

    @SerializedName("gameName")
    var gameName: String? = null

    @SerializedName("gameIconUrl")
    var gameIconUrl: String? = null

    @SerializedName("coinName")
    var coinName: String? = null

    @SerializedName("realPrice")
    var realPrice: String? = null

    @SerializedName("buyCount")
    var buyCount: String? = null

    @SerializedName("buyUnit")
    var buyUnit: String? = null

    @SerializedName("orderPrice")
    var orderPrice: String? = null

    @SerializedName("buyerID")
    var buyerID: String? = null

    @SerializedName("sellerID")
    var sellerID: String? = null

    @SerializedName("refundPrice")
    var refundPrice: String? = null

    @SerializedName("orderStatus")
    var orderStatus: String? = null

    @SerializedName("otherDesc")
    var otherDesc: String? = null

    @SerializedName("refundReason")
    var refundReason: String? = null

    /**
     * refund_info and refund_coin use snake_case keys while every other key is camelCase, so
     * senders must match these exact spellings.
     */
    @SerializedName("refund_info")
    var refundInfo: String? = null

    @SerializedName("refund_coin")
    var refundCoin: Int? = null

    /**
     * orderID, refundCoin and profit are numeric, unlike prices and counts, which are kept as
     * strings; each stays null when its key is absent.
     */
    @SerializedName("orderID")
    var orderID: Int? = null

    @SerializedName("profit")
    var profit: Double? = null

    @SerializedName("gameID")
    var gameID: String? = null

    @SerializedName("senderID")
    var senderID: String? = null
}
