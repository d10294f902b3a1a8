// Stand-in for OPPO push's PushManager (the OPPO push SDK is not served and needs the OPPO ROM's service): registering succeeds and hands the callback a generated registration id.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.mcssdk.c.c;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final String regId = UUID.randomUUID().toString().replace("-", "");
    private c callback;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, c callback) {
        this.callback = callback;
        getRegister();
    }

    /** Tells the registered callback the registration id again, on the main thread. */
    public void getRegister() {
        final c target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onRegister(0, regId));
        }
    }
}
