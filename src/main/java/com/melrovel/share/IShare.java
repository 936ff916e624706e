/*
 * Contract for one share channel. isSupport reports whether the channel can be used; the other
 * methods send links, images or bitmaps.
 */
package com.melrovel.share;

import android.graphics.Bitmap;

/**
 * 分享接口
 */
public interface IShare {

    boolean isSupport();

    void shareLink(String title, String content, String imageUrl, String linkUrl);

    void shareLinkWithMiniUrl(String title, String content, String image, String miniUrl, String path);

    void shareImageLink(String title, String content, Bitmap bitmap, String linkUrl);

    void shareBitmap(Bitmap bitmap);

}
