// Stands in for OkGo's request.base.NoBodyRequest (com.lzy.net:okgo, not served): the params go into the query string.
package com.lzy.okgo.request.base;

import java.util.Map;

import okhttp3.HttpUrl;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    protected NoBodyRequest(String method, String url) {
        super(method, url);
    }

    @Override
    protected HttpUrl httpUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    @Override
    protected okhttp3.RequestBody body() {
        return null;
    }
}
