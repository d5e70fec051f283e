/*
 * Holds game skill categories for Gson: each TypeItem lists its choices as ValueItem names, and
 * the top-level order_type list reuses ValueItem; all three classes are Serializable.
 */
package com.ellevan.android.net.bean.certification

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 游戏技能类别
 */
class AuthGameTypeBean(
    @SerializedName("list")
    var list: List<TypeItem>? = null,
    @SerializedName("order_type")
    var orderType: List<ValueItem>? = null
): Serializable {

    /**
     * selectionType is 1 when the constructor is called without it.
     */
    class TypeItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("val")
        var valList: List<ValueItem>? = null,
        @SerializedName("selection_type")
        var selectionType: Int? = 1
    ): Serializable

    class ValueItem(
        @SerializedName("name")
        val name: String? = null
    ): Serializable
}
