package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description : 关注结果
 */
data class UserAttentionBean(
        @SerializedName("follow") val follow: Int? = null
) : Serializable
