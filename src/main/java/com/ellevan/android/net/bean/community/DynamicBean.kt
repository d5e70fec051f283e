/*
 * Holds one feed post parsed by Gson from snake_case JSON keys. It carries the author's profile
 * fields, an image list, and the like, gift and comment counts.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null. isLike
 * and likeCount are var, so they can be changed in place after parsing.
 */
data class DynamicBean(
    @SerializedName("id")
    val id: Int? = null,//	动态id
    @SerializedName("msg_content")
    val msgContent: String? = null,//	动态文字内容
    @SerializedName("uid")
    val uid: Int? = null,//	用户id
    @SerializedName("user_nickname")
    val userNickname: String? = null,//	用户昵称
    @SerializedName("avatar")
    val avatar: String? = null,//	头像
    @SerializedName("sex")
    val sex: Int? = null,//	性别
    @SerializedName("age")
    val age: String? = null,//	年龄
    @SerializedName("publish_time")
    val publishTime: String? = null,//	发表时间
    @SerializedName("img_list")
    val imgList: List<ImgItem>? = null,
    @SerializedName("is_like")
    var isLike:Int? = null,//	是否点赞了该动态
    @SerializedName("gift_total")
    val giftTotal:Int? = null,//	送出礼物数量
    @SerializedName("like_count")
    var likeCount:Int? = null,//	点赞数量
    @SerializedName("is_attention")
    val isAttention:Int? = null,//    是否关注
    @SerializedName("comments")
    val comments:Int? = null,//   评论数
    @SerializedName("addtime")
    val addtime:Long? = null,//   添加时间
) : java.io.Serializable {
    /**
     * Nested image items must also be Serializable, or Java serialization of a DynamicBean whose
     * imgList is non-null would fail.
     */
    data class ImgItem(
        @SerializedName("img")
        val img: String? = null//	图片地址
    ) : java.io.Serializable
}
