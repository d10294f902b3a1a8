// Stands in for OkGo's request.PostRequest (com.lzy.net:okgo, not served): an HTTP POST sent through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super("POST", url);
    }
}
