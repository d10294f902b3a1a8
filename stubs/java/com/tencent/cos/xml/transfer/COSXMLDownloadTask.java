// Stand-in for Tencent COS's COSXMLDownloadTask (the COS SDK is not served; the object store is replaced by a local folder): copies a stored object into a folder.
package com.tencent.cos.xml.transfer;

import java.io.File;

public class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(String bucket, String cosPath, File stored, File target) {
        super(bucket, cosPath, stored, target, stored);
    }
}
