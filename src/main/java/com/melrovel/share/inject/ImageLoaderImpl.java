/*
 * Adapts IImageLoader to two libraries. The five load methods fetch Bitmaps through the Universal
 * Image Loader singleton and differ only in the display options they pass, while displayImage
 * hands an ImageView to GlideUtil. Each load method wraps the caller's Listener in an anonymous
 * ImageLoadingListener that forwards every event with its URI and drops the View and FailReason
 * arguments. Loads are asynchronous: each method returns at once and events arrive later, so the
 * listener must be non-null when they fire.
 */
package com.melrovel.share.inject;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 说明：图片加载接口实现类
 *
 */
public class ImageLoaderImpl implements IImageLoader {
    /**
     * Uses ImageLoaderUtil.defaultOptions. listener is final so the anonymous wrapper can still
     * call it after this method has returned.
     */
    @Override
    public void loadBitmap(String imageUrl, final Listener listener) {
        ImageLoader.getInstance().loadImage(imageUrl,
                ImageLoaderUtil.defaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load reports only its URI, and no bitmap is passed.
                        listener.onLoadCancelled(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadComplete(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // FailReason is discarded, so callers can tell that a load failed but not
                        // why.
                        listener.onLoadFailed(imageUri);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadStarted(imageUri);
                    }
                });
    }

    /**
     * Forwards events exactly as loadBitmap does; only the options differ, so callers choose a
     * method by the options they need.
     */
    @Override
    public void loadShareBitmap(String imageUrl, final Listener listener) {
        ImageLoader.getInstance().loadImage(imageUrl,
                ImageLoaderUtil.noScaleArgbOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadCancelled(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadComplete(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        listener.onLoadFailed(imageUri);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadStarted(imageUri);
                    }
                });
    }

    /**
     * Forwards events the same way, using memoryAndDiskOptions.
     */
    @Override
    public void loadThumbnailBitmap(String imageUrl, final Listener listener) {
        ImageLoader.getInstance().loadImage(imageUrl,
                ImageLoaderUtil.memoryAndDiskOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadCancelled(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadComplete(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        listener.onLoadFailed(imageUri);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadStarted(imageUri);
                    }
                });
    }

    /**
     * Calls the overload without options, so Universal Image Loader applies the default display
     * options from its global configuration rather than any set from ImageLoaderUtil.
     */
    @Override
    public void loadBitmapPlain(String imageUrl, final Listener listener) {
        ImageLoader.getInstance().loadImage(imageUrl,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadCancelled(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadComplete(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        listener.onLoadFailed(imageUri);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadStarted(imageUri);
                    }
                });
    }

    /**
     * Forwards events the same way, using noScaleOptions.
     */
    @Override
    public void loadOriginalBitmap(String imageUrl, final Listener listener) {
        ImageLoader.getInstance().loadImage(imageUrl,
                ImageLoaderUtil.noScaleOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadCancelled(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadComplete(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        listener.onLoadFailed(imageUri);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadStarted(imageUri);
                    }
                });
    }

    /**
     * Unlike the other methods, this loads straight into target through GlideUtil, passing
     * placeholder through, and takes no listener.
     */
    @Override
    public void displayImage(Context context, String imageUrl, ImageView target, int placeholder) {
        GlideUtil.loadImageWithPlaceholder(context, imageUrl, target, placeholder);
    }
}
