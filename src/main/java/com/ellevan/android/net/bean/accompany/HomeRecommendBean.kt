/*
 * Gson model for one recommended entry, pairing user fields (id, nickname, avatar, label) with
 * price, order type and game name and icon.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields are val, so callers can't reassign them; price stays a String.
 */
data class HomeRecommendBean(

    @SerializedName("id")
    val id: String? = null,
    @SerializedName("user_nickname")
    val userName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("label_name")
    val labelName: String? = null,
    @SerializedName("label_img")
    val labelImg: String? = null,

    @SerializedName("price")
    val price: String? = null,
    @SerializedName("order_type")
    val orderType: String? = null,
    @SerializedName("game_name")
    val gameName: String? = null,
    @SerializedName("game_icon")
    val gameIcon: String? = null

) : Serializable
