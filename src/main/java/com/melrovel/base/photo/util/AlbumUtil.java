package com.melrovel.base.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melrovel.base.photo.bean.AlbumItemModel;
import com.melrovel.base.photo.bean.AlbumModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the device's images grouped by folder, newest first.
 */
public class AlbumUtil {

    private static AlbumUtil instance;

    public AlbumModel albumModel;

    private AlbumUtil() {
        albumModel = new AlbumModel();
    }

    public static synchronized AlbumUtil getInstance() {
        if (instance == null) {
            instance = new AlbumUtil();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh instance with no albums.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Scans on a new thread; callBack.onComplete runs on that thread.
     */
    public void loadAlbums(final Context context, final CallBack callBack) {
        new Thread(() -> {
            albumModel.clear();
            scanImages(context);
            if (callBack != null) {
                callBack.onComplete();
            }
        }).start();
    }

    private void scanImages(Context context) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        String selection = MediaStore.Images.Media.SIZE + ">0";
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, selection, null, sortOrder);
        if (cursor == null) {
            return;
        }
        try {
            int fileIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String file = cursor.getString(fileIndex);
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                File imageFile = new File(file);
                if (!imageFile.isFile() || imageFile.getParentFile() == null) {
                    continue;
                }
                String parentPath = imageFile.getParentFile().getAbsolutePath();
                String name = StringUtils.getNameFromPath(parentPath);
                albumModel.addAlbumItem(name, parentPath, file);
                albumModel.getAlbumItem(name).addImageItem(file);
            }
        } finally {
            cursor.close();
        }
    }

    public ArrayList<AlbumItemModel> getAlbumItems() {
        return albumModel.albumItemModels;
    }

    public ArrayList<String> getPhotos(int index) {
        return albumModel.getAlbumItem(index).photos;
    }

    public String getAlbumName(int index) {
        return albumModel.getAlbumItem(index).name;
    }

    public interface CallBack {
        void onComplete();
    }
}
