/*
 * Gson model for a game_options list of named option entries.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GameOptionsBean(
    @SerializedName("game_options")
    var gameOptions: List<OptionsItem>? = null
) : Serializable {

    /**
     * One option: its name and the string values listed under the JSON key val.
     */
    data class OptionsItem(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("val")
        var valueList: List<String>? = null
    ) : Serializable

}
