package com.ellevan.android.net.bean.wx

import com.google.gson.annotations.SerializedName

/**
 * 微信接口返回bean
 *
 * 获取AccessToken 接口的返回内容
 */
data class WXAccessTokenBean(
        @SerializedName("access_token")
        var accessToken: String? = null,
        @SerializedName("openid")
        var openid: String? = null,
        @SerializedName("unionid")
        var unionid: String? = null
)
