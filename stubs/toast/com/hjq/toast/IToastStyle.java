// Stand-in for hjq ToastUtils (com.hjq.toast.IToastStyle); not the library.
package com.hjq.toast;

public interface IToastStyle {
    /** Where the toast sits on screen (android.view.Gravity). */
    int getGravity();

    int getYOffset();
}
