/*
 * Argument-free event that always passes subtype 0 and a null payload.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg

/**
 * 系统消息未读数量
 */
class SystemUnreadMsg : IKEventMsg<String> {
    companion object {
    }

    constructor() : super(0, null)

}
