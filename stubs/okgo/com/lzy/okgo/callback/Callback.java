/*
 * Stand-in for OkGo 3.x's Callback (com.lzy.okgo.callback.Callback). NOT the library.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the raw answer into the body type (on OkHttp's thread). */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
