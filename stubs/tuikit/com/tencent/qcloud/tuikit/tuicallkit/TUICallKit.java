// Stand-in for Tencent TUICallKit, not the library: a call is a device, so nothing is started; the callback answers.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

public class TUICallKit {
    private static TUICallKit sInstance;

    private TUICallKit() {}

    public static TUICallKit createInstance(Context context) {
        if (sInstance == null) sInstance = new TUICallKit();
        return sInstance;
    }

    /**
     * Answers as the invitation would: 6014 when nobody is logged in, 20007 when the callee has
     * blacklisted the caller, else success (no audio or video is started).
     */
    public void call(String userId, TUICallDefine.MediaType mediaType, TUICommonDefine.Callback callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) callback.onError(6014, "not logged in");
        else if (userId == null || userId.isEmpty()) callback.onError(6017, "invalid user id");
        else if (IMCloud.isInBlackList(userId, self)) callback.onError(20007, "the callee has blacklisted you");
        else callback.onSuccess();
    }
}
