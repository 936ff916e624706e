/*
 * Keeps decoded bitmaps in memory, keyed by file path. getBitmap returns a cached bitmap while its
 * soft reference still holds it; otherwise it decodes the file at reduced size and caches the
 * result. The LRU limit is one eighth of the maximum heap in kilobytes. Each entry's size is
 * remembered, so a bitmap later cleared by the garbage collector is still counted correctly.
 */
package com.valrovel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

@NBSInstrumented
public class BitmapCacheUtils {
	
	private static final String TAG = "BitmapCacheUtils";
	
	private static BitmapCacheUtils instance;
	private int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024); //获取最大内存
	/**
	 * Example: a 256 MB maximum heap gives maxMemory 262144 KB and cacheSize 32768 KB.
	 */
	private int cacheSize = maxMemory/8;
	public final static int scale = 16;
	private Map<SoftReference<Bitmap>, Integer> sizes = new WeakHashMap<SoftReference<Bitmap>, Integer>();
	private LruCache<String, SoftReference<Bitmap>> lruCache = new LruCache<String, SoftReference<Bitmap>>(
			cacheSize) {
			@Override
			 protected int sizeOf(String key, SoftReference<Bitmap> value) {

				Bitmap cacheBitmap = value.get();
				if (sizes.containsKey(value)) {// the size it was put with, also once the GC has cleared it
					return sizes.get(value);
				} else if (cacheBitmap != null && !cacheBitmap.isRecycled()) {//判断bitmap是否存在
					// Returned in KB to match cacheSize, and kept for when the entry leaves the cache.
					sizes.put(value, cacheBitmap.getRowBytes() * cacheBitmap.getHeight() / 1024);
					// Example: 1000 row bytes times 500 rows is 500000 bytes, stored and returned
					// as 488 KB.
					return sizes.get(value);
				} else {					
						// A bitmap that is cleared or recycled before its size was ever recorded
						// counts as zero.
						return 0;
				}
			}
	};
	
	/**
	 * Drops the shared instance; the next getInstance call builds a new one with an empty cache.
	 */
	public static void freeInstance() {
		if (instance != null) {
			instance.lruCache = null;
		}
		instance = null;
	}

	private  BitmapCacheUtils() {
	};

	private Bitmap getFromSD(String url) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Keeps every 16th pixel in each direction, so a 4000x3200 image decodes as 250x200,
			// about 1/256 of the memory.
			options.inSampleSize = scale;						
			bm = NBSBitmapFactoryInstrumentation.decodeFile(url,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "from sdcard");
		return bm;
	}

	public static BitmapCacheUtils getInstance() {
		if (instance == null) {
			instance = new BitmapCacheUtils();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		Bitmap res = null;
		
		SoftReference<Bitmap> cacheSr = lruCache.get(url);
		if (cacheSr != null && cacheSr.get() != null) {
			
			res = cacheSr.get();
			Log.d(TAG, "from memory");
		} else {
			res = getFromSD(url);
			// A failed decode is not cached, so the same path is decoded again on the next call.
			if (res != null) {
				SoftReference<Bitmap> lruSr = new SoftReference<Bitmap>(res);

				this.lruCache.put(url, lruSr);
			}
		}

		return res;
	}

}
