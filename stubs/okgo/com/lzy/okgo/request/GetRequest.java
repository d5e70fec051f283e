/*
 * Stand-in for OkGo 3.x's GetRequest (com.lzy.okgo.request.GetRequest). NOT the library:
 * parameters go into the url's query.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return new okhttp3.Request.Builder().url(urlWith(params)).get().build();
    }
}
