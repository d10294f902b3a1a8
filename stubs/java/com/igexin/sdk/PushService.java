// Stand-in for Getui's PushService (the Getui SDK is not served and a push service is not rebuilt): a service that does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
