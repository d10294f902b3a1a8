// Stands in for OkGo's request.DeleteRequest (com.lzy.net:okgo, not served): an HTTP DELETE sent through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
