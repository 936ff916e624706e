/*
 * Builds and classifies paths in three image folders inside the app's internal files area:
 * ae/image/DirPhoto, DirGallery and DirRestore. Each directory getter creates its folder on first
 * use. Each build method prefixes the name with the last three digits of the current time in
 * milliseconds and the marker "_FIT_". recoverOriginalName cuts the path after the last marker and
 * passes the name, without its extension, to SecurityUtils.decode.
 */
package com.melrovel.fu.design.util;

import android.content.Context;

import com.melrovel.utils.SecurityUtils;

import java.io.File;

public class ImagePath {


    /**
     * For a time value of 98765 this returns "765". The three digits repeat every 1000 ms, so they
     * cannot tell apart names built exactly one or more whole seconds apart.
     */
    public static String getTimeSuffix() {
        String timeStr = System.currentTimeMillis() + "";
        if (timeStr.length() <= 3) {
            return timeStr;
        } else {
            return timeStr.substring(timeStr.length() - 3);
        }
    }

    public static String getRestoreDir(Context context) {
        File dirFile = new File(context.getFilesDir(), "ae/image/DirRestore");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }


    /**
     * The hashed name keeps the source extension, so "x/pic.png" becomes "<photo
     * dir>/765_FIT_<hash>.png".
     */
    public static String buildPhotoPath(Context context, String srcPath) {

        String newName = MapFileUtil.hashFileName(srcPath);
        return getPhotoDir(context) + File.separator + getTimeSuffix() + "_FIT_" + newName;
    }


    /**
     * When there is no separator, lastIndexOf gives -1 and the whole string is returned.
     */
    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }


    public static String getPhotoDir(Context context) {
        File dirFile = new File(context.getFilesDir(), "ae/image/DirPhoto");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }


    /**
     * Gallery paths keep the raw file name unhashed, unlike photo and restore paths.
     */
    public static String buildGalleryPath(Context context, String rawPath) {
        return getGalleryDir(context) + File.separator + getTimeSuffix() + "_FIT_" + getFileName(rawPath);
    }


    public static String hashFileName(String name) {
        // A name with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String suffix = name.substring(name.lastIndexOf("."));
        return SecurityUtils.encode(SecurityUtils.digest(name.getBytes())) + suffix;
    }


    public static String getGalleryDir(Context context) {
        File dirFile = new File(context.getFilesDir(), "ae/image/DirGallery");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static String buildRestorePath(Context context, String srcPath) {
        String newName = hashFileName(srcPath);
        return getRestoreDir(context) + File.separator + getTimeSuffix() + "_FIT_" + newName;
    }


    public static String decodeFileName(String name) {
        String newSrcName = name.substring(0, name.lastIndexOf("."));
        return new String(SecurityUtils.decode(newSrcName));
    }


    public static boolean isRestorePath(String path) {
        // This matches the text anywhere in the path, so "/DirRestoreOld/x" also counts. The
        // gallery and photo checks below behave the same way.
        return path.contains("/DirRestore");
    }


    public static boolean isGalleryPath(String path) {
        return path.contains("/DirGallery");
    }


    public static boolean isPhotoPath(String path) {

        return path.contains("/DirPhoto");
    }


    public static String recoverOriginalName(String path) {

        // If the path has no marker, lastIndexOf gives -1 and the cut starts at index 4.
        String fitName = path.substring(path.lastIndexOf("_FIT_") + "_FIT_".length());
        String realName = getFileName(fitName);
        return decodeFileName(realName);
    }
}
