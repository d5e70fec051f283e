/*
 * Seat-entry request carrying a user id; getCMD returns a literal equal to the companion CMD, so
 * reassigning that var does not change it.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

class EnterSeatRequestMsg(@SerializedName("userId") val userId: String) : IBaseCustomMsg(){
    override fun getCMD(): String {
        return "ENTER_SEAT"
    }
    override fun toMsgString(): String {
        val ret = GsonHelper.mGson.toJson(this)
        return ret
    }
    companion object {
        var CMD = "ENTER_SEAT"
    }
}
