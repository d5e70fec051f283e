// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat;

public class TUIChatConstants {
    /** Version written into custom message payloads. */
    public static int version = 1;
}
