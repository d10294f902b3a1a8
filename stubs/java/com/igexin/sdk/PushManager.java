// Stand-in for Getui's PushManager (the Getui SDK is not served and a push service is not rebuilt): initialising succeeds, and registering hands the app's GTIntentService a generated client id.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
    }

    /** The service class is made here, as the SDK would start it, and told the client id on the main thread. */
    public void registerPushIntentService(Context context, final Class<? extends GTIntentService> serviceClass) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                serviceClass.getDeclaredConstructor().newInstance().onReceiveClientId(appContext, clientId);
            } catch (ReflectiveOperationException e) {
                Log.e("PushManager", "can't make " + serviceClass, e);
            }
        });
    }
}
