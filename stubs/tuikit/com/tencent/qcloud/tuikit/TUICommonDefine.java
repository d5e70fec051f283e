// Stand-in for Tencent TUIKit's TUICommonDefine (com.tencent.qcloud.tuikit), not the library.
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {
    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
