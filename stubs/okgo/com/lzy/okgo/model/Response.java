/*
 * Stand-in for OkGo 3.x's Response (com.lzy.okgo.model.Response). NOT the library: status code
 * (-1 when no answer came) and body.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;
    private final boolean successful;

    private Response(int code, T body, boolean successful) {
        this.code = code;
        this.body = body;
        this.successful = successful;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(code, body, true);
    }

    public static <T> Response<T> error(int code, T body) {
        return new Response<>(code, body, false);
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
