/*
 * Acts as an invisible dispatcher that picks which login screen to open and passes its outcome
 * back to the caller. onCreate closes at once if a login page is already on top; otherwise it
 * reads the launch extras and calls dispatchLogin, which either follows loginType or asks the
 * server for the login configuration. Outside multi-window mode the chosen page is started for a
 * result, and onActivityResult forwards that result. In multi-window mode the page receives
 * nextJump and this activity finishes straight away. finish posts a
 * LoginChannelIntercepter.LoginEvent whose code follows loginSucceeded, and the static helpers
 * open the login flow for other screens.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.login.SYLoginConfigBean;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 登录模块Activity
 */
@Route(path = "/account/account/login")
@NBSInstrumented
public class LoginActivity extends Activity {
    /**
     * Filled from the launch Intent in onCreate and passed on unchanged to whichever login page is
     * started.
     */
    String phone;
    boolean isIM;
    String stp;
    String hideRedBagTip;
    int loginType;//0:默认,1:一键登录,2:传统登录（手机号登录）
    String nextJump;//登录成功后需要跳转的页面

    /**
     * Tag for the login-config request, so that onDestroy can cancel it by the same value.
     */
    private String netTag = LoginActivity.class.getName();
    /**
     * Set only when the child page returns 6003; finish turns it into the posted event code, 1 for
     * success and 0 otherwise.
     */
    private boolean loginSucceeded;
    private BYLoadingProgressBar loadingProgressBar;
    /**
     * Computed in onCreate after the duplicate-page check, so it is still false if that early
     * finish runs.
     */
    private boolean isHuaWeiDevice;//是否是分屏
    /**
     * 判断登录页面是否在最顶层
     *
     * @return true 登录页面显示在最顶层
     */
    private boolean isLoginPageOnTop() {
        Activity topActivity = BYActivityManager.getInstance().getTopActivity();
        // Any of the three login activities on top counts, so a second login request made while
        // one is showing is dropped.
        return (topActivity instanceof LoginActivity ||
                topActivity instanceof LoginByPlatformActivity ||
                topActivity instanceof LoginByOneKeyActivity);
    }

    /**
     * 启动手机号登录登录页
     */
    private void startLoginByPlatform() {
        // In multi-window mode the child gets nextJump and this dispatcher finishes immediately.
        // Otherwise the child is started with request code 1 and without nextJump, because
        // onActivityResult opens nextJump itself on success.
        if (isHuaWeiDevice) {
            LoginByPlatformActivity.start(this,
                    phone,
                    stp,
                    isIM,
                    hideRedBagTip,
                    false,
                    nextJump);
            finish();
        } else {
            LoginByPlatformActivity.startForResult(this,
                    phone,
                    stp,
                    isIM,
                    hideRedBagTip,
                    false, 1);
        }

    }

    private void showLoading() {
        loadingProgressBar.setVisible(true);
    }

