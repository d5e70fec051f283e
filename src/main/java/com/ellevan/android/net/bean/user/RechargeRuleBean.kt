/*
 * Holds one recharge option that Gson reads from JSON. Every field is a nullable string that
 * defaults to null, so a missing key simply stays null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The Kotlin names googlePayName and googlePayCoin differ from their JSON keys, which
 * SerializedName maps from apple_pay_name and apple_pay_coin.
 */
data class RechargeRuleBean(

        var id: String? = null,
        var money: String? = null,
        /** 金币 */
        var coin: String? = null,
        /** 标题 */
        var name: String? = null,
        /** 苹果标题  */
        @SerializedName("apple_pay_name")
        var googlePayName: String? = null,
        /** 苹果金币数  */
        @SerializedName("apple_pay_coin")
        var googlePayCoin: String? = null,
        @SerializedName("pay_pal_money")
        var payPalMoney: String? = null

) : Serializable
