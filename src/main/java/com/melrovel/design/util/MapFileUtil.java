/*
 * Builds paths under the app's internal files/ae tree (scene, image, resource and gallery folders)
 * and converts absolute paths to the engine's relative forms. It also sizes and clears cache
 * folders through BYSystemHelper. Each directory getter creates its folder with mkdirs when it is
 * absent before returning it, so callers can write into the result directly. There is no shared
 * state; each method works only from the Context or string passed in.
 */
package com.melrovel.design.util;

import android.content.Context;

import com.melrovel.helper.BYSystemHelper;

import java.io.File;

public class MapFileUtil {

    /**
     * E.g. name "a.json" gives <filesDir>/ae/scene/a.json, and the scene folder is created first
     * if missing.
     */
    public static String resolveScenePath(Context context, String name) {
        return getSceneDir(context) + File.separator + name;
    }

    /**
     * Keeps the part from the first "/resource" on, e.g. ".../files/ae/resource/x.png" gives
     * "/resource/x.png", and a bare "x.png" gives the same.
     */
    static String toResourcePath(String name) {
        if (name.contains("/resource")) {
            return name.substring(name.indexOf("/resource"));
        } else {
            return "/resource" + File.separator + name;
        }
    }

    /**
     * File for a render-data JSON saved under a name (e.g. a suId): files/ae/scene/<name>.json.
     */
    public static String obtainJsonFilePath(Context context, String name) {
        return resolveScenePath(context, name + ".json");
    }

    /**
     * The path as the engine names files, relative to files/ae: ".../files/ae/scene/a.json" gives
     * "/scene/a.json". A path outside files/ae is returned as given.
     */
    public static String toLocalPath(String filePath) {
        // Adding 3 skips "/ae" and keeps the slash that follows it.
        int index = filePath.indexOf("/ae/");
        return index >= 0 ? filePath.substring(index + 3) : filePath;
    }

    /**
     * The path must contain "/scene"; otherwise indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String toScenePath(String imagePath) {
        return imagePath.substring(imagePath.indexOf("/scene"));
    }

    /**
     * Same precondition as toScenePath, with "/image".
     */
    public static String toImagePath(String imagePath) {
        return imagePath.substring(imagePath.indexOf("/image"));
    }


    public static String getAeDir(Context context) {
        File dir = new File(context.getFilesDir(), "ae");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shared by getDownloadDir, getCacheSize and clearGalleryCache, so downloaded pictures are
     * counted in the cache size and removed with it.
     */
    private static File getGalleryDir(Context context){
        File dir = new File(context.getFilesDir(), "ae/gallery");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "ae/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Folder of the pictures downloaded from the image library (files/ae/gallery), emptied by
     * clearAllCaches.
     */
    public static String getDownloadDir(Context context) {
        return getGalleryDir(context).getAbsolutePath();
    }

    /**
     * Local file name of a downloaded picture: the last path segment of its url without the query,
     * e.g. "https://img.example/a/b.png?x=1" gives "b.png".
     */
    public static String getFileName(String url) {
        String name = url;
        int queryIndex = name.indexOf('?');
        if (queryIndex >= 0) {
            name = name.substring(0, queryIndex);
        }
        // A url with no slash gives -1 + 1 = 0, so the whole remaining string is returned.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Same folder as getImageDir, returned as a String path.
     */
    static String getImageDirPath(Context context) {
        File dir = new File(context.getFilesDir(), "ae/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }


    private static String getSceneDir(Context context) {
        File dir = new File(context.getFilesDir(), "ae/scene");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    static String getResourceDir(Context context) {
        File dir = new File(context.getFilesDir(), "ae/resource");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    static String getTempResourceDir(Context context) {
        // The parent is the scene folder, so this resolves to files/ae/scene/ae/resource/temp;
        // ResFile downloads land here before unpacking.
        File dir = new File(getSceneDir(context), "ae/resource/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Empties the internal and external cache folders and the gallery folder; the image, scene and
     * resource folders are left alone.
     */
    public static void clearAllCaches(Context context){
        BYSystemHelper.clearInternalCache(context);
        BYSystemHelper.clearExternalCache(context);
        clearGalleryCache(context);
    }

    /**
     * Adds the sizes of the three folders that clearAllCaches empties. An exception leaves size at
     * 0, which is then formatted like any other byte total.
     */
    public static String getCacheSize(Context context){
        long size = 0L;
        try {
            size = BYSystemHelper.getFolderSize(context.getCacheDir())
                    + BYSystemHelper.getFolderSize(context.getExternalCacheDir())
                    + BYSystemHelper.getFolderSize(getGalleryDir(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BYSystemHelper.formatSize((double)size);
    }

    private static void clearGalleryCache(Context context){
        BYSystemHelper.clearFolder(getGalleryDir(context));
    }

    public static String getFileExtension(String aImageFileFullName) {
        // Returns the suffix from the last dot inclusive, e.g. "a.b.png" gives ".png". A name with
        // no dot makes substring(-1) throw.
        int beginIndex = aImageFileFullName.lastIndexOf(".");
        return aImageFileFullName.substring(beginIndex);
    }

    /**
     * Empties files/ae/image, which clearAllCaches does not touch.
     */
    public static void clearImageCache(Context context) {
        File imageDir = getImageDir(context);
        BYSystemHelper.clearFolder(imageDir);
    }

}
