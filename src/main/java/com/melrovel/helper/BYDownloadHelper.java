package com.melrovel.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：异步下载（进度与结果回调到主线程）及在当前线程同步下载文件或图片
 */
public class BYDownloadHelper {

    private static final int LENGTH_BUFFER = 8 * 1024;
    private static final int TIMEOUT_MS = 15000;

    public interface OnDownloadListener {
        void onProgress(long current, long max);

        void onSuccess();

        void onFail();
    }

    private final OnDownloadListener listener;

    public BYDownloadHelper(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 在线程池中下载到 path/fileName，进度和结果回调给构造时传入的listener
     */
    public void download(String urlString, String path, String fileName) {
        new DownloadTask().executeOnExecutor(BYVolleyHelper.getThreadPool(), urlString, path, fileName);
    }

    private class DownloadTask extends AsyncTask<String, Long, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String result = save(params[0], params[1], params[2], new ProgressSink() {
                @Override
                public void onProgress(long current, long max) {
                    publishProgress(current, max);
                }
            });
            return !TextUtils.isEmpty(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (listener != null) {
                listener.onProgress(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (listener == null) {
                return;
            }
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }

    /**
     * 在当前线程下载到 dir/fileName，返回文件路径；失败返回空串
     */
    public static String downloadFile(String url, String dir, String fileName) {
        return save(url, dir, fileName, null);
    }

    /**
     * 同 {@link #downloadFile}，下载中以百分比(0-100)回调 listener.onResult(url, percent)
     */
    public static String download(final String url, String dir, String fileName, final DownLoadListener listener) {
        return save(url, dir, fileName, listener == null ? null : new ProgressSink() {
            @Override
            public void onProgress(long current, long max) {
                if (max > 0) {
                    listener.onResult(url, (int) (current * 100 / max));
                }
            }
        });
    }

    /**
     * 在当前线程下载图片，失败返回null
     */
    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = open(url);
            is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            BYLogHelper.logWarn("BYDownloadHelper", "downloadBitmap " + url + ": " + e);
            return null;
        } finally {
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private interface ProgressSink {
        void onProgress(long current, long max);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    /**
     * Writes to a temporary file first and renames it when complete, so a failed download
     * never leaves a partial file under the final name.
     */
    private static String save(String url, String dir, String fileName, ProgressSink sink) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return "";
        }
        File target = new File(dirFile, fileName);
        File temp = new File(dirFile, fileName + ".tmp");
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = open(url);
            if (conn.getResponseCode() / 100 != 2) {
                return "";
            }
            long total = conn.getContentLength();
            is = conn.getInputStream();
            os = new FileOutputStream(temp);
            byte[] buffer = new byte[LENGTH_BUFFER];
            long read = 0;
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                read += len;
                if (sink != null) {
                    sink.onProgress(read, total);
                }
            }
            os.close();
            os = null;
            if (total > 0 && read != total) {
                temp.delete();
                return "";
            }
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target) ? target.getAbsolutePath() : "";
        } catch (IOException e) {
            BYLogHelper.logWarn("BYDownloadHelper", "download " + url + ": " + e);
            temp.delete();
            return "";
        } finally {
            closeQuietly(is);
            closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
