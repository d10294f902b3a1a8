// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

/**
 * A vendor push token and the business id that the console gave that vendor.
 */
public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    public long getBussid() {
        return bussid;
    }

    public String getToken() {
        return token;
    }
}
