/*
 * Plain holder for one web share: title, type, content, image URL, link and activity id.
 */
package com.melrovel.fu.model;

public class H5WebShareSingleBean {
    public String shareTitle;
    /**
     * 分享类型
     */
    public String shareType;
    public String shareContent;
    public String shareImageUrl;
    public String shareUrl;
    public  String  activityId;
}
