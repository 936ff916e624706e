package com.melrovel.utils;

import android.text.TextUtils;

/**
 * Aliyun OSS image processing: asks the OSS server for a resized copy of an image.
 */
public class AliyunOssImageProcessUtil {

    /**
     * URL of the image scaled to fit width x height (px); empty or non-http URLs are returned as
     * they are.
     */
    public static String resize(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("//"))) {
            return url;
        }
        String process = "x-oss-process=image/resize,m_lfit,w_" + width + ",h_" + height;
        return url + (url.contains("?") ? "&" : "?") + process;
    }
}
