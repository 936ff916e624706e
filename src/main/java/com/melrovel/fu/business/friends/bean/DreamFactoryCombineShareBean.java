/*
 * Plain field holder for share data: content, images, name, title, type, URL and statistics text,
 * plus background and first-item content and image.
 */
package com.melrovel.fu.business.friends.bean;

public class DreamFactoryCombineShareBean {
    public String shareContent;//拼接用的分享内容
    public String shareImageUrl;//拼接用的图片
    public String shareName;
    public String shareTitle;
    public String shareType;
    public String shareUrl;
    public String statisticsInfo;
    public String bgImgUrl;
    public String firstContent;
    public String firstImgUrl;
}
