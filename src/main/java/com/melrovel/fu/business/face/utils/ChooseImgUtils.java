/*
 * Starts picking an image from the gallery or the camera through the permission helper, and turns
 * the Uri it gets back into a file path. getRealPath reads the media DATA column for Uris that
 * have an authority and uses the Uri path for the rest. getImageFile wraps that path in a File.
 * isStorageAvailable picks between the external and internal app files directory, here for the
 * camera target and in the compression code for its cache directory.
 */
package com.melrovel.fu.business.face.utils;

import android.app.Activity;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melrovel.utils.AndPermissionUtils;

import java.io.File;

/**
 * 获取拍照或相册选取图片的工具类
 */

public class ChooseImgUtils {

    private static ChooseImgUtils instance;

    private ChooseImgUtils() {
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static ChooseImgUtils getInstance() {
        if (instance == null) {
            synchronized (CompressImgUtils.class) {
                if (instance == null) {
                    instance = new ChooseImgUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 打开相册
     *
     * @param activity
     */
    public void openAlbum(Activity activity) {
        AndPermissionUtils.getInstance().chooseImageFromGallery(activity, 16);
    }

    /**
     * 外部存储是否存在
     * @return
     */
    public boolean isStorageAvailable(){
        String state = Environment.getExternalStorageState();
        // True when external storage is mounted, and also when the primary external storage is
        // built in (not removable), whatever its current state.
        return Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable();
    }

    /**
     * 相册图片显示路径
     *
     * @param uri
     * @param activity
     * @return
     */
    public String getRealPath(Uri uri, Activity activity) {
        String imgPath = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            //ContentProvider
             Cursor cursor = new CursorLoader(activity, uri,
                     null, null, null, null).loadInBackground();
             // A null cursor gives an empty string, not null; getImageFile treats both the same.
             if (null == cursor) return "";
             try {
                 int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                 cursor.moveToFirst();
                 imgPath = cursor.getString(columnIndex);
             } finally {
                 // Closed in finally, so the cursor is released even when getColumnIndexOrThrow
                 // throws because the DATA column is missing.
                 cursor.close();
             }
        } else {
            imgPath = uri.getPath();
        }
        return imgPath;
    }

    /**
     * 相册图片文件；路径取不到时为 null
     */
    public File getImageFile(Uri uri, Activity activity) {
        String imgPath = getRealPath(uri, activity);
        // A null or empty path gives null instead of a File.
        return TextUtils.isEmpty(imgPath) ? null : new File(imgPath);
    }

    /**
     * 调起相机
     *
     * @param activity
     */
    public void openCamera(Activity activity) {
        // Does nothing when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            // The target is always merge.jpg in the chosen app directory, so each new photo
            // replaces the last one.
            File pictureFile = new File(isStorageAvailable() ? activity.getExternalFilesDir(null) : activity.getFilesDir(), "merge.jpg");
            AndPermissionUtils.getInstance().chooseImageFromCamera(activity, pictureFile, 15);
        }
    }
}
