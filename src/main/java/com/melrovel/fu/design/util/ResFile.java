/*
 * Represents one remote resource, identified by its URL, and keeps its download state. The
 * constructor derives a local file name. download passes the URL, the temporary resource folder
 * and that name to BYDownloadHelper.b and treats any non-empty returned path as success.
 * unpackResource reads that path, decodes the bytes with SBFileTool and writes them into the
 * resource folder under the same name. It needs a successful download first, because it reads
 * localPath. The downloaded flag changes only through setDownloaded.
 */
package com.melrovel.fu.design.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melrovel.utils.FileUtil;
import com.melrovel.helper.BYDownloadHelper;
import com.valrovel.xiaoge.file.SBFileTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;

public class ResFile {
    // 是否已经下载？
    private boolean downloaded = false;

    // 远程URL
    private String url;

    // 本地下载后的路径
    private String localPath;

    // 资源文件名称
    private String fileName;

    public ResFile(String aUrl) {
        url = aUrl;
        initFileName();
    }

    /**
     * For http URLs the name is an MD5-based name from Md5FileNameGenerator, plus the URL's
     * extension when the last segment contains a dot, so ".../a.zip" gives "<md5>.zip". Any other
     * string keeps its last segment unchanged.
     */
    private void initFileName() {
        String url = this.url;
        String aUrl = this.url;

        Log.i("ResFile", "setFileName--AUrl:" + aUrl);
        if (aUrl.startsWith("http")) {
            String temp = aUrl.substring(aUrl.lastIndexOf("/") + 1);
            if (temp.contains(".")) {
                fileName = new Md5FileNameGenerator().generate(url).concat(url.substring(url.lastIndexOf(".")));
            } else {
                fileName = new Md5FileNameGenerator().generate(url);
            }

            Log.i("ResFile", "startsWith--fileName:" + fileName);
        } else {
            fileName = aUrl.substring(aUrl.lastIndexOf("/") + 1);
            Log.i("ResFile", "fileName:" + fileName);
        }
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isCachedLocally(Context cx) {
        return FileUtil.a(MapFileUtil.getResourceDir(cx), fileName);
    }

    public String getUrl() {
        return url;
    }

    public boolean download(Context context) {
        // localPath is cleared first, so after a failed download it stays empty and unpackResource
        // returns false instead of reading a file from an earlier download.
        localPath = null;
        localPath = BYDownloadHelper.b(url, MapFileUtil.getTempResourceDir(context), fileName);
        return !TextUtils.isEmpty(localPath);
    }

    public String getRelativePath() {
        return MapFileUtil.toResourcePath(fileName);
    }

    // 解封
    public boolean unpackResource(Context context) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }

        boolean result = false;
        File targetFile = null;
        try {
            File tempFile = new File(localPath);
            // The whole temporary file is read into memory before unpacking.
            byte[] b = FileUtil.a(new FileInputStream(tempFile));

            b = new SBFileTool().unpack(b); // 解密
            targetFile = new File(MapFileUtil.getResourceDir(context), fileName);
            result = FileUtil.a(targetFile, b);
            // A failed write deletes any target file, so no partial result stays in the resource
            // folder.
            if (!result && targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }
        }

        return result;
    }
}
