/*
 * Builds request descriptions for the dispatch-order and play-with features. Each function creates
 * a new IKParamSet.Param from an endpoint path and the bean class or generic list type passed
 * beside it. It then adds named fields and returns the Param for the caller to execute. The object
 * holds no state, so calls are independent and may come in any order. Every builder here sets
 * POST. Two builders share the create_dispatch_order path and differ only in the fields they send,
 * and some fields are added only when an optional argument is non-null.
 */
package com.ellevan.android.net.api

import com.ellevan.android.net.bean.accompany.AcompanyRotationBean
import com.ellevan.android.net.bean.accompany.DispatchOrderBean
import com.ellevan.android.net.bean.accompany.DispatchReceiveBean
import com.ellevan.android.net.bean.accompany.GameCommentBean
import com.ellevan.android.net.bean.accompany.GameCommentLabelBean
import com.ellevan.android.net.bean.accompany.GameOptionsBean
import com.ellevan.android.net.bean.accompany.GameSkillDetailBean
import com.ellevan.android.net.bean.accompany.MyDispatchOrderBean
import com.ellevan.android.net.bean.voice.LiveOrderDetailBean
import com.ellevan.libnet.core.IKParamSet
import com.ellevan.libnet.gson.typebuilder.TypeToken

import java.util.ArrayList

