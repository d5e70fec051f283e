/*
 * Carries one mic request parsed by Gson, with only index declared nullable.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

/**
 * uid and age are String here, unlike the Int uid in LiveRankInfoBean.
 */
data class MicRequestBean(
    @SerializedName("id")
    var id: Int,
    @SerializedName("index")
    var index: Int?,
    @SerializedName("uid")
    var uid: String,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("gender")
    var gender: Int,
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("age")
    var age: String
)
