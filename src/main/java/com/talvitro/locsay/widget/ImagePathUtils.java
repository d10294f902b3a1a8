/*
 * Turns an image Uri returned by the gallery or a document picker into a file path.
 * getImageAbsolutePath chooses a strategy from the Uri's form: a document Uri under external
 * storage is joined to the storage root, and a media document id is looked up in the images table.
 * A plain content Uri is queried directly and a file Uri gives its own path. Both query cases go
 * through getDataColumn, which reads the DATA column of the first matching row.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由相册返回的Uri取得图片文件的绝对路径
 */
public class ImagePathUtils {

    /**
     * Returns null for a null Uri, for a document Uri whose authority is neither of the two
     * handled ones, and for any scheme other than content or file.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris exist only from KITKAT on, so the check is guarded by the SDK level. Older
        // devices go straight to the scheme checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // 文档Uri：id形如 "image:123" 或 "primary:DCIM/a.jpg"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // For an id "primary:DCIM/a.jpg", split[1] is "DCIM/a.jpg", giving "<external
                // storage dir>/DCIM/a.jpg". The volume part before the colon is not read.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // For an id "image:123", the images table is queried with "_id=?" and argument
                // "123".
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the DATA column. The cursor is closed by try-with-resources. A null cursor or
     * an empty result gives null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
