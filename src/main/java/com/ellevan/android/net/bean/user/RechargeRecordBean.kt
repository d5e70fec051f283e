/*
 * Gson model of one recharge record, mapping keys such as "addtime", "order_id" and "pay_type_id"
 * onto nullable properties. Unlike the other beans here, it has no default values, so Kotlin
 * callers must pass every argument, even when the value is null.
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

data class RechargeRecordBean(
  @SerializedName("action")
  var action: Int?,
  @SerializedName("addtime")
  var addtime: String?,
  @SerializedName("coin")
  var coin: Int?,
  @SerializedName("currency")
  var currency: Int?,
  @SerializedName("id")
  var id: Int?,
  @SerializedName("money")
  var money: Int?,
  @SerializedName("order_id")
  var orderId: String?,
  @SerializedName("os")
  var os: String?,
  @SerializedName("pay_name")
  var payName: String?,
  @SerializedName("pay_pal_money")
  var payPalMoney: String?,
  @SerializedName("pay_type_id")
  var payTypeId: Int?,
  @SerializedName("refillid")
  var refillid: Int?,
  @SerializedName("status")
  var status: Int?,
  @SerializedName("type")
  var type: Int?,
  @SerializedName("uid")
  var uid: Int?
)
