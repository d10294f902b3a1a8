// Stand-in for Tencent COS's COSXMLTask (the COS SDK is not served and the object store can't be had here): a transfer is an HTTP PUT or GET of the object at its access URL; transfers run one at a time, in the order they were started, and are reported on the main thread.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class COSXMLTask {
    private static final ExecutorService TRANSFERS = Executors.newSingleThreadExecutor();
    private final CosXmlRequest request;
    private final Handler main = new Handler(Looper.getMainLooper());
    final String url;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    /** url is the object's access URL in the store, which the result carries. */
    COSXMLTask(String bucket, String cosPath, String url) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.url = url;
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
        main.post(() -> TRANSFERS.execute(this::run));
    }

    /** Moves the object's bytes, calling copy for them. */
    abstract void transfer() throws IOException;

    private void run() {
        setState(TransferState.IN_PROGRESS);
        try {
            transfer();
        } catch (IOException e) {
            setState(TransferState.FAILED);
            main.post(() -> {
                if (resultListener != null) {
                    resultListener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
                }
            });
            return;
        }
        setState(TransferState.COMPLETED);
        main.post(() -> {
            if (resultListener != null) {
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = url;
                resultListener.onSuccess(request, result);
            }
        });
    }

    /** Copies in to out, reporting the progress. */
    void copy(InputStream in, OutputStream out, long total) throws IOException {
        long complete = 0;
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            complete += n;
            long done = complete;
            main.post(() -> {
                if (progressListener != null) {
                    progressListener.onProgress(done, total);
                }
            });
        }
    }

    private void setState(TransferState state) {
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        });
    }
}
