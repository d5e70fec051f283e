package com.ellevan.android.net.bean.order

import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of /playwith_api/get_batch_player_list: the skills of one of the asked players.
 */
data class BatchOrderPlayerBean(
    @SerializedName("items")
    var items: List<AccompanyBean?>? = null
) : Serializable
