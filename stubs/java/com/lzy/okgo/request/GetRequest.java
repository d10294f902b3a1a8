// Stands in for OkGo's request.GetRequest (com.lzy.net:okgo, not served): an HTTP GET sent through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.NoBodyRequest;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super("GET", url);
    }
}
