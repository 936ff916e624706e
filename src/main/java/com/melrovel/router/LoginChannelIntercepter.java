package com.melrovel.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.R;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 校验登录态及跳登陆的拦截器
 */
public class LoginChannelIntercepter implements IInterceptor {

    /**
     * Set in init and used only to read the login state.
     */
    private Context context;

    /**
     * The route held while login is pending. Set by holdForLogin and cleared by the next
     * LoginEvent. A second route before that event is interrupted.
     */
    private Postcard postcard;

    /**
     * The callback paired with postcard. It is non-null only while a route is held.
     */
    private InterceptorCallback callback;

    // 本地登陆事件
    public static class LoginEvent {

        public int code;

    }

    /**
     * A route continues only if the event code is 1 and the user is logged in. Any other event
     * interrupts it. Unregistering and clearing always happen, so one event settles exactly one
     * hold.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {

        if (postcard != null && callback != null) {

            // 登陆成功事件中 判断一下
            if (event.code == 1 && LoginUser.getInstance(context).isLoggedIn()) {

                callback.onContinue(postcard);

            } else {

                callback.onInterrupt(null);

            }
        }

        EventBusUtil.unregister(this);

        postcard = null;

        callback = null;

    }

    /**
     * 暂缓本次路由
     * @param postcard 路由实体
     * @param callback 拦截回调
     */
    private void holdForLogin(Postcard postcard, InterceptorCallback callback) {

        // Registering comes before opening the login page, so a login event posted from that page
        // cannot arrive before this listener exists. While a route is held its login page is open,
        // so a second route is interrupted and the held one waits on.
        if (this.callback != null) {
            callback.onInterrupt(null);
            return;
        }
        EventBusUtil.register(this);

        this.postcard = postcard;

        this.callback = callback;

        // Routes started from a URI carry stp as a query parameter. Routes built from a path carry
        // it in extras. If neither has it, null is passed on.
        Uri uri = postcard.getUri();

        String path = null;

        if (uri != null) {
            path = uri.getQueryParameter("stp");
        } else {
            Bundle bundle = postcard.getExtras();
            path = bundle.getString("stp");
        }

        navigateToLogin(path);

    }

    /**
     * 跳转到登陆页面
     *
     * @param stp
     */
    private void navigateToLogin(String stp) {

        // The login page opens with an empty phone, isIM false and the held route's stp. It slides
        // in from the bottom.
        Postcard postcard = ARouter.getInstance().build("/account/account/login");

        postcard.withString("phone", "");

        postcard.withBoolean("isIM", false);

        postcard.withString("stp", stp);

        postcard.withTransition(R.anim.library_activity_bottom_in, R.anim.library_activity_no);

        postcard.navigation();

    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        // The route is held only when the user is logged out and the path requires login. Every
        // other route continues at once.
        if (!LoginUser.getInstance(context).isLoggedIn() && Utils.getRouterUtils().containsRoute(postcard.getPath())) {
            holdForLogin(postcard, callback);
        } else {
            callback.onContinue(postcard);
        }

    }
}
