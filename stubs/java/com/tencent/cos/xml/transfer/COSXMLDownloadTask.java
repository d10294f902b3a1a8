// Stand-in for Tencent COS's COSXMLDownloadTask (the COS SDK is not served; the object store is the server replacement's, on loopback): GETs a stored object into a file.
package com.tencent.cos.xml.transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class COSXMLDownloadTask extends COSXMLTask {
    private final File target;

    COSXMLDownloadTask(String bucket, String cosPath, String url, File target) {
        super(bucket, cosPath, url);
        this.target = target;
    }

    @Override
    void transfer() throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            copy(in, out, connection.getContentLengthLong());
        }
    }
}
