package com.ellevan.android.net.bean.certification

import com.google.gson.annotations.SerializedName

/**
 * 游戏技能信息
 */
class AuthGameInfoBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("demo_img")
    val demoImg: String? = null,
    @SerializedName("show_name")
    val show_name: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("img_desc")
    val imgDesc: String? = null
) {
}
