// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGADrawable); not the library.
// Carries the entity for SVGAImageView; it paints nothing (the stand-in has no frames to draw).
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity mVideoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
