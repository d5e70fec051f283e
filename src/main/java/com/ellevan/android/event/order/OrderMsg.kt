/*
 * Event carrying a subtype and an optional PlayOrderBean; TYPE_ORDER_STATE_UPDATE is the only code
 * defined here.
 */
package com.ellevan.android.event.order

import com.ellevan.android.event.base.IKEventMsg
import com.ellevan.android.net.bean.accompany.PlayOrderBean

class OrderMsg : IKEventMsg<PlayOrderBean> {
    companion object {
        const val TYPE_ORDER_STATE_UPDATE = 1
    }

    constructor(subType: Int, msg: PlayOrderBean? = null) : super(subType, msg)

}
