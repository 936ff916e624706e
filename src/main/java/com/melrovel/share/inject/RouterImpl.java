/*
 * Handles navigation for the share module. Route URLs go through the app's router utility, with
 * arrival or loss mapped to the caller's Callback. The long-image and QR-scan screens are opened
 * directly.
 */
package com.melrovel.share.inject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.share.activity.LongImgActivity;
import com.melrovel.share.activity.QrScanActivity;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.utils.Utils;

public class RouterImpl implements IRouter {
    @Override
    public void navigateWithCallback(Activity activity, String router, final Callback callback) {
        Utils.getRouterUtils().openUrlWithCallback(activity,
                router,
                new SimpleNavigationCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Super runs first in each override so the handling in
                        // SimpleNavigationCallback still happens before the caller is told.
                        super.onArrival(postcard);
                        callback.onNavigateSuccess();
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        callback.onNavigateFail();
                    }
                });
    }

    @Override
    public void openLongImage(Context context, LongImgBean bean, int type) {
        // A null context, or a type of 0 or below, is ignored without opening anything.
        if (context == null || type <= 0) {
            return;
        }
        // context must be an Activity, because any other Context throws ClassCastException at this
        // cast.
        LongImgActivity.launch((Activity) context, bean, type);
    }

    @Override
    public void openQrScan(Context context, String title, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QrScanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("arg_title", title);
        intent.putExtra("arg_url", url);
        context.startActivity(intent);
    }
}
