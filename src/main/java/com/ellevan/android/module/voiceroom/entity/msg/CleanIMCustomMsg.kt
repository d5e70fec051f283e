/*
 * IM command with no payload; cmd defaults to the companion CMD, read as each instance is built,
 * so later changes to CMD affect only new messages.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.ellevan.android.utils.GsonHelper

class CleanIMCustomMsg(private val cmd:String = CMD) : IBaseCustomMsg(){
    override fun getCMD(): String {
        return cmd
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }

    companion object {
        var CMD = "CLEAN_IM_CONTENT"
    }
}
