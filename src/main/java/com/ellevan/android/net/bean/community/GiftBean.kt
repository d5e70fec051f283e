/*
 * Describes one gift parsed from JSON, with its price kept as a string and a numeric coinType that
 * coinName turns into a currency label.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName

data class GiftBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("img")
    var img: String? = null,
    @SerializedName("coin")
    var coin: String? = null,
    @SerializedName("coin_type")
    var coinType: Int? = null,
    @SerializedName("is_all_notify")
    var isAllNotify: Int? = null,//	是否全站通知
    @SerializedName("svga")
    var svga: String? = null,//	大图动画
) : java.io.Serializable {
    /**
     * Returns 心币 for coinType 1, 水晶 for 2, and an empty string for null or any other value. With
     * no format arguments, String.format hands the label back unchanged.
     */
    fun coinName(): String {
        return String.format(
            if ((coinType == 1)) {
                "心币"
            } else if ((coinType == 2)) {
                "水晶"
            } else {
                ""
            }
        )
    }
}
