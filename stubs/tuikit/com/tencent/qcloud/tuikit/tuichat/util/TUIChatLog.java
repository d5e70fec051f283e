// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.util.Log;

public class TUIChatLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
