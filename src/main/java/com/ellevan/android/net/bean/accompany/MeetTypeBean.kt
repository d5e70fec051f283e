/*
 * Gson model for one meet type label with id, name and image; it is not Serializable.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

data class MeetTypeBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("label_name")
    var labelName: String? = null,
    @SerializedName("label_img")
    var labelImg: String? = null
)
