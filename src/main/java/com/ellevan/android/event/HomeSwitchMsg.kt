/*
 * Event carrying only a subtype code; its constructor always passes null as the Int? payload.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg

class HomeSwitchMsg : IKEventMsg<Int?> {
    companion object {
        const val TYPE_SWITCH_ACCOMPANY = 1
        const val TYPE_SWITCH_CHAT_LIST = 2
    }

    constructor(subType: Int) : super(subType, null)
}
