/*
 * Carries a voice-room gift event as a JSON custom message, holding sender, receiver, gift and
 * coin details. It is tagged with the command name from the companion object.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.ellevan.android.utils.GsonHelper

class RoomGiftCustomMsg(
    private val CMD: String = Companion.CMD, var sUserId: String = "",
    var sUserName: String = "",
    var sUserAvatar: String = "",
    var rUserId: String = "",
    var rUserName: String = "",
    var imgUrl: String = "",
    var giftName: String = "",
    var count: Int = 0,
    var svgaUrl: String? = null,
    var coinType: Int = 0,
    var coin: Int = 0,
    var isAllNotify: Int = 0
) :
    IBaseCustomMsg() {

    companion object {
        var CMD = "VOICE_ROOM_GIFT"
    }

    /**
     * Returns the instance CMD, which takes the companion value at construction unless another
     * value is passed in.
     */
    override fun getCMD(): String {
        return CMD
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }
}
