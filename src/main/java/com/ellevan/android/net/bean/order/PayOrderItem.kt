/*
 * Holds one order entry parsed by Gson from snake_case JSON keys, each field nullable with a null
 * default so absent keys stay null.
 */
package com.ellevan.android.net.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable for Java serialization; coin is kept as a String, status as an Int, and
 * the four time fields as Long.
 */
data class PayOrderItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("skills_id")
    var skillsId: String? = null,
    @SerializedName("game_id")
    var gameId: String? = null,
    @SerializedName("calc_method")
    var calcMethod: String? = null,
    @SerializedName("coin")
    var coin: String? = null,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("game_icon")
    var gameIcon: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("addtime")
    var addtime: Long? = null,
    @SerializedName("time_left")
    var timeLeft: Long? = null,
    @SerializedName("edit_time")
    var editTime: Long? = null,
    @SerializedName("last_time")
    var lastTime: Long? = null,
) : Serializable
