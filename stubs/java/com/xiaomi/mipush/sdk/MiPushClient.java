// Stand-in for Xiaomi's MiPushClient (the Xiaomi push SDK is not served and needs the MIUI service): registering succeeds without a device service; the app reads no id back from it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
