package com.melrovel.base.photo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Registers new files in the media store so galleries show them.
 */
public class MediaScannerConnectionUtils {

    public static void scanFiles(Context context, File... files) {
        if (context == null || files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
