/*
 * Carries a sign-in result as two nullable integers read from number and type.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

data class SignResultBean(
        @SerializedName("number")
        var number: Int?,
        @SerializedName("type")
        var type: Int?
)
