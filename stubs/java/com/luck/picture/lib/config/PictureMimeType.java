// Stands in for PictureSelector 2.2's config.PictureMimeType (com.github.LuckSiege.PictureSelector, not served in a matching version).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** 1 for an image (also when unknown), 2 for a video, 3 for audio, from a MIME type such as "image/jpeg". */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) return 2;
            if (pictureType.startsWith("audio")) return 3;
        }
        return 1;
    }
}
