package com.melrovel.base.photo.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Last segment of a path: "/sdcard/DCIM/Camera" gives "Camera".
     */
    public static String getNameFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int index = trimmed.lastIndexOf('/');
        return index < 0 ? trimmed : trimmed.substring(index + 1);
    }
}
