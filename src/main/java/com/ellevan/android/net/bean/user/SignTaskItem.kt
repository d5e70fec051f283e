/*
 * Holds one task entry that Gson fills from the JSON keys named in the annotations; a missing key
 * leaves that field null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Kotlin code building one directly must pass all seven values.
 */
data class SignTaskItem(
        @SerializedName("addtime") var addtime: Int?,
        @SerializedName("coin") var coin: Int?,
        @SerializedName("id") var id: Int?,
        @SerializedName("is_out") var isOut: Int?,
        @SerializedName("name") var name: String?,
        @SerializedName("orderno") var orderno: Int?,
        @SerializedName("status") var status: Int?
)
