/*
 * Makes an image view pulse by repeatedly shrinking it and growing it back to full size. Each
 * constructor adds the same random offset to both the pulse period and the smallest scale, so
 * several of these views on screen fall out of step. The pulse is posted to start after inflation
 * and is cancelled when the view leaves the window.
 */
package com.ellevan.android.module.accompany.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.random.Random

class DispatchImageView : AppCompatImageView {


    /**
     * Base pulse period in ms; each constructor raises it to between 3000 and 3900.
     */
    private var mAnimDuration = 3000L
    /**
     * Smallest scale in each pulse; each constructor raises it to between 0.75 and 0.84.
     */
    private var mMinScale = 0.75f
    private var mScaleAnim: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        // Random tenth from 0.0 to 0.9; for example, 0.3 gives a 3300 ms period and a smallest
        // scale of 0.78.
        val random = Random.nextInt(10) / 10f
        mAnimDuration += (1000 * random).toLong()
        mMinScale += random / 10f
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val random = Random.nextInt(10) / 10f
        mAnimDuration += (1000 * random).toLong()
        mMinScale += random / 10f
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val random = Random.nextInt(10) / 10f
        mAnimDuration += (1000 * random).toLong()
        mMinScale += random / 10f
    }

    /**
     * The pulse is started only here, so it depends on this callback being called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        post {
            startAnim()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelScaleAnim()
    }

    private fun startAnim() {
        // Scale goes from 1 down to mMinScale and back within one period, so the loop has no jump
        // at the repeat.
        mScaleAnim = ValueAnimator.ofFloat(1f, mMinScale, 1f).apply {
            addUpdateListener {
                val value = it.getAnimatedValue() as Float
                scaleX = value
                scaleY = value
            }
            // A value of -1 means the animator repeats forever until it is cancelled.
            repeatCount = -1
            duration = mAnimDuration
            start()
        }
    }

    private fun cancelScaleAnim() {
        mScaleAnim?.cancel()
    }
}
