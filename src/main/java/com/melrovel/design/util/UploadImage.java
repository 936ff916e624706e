/*
 * Record for one upload: type constant, source path, resulting url and position, plus order and
 * uploaded, which UploadController sets.
 */
package com.melrovel.design.util;

public class UploadImage {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 5;
    public static final int TYPE_CLOUD_PHOTO = 6;
    public static final int TYPE_INDEXED_LOCAL = 4;
    public static final int TYPE_BY_POSITION = 3;
    public int type = -1;
    public String path;
    public String url;
    public int position;
    int order;
    boolean uploaded = false;

}
