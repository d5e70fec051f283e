/*
 * Holds process-wide voice room state in one lazily created instance: the room id and seat index
 * tied to the floating window. showVoiceFloatView starts the float service and records both
 * values, and hideVoiceFloatView stops the service and clears them. exitCurrentVoiceRoom leaves
 * the TRTC room, may send leave requests, and then hides the window. registerLeaveRoom reads
 * mSeatIndex, so it has to run before the hide step clears it. Punishment dialogs are posted to
 * the main thread after a delay.
 */
package com.ellevan.android.module.voiceroom.helper

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import com.ellevan.android.EllevanApplication
import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.voiceroom.service.VoiceFloatService
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.utils.AppManager
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

import org.greenrobot.eventbus.EventBus

/**
 * 类描述:语音房全局管理
 *
 */
class VoiceRoomManager {

    /**
     * Set from data.id when the float view is shown, and reset to null when it is hidden.
     */
    var mLastRoomId: String? = null
    /**
     * When this is non-null, registerLeaveRoom also sends a seat sign-out request for this index.
     */
    var mSeatIndex: Int? = null
    var hasAskPermission = false
    private val mMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    companion object {
        private var me: VoiceRoomManager? = null
        fun get(): VoiceRoomManager {
            if (me == null) {
                synchronized(VoiceRoomManager::class.java) {
                    if (me == null) {
                        me = VoiceRoomManager()
                    }
                }
            }
            return me!!
        }
    }

    fun showVoiceFloatView(context: Context, data: VoiceRoomInfoBean?, seatIndex: Int? = null) {
        // A null room returns early and leaves the service, the seat index and the stored room id
        // unchanged.
        if (data == null) return
        this.mSeatIndex = seatIndex
        val intent = Intent(EllevanApplication.getInstance(), VoiceFloatService::class.java)
        intent.putExtra(VoiceFloatService.KEY_ROOM_DATA, data as Parcelable)
        context.startService(intent)
        mLastRoomId = data.id
    }

    fun hideVoiceFloatView(context: Context) {
        context.stopService(Intent(context, VoiceFloatService::class.java))
        mLastRoomId = null
        this.mSeatIndex = null
    }

    fun exitCurrentVoiceRoom(context: Context, roomId: String? = null) {
        TRTCVoiceRoom.sharedInstance(context).exitRoom { _, _ -> }
        // The leave request is sent only when a room id is passed, before the float view's
        // seat index is cleared, so a seated user also signs out of the seat.
        roomId?.run {
            registerLeaveRoom(this)
        }
        hideVoiceFloatView(context)
    }

    fun registerLeaveRoom(roomId: String) {
        val lrParams = LiveApi.createLeaveRoomParam(roomId)
        RequestHelper.mGobalRequest.excute(lrParams) { _ -> }
        if (mSeatIndex != null) {
            val sParams = LiveApi.creatRegSignOutMicposParam(roomId, mSeatIndex?: 0, IKUserManager.getInstant().mSelfUserId)
            // The leave request's callback does nothing, while this callback posts a
            // VoiceRoomEventMsg on EventBus once the sign-out request completes.
            RequestHelper.mGobalRequest.excute(sParams) { _ ->
                EventBus.getDefault().post(VoiceRoomEventMsg(3, null))
            }
        }
    }

    /** 显示处罚提示弹窗*/
    fun showBeLivePunishDialog(hint: String, delay: Long) {
        // After delay milliseconds, the dialog is built on the main thread for whichever activity
        // is on top at that moment. If there is no top activity, nothing is shown.
        mMainHandler.postDelayed({
            AppManager.get().getTopActivity()?.run {
                val dialog = PUIDialog.MessageDialogBuilder(this).apply {
                    setTitle("提示")
                    setMessage(hint)
                    addPositionAction("确定", object : PUIDialogAction.ActionListener {
                        override fun onClick(dialog: PUIDialog, index: Int) {
                        }
                    })
                }.create()
                // Taps outside the dialog don't close it, and the confirm action's listener adds
                // no behaviour of its own.
                dialog.setCanceledOnTouchOutside(false)
                IKSafeDialogUtils.showDialogSafely(dialog)
            }
        }, delay)
    }

}
