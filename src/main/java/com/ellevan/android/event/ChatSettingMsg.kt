/*
 * Event carrying a subtype code and an optional String payload; TYPE_DELETE_CAHT_RECORD is 1.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg

class ChatSettingMsg : IKEventMsg<String> {
    companion object {
        const val TYPE_DELETE_CAHT_RECORD = 1
    }

    constructor(subType: Int, msg: String? = null) : super(subType, msg)

}
