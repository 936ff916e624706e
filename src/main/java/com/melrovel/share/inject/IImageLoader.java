package com.melrovel.share.inject;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 说明：图片加载接口
 *
 */
public interface IImageLoader {

    /**
     * Receives the loading stages of one request; each method reports the URI it concerns.
     */
    interface Listener {
        void onLoadCancelled(String imageUri);

        void onLoadComplete(String imageUri, Bitmap loadedImage);

        void onLoadFailed(String imageUri);

        void onLoadStarted(String imageUri);
    }

    /**
     * 加载图片为Bitmap
     *
     * @param imageUrl
     * @param listener
     */
    void loadBitmap(String imageUrl, Listener listener);

    /**
     * Same contract as loadBitmap, using the options for share images.
     */
    void loadShareBitmap(String imageUrl, Listener listener);

    /**
     * Same contract as loadBitmap, using the options for thumbnails.
     */
    void loadThumbnailBitmap(String imageUrl,Listener listener);

    /**
     * 加载图片为Bitmap
     *
     * @param imageUrl
     * @param listener
     */
    void loadBitmapPlain(String imageUrl, Listener listener);

    /**
     * 加载图片为Bitmap
     *
     * @param imageUrl
     * @param listener
     */
    void loadOriginalBitmap(String imageUrl, Listener listener);

    /**
     * 加载图片
     *
     * @param context
     * @param imageUrl
     * @param target
     * @param placeholder
     */
    void displayImage(Context context, String imageUrl, ImageView target, int placeholder);
}
