/*
 * Result of sending a gift; the message, prop icon and recipient map from snake_case JSON keys.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendGiftResultBean(
        @SerializedName("from_msg") val fromMsg: String? = null,
        @SerializedName("prop_icon") val propIcon: String? = null,
        @SerializedName("to_user_id") val toUserId: String? = null,
        @SerializedName("to_user_name") val toUserName: String? = null,
        var avatarUrl: String? = null,
        var nickname: String? = null
) : Serializable
