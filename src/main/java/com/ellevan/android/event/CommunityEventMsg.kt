/*
 * Event typed to DynamicBean whose constructor takes only a subtype, TYPE_NEW or TYPE_UPDATE, and
 * passes nothing else.
 */
package com.ellevan.android.event

import com.ellevan.android.event.base.IKEventMsg
import com.ellevan.android.net.bean.community.DynamicBean

class CommunityEventMsg : IKEventMsg<DynamicBean> {
    companion object {
        const val TYPE_NEW = 1
        const val TYPE_UPDATE = 2
    }

    constructor(subType: Int) : super(subType)
}
