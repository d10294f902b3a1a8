/*
 * Vivo push receiver that stores each reported registration id in PushTokenManager and then sends
 * it to TIM. Taps on notifications are accepted and ignored.
 */
package com.talvitro.locsay.service;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoMsgReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoMsgReceiver";

    @Override
    public void onNotificationMessageClicked(Context context,
                                             UPSNotificationMessage msg) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.d(TAG, "regId: " + regId);
        // No empty check, so whatever regId arrives replaces the stored token.
        PushTokenManager.getInstance().setThirdPushToken(regId);
        PushTokenManager.getInstance().setPushTokenToTIM();
    }
}
