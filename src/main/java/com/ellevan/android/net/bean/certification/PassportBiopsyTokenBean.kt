package com.ellevan.android.net.bean.certification

import com.google.gson.annotations.SerializedName

/**
 * 护照 biopsy_token
 */
data class PassportBiopsyTokenBean(
    @SerializedName("api_token")
    val token: String? = null,
    @SerializedName("biz_id")
    val bizId: String? = null
) {
}
