/*
 * Gson-mapped record whose nullable string fields default to null, and unlike the dispatch bean it
 * is not Serializable.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

data class OccupationBean(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("occupation_name")
        var occupationName: String? = null,
        @SerializedName("orderno")
        var orderno: String? = null
)
