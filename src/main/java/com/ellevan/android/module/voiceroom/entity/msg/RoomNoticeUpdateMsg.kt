/*
 * Carries updated room notice text under the content key as a JSON custom message. The serialized
 * CMD field and getCMD both report NOTICE_UPDATE unless another value is passed in.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

class RoomNoticeUpdateMsg(
    private val CMD: String = Companion.CMD,
    @SerializedName("content")
    var content: String = ""
) :
    IBaseCustomMsg() {
    companion object {
        var CMD = "NOTICE_UPDATE"
    }

    override fun getCMD(): String {
        return CMD
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }
}
