/*
 * Gson-mapped, Serializable response that groups games into categories under three lists:
 * under_audit, auth_list and game_list. Each category carries an id, a type name and its own
 * games; each game carries an id, a name, an image and a local authState.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuthGameListBean(
    @SerializedName("under_audit")
    var underAudit: List<GameClassifyBean>? = null,
    @SerializedName("auth_list")
    var authList: List<GameClassifyBean>? = null,
    @SerializedName("game_list")
    var gameList: List<GameClassifyBean>? = null
) : Serializable {
    class GameClassifyBean(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("type_name")
        var typeName: String? = null,
        @SerializedName("game_list")
        var gameList: List<GameItem>? = null
    ) : Serializable

    class GameItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("img")
        var img: String? = null,
        var authState: Int = 0
    ) : Serializable
}
