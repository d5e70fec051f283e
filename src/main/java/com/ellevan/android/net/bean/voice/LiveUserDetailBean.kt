/*
 * Holds one user's profile as parsed from JSON, with each Kotlin property bound by its
 * SerializedName annotation to a snake_case key. It has no logic of its own.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class by key, so a key absent from the payload leaves its property null, and
 * every property is nullable to allow that. Yes/no values such as isAttention, isOnline and
 * isBlack arrive as Int? rather than Boolean, so callers must compare against numbers. label and
 * occupation are Any?, and imgList's elements are Any, so Gson picks their runtime type from the
 * JSON shape: a string, a Double for numbers, a List, or a map for objects. Because the properties
 * are var, equals and hashCode follow later changes, so a copy kept in a hash-based set or map
 * should not be mutated.
 */
data class LiveUserDetailBean(
    @SerializedName("address")
    var address: String?,
    @SerializedName("age")
    var age: Int?,
    @SerializedName("audio_file")
    var audioFile: String?,
    @SerializedName("audio_time")
    var audioTime: Int?,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("birthday")
    var birthday: String?,
    @SerializedName("city")
    var city: String?,
    @SerializedName("coin")
    var coin: Int?,
    @SerializedName("constellation")
    var constellation: String?,
    @SerializedName("dress_svga")
    var dressSvga: String?,
    @SerializedName("fans")
    var fans: Int?,
    @SerializedName("favorite_games")
    var favoriteGames: List<String>?,
    @SerializedName("focus")
    var focus: Int?,
    @SerializedName("game_key")
    var gameKey: String?,
    @SerializedName("glamour_score")
    var glamourScore: Int?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("img_list")
    var imgList: List<Any>?,
    @SerializedName("income_level")
    var incomeLevel: String?,
    @SerializedName("is_attention")
    var isAttention: Int?,
    @SerializedName("is_auth")
    var isAuth: Int?,
    @SerializedName("is_black")
    var isBlack: Int?,
    @SerializedName("is_online")
    var isOnline: Int?,
    @SerializedName("is_platform_auth")
    var isPlatformAuth: Int?,
    @SerializedName("is_player")
    var isPlayer: Int?,
    @SerializedName("is_talker")
    var isTalker: Int?,
    @SerializedName("label")
    var label: Any?,
    @SerializedName("level")
    var level: Int?,
    @SerializedName("link_id")
    var linkId: Int?,
    @SerializedName("nobility_score")
    var nobilityScore: Int?,
    @SerializedName("noble_img")
    var nobleImg: String?,
    @SerializedName("occupation")
    var occupation: Any?,
    @SerializedName("platform_name")
    var platformName: String?,
    @SerializedName("player_level_img")
    var playerLevelImg: String?,
    @SerializedName("player_level_name")
    var playerLevelName: String?,
    @SerializedName("province")
    var province: String?,
    @SerializedName("sex")
    var sex: Int?,
    @SerializedName("signature")
    var signature: String?,
    @SerializedName("talker_level_img")
    var talkerLevelImg: String?,
    @SerializedName("talker_level_name")
    var talkerLevelName: String?,
    @SerializedName("uid")
    var uid: Int?,
    @SerializedName("user_level_img")
    var userLevelImg: String?,
    @SerializedName("user_level_name")
    var userLevelName: String?,
    @SerializedName("user_name_colors")
    var userNameColors: String?,
    @SerializedName("user_nickname")
    var userNickname: String?,
    @SerializedName("user_status")
    var userStatus: Int?,
    @SerializedName("visitors_count")
    var visitorsCount: Int?,
    @SerializedName("visualize_name")
    var visualizeName: String?
) {
}
