/*
 * Holds one comment that Gson reads from JSON, binding each annotated field to its snake_case key.
 * The nested list of the same type and the isSpread flag, which defaults to false, have no
 * SerializedName. Serializable lets a comment travel whole, together with its replies.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评论
 */
data class CommentBean(
    @SerializedName("comment_id") var commentId: Int? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("nickname") var nickname: String?=null,
    @SerializedName("avatar") var avatar: String?=null,
    @SerializedName("content") var content: String?=null,
    @SerializedName("comments") var comments: Int?=null,
    @SerializedName("like") var like: String?=null,
    @SerializedName("create_at") var createAt: String?=null,
    @SerializedName("create_at_unix") var createAtUnix: Long?=null,
    @SerializedName("like_ation") var likeAction: Int? = null,
    @SerializedName("uid") var uid: Int? = null,
    @SerializedName("reply_user") var replyUser: ReplyUser? = null,

    var subCommentList: List<CommentBean>? = null,
    var isSpread: Boolean = false,
) : Serializable {
    /**
     * Names the user that a comment replies to, by nickname and uid. It is Serializable as well,
     * because serializing a CommentBean also serializes this field.
     */
    data class ReplyUser(
        @SerializedName("nickname") var nickname: String? = null,
        @SerializedName("uid") var uid: Int? = null,
    ) : Serializable
}
