/*
 * Holds the app-start splash settings that Gson maps from JSON keys; every field is nullable and
 * stays null when its key is absent.
 */
package com.ellevan.android.net.bean.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets an instance be passed inside an Intent or Bundle.
 */
data class AppStartConfBean(
    /*
    开屏广告
     */
    @SerializedName("splash_url")
    var splashUrl: String? = null,

    @SerializedName("splash_img_url")
    var splashImgUrl: String? = null,  //图片

    /*
    开屏内容
     */
    @SerializedName("splash_content")
    var splashContent: String? = null,


    /*
    打开app的时间
     */
    @SerializedName("open_app_time")
    var openAppTime: String? = null
) : Serializable
