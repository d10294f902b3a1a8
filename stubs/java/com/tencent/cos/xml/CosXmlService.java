// Stand-in for Tencent COS's CosXmlService (the COS SDK is not served and the object store can't be had here): its buckets are kept by the server replacement's object store, whose address is the system property "locsay.cos".
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.StaticCredentialProvider;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final StaticCredentialProvider credentialProvider;
    /** The store's base URL; by default that of the server replacement started on its own. */
    private final String address = System.getProperty("locsay.cos", "http://127.0.0.1:8090/cos");

    public CosXmlService(Context context, CosXmlServiceConfig config, StaticCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The access URL of the object cosPath of bucket, where it is uploaded to and downloaded from. */
    public String objectUrl(String bucket, String cosPath) {
        return address + "/" + bucket + "/" + cosPath;
    }
}
