package com.ellevan.android.module.im.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description : 系统消息未读数量 (/system_message_api/unread_messages; the field sits beside code)
 */
data class SystemUnreadMsgBean(
    @SerializedName("count") val count: Long? = null
) : Serializable
