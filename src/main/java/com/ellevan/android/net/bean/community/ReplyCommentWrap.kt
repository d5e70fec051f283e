/*
 * Collects reply text with its target comment, sub-comment and user; content starts empty and all
 * targets start null.
 */
package com.ellevan.android.net.bean.community

class ReplyCommentWrap(var content: String = "") {
    // 评论id
    var commentId: Int? = null
    // 需要回复的子评论id
    var replyToSubCommentId: Int? = null
    // 回复对象id
    var replyToUid: Int? = null
    // 回复对象name
    var replyToName: String? = null
}
