/*
 * Shows a whole-second countdown inside a text view, formatted as clock digits or as hour, minute
 * and second text, and wrapped in a configurable outer pattern. Layout attributes are read once in
 * initAttrs. startCountDown then turns a millisecond amount into the shared seconds counter,
 * renders it and starts the timer. Each tick decrements that counter and re-renders through
 * onUpdate; a tick that finds the counter already at zero notifies the OnTickListener and cancels
 * the timer. The timer is also cancelled by cancel, by a new startCountDown and when the view
 * leaves the window.
 */
package com.ellevan.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ellevan.android.R
import com.sydato.uikit.utils.PPSafeCountDownTimer

class CountDownTextView : AppCompatTextView {

    companion object {
        /**
         * Patterns for minutes:seconds, hours/minutes/seconds with unit labels, and
         * hours:minutes:seconds; each %s receives a two-digit field from formatDoubleDigit.
         */
        private const val COUNT_DOWN_FORMAT_STYE01: String = "%s:%s"
        private const val COUNT_DOWN_FORMAT_STYE02: String = "%s小时%s分钟%s秒"
        private const val COUNT_DOWN_FORMAT_STYE03: String = "%s:%s:%s"
        /**
         * onUpdate compares mFormatType against these two values; any other attribute value makes
         * it show the raw second count.
         */
        private const val TYPE_FORMAT_STYLE01: Int = 0x01
        private const val TYPE_FORMAT_STYLE02: Int = 0x02
    }

    private var mOnTickListener: OnTickListener? = null
    /**
     * Remaining whole seconds, written by startCountDown, decremented by the tick handler and read
     * by onUpdate.
     */
    private var seconds: Int = 0
    private var mFormatType: Int = TYPE_FORMAT_STYLE01
    /**
     * When true, the fixed patterns keep their leading fields (65 seconds shows 01:05, 5 shows
     * 00:05); when false, leading zero fields are dropped (5 shows 05).
     */
    private var mIsFixedPosition: Boolean = true
    /**
     * Outer pattern that receives the formatted time; initAttrs ensures it contains %s.
     */
    private var mTextFormat: String = "%s"

    /**
     * Assigned in every constructor after initAttrs; its only listener is the anonymous tick
     * handler built there.
     */
    private val mCountDownTimer: PPSafeCountDownTimer

