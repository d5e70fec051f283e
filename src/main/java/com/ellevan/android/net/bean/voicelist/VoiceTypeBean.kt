/*
 * Holds one voice room category, an id and display name pair decoded by Gson from JSON.
 */
package com.ellevan.android.net.bean.voicelist

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoiceTypeBean(
    @SerializedName("id")
    val id: String? = null,//房间分类Id
    @SerializedName("name")
    val name: String? = null,//房间分类名称
) : Serializable {
}
