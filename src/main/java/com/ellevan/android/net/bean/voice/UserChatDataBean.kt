/*
 * Carries a user's profile fields parsed by Gson, mapping snake_case keys such as user_nickname to
 * camelCase properties.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All fields are read-only vals defaulting to null; isAttention and isPlayer are typed Int, not
 * Boolean.
 */
data class UserChatDataBean(
        @SerializedName("avatar")
        val avatar: String? = null,
        @SerializedName("age")
        val age: Int? = null,
        @SerializedName("sex")
        val sex: Int? = null,
        @SerializedName("is_attention")
        val isAttention: Int? = null,
        @SerializedName("user_nickname")
        val userNickname: String? = null,
        @SerializedName("is_player")
        val isPlayer: Int? = null
) : Serializable
