/*
 * Timeline share bean created empty, from just a bitmap for an image share, or from title, text,
 * bitmap and URL for a web page. Unset fields stay null, and serialization skips the transient
 * bitmap.
 */
package com.melrovel.share.model;

import android.graphics.Bitmap;

public class WeChatTimeLineShareBean extends ShareBean {


    public WeChatTimeLineShareBean() {
    }

    /**
     * 分享图片
     */
    public WeChatTimeLineShareBean(Bitmap shareImage){
        this.shareImage = shareImage;
    }

    /**
     * 分享网页
     */
    public WeChatTimeLineShareBean(String shareTitle, String shareContent, Bitmap shareImage, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
        this.shareUrl = shareUrl;
    }
}
