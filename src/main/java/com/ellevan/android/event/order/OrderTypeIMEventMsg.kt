/*
 * Event carrying a subtype and an optional IKOrderMessage; it defines no subtype constants of its
 * own.
 */
package com.ellevan.android.event.order

import com.ellevan.android.event.base.IKEventMsg
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

class OrderTypeIMEventMsg : IKEventMsg<IKOrderMessage?> {

    constructor(subType: Int, msg: IKOrderMessage? = null) : super(subType, msg)

}
