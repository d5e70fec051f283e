/*
 * Throttles clicks app-wide with one shared timestamp: a call made within the interval of the last
 * accepted call returns true and leaves the timestamp unchanged.
 */
package com.ellevan.base.utils

/**
 * クリック判断ツール
 */
object ClickGestureUtils {

    /** 前回クリックされた時間 */
    private var mLastCklTimeMillis: Long = 0L

    /** クリック間隔 */
    private const val DEFAULT_INTERVAL: Int = 500

    /**
     * 2回目のクリックか
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - mLastCklTimeMillis < DEFAULT_INTERVAL) {
            return true
        }
        mLastCklTimeMillis = time
        return false
    }

    /**
     * 指定間隔内の2回目のクリックか
     * [interval] クリック間の間隔時間
     */
    fun isFastDoubleClick(interval: Long): Boolean {
        val time = System.currentTimeMillis()
        // With interval 300, calls at 0, 200 and 350 ms return false, true and false, because 350
        // is measured against the accepted call at 0.
        if (time - mLastCklTimeMillis < interval) {
            return true
        }
        mLastCklTimeMillis = time
        return false
    }
}
