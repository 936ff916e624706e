/*
 * Plain data record for one queued upload: its kind constant, local path, remote object key,
 * success flag, position index and group id.
 */
package com.melrovel.fu.design.util;

public class UploadImage {
    public static final int TYPE_SIMPLE_IMAGE = 1;
    public static final int TYPE_INDEXED_IMAGE = 3;
    public static final int TYPE_INDEXED_IMAGE_KIND = 4;

    public int type = -1;
    public String localPath;
    public String remoteUrl;
    public boolean succeeded = false;
    public int index = 0;
    public int groupId;
}
