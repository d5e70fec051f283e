/*
 * Gson-mapped startup config of a splash image URL and an Int open_app_time, each null when
 * absent.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppConfigBean(
    @SerializedName("splash_img_url")
    var splashImgUrl: String? = null,
    @SerializedName("open_app_time")
    var openAppTime: Int? = null
) :Serializable
