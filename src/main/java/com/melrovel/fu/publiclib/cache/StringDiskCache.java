/*
 * Singleton string cache stored under the "string" subdirectory with a 10 MiB limit. cache writes
 * the string's bytes as the entry's single value, commits, and can flush the journal. get reads
 * the value back line by line. Reads and writes share the one DiskLruCache opened by the base
 * constructor.
 */
package com.melrovel.fu.publiclib.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StringDiskCache extends BaseDiskCache<String> {

    public static final String STRING_CACHE_DIR = "string";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; DiskLruCache evicts the least recently used entries
     * once the total size goes over this.
     */
    public static final int MAX_CACHE_SIZE = 10 * 1024 * 1024;

    private static StringDiskCache mInstance;

    private StringDiskCache(Context context) {
        super(context, STRING_CACHE_DIR, MAX_CACHE_SIZE);
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument and return
     * the same object.
     */
    public static StringDiskCache getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StringDiskCache(context);
        }
        return mInstance;
    }

    @Override
    public void cache(String key, String object) {
        // The two-argument form always flushes after it commits.
        cache(key, object, true);
    }

    @Override
    public void cache(String key, String object, boolean isFlush) {
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another editor is open for the same key, and in that case
            // the write is skipped without notice.
            editor = mDiskLruCache.edit(key);
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                try {
                    // A null value is stored as an empty entry, so get returns "" for it; getBytes
                    // uses the platform default charset, the same as the reader in get.
                    os.write(object == null ? new byte[0] : object.getBytes());
                } finally {
                    os.close();
                }
                editor.commit();
                if (isFlush) {
                    mDiskLruCache.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (editor != null) {
                // After a failure, the uncommitted edit is aborted so the key is free for later
                // edits.
                editor.abortUnlessCommitted();
            }
        }
    }

    @Override
    public String get(String key) {
        StringBuffer sb = new StringBuffer();
        DiskLruCache.Snapshot snapShot = null;
        try {
            snapShot = mDiskLruCache.get(key);
            if (snapShot == null) {
                // A missing key gives "" rather than null, the same result as an empty stored
                // value.
                return "";
            }
            InputStream is = snapShot.getInputStream(0);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // readLine drops line breaks, so a stored "a\nb" comes back as "ab".
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapShot != null) {
                // The snapshot is closed even when reading fails, and on an error the text read so
                // far is returned.
                snapShot.close();
            }
        }
        return sb.toString();
    }
}
