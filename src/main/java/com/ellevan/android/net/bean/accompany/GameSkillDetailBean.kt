/*
 * Gson fills GameSkillDetailBean from a JSON object, matching each property to the key in its
 * @SerializedName rather than to the Kotlin name. The three nested classes describe the items of
 * its list fields. Every property is a nullable var, so a key absent from the JSON leaves that
 * property null, and callers must null-check each one before use.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

/**
 * Flags such as is_attention, is_black and is_online arrive as Int? rather than Boolean, so
 * callers compare numbers. Field types differ: create_time is an Int?, while order_date and
 * order_time_start are strings. The other list is typed List<Other?>?, so both the list and each
 * of its entries may be null.
 */
data class GameSkillDetailBean(
    @SerializedName("age") var age: Int?,
    @SerializedName("audio_file") var audioFile: String?,
    @SerializedName("audio_time") var audioTime: Int?,
    @SerializedName("avatar") var avatar: String?,
    @SerializedName("city") var city: String?,
    @SerializedName("comment") var comment: GameCommentBean?,
    @SerializedName("comment_count") var commentCount: Int?,
    @SerializedName("comment_label") var commentLabel: List<CommentLabel>?,
    @SerializedName("create_time") var createTime: Int?,
    @SerializedName("declaration") var declaration: String?,
    @SerializedName("game_icon") var gameIcon: String?,
    @SerializedName("game_id") var gameId: Int?,
    @SerializedName("game_name") var gameName: String?,
    @SerializedName("id") var id: Int?,
    @SerializedName("is_attention") var isAttention: Int?,
    @SerializedName("is_black") var isBlack: Int?,
    @SerializedName("is_online") var isOnline: Int?,
    @SerializedName("is_recommend") var isRecommend: Int?,
    @SerializedName("noble_img") var nobleImg: String?,
    @SerializedName("order_date") var orderDate: String?,
    @SerializedName("order_time_end") var orderTimeEnd: String?,
    @SerializedName("order_time_start") var orderTimeStart: String?,
    @SerializedName("order_type") var orderType: String?,
    @SerializedName("other") var other: List<Other?>?,
    @SerializedName("other_search_keys") var otherSearchKeys: String?,
    @SerializedName("player_img") var playerImg: List<PlayerImg>?,
    @SerializedName("player_level") var playerLevel: Int?,
    @SerializedName("praise_rate") var praiseRate: String?,
    @SerializedName("price") var price: Int?,
    @SerializedName("recommend_count") var recommendCount: Int?,
    @SerializedName("recommend_label") var recommendLabel: Int?,
    @SerializedName("recommend_time") var recommendTime: Int?,
    @SerializedName("sex") var sex: Int?,
    @SerializedName("skills_order_num") var skillsOrderNum: Int?,
    @SerializedName("sort") var sort: Int?,
    @SerializedName("status") var status: Int?,
    @SerializedName("uid") var uid: Int?,
    @SerializedName("update_info") var updateInfo: String?,
    @SerializedName("user_name_colors") var userNameColors: String?,
    @SerializedName("user_nickname") var userNickname: String?
) {
    // Each entry of comment_label pairs a name string with an Int? count.
    data class CommentLabel (
        @SerializedName("name") var name: String?,
        @SerializedName("num") var num: Int?
    )

    // The JSON key val is bound to the property valX, since val is a Kotlin keyword; the
    // annotation keeps the wire name intact.
    data class Other (
        @SerializedName("name") var name: String?,
        @SerializedName("val") var valX: String?
    )

    // Each player_img entry has its own id, uid and status, separate from the outer bean's id, uid
    // and status.
    data class PlayerImg (
        @SerializedName("addtime") var addtime: Int?,
        @SerializedName("id") var id: Int?,
        @SerializedName("img") var img: String?,
        @SerializedName("pid") var pid: Int?,
        @SerializedName("status") var status: Int?,
        @SerializedName("uid") var uid: Int?
    )
}
