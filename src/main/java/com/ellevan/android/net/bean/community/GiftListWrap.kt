/*
 * Wraps the gift list read from the JSON "list" key, which stays null when that key is absent.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftListWrap(@SerializedName("list")
                        val list: List<GiftBean>? = null) : Serializable
