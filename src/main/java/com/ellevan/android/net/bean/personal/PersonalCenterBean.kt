/*
 * Holds a user's profile as parsed by Gson, with each JSON key bound to a property through
 * @SerializedName. Every property is nullable and defaults to null, so a key missing from the
 * response leaves its property null rather than failing the parse. The class and its nested image
 * item both implement Serializable so the whole object can be serialized together.
 */
package com.ellevan.android.net.bean.personal

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin generates a no-arg constructor for
 * Gson to use. Property names may differ from their keys, as with "focus_count" mapping to
 * followCount, so a property can be renamed freely, but changing an annotation string breaks the
 * mapping.
 */
data class PersonalCenterBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("user_nickname")
    var nickname: String? = null,
    @SerializedName("coin")
    var coin: String? = null,
    @SerializedName("sex")
    var sex: Int? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("user_status")
    var userStatus: Int? = null,
    @SerializedName("income_level")
    var incomeLevel: String? = null,
    @SerializedName("level")
    var level: Int? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("provi")
    var provi: String? = null,
    @SerializedName("signature")
    var signature: String? = null,
    @SerializedName("is_auth")
    var isAuth: Int? = null,
    @SerializedName("is_player")
    var isPlayer: Int? = null,
    @SerializedName("is_talker")
    var isTalker: Int? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("user_email")
    var userEmail: String? = null,
    @SerializedName("age")
    var age: String? = null,
    @SerializedName("is_voice_online")
    var isVoiceOnline: Int? = null,
    @SerializedName("last_remove_message_time")
    var lastRemoveMessageTime: Long? = null,
    @SerializedName("birthday")
    var birthday: String? = null,
    @SerializedName("constellation")
    var constellation: String? = null,
    @SerializedName("inst_name")
    var instName: String? = null,
    @SerializedName("occupation")
    var occupation: String? = null,
    @SerializedName("focus_count")
    var followCount: Int? = null,
    @SerializedName("fans_count")
    var fansCount: Int? = null,
    @SerializedName("visitors_no_read_count")
    var visitorsNoReadCount: Int? = null,
    @SerializedName("img")
    var img: List<ImgItem>? = null,
    @SerializedName("audio_file")
    var audioFile: String? = null,
    @SerializedName("audio_time")
    var audioTime: Int? = null,
    @SerializedName("game_name")
    var gameName: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("game_key")
    var gameKey: String? = null
) : Serializable {
    // Each element wraps one image string under the key "img". It must stay Serializable, because
    // serializing the outer object also writes every element of the img list.
    class ImgItem(
        @SerializedName("img")
        var img: String?
    ) : Serializable
}
