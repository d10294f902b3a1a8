// Stand-in for Tencent COS's CosXmlRequest (the COS SDK is not served; the object store is the server replacement's, on loopback): the bucket and object of a transfer.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    @Override
    public String toString() {
        return bucket + "/" + cosPath;
    }
}
