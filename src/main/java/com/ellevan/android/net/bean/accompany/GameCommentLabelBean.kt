/*
 * Holds comment tag tallies plus recommend and order counts, parsed from JSON by Gson. Unlike
 * GameCommentBean, it is not Serializable.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

data class GameCommentLabelBean(
        //评论标签
        @SerializedName("comment_label") var commentLabel: List<CommentLabel>?,
        // 推荐数
        @SerializedName("recommend_count") var recommendCount: Int?,
        //不推荐数
        @SerializedName("recommend_not_count") var recommendNotCount: Int?,
        //技能订单数
        @SerializedName("skills_order_num") var skillsOrderNum: Int?
) {
    /**
     * One tag name with its count.
     */
    data class CommentLabel(
            @SerializedName("name") var name: String?,
            @SerializedName("num") var num: Int?
    )

}
