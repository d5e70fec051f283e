/*
 * Describes one score log entry as Gson reads it. Each property is nullable, so a missing JSON key
 * leaves it null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

/**
 * No defaults are given, so Kotlin callers must pass all eight values.
 */
data class ScoreLogItem(
    @SerializedName("create_at")
    var createAt: Long?,
    @SerializedName("direction")
    var direction: Int?,
    @SerializedName("from_uid")
    var fromUid: Int?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("num")
    var num: Double?,
    @SerializedName("remark")
    var remark: String?,
    @SerializedName("type")
    var type: Int?,
    @SerializedName("uid")
    var uid: Int?
)
