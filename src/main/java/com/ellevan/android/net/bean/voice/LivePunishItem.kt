/*
 * Holds one user profile entry parsed by Gson, each property mapped from its annotated JSON key.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and have no defaults.
 */
data class LivePunishItem(
    @SerializedName("age")
    var age: Int?,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("fans")
    var fans: Int?,
    @SerializedName("gender")
    var gender: Int?,
    @SerializedName("nickname")
    var nickname: String?,
    @SerializedName("signature")
    var signature: String?,
    @SerializedName("uid")
    var uid: Int?
)
