// Stand-in for Tencent COS's COSXMLUploadTask (the COS SDK is not served; the object store is replaced by a local folder): copies a file into the store.
package com.tencent.cos.xml.transfer;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {
    COSXMLUploadTask(String bucket, String cosPath, File source, File stored) {
        super(bucket, cosPath, source, stored, stored);
    }
}
