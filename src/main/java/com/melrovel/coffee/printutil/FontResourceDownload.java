/*
 * Downloads a list of font files into an app-private font directory and reports one overall
 * result. startDownload picks the directory and then runs downloadFonts on a pool thread. That run
 * clears a crowded directory, fetches each font in order (or reuses a file already on disk), and
 * records font name to local path in fontPaths. It stops at the first failure and tells the
 * listener. cancel clears the downloading flag, which ends an in-progress copy loop, and drops the
 * listener so no result is reported.
 */
package com.melrovel.coffee.printutil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.utils.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@NBSInstrumented
public class FontResourceDownload {

  public interface OnDownLoadFontResultListener {
    void onDownloadResult(FontResourceDownload fontDownload, boolean result);
  }

  /**
   * Called once at the end of each downloadFonts run; cancel sets it to null.
   */
  public OnDownLoadFontResultListener listener;

  private String fontDir = "";
  public HashMap<String, String> fontPaths = new HashMap<>();
  /**
   * Starts true and is only cleared by cancel, which stops the copy loop in downloadFile.
   */
  private boolean downloading = true;
  private ArrayList<CoffeeModelInfoBean.FontBean> fontBeans;

  public FontResourceDownload(ArrayList<CoffeeModelInfoBean.FontBean> fontBeans) {
    this.fontBeans = fontBeans;
  }

  private void initFontDir(Context context) {
    // Uses the app's external files dir when storage is mounted or built in, else internal
    // storage; either way the path ends in /ae/coffee/font.
    if (this.isExternalStorageAvailable()) {
      this.fontDir = context.getExternalFilesDir((String)null).getAbsolutePath() +"/ae/coffee/font";
    } else {
      this.fontDir = context.getFilesDir().getAbsolutePath() +"/ae/coffee/font";
    }
  }

  private boolean isExternalStorageAvailable() {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted") || !Environment.isExternalStorageRemovable();
  }

  private synchronized void downloadFonts() {
    this.cleanOldFiles();

    boolean success = true;
    Iterator fontIterator = this.fontBeans.iterator();

    while(fontIterator.hasNext()) {
      CoffeeModelInfoBean.FontBean fontBean = (CoffeeModelInfoBean.FontBean)fontIterator.next();
      // The file name is the text after the last '/', e.g. ".../fonts/a.ttf" gives "a.ttf"; with
      // no slash, lastIndexOf returns -1, so the whole URL is used.
      String filename = fontBean.fontUrl.substring(fontBean.fontUrl.lastIndexOf("/") + 1);
      String fontPath = this.downloadFile(fontBean.fontUrl, this.fontDir, filename);
      // An empty path means the file failed. The loop breaks, so later fonts are skipped and
      // success is false, but paths already added stay in fontPaths.
      if (TextUtils.isEmpty(fontPath)) {
        success = false;
        break;
      }

      this.fontPaths.put(fontBean.fontName, fontPath);
    }

    // The listener is read once into a local so a cancel that nulls the field between the check
    // and the call cannot cause a null call.
    OnDownLoadFontResultListener resultListener = this.listener;
    if (resultListener != null) {
      resultListener.onDownloadResult(this, success);
    }

  }

  public void startDownload(Context context) {
    this.initFontDir(context);
    BYVolleyHelper.getThreadPool().execute(() -> {
      downloadFonts();
    });
  }

  private String downloadFile(String urlName, String path, String filename) {
    InputStream is = null;
    FileOutputStream fos = null;
    HttpURLConnection connection = null;

    String existingPath;
    String result;
    try {
      // A file with the same name already on disk is reused without any network request; its path
      // is returned after the try block.
      if (!this.fileExists(path, filename)) {

        connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(urlName).openConnection());
        is = connection.getInputStream();
        // getContentLength returns -1 when the length is unknown; -1 can never equal
        // file.length(), so the size check below then rejects the file.
        long filesize = (long)connection.getContentLength();
        if (filesize == 0L || is == null) {
          return "";
        }

        File dir = new File(path);
        if (!dir.exists()) {
          dir.mkdirs();
        }

        File file = new File(path, filename);
        // createNewFile returns false if the file appeared since the existence check, and that
        // case is reported as a failure.
        if (file.createNewFile()) {
          int length = -1;
          fos = new FileOutputStream(file);
          byte[] b = new byte[8192];

          // Each chunk is read before the flag is checked, so after cancel one more chunk may be
          // read and dropped.
          while((length = is.read(b)) != -1 && this.downloading) {
            fos.write(b, 0, length);
          }

          fos.flush();
          // A copy stopped by cancel, or shorter than the advertised length, fails this check. The
          // partial file is deleted so a later run does not reuse it through fileExists.
          if (filesize == file.length()) {
            result = file.getAbsolutePath();
            return result;
          }

          file.delete();
          result = "";
          return result;
        }

        result = "";
        return result;
      }

      existingPath = (new File(path, filename)).getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    } finally {
      // This block runs on every return above, including the early failure returns, so the
      // connection and both streams are always released.
      if (connection != null) {
        connection.disconnect();
      }

      try {
        if (is != null) {
          is.close();
        }

        if (fos != null) {
          fos.close();
        }
      } catch (Exception closeException) {
        closeException.printStackTrace();
      }

    }

    return existingPath;
  }

  private void cleanOldFiles() {
    File rootFile = new File(this.fontDir);
    // The whole directory is cleared only when it holds more than four entries; e.g. five cached
    // fonts are all removed and then downloaded again as needed.
    if (rootFile.exists() && rootFile.isDirectory() && rootFile.listFiles().length > 4) {
      FileUtil.clearDirectory(rootFile);
    }
  }

  private boolean fileExists(String path, String filename) {
    File file = new File(path, filename);
    return file.exists();
  }

  public void cancel() {
    this.downloading = false;
    if (this.listener != null) {
      this.listener = null;
    }

  }
}
