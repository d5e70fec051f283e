/*
 * Holds a player search result for Gson: the JSON "list" array becomes PlayerItem entries, and
 * both classes are Serializable so the result can be passed along whole.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 搜索玩家
 */
data class SearchPlayerBean(
    @SerializedName("list")
    var list: List<PlayerItem>? = null
): Serializable {
    /**
     * Every field is nullable and stays null when the constructor gets no value for it.
     */
    data class PlayerItem(
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("user_nickname")
        var userNickname: String? = null,
        @SerializedName("sex")
        var sex: Int? = null,
        @SerializedName("age")
        var age: String? = null,
        @SerializedName("is_attention")
        var isAttention: Int? = null
    ): Serializable
}
