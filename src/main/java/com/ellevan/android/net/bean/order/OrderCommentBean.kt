package com.ellevan.android.net.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 订单评价 (/player_order_api/get_order_comment). isRecommend and addtime stay strings.
 */
data class OrderCommentBean(
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("user_nickname")
    var userNickname: String? = null,
    @SerializedName("is_recommend")
    var isRecommend: String? = null,
    @SerializedName("addtime")
    var addtime: String? = null,
    @SerializedName("label")
    var label: List<String>? = null,
    @SerializedName("content")
    var content: String? = null
) : Serializable
