package com.melrovel.fu.helper.interfaces;

import android.graphics.Bitmap;

import com.melrovel.fu.helper.BYVolleyHelper;

/**
 * 试戴眼镜拍照的照片存取
 */
public interface BYGlassesInterface {

    /**
     * 人脸检测结果回调
     */
    interface OnDetectListener<T> {
        void onDetect(T result);
    }

    /**
     * 保存照片，返回文件路径
     */
    String saveBitmap(Bitmap bitmap);

    /**
     * 按给定尺寸读取已保存的照片
     */
    void getPhotoBitmap2(String filename, int width, int height, BYVolleyHelper.OnmLoadCompleteListener l);

    /**
     * 已保存的照片数
     */
    int getPhotoCount();
}
