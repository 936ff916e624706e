/*
 * Share bean built empty, from title, text, image URL and page URL, or from a bitmap alone. The
 * four-string form sets shareImageUrl, not the bitmap, which is transient.
 */
package com.melrovel.share.model;

import android.graphics.Bitmap;

public class WWeChatShareBean extends ShareBean{

    public WWeChatShareBean() {
    }

    public WWeChatShareBean(String shareTitle,String shareContent, String shareImageUrl, String shareUrl){
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
    }

    /**
     * 分享图片
     */
    public WWeChatShareBean(Bitmap shareImage){
        this.shareImage = shareImage;
    }
}
