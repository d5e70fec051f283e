/*
 * Thin wrappers over the Tencent IM SDK for blocking and unblocking a single user, clearing
 * one-to-one chat history, and checking whether a user is blocked. Every call is asynchronous and
 * reports only through the callback it is given, which may be null.
 */
package com.ellevan.android.tim.utils

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

object IMHelper {

    /**
     * The single id is wrapped in a one-element list, so the callback's result list describes just
     * this user.
     */
    fun addBlackUser(userId: String, callback: V2TIMValueCallback<List<V2TIMFriendOperationResult>>? = null) {
        V2TIMManager.getFriendshipManager().addToBlackList(listOf(userId), callback)
    }

    fun deleteBlackUser(userId: String, callback: V2TIMValueCallback<List<V2TIMFriendOperationResult>>? = null) {
        V2TIMManager.getFriendshipManager().deleteFromBlackList(listOf(userId), callback)
    }

    fun clearC2CHistoryMessage(userId: String, callback: V2TIMCallback?) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, callback)
    }

    /**
     * Fetches the whole block list and scans it for a matching user ID. The first match reports
     * true, while no match or a null list reports false. SDK errors are passed through unchanged.
     */
    fun isUserInBlackList(userId: String, callback: V2TIMValueCallback<Boolean>?) {
        V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<MutableList<V2TIMFriendInfo>>{
            override fun onSuccess(p0: MutableList<V2TIMFriendInfo>?) {
                for (item in p0 ?: mutableListOf()) {
                    if (item.userID == userId) {
                        callback?.onSuccess(true)
                        return
                    }
                }

                callback?.onSuccess(false)
            }

            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }
        })
    }
}
