/*
 * Holds a payment response parsed with Gson, where each field takes the JSON key named in its
 * SerializedName annotation. The pay object becomes a PayItem. WXPayInfo is a separate holder
 * whose fields mirror a signed set of WeChat-style pay parameters.
 */
package com.ellevan.android.net.bean.pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PayInfoBean(
        @SerializedName("pay")
        var pay: PayItem? = null
) : Serializable {

    /**
     * Because payInfo is typed Any?, Gson fills it with a generic structure, such as a map for a
     * JSON object, not a typed bean.
     */
    data class PayItem(
            @SerializedName("post_url")
            var postUrl: String? = null,

            @SerializedName("is_wap")
            var isWap: Int? = null,

            @SerializedName("type")
            var type: Int? = null,

            @SerializedName("pay_info")
            var payInfo: Any? = null
    ) : Serializable

    /**
     * The JSON key package is stored in the field packagee.
     */
    data class WXPayInfo(
            @SerializedName("appid")
            var appid: String? = null,

            @SerializedName("noncestr")
            var noncestr: String? = null,

            @SerializedName("package")
            var packagee: String? = null,

            @SerializedName("partnerid")
            var partnerid: String? = null,

            @SerializedName("prepayid")
            var prepayid: String? = null,

            @SerializedName("timestamp")
            var timestamp: String? = null,

            @SerializedName("sign")
            var sign: String? = null
    ) : Serializable
}
