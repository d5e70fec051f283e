/*
 * Holds one user's profile data as Gson reads it from JSON. Each property is bound to its JSON key
 * by @SerializedName, so the Kotlin names can differ from the wire names. Every property is
 * nullable and defaults to null, so a key missing from the response leaves that property null. The
 * class is Serializable, so Java serialization can write an instance.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Yes/no-style values such as isOnline, isAuth or isBlack stay as the raw Int from the JSON and
 * are never turned into Boolean here.
 */
data class UserPageInfoBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("audio_file")
    var audioFile: String? = null,
    @SerializedName("audio_time")
    var audioTime: String? = null,
    @SerializedName("user_nickname")
    var userNickName: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("signature")
    var signature: String? = null,
    @SerializedName("sex")
    var sex: Int? = null,
    @SerializedName("age")
    var age: Int? = null,
    @SerializedName("is_online")
    var isOnline: Int? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("is_auth")
    var isAuth: Int? = null,
    @SerializedName("constellation")
    var constellation: String? = null,
    @SerializedName("is_attention")
    var isAttention: Int? = null,
    @SerializedName("is_black")
    var isBlack: Int? = null,
    @SerializedName("fans")
    var fans: Int? = null,
    @SerializedName("focus")
    var focus: Int? = null,
    @SerializedName("favorite_games")
    var favoriteGames: List<String>? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("mutual_attention")
    var mutualAttention: Int? = null,
    @SerializedName("nobility_score")
    var nobilityScore: Int? = null,
    @SerializedName("glamour_score")
    var glamourScore: Int? = null
) : Serializable
