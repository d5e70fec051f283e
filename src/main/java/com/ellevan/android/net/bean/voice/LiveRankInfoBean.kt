/*
 * Holds one ranked user's entry parsed by Gson, each property bound to its snake_case JSON key
 * through @SerializedName; every field is nullable, so a missing key leaves it null.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

/**
 * userlabel is typed Any, so Gson builds whatever the JSON holds, such as a map, list, string or
 * Double.
 */
data class LiveRankInfoBean(
    @SerializedName("attention_all")
    var attentionAll: Int?,
    @SerializedName("attention_fans")
    var attentionFans: Int?,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("coins")
    var coins: Int?,
    @SerializedName("is_attention")
    var isAttention: Int?,
    @SerializedName("level")
    var level: Level?,
    @SerializedName("uid")
    var uid: Int?,
    @SerializedName("user_nickname")
    var userNickname: String?,
    @SerializedName("userlabel")
    var userlabel: Any?
) {
    /**
     * Mirrors the nested "level" JSON object and is null when that object is absent.
     */
    data class Level(
        @SerializedName("level_up")
        var levelUp: Int?,
        @SerializedName("player_level_img")
        var playerLevelImg: String?,
        @SerializedName("player_level_name")
        var playerLevelName: String?
    )
}
