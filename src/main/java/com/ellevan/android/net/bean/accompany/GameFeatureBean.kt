/*
 * Holds feature categories and price ranges parsed from JSON by Gson. Every property defaults to
 * null, so each class also gets a no-argument constructor.
 */
package com.ellevan.android.net.bean.accompany

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GameFeatureBean(
    @SerializedName("list") var list: List<FeatureClassifyBean>? = null,
    @SerializedName("price") var price: List<PriceItem>? = null
) {
    /**
     * A category's items come from the JSON key val and are stored in featureList.
     */
    class FeatureClassifyBean(
        @SerializedName("id") var id: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("val") var featureList: List<FeatureItem>? = null
    ) : Serializable

    /**
     * pId has no SerializedName, so Gson fills it only from a key spelled pId. Otherwise it stays
     * null unless set in code.
     */
    class FeatureItem(
        var pId: String? = null,
        @SerializedName("name") var name: String? = null
    ) : Serializable

    /**
     * Prices are kept as strings, so they must be parsed before any numeric comparison.
     */
    class PriceItem(
        @SerializedName("id") var id: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("min_price") var minPrice: String? = null,
        @SerializedName("max_price") var maxPrice: String? = null
    ) : Serializable
}
