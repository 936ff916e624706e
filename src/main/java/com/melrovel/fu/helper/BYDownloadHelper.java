/*
 * Downloads a URL into a file on a task run on BYVolleyHelper's shared pool. It streams the body
 * in 8 KB chunks, reports progress, then reports success or failure to the listener given at
 * construction. The task reads the Content-Length, creates the target directory and file, copies
 * the stream, and checks the written size before onPostExecute picks the callback.
 */
package com.melrovel.fu.helper;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BYDownloadHelper {

    private static final int LENGTH_BUFFER = 8 * 1024;

    /**
     * These callbacks run on the main thread through AsyncTask's onProgressUpdate and
     * onPostExecute, and each download ends in onSuccess or onFail.
     */
    public interface OnDownloadListener {
        void onProgress(long current, long max);
        void onSuccess();
        void onFail();
    }

    private OnDownloadListener listener;

    public BYDownloadHelper(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts an independent task, and doInBackground reads the parameters by index in
     * the order URL, directory, file name.
     */
    public void download(String urlString, String path, String fileName) {
        new DownloadTask().executeOnExecutor(BYVolleyHelper.getThreadPool(), urlString, path, fileName);
    }

    private class DownloadTask extends AsyncTask<String, Long, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            long readBytes = 0;
            long totalBytes = 0;

            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                // getContentLength gives -1 when the server sends no length, while a length of 0
                // is treated as failure just below.
                totalBytes = conn.getContentLength();
                is = conn.getInputStream();
                if (totalBytes == 0 || is == null) {
                    return false;
                }
                String path = params[1];
                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    // mkdir creates only the last path element, so if a parent directory is
                    // absent, file creation below throws and the task fails.
                    pathFile.mkdir();
                }
                String fileName = params[2];
                File downloadFile = new File(path, fileName);
                downloadFile.createNewFile();
                fos = new FileOutputStream(downloadFile);

                byte[] buffer = new byte[LENGTH_BUFFER];
                // Counts bytes read since the last progress report; with 3000-byte reads, progress
                // is published after the third read (9000 bytes) and the count resets to 0.
                int bufferedBytes = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    readBytes += len;
                    bufferedBytes += len;
                    if (bufferedBytes >= LENGTH_BUFFER) {
                        bufferedBytes = 0;
                        publishProgress(readBytes, totalBytes);
                    }
                }
                // Success requires the size on disk to equal the Content-Length value, or, when the
                // server sends no length (-1), the stream to have been read to its end.
                success = totalBytes < 0 || downloadFile.length() == totalBytes;
                return success;
            } catch (Exception e) {
                // any failure is reported through the false result
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // A close failure returns false from finally, which replaces any result already
                // returned by the try block.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    return false;
                }
            }
            return success;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // values[0] is the bytes read so far and values[1] the Content-Length, or -1 when
            // unknown.
            listener.onProgress(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
