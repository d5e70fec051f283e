/*
 * Event typed to a nullable UserBean and built from a subtype alone; TYPE_INVALID is its only
 * code.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg
import com.tencent.qcloud.tuikit.timcommon.bean.UserBean

class LoginStateMsg : IKEventMsg<UserBean?> {
    companion object {
        const val TYPE_INVALID = 1
    }
    constructor(subType: Int) : super(subType)
}
