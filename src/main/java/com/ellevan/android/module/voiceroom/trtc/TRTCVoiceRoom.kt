/*
 * Joins a Tencent IM group and a TRTC audio room with the same number, relays group messages and
 * member changes to the delegate, and keeps the seat list in step with the group's attributes.
 * login must succeed first, because onEntered copies the stored user id and signature into the
 * TRTC parameters. createRoom and enterRoom both end in onEntered, which reads the seats. Every
 * seat operation goes through editSeats, and both local writes and remote attribute changes pass
 * through applySeats. The shared state is mGroupId, which marks the room entered and filters every
 * listener, plus the per-group Room in mRooms.
 */
package com.ellevan.android.module.voiceroom.trtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomCallback.ActionCallback
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef.SeatInfo
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef.UserInfo
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.json.JSONException
import org.json.JSONObject

/**
 * 语音房：房间即 IM 群（群号 = 房间号），房间消息走群消息，麦位是群属性，音频交给 TRTCCloud。
 * A room custom message travels as the group custom message {"cmd":..., "message":...}, and a
 * message with "event_code" is a server notice (REST push:
 * {"event_code":"10001","tuids":["12"],"message":"<json>"}). The seats are the group's attributes,
 * one per seat ("seat<index>" to the SeatInfo as JSON): the creator sets them all, entering reads
 * them, a seat change sets the seats it changed, and every member applies what it hears. Every
 * result and delegate event is posted to the main thread: the seat list first, then the seat
 * events, then the caller's callback.
 */
class TRTCVoiceRoom private constructor(context: Context) {

    companion object {
        const val CODE_ROOM_NOT_EXIST = 10010
        /**
         * createRoom turns this create failure into a plain enterRoom.
         */
        private const val CODE_GROUP_ID_USED = 10025
        private var sInstance: TRTCVoiceRoom? = null

        /**
         * The first context wins: later calls return the same object and ignore their argument.
         * The application context is kept, so no activity is held.
         */
        @JvmStatic
        @Synchronized
        fun sharedInstance(context: Context): TRTCVoiceRoom {
            if (sInstance == null) sInstance = TRTCVoiceRoom(context.applicationContext ?: context)
            return sInstance!!
        }
    }

    /** 麦位状态（按群号）：群属性里麦位的本地副本 */
    private class Room {
        /**
         * Indexed by seat number. applySeats replaces the whole list, and editSeats edits copies,
         * so this list only changes once a group write succeeds.
         */
        val seats = ArrayList<SeatInfo>()
        // 自己关麦的麦上用户（被房主禁麦的麦位 mute 为 2，空着也是）
        val userMuted = HashSet<String>()
    }

    private val mIM = V2TIMManager.getInstance()
    private val mGroupManager = V2TIMManager.getGroupManager()
    private val mTRTCCloud = TRTCCloud.sharedInstance(context)
    private val mMainHandler = Handler(Looper.getMainLooper())
    private val mGson = Gson()
    /**
     * Keyed by group id. Entries are made on demand with getOrPut and are dropped only when the
     * group is dismissed or destroyed.
     */
    private val mRooms = HashMap<String, Room>()
    private var mDelegate: TRTCVoiceRoomDelegate? = null
    /**
     * mSdkAppId is stored at login even when login fails, while mSelfUserId and mUserSig are set
     * only on success. onEntered puts all three into the TRTC parameters.
     */
    private var mSdkAppId = 0
    private var mSelfUserId: String? = null
    private var mUserSig: String? = null
    /**
     * The group entered, or null. Every listener drops events of other groups, and while this is
     * null, destroyRoom, the message sends and the seat edits answer -1.
     */
    private var mGroupId: String? = null

    val audioEffectManager: TXAudioEffectManager
        get() = mTRTCCloud.audioEffectManager

