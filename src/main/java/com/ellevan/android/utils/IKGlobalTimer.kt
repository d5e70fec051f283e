/*
 * Provides one process-wide timer object. Its one-second countdown ticks count elapsed seconds and
 * fire a hook on every tenth tick.
 */
package com.ellevan.android.utils

import com.sydato.uikit.utils.PPSafeCountDownTimer

class IKGlobalTimer {

  companion object{
    @get:JvmName("instanceOrNull") private var instance : IKGlobalTimer? = null
      get() {
        return field
      }

    @JvmStatic
    fun getInstance(): IKGlobalTimer{
      if(instance == null){
        synchronized(IKGlobalTimer::class.java){
          if(instance == null){
            instance = IKGlobalTimer()
          }
        }
      }

      return instance!!
    }
  }

  private fun on10SecondEvent() {

  }

  private var mTickSeconds = 0

  /**
   * Built only on first access. Each 1000 ms tick adds one to mTickSeconds, so ticks 10, 20 and 30
   * call on10SecondEvent.
   */
  private val mGlobalTimer : PPSafeCountDownTimer by lazy {
    PPSafeCountDownTimer.Builder(1000L).listener(object : PPSafeCountDownTimer.OnSafeTickListener {
      override fun onTick(millisUntilFinished: Long) {
        mTickSeconds += 1
        if (mTickSeconds % 10 == 0) {
          on10SecondEvent()
        }
      }

      override fun onFinish() {

      }
    }).build()
  }
}
