// Stand-in for Tencent TUICallEngine's TUICallDefine, not the library.
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {
    public enum MediaType { Unknown, Audio, Video }
}
