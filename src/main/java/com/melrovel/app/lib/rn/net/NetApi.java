/*
 * Static entry points for RN networking: a signed POST that asks the release endpoint for
 * hot-update info, and a file download handled by a new BYDownloadHelper that reports through the
 * given listener.
 */
package com.melrovel.app.lib.rn.net;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.helper.BYDownloadHelper;

/**
 * RN相关的Net接口
 */
public class NetApi {

    //获取热更新信息
    public static void fetchReleaseInfo(Callback callback){
        TextSignParams params = new TextSignParams();
        // The base version is fixed in code, while the hot version comes from RNConfig.appVersion.
        params.put("baseVersion", "2.3.0");
        params.put("hotVersion", RNConfig.appVersion);
        Net.post(API.releaseInfoUrl,params,callback);
    }

    //下载文件
    public static void downloadFile(String url ,String filePath,String fileName,BYDownloadHelper.OnDownloadListener listener){
        BYDownloadHelper downloader = new BYDownloadHelper(listener);
        downloader.download(url, filePath, fileName);
    }
}
