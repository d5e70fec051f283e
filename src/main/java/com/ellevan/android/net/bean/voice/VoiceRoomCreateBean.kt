package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * /chat_api/start_chatroom 创建房间结果
 */
data class VoiceRoomCreateBean(
    @SerializedName("room_id")
    var roomId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,//房间封面
) : Serializable
