/*
 * Gson-mapped record pairing a position and name with an Int score; every field is nullable, so
 * absent JSON keys stay null.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoiceHeartSroceBean(
        @SerializedName("position")
        var position: Int? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("score")
        var score: Int? = null
) : Serializable
