/*
 * Picasso downloader whose load returns null for every request and whose shutdown does nothing.
 */
package com.talvitro.locsay.widget;

import android.support.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class NullPicassoDownloader implements Downloader {
    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        return null;
    }

    @Override
    public void shutdown() {
        // Nothing to clean up
    }
}
