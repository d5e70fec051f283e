/*
 * Models a punishment message that Gson reads from JSON, with each property bound to a JSON key
 * through SerializedName. The punished user (enforced), the acting user (executor) and the
 * released list are nested objects with the same four fields. create turns a raw string into an
 * instance. Every property is nullable, so a key missing from the JSON leaves that property null.
 */
package com.ellevan.android.module.voiceroom.entity.msg.rest

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

data class LivePunRestMsg(

        @SerializedName("type")
        var type: Int?,
        @SerializedName("deadline")
        var deadline: Long?,
        @SerializedName("enforced")
        var enforced: Enforced?,
        @SerializedName("executor")
        var executor: Executor?,
        @SerializedName("released")
        var released: List<Executor>?,
        @SerializedName("punish_at")
        var punishAt: Int?,
        @SerializedName("reason")
        var reason: String?) {

    data class Enforced(

            @SerializedName("avatar")
            var avatar: String?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("role")
            var role: Int?,
            @SerializedName("uid")
            var uid: Int?)

    data class Executor(

            @SerializedName("avatar")
            var avatar: String?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("role")
            var role: Int?,
            @SerializedName("uid")
            var uid: Int?)

    companion object {
        /**
         * Any exception thrown while Gson parses, such as one caused by malformed JSON, is caught
         * and returned as null, so callers must handle a null result.
         */
        fun create(json: String): LivePunRestMsg? {
            return try {
                GsonHelper.mGson.fromJson(json, LivePunRestMsg::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
