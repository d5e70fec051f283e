/*
 * User profile record for a voice room, filled by Gson from JSON and made Serializable so it can
 * be passed between components.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoiceRoomUserBean(
    @SerializedName(value = "uid", alternate = ["id"], )
    val uId: String? = null,
    @SerializedName(value = "nickname", alternate = ["user_nickname"])
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("gender")
    val gender: Int? = null,
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("attention_fans")
    val attentionFans: Int,
    @SerializedName("is_attention")
    val isAttention: Int,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("nobility_score")
    val nobilityScore: Int?,
    @SerializedName("glamour_score")
    val glamourScore: Int?,
) : Serializable {
}
