// Stands in for the AgentWeb Downloader's ResourceRequest (com.download.library:Downloader, not served): one download to a file, through OkHttp on a background thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps one download's URL and target file; enqueue fetches it on a new thread, streams it over
 * the file and posts to the main thread onStart, progress at most every 500 ms plus a final
 * report, then onResult with any error. Without a target, the file goes in the cache folder under
 * the URL's last segment.
 */
public class ResourceRequest extends Extra {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    ResourceRequest(Context context) {
        this.context = context;
    }

    public ResourceRequest target(File file) {
        this.file = file;
        return this;
    }

    /** The file is always written at the target path. */
    public ResourceRequest setUniquePath(boolean uniquePath) {
        return this;
    }

    /** Any network will do. */
    public ResourceRequest setForceDownload(boolean force) {
        return this;
    }

    public ResourceRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Downloads in the background, replacing the target file; the listener hears of each step on the main thread. */
    public void enqueue(DownloadListenerAdapter listener) {
        if (file == null) file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
        new Thread(() -> {
            Throwable error = null;
            long begin = SystemClock.elapsedRealtime();
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                long length = response.body().contentLength();
                main.post(() -> listener.onStart(url, response.request().header("User-Agent"),
                        response.header("Content-Disposition"), response.header("Content-Type"), length, this));
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0, reported = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = SystemClock.elapsedRealtime();
                        if (now - reported >= 500) {
                            reported = now;
                            long downloaded = done;
                            main.post(() -> listener.onProgress(url, downloaded, length, now - begin));
                        }
                    }
                    long downloaded = done, used = SystemClock.elapsedRealtime() - begin;
                    main.post(() -> listener.onProgress(url, downloaded, length, used));
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            Throwable result = error;
            main.post(() -> listener.onResult(result, Uri.fromFile(file), url, this));
        }, "Downloader").start();
    }
}
