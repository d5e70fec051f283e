package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * /voice_api/get_voice_bg 房间背景列表（RAW：字段与 code 同级）
 */
data class VoiceLiveBgBean(
    @SerializedName("voice_bg_list")
    var voiceBgList: List<LiveBgItem>? = null,
) : Serializable {

    /**
     * Passed back from the picker as a Serializable extra.
     */
    data class LiveBgItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("image")
        var image: String? = null,
    ) : Serializable
}
