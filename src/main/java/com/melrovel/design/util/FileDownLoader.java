/*
 * Streams a URL's body over HttpURLConnection into a named file in 8 KB chunks. Progress is
 * reported to an optional listener, and another thread can stop the transfer through a volatile
 * cancel flag. A download counts as done only when the saved file's length equals the server's
 * Content-Length. The finally block closes everything and deletes any file whose size does not
 * match, including cancelled or interrupted transfers.
 */
package com.melrovel.design.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
@NBSInstrumented
public class FileDownLoader {

    private OnDownloadListener downloadListener;    // 下载进度监听器
    /**
     * Volatile so that a setCancelled call from another thread is seen by the read loop.
     */
    private volatile boolean cancelled = false;  // 取消标记

    public FileDownLoader(OnDownloadListener listener) {
        downloadListener = listener;
    }


    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * 文件下载
     *
     * @param downUrl 下载地址
     * @param dir     存放目录
     * @param fname   文件名
     */
    public boolean downloadFile(String downUrl, String dir, String fname) {
        boolean isDone = false;

        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        long fileSize = 0;

        try {
            URL url = new URL(downUrl);

            con = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            is = con.getInputStream();
            fileSize = con.getContentLength();

            // getContentLength is -1 when the length is unknown. Unknown or zero-length responses
            // create no file and return false.
            if (fileSize > 0 && is != null) {
                File fileDir = new File(dir);

                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                file = new File(dir, fname);
                file.createNewFile();
                os = new FileOutputStream(file);

                long downSize = 0;

                // 8192-byte buffer; its length is also the progress reporting step.
                byte[] buff = new byte[2048 * 4];

                int read;

                int sum = 0;

                while ((read = is.read(buff)) != -1
                        && cancelled == false) {
                    os.write(buff, 0, read);

                    sum += read;
                    downSize += read;

                    // 每当累计下载8K的数据，通知监听器更新进度
                    if (sum >= buff.length) {
                        sum = 0;

                        if (downloadListener != null) {
                            downloadListener.onProgress(downSize, fileSize);
                        }
                    }
                }

                // A short stream or a cancel leaves the length below fileSize, so isDone stays
                // false.
                if (fileSize == file.length()) {
                    isDone = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (con != null) {
                con.disconnect();
            }

            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

                // 如果取消下载删除文件
                if (cancelled && file != null) {
                    file.delete();
                }
                // A failed close also marks the download as not done.
                isDone = false;
            }

            // 校验文件
            if (file != null && fileSize != file.length()) {
                file.delete();
            }
        }
        return isDone;
    }


    /**
     * 下载进度监听器
     */
    public interface OnDownloadListener {
        /**
         * Called on the downloading thread with bytes written so far and the total from
         * Content-Length.
         */
        void onProgress(long downSize, long fileSize);
    }
}
