package com.ellevan.android.net.bean.certification

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 认证状态
 */
data class IdentifyStateBean(
    @SerializedName("auth_status")
    val authStatus: Int? = 0,
    @SerializedName("auth_skills")
    val authSkills: Int? = 0,
    @SerializedName("auth_player")
    val authPlayer: Int? = 0
): Serializable {
}
