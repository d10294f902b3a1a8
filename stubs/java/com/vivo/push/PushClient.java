// Stand-in for vivo push's PushClient (the vivo push SDK is not served and needs the vivo ROM's service): turning push on answers 0 and hands the app's receiver a generated registration id.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private final Context context;
    private final String regId = UUID.randomUUID().toString().replace("-", "");

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize() {
    }

    /** 0 is success; the id then reaches the app's OpenClientPushMessageReceiver as the ROM's service sends it. */
    public void turnOnPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStateChanged(0);
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                    .setPackage(context.getPackageName())
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
        });
    }
}
