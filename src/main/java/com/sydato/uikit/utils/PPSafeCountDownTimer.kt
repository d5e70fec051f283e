/*
 * Wraps a platform CountDownTimer so that a countdown can be paused and resumed, and is cancelled
 * when a bound activity or fragment is destroyed. A Builder collects the duration, the interval,
 * the listener and an optional lifecycle owner, and the constructor registers the instance as a
 * lifecycle observer. start() builds a fresh inner timer from the remaining time. That inner timer
 * forwards ticks and finish to the listener and records when it last ticked. pause() estimates the
 * remaining time from that record, while cancel() and finishing reset it to the full duration. The
 * PREPARE and RUNNING status decides which calls take effect.
 */
package com.sydato.uikit.utils

import android.os.CountDownTimer

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class PPSafeCountDownTimer private constructor(
    activity: ComponentActivity?,
    fragment: Fragment?,
    millisInFuture: Long,
    countDownInterval: Long,
    listener: OnSafeTickListener?
) : LifecycleObserver {

    private var mRealCountDownTimer: RealCountDownTimer? = null
    private val mMillisInFuture: Long
    /**
     * Time to run on the next start(); pause() lowers it, and cancel() and onFinish() reset it to
     * mMillisInFuture.
     */
    private var mMillisUntilFinished: Long

    private val mCountDownInterval: Long
    private val mTickListener: OnSafeTickListener?
    private var mCurStatus: STATUS

    init {
        // If both an activity and a fragment are bound, only the activity is observed.
        if (activity != null) {
            activity.lifecycle.addObserver(this)
        } else if (fragment != null) {
            fragment.lifecycle?.addObserver(this)
        }
        mMillisInFuture = millisInFuture
        mMillisUntilFinished = millisInFuture
        mCountDownInterval = countDownInterval
        mTickListener = listener
        mCurStatus = STATUS.PREPARE
    }

    fun start() {
        synchronized(this) {
            // Acts only from PREPARE, so a second start() while running neither restarts the
            // countdown nor creates a second inner timer.
            if (mCurStatus == STATUS.PREPARE) {
                mRealCountDownTimer = RealCountDownTimer(
                    mMillisUntilFinished, mCountDownInterval, mTickListener
                ).also {
                    mRealCountDownTimer = it
                }.also {
                    it.start()
                }

                mCurStatus = STATUS.RUNNING
            }
        }
    }

    fun isRunning(): Boolean {
        return mCurStatus == STATUS.RUNNING
    }

    fun pause() {
        // Only a running timer has remaining time to keep
        if (mCurStatus != STATUS.RUNNING) {
            return
        }
        // Example: last tick reported 7000 ms left, pause comes 300 ms later, so 6700 ms is kept
        // for the next start(); with no inner timer it becomes 0.
        mMillisUntilFinished = mRealCountDownTimer?.getRealMillisUntilFinished() ?: 0
        mRealCountDownTimer?.cancel()
        mCurStatus = STATUS.PREPARE
    }

    fun cancel() {
        // Restores the full duration so the next start() begins over, also after a pause.
        mMillisUntilFinished = mMillisInFuture
        // A paused timer has no live inner timer, so the reset above is all that is needed.
        if (mCurStatus != STATUS.RUNNING) {
            return
        }
        mRealCountDownTimer?.cancel()
        mCurStatus = STATUS.PREPARE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops further ticks from reaching the listener after destruction; the status is left as
        // it was.
        mRealCountDownTimer?.cancel()
    }

    class Builder {
        private var activity: ComponentActivity? = null
        private var fragment: Fragment? = null
        private var millisInFuture: Long
        private var countDownInterval: Long

        private var tickListener: OnSafeTickListener? = null

        /**
         * Without a duration the countdown runs for Long.MAX_VALUE ms and in practice acts as a
         * repeating ticker at the given interval.
         */
        constructor(countDownInterval: Long) : this(Long.MAX_VALUE, countDownInterval)

        constructor(millisInFuture: Long, countDownInterval: Long) {
            this.millisInFuture = millisInFuture
            this.countDownInterval = countDownInterval
        }

        fun bind(activity: ComponentActivity): Builder {
            this.activity = activity
            return this
        }

        fun bind(fragment: Fragment): Builder {
            this.fragment = fragment
            return this
        }

        fun listener(listener: OnSafeTickListener): Builder {
            this.tickListener = listener
            return this
        }

        fun build(): PPSafeCountDownTimer {
            return PPSafeCountDownTimer(
                activity, fragment,
                millisInFuture, countDownInterval,
                tickListener
            )
        }
    }

    private inner class RealCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val mTickListener: OnSafeTickListener?
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Holds the start value until the first onTick, so a pause before any tick subtracts the
         * time since creation from the whole duration.
         */
        var mMillisUntilFinished = millisInFuture
        var mLastTickSystemMillis = System.currentTimeMillis()

        override fun onFinish() {
            // Returns the outer timer to PREPARE with the full duration so that it can be started
            // again.
            mCurStatus = STATUS.PREPARE
            this@PPSafeCountDownTimer.mMillisUntilFinished = mMillisInFuture
            mTickListener?.onFinish()
        }

        /**
         * Storing the reported remaining time together with the wall-clock time lets
         * getRealMillisUntilFinished() interpolate between ticks.
         */
        override fun onTick(millisUntilFinished: Long) {
            mTickListener?.onTick(millisUntilFinished)
            mMillisUntilFinished = millisUntilFinished
            mLastTickSystemMillis = System.currentTimeMillis()
        }

        internal fun getRealMillisUntilFinished(): Long {
            val pastTime = System.currentTimeMillis() - mLastTickSystemMillis
            return mMillisUntilFinished - pastTime
        }
    }

    private enum class STATUS {
        PREPARE, RUNNING
    }

    interface OnSafeTickListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }
}
