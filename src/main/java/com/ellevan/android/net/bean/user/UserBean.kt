package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description : 用户信息
 */
data class UserBean(
        @SerializedName("id") var id: String? = null,

        @SerializedName("token") var token: String? = null,

        @SerializedName("user_nickname")
        var userNickname: String? = null,
        @SerializedName("avatar") var avatar: String? = null,
        @SerializedName("address")
        var address: String? = null,
        @SerializedName("is_reg_perfect") var isRegPerfect: Int? = null,
        @SerializedName("mobile")
        var mobile: String? = null,
        @SerializedName("user_email")
        var userEmail: String? = null,
        @SerializedName("user_sign")
        var userSign: String? = null,
        @SerializedName("sex") var sex: Int? = null
) : Serializable
