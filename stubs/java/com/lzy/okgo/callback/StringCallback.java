// Stands in for OkGo's callback.StringCallback (com.lzy.net:okgo, not served): the reply body as text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onError(Response<String> response) {
        Throwable e = response.getException();
        if (e != null) e.printStackTrace();
    }
}
