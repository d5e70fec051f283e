/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), which is not served. This is NOT the library: a small
 * replacement with the members the app calls, handing the HTTP work on to OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private Handler mDelivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Callbacks are delivered on the main thread. */
    public Handler getDelivery() {
        synchronized (this) {
            if (mDelivery == null) mDelivery = new Handler(Looper.getMainLooper());
            return mDelivery;
        }
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels the queued and running calls made with this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
