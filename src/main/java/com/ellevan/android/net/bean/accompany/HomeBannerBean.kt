/*
 * Gson model for one home banner with id, type, image, url and title; every field is a nullable
 * string defaulting to null.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeBannerBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("title")
    var title: String? = null
) : Serializable
