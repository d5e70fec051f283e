/*
 * Holds one visitor entry that Gson fills from JSON, taking each property from the key named in
 * its SerializedName annotation.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property defaults to null, so absent keys stay null; isAttention reads the key focus.
 */
data class VisitorItemBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("user_nickname")
    var userNickname: String? = null,
    @SerializedName("sex")
    var sex: Int? = null,
    @SerializedName("age")
    var age: String? = null,
    @SerializedName("addtime")
    var addtime: Long? = null,
    @SerializedName("focus")
    var isAttention: Int? = null
) : Serializable
