/*
 * Weibo share bean: empty, bitmap-only for an image share, or title, text, bitmap and URL for a
 * web page share. Fields not passed stay null; the bitmap is transient.
 */
package com.melrovel.share.model;

import android.graphics.Bitmap;

public class WeiboShareBean extends ShareBean{

    public WeiboShareBean() {
    }

    /**
     * 分享图片
     */
    public WeiboShareBean(Bitmap shareImage){
        this.shareImage = shareImage;
    }

    /**
     * 分享网页
     */
    public WeiboShareBean(String shareTitle, String shareContent, Bitmap shareImage, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
        this.shareUrl = shareUrl;
    }
}
