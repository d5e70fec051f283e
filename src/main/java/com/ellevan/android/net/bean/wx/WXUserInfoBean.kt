/*
 * Gson reads only the "unionid" JSON field into this bean; other fields are ignored.
 */
package com.ellevan.android.net.bean.wx

import com.google.gson.annotations.SerializedName

data class WXUserInfoBean(
        // 统一的unionid
        @SerializedName("unionid")
        var unionid: String? = null
)
