/*
 * Wraps the single nullable withdraw string that Gson reads from its JSON key.
 */
package com.ellevan.android.net.bean.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WithdrawLinkBean(
    @SerializedName("withdraw")
    var withdraw: String? = null,

) : Serializable
