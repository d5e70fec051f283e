/*
 * Carries a user id and name with mgrType and opType codes as a JSON custom message. Both CMD and
 * getCMD default to ROOM_MGR_UPDATE.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.ellevan.android.utils.GsonHelper

class RoomMgrUpdateCustomMsg(
    private val CMD: String = Companion.CMD,
    var userId: String = "",
    var userName: String = "",
    var mgrType: Int = 0,
    var opType: Int = 0
) : IBaseCustomMsg() {
    companion object {
        var CMD = "ROOM_MGR_UPDATE"
    }

    override fun getCMD(): String {
        return CMD
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }
}
