// Stands in for PictureSelector 2.2's config.PictureConfig (com.github.LuckSiege.PictureSelector, not served in a matching version).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Result Intent extra: the whole selection as a List of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
