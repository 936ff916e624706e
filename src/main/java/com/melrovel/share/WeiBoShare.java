package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.base.activity.WeiBoShareActivity;

/**
 * 分享到微博：由 WeiBoShareActivity 调起微博客户端
 */
public class WeiBoShare implements IShare {

    private final Context context;

    public WeiBoShare(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void shareLink(String title, String content, String imageUrl, String linkUrl) {
        WeiBoShareActivity.start(context, title, content, imageUrl, linkUrl);
    }

    /**
     * Weibo has no mini programs: the web page (last argument) is shared.
     */
    @Override
    public void shareLinkWithMiniUrl(String title, String content, String image, String miniUrl, String path) {
        shareLink(title, content, image, path);
    }

    @Override
    public void shareImageLink(String title, String content, Bitmap bitmap, String linkUrl) {
        WeiBoShareActivity.start(context, title, content, bitmap, linkUrl);
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        WeiBoShareActivity.start(context, bitmap);
    }
}
