/*
 * Gson-mapped record of a dispatcher's nickname, avatar, received order count and requirement
 * text, all nullable strings.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The short names such as dispatchName are filled from the longer dispatch_user_ keys.
 */
data class AcompanyRotationBean(
    @SerializedName("dispatch_user_nickname")
    var dispatchName: String? = null,
    @SerializedName("dispatch_user_avatar")
    var dispatchAvatar: String? = null,
    @SerializedName("receive_order_count")
    var receiveOrderCount: String? = null,
    @SerializedName("require")
    var require: String? = null
) : Serializable
