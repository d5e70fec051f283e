/*
 * Event holding a subtype code and an optional String payload; TYPE_EDIT_SUCCESS is its only code.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg

class UserInfoEventMsg : IKEventMsg<String> {
    companion object {
        const val TYPE_EDIT_SUCCESS = 1
    }

    constructor(subType: Int, msg: String? = null) : super(subType, msg)

}
