/*
 * Describes one downloadable SDK resource bag by its type, URL, size and expected MD5, and decides
 * whether a usable local copy exists. The static lookup maps a bag type to the name of its unzip
 * folder. The local check builds the bag file's location from the DownLoadSdkUtil directory and
 * the MD5 of the URL, used as the file name, then inspects the unzip directory as well.
 */
package com.melrovel.domain;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.downloadresource.utils.DownLoadSdkUtil;

import java.io.File;

public class DownloadSdkResourceModel {
    /**
     * 1、基础库
     */
    public static final String BASE_LIB = "1";
    /**
     * 2、AR
     */
    public static final String AR_TWO = "2";
    /**
     * 3、(眼镜)试镜
     */
    public static final String GLASS_TRYON = "3";
    /**
     * 4、贴图
     */
    public static final String TIE_TU = "4";
    public String bagType;//1基础库，2AR，3玻璃镜，4贴图
    public String bagUrl;//资源包url
    public long bagSize;//资源包大小
    public String bagMd5;//资源包文件的md5

    /**
     * 按资源包类型获取解压后的文件夹名
     */
    public static String obtainSdkResourceUnzipFolderByBagType(String bagType){
        // The constant is compared against bagType, so null is accepted. "1" gives resource, "3"
        // gives resource_tryon and "4" gives resource_design; any other value, AR_TWO included,
        // gives an empty string.
        if (BASE_LIB.equals(bagType)) {
            return "resource";
        } else if (GLASS_TRYON.equals(bagType)) {
            return "resource_tryon";
        } else if (TIE_TU.equals(bagType)) {
            return "resource_design";
        }
        return "";
    }

    /**
     * 本地是否有sdk资源包
     */
    public static boolean isLocalHasSdkResourceZip(Context context, DownloadSdkResourceModel sdkResourceModel) {
        if (context == null || sdkResourceModel == null) {
            return false;
        }
        if (TextUtils.isEmpty(sdkResourceModel.bagType)) {
            return false;
        }
        String filePath = DownLoadSdkUtil.getBagDir(context, sdkResourceModel); // 资源包所在目录
        String fileName = MD5Utils.getStringMd5(sdkResourceModel.bagUrl); //以资源包URL的md5值作为文件名
        File file = new File(filePath, fileName); // 本地资源包文件
        String unZipFolder = DownLoadSdkUtil.getUnzipDir(context, sdkResourceModel.bagType); // 获取当下模块资源包解压后的文件夹
        File unZipFolderFile = new File(unZipFolder);
        // The unzip folder counts only if it exists, is a directory and lists at least one entry.
        boolean unzipFolderOK = unZipFolderFile.exists() && unZipFolderFile.isDirectory() && unZipFolderFile.listFiles() != null && unZipFolderFile.listFiles().length > 0;//并且要解压缩文件存在且不为空
        // exists() is checked first, so the file is hashed only when it is present; the hash must
        // equal bagMd5 exactly, letter case included, before true is returned.
        if (file.exists() && MD5Utils.getFileMd5(file).equals(sdkResourceModel.bagMd5) && unzipFolderOK) { // 资源包存在且md5一致 && 解压缩目录存在且不为空
            return true;
        }
        return false;
    }
}
