/*
 * Downloads font files in the background and keeps a local record of them. Each font file lives in
 * a "font" folder under the app's files directory, named by the MD5 of its font id. SharedPrefInfo
 * stores a JSON map from font id to a DownloadFontLocal record. updateFontStatus reconciles that
 * record with a given font list: it deletes fonts whose id is gone or whose URL changed, then
 * marks each font present only if its file's MD5 matches. The static fields describe the local
 * font and hold the font list that the name and id lookups search.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.base.net.Net;
import com.melrovel.design.module.DownloadFontLocal;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class DownloadFontUtil {
    /**
     * localFontId is the reserved id for the local font, and the id and name lookups check it
     * before searching fontList.
     */
    public static String localFontId = "font_id_local", localFontName, localFontFileName, localFontPath;
    public static List<TextFontBean> fontList = new ArrayList<>();

    /**
     * The five arguments reach doInBackground in order as strings[0] to strings[4]: URL, target
     * directory, file name, font name and font id. A caller can cancel the returned task;
     * cancel(true) interrupts the thread, and the copy loop checks for that.
     */
    public static AsyncTask downloadFont(@NonNull String fontUrl, @NonNull String localPath, @NonNull String fileName,
                                         String fontName, String fontId, OnDownLoadFontListener listener) {
        AsyncTask task = new DownloadFontTask(listener).executeOnExecutor(Net.getExecutor(), fontUrl, localPath, fileName, fontName, fontId);
        return task;
    }

    /**
     * Removes every recorded font whose id is absent from fonts or whose recorded URL differs from
     * the listed one. Each removal rereads and rewrites the stored record, so successive removals
     * build on each other. Does nothing when there is no record or it cannot be parsed.
     */
    private void clearChangedFonts(Context context, List<TextFontBean> fonts) {
        String localJson = SharedPrefInfo.getInstance(context).getFontDownloadLocal();

        if (TextUtils.isEmpty(localJson)) return;
        Map<String, DownloadFontLocal> localFonts = parseLocalFonts(localJson);
        if (localFonts == null) return;
        List<String> fontIds = new ArrayList<>();
        for (TextFontBean font : fonts) {
            fontIds.add(font.fontId);
        }

        for (String fontId : localFonts.keySet()) {
            if (fontIds.contains(fontId)) {
                //如果后台返回的fontIds列表中，本地缓存的对应的url和本地字体的url不是同一个，那就清掉
                for (TextFontBean font : fonts) {
                    if (font.fontId.equals(fontId)) {
                        if (!font.fontUrl.equals(localFonts.get(fontId).fontUrl)) {
                            //url不是同一个，删除
                            removeLocalFont(context, fontId);
                        }
                    }
                }
            } else {
                removeLocalFont(context, fontId);
            }
        }

    }

    /**
     * 解析存储在SharedPref中的下载记录，格式为{fontId:DownLoadFontLocal}
     */
    public Map<String, DownloadFontLocal> parseLocalFonts(String json) {
        // An empty string yields an empty map. Malformed JSON, or an entry missing any of the four
        // fields, yields null, which callers treat as nothing to do.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> iterator = object.keys();
                Map<String, DownloadFontLocal> fonts = new HashMap<>();
                while (iterator.hasNext()) {
                    DownloadFontLocal font = new DownloadFontLocal();
                    String key = iterator.next();
                    JSONObject object1 = (JSONObject) object.get(key);
                    font.fontId = object1.getString("fontId");
                    font.localPath = object1.getString("localPath");
                    font.fontName = object1.getString("fontName");
                    font.fontUrl = object1.getString("fontUrl");
                    fonts.put(key, font);
                }
                return fonts;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * True only when the file exists and its MD5 equals fontBean.fontFileMd5, so a partial or
     * altered file counts as not downloaded.
     */
    public boolean isFontDownloaded(Context context, String fileName, TextFontBean fontBean) {
        if (TextUtils.isEmpty(fileName)) return false;
        File localFont = new File(getFontDir(context), fileName);
        if (localFont.exists()) {
            //检查md5
            if (MD5Utils.getFileMd5(localFont).equals(fontBean.fontFileMd5)) {
                return true;
            }
        }
        return false;
    }

    public File getFontDir(Context context) {
        return new File(BYSystemUtils.getFilesDirPath(context) + File.separator + "font");
    }

    private void deleteRecursively(File cacheDir) {
        if (null == cacheDir) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }

        cacheDir.delete();
    }


    /**
     * 更新下载字体ui，和是否需要重新下载字体
     */
    public List<TextFontBean> updateFontStatus(Context context, List<TextFontBean> fonts) {
        // Null or empty input is returned as is, without touching the stored fonts.
        if (fonts == null || fonts.isEmpty()) return fonts;
        clearChangedFonts(context, fonts);
        for (TextFontBean font : fonts) {
            // The file name is the MD5 of the font id, the same name that loadTypeface and
            // removeLocalFont use. For example, a font whose file is present with a matching MD5
            // gets "1", while one whose URL changed has just been deleted and gets "0".
            if (isFontDownloaded(context, MD5Utils.getStringMd5(font.fontId), font)) {
                font.fontStatus = "1";
            } else {
                font.fontStatus = "0";
            }
        }

        return fonts;
    }

    /**
     * Drops one id from the stored record and deletes its file or directory under the font folder.
     */
    private void removeLocalFont(Context context, String notExistFontId) {
        String localJson = SharedPrefInfo.getInstance(context).getFontDownloadLocal();
        if (TextUtils.isEmpty(localJson)) return;
        Map<String, DownloadFontLocal> localFonts = parseLocalFonts(localJson);
        if (localFonts == null) return;
        //删除掉本地存储的fontId
        localFonts.remove(notExistFontId);
        //保存进SP
        SharedPrefInfo.getInstance(context).setFontDownloadLocal(NBSGsonInstrumentation.toJson(new Gson(), localFonts));
        //删除掉特定目录
        File del = new File(getFontDir(context), MD5Utils.getStringMd5(notExistFontId));
        if (del.exists()) {
            deleteRecursively(del);
        }
    }

    public Typeface loadTypeface(Context context, String fontId) {
        if (TextUtils.isEmpty(fontId)) return null;
        // The reserved local id reads from localFontPath instead of the font folder. Any other id
        // returns null when its file is absent.
        if (fontId.equals(localFontId)) {
            return getLocalTypeface();
        }
        File fontFile = new File(getFontDir(context), MD5Utils.getStringMd5(fontId));
        if (fontFile.exists()) {
            return Typeface.createFromFile(fontFile);
        }
        return null;
    }

    public String getFontName(String fontId) {
        if (TextUtils.isEmpty(fontId)) return "";
        if (fontId.equals(localFontId)) {
            return localFontName;
        }
        // The first entry with a matching id wins, and an unknown id gives an empty string rather
        // than null.
        for (TextFontBean textFontBean : fontList) {
            if (fontId.equals(textFontBean.fontId)) {
                return textFontBean.fontName;
            }
        }
        return "";
    }

    public String getFontId(String fontName) {
        if (TextUtils.isEmpty(fontName)) return "";
        if (fontName.equals(localFontName)) {
            return localFontId;
        }
        for (TextFontBean f : fontList) {
            if (fontName.equals(f.fontName)) {
                return f.fontId;
            }
        }
        return "";
    }

    public Typeface getLocalTypeface() {
        File file = new File(localFontPath);
        if (file.exists()) {
            return Typeface.createFromFile(file);
        }
        return null;
    }


    /**
     * doInBackground always returns a DownloadFontLocal, but sets its localPath only for a
     * complete download; onPostExecute treats an empty localPath as failure.
     */
    @NBSInstrumented
    public static class DownloadFontTask extends AsyncTask<String, Long, DownloadFontLocal> {
        private OnDownLoadFontListener listener;

        public DownloadFontTask(OnDownLoadFontListener listener) {
            this.listener = listener;
        }

        @Override
        protected DownloadFontLocal doInBackground(String... strings) {
            DownloadFontLocal local = new DownloadFontLocal();
            local.fontName = strings[3];
            local.fontUrl = strings[0];
            local.fontId = strings[4];
            InputStream is = null;
            HttpURLConnection conn = null;
            File dir = new File(strings[1]);
            if (!dir.exists()) dir.mkdirs();//目录不存在就新建
            File f = new File(strings[1], strings[2]);//字体文件的保存路径
            // Failing to open the connection or to create the file ends the task with no
            // localPath, which is then reported as a failure.
            try {
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(strings[0]).openConnection());
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                f.delete();
                return local;
            }
            // The file counts as complete only when its size equals this reported length.
            long length = conn.getContentLength();
            try {
                is = conn.getInputStream();
                try (FileOutputStream os = new FileOutputStream(f)) {
                    byte[] bs = new byte[1024];
                    int len;
                    long progress = 0, tempProgress = 0;
                    while ((len = is.read(bs)) != -1) {
                        // An interrupt stops the copy early; the shorter file then fails the size
                        // check and is deleted.
                        if (Thread.currentThread().isInterrupted()) break;
                        os.write(bs, 0, len);
                        progress += len;
                        tempProgress += len;
                        //推送progress
                        if (tempProgress >= 8192) {
                            publishProgress(progress, length, tempProgress);
                            tempProgress = 0;
                        }
                    }
                    if (tempProgress > 0) {
                        publishProgress(progress, length, tempProgress);
                    }
                    if (length == f.length()) {
                        //文件完整性判断
                        local.localPath = f.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even after a read error, so a partial file is removed and no incomplete
                // font stays under its name.
                if (length != f.length()) {
                    f.delete();
                }
                if (conn != null) conn.disconnect();
            }
            return local;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // Only bytes so far and the total are forwarded; the third published value, bytes
            // since the last report, is not used.
            if (listener != null) {
                listener.onProgress(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(DownloadFontLocal fontLocal) {
            super.onPostExecute(fontLocal);
            // Runs on the main thread, and exactly one of the two outcome callbacks fires when a
            // listener is set.
            if (TextUtils.isEmpty(fontLocal.localPath)) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            } else {
                if (listener != null) {
                    listener.onDownloadSucceeded(fontLocal);
                }
            }
        }
    }

    public interface OnDownLoadFontListener {
        /**
         * total is the reported content length, which getContentLength gives as -1 when the length
         * is unknown.
         */
        void onProgress(long size, long total);

        void onDownloadFailed();

        void onDownloadSucceeded(DownloadFontLocal fontLocal);
    }
}
