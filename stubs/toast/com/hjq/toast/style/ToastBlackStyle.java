// Stand-in for hjq ToastUtils (com.hjq.toast.style.ToastBlackStyle); not the library.
package com.hjq.toast.style;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

public class ToastBlackStyle implements IToastStyle {
    private final int mYOffset;

    public ToastBlackStyle(Context context) {
        mYOffset = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return mYOffset;
    }
}
