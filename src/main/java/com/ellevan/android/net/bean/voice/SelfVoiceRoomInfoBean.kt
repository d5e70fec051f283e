/*
 * Holds one voice room record parsed from JSON by Gson, with @SerializedName binding each property
 * to its JSON key so Kotlin names can differ, as tz_uid becoming tzUid.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable var defaulting to null, so a missing JSON key leaves null and the
 * all-default parameters allow an empty instance. fans_counts, totalcoins, profit and addfans are
 * typed String, onlineNumber, isAtten and isAutosm are Int, and beginTime is Long; Serializable
 * allows Java serialization.
 */
data class SelfVoiceRoomInfoBean(
        @SerializedName("rid")
        var rid: String? = null,
        @SerializedName("user_id")
        var userId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("chat_type")
        var chatType: String? = null,
        @SerializedName("type_name")
        var typeName: String? = null,
        @SerializedName("begin_time")
        var beginTime: Long? = null,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("fans_counts")
        var fans_counts: String? = null,
        @SerializedName("totalcoins")
        var totalcoins: String? = null,
        @SerializedName("profit")
        var profit: String? = null,
        @SerializedName("addfans")
        var addfans: String? = null,
        @SerializedName("tz_uid")
        var tzUid: String? = null,
        @SerializedName("online_number")
        var onlineNumber: Int? = null,
        @SerializedName("share")
        var share: String? = null,
        @SerializedName("playway")
        var playway: String? = null,
        @SerializedName("is_atten")
        var isAtten: Int? = null,
        @SerializedName("room_id")
        var roomId: String? = null,
        @SerializedName("is_autosm")
        var isAutosm: Int? = null

) : Serializable
