// Stand-in for Tencent COS's CosXmlResult (the COS SDK is not served; the object store is the server replacement's, on loopback): accessUrl is the http address of the stored object.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    @Override
    public String toString() {
        return "accessUrl: " + accessUrl;
    }
}
