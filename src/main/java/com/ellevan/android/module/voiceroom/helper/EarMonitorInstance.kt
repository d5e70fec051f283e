/*
 * Holds one process-wide Boolean behind the single instance that getInstance returns.
 * updateEarMonitorState writes it, ismEarMonitorOpen reads it, and it starts as false.
 */
package com.ellevan.android.module.voiceroom.helper

/**
 * 耳返开关状态，进程内全局保存，音效面板每次打开时读取
 */
class EarMonitorInstance private constructor() {

    private var mEarMonitorOpen = false

    fun updateEarMonitorState(open: Boolean) {
        mEarMonitorOpen = open
    }

    fun ismEarMonitorOpen(): Boolean = mEarMonitorOpen

    companion object {
        private val sInstance = EarMonitorInstance()

        @JvmStatic
        fun getInstance(): EarMonitorInstance = sInstance
    }
}
