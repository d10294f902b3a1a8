// Stand-in for Tencent COS's CosXmlResult (the COS SDK is not served; the object store is replaced by a local folder): accessUrl is the file:// address of the stored copy.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    @Override
    public String toString() {
        return "accessUrl: " + accessUrl;
    }
}
