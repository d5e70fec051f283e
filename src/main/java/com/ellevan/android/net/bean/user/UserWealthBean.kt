/*
 * Models a wealth response in which the top-level strings hold currency names and the nested
 * user_info object holds the amounts. Gson fills both levels and leaves any missing key null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserWealthBean(
    @SerializedName("currency_name")
    var currencyName: String? = null,
    @SerializedName("friend_name")
    var friendName: String? = null,
    @SerializedName("ticket_name")
    var ticketName: String? = null,
    @SerializedName("user_info")
    var userInfo: UserInfoBean? = null
) : Serializable {
    /**
     * Amounts are Ints except income, which stays a String exactly as the JSON sends it.
     */
    data class UserInfoBean(
        @SerializedName("coin")
        var coin: Int? = null,
        @SerializedName("friend_coin")
        var friendCoin: Int? = null,
        @SerializedName("tickets")
        var tickets: Int? = null,
        @SerializedName("income")
        var income: String? = null
    ) : Serializable
}
