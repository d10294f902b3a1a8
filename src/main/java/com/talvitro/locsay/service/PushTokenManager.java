package com.talvitro.locsay.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * Keeps the token that the phone maker's push service gave, and hands it to IM so that messages
 * arriving while the app is closed are pushed through that service.
 */
public class PushTokenManager {

    /** Business id of the vendor push channel, as set up in the IM console. */
    private static final long PUSH_BUSINESS_ID = 0;

    private static final PushTokenManager instance = new PushTokenManager();

    private String thirdPushToken;

    public static PushTokenManager getInstance() {
        return instance;
    }

    public void setThirdPushToken(String token) {
        this.thirdPushToken = token;
    }

    /**
     * Does nothing until a token is known; IM refuses it while nobody is logged in.
     */
    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(thirdPushToken)) {
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(PUSH_BUSINESS_ID, thirdPushToken), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d("setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.d("setOfflinePushToken success");
            }
        });
    }
}
