// Stands in for PictureSelector 2.2's tools.PictureFileUtils (com.github.LuckSiege.PictureSelector, not served in a matching version): the picker's cache folder.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** Where chosen files are copied to: a folder in the app's (external, else internal) cache. */
    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "PictureSelector");
        dir.mkdirs();
        return dir;
    }

    /** Deletes the files copied into the picker's cache folder. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }
}
