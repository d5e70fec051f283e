/*
 * Sets up process-wide services when the process starts and makes every request made through
 * IKRequestConfig carry the current user's uid and token. onCreate runs first and sets the
 * instance that getInstance returns. onProvacyAgress runs later: it registers the WeChat app,
 * initialises living detection and the custom IM messages, and logs a cached user in to IM. The
 * interceptor reads the user at request time, so a login or logout affects the next request
 * without being registered again.
 */
package com.ellevan.android;

import android.app.Application;

import com.ellevan.android.constants.Constants;
import com.ellevan.android.manager.IKIMManager;
import com.ellevan.android.manager.IKUserManager;
import com.ellevan.android.net.bean.user.UserBean;
import com.ellevan.android.utils.AppManager;
import com.ellevan.base.utils.IKCache;
import com.ellevan.base.utils.IKLog;
import com.ellevan.base.utils.IKToast;
import com.ellevan.libnet.constant.IKRequestConfig;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valmeza.livingdetection.EsLivingDetectionManager;

import java.util.HashMap;

/**
 * 应用入口: 初始化缓存、网络、Toast和Activity栈; 用户同意隐私协议后再初始化第三方SDK
 */
public class EllevanApplication extends Application {

    /**
     * Set in onCreate and null before the Application is created, so getInstance must not be
     * called earlier.
     */
    public static EllevanApplication instance;

    public static EllevanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IKCache.INSTANCE.initialize(this);
        IKToast.Companion.init(this);
        OkGo.getInstance().init(this);
        AppManager.Companion.get().init(this);
        IKRequestConfig config = IKRequestConfig.getInstance();
        config.switchDebugApiType(false);
        // every request carries the logged-in user's uid and token
        config.setRequestInterceptor(() -> {
            HashMap<String, Object> params = new HashMap<>();
            UserBean user = IKUserManager.Companion.getInstant().getUser();
            // With no logged-in user the map stays empty, so no uid or token is sent. A user with
            // a null id or token sends an empty string under that key instead of leaving the key
            // out.
            if (user != null) {
                params.put("uid", user.getId() == null ? "" : user.getId());
                params.put("token", user.getToken() == null ? "" : user.getToken());
            }
            return params;
        });
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // non-null string.
        config.setOnNetErrorListener(exception -> IKLog.e("net", String.valueOf(exception.getMessage())));
    }

    /**
     * 用户同意隐私协议后调用 (每次启动, 协议已同意时也会调用)
     */
    public void onProvacyAgress() {
        WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID).registerApp(Constants.WECHAT_APP_ID);
        EsLivingDetectionManager.Init();
        IKIMManager.Companion.getInstance().registerCustomMessages();
        // a user cached from an earlier run logs in to IM again
        UserBean user = IKUserManager.Companion.getInstant().getUser();
        // Without a cached user no IM login happens here; the id and user sign are passed without
        // a null check.
        if (user != null) {
            IKIMManager.Companion.getInstance().doLoginIm(user.getId(), user.getUserSign());
        }
    }
}
