/*
 * Resolves a Uri to a file path string. A Uri with no scheme or a "file" scheme uses its path
 * directly. A "content" Uri is queried for the MediaStore DATA column. Any other scheme gives
 * null.
 */
package com.melrovel.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    public static String getFilePathFromUri(ContentResolver contentResolver,Uri uri)
    {
        String filePath = null;
        String scheme = uri.getScheme();
        if(scheme ==null)
            filePath = uri.getPath();
        else if("file".equals(scheme))
        {
            filePath = uri.getPath();
        }else if ("content".equals(scheme))
        {
            Cursor cursor = null;
            try {
                // Only the first row is read. A null cursor, no rows, or any exception (which is
                // logged) leaves the result null.
                cursor = contentResolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(index);
                }
                cursor.close();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return filePath;
    }
}
