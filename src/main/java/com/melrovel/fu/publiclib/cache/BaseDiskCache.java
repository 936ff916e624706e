/*
 * Base for disk caches that wrap a DiskLruCache with one value per entry, leaving the encoding of
 * T to subclasses. The constructor opens the cache under a named subdirectory. If opening fails,
 * the field stays null and remove, close, delete and flush do nothing. These four methods print
 * any IOException instead of throwing it.
 */
package com.melrovel.fu.publiclib.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public abstract class BaseDiskCache<T> {

    /**
     * Passed to DiskLruCache.open as the app version; changing it makes the library discard
     * entries written under the old value.
     */
    public static final int CACHE_VERSION = 208;

    protected DiskLruCache mDiskLruCache;

    protected BaseDiskCache(Context context, String cacheName, int maxSize) {
        try {
            File directory = new File(getCacheDir(context), cacheName);
            // A value count of 1 gives each key a single stream at index 0, which subclasses read
            // and write; maxSize is in bytes.
            mDiskLruCache = DiskLruCache.open(directory, CACHE_VERSION, 1, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void cache(String key, T object);
    public abstract void cache(String key, T object, boolean isFlush);
    public abstract T get(String key);

    public void remove(String key) {
        if (mDiskLruCache == null) return;
        try {
            mDiskLruCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (mDiskLruCache == null) return;
        try {
            mDiskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        if (mDiskLruCache == null) return;
        try {
            // DiskLruCache.delete closes the cache and removes its files, so this instance cannot
            // store entries afterwards.
            mDiskLruCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        if (mDiskLruCache == null) return;
        try {
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected File getCacheDir(Context context) {
        // Uses the app's external files directory when external storage is emulated, and the
        // internal files directory otherwise.
        if (Environment.isExternalStorageEmulated()) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getFilesDir();
        }
    }

}
