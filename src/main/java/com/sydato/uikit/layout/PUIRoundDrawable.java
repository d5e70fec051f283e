package com.sydato.uikit.layout;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Background of the PUI round views: fill colour (or a left-to-right gradient), border and corner radius.
 * A negative radius rounds by half the shorter side; a hidden radius side (1 top, 2 right, 3 bottom, 4 left)
 * keeps that side's corners square.
 */
public class PUIRoundDrawable extends GradientDrawable {

    private float mRadius;
    private int mHideRadiusSide;
    private int mBorderWidth = Math.round(Resources.getSystem().getDisplayMetrics().density);
    private int mBorderColor;
    private int mPrimaryColor;
    private Integer mSecondaryColor;

    /** Makes the view's background a round drawable that starts with the view's plain background colour. */
    public static PUIRoundDrawable attach(View view, float radius) {
        PUIRoundDrawable drawable = new PUIRoundDrawable();
        drawable.mRadius = radius;
        drawable.setOrientation(Orientation.LEFT_RIGHT);
        if (view.getBackground() instanceof ColorDrawable) {
            drawable.setPrimaryColor(((ColorDrawable) view.getBackground()).getColor());
        }
        view.setBackground(drawable);
        return drawable;
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
        if (mSecondaryColor == null) setColor(color);
        else setColors(new int[]{color, mSecondaryColor});
    }

    public void setSecondaryColor(int color) {
        mSecondaryColor = color;
        setColors(new int[]{mPrimaryColor, color});
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        setStroke(mBorderWidth, color);
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        setStroke(width, mBorderColor);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        applyRadius();
    }

    public void setHideRadiusSide(int side) {
        mHideRadiusSide = side;
        applyRadius();
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        applyRadius();
    }

    private void applyRadius() {
        Rect b = getBounds();
        float r = mRadius < 0 ? Math.min(b.width(), b.height()) / 2f : mRadius;
        int s = mHideRadiusSide;
        float tl = s == 1 || s == 4 ? 0 : r, tr = s == 1 || s == 2 ? 0 : r;
        float br = s == 3 || s == 2 ? 0 : r, bl = s == 3 || s == 4 ? 0 : r;
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }
}
