// Stand-in for Huawei HMS's HmsInstanceId (HMS push is not served and needs HMS Core on the device): getToken answers a token generated once per run.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private static String token;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        synchronized (HmsInstanceId.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }
}
