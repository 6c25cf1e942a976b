/*
 * Maps a Uri to a filesystem path by scheme and then by authority. A file Uri gives its own path.
 * An external-storage document id of the form primary:rest is joined to the external storage
 * directory. A media document id of the form video:id becomes a lookup by _ID in the external
 * video table. Any other content Uri is queried directly for its _data column, and every other
 * scheme yields null.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Turns the Uri that the document picker returns into a file path.
 */
public class FileUtils {

    /**
     * The file path behind uri: a file:// Uri's own path, a primary external storage document's
     * path under external storage, the _data of a media document's video row or of another
     * content:// Uri; null where none is known.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A limit of 2 keeps any further colons in the path part, e.g.
            // "primary:Movies/a:b.mp4" splits into "primary" and "Movies/a:b.mp4".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // An id with no colon gives a one-element array and so ends in null, as does any
            // volume other than primary.
            if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // Image and audio documents share this authority but fall through to null.
            if ("video".equals(split[0]) && split.length == 2) {
                return getDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the _data column is projected, so getString(0) reads it.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        // A null cursor, as for an authority with no provider in the tests, yields null.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
