/*
 * Event carrying a subtype and an optional MyDispatchOrderBean. DispatchOrderManager posts it on
 * EventBus, attaching the bean only when an order is active.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg
import com.ellevan.android.net.bean.accompany.MyDispatchOrderBean

/**
 * 派单通知类型
 */
class DispatchOrderMsg : IKEventMsg<MyDispatchOrderBean> {
    companion object {
        const val TYPE_DISPATCH_ORDER_STATE = 1
        const val TYPE_DISPATCH_ORDER_HAS_NEW_RECEIVE = 2
        const val TYPE_DISPATCH_ORDER_SUBMIT = 3
    }

    constructor(subType: Int, msg: MyDispatchOrderBean? = null) : super(subType, msg)

}
