/*
 * Seat invitation message carrying the invite type and the mgr_type, mgr_uid, mgr_name and
 * invite_uid values; each is nullable but defaults to a non-null value.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.utils.GsonHelper

class LiveInviteSeatMsg(
    private val cmd: String = CMD,
    @SerializedName("invite_type") var inviteType: String? = NORMAL_TYPE,
    @SerializedName("mgr_type") var mgrType: Int? = 0,
    @SerializedName("mgr_uid") var mgrUid: Int? = 0,
    @SerializedName("mgr_name") var mgrName: String? = "",
    @SerializedName("invite_uid") var inviteUid: Int? = 0
) : IBaseCustomMsg(){
    override fun getCMD():String {
        return cmd
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }

    companion object {
        var CMD = "INVITE_ENTER_SEAT"
        /**
         * The only two invite types defined here; inviteType defaults to normal.
         */
        val NORMAL_TYPE = "normal"
        val BOSS_TYPE = "boss"
    }

}
