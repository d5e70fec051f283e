/*
 * Carries the heart-mode and friend-mode income proportions, plus ticket coins, as Gson reads them
 * from JSON.
 */
package com.ellevan.android.net.bean.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The proportions arrive as nullable strings, so callers must parse them before doing arithmetic;
 * ticketCoins is the only Int field, and every field defaults to null when its key is missing.
 */
data class IncomeTransferRateBean(

    @SerializedName("heart_player_order_proportion")
    var heartPlayerOrderProportion: String? = null,   //闺蜜红娘模式公会打赏

    @SerializedName("friend_player_order_proportion")
    var friendPlayerOrderProportion: String? = null,  //好友红娘模式女神打赏

    @SerializedName("heart_gift_proportion")
    var heartGiftProportion: String? = null,  //闺蜜红娘模式礼物打赏

    @SerializedName("friend_gift_proportion")
    var friendGiftProportion: String? = null,  //好友红娘模式礼物打赏


    @SerializedName("heart_talker_chat_proportion")
    var heartTalkerChatProportion: String? = null,

    @SerializedName("friend_talker_chat_proportion")
    var friendTalkerChatProportion: String? = null,


    @SerializedName("ticket_coins")
    var ticketCoins: Int? = null,

) : Serializable
