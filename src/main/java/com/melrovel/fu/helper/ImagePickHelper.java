/*
 * Lets an activity pick one image by camera or gallery from a portrait dialog, then copies it into
 * the external cache directory and passes the copy's path to the listener. show starts the pick
 * with request code 11 for the camera or 12 for the gallery. onActivityResult resolves a path and
 * calls handleImagePath. fileName is shared state: it is chosen when an option is tapped and read
 * again when the result arrives.
 */
package com.melrovel.fu.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PhotoUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;

/**
 * 弹框选择图片，调用方法：
 * 1、在activity中的onActivityResult调用{@link #onActivityResult(int requestCode, int resultCode, Intent data)}
 * 2、实现{@link com.melrovel.fu.helper.ImagePickHelper.OnImagePickListener}接口
 *
 */
public class ImagePickHelper {

    private String fileName;

    private OnImagePickListener listener;

    private TitleBarActivity activity;

    private BYPortraitDialog portraitDialog;

    /**
     * When true, each pick gets a fresh name made of the current milliseconds plus ".jpg"; when
     * false, every pick reuses the constructor's name.
     */
    private boolean useTimestampName;

    /**
     * @param fileName   保存的文件名
     */
    @Deprecated
    public ImagePickHelper(String fileName, TitleBarActivity activity) {
        this.fileName = fileName;
        this.activity = activity;
        this.useTimestampName = false;
    }

    /**
     * 文件名：时间戳
     */
    public ImagePickHelper(TitleBarActivity activity) {
        this.fileName = "image.jpg";
        this.activity = activity;
        this.useTimestampName = true;
    }

    private String generateFileName() {
        if (useTimestampName)
            fileName = System.currentTimeMillis() + ".jpg";

        return fileName;
    }

    /**
     * 显示选择图片dialog
     */
    public void show() {
        // The dialog and its click handler are built once and reused on later calls.
        if (portraitDialog == null)
            portraitDialog = BYPortraitDialog.createUploadDialog(activity,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            switch (position) {
                                case 0: // 拍摄
                                    // The camera writes straight to this file, and case 11 in
                                    // onActivityResult rebuilds the same path from fileName.
                                    File outputImage = new File(activity.getExternalCacheDir(), generateFileName());
                                    AndPermissionUtils.getInstance().chooseImageFromCamera(activity, outputImage,
                                            11);
                                    break;
                                case 1: // 从相册选择
                                    // Called only for its effect on fileName, so in timestamp mode
                                    // the gallery copy gets a new name.
                                    generateFileName();
                                    AndPermissionUtils.getInstance().chooseImageFromGallery(activity,
                                            12);
                                    break;
                            }
                            portraitDialog.dismiss();
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
        portraitDialog.show();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                // Only RESULT_OK is handled; a cancelled capture or pick is ignored, and the
                // listener is not notified.
                if (resultCode == activity.RESULT_OK) {
                    File targetDirectory = new File(activity.getExternalCacheDir(), fileName);
                    String newPath = targetDirectory.getAbsolutePath();
                    handleImagePath(newPath);
                }
                break;
            case 12:
                if (resultCode == activity.RESULT_OK) {
                    Uri photoUri = data.getData();
                    String path = UriUtils
                            .getPathFromUri(activity.getContentResolver(), photoUri);
                    handleImagePath(path);
                }
                break;
        }
    }

    public void handleImagePath(String path) {
        String newPath = PhotoUtils.saveImage(path, activity.getExternalCacheDir().getAbsolutePath(),
                fileName);
        // An empty result from PhotoUtils.saveImage counts as failure: the user sees a message and
        // the listener is not called.
        if (TextUtils.isEmpty(newPath)) {
            activity.showMessage("保存图片失败！");
            return;
        }
        if (listener != null)
            listener.onImagePicked(newPath);
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.listener = listener;
    }

    public interface OnImagePickListener {

        /**
         * 选择完图片
         * @param  imagePath 图片路径
         */
        void onImagePicked(String imagePath);
    }
}