object AccompanyApi {
    //轮播卡
    fun createDispatchRotationListParam(): IKParamSet.Param {
        // The anonymous TypeToken subclass keeps the ArrayList<AcompanyRotationBean> element type,
        // which a plain class literal would lose to erasure, so the full list type is handed over.
        val param = IKParamSet.Param("/dispatch_api/rotation_list", object : TypeToken<ArrayList<AcompanyRotationBean>>() {}.type)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //发布通告-游戏选项
    fun createGameOperateParam(gameId: String): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/game_options", GameOptionsBean::class.java)
        param.put("game_id", gameId)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //发布通告-下单
    fun createDispatchOrderParam(gameId: String,
                                 bossGameInfo: List<Map<String, String>>?,
                                 requireGedner: Int,
                                 requireAudioReceive: Int,
                                 requireDesc: String): IKParamSet.Param {
        // Any::class.java is passed where other builders give a bean class, so no specific bean
        // type is named for this call.
        val param = IKParamSet.Param("/dispatch_api/create_dispatch_order", Any::class.java)
        param.put("game_id", gameId)
        // The list of string maps is put as given, including null, with no checks in this
        // function.
        param.put("boss_game_info", bossGameInfo)
        param.put("require_gender", requireGedner)
        param.put("require_audio_receive", requireAudioReceive)
        param.put("require_desc", requireDesc)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //直播间下单-下单
    fun createDispatchLiveOrderParam(roomId: Int, gameId: String, requireGedner: Int, minPrice: Int, maxPrice: Int, requireDesc: String): IKParamSet.Param {
        // Uses the same path as createDispatchOrderParam but sends no boss_game_info. The
        // dispatch_order_type of 2 and the room id mark it as a live-room order, per the inline
        // notes.
        val param = IKParamSet.Param("/dispatch_api/create_dispatch_order", Any::class.java)
        param.put("dispatch_order_type", 2)//1-为大厅下单；2-为直播间下单
        param.put("rid", roomId)//直播间下单时必填
        param.put("game_id", gameId)
        param.put("require_gender", requireGedner)
        // Both price bounds are passed through unchecked. For example, minPrice 20 and maxPrice 50
        // go out as require_min_price=20 and require_max_price=50.
        param.put("require_max_price", maxPrice)
        param.put("require_min_price", minPrice)
        // Audio receive is fixed at 0 for live-room orders rather than taken from an argument,
        // unlike createDispatchOrderParam.
        param.put("require_audio_receive", 0)
        param.put("require_desc", requireDesc)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //直播间下单-详情
    fun createDispatchLiveOrderDetailParam(roomId: Int): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/dispatch_order_detail", LiveOrderDetailBean::class.java)
        param.put("rid", roomId)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //直播间-取消
    fun cancelDispatchLiveOrderParam(dispatchOrderId : Int): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/cancel_voice_dispatch_order", Any::class.java)
        // The cancel_type value is fixed, so callers supply only the order id.
        param.put("cancel_type", 2)
        param.put("dispatch_order_id", dispatchOrderId)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //下单结果
    fun createDispatchOrderResultParam(): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/my_dispatch_order", MyDispatchOrderBean::class.java)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //接单结果列表
    fun creatDispatchReceiveResulListParam(dispatchOrderId: String, positionIndex: Int): IKParamSet.Param {
        // dispatchOrderId is a String here, while the live-room cancel takes an Int for the same
        // field name.
        val param = IKParamSet.Param("/dispatch_api/receive_order_list", DispatchReceiveBean::class.java)
        param.put("dispatch_order_id", dispatchOrderId)
        // positionIndex is forwarded as the list position, and this function sets no default or
        // bound on it.
        param.put("position_index", positionIndex)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //老板接单
    fun createReceiveDispatchOrderParam(orderId: String, receiveType: Int, receiveAudio: String, receiveAudioTime: Int, receiveDesc: String): IKParamSet.Param {
        // Unlike the other builders, this one sets the method before the fields are added.
        val param = IKParamSet.Param("/dispatch_api/receive", Any::class.java)
        param.method(IKParamSet.Method.POST)
        param.put("dispatch_order_id", orderId)
        param.put("receive_type", receiveType)
        param.put("receive_audio", receiveAudio)
        param.put("receive_desc", receiveDesc)
        param.put("receive_audio_time", receiveAudioTime)
        return param
    }

    //取消约玩
    fun createCancelDispatchOrderParam(): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/cancel_dispatch_order", Any::class.java)
        // Sends no order id, only the fixed dispatch_status value.
        param.put("dispatch_status", 3)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //兑换，邀请用户在线
    fun createDispatchOnlinePlayersParam(): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/online_players", Any::class.java)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //列表
    fun createMatchReceiveListParam(position: Int, dispatchType : Int? = null): IKParamSet.Param {
        val param = IKParamSet.Param("/dispatch_api/match_receive_list", DispatchOrderBean::class.java)
        // When dispatchType is null, as it is by default, dispatch_order_type is left out entirely
        // rather than sent as null. Passing 2 asks for live-room orders.
        dispatchType?.let {
            param.put("dispatch_order_type", it)//下单类型 null是大厅，2是直播间
        }
        // page_type is fixed for every call, while the position argument moves through the list.
        param.put("page_type", 2)
        param.put("position_index", position)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //老板展示技能详情
    fun createGameSkillDetailParam(gameId: String): IKParamSet.Param {
        val param = IKParamSet.Param("/playwith_api/get_skills_info", GameSkillDetailBean::class.java)
        param.put("id", gameId)
        param.method(IKParamSet.Method.POST)
        return param
    }

    //老板展示复盘列表
    fun createGameCommentList(gameId: String, page: Int, label: String?): IKParamSet.Param {
        // Uses the same generic-list capture as the rotation list, here for GameCommentBean.
        val param = IKParamSet.Param("/playwith_api/get_skills_comment", object : TypeToken<ArrayList<GameCommentBean>>() {}.type)
        param.put("id", gameId)
        // A null label leaves the "key" field out, so the request then carries only id and page.
        label?.let {
            param.put("key", it)
        }
        param.put("page", page)
        param.method(IKParamSet.Method.POST)
        return param
    }

    /**
     * Sends the game id under "id", the same key used by the skill-detail and comment-list
     * builders.
     */
    fun createGameCommentLabelList(gameId: String): IKParamSet.Param {
        val param = IKParamSet.Param("/playwith_api/get_skills_comment_label", GameCommentLabelBean::class.java)
        param.put("id", gameId)
        param.method(IKParamSet.Method.POST)
        return param
    }
}
