/*
 * Keeps a most-recent-first list of try-on photos, capped at five, and stores the JPEG files in an
 * app-specific camera folder. initCache builds the folder, the date format and the list, restoring
 * the list from a comma-joined string in shared preferences. Changes to the list go through
 * addPhoto or the remove methods, which delete the photo files and hand a snapshot to
 * savePhotoList for an asynchronous write-back. The single instance is created on the first
 * getInstance call and reused afterwards.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.helper.interfaces.BYGlassesInterface;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.SharedPrefConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class BYGlassesHelper implements BYGlassesInterface {

    // Instance
    private static BYGlassesHelper instance;

    private String logTag = "BYGlassesHelper";

    private String firstInKey = "glasses_first_in"; // 是否第一次进入

    private String wearFirstInKey = "glasses_wear_first_in"; // 试戴是否第一次进入

    private String cameraDirName = "camera"; // 拍照的dirName

    private File cacheDir; // 拍照目录

    private String dateFormatPattern = "yy-MM-dd-HH-mm-ss";

    private String withCardKey = "withCard"; // 是否拍照附带名片

    private SimpleDateFormat dateFormat;

    private Context context;

    /**
     * 最大拍照数
     */
    private int maxPhotoCount;

    // 用于展示的照片列表(按先后顺序排列，最多有五张)
    private LinkedList<BYPhoto> photoList;

    /**
     * singleton
     *
     * @return singleton instance
     */
    public static BYGlassesHelper getInstance(Context context) {
        // Lazy and unsynchronized; the context of the first call is kept for all later use, and
        // contexts passed later are ignored.
        if (instance == null) {
            instance = new BYGlassesHelper(context);
        }

        return instance;
    }

    /**
     * constructor
     */
    private BYGlassesHelper(Context context) {
        initCache(context);
    }

    /**
     * 初始化 cache 相关
     */
    private void initCache(Context context) {
        this.context = context;

        if (cacheDir == null) {
            // Photos live under melrovel/camera inside the app's external files folder.
            cacheDir = new File(context.getExternalFilesDir(null) + "/melrovel/" + cameraDirName + "/");
        }

        if (!cacheDir.exists()) {
            boolean success = cacheDir.mkdirs();
            BYLogHelper.LogD(logTag, "cacheDir created : " + success);
        } else {
            BYLogHelper.LogD(logTag, "cacheDir exist.");
        }


        // 日期时间格式
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(dateFormatPattern);
        }

        // 照片列表，从本地配置取值
        if (photoList == null) {
            photoList = new LinkedList<BYPhoto>();

            String savedPhotoList = SharedPrefConfig.getInstance(context).getGlassesPhotoData();

            BYLogHelper.LogD(logTag, "结构化照片数据： " + savedPhotoList);

            if (BYStringHelper.isNotEmpty(savedPhotoList)) {
                // Each comma-separated entry is parsed back by the BYPhoto string constructor, the
                // inverse of the toString used in savePhotoList; entries that fail to parse or are
                // illegal are dropped.
                String[] photoArray = savedPhotoList.split(",");
                int len = photoArray.length;
                for (int i = 0; i < len; i++) {
                    try {
                        BYPhoto tmpPhoto = new BYPhoto(photoArray[i]);
                        if (!tmpPhoto.isIllegal()) {
                            photoList.add(tmpPhoto);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        // The cap of five is what isPhotoListFull and addPhoto rely on.
        maxPhotoCount = 5;
    }

    /**
     * delete photo files
     * @param photo BYPhoto instance
     */
    private void deletePhotoFiles(BYPhoto photo) {
        String photo1 = photo.getPhoto1Name();
        if (BYStringHelper.isNotEmpty(photo1)) {
            boolean success = deleteBitmapFile(photo1);

            BYLogHelper.LogD(logTag, "照片：" + photo1 + " 删除" + (success ? "成功" : "失败"));
        }

        String photo2 = photo.getPhoto2Name();
        if (BYStringHelper.isNotEmpty(photo2)) {
            boolean success = deleteBitmapFile(photo2);

            BYLogHelper.LogD(logTag, "照片：" + photo2 + " 删除" + (success ? "成功" : "失败"));

        }
    }

    @Override
    public String saveBitmap(Bitmap bitmap) {

        return saveBitmapAs(bitmap, null);

    }

    /**
     * 拍照照片保存
     *
     * @param bitmap 照片 bitmap
     * @param photoName 文件名，为空时使用当前时间
     * @return 文件绝对路径，失败时为 null
     */
    public String saveBitmapAs(Bitmap bitmap, String photoName) {
        if (bitmap == null) {
            return null;
        }

        // Without a name, the file is named from the current time down to the second, so two saves
        // within the same second share one name and the earlier file is deleted below.
        String date = BYStringHelper.isEmpty(photoName) ? dateFormat.format(new Date()) : photoName;

        File file = new File(cacheDir, date + ".jpeg");
        if (file.exists()) {
            file.delete();
        }

        String fileName = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum; the path is recorded only after the stream closes,
            // so any exception leaves the result null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            fileName = file.getAbsolutePath();

            BYLogHelper.LogD(logTag, "图片保存成功: " + fileName);

        } catch (Exception e) {
            BYLogHelper.LogD(logTag, "图片保存失败");
            e.printStackTrace();
        }

        return fileName;

    }

    /**
     * 获取照片
     *
     * @param filename    file name
     * @param width       width
     * @param height      height
     * @param l loadCompleteListener
     */
    @Override
    public void getPhotoBitmap2(String filename, int width, int height, final BYVolleyHelper.OnmLoadCompleteListener l) {
        // An empty name fails through the listener at once, without touching the file system.
        if (BYStringHelper.isEmpty(filename)) {
            if (l != null) {
                l.onFailed("NULL fileName in method : getPhotoBitmap()");
            }
            return;
        }

        File photoFile = new File(filename);

        // Both outcomes are forwarded to the caller's listener, which may be null.
        BYVolleyHelper.loadBitmapFromFile(photoFile, width, height, new BYVolleyHelper.OnmLoadCompleteListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (l != null) {
                    l.onLoaded(bitmap);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (l != null) {
                    l.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 是否已经存在过照片记录
     *
     * @return whether exists photos
     */
    public boolean hasPhotos() {
        return photoList.size() > 0;
    }

    /**
     * 删除一张照片
     *
     * @param index 下标
     */
    public boolean removePhoto(int index) {
        // Valid indexes run from 0 to size - 1; with three photos, index 3 or -1 returns false and
        // nothing changes.
        if (!hasPhotos() || index < 0 || index > photoList.size() - 1) {
            return false;
        }
        // The entry leaves the list before its files are deleted and the shortened list is saved.
        BYPhoto targetPhoto = photoList.remove(index);

        // 删除硬盘中的照片文件
        deletePhotoFiles(targetPhoto);

        // 保存照片列表
        savePhotoList();

        return true;
    }

    /**
     * 删除一个图片文件
     *
     * @param photoFileName photoName
     * @return 是否成功
     */
    public boolean deleteBitmapFile(String photoFileName) {
        File willDeleteFile;
        boolean success = false;

        if (cacheDir == null) {
            BYLogHelper.LogD(logTag, "deleteBitmapFile file. ~ cacheDir is null.");
        } else {
            // The name is used as a full path, not resolved against cacheDir; cacheDir is only
            // checked for null. A missing file returns false.
            willDeleteFile = new File(photoFileName);
            if (willDeleteFile.exists()) {
                success = willDeleteFile.delete();
            }
        }

        return success;
    }

    /**
     * 删除最后一张照片
     */
    public boolean removeLastPhoto(boolean needSaved) {

        if (!hasPhotos()) {
            return false;
        }

        // New photos are added at the front, so the last entry is the oldest.
        BYPhoto lastPhoto = photoList.removeLast();

        // addPhoto passes false because it saves once after inserting the new photo, avoiding a
        // second write.
        if (needSaved) {
            // 保存照片列表
            savePhotoList();
        }

        // 删除硬盘中的照片文件
        deletePhotoFiles(lastPhoto);

        return true;
    }

    /**
     * 插入一条照片记录
     *
     * @param photo byface info
     */
    public boolean addPhoto(BYPhoto photo) {
        if (photo.isIllegal()) {
            return false;
        }

        // With five photos, the oldest is removed and its files deleted, then the new one goes in
        // front, leaving five.
        if (isPhotoListFull()) {
            // 已经有最大数量的照片，需要删除最后一张照片
            removeLastPhoto(false);
        }

        photoList.addFirst(photo);

        // 保存照片列表
        savePhotoList();

        // Marked saved once the write has been queued; the preference write itself runs later on
        // the executor.
        photo.setHasSaved(true);

        return true;
    }

    /**
     * 通过 index 取得相应的 BYPhoto Model
     *
     * @param index index
     * @return 照片列表中对应下标的照片Model
     */
    public BYPhoto getPhotoByIndex2(int index) {
        if (index < 0 || index > photoList.size() - 1) {
            BYLogHelper.LogD(logTag, "Illegal photo index " + index + " in getPhotoByIndex()");
            return null;
        }

        BYPhoto dstPhoto;

        if (photoList == null || photoList.size() == 0) {
            BYLogHelper.LogD(logTag, "Empty photoList in getPhotoByIndex()");
            return null;
        }

        dstPhoto = photoList.get(index);
        // An illegal entry found here is removed along with its files, and null is returned
        // instead.
        if (dstPhoto.isIllegal()) {
            removePhoto(index);
            BYLogHelper.LogD(logTag, "dest photo is illegal in getPhotoByIndex()");
            return null;
        }
        return dstPhoto;
    }

    /**
     * 照片列表是否已经填满
     *
     * @return 照片列表是否已经填满
     */
    public boolean isPhotoListFull() {
        // Full means exactly maxPhotoCount entries, the point at which addPhoto trims the oldest.
        return photoList.size() == maxPhotoCount;
    }

    /**
     * 将照片列表数据保存到配置文件（异步）
     */
    public void savePhotoList() {
        // The string is built on the executor thread from a snapshot of the list taken at call
        // time.
        final LinkedList<BYPhoto> snapshot = new LinkedList<BYPhoto>(photoList);
        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... strings) {

                // The joined string is stored; an empty list stores an empty string, which
                // initCache treats as no photos.
                if (!snapshot.isEmpty()) {
                    StringBuilder builder = new StringBuilder();

                    for (BYPhoto byPhoto : snapshot) {
                        builder.append(byPhoto.toString()).append(",");
                    }

                    // Drops the trailing comma: entries a and b give "a,b," and then "a,b".
                    String savedPhotoList = builder.substring(0, builder.length() - 1);
                    BYLogHelper.LogD(logTag, "保存到配置文件的照片数据：" + savedPhotoList);

                    SharedPrefConfig.getInstance(context).setGlassesPhotoData(savedPhotoList);
                } else {
                    // 没有照片时清空配置
                    SharedPrefConfig.getInstance(context).setGlassesPhotoData("");
                }

                return null;
            }
        }.executeOnExecutor(BYVolleyHelper.getThreadPool(), "");
    }

    /**
     * Returns the live list itself; changes made through it bypass the file deletion and saving
     * done by the add and remove methods.
     */
    public LinkedList<BYPhoto> getPhotoList() {
        return photoList;
    }

    @Override
    public int getPhotoCount() {
        return photoList.size();
    }
}
