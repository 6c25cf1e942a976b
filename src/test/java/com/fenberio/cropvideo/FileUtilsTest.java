/*
 * Runs each branch of FileUtils.getPath against providers registered under the authorities "media"
 * and "downloads". One DataProvider class answers both and echoes back what it was asked. Each
 * expected string therefore shows the Uri, selection and argument that getPath built.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** Answers a _data query with the uri and the selection it was asked with. */
    public static class DataProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the projected columns, here only _data, so getPath's
            // getString(0) reads the echoed text.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri + " " + selection + " " + (args == null ? "" : args[0])});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void resolvesEachKindOfUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under "media" makes MediaStore's external video Uri resolve to this
        // provider.
        Robolectric.setupContentProvider(DataProvider.class, "media");
        Robolectric.setupContentProvider(DataProvider.class, "downloads");

        // A file Uri needs no provider; its path comes back unchanged.
        assertEquals("/sdcard/a.mp4", FileUtils.getPath(context, Uri.parse("file:///sdcard/a.mp4")));
        Uri media = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:42");
        // Document id video:42 becomes a query on the external video table with selection _id=?
        // and argument 42.
        assertEquals("content://media/external/video/media _id=? 42", FileUtils.getPath(context, media));
        assertEquals("content://downloads/7 null ", FileUtils.getPath(context, Uri.parse("content://downloads/7")));
        Uri image = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42");
        // An image document takes the media branch but not its video case, so the result is null.
        assertNull(FileUtils.getPath(context, image));
        // No provider is registered for "nobody", so no cursor comes back and getPath gives null.
        assertNull(FileUtils.getPath(context, Uri.parse("content://nobody/7")));
    }
}
