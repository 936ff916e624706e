/*
 * Maps React Native package versions to rn_<version> folders under the app's files directory and
 * extracts zip packages into them. The active version is kept in shared preferences.
 * loadCurrentVersion copies the stored hot version into RNConfig.appVersion. getCurrentDir,
 * getBundlePath and readAppInfo all resolve from that field, so it must be loaded first. A
 * successful unzip records its version as the hot version, and a failed one removes the partly
 * filled folder.
 */
package com.melrovel.app.lib.rn.hot;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;
import com.melrovel.utils.ZipHelper;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

/**
 * Des: 负责操作file模块
 */
public class DiskStorageUtils {


    /**
     * 获取某个RN版本的文件夹位置
     */
    public static File getVersionDir(String fullVersion) {
        // Example: 2.3.10 maps to <filesDir>/rn_2.3.10; a null version yields the folder rn_null.
        String name = "rn_" + fullVersion;
        File fileDir = MelrovelApplication.getAppContext().getFilesDir();
        return new File(fileDir, name);
    }

    /**
     * 记录这个版本是热更包
     */
    public static void recordHotVersion(String fullVersion) {
        // The hot version is stored as given, while the base version is always set to 2.3.0,
        // whatever is passed.
        SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalHotVersion(fullVersion);
        SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalBaseVersion("2.3.0");
    }

    /**
     * 获取bundle路径
     *
     * @return bundlePath
     */
    public static String getBundlePath() {
        // Resolves inside the current version folder, so it depends on RNConfig.appVersion already
        // being loaded.
        String path = getCurrentDir().getPath() + "/android/index.jsbundle";
        return path;
    }

    /**
     * 获得RN缓存文件夹位置
     */
    public static File getHotCacheDir() {
        File fileDir = MelrovelApplication.getAppContext().getCacheDir();
        return new File(fileDir, "rn_cache");
    }

    public static void loadCurrentVersion() {
        SharedPrefConfig spc = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext());
        // Every path that resolves the current folder reads this shared static field.
        RNConfig.appVersion = spc.getRnLocalHotVersion();
    }

    public static void unpackBundledPackage() {
        // The asset zip is copied into the rn_cache folder under an MD5-derived name, then
        // extracted into rn_2.3.10.
        File destZipFile = new File(getHotCacheDir(), EncryptUtils.encryptMD5ToString("RNHotPackage.zip"));
        ResourceUtils.copyFileFromAssets("RNHotPackage.zip", destZipFile.getPath());
        File dir = getVersionDir("2.3.10");
        boolean success = unzipPackage(destZipFile, dir);
        if (success) {
            recordHotVersion("2.3.10");
        }
        //删除原zip文件
        destZipFile.delete();
        // The copied zip is deleted in either case, and a failed extraction also removes the
        // target folder so no half-written version stays on disk.
        if (!success) {
            deleteRecursively(dir);
        }
    }

    public static boolean unzipPackage(File zipPackage, File destinationDir) {
        // Null inputs count as a failed unzip.
        if (zipPackage == null || destinationDir == null) {
            return false;
        }
        String destDirPath = destinationDir.getPath();
        return ZipHelper.unzip(zipPackage.getPath(), destDirPath, destDirPath);
    }

    public static File getCurrentDir() {
        return getVersionDir(RNConfig.appVersion);
    }

    public static void installUpdate(File zipPackage, LatestHotUpdateInfoBean latest) {
        // Without a file, a bean and an update version, nothing is extracted or recorded.
        if (zipPackage == null || latest == null || StringUtils.isEmpty((CharSequence) latest.updateVersion)) {
            return;
        }
        File destDir = getVersionDir(latest.updateVersion);
        boolean success = unzipPackage(zipPackage, destDir);
        if (success) {
            recordHotVersion(latest.updateVersion);
        }
        //删除解压文件
        if (!success) {
            // Unlike unpackBundledPackage, this leaves the downloaded zip in place and removes
            // only a failed target folder.
            deleteRecursively(destDir);
        }
    }

    /**
     * Works depth first because File.delete fails on non-empty directories; listFiles returns null
     * for plain files, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Returns null when the current folder is missing, app.json is absent or empty, or its text is
     * blank; otherwise it parses the text with fromJsonSafe.
     */
    public static RNAppBean readAppInfo() {
        File dir = getCurrentDir();
        if (!FileUtils.isDir(dir)) {
            return null;
        }
        File infoFile = new File(dir, "app.json");
        if (FileUtils.getLength(infoFile) <= 0) {
            return null;
        }
        String infoStr = FileIOUtils.readFile2String(infoFile, "UTF-8");
        if (!StringUtils.isTrimEmpty(infoStr)) {
            return Utils.getJsonUtils().fromJsonSafe(infoStr, RNAppBean.class);
        }
        return null;
    }
}
