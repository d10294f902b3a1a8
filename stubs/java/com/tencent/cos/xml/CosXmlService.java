// Stand-in for Tencent COS's CosXmlService (the COS SDK is not served and the object store can't be had here): its buckets are folders under <app files dir>/cos.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.StaticCredentialProvider;

import java.io.File;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final StaticCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, StaticCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Where this stand-in keeps the object cosPath of bucket. */
    public File objectFile(String bucket, String cosPath) {
        return new File(new File(new File(context.getFilesDir(), "cos"), bucket), cosPath);
    }
}
