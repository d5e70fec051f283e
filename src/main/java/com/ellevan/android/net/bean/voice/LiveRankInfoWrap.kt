/*
 * Wraps the "rows" array of ranked entries for Gson.
 */
package com.ellevan.android.net.bean.voice

import com.google.gson.annotations.SerializedName

data class LiveRankInfoWrap(
        @SerializedName("rows")
        var rows: List<LiveRankInfoBean>? = null
    )
