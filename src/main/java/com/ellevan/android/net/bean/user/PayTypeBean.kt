/*
 * Serializable Gson model of a payment type, holding its id, its display name under "pay_name",
 * and its icon.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PayTypeBean(
  @SerializedName("id")
  var id: String? = null,
  @SerializedName("pay_name")
  var payName: String? = null,
  @SerializedName("icon")
  var icon: String? = null
) : Serializable
