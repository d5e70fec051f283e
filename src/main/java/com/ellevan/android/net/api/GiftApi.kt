/*
 * Builds the gift-sending request for a room: one function packs room, recipient, gift, count and
 * source fields into an IKParamSet.Param whose result type is a list of SendGiftResultBean.
 */
package com.ellevan.android.net.api

import com.google.gson.reflect.TypeToken
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.libnet.core.IKParamSet

import java.util.ArrayList

object GiftApi {

    fun createSendVoiceGiftParam(rId: String, toUserIds : String,
                                 indexString: String?, type: String, otherId: String,
                                 gId: String, count: String, fromBg: Int)
            : IKParamSet.Param {

        // The Gson TypeToken subclass keeps the ArrayList element type that erasure would
        // otherwise drop.
        val param = IKParamSet.Param("/gift_api/reward_gift", object : TypeToken<ArrayList<SendGiftResultBean>>() {}.type)

        param.put("rid", rId)
        param.put("to_user_ids", toUserIds)
        // A null indexString leaves "pos" out of the request.
        indexString?.let {
            param.put("pos", it)
        }
        param.put("type", type)
        param.put("other_id", otherId)
        param.put("gid", gId)
        param.put("count", count)
        param.put("from_bag", fromBg)
        // This request uses GET, even though it carries many fields.
        param.method(IKParamSet.Method.GET)

        return param
    }
}
