// Stand-in for Tencent COS's TransferManager (the COS SDK is not served and the object store can't be had here): uploads to and downloads from the local store of its CosXmlService.
package com.tencent.cos.xml.transfer;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /**
     * A null uploadId starts a new upload; the local copy has no parts to resume. srcPath may also be an access URL this
     * store handed out (file:), as when a posted picture is sent again.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        File source = srcPath == null ? null : new File(srcPath.startsWith("file:") ? Uri.parse(srcPath).getPath() : srcPath);
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, source, service.objectFile(bucket, cosPath));
        task.start();
        return task;
    }

    /** The object is saved in savedDirPath under the last part of its cosPath. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savedDirPath) {
        File stored = service.objectFile(bucket, cosPath);
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, cosPath, stored, new File(savedDirPath, stored.getName()));
        task.start();
        return task;
    }
}