    private void hideLoading() {
        loadingProgressBar.setVisible(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the disabled opening animation in onCreate, so closing this screen shows no
        // transition either.
        overridePendingTransition(0, 0);
        // Outside multi-window mode the event is posted here; in multi-window mode
        // LoginBaseActivity.notifyLoginResult posts it instead. Any finish without a prior
        // success, including the early duplicate-page exit, posts code 0.
        if (!isHuaWeiDevice) {
            LoginChannelIntercepter.LoginEvent event = new LoginChannelIntercepter.LoginEvent();
            event.code = loginSucceeded ? 1 : 0;
            EventBusUtil.post(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6003 marks a successful login. The request code is not checked, so any child result with
        // this code counts as success.
        if (resultCode == 6003) {
            // Set before finish so that the LoginEvent posted from finish carries code 1.
            loginSucceeded = true;
            // The child's result data is handed through to whoever started this dispatcher.
            setResult(resultCode, data);
            finish();
            if(!TextUtils.isEmpty(nextJump)){
                // Opened after finish, with this activity as context. nextJump was not passed to
                // the child in this mode, so this is where it takes effect.
                Utils.getRouterSmartUtils().openRoute(this,nextJump);
            }
        } else {
            // A cancel, a back press or any other result code ends the flow with loginSucceeded
            // still false, so code 0 is posted.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LoginActivity.class.getName());
        overridePendingTransition(0, 0);

        // Checked before the layout is set, so a duplicate start closes with nothing drawn; the
        // tracing end hook still runs on this path.
        if (isLoginPageOnTop()) {
            super.onCreate(savedInstanceState);
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        super.onCreate(savedInstanceState);
        isHuaWeiDevice = HuaWeiDisplayHelper.isMultiWindow(this);
        setContentView(R.layout.activity_loading);
        loadingProgressBar = findViewById(R.id.loadingBar);

        stp = getIntent().getStringExtra("stp");
        phone = getIntent().getStringExtra("phone");
        // With these defaults (false, 0), a bare Intent such as the one built by
        // startLoginFromFragment falls through to the server-config path in dispatchLogin.
        isIM = getIntent().getBooleanExtra("isIM", false);
        loginType = getIntent().getIntExtra("loginType", 0);
        hideRedBagTip = getIntent().getStringExtra("hideRedBagTip");
        nextJump = getIntent().getStringExtra("nextJump");

        dispatchLogin();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 根据loginType选择登录方式，默认时加载登录配置，决定需要显示的登录页面
     */
    private void dispatchLogin() {
        if (loginType == 2) {//直接启动二级页面
            startLoginByPlatform();
        } else if (loginType == 1) {//直接启动一键登录三级页面，弹出一键登录弹窗
            // With no server config to read, "0" is passed as the enableWxUnionLogin value.
            startOneKeyLogin("0");
        } else {//获取登录配置，根据是否开启一键登录，判断启动一键登录页面还是手机号登录页面
            // The loading bar stays visible until one of the two callbacks runs.
            showLoading();
            TextSignParams params = new TextSignParams();
            Net.postWithTag(API.loginConfig, params, new GsonCallback2<SYLoginConfigBean>(SYLoginConfigBean.class) {
                @Override
                public void onSuccess(SYLoginConfigBean response) throws Exception {
                    hideLoading();
                    // Only the exact string "1" enables one-key login. A null body or any other
                    // value, like a request failure, falls back to phone-number login, so a broken
                    // config still leads to a login page.
                    if (response!=null && "1".equals(response.enableOneKeyLogin)){
                        startOneKeyLogin(response.enableWxUnionLogin);
                    }else {
                        startLoginByPlatform();
                    }
                }

                @Override
                public void onFail(BYError ex) throws Exception {
                    hideLoading();
                    startLoginByPlatform();
                }
            }, netTag);
        }
    }

    /**
     * 启动一键登录三级页面
     */
    private void startOneKeyLogin(String enableWxUnionLogin) {
        // Mirrors startLoginByPlatform. Multi-window mode hands nextJump to the child and finishes
        // now; otherwise request code 1 returns through onActivityResult.
        if (isHuaWeiDevice) {
            LoginByOneKeyActivity.startWithFlags(this,
                    phone,
                    stp,
                    isIM,
                    hideRedBagTip,
                    enableWxUnionLogin,
                    nextJump);
            finish();
        } else {
            LoginByOneKeyActivity.startForResult(this,
                    phone,
                    stp,
                    isIM,
                    hideRedBagTip,
                    enableWxUnionLogin, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged netTag, which is the login-config request from
        // dispatchLogin.
        Net.cancelRequests(netTag);
    }

    /**
     * 登录成功（注册后直接登录的页面调用）：与其它登录页一样完成登录，再以6003（登录成功）关闭该页面
     */
    public static void loginSuccess(final Activity activity) {
        // The finish listener closes the given page with 6003, the code that onActivityResult
        // treats as success, so a LoginActivity waiting below it reports success.
        LoginHelper.getInstance().onLogin(new LoginHelper.SimpleLoginProvider(activity) {
            @Override
            public LoginHelper.OnFinishListener getOnFinishListener() {
                return () -> {
                    activity.setResult(6003);
                    activity.finish();
                };
            }
        });
    }

    /**
     * 使用默认配置，通过RouterUtils打开登录页面
     */
    public static void startLogin(Activity activity) {
        // Differs from startLoginForResult only in passing -1 as the request code.
        Utils.getRouterUtils().openLoginWithPhone(activity, "", false, 0, -1);
    }

    /**
     * 使用默认配置，通过RouterUtils打开登录页面，并要求返回登录结果
     */
    public static void startLoginForResult(Activity activity, int requestCode) {
        Utils.getRouterUtils().openLoginWithPhone(activity, "", false, 0, requestCode);
    }

    /**
     * 启动传统登录页，登录成功后通知刷新个人页面
     */
    public static void startPlatformLoginRefresh(Activity activity) {
        // A null activity is ignored. The Intent goes straight to LoginByPlatformActivity,
        // skipping this dispatcher, and sets the flag that LoginBaseActivity reads in order to
        // post RefreshPersonalWhenLogined after success.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginByPlatformActivity.class);
        intent.putExtra(LoginBaseActivity.refreshPersonalFlagKey, true);
        activity.startActivity(intent);
    }

    /**
     * 启动登录页面，并携带登录成功后的页面跳转链接。
     */
    public static void startLoginWithJump(Activity activity, String jumpUrl) {
        Utils.getRouterUtils().openLogin(activity, jumpUrl);
    }

    /**
     * 使用默认常用，通过RouterUtils打开登录页面
     */
    public static void startLoginWithFlag(Activity activity, boolean hideRedBagTip, int requestCode) {
        Utils.getRouterUtils().openLoginWithPhone(activity, "", hideRedBagTip, 0, requestCode);
    }

    /**
     * 启动登录页面，并得到登录结果回调
     */
    public static void startLoginFromFragment(Fragment fragment, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            // Does nothing for a null or detached fragment. No extras are added, so loginType 0
            // sends the new instance down the server-config path, and the result returns to the
            // fragment.
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动登录页面，并传递登录的生命周期
     */
    public static void startLoginWithMode(Activity activity, int lifeType) {
        // lifeType goes to openLoginWithType together with an empty phone, no red-bag hiding,
        // login type 0 and request code -1.
        Utils.getRouterUtils().openLoginWithType(activity, "", false, lifeType, 0, -1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing and returns the framework's own result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoginActivity.class.getName());
        boolean handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onRestart() {
        // This override and the lifecycle overrides after it only wrap the framework calls with
        // begin and end tracing hooks.
        NBSAppInstrumentation.activityRestartBeginIns(LoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity.class.getName());
        super.onStop();
    }
}
