package com.sydato.uikit.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydato.uikit.layout.PUIRoundDrawable;

/**
 * TextView on a round background: fully rounded ends unless a radius is set, a fill colour (a gradient once a
 * secondary colour is set) and a border.
 */
public class PUIRoundTextView extends AppCompatTextView {

    private PUIRoundDrawable mRoundBg;

    public PUIRoundTextView(Context context) {
        this(context, null);
    }

    public PUIRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PUIRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() instanceof ColorDrawable) roundBg();
    }

    private PUIRoundDrawable roundBg() {
        if (mRoundBg == null) mRoundBg = PUIRoundDrawable.attach(this, -1);
        return mRoundBg;
    }

    public void setPrimaryColor(int color) {
        roundBg().setPrimaryColor(color);
    }

    public void setSecondaryColor(int color) {
        roundBg().setSecondaryColor(color);
    }

    public void setBorderColor(int color) {
        roundBg().setBorderColor(color);
    }

    public void setBorderWidth(int width) {
        roundBg().setBorderWidth(width);
    }

    public void setRadius(int radius) {
        roundBg().setRadius(radius);
    }
}
