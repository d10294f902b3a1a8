// Stands in for the AgentWeb Downloader's DownloadListenerAdapter (com.download.library:Downloader, not served): each step of a download, on the main thread.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    /** length is -1 when the server didn't say. */
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /** throwable is null when the file was saved at path. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
