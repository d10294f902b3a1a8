package com.talvitro.locsay.im.base;

/**
 * Result of an IM login or logout; module names the part that failed.
 */
public interface IMLoginCallback {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
