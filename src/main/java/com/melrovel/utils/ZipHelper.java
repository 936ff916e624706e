package com.melrovel.utils;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips resource packages. An unzip succeeds when every entry was written under destDir and
 * checkDir exists afterwards (the folder the package is expected to create).
 */
public class ZipHelper {

    public interface OnResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Unzips on the calling thread.
     */
    public static boolean unzip(String zipPath, String destDir, String checkDir) {
        try {
            extract(zipPath, destDir);
        } catch (IOException e) {
            Utils.getLogUtils().logErrorWithTag("ZipHelper", "unzip " + zipPath + ": " + e);
            return false;
        }
        return checkDir == null || new File(checkDir).exists();
    }

    /**
     * Unzips on a background thread; the listener is called on the main thread. A cancelled
     * task calls neither method.
     */
    public static AsyncTask<Void, Void, Boolean> unzip(final String zipPath, final String destDir, final String checkDir,
                                                       final OnResultListener listener) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return unzip(zipPath, destDir, checkDir);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    private static void extract(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs() && !dest.isDirectory()) {
            throw new IOException("cannot create " + destDir);
        }
        String destCanonical = dest.getCanonicalPath() + File.separator;
        InputStream in = new FileInputStream(zipPath);
        ZipInputStream zis = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry must stay inside destDir ("../" names are refused).
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs() && !out.isDirectory()) {
                        throw new IOException("cannot create " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
