/*
 * Message carrying an integer switch value, serialized under the JSON key switch and defaulting to
 * 0; cmd defaults to HEART_SCORE_SWITCH unless a caller passes another.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

//麦上贡献值开关
class HeartScoreSwitchMsg(private val cmd:String = CMD,@SerializedName("switch") var switch:Int = 0) : IBaseCustomMsg(){
    override fun getCMD():String {
        return cmd
    }

    override fun toMsgString(): String {
        val ret = GsonHelper.mGson.toJson(this)
        return ret
    }

    companion object {
        var CMD = "HEART_SCORE_SWITCH"
    }

}
