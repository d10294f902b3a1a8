// Stand-in for Tencent COS's TransferManager (the COS SDK is not served and the object store can't be had here): uploads to and downloads from the store of its CosXmlService.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /** A null uploadId starts a new upload; the stand-in has no parts to resume. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, srcPath == null ? null : new File(srcPath), service.objectUrl(bucket, cosPath));
        task.start();
        return task;
    }

    /** The object is saved in savedDirPath under the last part of its cosPath. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savedDirPath) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, cosPath, service.objectUrl(bucket, cosPath), new File(savedDirPath, new File(cosPath).getName()));
        task.start();
        return task;
    }
}
