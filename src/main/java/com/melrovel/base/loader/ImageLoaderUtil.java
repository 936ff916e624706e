/*
 * Drives the Universal Image Loader path through a set of shared static DisplayImageOptions
 * presets, thin display helpers that pair a preset with a view, and a lazily fetched ImageLoader
 * singleton. initImageLoader configures that singleton and must run before any display or load
 * call. Every display helper funnels into displayImageWithListener. loadImageOrNoPic loads without
 * binding the view and tracks the latest uri per view in pendingUris so stale callbacks are
 * dropped. saveToDiskCache writes through the cached imageLoader field.
 */
package com.melrovel.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.base.R;
import com.blankj.utilcode.util.ConvertUtils;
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

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description 图片加载类，使用的是UIL, 建议使用com.melrovel.base.loader.GlideUtil
 */
@Deprecated
public class ImageLoaderUtil {
	
	/**
	 * Uses memory and disk caching with EXACTLY_STRETCHED, which scales the decoded image exactly
	 * to the view size, upscaling if needed. RGB_565 uses 2 bytes per pixel and drops alpha.
	 * Unlike the presets below, this field is not final and can be reassigned.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)  
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true) 
	.bitmapConfig(Bitmap.Config.RGB_565).build();  
	
	/**
	 * 仅磁盘缓存
	 */
	public static final DisplayImageOptions diskOnlyOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(false)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.build();
	
	/**
	 * 磁盘加上内存缓存
	 */
	public static final DisplayImageOptions memoryAndDiskOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.build();
	
	/**
	 * Same scaling as defaultOptions, plus EXIF orientation handling.
	 */
	public static final DisplayImageOptions stretchedOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.build();
	
	/**
	 * Applies no scaling at decode time and uses 4-byte ARGB_8888 pixels, so alpha and full
	 * quality are kept at the highest memory cost. The result is kept out of the memory cache.
	 */
	public static final DisplayImageOptions noScaleArgbOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(false)
	.imageScaleType(ImageScaleType.NONE)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.considerExifParams(true)
	.build();
	
	/**
	 * Like noScaleArgbOptions, but RGB_565 halves the pixel memory and drops alpha.
	 */
	public static final DisplayImageOptions noScaleOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(false)
	.imageScaleType(ImageScaleType.NONE)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.build();
	
