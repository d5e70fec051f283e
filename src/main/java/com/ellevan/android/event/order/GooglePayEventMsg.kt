/*
 * Event carrying a subtype and an optional Play Billing Purchase; TYPE_PAY_SUCCESS is its single
 * defined code.
 */
package com.ellevan.android.event.order

import com.android.billingclient.api.Purchase
import com.ellevan.android.event.base.IKEventMsg

class GooglePayEventMsg : IKEventMsg<Purchase?> {
    companion object {
        const val TYPE_PAY_SUCCESS = 1
    }

    constructor(subType: Int, msg: Purchase? = null) : super(subType, msg)

}
