/*
 * Gson-mapped gift count that also serves as a row in the operate list popup, labelled by its sum
 * and name.
 */
package com.ellevan.android.net.bean.community

import com.google.gson.annotations.SerializedName
import com.ellevan.android.module.common.popup.PPOperateListPopup
import java.io.Serializable

data class GiftCountBean(
        @SerializedName(value = "id") var id: Int? = null,
        @SerializedName(value = "name") var name: String? = null,
        @SerializedName(value = "sum") var sum: Int? = null,
        @SerializedName(value = "sort") var sort: Int? = null
        ) : Serializable,PPOperateListPopup.OperateItemAbs{

    override fun getShowText(): String {
        // Nulls become empty: sum 3 with name Rose gives "3 Rose", and both null give a single
        // space.
        return "${sum ?: ""} ${name ?: ""}"
    }
}
