/*
 * Represents one resource identified by its url and works out its local file name under
 * files/ae/resource. ResManager drives it. isInCache checks for an existing file; otherwise
 * downloadToTemp fetches the file into the temp folder and records tempFilePath. unpackTempFile
 * then reads that file, unpacks it with SBFileTool and writes the result to the resource folder.
 * The valid flag changes only through setValid.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.utils.FileUtil;
import com.valrovel.xiaoge.file.SBFileTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ResFile {
    private String url; // 文件路径
    private String fileName;
    private String tempFilePath;
    private boolean valid;

    public ResFile(String url) {
        this.valid = false;
        this.url = url;
        generateFileName();
    }

    private void generateFileName() {
        if (url.startsWith("http")) {
            // 网络地址用其MD5作文件名，保留扩展名
            String rawName = url.substring(url.lastIndexOf("/") + 1);
            if (rawName.contains(".")) {
                String encodeName = new Md5FileNameGenerator().generate(url);
                String ext = url.substring(url.lastIndexOf("."));
                fileName = encodeName.concat(ext);
            } else {
                fileName = new Md5FileNameGenerator().generate(url);
            }
        } else {
            // A non-http url keeps only its last segment, e.g. "/doc/t/c.json" gives "c.json".
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    boolean isInCache(Context context) {
        String dir = MapFileUtil.getResourceDir(context);
        // Urls starting with "/doc" count as present without a disk check; every other url needs
        // fileName to exist in files/ae/resource.
        if (url.startsWith("/doc")) {
            return true;
        } else {
            return FileUtil.fileExistsIn(dir, fileName);
        }
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "ResFile{" +
                "AUrl='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", tempFilePath='" + tempFilePath + '\'' +
                ", isValid=" + valid +
                '}';
    }

    public String getUrl() {
        return url;
    }

    /**
     * Needs a successful downloadToTemp first; with no tempFilePath it returns false at once. The
     * whole temp file is read into memory, unpacked and written under the resource folder. On a
     * failed write or any exception, a partly written output is deleted so that isInCache cannot
     * accept it later.
     */
    boolean unpackTempFile(Context context) {
        if (!TextUtils.isEmpty(tempFilePath)) {
            File file = null;
            try {
                File tempFile = new File(tempFilePath);
                InputStream is = new FileInputStream(tempFile);
                byte[] buffer;
                try {
                    buffer = FileUtil.readBytes(is);
                } finally {
                    // Closed in finally so the stream is released even when reading throws.
                    is.close();
                }
                SBFileTool fileTool = new SBFileTool();
                buffer = fileTool.unpack(buffer);
                file = new File(MapFileUtil.getResourceDir(context), fileName);
                boolean success = FileUtil.writeBytesToFile(file, buffer);
                if (success) {
                    return true;
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null && file.exists()) {
                    file.delete();
                }
                return false;
            }
        } else {
            return false;
        }
    }

    boolean downloadToTemp(Context context) {
        // Cleared first so that if downloadFile throws, no path from an earlier attempt remains.
        tempFilePath = null;
        tempFilePath = BYDownloadHelper.downloadFile(url, MapFileUtil.getTempResourceDir(context), fileName);
        return !TextUtils.isEmpty(tempFilePath);
    }

    /**
     * E.g. fileName "c.json" gives "/resource/c.json".
     */
    public String getResourcePath() {
        return MapFileUtil.toResourcePath(fileName);
    }
}
