// Stands in for PictureSelector 2.2 (com.github.LuckSiege.PictureSelector, not served in a matching version): the system picker for choosing, the system viewer for previews.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static List<LocalMedia> pendingSelection = new ArrayList<>();
    private static int pendingMax = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The system viewer has its own look. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /**
     * Opens only the item at position, in a system viewer, while the library's own preview pages
     * through all of medias.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no viewer on this device
        }
    }

    static void pending(List<LocalMedia> selection, int max) {
        pendingSelection = selection;
        pendingMax = max;
    }

    /**
     * The selection the picker returned: the list in PictureConfig.EXTRA_RESULT_SELECTION if there is
     * one, else the files chosen before (selectionMedia) followed by the returned content or file URIs,
     * up to maxSelectNum. A content URI is copied into the picker's cache folder, so each path is a file.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(pendingSelection);
        int max = pendingMax;
        // The stored selection and limit are cleared on each read, so a second call without a new
        // forResult starts from an empty list with no limit.
        pending(new ArrayList<>(), Integer.MAX_VALUE);
        // A null Intent gives the files chosen before, instead of the empty list the library
        // returns.
        if (data == null) return result;
        Object list = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (list instanceof List) return new ArrayList<>((List<LocalMedia>) list);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = application();
        for (Uri uri : uris) {
            if (uri == null || result.size() >= max) continue;
            LocalMedia media = toMedia(context, uri);
            if (media != null) result.add(media);
        }
        return result;
    }

    private static LocalMedia toMedia(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), typeOfName(uri.getPath()));
        }
        String type = null;
        try {
            type = context.getContentResolver().getType(uri);
        } catch (RuntimeException ignored) {
            // a provider that doesn't know the URI: the name tells the type
        }
        if (type == null) type = typeOfName(uri.getLastPathSegment());
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(PictureFileUtils.getCacheDir(context),
                "picture_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return new LocalMedia(file.getPath(), type == null ? "image/jpeg" : type);
    }

    private static String typeOfName(String name) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : Uri.encode(name, "/."));
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Application", e);
        }
    }
}
