/*
 * Gson-mapped holders for a list of received dispatch items, each pairing a player profile with
 * audio, description, price and order fields. Every property is nullable with a null default, so a
 * key missing from the JSON leaves that field null, and all three classes are Serializable so a
 * parsed tree can go through Java serialization.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A null list means the "list" key was absent or null, which callers must tell apart from an empty
 * array.
 */
data class DispatchReceiveBean(
    @SerializedName("list") val list: List<ReceiveItem>? = null
) : Serializable {
    /**
     * Price, audio time and order id arrive as strings, so callers parse them before doing
     * arithmetic.
     */
    data class ReceiveItem(
        @SerializedName("player") val player: MyReceivePlayerItem? = null,
        @SerializedName("receive_audio") val receiveAudio: String? = null,
        @SerializedName("receive_audio_time") val receiveAudioTime: String? = null,
        @SerializedName("receive_desc") val receiveDesc: String? = null,
        @SerializedName("receive_price") val receivePrice: String? = null,
        @SerializedName("receive_order_type") val receiveOrderType: String? = null,
        @SerializedName("receive_order_id") val receiveOrderId: String? = null
    ) : Serializable

    /**
     * Only sex and isOnline map to Int, while counts and age stay strings as sent.
     */
    data class MyReceivePlayerItem(
        @SerializedName("uid") val uid: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("sex") val sex: Int? = null,
        @SerializedName("age") val age: String? = null,
        @SerializedName("user_nickname") val userNickname: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("recommend_count") val recommendCount: String? = null,
        @SerializedName("skills_order_num") val skillsOrderNum: String? = null,
        @SerializedName("is_online") val isOnline: Int? = null,
        @SerializedName("game_name") val gameName: String? = null,
        @SerializedName("other") val other: List<String>? = null
    ) : Serializable
}