    private val mMsgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, text: String?) {
            if (groupID == null || groupID != mGroupId) return
            val user = userInfoOf(sender)
            post { mDelegate?.onRecvRoomTextMsg(text, user) }
        }

        override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray?) {
            if (groupID == null || groupID != mGroupId || customData == null) return
            // A payload that is not a JSON object is dropped without any event.
            val json = try { JSONObject(String(customData)) } catch (e: JSONException) { return }
            // event_code wins: such a message goes only to onReceiveRESTCustomData, and a missing
            // tuids array gives an empty list.
            if (json.has("event_code")) {
                val tuids = json.optJSONArray("tuids")
                val list: MutableList<String> = (0 until (tuids?.length() ?: 0)).map { tuids!!.optString(it) }.toMutableList()
                post { mDelegate?.onReceiveRESTCustomData(json.optString("event_code"), list, json.optString("message")) }
                return
            }
            // optString gives an empty string for a missing cmd or message.
            val cmd = json.optString("cmd")
            val message = json.optString("message")
            val user = userInfoOf(sender)
            post { mDelegate?.onRecvRoomCustomMsg(cmd, message, user) }
        }
    }

    private val mGroupListener = object : V2TIMGroupListener() {
        override fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
            if (groupID == null || groupID != mGroupId) return
            memberList?.forEach { val user = userInfoOf(it); post { mDelegate?.onAudienceEnter(user) } }
        }

        override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
            if (groupID == null || groupID != mGroupId) return
            val user = userInfoOf(member)
            post { mDelegate?.onAudienceExit(user) }
        }

        override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
            if (groupID == null || groupID != mGroupId) return
            // The group is already gone, so only the local copy and the TRTC room are dropped; no
            // quitGroup is sent.
            mRooms.remove(groupID)
            leaveTRTC()
            post { mDelegate?.onRoomDestroy(groupID) }
        }

        override fun onGroupAttributeChanged(groupID: String?, groupAttributeMap: MutableMap<String, String>?) {
            if (groupID == null || groupID != mGroupId) return
            // Remote seat changes arrive here. The decoded list replaces the local one and raises
            // the same seat events as a local write.
            applySeats(groupID, seatsOf(groupAttributeMap))
        }
    }

    /**
     * Queued events read mDelegate when they run on the main thread, so events still queued after
     * a change reach the new delegate, or none.
     */
    fun setDelegate(delegate: TRTCVoiceRoomDelegate?) {
        mDelegate = delegate
    }

    fun login(sdkAppId: Int, userId: String, userSig: String, callback: ActionCallback?) {
        mSdkAppId = sdkAppId
        mIM.login(userId, userSig, imCallback(callback, "login success") {
            mSelfUserId = userId
            mUserSig = userSig
        })
    }

    fun setSelfProfile(userName: String?, avatarUrl: String?, callback: ActionCallback?) {
        // The nickname and face URL set here are what userInfoOf reads back as userName and
        // userAvatar.
        val info = V2TIMUserFullInfo().apply { setNickname(userName); setFaceUrl(avatarUrl) }
        mIM.setSelfInfo(info, imCallback(callback, "set profile success"))
    }

    fun createRoom(roomId: Int, roomParam: TRTCVoiceRoomDef.RoomParam, callback: ActionCallback?) {
        // The group id is the decimal room number, and onEntered parses it back with toInt for
        // TRTC.
        val groupId = roomId.toString()
        mIM.createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, groupId, roomParam.roomName, object : V2TIMValueCallback<String> {
            override fun onSuccess(t: String?) {
                // Every seat starts empty and is free unless the room needs requests. With an
                // empty old list, seatAttributes writes all of them; for example, seatCount 8
                // gives seat0 to seat7.
                val seats = (0 until roomParam.seatCount).map { SeatInfo().apply { isMicFreeDom = !roomParam.needRequest } }
                mGroupManager.initGroupAttributes(groupId, seatAttributes(seats, emptyList()), object : V2TIMCallback {
                    override fun onSuccess() = onEntered(groupId, callback, "create room success")

                    override fun onError(code: Int, desc: String?) {
                        post { callback?.onCallback(code, "create room fail, code:$code msg:$desc") }
                    }
                })
            }

            override fun onError(code: Int, desc: String?) {
                // 群已存在（房主重进）时直接进房
                if (code == CODE_GROUP_ID_USED) enterRoom(roomId, callback)
                else post { callback?.onCallback(code, "create room fail, code:$code msg:$desc") }
            }
        })
    }

    /** A room nobody created answers [CODE_ROOM_NOT_EXIST], with "code:10010" in the message. */
    fun enterRoom(roomId: Int, callback: ActionCallback?) {
        val groupId = roomId.toString()
        mIM.joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() = onEntered(groupId, callback, "enter room success")

            override fun onError(code: Int, desc: String?) {
                post { callback?.onCallback(code, "enter room fail, code:$code msg:$desc") }
            }
        })
    }

    private fun onEntered(groupId: String, callback: ActionCallback?, msg: String) {
        // Entering a second room first leaves the old one: it frees this user's seat there, quits
        // that group and leaves TRTC.
        if (mGroupId != null && mGroupId != groupId) exitRoom(null)
        mGroupId = groupId
        mIM.addSimpleMsgListener(mMsgListener)
        mIM.addGroupListener(mGroupListener)
        // toInt holds because group ids come from the Int room number.
        mTRTCCloud.enterRoom(TRTCCloudDef.TRTCParams().also {
            it.sdkAppId = mSdkAppId; it.userId = mSelfUserId; it.userSig = mUserSig; it.roomId = groupId.toInt()
        }, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
        // 麦位以群属性为准，本地副本从空开始
        mRooms[groupId] = Room()
        // A null key list asks for every attribute, and the caller's success waits for this read.
        mGroupManager.getGroupAttributes(groupId, null, object : V2TIMValueCallback<Map<String, String>> {
            override fun onSuccess(t: Map<String, String>?) {
                applySeats(groupId, seatsOf(t))
                post { callback?.onCallback(0, msg) }
            }

            // A failed seat read still reports the entry as success, after an onError to the
            // delegate. The seat list then stays empty until an attribute change arrives.
            override fun onError(code: Int, desc: String?) {
                post { mDelegate?.onError(code, "get seats fail, code:$code msg:$desc") }
                post { callback?.onCallback(0, msg) }
            }
        })
    }

    fun exitRoom(callback: ActionCallback?) {
        val groupId = mGroupId
        if (groupId != null) {
            // Frees this user's seat quietly, with no callback and nothing done when unseated. The
            // write finishes after mGroupId is cleared below, so applySeats then only stores the
            // list.
            editSeats(null, "") { room, seats ->
                val index = seats.indexOfFirst { it.userId == mSelfUserId }
                if (index >= 0) clearSeat(room, seats, index) else ""
            }
            // The quit result is ignored, and the callback below always reports 0.
            mIM.quitGroup(groupId, null)
        }
        leaveTRTC()
        post { callback?.onCallback(0, "exit room success") }
    }

    fun destroyRoom(callback: ActionCallback?) {
        val groupId = mGroupId ?: return post { callback?.onCallback(-1, "not in a room") }
        // Local state and TRTC are dropped only if the dismiss succeeds; on failure the room stays
        // entered.
        mIM.dismissGroup(groupId, imCallback(callback, "destroy room success") {
            mRooms.remove(groupId)
            leaveTRTC()
        })
    }

    private fun leaveTRTC() {
        // Clearing mGroupId makes the listeners, which stay registered, ignore the old group from
        // now on.
        mTRTCCloud.exitRoom()
        mGroupId = null
    }

    fun setAudioQuality(quality: Int) {
        mTRTCCloud.setAudioQuality(quality)
    }

    fun setVoiceEarMonitorEnable(enable: Boolean) {
        audioEffectManager.enableVoiceEarMonitor(enable)
    }

    fun enterSeat(seatIndex: Int, callback: ActionCallback?) {
        // Refused when this user already has any seat; moveSeat is the path for changing seats.
        editSeats(callback, "enter seat success") { room, seats ->
            if (seats.any { it.userId == mSelfUserId }) "already on a seat" else takeSeat(room, seats, seatIndex, mSelfUserId)
        }
    }

    fun pickSeat(seatIndex: Int, userId: String, callback: ActionCallback?) {
        editSeats(callback, "pick seat success") { room, seats ->
            if (seats.any { it.userId == userId }) "user $userId is already on a seat" else takeSeat(room, seats, seatIndex, userId)
        }
    }

    fun moveSeat(seatIndex: Int, callback: ActionCallback?) {
        editSeats(callback, "move seat success") { room, seats ->
            val from = seats.indexOfFirst { it.userId == mSelfUserId }
            val error = takeSeat(room, seats, seatIndex, mSelfUserId)
            if (error == null && from >= 0) clearSeat(room, seats, from)
            error
        }
    }

    fun leaveSeat(callback: ActionCallback?) {
        editSeats(callback, "leave seat success") { room, seats ->
            val index = seats.indexOfFirst { it.userId == mSelfUserId }
            if (index < 0) "not on a seat" else clearSeat(room, seats, index)
        }
    }

    fun kickSeat(seatIndex: Int, callback: ActionCallback?) {
        editSeats(callback, "kick seat success") { room, seats ->
            if (seats.getOrNull(seatIndex)?.userId == null) "seat $seatIndex is empty" else clearSeat(room, seats, seatIndex)
        }
    }

    /** Host mute of a seat: it reports 2 while muted, otherwise its user's own state (1 or 0). */
    fun muteSeat(seatIndex: Int, isMute: Boolean, callback: ActionCallback?) {
        editSeats(callback, "mute seat success") { room, seats ->
            val seat = seats.getOrNull(seatIndex) ?: return@editSeats "no seat $seatIndex"
            // Unmuting restores 1 only when this device's userMuted holds the seat's user, and 0
            // otherwise.
            seat.mute = if (isMute) 2 else if (room.userMuted.contains(seat.userId)) 1 else 0
            null
        }
    }

    /** Switches a seat between free (anyone may take it) and by request. */
    fun setSeatMicType(seatIndex: Int, isMicFreeDom: Boolean, callback: ActionCallback?) {
        editSeats(callback, "set seat mic type success") { _, seats ->
            val seat = seats.getOrNull(seatIndex) ?: return@editSeats "no seat $seatIndex"
            seat.isMicFreeDom = isMicFreeDom
            null
        }
    }

    /** Frees, with no event, the seats still held by userId from an earlier visit. */
    fun clearDirtySeatData(userId: String?) {
        val room = mRooms[mGroupId ?: return] ?: return
        // Edits room.seats in place and writes nothing to the group, so only this device sees it
        // until the next attribute change replaces the list.
        room.seats.forEachIndexed { index, seat -> if (seat.userId == userId) clearSeat(room, room.seats, index) }
    }

    fun muteLocalAudio(mute: Boolean) {
        // True when this user sits on a seat the host muted (2).
        val hostMuted = mGroupId?.let { mRooms[it] }?.seats?.any { it.userId == mSelfUserId && it.mute == 2 } == true
        // Muting always reaches TRTC; unmuting is held back while host-muted.
        if (mute || !hostMuted) mTRTCCloud.muteLocalAudio(mute)
        editSeats(null, "") { room, seats ->
            val seat = seats.firstOrNull { it.userId == mSelfUserId } ?: return@editSeats ""
            // userMuted lives on the real Room, so it changes at once, even when nothing is sent
            // below.
            if (mute) room.userMuted.add(seat.userId) else room.userMuted.remove(seat.userId)
            // A host-muted seat keeps 2 and nothing is written; the user's own choice is only
            // remembered in userMuted.
            if (seat.mute == 2) return@editSeats ""
            seat.mute = if (mute) 1 else 0
            null
        }
    }

    fun sendRoomTextMsg(message: String, callback: ActionCallback?) {
        val groupId = mGroupId ?: return post { callback?.onCallback(-1, "not in a room") }
        mIM.sendGroupTextMessage(message, groupId, 0, msgCallback(callback))
    }

    fun sendRoomCustomMsg(cmd: String, message: String, callback: ActionCallback?) {
        val groupId = mGroupId ?: return post { callback?.onCallback(-1, "not in a room") }
        // Builds the same cmd/message object that onRecvGroupCustomMessage parses.
        val data = JSONObject().put("cmd", cmd).put("message", message).toString().toByteArray()
        mIM.sendGroupCustomMessage(data, groupId, 0, msgCallback(callback))
    }

    fun getUserInfoList(userIdList: List<String>?, callback: TRTCVoiceRoomCallback.UserListCallback?) {
        // A null id list asks for an empty list, and a null result becomes an empty UserInfo list.
        mIM.getUsersInfo(userIdList ?: emptyList(), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                val list: MutableList<UserInfo> = t.orEmpty().map { userInfoOf(it) }.toMutableList()
                post { callback?.onCallback(0, "success", list) }
            }

            override fun onError(code: Int, desc: String?) {
                post { callback?.onCallback(code, desc, null) }
            }
        })
    }

    /**
     * Edits a copy of the room's seats; [edit] answers an error (nothing is sent; "" means a quiet
     * no-op) or null, and then the seats it changed go to the group's attributes and the new list
     * is applied here.
     */
    private fun editSeats(callback: ActionCallback?, okMsg: String, edit: (Room, ArrayList<SeatInfo>) -> String?) {
        val groupId = mGroupId ?: return post { callback?.onCallback(-1, "not in a room") }
        // room is the real Room, so edits to its userMuted stick even when the write below fails
        // or is never sent.
        val room = mRooms.getOrPut(groupId) { Room() }
        // The edit gets a new list of copy() results; room.seats itself changes only in
        // applySeats.
        val seats = ArrayList(room.seats.map { it.copy() })
        val error = edit(room, seats)
        if (error != null) {
            if (error.isNotEmpty()) post { callback?.onCallback(-1, error) }
            return
        }
        // Only seats whose JSON differs from room.seats are written.
        mGroupManager.setGroupAttributes(groupId, seatAttributes(seats, room.seats), object : V2TIMCallback {
            override fun onSuccess() {
                // The write is applied here at once; other members apply it from
                // onGroupAttributeChanged.
                applySeats(groupId, seats)
                post { callback?.onCallback(0, okMsg) }
            }

            override fun onError(code: Int, desc: String?) {
                // On failure, room.seats is left as it was.
                post { callback?.onCallback(code, desc) }
            }
        })
    }

    private fun takeSeat(room: Room, seats: ArrayList<SeatInfo>, index: Int, userId: String?): String? {
        // Fails on a missing index or a seat in use. A host mute of 2 survives, so a user entering
        // a host-muted seat stays muted; any other value resets to 0, and the user's earlier
        // self-mute is forgotten.
        val seat = seats.getOrNull(index) ?: return "no seat $index"
        if (seat.status != TRTCVoiceRoomDef.SEAT_STATUS_UNUSED) return "seat $index is not free"
        room.userMuted.remove(userId)
        seat.status = TRTCVoiceRoomDef.SEAT_STATUS_USED
        seat.userId = userId
        seat.mute = if (seat.mute == 2) 2 else 0
        return null
    }

    private fun clearSeat(room: Room, seats: ArrayList<SeatInfo>, index: Int): String? {
        // Frees the seat but keeps a host mute of 2. It always returns null, so edit lambdas can
        // return it as "no error". seats[index] throws on a bad index.
        val seat = seats[index]
        room.userMuted.remove(seat.userId)
        seat.userId = null
        seat.status = TRTCVoiceRoomDef.SEAT_STATUS_UNUSED
        seat.mute = if (seat.mute == 2) 2 else 0
        return null
    }

    /** Takes a new seat list of the room entered, starts or stops the microphone, reports the changes. */
    private fun applySeats(groupId: String, newSeats: List<SeatInfo>) {
        val room = mRooms.getOrPut(groupId) { Room() }
        // The old list is kept so the loop below can compare it seat by seat.
        val old = ArrayList(room.seats)
        room.seats.clear()
        room.seats.addAll(newSeats)
        // A list for another group, such as a write that finished after exitRoom, is stored but
        // starts no audio and raises no event.
        if (groupId != mGroupId) return
        val self = newSeats.firstOrNull { it.userId != null && it.userId == mSelfUserId }
        // Sitting down makes this user an anchor and starts the microphone; leaving the seats
        // stops it and goes back to audience.
        if (self != null && !mTRTCCloud.localAudio) {
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
            mTRTCCloud.startLocalAudio(mTRTCCloud.audioQuality)
        } else if (self == null && mTRTCCloud.localAudio) {
            mTRTCCloud.stopLocalAudio()
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
        }
        // Once off the seats, the user's own self-mute is forgotten.
        if (self == null) room.userMuted.remove(mSelfUserId)
        // Muted when the seat shows 1 or 2, or when this device has a self-mute recorded.
        if (self != null) mTRTCCloud.muteLocalAudio(self.mute != 0 || room.userMuted.contains(mSelfUserId))
        notifySeatList(room)
        newSeats.forEachIndexed { index, seat ->
            val before = old.getOrNull(index)
            // A seat whose user changed fires a leave for the old user before an enter for the new
            // one.
            if (before?.userId != seat.userId) {
                before?.userId?.let { val user = userInfoOf(it); post { mDelegate?.onAnchorLeaveSeat(index, user) } }
                seat.userId?.let { val user = userInfoOf(it); post { mDelegate?.onAnchorEnterSeat(index, user) } }
            } else if (seat.userId != null && before.mute != seat.mute) {
                val mute = seat.mute
                if (before.mute == 2 || mute == 2) post { mDelegate?.onSeatMute(index, mute) }
                else post { mDelegate?.onUserMicrophoneMute(seat.userId, mute == 1) }
            }
        }
    }

    /** The seats that differ from [old], as group attributes: "seat<index>" to the seat as JSON. */
    private fun seatAttributes(seats: List<SeatInfo>, old: List<SeatInfo>): HashMap<String, String> {
        val attributes = HashMap<String, String>()
        seats.forEachIndexed { i, seat ->
            val json = mGson.toJson(seat)
            // Compared as Gson JSON, so any changed field sends the seat. For example, if only
            // seat 3 changed the map is {seat3: json}, and an empty old list sends every seat.
            if (json != old.getOrNull(i)?.let { mGson.toJson(it) }) attributes["seat$i"] = json
        }
        return attributes
    }

    /** The seats kept in the group's attributes, in index order. */
    private fun seatsOf(attributes: Map<String, String>?): List<SeatInfo> =
        generateSequence(0) { it + 1 }.map { attributes?.get("seat$it") }.takeWhile { it != null }
            .map { mGson.fromJson(it, SeatInfo::class.java) }.toList()

    private fun notifySeatList(room: Room) {
        // The delegate gets copies, posted before the seat events.
        val list: List<SeatInfo> = room.seats.map { it.copy() }
        post { mDelegate?.onSeatListChange(list) }
    }

    /**
     * Only the id is known here, so it doubles as the name and there is no avatar.
     */
    private fun userInfoOf(userId: String): UserInfo = UserInfo().apply { this.userId = userId; userName = userId }

    private fun userInfoOf(user: V2TIMUserInfo?): UserInfo = UserInfo().apply {
        userId = user?.userID
        // A missing nickname falls back to the user id, and a null user gives all nulls.
        userName = user?.nickName ?: user?.userID
        userAvatar = user?.faceUrl
    }

    private fun imCallback(callback: ActionCallback?, okMsg: String, onOk: (() -> Unit)? = null) = object : V2TIMCallback {
        override fun onSuccess() {
            // onOk runs right away, before the result is posted.
            onOk?.invoke()
            post { callback?.onCallback(0, okMsg) }
        }

        override fun onError(code: Int, desc: String?) {
            post { callback?.onCallback(code, desc) }
        }
    }

    private fun msgCallback(callback: ActionCallback?) = object : V2TIMValueCallback<V2TIMMessage> {
        override fun onSuccess(t: V2TIMMessage?) {
            post { callback?.onCallback(0, "send success") }
        }

        override fun onError(code: Int, desc: String?) {
            post { callback?.onCallback(code, desc) }
        }
    }

    private fun post(block: () -> Unit) {
        // Everything sent to callers or the delegate goes through this one main-thread queue, so
        // it arrives in post order.
        mMainHandler.post(block)
    }
}
