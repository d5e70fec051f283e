/*
 * Event with a subtype code and an optional String payload; TYPE_PAY_COMPLETE is 1.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg

/**
 * 支付结果通知
 */
class PayEventMsg : IKEventMsg<String> {
    companion object {
        const val TYPE_PAY_COMPLETE = 1
    }

    constructor(subType: Int, msg: String? = null) : super(subType, msg)

}
