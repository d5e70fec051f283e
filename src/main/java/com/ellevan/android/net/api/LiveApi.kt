/*
 * Builds request descriptors for the live voice room. Each function creates an IKParamSet.Param
 * from an endpoint path and a result type, which is either a Class or, for list results, a Gson
 * TypeToken type. It fills in the body fields, sets POST, sets API version V2 for every /live and
 * /src path, and returns the Param without sending it. The object holds no state, so the functions
 * can be called in any order and each call yields a fresh Param. Most string room and user IDs go
 * through toIntOrNull, so a non-numeric ID such as "abc" is sent as 0 instead of throwing.
 */
package com.ellevan.android.net.api

import com.google.gson.reflect.TypeToken
import com.ellevan.android.module.voiceroom.entity.VoiceBgmItem
import com.ellevan.android.module.voiceroom.entity.msg.rest.LivePunRestMsg
import com.ellevan.android.net.bean.voice.LivePunishItem
import com.ellevan.android.net.bean.voice.LiveRankInfoBean
import com.ellevan.android.net.bean.voice.LiveRankInfoWrap
import com.ellevan.android.net.bean.voice.LiveUserDetailBean
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.libnet.core.IKParamSet

/**
 * Live api
 */
object LiveApi {

    fun getRoomVoiceDetailParam(roomId:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/voice/detail", VoiceRoomInfoBean::class.java)
        // The room ID is sent as an Int, so "42" becomes 42, and any text that does not parse as
        // an Int falls back to 0.
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createRequestMicParam(roomId:String,index:Int?,type:Int):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/mic/request",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        // The "index" field is only added when a value is given, so a null index leaves the key
        // out of the body entirely.
        index?.let { p.put("index",it) }

        p.put("position",type)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun creatCancelMicParam(roomId:String,uid:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/mic/queue/pop",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        // Both IDs are converted independently, so a malformed uid is sent as dest_uid 0 even when
        // the room ID is valid.
        p.put("dest_uid",uid.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }
    fun closeChatRoomParam():IKParamSet.Param{
        // Unlike the /live calls, this one puts no fields and does not set apiVersion, so it uses
        // whatever version Param has by default.
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/close_chatroom",Object::class.java)
        p.method(IKParamSet.Method.POST)
        return p
    }


    fun createMicListParam(roomId:String,type:Int):IKParamSet.Param{
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the Param
        // receives ArrayList<MicRequestBean> and not a bare ArrayList.
        val p:IKParamSet.Param = IKParamSet.Param("/live/mic/queue",object : TypeToken<ArrayList<MicRequestBean>>(){}.type)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.put("position",type)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }




    fun createRoomUserList(roomId:String,userIds:List<String>):IKParamSet.Param{
        var str : StringBuilder = StringBuilder()
        // The loop adds a comma after every ID, and removeSuffix then strips just the last one, so
        // ["3","7"] becomes "3,7".
        for (u in userIds){
            str.append(u).append(",")
        }

        val s:String = str.removeSuffix(",").toString()
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/get_gx_list_by_room_id",object :
            TypeToken<ArrayList<VoiceRoomUserBean>>(){}.type)
        // The room ID is passed here as the raw String, not converted to Int as in the /live
        // calls.
        p.put("room_id",roomId)
        p.put("user_ids",s)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createRoomMgrListParam(roomId:String,mgrType:Int):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/room/mgr",object :
            TypeToken<ArrayList<VoiceRoomUserBean>>(){}.type)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.put("mgr_type",mgrType)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }
    fun updateRoomMgrParam(roomId:String,userId:String,mgrType:Int,opType:Int):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/room/mgr/update",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.put("dest_uid",userId.toIntOrNull()?:0)
        p.put("mgr_type",mgrType)
        p.put("op_type",opType)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun loadRoomUserInfoParam(uId:String,roomId:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/user_api/get_other_user_info",VoiceRoomUserBean::class.java)
        // Only "touid" goes into the body, and the user ID is sent as the given String without
        // numeric conversion.
        p.put("touid",uId)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun getLiveUserInfoParam(tuid:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/user_api/get_other_user_info",LiveUserDetailBean::class.java)
        p.method(IKParamSet.Method.POST)
        // The string template produces the same text as tuid, so the ID is sent as a String.
        p.put("touid","$tuid")
        return p
    }



    fun getVoiceRoomAttenParam(roomId:Int,tuid:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/click_attention",Object::class.java)
        // "rid" takes the Int room ID as given, while "id" keeps the target user as a String.
        p.put("rid",roomId)
        p.put("id",tuid)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun loadRoomAudienceListParam(roomId:String,keyword:String?,page:Int):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/live/audiences",object : TypeToken<ArrayList<VoiceRoomUserBean>>(){}.type)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.put("page",page)
        // The keyword is put even when it is null, so whether a null key is dropped or sent
        // depends on Param.put.
        p.put("key",keyword)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createEnterRoomParam(roomId:String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/enter",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createLeaveRoomParam(roomId:String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/leave",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createLivePunishParam(type:Int,roomId:String,tuid:String,minutes:Int,remark:String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/punish/new",Object::class.java)
        p.put("type",type)
        // Both room_id and dest_uid fall back to 0 on non-numeric input, while minutes and remark
        // are passed through unchanged.
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.put("minutes",minutes)
        p.put("dest_uid",tuid.toIntOrNull()?:0)
        p.put("remark",remark)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createCheckPunishInLiveParam(roomId: String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/punish/check",LivePunRestMsg::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun loadSeatScoreValueParam(roomId: String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/score/details",object :
            TypeToken<ArrayList<VoiceHeartSroceBean>>(){}.type)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createScoreClearParam(roomId: String,position: Int? = null):IKParamSet.Param{
        val p = IKParamSet.Param("/live/score/clear",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        // The "pos" key is only added when a position is given. A single position is wrapped in a
        // one-element list, so position 3 is sent as [3].
        position?.toInt()?.let {
            p.put("pos", listOf(it))
        }
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createSwitchLiveScroreParam(roomId: String,switch:Int):IKParamSet.Param{
        val p = IKParamSet.Param("/live/score/switch",Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        // The switch value is put after apiVersion is set. The order of these calls only matters
        // if Param.put depends on the version.
        p.put("switch",switch)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun creatRegSignMicposParam(roomId:String,pos:Int,destUid:String):IKParamSet.Param{
        val p = IKParamSet.Param("/live/micpos/sign/in", Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        // Here dest_uid is always sent, and a non-numeric destUid becomes 0.
        p.put("dest_uid",destUid.toIntOrNull()?:0)
        p.put("pos",pos)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun creatRegSignOutMicposParam(roomId:String,pos:Int,destUid:String?):IKParamSet.Param{
        val p = IKParamSet.Param("/live/micpos/sign/out", Object::class.java)
        p.put("room_id",roomId.toIntOrNull()?:0)
        // Unlike sign-in, dest_uid is optional here. A null destUid omits the key, while a
        // non-numeric one is still sent as 0.
        destUid?.let { p.put("dest_uid",it.toIntOrNull()?:0) }
        p.put("pos",pos)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createLiveRankListParam(type:String, time:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/get_voice_rank_list",object :
            TypeToken<ArrayList<LiveRankInfoBean>>(){}.type)
        // Both type and time are sent as Strings, exactly as given.
        p.put("bangtype",type)
        p.put("time",time)
        p.method(IKParamSet.Method.POST)
        return p
    }


    fun createLiveRoomTotalRankParam(roomId:Int,type:String):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/get_room_ranking",LiveRankInfoWrap::class.java)
        // The total and per-cell ranking requests hit the same path. This one keys the room as
        // "room_id", and the first page (0) and limit of 50 are fixed.
        p.put("room_id",roomId)
        p.put("type",type)
        p.put("page",0)
        p.put("limit",50)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createLiveRoomCellRankParam(roomId:Int,type:String,limit:Int = 50):IKParamSet.Param{
        val p:IKParamSet.Param = IKParamSet.Param("/chat_api/get_room_ranking",LiveRankInfoWrap::class.java)
        // The same ranking path is keyed by "channel_id" instead of "room_id". The limit defaults
        // to 50 but can be overridden by the caller, while page stays fixed at 0.
        p.put("channel_id",roomId)
        p.put("type",type)
        p.put("page",0)
        p.put("limit",limit)
        p.method(IKParamSet.Method.POST)
        return p
    }

    fun createLivePunishListParam(roomId: Int,type:Int,page:Int):IKParamSet.Param{
        val p = IKParamSet.Param("/live/punish/list",object : TypeToken<ArrayList<LivePunishItem>>(){}.type)
        // This call takes an Int room ID directly, so no string conversion or 0 fallback applies.
        // The page size is fixed at 50, and paging is driven only by the page argument.
        p.put("room_id",roomId)
        p.put("type",type)
        p.put("page",page)
        p.put("page_size",50)
        p.method(IKParamSet.Method.POST)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        return p
    }

    fun createPunishReleaseParam(roomId: Int,type:Int,destUid:Int):IKParamSet.Param{
        // The release request passes the same list TypeToken as the punish list call, and all
        // three IDs are Ints put as given.
        val p = IKParamSet.Param("/live/punish/release",object : TypeToken<ArrayList<LivePunishItem>>(){}.type)
        p.put("room_id",roomId)
        p.put("type",type)
        p.put("dest_uid",destUid)
        p.method(IKParamSet.Method.POST)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        return p
    }

    fun createMusicListParam(type:Int,page:Int,searchKey:String ? = null):IKParamSet.Param{
        val p = IKParamSet.Param("/src/music/search",object : TypeToken<ArrayList<VoiceBgmItem>>(){}.type)
        p.put("type",type)
        p.put("page",page)
        // The music search asks for 200 items per page. The "key" filter is only added when
        // searchKey is non-null, so the default call has no key field.
        p.put("page_size",200)
        searchKey?.let {
            p.put("key",it)
        }
        p.method(IKParamSet.Method.POST)
        p.apiVersion(IKParamSet.ApiVersion.V2)
        return p
    }







}
