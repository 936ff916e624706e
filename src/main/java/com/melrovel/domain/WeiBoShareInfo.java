/*
 * Gson model of Weibo share content: a title, a body, the first line of text after it, an image
 * URL and an attached link, each read from the JSON key of the same name.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 新浪微博分享信息数据模型
 */

public class WeiBoShareInfo {
    @SerializedName("shareTitle")
    public String shareTitle;//微博标题
    @SerializedName("shareContent")
    public String shareContent;//微博内容
    @SerializedName("urlTitle")
    public String urlTitle;//后面跟的第一行文字
    @SerializedName("shareImageUrl")
    public String shareImageUrl;//分享图片url
    @SerializedName("shareUrl")
    public String shareUrl; //分享携带链接
}
