/*
 * Request body for editing the current user's profile: Gson writes each field under its
 * SerializedName key. The init block fills uid and token from the current IKUserManager user as
 * soon as the body is created. Callers then set only the fields they change, and setImgList joins
 * several image strings into the single img field.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName
import com.ellevan.android.manager.IKUserManager
import com.ellevan.libnet.core.IKRequestJsonBody

/**
 * 编辑用户信息body
 *
 */

class EditUserJsonBody : IKRequestJsonBody() {

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("img")
    var img: String? = null

    @SerializedName("sex")
    var sex: Int? = null

    @SerializedName("user_nickname")
    var userNickname: String? = null

    @SerializedName("birthday")
    var birthday: String? = null

    @SerializedName("signature")
    var signature: String? = null

    @SerializedName("game_key")
    var gameKey: String? = null

    @SerializedName("inst_key")
    var instKey: String? = null

    @SerializedName("audio_file")
    var audioFile: String? = null

    @SerializedName("audio_time")
    var audioTime: Int? = null

    @SerializedName("occupation")
    var occupation: String? = null  //职业

    /**
     * This runs at construction, so a body built while IKUserManager has no user keeps uid and
     * token null.
     */
    init {
        val user = IKUserManager.instant.user
        uid = user?.id
        token = user?.token
    }

    @SerializedName("label")
    var label: String? = null  //个人标签

    @SerializedName("constellation")
    var constellation: String? = null

    /**
     * 设置多张图片
     * @param list List<String>?
     */
    fun setImgList(list: List<String>?) {
        // For example, ["a","b"] gives "a;b", while a null or empty list sets img to null instead
        // of an empty string.
        val sb = StringBuilder()
        list?.forEach {
            sb.append(it)
            sb.append(";")
        }
        if (sb.isNotEmpty()) {
            img = sb.removeSuffix(";").toString()
        } else {
            img = null
        }
    }

}
