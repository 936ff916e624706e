/*
 * Downloads one URL to a file on the shared network executor and reports progress, then success or
 * failure, back on the main thread through a listener. Success means the saved file's length
 * equals the server's Content-Length; otherwise the file is deleted and no path is returned.
 * Static helpers build the resource directories, under the internal files directory for extracted
 * content and under the external cache for downloaded archives.
 */
package com.melrovel.utils.downloadresource.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.base.net.Net;
import com.melrovel.domain.DownloadSdkLocalZip;
import com.melrovel.domain.DownloadSdkResourceModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadSdkUtil {


    /**
     * The varargs are passed in a fixed order, URL, target directory, file name and bagType, and
     * doInBackground reads them by that index.
     */
    public static AsyncTask startDownloadTask(@NonNull String fileUrl, @NonNull String downloadPath, @NonNull String fileName, String bagType, OnDownLoadListener listener) {
        SdkAsyncTask sdkAsyncTask = new SdkAsyncTask(listener);
        AsyncTask task = sdkAsyncTask.executeOnExecutor(Net.getExecutor(), fileUrl, downloadPath, fileName, bagType);
        return task;
    }


    public static String getDefaultFontImageDir(Context context) {
        return getSdkRootDir(context) + File.separator + "resource_design/defaultFont/image";
    }

    public static String getDefaultFontDir(Context context) {
        return getSdkRootDir(context) + File.separator + "resource_design/defaultFont/font";
    }

    public static String getSdkRootDir(Context context) {
        // Extracted resources live here; unlike getExternalSdkDir, this method does not create the
        // directory.
        return context.getFilesDir() + File.separator + "ae";
    }

    public static String getExternalSdkDir(Context context) {
        // Creates the directory if it is absent, so callers can write into the returned path
        // straight away.
        String dirPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "resource_sdk";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getUnzipDir(Context context, String bagType) {
        return getSdkRootDir(context) + File.separator + DownloadSdkResourceModel.obtainSdkResourceUnzipFolderByBagType(bagType);
    }

    public static String getBagDir(@NonNull Context context, @NonNull DownloadSdkResourceModel model) {
        return getExternalSdkDir(context) + File.separator + model.bagType;
    }

    @NBSInstrumented
    private static class SdkAsyncTask extends AsyncTask<String, Long, DownloadSdkLocalZip> {
        private OnDownLoadListener listener;

        public SdkAsyncTask(OnDownLoadListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected DownloadSdkLocalZip doInBackground(String... strings) {
            DownloadSdkLocalZip localZip = new DownloadSdkLocalZip();
            // bagType is set first so that even a failed result still says which bag it belongs
            // to.
            localZip.bagType = strings[3];

            File file = new File(strings[1]);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(strings[1], strings[2]);
            HttpURLConnection httpURLConnection = null;

            try {
                URL downloadUrl = new URL(strings[0]);
                httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(downloadUrl.openConnection());
                file.createNewFile();
            } catch (Exception exception) {
                exception.printStackTrace();
                // If the connection cannot be opened or the file cannot be created, the result has
                // no path, which onPostExecute reports as a failure.
                file.delete();
                return localZip;
            }

            // getContentLength returns -1 when the server omits the length; the file length can
            // never equal -1, so such a download always ends as a failure.
            long totalSize = httpURLConnection.getContentLength();
            long gotSize = 0, increasedSize = 0;
            byte[] buffer = new byte[1024];

            try (InputStream inputStream = httpURLConnection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                int count = -1;
                // Reads 1 KB at a time and stops early if cancel(true) has interrupted this
                // thread, which leaves the file short.
                while ((count = inputStream.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                    outputStream.write(buffer, 0, count);
                    gotSize += count;
                    increasedSize += count;
                    // Progress is batched: with 1 KB reads, a report is sent after every eighth
                    // read (8 KB) and then the delta is reset.
                    if (increasedSize >= (8 * 1024)) {
                        publishProgress(gotSize, totalSize, increasedSize);
                        increasedSize = 0;
                    }
                }

                // Flushes the last partial batch so that the deltas add up to the full file size.
                if (increasedSize > 0) {
                    publishProgress(gotSize, totalSize, increasedSize);
                }

                if (totalSize == file.length()) {
                    localZip.localZipPath = file.getAbsolutePath();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Runs after exceptions and interruptions too, so a file whose length does not
                // match the expected size is never left on disk.
                if (totalSize != file.length()) {
                    file.delete();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return localZip;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);

            if (this.listener != null) {
                this.listener.onProgress(values[0], values[1], values[2]);
            }
        }

        @Override
        protected void onPostExecute(DownloadSdkLocalZip downloadSdkResourceModel) {

            super.onPostExecute(downloadSdkResourceModel);
            // An empty localZipPath covers every failure path above, including an open failure, a
            // short read, an exception and a cancel.
            if (TextUtils.isEmpty(downloadSdkResourceModel.localZipPath)) {
                if (this.listener != null) {
                    listener.onFailure();
                }
            } else {
                if (this.listener != null) {
                    listener.onSuccess(downloadSdkResourceModel);
                }
            }
        }
    }

    public interface OnDownLoadListener {
        /**
         * The arguments arrive as bytes received so far, Content-Length, and bytes since the last
         * report, in that order, whatever the parameter names say.
         */
        void onProgress(long total, long durationRead, long delta);

        void onSuccess(DownloadSdkLocalZip downloadSdkResourceModel);

        void onFailure();
    }
}
