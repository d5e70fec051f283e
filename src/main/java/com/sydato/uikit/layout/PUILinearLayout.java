/*
 * Sends background colour, border colour, radius and hidden radius side to one PUIRoundDrawable.
 * That drawable replaces the view's background the first time any of these setters needs it.
 */
package com.sydato.uikit.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background colour keeps its border and corner radius.
 */
public class PUILinearLayout extends LinearLayout {

    private PUIRoundDrawable mRoundBg;

    public PUILinearLayout(Context context) {
        super(context);
    }

    public PUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaching keeps an existing plain background colour as the fill and starts with radius 0.
     */
    private PUIRoundDrawable roundBg() {
        if (mRoundBg == null) mRoundBg = PUIRoundDrawable.attach(this, 0);
        return mRoundBg;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides the framework setter, so the colour becomes the round drawable's fill instead
        // of replacing the background.
        roundBg().setPrimaryColor(color);
    }

    public int getBorderColor() {
        // Reports 0 until a round background exists, without creating one.
        return mRoundBg == null ? 0 : mRoundBg.getBorderColor();
    }

    public void setBorderColor(int color) {
        roundBg().setBorderColor(color);
    }

    public void setRadius(int radius) {
        roundBg().setRadius(radius);
    }

    public void setHideRadiusSide(@HideRadiusSide int side) {
        roundBg().setHideRadiusSide(side);
    }
}
