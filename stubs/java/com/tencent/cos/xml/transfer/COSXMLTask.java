// Stand-in for Tencent COS's COSXMLTask (the COS SDK is not served and the object store can't be had here): a transfer is a file copy to or from the local store, reported on the main thread.
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class COSXMLTask {
    private final CosXmlRequest request;
    private final File source;
    private final File target;
    private final File stored;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    /** stored is the object's copy in the local store, whose address the result carries. */
    COSXMLTask(String bucket, String cosPath, File source, File target, File stored) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.source = source;
        this.target = target;
        this.stored = stored;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    /** Runs once the caller has set its listeners. */
    void start() {
        new Handler(Looper.getMainLooper()).post(this::run);
    }

    private void run() {
        setState(TransferState.IN_PROGRESS);
        try {
            copy();
        } catch (IOException e) {
            setState(TransferState.FAILED);
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            }
            return;
        }
        setState(TransferState.COMPLETED);
        if (resultListener != null) {
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = Uri.fromFile(stored).toString();
            resultListener.onSuccess(request, result);
        }
    }

    private void copy() throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("no such file: " + source);
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        long total = source.length();
        long complete = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                complete += n;
                if (progressListener != null) {
                    progressListener.onProgress(complete, total);
                }
            }
        }
    }

    private void setState(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
