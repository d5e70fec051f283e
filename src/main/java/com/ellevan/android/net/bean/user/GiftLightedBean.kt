/*
 * Serializable Gson model for a gift: its id, its count as text, an image and a name, each
 * nullable and defaulting to null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GiftLightedBean(
        @SerializedName("gift_id")
        var giftId: Int? = null,
        @SerializedName("count")
        var count: String? = null,
        @SerializedName("img")
        var img: String? = null,
        @SerializedName("name")
        var name: String? = null
) : Serializable
