/*
 * Path and file helpers for the app's private files directory and external storage. They build
 * resource and scene paths under files/ae, and they create, copy, write, read and delete files.
 * Writes go through createFile, which first makes any missing parent directories. Most I/O errors
 * are caught and printed, then returned as false or null instead of being thrown.
 */
package com.melrovel.utils;

import android.content.Context;
import android.os.Environment;

import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class FileUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns filesDir/ae/resource/ with a trailing slash, so a file name can be appended
     * directly.
     */
    public static String getResourceDir(Context context) {
        return new StringBuilder(getAppFilesDir(context)).append("/resource/").toString();
    }

    public static String getTempResourceDir(Context context) {
        return new StringBuilder(getAppFilesDir(context)).append("/resource/").append("temp/").toString();
    }

    /**
     * Keeps the path from the first "/resource/" onward, or adds that prefix when it is missing;
     * for example, "/data/x/ae/resource/a.png" and "a.png" both become "/resource/a.png".
     */
    public static String toResourcePath(String filePath) {
        if (!filePath.contains("/resource/")) {
            filePath = "/resource/" + filePath;
        } else {
            filePath = filePath.substring(filePath.indexOf("/resource/"));
        }

        return filePath;
    }

    /**
     * Creates the folder on first use. Because its location follows getStorageDir, the folder is
     * on external storage or in internal files depending on the storage permission at the time of
     * the call.
     */
    public static String getMelrovelDir(Context context) {
        File f = new File(getStorageDir(context), "melrovel");
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        // External storage is used only when the storage permission group is granted and the media
        // is mounted; otherwise the app's internal files directory is used.
        if (AndPermission.isGranted(context, Permission.Group.STORAGE) && isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    public static String getAppFilesDir(Context context) {
        File file = new File(context.getFilesDir() + "/ae");
        return file.getAbsolutePath();
    }

    /**
     * Deletes the children before the directory itself because File.delete removes only empty
     * directories; any failure to delete is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Returns false both when the file does not exist and when deleting it fails.
     */
    public static boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * createFile returns false for a file that already exists, so this method fails instead of
     * overwriting. The input stream is closed whether the copy succeeds or fails with an
     * IOException.
     */
    public static boolean writeStreamToFile(String outputFilePath, InputStream inputStream) {
        FileOutputStream fos = null;
        try {
            if (!createFile(outputFilePath)) {
                closeQuietly(inputStream);
                return false;
            }
            fos = new FileOutputStream(outputFilePath);
            // Copies in 1 KB chunks until read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            fos.close();
            if (inputStream != null)
                inputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fos);
            closeQuietly(inputStream);
            return false;
        }
    }

    public static String getSceneDir(Context context) {
        return new StringBuilder(getAppFilesDir(context)).append("/scene/").toString();
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String toScenePath(String filePath) {
        return "/scene/" + filePath;
    }

    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    public static boolean fileExistsIn(String directory, String fileName) {
        return new File(directory, fileName).exists();
    }

    public static boolean writeBytesToPath(String outputFilePath, byte[] bs) {
        try {
            File file = new File(outputFilePath);
            return writeBytesToFile(file, bs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeBytesToFile(File file, byte[] bs) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bs);
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
        }
        return false;
    }

    public static byte[] readBytes(InputStream in) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The buffer is sized by available(), the number of bytes readable without blocking;
            // the loop stops when read returns -1 or 0.
            byte[] buff = new byte[in.available()];
            int len = 0;
            while ((len = in.read(buff)) != -1 && len > 0) {
                bos.write(buff, 0, len);
            }
            byte[] bs = bos.toByteArray();
            in.close();
            bos.close();
            return bs;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With delOld false, an existing destination makes the copy fail because createFile will not
     * create it again. A missing source file returns false. writeStreamToFile closes the source
     * stream opened here.
     */
    public static boolean copyFile(String orgFilePath, String desFilePath, boolean delOld) {
        try {
            if (delOld) {
                deleteFile(desFilePath);
            }
            return writeStreamToFile(desFilePath, new FileInputStream(orgFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns true only when a new file was created, and false when the file already exists or an
     * IOException occurs.
     */
    public static boolean createFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists() && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // deletes the files below dir but keeps the directories themselves
    public static void clearDirectory(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    clearDirectory(child);
                } else if (child.exists()) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Accepts null, so callers can pass a stream that was never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
