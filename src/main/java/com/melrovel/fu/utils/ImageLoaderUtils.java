/*
 * Holds shared Universal Image Loader display settings and thin wrappers that load a URL into an
 * ImageView with them. Every preset stretches images exactly to the target, and they differ only
 * in placeholders, caching and pixel format.
 */
package com.melrovel.fu.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@Deprecated
public class ImageLoaderUtils {

    /**
     * Shows the bg_default_image drawable while loading, for an empty URI and on failure; RGB_565
     * uses 2 bytes per pixel and drops alpha.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.bg_default_image).showImageOnFail(R.drawable.bg_default_image)
            .showImageOnLoading(R.drawable.bg_default_image).cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * ARGB_8888 keeps transparency at 4 bytes per pixel and shows no placeholder.
     */
    public static DisplayImageOptions argbOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Skips both the memory and the disk cache, so every display fetches the image again.
     */
    public static DisplayImageOptions noCacheOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void displayWithDefault(String url, ImageView v) {
        // A null URL or a null view makes this a silent no-op.
        if (url != null && v != null) {
            ImageLoader.getInstance().displayImage(url, v, defaultOptions);
        }
    }

    public static void displayPlain(String url, ImageView v) {
        if (url != null && v != null) {
            ImageLoader.getInstance().displayImage(url, v, plainOptions);
        }
    }

    public static void displayImage2(String url, ImageView imageView) {
        // Unlike the helpers above, nothing is null-checked here, and the loader's own default
        // options apply.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

}
