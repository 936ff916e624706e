/*
 * WeChat share channel built on TencentShare. Each entry point checks ensureSupported, picks or
 * loads a bitmap, and hands it to a base-class send method (shareImage, shareWebpage or
 * shareMiniProgram) with the fixed scene 0. Images named by URL are loaded asynchronously through
 * ShareClient's image loader. A failed load substitutes the default share drawable, while a
 * cancelled load sends nothing. The base-class context supplies the resources used to decode that
 * default.
 */
package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.share.biz.TencentShare;
import com.melrovel.share.inject.IImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class WeChatShare extends TencentShare {

    // 微信会话场景
    private int scene = 0;

    public WeChatShare(Context context) {
        super(context);
    }

    @Override
    public void shareImageLink(String title, String description, Bitmap image, String webUrl) {
        // Returns without sharing when WeChat is unsupported. An empty or null webUrl sends the
        // image alone; otherwise a webpage message carrying the image is sent.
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
        // 分享图片从imageUrl获取
        if (!TextUtils.isEmpty(imageUrl)) {
            // No support check happens here; shareImageLink performs it once the bitmap is ready.
            // The callbacks run whenever the loader reports, so the share may happen after this
            // method returns.
            ShareClient.getImageLoader().loadBitmap(imageUrl, new IImageLoader.Listener() {

                @Override
                public void onLoadStarted(String url) {
                }

                @Override
                public void onLoadFailed(String url) {
                    shareImageLink(title, description, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getShareDefaultRes()), shareUrl);
                }

                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    shareImageLink(title, description, bitmap, shareUrl);
                }

                @Override
                public void onLoadCancelled(String uri) {
                }

            });
        } else {
            // With no image URL, the default share drawable is decoded and used at once.
            shareImageLink(title, description, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getShareDefaultRes()), shareUrl);
        }
    }

    @Override
    public void shareLinkWithMiniUrl(final String title, final String desc, String thumbImg, final String webImg, final String path) {
        // 分享缩略图从thumbImg获取
        if (!ensureSupported()) {
            return;
        }
        // Support is checked before any load starts, unlike in shareLink. The thumbnail loader
        // fetches thumbImg, webImg and path go to shareMiniProgram unchanged, and a failed load
        // falls back to the default drawable.
        if (!TextUtils.isEmpty(thumbImg)) {
            ShareClient.getImageLoader().loadThumbnailBitmap(thumbImg, new IImageLoader.Listener() {

                @Override
                public void onLoadStarted(String url) {
                }

                @Override
                public void onLoadFailed(String url) {
                    shareMiniProgram(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getShareDefaultRes()), scene, title, desc, webImg, path);
                }

                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    shareMiniProgram(bitmap, scene, title, desc, webImg, path);
                }

                @Override
                public void onLoadCancelled(String uri) {
                }

            });
        } else {
            shareMiniProgram(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getShareDefaultRes()), scene, title, desc, webImg, path);
        }
    }


    public void shareWithBitmap(String title, String desc, Bitmap thumbImg, String webImg, String path) {
        if (!ensureSupported()) {
            return;
        }
        // A null bitmap is replaced by the default drawable; unlike shareLinkWithMiniUrl, nothing
        // is loaded.
        if (thumbImg == null) {
            shareMiniProgram(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getShareDefaultRes()), scene, title, desc, webImg, path);
        } else {
            shareMiniProgram(thumbImg, scene, title, desc, webImg, path);
        }
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        if (!ensureSupported()) {
            return;
        }
        // Sends the bitmap as an image message to scene 0.
        shareImage(bitmap, scene);
    }

}
