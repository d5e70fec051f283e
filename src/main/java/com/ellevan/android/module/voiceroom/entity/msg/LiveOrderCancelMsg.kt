/*
 * Message cancelling a dispatch order, identified by dispatchOrderId under the JSON key
 * dispatch_order_id, which defaults to 0 when the caller omits it.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

class LiveOrderCancelMsg(
    private val cmd: String = CMD,
    @SerializedName("dispatch_order_id") var dispatchOrderId: Int? = 0
) : IBaseCustomMsg(){
    override fun getCMD():String {
        return cmd
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }

    companion object {
        var CMD = "CANCEL_DISPATCH_ORDER"
    }

}
