/*
 * Shows a small floating overlay window for a voice room while the user is outside the room
 * screen. onCreate inflates the overlay and attaches it once, and each start command reads the
 * room bean from the KEY_ROOM_DATA extra and binds avatar, title and id into that same view,
 * restarting the avatar animation. Tapping the overlay reopens the room in the order or chat room
 * activity depending on voiceType. The close icon asks for confirmation, exits the room through
 * VoiceRoomManager and stops the service, and onDestroy then cancels the animation and detaches
 * the view.
 */
package com.ellevan.android.module.voiceroom.service

import android.app.AlertDialog
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.utils.AppManager
import com.ellevan.base.mario.Mario
import com.luck.picture.lib.utils.DensityUtil

/**
 * 语音直播间退出为悬浮窗口服务
 */
class VoiceFloatService : Service() {

    companion object {
        /**
         * Extra key under which callers put the Parcelable VoiceRoomInfoBean when starting the
         * service.
         */
        val KEY_ROOM_DATA: String = "key_room_data"
    }

    /**
     * Both set in initView; onDestroy uses them to detach the overlay.
     */
    private var mWindowManager: WindowManager? = null
    private var mFloatRoomView: View? = null

    /**
     * Latest room from the start intent; the click listeners read it at click time, so they always
     * act on the most recently bound room.
     */
    private var mRoomInfoData : VoiceRoomInfoBean? = null

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start replaces the previous room; a null intent or missing extra leaves it null,
        // and the overlay tap then does nothing.
        mRoomInfoData = intent?.getParcelableExtra(KEY_ROOM_DATA)
        bindRoomInfo(mRoomInfoData)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the avatar animation before its view is detached.
        mCoverAnimation?.cancel()
        if(mFloatRoomView != null){
            mWindowManager?.removeView(mFloatRoomView!!)
        }
    }

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    private fun initView() {
        val mWindowParams = WindowManager.LayoutParams()
        val application = application
        mWindowManager = application.getSystemService(WINDOW_SERVICE) as WindowManager
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        mWindowParams.format = PixelFormat.RGBA_8888
        // The overlay never takes focus or key input, so the window underneath keeps them while
        // the overlay still gets touches.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With TOP or END gravity, x is measured from the right edge and y from the top.
        mWindowParams.gravity = Gravity.TOP or Gravity.END
        mWindowParams.x = 0
        // Places the overlay's top 280dp above the screen bottom, e.g. 2400px height at density 3
        // gives y = 2400 - 840 = 1560.
        mWindowParams.y = ScreenUtils.getScreenHeight() - DensityUtil.dip2px(applicationContext,280f)
        mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        mFloatRoomView =
            LayoutInflater.from(application).inflate(R.layout.include_voice_small_float_window_layout, null)
        // The view is attached right away, before any room data is bound by onStartCommand.
        mWindowManager!!.addView(mFloatRoomView!!, mWindowParams)

        if (mFloatRoomView != null) {
            val closeView = mFloatRoomView!!.findViewById<View>(R.id.iv_close)
            closeView.setOnClickListener {

                // Confirming exits the current room and then stops the service, whose onDestroy
                // removes the overlay.
                val dialog = AlertDialog.Builder(mFloatRoomView!!.context)
                    .setMessage("是否确定退出房间？")
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                    .setPositiveButton("确定") { dialog, which ->
                        // 退出房间
                        VoiceRoomManager.get().exitCurrentVoiceRoom(mFloatRoomView!!.context,mRoomInfoData?.id)
                        // 隐藏悬浮窗
                        stopSelf()
                    }.create()
                // A service has no activity window token, so the dialog must itself use an overlay
                // window type to be shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.window?.setType(TYPE_APPLICATION_OVERLAY)
                }else{
                    dialog.window?.setType(TYPE_SYSTEM_ALERT)
                }
                dialog.show()
            }
        }

        mFloatRoomView!!.setOnClickListener {
            val roomId = mRoomInfoData?.id
            // The top activity serves as the context for launching the room screen; without it the
            // tap is ignored.
            val topActivity = if (roomId != null) AppManager.get().getTopActivity() else null
            if (roomId != null && topActivity != null) {
                var isOrderRoom = false
                if (mRoomInfoData != null && mRoomInfoData!!.voiceType != null) {
                    // Only voiceType 21 opens the order room activity; a null or any other value
                    // opens the chat room.
                    if (mRoomInfoData!!.voiceType == 21) {
                        isOrderRoom = true
                    }
                }

                if (isOrderRoom) {
                    OrderLiveRoomActivity.openLiveRoomActivity(
                        topActivity,roomId,mRoomInfoData!!.title,
                       mRoomInfoData!!.avatar
                    )
                }else{
                    ChatLiveRoomActivity.openChatLiveRoomActivity(
                        topActivity,roomId,
                        mRoomInfoData!!.title,mRoomInfoData!!.avatar
                    )
                }
            }
        }

    }

    /**
     * Reads mRoomInfoData rather than the parameter; onStartCommand has just set both to the same
     * bean.
     */
    private fun bindRoomInfo(info: VoiceRoomInfoBean?){
        if(mFloatRoomView != null){
            val avatarView = mFloatRoomView!!.findViewById<ImageView>(R.id.iv_avatar)
            Mario.with(avatarView.context)
                .url(mRoomInfoData?.ownerAvatar ?: "")
                .into(avatarView)

            val nameView = mFloatRoomView!!.findViewById<TextView>(R.id.tv_name)
            nameView.text = mRoomInfoData?.title

            val idView = mFloatRoomView!!.findViewById<TextView>(R.id.tv_room_id)
            // Shown as "ID:" followed by the room id.
            val string = String.format("ID:" + mRoomInfoData?.id)
            idView.text = string

            // Runs on every bind, so each new start restarts the cover animation.
            startCoverAnim(avatarView)
        }
    }

    private var mCoverAnimation: Animation? = null
    /**
     * The animation is loaded once and reused; on later calls it is cancelled first so it starts
     * again from the beginning, and the linear interpolator keeps its speed constant.
     */
    private fun startCoverAnim(targetView: View){
        if (mCoverAnimation == null) {
            mCoverAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_voice_float_cover)
            val lirInterpolator = LinearInterpolator()
            mCoverAnimation!!.interpolator = lirInterpolator
        } else {
            mCoverAnimation!!.cancel()
        }
        targetView.startAnimation(mCoverAnimation)
    }

}
