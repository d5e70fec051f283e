/*
 * Builds the custom room message for a new dispatch order, serialized to JSON through the shared
 * Gson instance in GsonHelper. The create factory copies a LiveOrderDetailBean.DispatchOrderInfo
 * into a fresh message. getCMD and toMsgString then supply the command name and the JSON body that
 * IBaseCustomMsg asks for.
 */
package com.ellevan.android.module.voiceroom.entity.msg

import com.google.gson.annotations.SerializedName
import com.ellevan.android.net.bean.voice.LiveOrderDetailBean
import com.ellevan.android.utils.GsonHelper

/**
 * The private CMD field is serialized along with the payload, so the JSON carries the command
 * name. Keys such as dispatch_order_id come from SerializedName.
 */
class LiveOrderDispatchMsg(
    private val CMD: String = Companion.CMD,
    @SerializedName("dispatch_createtime")
    var dispatchCreatetime: Int? = 0, // 订单创建时间
    @SerializedName("dispatch_order_id")
    var dispatchOrderId: Int? = 0, // 派单ID标识
    @SerializedName("game_icon")
    var gameIcon: String? = null, // 游戏图标
    @SerializedName("game_id")
    var gameId: Int? = 0, // 游戏ID
    @SerializedName("game_name")
    var gameName: String? = null, // 游戏名称
    @SerializedName("require_desc")
    var requireDesc: String? = null, // 要求描述
    @SerializedName("require_gender")
    var requireGender: Int? = 0, // 厅主性别要求
    @SerializedName("require_max_price")
    var requireMaxPrice: Int? = 0, // 成交价最高价
    @SerializedName("require_min_price")
    var requireMinPrice: Int? = 0, // 成交价最低价
) : IBaseCustomMsg() {
    companion object {

        /**
         * This value is mutable, but each instance copies it into its own CMD when constructed. A
         * change here only reaches messages built afterwards.
         */
        var CMD = "NEW_DISPATCH_ORDER"

        /**
         * Copies all nine order fields, while CMD keeps its default.
         */
        fun create(obj: LiveOrderDetailBean.DispatchOrderInfo): LiveOrderDispatchMsg {
            val msg = LiveOrderDispatchMsg()
            msg.dispatchCreatetime = obj.dispatchCreatetime
            msg.dispatchOrderId = obj.dispatchOrderId
            msg.gameIcon = obj.gameIcon
            msg.gameId = obj.gameId
            msg.gameName = obj.gameName
            msg.requireDesc = obj.requireDesc
            msg.requireGender = obj.requireGender
            msg.requireMaxPrice = obj.requireMaxPrice
            msg.requireMinPrice = obj.requireMinPrice
            return msg
        }
    }

    override fun getCMD(): String {
        return CMD
    }

    override fun toMsgString(): String {
        return GsonHelper.mGson.toJson(this)
    }

}
