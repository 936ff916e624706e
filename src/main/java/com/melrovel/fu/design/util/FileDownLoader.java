/*
 * Downloads one URL over HttpURLConnection into a named file in a given directory and reports
 * progress to an optional listener. downloadFile runs synchronously on the caller's thread. It
 * returns true only when the written file's length equals the server's Content-Length. Another
 * thread can set the volatile cancelled flag to stop the copy loop, and the file is then deleted
 * in the finally block. downloadFile never resets the flag, so a cancelled instance stays
 * cancelled until setCancelled(false) is called.
 */
package com.melrovel.fu.design.util;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class FileDownLoader {

    private OnDownloadListener listener;
    private volatile boolean cancelled = false;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public interface OnDownloadListener {
        void onProgress(long downloaded, long total);
    }

    public FileDownLoader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public boolean downloadFile(String urlstr, String destDir, String destFileName) {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        File destFile = null;
        boolean result = false;

        long downloaded = 0;
        long total = 0;

        try {
            URL url = new URL(urlstr);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);

            // getContentLength returns -1 when the length is unknown. That value passes the total
            // != 0 check, but the final length comparison then fails, so such a download returns
            // false and leaves the file in place.
            total = connection.getContentLength();
            in = connection.getInputStream();
            if (total != 0 && in != null) {

                File dir = new File(destDir);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level. If the parent is missing, the
                    // file creation below throws and control goes to the catch block.
                    dir.mkdir();
                }

                destFile = new File(destDir, destFileName);
                destFile.createNewFile();

                out = new FileOutputStream(destFile);

                byte[] buf = new byte[8192];
                int count = 0;
                int count2 = 0;

                // Cancellation is checked after each read, so the buffer read just before the
                // check is discarded rather than written.
                while ((count = in.read(buf)) != -1 && !cancelled) {
                    out.write(buf, 0, count);
                    downloaded += count;
                    count2 += count;

                    // count2 counts the bytes since the last report. Four 2048-byte reads, for
                    // example, trigger one onProgress call with the running total. Bytes read
                    // after the last full 8192 are never reported.
                    if (count2 >= 8192) {
                        count2 = 0;
                        if (listener != null) {
                            listener.onProgress(downloaded, total);
                        }
                    }
                }

                result = destFile.length() == total;
            }
        } catch (Exception e) {
            // Any failure deletes the partial file, and result stays false.
            if (destFile != null && destFile.exists())
                destFile.delete();
            Log.e("Exception", "Exception");
            e.printStackTrace();
        } finally {

            if (connection != null) {
                connection.disconnect();
            }

            try {

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

                // A cancelled download is deleted here even if the copy had already finished.
                if (cancelled && destFile != null) {
                    destFile.delete();
                }
            } catch (IOException e) {
                if (destFile != null && destFile.exists()) {
                    destFile.delete();
                }
                Log.e("IOException", "IOException");
                e.printStackTrace();
                // A failure while closing overrides an earlier true result.
                result = false;
            }
        }
        return result;
    }
}
