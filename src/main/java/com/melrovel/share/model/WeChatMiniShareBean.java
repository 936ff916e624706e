/*
 * Adds a mini-program address to ShareBean. The full constructor sets title, text, bitmap, mini
 * address and page URL; shareImageUrl stays null and the transient bitmap is not serialized.
 */
package com.melrovel.share.model;

import android.graphics.Bitmap;

public class WeChatMiniShareBean extends ShareBean {

    //小程序地址
    public String shareMiniUrl;

    public WeChatMiniShareBean(){

    }

    public WeChatMiniShareBean(String shareTitle, String shareContent, Bitmap shareImage, String shareMiniUrl, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
        this.shareMiniUrl = shareMiniUrl;
        this.shareUrl = shareUrl;
    }
}
