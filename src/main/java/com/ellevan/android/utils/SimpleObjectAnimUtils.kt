/*
 * Slides or fades a view in or out with ObjectAnimator, then leaves it VISIBLE or GONE according
 * to the chosen Scane. Each animator adds itself to mAnimCacheList when it starts and removes
 * itself when it ends or is cancelled. cancel() relies on that list to stop every animator still
 * running. Slide distances are the screen width or height times offsetRatio, worked out once on
 * first use and reused for every later slide.
 */
package com.ellevan.android.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.blankj.utilcode.util.ScreenUtils

class SimpleObjectAnimUtils(
    private var offsetRatio: Double = 1.0
) {
    /**
     * Cached after the first read; with offsetRatio 0.5 on a 1080-pixel-wide screen this is 540f
     * for every later horizontal slide.
     */
    private val widthOffset by lazy {
        (ScreenUtils.getScreenWidth().toFloat() * offsetRatio).toFloat()
    }

    private val heightOffset by lazy {
        (ScreenUtils.getScreenHeight().toFloat() * offsetRatio).toFloat()
    }

    /**
     * Animators started and not yet ended or cancelled; cancel() walks this list.
     */
    internal val mAnimCacheList = arrayListOf<ObjectAnimator>()

    /**
     * 将0表示到目标位置做以下四个方向的位移动画操作
     */
    enum class Direction {
        TopToBottom, LeftToRight, RightToLeft, BottomToTop
    }

    enum class Scane {
        VISIBLE, GONE
    }

    fun translationY(
        targetView: View?,
        scane: Scane,
        direction: Direction,
        duration: Long = 500
    ) {
        if (targetView == null) {
            return
        }

        val aniName: String
        val f1: Float
        val f2: Float
        // Picks the property and the off-screen start point, while the resting point is 0f in
        // every direction; e.g. RightToLeft on a 1080-wide screen with ratio 1.0 shows the view by
        // moving it from 1080f to 0f.
        when (direction) {
            Direction.LeftToRight -> {
                aniName = "translationX"
                f1 = -widthOffset
                f2 = 0f
            }
            Direction.TopToBottom -> {
                aniName = "translationY"
                f1 = -heightOffset
                f2 = 0f
            }
            Direction.RightToLeft -> {
                aniName = "translationX"
                f1 = widthOffset
                f2 = 0f
            }
            Direction.BottomToTop -> {
                aniName = "translationY"
                f1 = heightOffset
                f2 = 0f
            }
        }

        // Hiding plays the same values backwards, so the view leaves by the side it would have
        // come in from.
        val animator = if (scane == Scane.VISIBLE) {
            ObjectAnimator.ofFloat(targetView, aniName, f1, f2)
        } else {
            ObjectAnimator.ofFloat(targetView, aniName, f2, f1)
        }

        // Kept out of sight until onAnimationStart sets it VISIBLE, so it is not shown at its
        // resting place before the slide begins.
        targetView.visibility = View.INVISIBLE

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // End and cancel both set the final visibility, so a hide that is cancelled partway
            // still leaves the view GONE.
            override fun onAnimationEnd(animation: Animator) {
                mAnimCacheList.remove(animator)
                targetView.visibility = if (scane == Scane.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimCacheList.remove(animator)
                targetView.visibility = if (scane == Scane.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onAnimationStart(animation: Animator) {
                targetView.visibility = View.VISIBLE
                mAnimCacheList.add(animator)
            }

        })
        animator.duration = duration

        animator.start()
    }

    fun alpha(
        targetView: View?,
        scane: Scane,
        duration: Long = 500
    ) {
        if (targetView == null) {
            return
        }

        // The fade always spans the full range from 0f to 1f, whatever alpha the view has now.
        val alphaSt = 0f
        val alphaEd = 1f

        val animator = if (scane == Scane.VISIBLE) {
            ObjectAnimator.ofFloat(targetView, "alpha", alphaSt, alphaEd)
        } else {
            ObjectAnimator.ofFloat(targetView, "alpha", alphaEd, alphaSt)
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                mAnimCacheList.remove(animator)
                targetView.visibility = if (scane == Scane.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimCacheList.remove(animator)
                targetView.visibility = if (scane == Scane.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onAnimationStart(animation: Animator) {
                targetView.visibility = View.VISIBLE
                mAnimCacheList.add(animator)
            }

        })
        animator.duration = duration

        animator.start()
    }

    /**
     * Each cancelled animator's listener removes it from the list and sets its view's final
     * visibility.
     */
    fun cancel() {
        // cancelling removes the animator from the cache, so iterate over a copy
        mAnimCacheList.toList().forEach {
            it.cancel()
        }
    }
}
