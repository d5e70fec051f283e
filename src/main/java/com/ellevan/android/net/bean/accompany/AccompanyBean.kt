/*
 * Holds one accompany entry parsed by Gson, where each SerializedName key, not the Kotlin property
 * name, decides which JSON field fills a property.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON stays null and
 * readers must null-check it; price, audioTime and skillsOrderNum arrive as strings that need
 * parsing before arithmetic, and gameImg is filled from the game_icon key.
 */
data class AccompanyBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("uid")
    var uid: Int? = null,
    @SerializedName("game_id")
    var gameId: String? = null,
    @SerializedName("audio_file")
    var audioFile: String? = null,
    @SerializedName("audio_time")
    var audioTime: String? = null,
    @SerializedName("user_nickname")
    var userNickName: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("declaration")
    var declaration: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("order_type")
    var orderType: String? = null,
    @SerializedName("sex")
    var sex: Int? = null,
    @SerializedName("age")
    var age: Int? = null,
    @SerializedName("is_online")
    var isOnline: Int? = null,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("game_icon")
    var gameImg: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("praise_rate")
    var praiseRate: String? = null,
    @SerializedName("skills_order_num")
    var skillsOrderNum: String? = null,
    @SerializedName("is_attention")
    var isAttention: Int? = null
) : Serializable
