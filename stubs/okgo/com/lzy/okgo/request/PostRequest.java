/*
 * Stand-in for OkGo 3.x's PostRequest (com.lzy.okgo.request.PostRequest). NOT the library:
 * parameters go in a form body, or, with upJson, the JSON is the body and the parameters go
 * into the url's query.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        RequestBody body;
        Map<String, String> query = Collections.emptyMap();
        if (json != null) {
            body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
            query = params;
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(urlWith(query)).post(body).build();
    }
}
