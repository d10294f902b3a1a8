// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

public class TIMImage {
    private final TIMImageType type;
    private final String url;

    TIMImage(TIMImageType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
