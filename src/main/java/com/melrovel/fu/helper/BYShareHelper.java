package com.melrovel.fu.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.domain.BYError;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;

/**
 * 网页分享到微信好友、朋友圈：先加载分享图，再交给ShareUtils；结果经微信回调(WXEntryActivity)返回监听器
 */
public class BYShareHelper {

    /** 微信回调的结果码：1 成功，2 用户取消，0 其他错误 */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_CANCEL = 2;

    public interface OnSharedListener {
        void onSuccess();

        void onFail(BYError error);

        void onCancel();
    }

    public static void shareToWeChat(final Activity activity, final String title, final String content,
                                     String imageUrl, final String url, OnSharedListener listener) {
        share(activity, imageUrl, listener, new ShareAction() {
            @Override
            public void share(Bitmap image) {
                ShareUtils.getInstance().shareToWeChat(activity, new WeChatShareBean(title, content, image, url));
            }
        });
    }

    public static void shareToMoments(final Activity activity, final String title, final String content,
                                      String imageUrl, final String url, OnSharedListener listener) {
        share(activity, imageUrl, listener, new ShareAction() {
            @Override
            public void share(Bitmap image) {
                ShareUtils.getInstance().shareToWeChatTimeLine(activity,
                        new WeChatTimeLineShareBean(title, content, image, url));
            }
        });
    }

    private interface ShareAction {
        void share(Bitmap image);
    }

    private static void share(Activity activity, String imageUrl, final OnSharedListener listener,
                              final ShareAction action) {
        ShareResultListenerManager.setListener(new ShareResultListener() {
            @Override
            public void onShareResult(int code) {
                ShareResultListenerManager.clearListener();
                if (listener == null) {
                    return;
                }
                if (code == RESULT_SUCCESS) {
                    listener.onSuccess();
                } else if (code == RESULT_CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onFail(new BYError(BYError.REQUEST_FAIL));
                }
            }
        });
        if (TextUtils.isEmpty(imageUrl)) {
            action.share(null);
            return;
        }
        // 分享图加载失败时不带图分享
        GlideUtil.loadImageWithCallback(activity, imageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                action.share(bitmap);
            }

            @Override
            public void onLoadFailed() {
                action.share(null);
            }

            @Override
            public void onStart() {
            }
        });
    }
}
