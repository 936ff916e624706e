/*
 * Share bean with three forms: empty, bitmap-only for an image share, or title, text, bitmap and
 * URL for a web page share. Fields not passed stay null; the bitmap is transient.
 */
package com.melrovel.share.model;

import android.graphics.Bitmap;

public class WeChatShareBean extends ShareBean{

    public WeChatShareBean() {
    }

    /**
     * 分享图片
     */
    public WeChatShareBean(Bitmap shareImage){
        this.shareImage = shareImage;
    }

    /**
     * 分享网页
     */
    public WeChatShareBean(String shareTitle, String shareContent, Bitmap shareImage, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
        this.shareUrl = shareUrl;
    }
}
