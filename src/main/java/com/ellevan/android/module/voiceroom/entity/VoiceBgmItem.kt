/*
 * Background music track parsed by Gson; each property binds to the snake_case JSON key named in
 * its SerializedName, and every field is nullable.
 */
package com.ellevan.android.module.voiceroom.entity

import com.google.gson.annotations.SerializedName

data class VoiceBgmItem(
    @SerializedName("artist") var artist: String?,
    @SerializedName("cover_url") var coverUrl: String?,
    @SerializedName("create_at") var createAt: Int?,
    @SerializedName("id") var id: Int?,
    @SerializedName("name") var name: String?,
    @SerializedName("sort") var sort: Int?,
    @SerializedName("source_url") var sourceUrl: String?,
    @SerializedName("tags") var tags: String?
)
