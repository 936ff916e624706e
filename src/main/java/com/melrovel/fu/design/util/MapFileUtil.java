/*
 * Resolves the app's working folders in the internal files area (ae, ae/scene, ae/resource,
 * ae/image and ae/gallery) and converts absolute paths into relative forms that start at those
 * folder names. It also clears and measures the caches. Every directory getter calls mkdirs when
 * the folder is missing, so callers can write into the returned path directly. hashFileName and
 * decodeFileName have the same code as those in ImagePath.
 */
package com.melrovel.fu.design.util;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.SecurityUtils;

import java.io.File;

public class MapFileUtil {

    /**
     * This folder is resolved under the scene folder, not the files root, so the full path is
     * <files>/ae/scene/ae/resource/temp. ResFile passes it to its download call before unpacking
     * into getResourceDir.
     */
    public static String getTempResourceDir(Context cx) {
        File file = new File(getSceneDir(cx), "ae/resource/temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    // ae/resource
    public static String getResourceDir(Context cx) {
        File dirFile = new File(cx.getFilesDir(), "ae/resource");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static String getSceneRootDir(Context cx) {
        File dirFile = new File(cx.getFilesDir(), "ae");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    // ae/scene
    public static String getSceneDir(Context cx) {
        File dirFile = new File(cx.getFilesDir(), "ae/scene");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static File getImageDirFile(Context cx) {
        // ae/image
        File dirFile = new File(cx.getFilesDir(), "ae/image");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static File getGalleryDirFile(Context context) {
        // ae/gallery
        File dirFile = new File(context.getFilesDir(), "ae/gallery");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static String getImageDir(Context cx) {
        // ae/image
        File dirFile = new File(cx.getFilesDir(), "ae/image");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static String getGalleryDir(Context cx) {
        // ae/gallery
        File dirFile = new File(cx.getFilesDir(), "ae/gallery");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }


    public static String getGalleryFileName(String gallaryFilePath) {
        // Rejects empty paths and paths without "/gallery". The result is the text after the last
        // separator, so ".../ae/gallery/a.png" gives "a.png".
        if (TextUtils.isEmpty(gallaryFilePath) || !gallaryFilePath.contains("/gallery")) {
            throw new IllegalArgumentException("gallaryFilePath 路径错误");
        }
        int index = gallaryFilePath.lastIndexOf(File.separator);
        return gallaryFilePath.substring(index + 1, gallaryFilePath.length());
    }

    public static String getScenePath(Context cx, String fileName) {
        return getSceneDir(cx) + File.separator + fileName;
    }

    /**
     * A bare name gets "/resource/" in front, so "x.png" becomes "/resource/x.png". A full path is
     * cut at its first "/resource", so ".../ae/resource/x.png" gives the same result.
     */
    public static String toResourcePath(String pathName) {
        String path;
        if(!pathName.contains("/resource")) {
            path = "/resource" + File.separator + pathName;
        } else {
            path = pathName.substring(pathName.indexOf("/resource"));
        }
        return path;
    }

    /**
     * indexOf returns -1 when "/image" is absent, and substring then throws. The gallery and scene
     * variants behave the same way. The first match wins, so "/images" also matches.
     */
    public static String extractImagePath(String src) {
        return src.substring(src.indexOf("/image"));
    }

    public static String extractGalleryPath(String srcPath) {
        return srcPath.substring(srcPath.indexOf("/gallery"));
    }

    public static String extractScenePath(String srcPath) {
        return srcPath.substring(srcPath.indexOf("/scene"));
    }

    public static String hashFileName(String name) {
        // Throws on a name with no dot. Otherwise it encodes the digest of the whole name and
        // appends the original extension.
        String suffix = name.substring(name.lastIndexOf("."));
        return SecurityUtils.encode(SecurityUtils.digest(name.getBytes())) + suffix;
    }

    public static String decodeFileName(String name) {
        String newSrcName = name.substring(0, name.lastIndexOf("."));
        return new String(SecurityUtils.decode(newSrcName));
    }

    public static void clearGalleryCache(Context context) {
        File file = getGalleryDirFile(context);
        BYSystemHelper.clearFolder(file);
    }

    public static void clearImageCache(Context context) {
        File file = getImageDirFile(context);
        BYSystemHelper.clearFolder(file);
    }

    /**
     * Adds up the internal and external cache folders and ae/gallery; ae/image is not included.
     * Any exception leaves the size at 0, so the formatted result reports zero instead of failing.
     */
    public static String getCacheSize(Context context) {
        long size = 0;
        try {
            long cacheSize = BYSystemHelper.getFolderSize(context.getCacheDir()) + BYSystemHelper.getFolderSize(context.getExternalCacheDir());
            long resourcesSize = BYSystemHelper.getFolderSize(getGalleryDirFile(context));
            size = cacheSize + resourcesSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return BYSystemHelper.formatSize(size);
    }

    /**
     * Clears the same three locations that getCacheSize measures.
     */
    public static void clearAllCache(Context context) {
        BYSystemHelper.clearInternalCache(context);
        BYSystemHelper.clearExternalCache(context);
        clearGalleryCache(context);
    }
}
