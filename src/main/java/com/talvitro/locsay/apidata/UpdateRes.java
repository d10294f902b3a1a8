/*
 * Holds the app version check reply: whether an update exists, whether it is forced, the newest
 * version name and code, release text and a download address.
 */
package com.talvitro.locsay.apidata;

/**
 * Reply of the app version call.
 */
public class UpdateRes {

    /**
     * Both flags default to false when unset, so a reply missing them reads as no update.
     */
    private boolean update;
    private boolean forced_update;
    private String newest_version;
    private String newest_version_code;
    private String content;
    private String app_url;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForced_update() {
        return forced_update;
    }

    public String getNewest_version() {
        return newest_version;
    }

    public String getNewest_version_code() {
        return newest_version_code;
    }

    public String getContent() {
        return content;
    }

    public String getApp_url() {
        return app_url;
    }
}
