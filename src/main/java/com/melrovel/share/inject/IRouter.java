package com.melrovel.share.inject;

import android.app.Activity;
import android.content.Context;

import com.melrovel.share.model.LongImgBean;

/**
 * Navigation and page launching used by the share module.
 */
public interface IRouter {
    interface Callback {
        void onNavigateSuccess();

        void onNavigateFail();
    }

    /**
     * 导航
     *
     * @param activity
     * @param router
     * @param callback
     */
    void navigateWithCallback(Activity activity, String router, final Callback callback);

    /**
     * 打开分享长图页
     *
     * @param context
     * @param bean
     * @param type
     */
    void openLongImage(Context context, LongImgBean bean, int type);

    /**
     * Opens a page showing the given URL under the given title.
     */
    void openQrScan(Context context, String title, String url);
}
