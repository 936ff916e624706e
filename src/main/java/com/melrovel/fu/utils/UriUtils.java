/*
 * Resolves a Uri to a file system path. Scheme-less and file URIs give their path part, content
 * URIs are looked up through the MediaStore DATA column, and any other scheme gives null.
 */
package com.melrovel.fu.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    public static String getFilePath(ContentResolver resolver, Uri uri) {
        String scheme = uri.getScheme();
        String filePath = null;
        if (scheme == null) {
            filePath = uri.getPath();
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri,
                        new String[] { MediaStore.Images.ImageColumns.DATA },
                        null, null, null);
                // An empty result or a missing cursor leaves the path null; a query exception is
                // logged and also yields null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(index);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

}
