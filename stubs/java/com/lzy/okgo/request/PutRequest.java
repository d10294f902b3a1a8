// Stands in for OkGo's request.PutRequest (com.lzy.net:okgo, not served): an HTTP PUT sent through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super("PUT", url);
    }
}
