/*
 * Route interceptor that records each navigation's own URL and then lets the navigation continue.
 * process first writes the route URL into the postcard's extras under bi_arg_router_url. Two
 * readers then take that extra back out, parse it and pass the Uri to the BI utilities: one for
 * UTM sniffing and one for btp handling. The write has to come first, because both readers return
 * early when the extra is empty. A failure inside either reader is swallowed, so it does not stop
 * onContinue from being called.
 */
package com.melrovel.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.melrovel.utils.Utils;

public class PageSignPointIntercepter implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        // 注入url参数
        appendRouterUrl(postcard);

        // 记录渠道信息
        recordRouterUrl(postcard);

        // 上报渠道
        reportRouterUrl(postcard);

        callback.onContinue(postcard);
    }

    /**
     * 将路由参数保存到Bundle中，以待后续使用
     * @param postcard 路由实体
     */
    private void appendRouterUrl(Postcard postcard) {

        postcard.withString("bi_arg_router_url", buildRouterUrl(postcard));

    }

    private String buildRouterUrl(Postcard postcard) {

        Uri uri = postcard.getUri();

        if (uri == null) {

            Uri.Builder builder = new Uri.Builder().scheme("shopapp").authority("app.c8la6jmt").path(postcard.getPath());

            uri = builder.appendQueryParameter("stp", postcard.getExtras().getString("stp", ""))

                         .build();
        }

        String routeUri = uri.toString();

        return Utils.getRouterUtils().removeAppHost(routeUri);

    }

    /**
     * 记录渠道信息
     * @param postcard 路由实体
     */
    private void recordRouterUrl(Postcard postcard) {

        // Any error from reading the extras, parsing or sniffing is caught and ignored, so
        // recording never blocks the route.
        try {

            Bundle bundle = postcard.getExtras();

            String bundleParam = bundle.getString("bi_arg_router_url");

            if (TextUtils.isEmpty(bundleParam)) {
                return;
            }

            Uri uri = Uri.parse(bundleParam);

            if (uri == null) {
                return;
            }

            Utils.getBiUtils().sniffUtm(uri);

        } catch (Throwable throwable) {
        }

    }

    /**
     * 上报渠道信息
     * @param postcard 路由实体
     */
    private void reportRouterUrl(Postcard postcard) {

        // Uses the same read-and-parse steps as recordRouterUrl, but passes the Uri to
        // handleBtpUri, and errors are swallowed in the same way.
        try {

            Bundle bundle = postcard.getExtras();

            String bundleParam = bundle.getString("bi_arg_router_url");

            if (TextUtils.isEmpty(bundleParam)) {
                return;
            }

            Uri uri = Uri.parse(bundleParam);

            if (uri == null) {
                return;
            }

            Utils.getBiUtils().handleBtpUri(uri);

        } catch (Throwable throwable) {
        }
    }
}
