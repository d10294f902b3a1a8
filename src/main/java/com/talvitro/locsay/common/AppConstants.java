package com.talvitro.locsay.common;

/**
 * Local paths of the app that are not tied to a server call.
 */
public class AppConstants {

    /** Folder for recorded and compressed videos and their thumbnails; ends with '/'. */
    public static final String VIDEO_DIR = ApiConfig.PICTURE_DIR + "video/";
}
