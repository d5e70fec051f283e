package com.ellevan.android.net.bean.certification

import com.google.gson.annotations.SerializedName

/**
 * 上传身份证/护照获取身份证信息
 */
data class IdCardOrcBean(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("name")
    val name: String? = null
) {
}
