// Stands in for the AgentWeb Downloader's DownloadImpl (com.download.library:Downloader, not served): downloads through OkHttp.
package com.download.library;

import android.content.Context;

public class DownloadImpl {

    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context.getApplicationContext());
    }
}
