package com.ellevan.android.module.im.entity

import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.order.PayOrderItem

/**
 * 聊天页顶部 banner 的一项: mType 1 carries a skill (mAccompanyBean), mType 2 an open pair order
 * (mPayOrderBean).
 */
class ChatBannerMultiItem private constructor(
    val mType: Int,
    val mAccompanyBean: AccompanyBean?,
    val mPayOrderBean: PayOrderItem?
) {
    constructor(accompanyBean: AccompanyBean) : this(1, accompanyBean, null)

    constructor(payOrderBean: PayOrderItem) : this(2, null, payOrderBean)
}
