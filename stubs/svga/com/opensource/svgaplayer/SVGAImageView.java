// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView); not the library.
// startAnimation plays the SVGADrawable's timeline with a ValueAnimator, reporting steps, repeats
// and the finish to the callback; loops <= 0 repeats forever.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int mLoops;
    private SVGACallback mCallback;
    private boolean mClearsAfterDetached = true;
    private ValueAnimator mAnimator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean getClearsAfterDetached() {
        return mClearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        mClearsAfterDetached = clearsAfterDetached;
    }

    /** Plays the SVGADrawable set on this view from its first frame; without one it does nothing. */
    public void startAnimation() {
        stop();
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        SVGAVideoEntity entity = ((SVGADrawable) d).getVideoItem();
        int frames = Math.max(1, entity.getFrames());
        ValueAnimator a = ValueAnimator.ofInt(0, frames - 1);
        // With this stub's SVGAVideoEntity, fixed at 20 frames and 20 fps, every loop lasts 1000
        // ms whatever the file holds, where the library times the decoded animation.
        a.setDuration(frames * 1000L / Math.max(1, entity.getFPS()));
        a.setInterpolator(new LinearInterpolator());
        a.setRepeatCount(mLoops <= 0 ? ValueAnimator.INFINITE : mLoops - 1);
        a.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            if (mCallback != null) mCallback.onStep(frame, (frame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mCallback != null) mCallback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animation) return;   // stopped, not finished
                mAnimator = null;
                if (mCallback != null) mCallback.onFinished();
            }
        });
        mAnimator = a;
        a.start();
    }

    private void stop() {
        ValueAnimator a = mAnimator;
        mAnimator = null;
        if (a != null) a.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        if (mClearsAfterDetached) setImageDrawable(null);
    }
}
