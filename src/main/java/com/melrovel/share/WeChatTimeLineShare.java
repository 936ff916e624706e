package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.share.biz.TencentShare;
import com.melrovel.share.inject.IImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 分享到微信朋友圈（scene 1）。朋友圈不能打开小程序，小程序分享改为分享其网页地址。
 */
public class WeChatTimeLineShare extends TencentShare {

    // 微信朋友圈场景
    private final int scene = 1;

    public WeChatTimeLineShare(Context context) {
        super(context);
    }

    @Override
    public void shareImageLink(String title, String description, Bitmap image, String webUrl) {
        if (!ensureSupported()) {
            return;
        }
        if (TextUtils.isEmpty(webUrl)) {
            shareBitmap(image);
        } else {
            shareWebpage(image, scene, title, description, webUrl);
        }
    }

    @Override
    public void shareLink(final String title, final String description, String imageUrl, final String shareUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            shareImageLink(title, description, defaultImage(), shareUrl);
            return;
        }
        ShareClient.getImageLoader().loadBitmap(imageUrl, new IImageLoader.Listener() {

            @Override
            public void onLoadStarted(String url) {
            }

            @Override
            public void onLoadFailed(String url) {
                shareImageLink(title, description, defaultImage(), shareUrl);
            }

            @Override
            public void onLoadComplete(String url, Bitmap bitmap) {
                shareImageLink(title, description, bitmap, shareUrl);
            }

            @Override
            public void onLoadCancelled(String uri) {
            }
        });
    }

    /**
     * The timeline cannot open a mini program: the web page (last argument) is shared instead.
     */
    @Override
    public void shareLinkWithMiniUrl(String title, String content, String image, String miniUrl, String path) {
        shareLink(title, content, image, path);
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        if (!ensureSupported()) {
            return;
        }
        shareImage(bitmap, scene);
    }

    private Bitmap defaultImage() {
        return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                ShareClient.getResources().getShareDefaultRes());
    }
}
