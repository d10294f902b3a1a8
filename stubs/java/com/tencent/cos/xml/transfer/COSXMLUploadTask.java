// Stand-in for Tencent COS's COSXMLUploadTask (the COS SDK is not served; the object store is the server replacement's, on loopback): PUTs a file into the store.
package com.tencent.cos.xml.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class COSXMLUploadTask extends COSXMLTask {
    private final File source;

    COSXMLUploadTask(String bucket, String cosPath, File source, String url) {
        super(bucket, cosPath, url);
        this.source = source;
    }

    @Override
    void transfer() throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("no such file: " + source);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        // Not streamed: HttpURLConnection sends a buffered body again when a kept-alive connection turns out closed.
        connection.setDoOutput(true);
        try (InputStream in = new FileInputStream(source); OutputStream out = connection.getOutputStream()) {
            copy(in, out, source.length());
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("PUT " + url + ": HTTP " + connection.getResponseCode());
        }
    }
}
