package com.melrovel.utils.cache;

import android.content.Context;

import com.melrovel.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Text cache on disk, one file per key in a folder of the app's cache dir named after the cache.
 * One instance per cache name.
 */
public class FeedsDiskCache {

    private static final Map<String, FeedsDiskCache> INSTANCES = new HashMap<>();

    private final File dir;

    private FeedsDiskCache(Context context, String cacheName) {
        dir = new File(context.getApplicationContext().getCacheDir(), cacheName);
    }

    public static synchronized FeedsDiskCache getInstance(Context context, String cacheName) {
        FeedsDiskCache cache = INSTANCES.get(cacheName);
        if (cache == null) {
            cache = new FeedsDiskCache(context, cacheName);
            INSTANCES.put(cacheName, cache);
        }
        return cache;
    }

    private File fileFor(String key) {
        return new File(dir, MD5Utils.getStringMd5(key));
    }

    public synchronized void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            fileFor(key).delete();
        } finally {
            close(out);
        }
    }

    /**
     * The cached text, or null when there is none.
     */
    public synchronized String get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void remove(String key) {
        if (key != null) {
            fileFor(key).delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
