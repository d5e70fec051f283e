// Stand-in for hjq ToastUtils (com.hjq.toast.ToastUtils); not the library.
// One android.widget.Toast made at init and reused; show() may be called from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle style) {
        sToast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
        // Only the style's gravity and y offset are used; the library's style also sets the
        // toast's background and text look.
        sToast.setGravity(style.getGravity(), 0, style.getYOffset());
    }

    public static Toast getToast() {
        if (sToast == null) throw new IllegalStateException("ToastUtils.init has not been called");
        return sToast;
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) return;
        Toast toast = getToast();
        Runnable r = () -> {
            toast.setText(text);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
