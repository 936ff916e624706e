/*
 * Queries MediaStore's external files table for video rows and groups the files that exist into
 * albums by parent folder, all inside one AlbumModel. A lazily created singleton owns that model.
 * loadVideoAlbums refills it on a new background thread, and the getters read it by album index.
 * Read only after CallBack.onComplete, because each load clears the model first. resetInstance
 * drops the singleton so the next getInstance builds a fresh model.
 */
package com.melrovel.fu.activity.report.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melrovel.base.photo.bean.AlbumItemModel;
import com.melrovel.base.photo.bean.AlbumModel;
import com.melrovel.base.photo.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用场景：
 * 加载视频相册视频文件
 */
public class VideoUtil {

    private static VideoUtil instance;

    public AlbumModel albumModel;

    public static void resetInstance() {
        instance = null;
    }

    public static VideoUtil getInstance() {
        // Created on first use; the lock stops two threads from both building an instance while it
        // is still null.
        if (instance == null) {
            synchronized (VideoUtil.class) {
                if (instance == null) {
                    instance = new VideoUtil();
                }
            }
        }
        return instance;
    }

    private VideoUtil() {
        albumModel = new AlbumModel();
    }

    public void loadVideoAlbums(Context context, CallBack callBack) {
        // The model is cleared and filled on this worker thread, and onComplete runs here too, not
        // on the main thread, so callers must post any UI work themselves.
        new Thread(() -> {
            albumModel.clear();
            scanVideos(context);

            if (callBack != null) {
                callBack.onComplete();
            }
        }).start();
    }
    /**
     * description ： 查询外部存储中的视频文件，并按所在目录分组
     **/
    private void scanVideos(Context context) {
        Uri mVideoUri = MediaStore.Files.getContentUri("external");
        String[] mVideoColumns;
        // Width and height columns are requested only from API 16; the loop below reads only DATA
        // and MIME_TYPE.
        if (Build.VERSION.SDK_INT >= 16) {
            mVideoColumns = new String[]{
                    MediaStore.Files.FileColumns._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        } else {
            mVideoColumns = new String[]{
                    MediaStore.Files.FileColumns._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        }
        // Keeps rows with media type 1 or 3 and a size above zero, newest modification first. The
        // mime check below then drops everything that is not video.
        String mVideoSelection = "(" +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + ") AND " + MediaStore.Video.Media.SIZE + ">0";
        String[] mVideoSelectionArgs = {String.valueOf(1), String.valueOf(3)};
        String mVideoSortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = context.getContentResolver().query(mVideoUri, mVideoColumns,
                mVideoSelection, mVideoSelectionArgs, mVideoSortOrder);
        try {
        // An empty result leaves the model empty, and the finally block still closes the cursor.
        if (null == cursor || !cursor.moveToFirst()) {
            return;
        }
        int fileIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        do {
            String file = cursor.getString(fileIndex);
            String mimeType = cursor.getString(mimeTypeIndex);
            if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(mimeType)) {
                //mimeType类型不是video则跳过
                if (!mimeType.contains("video")) {
                    // In a do-while, continue jumps to the moveToNext condition, so skipped rows
                    // still advance the cursor.
                    continue;
                }
                File aVideoFile = new File(file);
                //文件不存在或不是普通文件则跳过
                if (!aVideoFile.exists() || !aVideoFile.isFile()) {
                    continue;
                }
                // The folder path and the name that StringUtils.getNameFromPath takes from it are
                // passed to addAlbumItem. The file is then added to the album that getAlbumItem
                // returns for that name.
                String parentName = new File(file).getParentFile().getAbsolutePath();
                String name = StringUtils.getNameFromPath(parentName);
                albumModel.addAlbumItem(name, parentName, file);
                albumModel.getAlbumItem(name).addImageItem(file);
            }

        } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Indexes refer to positions in the list returned by getAlbumItems.
     */
    public ArrayList<String> getPhotos(int index) {
        return this.albumModel.getAlbumItem(index).photos;
    }

    public String getAlbumName(int index){
        return this.albumModel.getAlbumItem(index).name;
    }

    public ArrayList<AlbumItemModel> getAlbumItems() {
        return this.albumModel.albumItemModels;
    }

    public interface CallBack {
        void onComplete();
    }

}
