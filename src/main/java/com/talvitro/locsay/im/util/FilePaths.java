/*
 * Paths are fixed once, at class load, under the external storage root's locsay folder; each ends
 * in "/", ready for a file name.
 */
package com.talvitro.locsay.im.util;

import android.os.Environment;

/**
 * Where chat media are downloaded.
 */
public class FilePaths {

    private static final String MEDIA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/locsay";

    public static final String IMAGE_DOWNLOAD_DIR = MEDIA_DIR + "/image/download/";

    public static final String VIDEO_DOWNLOAD_DIR = MEDIA_DIR + "/video/download/";
}
