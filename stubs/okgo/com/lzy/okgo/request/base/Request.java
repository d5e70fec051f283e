/*
 * Stand-in for OkGo 3.x's request base (com.lzy.okgo.request.base.Request). NOT the library:
 * collects url, parameters, headers and tag, then runs the call through OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public abstract class Request<T> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;
    protected OkHttpClient client;

    protected Request(String url) {
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The client this call runs on (e.g. with its own timeouts); OkGo's client when none is given. */
    public Request<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public Request<T> params(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    public Request<T> headers(Map<String, String> map) {
        if (map != null) headers.putAll(map);
        return this;
    }

    /** url with the given parameters added to its query */
    protected HttpUrl urlWith(Map<String, String> query) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build();
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * Runs the call on OkHttp's threads; the callback hears onSuccess for a 2xx answer and onError
     * for any other status or a transport failure, on the main thread.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = buildRequest().newBuilder().tag(tag);
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(-1, null));
            return;
        }
        (client != null ? client : OkGo.getInstance().getOkHttpClient()).newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(-1, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try (okhttp3.Response r = raw) {
                    T body = callback.convertResponse(r);
                    response = r.isSuccessful() ? Response.success(r.code(), body) : Response.error(r.code(), body);
                } catch (Throwable t) {
                    response = Response.error(raw.code(), null);
                }
                deliver(callback, response);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