    constructor(context: Context) : super(context) {
        initAttrs(context, null, 0)
        mCountDownTimer = PPSafeCountDownTimer.Builder(1000)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    // Completion is detected here, not in the timer's onFinish: the tick that
                    // finds seconds already at 0 reports onFinish and stops the timer. Starting
                    // from 2, the first tick renders 00:01, the second renders "0" and the third
                    // fires the listener.
                    override fun onTick(millisUntilFinished: Long) {
                        if (seconds <= 0) {
                            mOnTickListener?.onFinish()
                            onCancel()
                            return
                        }
                        seconds--
                        onUpdate()
                    }

                    // Left empty; the view's completion signal comes from onTick instead.
                    override fun onFinish() {
                    }
                })
                .build()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs, 0)
        mCountDownTimer = PPSafeCountDownTimer.Builder(1000)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        if (seconds <= 0) {
                            mOnTickListener?.onFinish()
                            onCancel()
                            return
                        }
                        seconds--
                        onUpdate()
                    }

                    override fun onFinish() {
                    }
                })
                .build()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr)
        mCountDownTimer = PPSafeCountDownTimer.Builder(1000)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        if (seconds <= 0) {
                            mOnTickListener?.onFinish()
                            onCancel()
                            return
                        }
                        seconds--
                        onUpdate()
                    }

                    override fun onFinish() {
                    }
                })
                .build()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Missing attributes fall back to style 1, fixed positions and a bare %s pattern.
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView, defStyleAttr, 0)
        mFormatType = typeArray.getLayoutDimension(1, TYPE_FORMAT_STYLE01)
        mIsFixedPosition = typeArray.getBoolean(0, true)
        mTextFormat = typeArray.getString(2) ?: "%s"
        // A pattern without %s is replaced, so String.format in onUpdate always has a slot for the
        // time text.
        if (!mTextFormat.contains("%s")) {
            mTextFormat = "%s"
        }
        // Recycling releases the TypedArray; nothing is read from it afterwards.
        typeArray.recycle()
    }

    /**
     * timestamp is a duration in milliseconds, and integer division drops the remainder, so 90500
     * gives 90 seconds. A value of 1000 or less only cancels any running countdown and leaves the
     * text unchanged.
     */
    fun startCountDown(timestamp: Long) {
        mCountDownTimer.cancel()
        if (timestamp > 1000) {
            seconds = (timestamp / 1000).toInt()
            // Rendering before starting shows the full value at once instead of waiting for the
            // first tick.
            onUpdate()
            onStart()
        }
    }

    fun setOnTickListener(l: OnTickListener) {
        mOnTickListener = l
    }

    @SuppressLint("SetTextI18n")
    private fun onUpdate() {
        // Zero is shown as a bare "0", bypassing both the style and mTextFormat.
        if (seconds <= 0) {
            text = "0"
            return
        }
        // Splits the counter. For example, 3725 gives 5 seconds, 62 % 60 = 2 minutes and 1 hour,
        // rendered as 05, 02 and 01. Hours are not wrapped, so 100 hours stays 100.
        val secondsBit: Int = seconds % 60
        val secondsOfText: String = formatDoubleDigit(secondsBit)
        val minuteBit: Int = seconds / 60 % 60
        val minuteOfText: String = formatDoubleDigit(minuteBit)
        val hourBit: Int = seconds / 60 / 60
        val hourOfText: String = formatDoubleDigit(hourBit)

        val stringText: String
        when (mFormatType) {
            TYPE_FORMAT_STYLE01 -> {
                // Fixed mode: 3725 renders 01:02:05, while 65 renders 01:05 because the hour field
                // is added only when it is nonzero.
                if (mIsFixedPosition) {
                    stringText = if (hourBit > 0) {
                        String.format(COUNT_DOWN_FORMAT_STYE03, hourOfText, minuteOfText, secondsOfText)
                    } else {
                        String.format(COUNT_DOWN_FORMAT_STYE01, minuteOfText, secondsOfText)
                    }
                } else {
                    // Compact mode drops leading zero fields: 3725 gives 01:02:05, 65 gives 01:05
                    // and 5 gives just 05.
                    val stringBuffer = StringBuilder()
                    if (hourBit > 0) {
                        stringBuffer.append("$hourOfText:")
                        stringBuffer.append("$minuteOfText:")
                    } else if (minuteBit > 0) {
                        stringBuffer.append("$minuteOfText:")
                    }
                    stringBuffer.append(secondsOfText)
                    stringText = stringBuffer.toString()
                }
            }
            TYPE_FORMAT_STYLE02 -> {
                if (mIsFixedPosition) {
                    // Fixed mode always includes hours, so 65 becomes 00小时01分钟05秒.
                    stringText = String.format(COUNT_DOWN_FORMAT_STYE02, hourOfText, minuteOfText, secondsOfText)
                } else {
                    val stringBuffer = StringBuilder()
                    // The hour segment appears only when at least one full hour remains.
                    if (hourBit > 0) {
                        stringBuffer.append("${hourOfText}小时")
                    }
                    if (minuteBit >= 0 || hourBit > 0) {
                        stringBuffer.append("${minuteOfText}分钟")
                    }
                    if (secondsBit >= 0 || minuteBit >= 0 || hourBit > 0) {
                        stringBuffer.append("${secondsOfText}秒")
                    }
                    stringText = stringBuffer.toString()
                }
            }
            else -> {
                // Unknown style values show the plain number of seconds, for example 3725.
                stringText = seconds.toString()
            }
        }
        // With a pattern such as "Left %s" and 65 seconds in style 1 fixed mode, the view shows
        // "Left 01:05".
        text = String.format(mTextFormat, stringText)
    }

    /**
     * Pads 0 to 9 to two digits; larger values are returned unchanged.
     */
    private fun formatDoubleDigit(number: Int): String {
        return if (number < 10) "0" + number else number.toString()
    }

    fun cancel() {
        onCancel()
    }

    private fun onCancel() {
        mCountDownTimer.cancel()
    }

    private fun onStart() {
        mCountDownTimer.start()
    }

    /**
     * Stops ticks once the view is detached; reattaching does not resume, so a new startCountDown
     * is needed.
     */
    override fun onDetachedFromWindow() {
        onCancel()
        super.onDetachedFromWindow()
    }

    /**
     * onFinish fires on the tick after the counter reaches zero, just before the timer is
     * cancelled.
     */
    interface OnTickListener {
        fun onFinish()
    }
}
