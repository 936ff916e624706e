package com.melrovel.design.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * A picture placed on the model. path is the local file the renderer shows (and the text the
 * design JSON holds for it), compressedPath the scaled copy that is uploaded, url the server
 * address once the picture has one (a picture restored from a saved design keeps the address it
 * was downloaded from, so it is not uploaded again). All files live in the design image
 * directory (files/ae/image).
 */
public class ImageFile {
    public String path;
    public String compressedPath;
    public String url;

    public static ImageFile create(String path) {
        return create(null, path);
    }

    public static ImageFile create(String url, String path) {
        ImageFile imageFile = new ImageFile();
        imageFile.url = url;
        imageFile.path = path;
        return imageFile;
    }

    /**
     * New file for a picture taken from the album, e.g. files/ae/image/image_1700000000000.jpeg
     * for the extension ".jpeg".
     */
    public static String createImagePath(Context context, String extension) {
        return newPath(context, "image_", extension);
    }

    /**
     * New file for the scaled copy of a picture.
     */
    public static String createTargetPath(Context context, String extension) {
        return newPath(context, "target_", extension);
    }

    /**
     * File for the filtered copy of the downloaded picture named name.
     */
    public static String getResultFilePath(Context context, String name) {
        return new File(MapFileUtil.getImageDir(context), "filter_" + name).getAbsolutePath();
    }

    /**
     * Name under which a picture of a saved design is downloaded.
     */
    public static String getLocalFileName(String name) {
        return "local_" + name;
    }

    private static String newPath(Context context, String prefix, String extension) {
        return new File(MapFileUtil.getImageDir(context),
                prefix + System.currentTimeMillis() + (extension == null ? "" : extension)).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    /**
     * The renderer names a picture by its path; ImageFileArray finds it by that name.
     */
    public String getName() {
        return path;
    }

    /**
     * The text standing for this picture in the design JSON, replaced by url or path on save.
     */
    public String getKey() {
        return path;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }
}
