package com.melrovel.share.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享消息实体类
 */
public abstract class ShareBean extends ShareStatisticsBean implements Serializable {

    //1、分享title
    public String shareTitle;

    //2、分享内容
    public String shareContent;

    //3、分享图片
    public transient Bitmap shareImage;

    //4、imageurl
    public String shareImageUrl;

    //5、分享url
    public String shareUrl;

    //厂商
    public String manufacture;

    //6、分享类型
    public String shareType;

}
