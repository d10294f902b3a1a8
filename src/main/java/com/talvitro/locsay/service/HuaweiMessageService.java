/*
 * Receives Huawei HMS push callbacks. A non-empty new token is stored in PushTokenManager and then
 * handed to TIM; received messages are only logged, the data payload and the notification body
 * separately.
 */
package com.talvitro.locsay.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaweiMessageService extends HmsMessageService {
    private static final String TAG = "HuaweiMessageService";

    @Override
    public void onNewToken(String token) {
        LogUtils.d(TAG, "Refreshed token: " + token);
        // A null or empty token is dropped, so the token already stored in PushTokenManager stays
        // in place.
        if (!TextUtils.isEmpty(token)) {
            PushTokenManager.getInstance().setThirdPushToken(token);
            PushTokenManager.getInstance().setPushTokenToTIM();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtils.i(TAG, "onMessageReceived is called");

        // getData() is a string here; only a non-empty payload is logged and marks a job start.
        if (message.getData().length() > 0) {
            LogUtils.d(TAG, "Message data payload: " + message.getData());
            logNewJobStart();
        }
        if (message.getNotification() != null) {
            LogUtils.d(TAG,"Message Notification Body: " + message.getNotification().getBody());
        }
    }

    private void logNewJobStart(){
        LogUtils.d(TAG, "Start new job processing.");
    }

    private void logProcessing(){
        LogUtils.d(TAG, "Processing now.");
    }
}