	static {
		// 构建后结果未被使用
		new DisplayImageOptions.Builder()
		.cacheOnDisk(false)
		.cacheInMemory(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	
	/**
	 * One drawable covers an empty uri, loading and failure, and the bitmap is shown with no
	 * display animation.
	 */
	public static final DisplayImageOptions bigFailedPlaceholderOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.base_bg_big_failed)
	.showImageOnLoading(R.drawable.base_bg_big_failed)
	.showImageOnFail(R.drawable.base_bg_big_failed)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//只需要返回较近于的最小的一个image
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	/**
	 * Same as bigFailedPlaceholderOptions, but with the default image drawable and ARGB_8888
	 * pixels.
	 */
	public static final DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.base_bg_default_image)
	.showImageOnLoading(R.drawable.base_bg_default_image)
	.showImageOnFail(R.drawable.base_bg_default_image)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//只需要返回较近于的最小的一个image
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	/**
	 * defaultImageOptions without any placeholder drawables.
	 */
	public static final DisplayImageOptions argbOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//只需要返回较近于的最小的一个image
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	static {
		// 构建后结果未被使用
		new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.base_bg_default_image)
		.showImageOnLoading(R.drawable.base_bg_default_image)
		.showImageOnFail(R.drawable.base_bg_default_image)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//只需要返回较近于的最小的一个image
		.considerExifParams(true)
		.displayer(new RoundDisplayer(ConvertUtils.dp2px(2.0F)))
		.build();
	}
	
	/**
	 * Stretched scaling, with the default image shown for an empty uri, a failure and while
	 * loading.
	 */
	public static final DisplayImageOptions stretchedPlaceholderOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.base_bg_default_image)
	.showImageOnFail(R.drawable.base_bg_default_image)
	.showImageOnLoading(R.drawable.base_bg_default_image)
	.cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
	.cacheOnDisk(true) 
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * RoundedBitmapDisplayer(100) draws with a 100 px corner radius. cacheInMemory is not set, so
	 * the builder's default applies.
	 */
	public static final DisplayImageOptions roundedOptions= new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new RoundedBitmapDisplayer(100))//设置成圆角图片
	.considerExifParams(true)
	.build();
	
	/**
	 * roundedOptions plus icon_person for an empty uri, loading and failure.
	 */
	public static final DisplayImageOptions personAvatarOptions= new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new RoundedBitmapDisplayer(100))//设置成圆角图片
	.showImageForEmptyUri(R.drawable.icon_person)
	.showImageOnLoading(R.drawable.icon_person)
	.showImageOnFail(R.drawable.icon_person)
	.considerExifParams(true)
	.build();
	
	/**
	 * 适用于头像类型图，含有默认头像图
	 */
	public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.icon_default_avatar_new)
	.showImageOnFail(R.drawable.icon_default_avatar_new)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	/**
	 * 适用于用户图像，含有默认图
	 */
	public static final DisplayImageOptions userImageOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.icon_user_image)
	.showImageOnFail(R.drawable.icon_user_image)
	.showImageOnLoading(R.drawable.icon_user_image)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();

	/**
	 * Memory cache only; nothing is written to disk.
	 */
	public static final DisplayImageOptions memoryOnlyStretchedOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
	
	/**
	 * Each call returns a fresh builder preset with the shared defaults, so callers can add
	 * placeholders or a displayer without affecting the static presets.
	 */
	public static DisplayImageOptions.Builder newOptionsBuilder() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
		return builder;
	}
	
	/**
	 * Null until initImageLoader, getImageLoader or a display call sets it to the singleton.
	 */
	private static ImageLoader imageLoader;

	/**
	 * The most recent uri requested through loadImageOrNoPic for each view.
	 */
	private static final Map<ImageView, String> pendingUris = new WeakHashMap<ImageView, String>();

	/**
	 * A null uri never matches. If a view asked for "a" and then "b", the map holds "b", so a late
	 * callback for "a" returns false and is ignored.
	 */
	private static boolean isCurrentUri(ImageView imageView, String imageUri) {
		return imageUri != null && imageUri.equals(pendingUris.get(imageView));
	}

	/**
	 * Lazily caches ImageLoader.getInstance(). Fetching the instance does not configure it, so
	 * initImageLoader is still required.
	 */
	public static ImageLoader getImageLoader() {
		if(imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}
	
	public static void displayStretched(String url,ImageView imageView){
		displayImage(url, imageView, stretchedPlaceholderOptions);
	}
	
	public static void displayBigFailed(String url,ImageView imageView) {
		displayImage(url, imageView, bigFailedPlaceholderOptions);
	}
	
	public static void displayDefaultImage(String url,ImageView imageView) {
		displayImage(url, imageView, defaultImageOptions);
	}
	
	/**
	 * 加载图片，如果不存在则加载默认图片
	 */
	public static void loadImageOrNoPic(String uri, final ImageView imageView) {
		// An empty uri clears the view's entry, so a callback from an earlier request for this
		// view no longer matches and is dropped. imageView must be non-null on both paths.
		if (TextUtils.isEmpty(uri)) {
			pendingUris.remove(imageView);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(R.drawable.icon_nopic);
		} else {
			// loadImage does not bind the view, so every callback sets both image and scale type
			// itself. The scale type is reset on each path because a reused view may still carry
			// CENTER_CROP. A callback for an older uri on a reused view is ignored.
			pendingUris.put(imageView, uri);
			ImageLoader.getInstance().loadImage(uri, diskOnlyOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							if (!isCurrentUri(imageView, imageUri)) {
								return;
							}
							imageView.setScaleType(ImageView.ScaleType.CENTER);
							imageView.setImageResource(R.drawable.icon_nopic);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (!isCurrentUri(imageView, imageUri)) {
								return;
							}
							// Only a successful load is center-cropped; failure and cancellation
							// fall back to the centered no-picture icon.
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							if (!isCurrentUri(imageView, imageUri)) {
								return;
							}
							imageView.setScaleType(ImageView.ScaleType.CENTER);
							imageView.setImageResource(R.drawable.icon_nopic);
						}
					});
		}
	}
	
	/**
	 * 仅磁盘缓存
	 */
	public static void displayDiskOnly(String url, ImageView imageView) {
		displayImage(url, imageView, diskOnlyOptions);
	}
	
	/**
	 * Builds new options on every call, using resId for an empty uri, a failure and while loading.
	 */
	public static void displayWithPlaceholder(String url, ImageView imageView, int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.showImageForEmptyUri(resId)
		.showImageOnFail(resId)
		.showImageOnLoading(resId)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		displayImage(url, imageView, options);
	}
	
	public static void displayAvatar(String url, ImageView imageView) {
		displayImage(url, imageView, avatarOptions);
	}

	public static void displayImage(String url,ImageView imageView,DisplayImageOptions options){
		displayImageWithListener(url, imageView, options, null);
	}
	
	/**
	 * A null listener selects the overload without one. The imageLoader field is filled here if it
	 * is still null.
	 */
	public static void displayImageWithListener(String url,ImageView imageView,
			DisplayImageOptions options,ImageLoadingListener listener){
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		if(listener == null){
			imageLoader.displayImage(url, imageView, options);
		}else{
			imageLoader.displayImage(url, imageView, options,listener);
		}
	}
	
	/**
	 * Sets up the shared loader with 3 download threads at priority Thread.NORM_PRIORITY - 2 (5 -
	 * 2 = 3) and LIFO order, so the newest request runs first. It also sets a 50 * 1024 * 1024 =
	 * 52,428,800 byte disk cache with MD5-hashed file names and a 10 MB weak memory cache.
	 * denyCacheImageMultipleSizesInMemory keeps one size per image in memory.
	 */
	public static void initImageLoader(Context context){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
        .threadPoolSize(3) //线程池内加载的数量  
        .threadPriority(Thread.NORM_PRIORITY - 2)  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .denyCacheImageMultipleSizesInMemory()  
        // 连接超时1000ms，读取数据超时2000ms
        .imageDownloader(new BaseImageDownloader(context,1000,2000))
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50*1024*1024)
        .memoryCache(new WeakMemoryCache())
        .memoryCacheSize(10*1024*1024)
        .build();


		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Uses the imageLoader field directly, so initImageLoader or an earlier display call must have
	 * set it. An IOException from the disk cache is printed and swallowed.
	 */
	public static void saveToDiskCache(String url,Bitmap b) {
		try {
			imageLoader.getDiskCache().save(url, b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
