/*
 * Switches the app between logged-in and logged-out states and opens the main screen. Each method
 * starts its target activity and then finishes the calling context when that context is an
 * Activity.
 */
package com.ellevan.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.home.MainActivity
import com.ellevan.android.module.login.LoginActivity
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.net.bean.user.UserBean
import org.greenrobot.eventbus.EventBus

object LoginUtils {

  /**
   * Saves the user, then logs into IM with the user's id and sign. CLEAR_TASK with NEW_TASK makes
   * MainActivity the root of a fresh task and drops every earlier activity.
   */
  fun doUserLogin(context : Context, user: UserBean){
    IKUserManager.getInstant().saveUser(user)
    val im = IKIMManager.getInstance()
    im.doLoginIm(user.id, user.userSign)
    val intent = MainActivity.getIntent(context, false)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
    if (context is Activity) {
      context.finish()
    }
  }

  /**
   * A null context does nothing. Otherwise it posts the integer 2 on the default EventBus, leaves
   * the last voice room, logs out of IM and clears the saved user, and only then opens
   * LoginActivity in a fresh task.
   */
  fun doUserLogout(context: Context?) {
    context ?: return
    EventBus.getDefault().post(2)
    VoiceRoomManager.get().exitCurrentVoiceRoom(context, VoiceRoomManager.get().mLastRoomId)
    IKIMManager.getInstance().doUserLogout()
    IKUserManager.getInstant().saveUser(null)
    val intent = Intent(context, LoginActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
    if (context is Activity) {
      context.finish()
    }
  }

  /**
   * Without needClearTask the existing task stays, and only the caller is finished.
   */
  fun openMainActivity(context: Context, needClearTask : Boolean = false){
    val intent = MainActivity.getIntent(context, false)
    if (needClearTask){
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
    if (context is Activity) {
      context.finish()
    }
  }

}
