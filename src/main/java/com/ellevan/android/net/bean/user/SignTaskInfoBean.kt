/*
 * Models sign-in task data read from JSON. The outer object holds counts, a flag and an id, and
 * nests a list of Sign entries that Gson parses into the inner class.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

/**
 * isSign is kept as an Int, so callers compare its number rather than test a Boolean, and signList
 * is null when the key is absent.
 */
data class SignTaskInfoBean(
        @SerializedName("date_count")
        var dateCount: Int?,
        @SerializedName("is_sign")
        var isSign: Int?,
        @SerializedName("sign_id")
        var signId: Int?,
        @SerializedName("sign_list")
        var signList: List<Sign>?
) {
    /**
     * One entry of sign_list. addtime is an Int rather than a Long, and audioNum, videoNum and
     * youCoin are nullable Ints taken from snake_case keys.
     */
    data class Sign(
            @SerializedName("addtime")
            var addtime: Int?,
            @SerializedName("audio_num")
            var audioNum: Int?,
            @SerializedName("box_id")
            var boxId: Int?,
            @SerializedName("id")
            var id: Int?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("sort")
            var sort: Int?,
            @SerializedName("status")
            var status: Int?,
            @SerializedName("video_num")
            var videoNum: Int?,
            @SerializedName("you_coin")
            var youCoin: Int?
    )
}
