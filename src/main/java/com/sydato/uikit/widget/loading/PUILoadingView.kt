/*
 * Draws a 270-degree arc whose start angle follows a looping animator that runs from 0 to 360
 * degrees each second. Every tick stores the angle and redraws, and detaching from the window
 * stops the animator.
 */
package com.sydato.uikit.widget.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Spinning arc; start() turns it, stop() halts it.
 */
class PUILoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mDensity = resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * mDensity
        strokeCap = Paint.Cap.ROUND
        color = 0xFF999999.toInt()
    }
    private val mArcRect = RectF()
    private var mAngle = 0f
    private val mAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            mAngle = it.animatedValue as Float
            invalidate()
        }
    }

    fun start() {
        // The isStarted check prevents a restart, which would jump the angle back to 0.
        if (!mAnimator.isStarted) mAnimator.start()
    }

    fun stop() {
        mAnimator.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 32 dp square; resolveSize lets an exact or tighter parent spec override that.
        val size = (32 * mDensity).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val inset = mPaint.strokeWidth
        // The arc is inset by the stroke width on each side so the stroke isn't clipped; e.g. a 96
        // px view with a 6 px stroke gives an 84 px square centred in it.
        val side = minOf(width, height) - 2 * inset
        mArcRect.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        canvas.drawArc(mArcRect, mAngle, 270f, false, mPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
