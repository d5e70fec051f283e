/*
 * Gson model for one hot game entry: id, name, img and the bg_img value mapped to bgImg, all
 * nullable strings.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeHotGameBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("img")
    var img: String? = null,
    @SerializedName("bg_img")
    var bgImg: String? = null
) : Serializable
