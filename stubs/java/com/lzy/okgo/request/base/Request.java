// Stands in for OkGo's request.base.Request (com.lzy.net:okgo, not served): tag, headers, params and execute, sent through OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    private static Handler mainHandler;

    protected final String url;
    protected final String method;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A header set twice keeps the last value. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The body, or null for a request that has none. */
    protected abstract okhttp3.RequestBody body();

    protected HttpUrl httpUrl() {
        return HttpUrl.get(url);
    }

    /**
     * Sends the request on OkHttp's threads. A reply with code 404 or 5xx, or a failed call, goes to
     * onError; any other reply goes to onSuccess with the body text. Both arrive on the main thread.
     */
    public void execute(Callback<T> callback) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(httpUrl())
                .headers(headers.build())
                .method(method, body())
                .tag(tag)
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    int code = raw.code();
                    if (code == 404 || code >= 500) {
                        deliver(callback, Response.<T>error(new IOException("HTTP " + code)), false);
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(callback, Response.success(body), true);
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(Callback<T> callback, Response<T> response, boolean success) {
        synchronized (Request.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> {
            if (success) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
