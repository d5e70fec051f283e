/*
 * Event typed to a nullable WXOperateResult and built from a subtype alone; it defines TYPE_SHARE
 * and TYPE_LOGIN_AUTH.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg
import com.ellevan.android.net.bean.wx.WXOperateResult

class WXEventMsg : IKEventMsg<WXOperateResult?> {
    companion object {
        const val TYPE_SHARE = 1
        const val TYPE_LOGIN_AUTH = 2
    }

    constructor(subType: Int) : super(subType)
}
