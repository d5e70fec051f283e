package com.ellevan.android.net.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评价标签 (/user_order_api/get_comment_label); the chosen names go back as label_name.
 */
data class OrderCommentLabelBean(
    @SerializedName("label_name")
    var labelName: String? = null
) : Serializable
