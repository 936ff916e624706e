/*
 * Wraps the Universal Image Loader singleton behind static helpers. init builds the global
 * configuration: thread pool, LIFO queue, downloader timeouts, MD5-named disk cache and weak
 * memory cache. It must run before any display call, because the library rejects display requests
 * until it is initialized. The static block prebuilds shared DisplayImageOptions presets. Each
 * display overload picks a preset and funnels into the four-argument display, which holds or
 * lazily fetches the singleton and calls displayImage. LoadListener is a listener that changes an
 * ImageView's scale type once its bitmap arrives.
 */
package com.melrovel.fu.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyImageLoader {

    // 最大内存缓存为10M
    private static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, passed to diskCacheSize in init.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Caches the library singleton. init sets it, and getImageLoader and the four-argument display
     * fill it lazily if it is still null.
     */
    private static ImageLoader instance;
    public static final DisplayImageOptions OPTIONS_NORMAL;
    public static final DisplayImageOptions OPTIONS_CACHEINMEMORY;
    public static final DisplayImageOptions OPTIONS_CENTERCROP_WITH_DEFAULT_PICTURE;
    public static final DisplayImageOptions OPTIONS_CENTERINSIDE_WITH_DEFAULT_PICTURE;
    public static final DisplayImageOptions OPTIONS_ROUND;

    /**
     * Read timeout in milliseconds for BaseImageDownloader, so 2 seconds.
     */
    private static final int IMAGE_LOAD_READ_TIME_OUT = 2000;
    /**
     * Connect timeout in milliseconds, so 1 second.
     */
    private static final int IMAGE_LOAD_CONNECT_TIME_OUT = 1000;
    /**
     * Corner radius in pixels for RoundedBitmapDisplayer in OPTIONS_ROUND.
     */
    private static final int IMAGE_LOAD_RADIUS = 100;

    static {

        // Disk cache only, so a repeat display reads the file again. RGB_565 uses 2 bytes per
        // pixel instead of 4 and drops alpha. considerExifParams rotates or flips photos by their
        // EXIF orientation.
        OPTIONS_NORMAL = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

        // Same as OPTIONS_NORMAL but also keeps decoded bitmaps in the memory cache, so a repeat
        // display can skip decoding.
        OPTIONS_CACHEINMEMORY = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

        // Shows bg_big_failed for a null or empty URI, while loading and on failure. IN_SAMPLE_INT
        // lets the decoder shrink the image by an integer sample factor to fit the target view,
        // which saves memory.
        OPTIONS_CENTERCROP_WITH_DEFAULT_PICTURE = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.bg_big_failed)
                .showImageOnLoading(R.drawable.bg_big_failed)
                .showImageOnFail(R.drawable.bg_big_failed)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Same setup as the preset above, but with the smaller bg_failtoload_80 placeholder.
        OPTIONS_CENTERINSIDE_WITH_DEFAULT_PICTURE = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.bg_failtoload_80)
                .showImageOnLoading(R.drawable.bg_failtoload_80)
                .showImageOnFail(R.drawable.bg_failtoload_80)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Memory caching is not enabled here, so the library default applies. The
        // RoundedBitmapDisplayer draws the bitmap with corners of IMAGE_LOAD_RADIUS pixels.
        OPTIONS_ROUND = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(IMAGE_LOAD_RADIUS))
                .considerExifParams(true).build();
    }

    /**
     * Only fetches the singleton and does not configure it, so init still has to run first.
     */
    public static ImageLoader getImageLoader() {
        if (instance == null) instance = ImageLoader.getInstance();
        return instance;
    }

    /**
     * Returns an unbuilt builder with the OPTIONS_NORMAL base settings, so callers can add a
     * displayer or placeholders before calling build().
     */
    public static DisplayImageOptions.Builder createNormalDispalyOptionsBuilder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true);
        return builder;
    }

    /**
     * Uses OPTIONS_NORMAL with no listener.
     */
    public static void display(String uri, ImageView imageView) {
        display(uri, imageView, OPTIONS_NORMAL);
    }

    public static void displayCenterCropWithDefaultPic(String uri, ImageView imageView) {
        display(uri, imageView, MyImageLoader.OPTIONS_CENTERCROP_WITH_DEFAULT_PICTURE);
    }

    public static void displayCenterInsideWithDefaultPic(String uri, ImageView imageView) {
        display(uri, imageView, MyImageLoader.OPTIONS_CENTERINSIDE_WITH_DEFAULT_PICTURE);
    }

    /**
     * Passes a null listener so the four-argument display picks the listener-free displayImage
     * overload.
     */
    public static void display(String uri, ImageView imageView,
                               DisplayImageOptions options) {
        display(uri, imageView, options, null);
    }

    public static void display(String uri, ImageView imageView,
                               ImageLoadingListener loadListener) {
        display(uri, imageView, OPTIONS_NORMAL, loadListener);
    }

    /**
     * All display overloads end here.
     */
    public static void display(String uri, ImageView imageView,
                               DisplayImageOptions options, ImageLoadingListener loadListener) {
        // Lazily fetches the singleton in case getImageLoader was never called.
        if (instance == null) instance = ImageLoader.getInstance();
        // A null listener selects the three-argument displayImage.
        if (loadListener == null) {
            instance.displayImage(uri, imageView, options);
        } else {
            instance.displayImage(uri, imageView, options, loadListener);
        }
    }

    /**
     * The thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3. LIFO runs the newest request first, so
     * images for the views now on screen load before stale ones.
     * denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory.
     * Md5FileNameGenerator names disk files by the hash of the URI.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new BaseImageDownloader(context,
                        IMAGE_LOAD_CONNECT_TIME_OUT, IMAGE_LOAD_READ_TIME_OUT))
                .diskCacheFileNameGenerator(
                        new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(MEMORY_CACHE_SIZE)
                .build();
        // The configuration must be applied before the instance is stored, so later calls use a
        // configured loader.
        ImageLoader.getInstance().init(config);
        instance = ImageLoader.getInstance();
    }

    /**
     * Holds the target view and scale type, and applies the scale type only on successful
     * completion. The cancel, fail and start callbacks do nothing.
     */
    public static final class LoadListener implements ImageLoadingListener {

        private ImageView.ScaleType mScaleType;
        private ImageView mView;

        public LoadListener(ImageView view, ImageView.ScaleType mScaleType) {
            this.mView = view;
            this.mScaleType = mScaleType;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // Acts on the stored mView rather than the view argument, and only after the bitmap
            // has loaded.
            mView.setScaleType(mScaleType);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

    }

}
