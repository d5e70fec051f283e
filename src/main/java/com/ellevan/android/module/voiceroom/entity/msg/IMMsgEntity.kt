/*
 * Room chat entry; all fields are nullable and start null, and type takes one of the companion
 * codes 1 to 5.
 */
package com.ellevan.android.module.voiceroom.entity.msg

class IMMsgEntity {
    var type: Int? = null
    var userId:String? = null
    var userAvatar:String? = null
    var userName:String? = null
    var content:String? = null
    var mgrText:String? = null
    var rUserName:String? = null
    var gifeName: String? = null
    var gifeCount: Int? = null

    companion object {
        val TYPE_WELCOME = 1
        val TYPE_CHAT_MSG = 2
        val TYPE_TIPS = 3
        val TYPE_MGR_UPDATE = 4
        val TYPE_ROOM_GIFE = 5
    }
}
