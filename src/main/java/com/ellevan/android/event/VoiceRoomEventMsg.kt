/*
 * Event carrying a subtype code and a VoiceRoomInfoBean that may be null. The constructor has no
 * default for the bean, so callers must pass null explicitly rather than leave it out.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean

class VoiceRoomEventMsg : IKEventMsg<VoiceRoomInfoBean?> {
    companion object {
        /**
         * 修改公告
         */
        const val TYPE_MODIFY_NOTICE = 1

        /**
         * 关闭房间
         */
        const val TYPE_VOICE_ROOM_CLOSE = 2

        /**
         * 麦位状态改变
         */
        const val TYPE_VOICE_ROOM_SEAT_CHANGE = 3
    }

    constructor(subType: Int, obj: VoiceRoomInfoBean?) : super(subType, obj)

}
