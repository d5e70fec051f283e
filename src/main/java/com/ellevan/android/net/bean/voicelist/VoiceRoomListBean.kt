/*
 * Describes one entry in a voice room list as decoded by Gson, nesting the host and the microphone
 * users as MicUserBean objects so the whole tree stays Serializable.
 */
package com.ellevan.android.net.bean.voicelist

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoiceRoomListBean(
    @SerializedName("id")
    val id: String? = null,  // 房间Id
    @SerializedName("title")
    val title: String? = null,//房间标题
    @SerializedName("avatar")
    val avatar: String? = null,//封面图
    @SerializedName("online_number")
    val onlineNumber: String? = null,//在线用户数量
    @SerializedName("hot")
    val hot: String? = null,//热度值
    @SerializedName("is_autosm")
    val isAutosm: Int? = null,//房间是否开启自动上麦
    @SerializedName("room_id")
    val roomId: String? = null,//房间ID
    @SerializedName("user_id")
    val ruid: String? = null,
    @SerializedName("type_name")
    val typeName: String? = null,//房间标签
    @SerializedName("host")
    val host: MicUserBean? = null,//房主信息
    @SerializedName("voice_type")
    val voiceType: Int? = null,//房间类型
    @SerializedName("mic_users")
    val micUsers: List<MicUserBean>? = null,//上麦用户信息
) : Serializable {

    /**
     * Used both for host and for each element of micUsers; it must implement Serializable itself,
     * or serializing the outer bean fails with NotSerializableException.
     */
    data class MicUserBean(
        @SerializedName("uid")
        val uid: String? = null,//用户Id

        @SerializedName("avatar")
        val avatar: String? = null,//用户头像

        @SerializedName("nickname")
        val nickname: String? = null,//用户昵称
    ):Serializable


}
