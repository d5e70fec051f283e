/*
 * Holds one comment record parsed by Gson, with each field bound to its snake_case JSON key
 * through SerializedName. Implementing Serializable lets a parsed instance be put into an Intent
 * or Bundle.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is nullable and has no default, so a key missing from the response stays null and
 * callers must null-check it. The label list may also hold null entries.
 */
data class GameCommentBean(
        //添加时间
        @SerializedName("addtime") var addtime: String?,
        //用户头像
        @SerializedName("avatar") var avatar: String?,
        //头像框
        @SerializedName("avatar_frame") var avatarFrame: String?,
        //评论内容
        @SerializedName("content") var content: String?,
        @SerializedName("id") var id: Int?,
        //是否推荐
        @SerializedName("is_recommend") var isRecommend: Int?,
        //评论标签
        @SerializedName("label") var label: List<String?>?,
        //用户名
        @SerializedName("name") var name: String?,
        //用户贵族图标
        @SerializedName("noble_img") var nobleImg: String?,
        //订单编号
        @SerializedName("order_id") var orderId: Int?,
        //技能id
        @SerializedName("skills_id") var skillsId: Int?,
        //用户id
        @SerializedName("touid") var touid: Int?,
        //用户id
        @SerializedName("uid") var uid: Int?,
        //用户昵称颜色
        @SerializedName("user_name_colors") var userNameColors: String?,
        //用户昵称
        @SerializedName("user_nickname") var userNickname: String?
) : Serializable
