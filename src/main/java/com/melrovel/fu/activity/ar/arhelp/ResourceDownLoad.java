/*
 * Downloads a list of resource URLs on a one-shot background timer into a directory built from the
 * main url, optionally passing each file through an unpack step before keeping it. The constructor
 * fixes the cache directory. startDownload fetches each entry of urls in order and reports one
 * overall boolean through resultListener. isCached checks the same directory for the same hashed
 * names, so a caller can skip the download. cancel stops the timer and drops the listener, so no
 * result is delivered afterwards.
 */
package com.melrovel.fu.activity.ar.arhelp;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.FileUtil;
import com.valrovel.xiaoge.file.SBFileTool;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 资源下载工具类，cacheDir是根据文件url生成的
 */
@NBSInstrumented
public class ResourceDownLoad {
    private String[] urls;
    private String url;
    /**
     * Absolute path from getCacheDir, shared by every file of this download.
     */
    private String cacheDir = "";
    private Timer downloadTimer;
    /**
     * When true, each file is saved with an "encrpy" prefix and then unpacked into the plain name;
     * when false it is saved under the plain name directly.
     */
    private boolean encrypted = true;

    public ResourceDownLoad(String url, String[] urls,
                            Context context) {
        this(url, urls, context, true);
    }

    public ResourceDownLoad(String url, String[] urls, Context context,
                            boolean encrypted) {
        this.url = url;
        this.urls = urls;
        // The first ten characters of url become the time segment, so url must be at least ten
        // characters long or substring throws; isCached needs the same segment to find these
        // files.
        this.cacheDir =
                getCacheDir(context, this.url.substring(0, 10), this.url);
        this.encrypted = encrypted;
    }

    public void startDownload() {
        // A new Timer per call; its thread runs the task once, right away, so the callback arrives
        // off the calling thread.
        final Timer timer = new Timer();
        downloadTimer = timer;
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                boolean result = true;
                // Files are fetched one after another; the first empty path ends the loop with
                // false, and an empty urls array gives true.
                for (String url : ResourceDownLoad.this.urls) {
                    String path = "";
                    if (encrypted) {
                        String filename = md5FileName(url);
                        String encryFilePath =
                                download(url, cacheDir, "encrpy" + filename);
                        boolean success = decryptFile(BYApplication.getAppContext(), encryFilePath,
                                cacheDir + "/" + filename);
                        if (success) {
                            path = cacheDir + "/" + filename;
                        }
                    } else {
                        String filename = md5FileName(url);
                        path = download(url, cacheDir, filename);
                    }
                    if (TextUtils.isEmpty(path)) {
                        result = false;
                        break;
                    }
                }
                timer.cancel();
                // Read into a local so a cancel() that nulls the field between check and call
                // cannot cause a null call.
                OnResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(ResourceDownLoad.this, result);
                }
            }
        };
        downloadTimer.schedule(task, 0);
    }

    /**
     * Reads the whole file, passes the bytes through SBFileTool.unpack and writes the output to
     * decryFilePath. On a successful write the source file is deleted and true is returned; a
     * failed write or any exception removes the partial output and returns false. An empty path,
     * which download returns on failure, gives false at once.
     */
    public boolean decryptFile(Context ctx, String encryFilePath,
                               String decryFilePath) {
        if (!TextUtils.isEmpty(encryFilePath)) {
            File decryptFile = null;
            try {
                File encryptFile = new File(encryFilePath);
                FileInputStream fis = new FileInputStream(encryptFile);
                byte[] encryData = FileUtil.readBytes(fis);
                SBFileTool sbFileTool = new SBFileTool();
                byte[] content = sbFileTool.unpack(encryData);
                decryptFile = new File(decryFilePath);
                if (FileUtil.writeBytesToFile(decryptFile, content)) {
                    encryptFile.delete();
                } else {
                    if (decryptFile.exists()) {
                        decryptFile.delete();
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (decryptFile != null && decryptFile.exists()) {
                    decryptFile.delete();
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Hashes the whole url and keeps the extension when the last path segment has a dot:
     * ".../frame.png" gives md5(url) + ".png", ".../frame" gives md5(url) alone. The suffix runs
     * from the last dot to the end, so "a.png?v=2" keeps ".png?v=2".
     */
    private static String md5FileName(String url) {
        String filename = "";
        String suffixName = "";
        if (url.substring(url.lastIndexOf("/") + 1).contains(".")) {
            suffixName = url.substring(url.lastIndexOf("."));
            filename = new Md5FileNameGenerator().generate(url) + suffixName;
        } else {
            filename = new Md5FileNameGenerator().generate(url);
        }
        return filename;
    }

    /**
     * Called at most once per startDownload, on the timer thread; cancel() sets it to null.
     */
    public OnResultListener resultListener;

    /**
     * Builds filesDir/ae/arglass/<time>/<url> and creates it if missing; slashes inside url become
     * nested folders.
     */
    public static String getCacheDir(Context ctx, String time, String url) {
        File dir =new File(ctx.getFilesDir(),"ae/arglass/" + time + "/" + url);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public interface OnResultListener {
        public void onResult(ResourceDownLoad resourceDownLoad, boolean result);
    }

    /**
     * Timer.cancel drops a task not yet started but does not stop one already running; clearing
     * the listener keeps that running task from reporting.
     */
    public void cancel() {
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        if (resultListener != null) {
            resultListener = null;
        }
    }

    /**
     * True only if every url's hashed file exists in the directory built from time and url; an
     * empty array gives true.
     */
    public static boolean isCached(Context ctx, String[] urls, String time,
                                   String url) {
        String cacheDir = getCacheDir(ctx, time, url);
        boolean result = true;

        for (String aUrl : urls) {
            String file = md5FileName(aUrl);
            if (!FileUtil.fileExistsIn(cacheDir, file)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Streams fileUrl into storePath/fileName and returns its absolute path, or "" on any failure.
     */
    public static String download(String fileUrl, String storePath,
                                  String fileName) {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        long fileSize = 0l;
        File targetFile = null;
        try {
            URL url = new URL(fileUrl);
            conn =
                    (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            is = conn.getInputStream();
            fileSize = conn.getContentLength();
            // An empty body counts as failure before any file is created.
            if (0 == fileSize || null == is) {
                if (null != conn) {
                    conn.disconnect();
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
                return "";
            }
            // 生成目标文件
            File staticPath = new File(storePath);
            if (!staticPath.exists()) {
                staticPath.mkdirs();
            }
            targetFile = new File(storePath, fileName);
            targetFile.createNewFile();
            // 流处理
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Bytes written must equal the reported length; any mismatch, including an unknown
            // length of -1, deletes the file and returns "".
            if (fileSize != targetFile.length()) {
                if (null != conn) {
                    conn.disconnect();
                }
                try {
                    if (null != is) {
                        is.close();
                    }
                    if (null != fos) {
                        fos.close();
                    }
                } catch (Exception e2) {
                }
                if (fileSize != targetFile.length()) {
                    targetFile.delete();
                }
                return "";
            }
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            try {
                if (null != is) {
                    is.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e2) {
                return "";
            }
            // A file whose size differs from the reported length, such as one left by an exception
            // mid-copy, is deleted here.
            if (null != targetFile && fileSize != targetFile.length()) {
                targetFile.delete();
            }
        }
        return "";
    }
}
