/*
 * Gson model holding a nullable list of VisitorItemBean entries under "list".
 */
package com.ellevan.android.net.bean.user

import com.google.gson.annotations.SerializedName

class BlackListBean {
  @SerializedName("list")
  var list: List<VisitorItemBean>? = null
}
