/*
 * Holds a gift's id, name, price and currency type, using the same JSON keys as GiftBean but
 * without image, animation or notify fields.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName

data class GiftConfBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("coin")
    var coin: String? = null,
    @SerializedName("coin_type")
    var coinType: Int? = null,
) : java.io.Serializable
