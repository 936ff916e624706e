/*
 * Resolves a Uri to a filesystem path. File Uris and Uris without a scheme give their path part,
 * and content Uris are queried for the MediaStore DATA column. Any other scheme, or a query that
 * finds nothing, gives null.
 */
package com.melrovel.design.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

@Deprecated
public class UriUtils {
    public static String getPathFromUri(ContentResolver resolver, Uri uri){
        String scheme = uri.getScheme();
        String result = null;
        if(scheme == null) result = uri.getPath();
        if(ContentResolver.SCHEME_FILE.equals(scheme)){
            result = uri.getPath();
        }
        if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Only the first row is read; an exception is printed and leaves result as it was.
                cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null,null);
                if (null != cursor && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    result = cursor.getString(idx);
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return result;
    }
}
