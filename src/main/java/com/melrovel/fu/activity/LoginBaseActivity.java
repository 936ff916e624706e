/*
 * Supplies the behaviour that login pages share: launch extras read in preInitHook, a loading
 * dialog, toasts, a privacy-policy check, and a LoginHelper.LoginProvider that routes LoginHelper
 * callbacks to these. A successful login goes through finishWithResult, which sets loginResultCode
 * to 1 and then calls finish. finish may first call the red-bag endpoint, then closes the page and
 * calls notifyLoginResult. The page is registered with EventBus between setEvent and onDestroy,
 * and a TryGetRedBagEvent received in that window changes the finish path.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.business.privacy.model.PrivacyPolicySwitchBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.LoginTryGetRedBagModel;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.ui.PrivacyPolicyDialog;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面基类
 */
public class LoginBaseActivity extends BYBaseActivity {
    /**
     * Extra key shared with LoginActivity.startPlatformLoginRefresh; a true value makes a
     * successful login post RefreshPersonalWhenLogined.
     */
    public static String refreshPersonalFlagKey = "refreshPersonalFlag";
    protected String stp;
    protected String phone;
    protected boolean imLogin;
    protected String hideRedBagTip;
    protected boolean privacyCheckedState;
    protected String nextJump;//登录成功后跳转
    /**
     * Stays 0 until finishWithResult sets it to 1. It decides whether the red-bag step runs and is
     * the code carried by the posted LoginEvent.
     */
    protected int loginResultCode;

    private boolean refreshPersonalWhenLogined;//登录成功后需要刷新个人中心页面
    private LoadingDialog loadingDialog;

    /**
     * Lets LoginHelper drive this page's toasts, loading dialog and network tag; its finish
     * listener reports success through finishWithResult with no result data.
     */
    protected LoginHelper.LoginProvider loginProvider = new LoginHelper.LoginProvider() {
        @Override
        public void showToast(String msg) {
            LoginBaseActivity.this.showToast(msg);
        }

        @Override
        public void hideLoading() {
            dismissLoadingDialog();
        }

        @Override
        public String getTag() {
            return getNetTag();
        }

        @Override
        public void showLoading() {
            showLoadingDialog();
        }

        @Override
        public LoginHelper.OnFinishListener getOnFinishListener() {
            return () -> finishWithResult(RESULT_CODE_LOGIN_SUC, null);
        }
    };

    /**
     * Set only by a TryGetRedBagEvent and never reset; decides whether finish calls the red-bag
     * endpoint first.
     */
    private boolean gotRedBag = false;//是否已经领取了红包

    @Override
    protected void setLayout() {

    }

    @Override
    protected void setEvent() {
        // Paired with the unregister call in onDestroy; this registration is what delivers
        // TryGetRedBagEvent to modifyIsGetRedBagTag.
        EventBusUtil.register(this);
    }

    @Override
    protected void setGlobalData() {

    }

    /**
     * 展示隐私协议窗口
     */
    private void showPrivacyPolicyDialog() {
        // The app's version code serves as the policy version, so a new version code asks for
        // agreement again.
        int privacyPolicyVersion = BYSystemHelper.getVersionCode(getApplicationContext());
        Dialog mPrivacyPolicyDialog = PrivacyPolicyDialog.create(
                this,
                () -> {
                    // Only agreement is stored, so a decline asks again on the next login page.
                    SharedPrefInfo.getInstance(this).notifyAgreePrivacyPolicyVersion(privacyPolicyVersion);
                },
                () -> {
                    showToast("需同意隐私协议方可继续登录或注册");
                }
        );
        // Not cancelable, so a back press or an outside touch cannot dismiss the dialog without a
        // choice.
        mPrivacyPolicyDialog.setCancelable(false);
        mPrivacyPolicyDialog.show();
    }

    /**
     * 读取启动参数
     */
    @Override
    protected void preInitHook(Bundle bundle) {
        super.preInitHook(bundle);
        // Created here so that showLoadingDialog and dismissLoadingDialog, which use it without a
        // null check, work afterwards.
        loadingDialog = new LoadingDialog(this);
        stp = getIntent().getStringExtra("stp");
        phone = getIntent().getStringExtra("phone");
        imLogin = getIntent().getBooleanExtra("isIM", false);
        hideRedBagTip = getIntent().getStringExtra("hideRedBagTip");
        // Missing extras give false for the booleans and null for the strings; for hideRedBagTip,
        // only "1" skips the red-bag step in finish.
        privacyCheckedState = getIntent().getBooleanExtra("privacyCheckedState", false);
        nextJump = getIntent().getStringExtra("nextJump");
        refreshPersonalWhenLogined = getIntent().getBooleanExtra(refreshPersonalFlagKey, false);

    }

    /**
     * 检查是否需要展示隐私协议窗口，如果用户没有同意当前版本的隐私协议，则弹框。
     */
    protected void checkPrivacyPolicy() {
        int privacyPolicyVersion = BYSystemHelper.getVersionCode(getApplicationContext());
        // If the user has already agreed for the current version code, the network request is
        // skipped entirely.
        if (SharedPrefInfo.getInstance(this).hasAgreePrivacyPolicyInThisVersion(privacyPolicyVersion)) {
            return;
        }
        //首先查询隐私协议开关，根据开关状态判断是否显示窗口
        TextSignParams params = new TextSignParams();
        Net.post(API.privacyPolicySwitch, params, new GsonCallback2<PrivacyPolicySwitchBean>(PrivacyPolicySwitchBean.class) {
            @Override
            public void onSuccess(PrivacyPolicySwitchBean response) throws Exception {
                // The dialog shows when the body is null, when the switch is reported closed or,
                // below, when the request fails; only an open switch suppresses it.
                if (response == null || !response.isSwitchOpen()) {
                    showPrivacyPolicyDialog();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showPrivacyPolicyDialog();
            }
        });

    }

    /**
     * 展示错误toast，提取错误信息
     */
    protected void showErrorToast(BYError error) {
        // An error without a message shows nothing.
        if (error != null && error.getMessage() != null) {
            showToast(error.getMessage());
        }
    }

    /**
     * Writes under the same keys that preInitHook reads, with hidePrizeTip stored as
     * "hideRedBagTip" and jumpUrl as "nextJump"; loginType is not written.
     */
    protected static void putLoginExtras(Intent intent, String phone, String stp, boolean isIM,
                                         String hidePrizeTip, boolean privacyCheckedState, String jumpUrl) {
        intent.putExtra("phone", phone);
        intent.putExtra("stp", stp);
        intent.putExtra("isIM", isIM);
        intent.putExtra("hideRedBagTip", hidePrizeTip);
        intent.putExtra("privacyCheckedState", privacyCheckedState);
        intent.putExtra("nextJump", jumpUrl);
    }

    private void notifyLoginResult() {
        // Acts only in multi-window mode, where LoginActivity has already finished without posting
        // the event; outside that mode LoginActivity posts the event from its own finish.
        if (HuaWeiDisplayHelper.isMultiWindow(this)) {
            LoginChannelIntercepter.LoginEvent event = new LoginChannelIntercepter.LoginEvent();
            event.code = loginResultCode;
            EventBusUtil.post(event);
            // Example: after finishWithResult in multi-window mode, with nextJump set and the
            // refresh flag true, the event carries 1, nextJump opens and
            // RefreshPersonalWhenLogined is posted. A plain back press posts 0 and does nothing
            // else.
            if (loginResultCode == 1) {
                if (!TextUtils.isEmpty(nextJump)) {
                    Utils.getRouterSmartUtils().openRoute(this, nextJump);
                }
                if (refreshPersonalWhenLogined) {
                    EventBusUtil.post(new RefreshPersonalWhenLogined());
                }
            }
        }
    }

    /**
     * 设置登录结果，并关闭页面
     */
    protected void finishWithResult(int resultCode, Intent result) {
        // Marks success whatever resultCode is, so every call here sends finish down the success
        // path.
        loginResultCode = 1;
        setResult(resultCode, result);
        finish();
    }

    @Override
    public void finish() {
        // The red-bag step applies only after success and when hideRedBagTip is not "1". Example:
        // with loginResultCode 1, hideRedBagTip null and gotRedBag true, the real finish waits for
        // the red-bag request; with gotRedBag false the page closes at once.
        if (loginResultCode == 1 && (!"1".equals(hideRedBagTip))) {
            if (gotRedBag) {
                fetchRedBagThen(() -> {
                    super.finish();
                    notifyLoginResult();
                });
            } else {
                //如果未领红包则关闭登录页面
                super.finish();
                notifyLoginResult();
            }

        } else {
            super.finish();
            notifyLoginResult();
        }
    }

    /**
     * 展示对话框
     */
    protected void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so the call is skipped in those states.
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * 移除对话框
     */
    protected void dismissLoadingDialog() {
        // Relies on loadingDialog having been created in preInitHook.
        loadingDialog.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyIsGetRedBagTag(TryGetRedBagEvent event) {
        gotRedBag = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the destroyed window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        EventBusUtil.unregister(this);
    }


    public void showToast(String message) {
        BYMyToast.makeShortToast(this, message).show();
    }

    public void showToast(int messageId) {
        BYMyToast.makeToastFromResource(this, messageId).show();
    }

    /**
     * 调用领取红包接口，请求结束后执行 tryGetRedBagCallback
     */
    private static void fetchRedBagThen(final Runnable tryGetRedBagCallback) {
        TextSignParams params = new TextSignParams();
        Net.post(API.loginTryGetRedBag, params, new GsonCallback2<LoginTryGetRedBagModel>(LoginTryGetRedBagModel.class) {
            @Override
            public void onSuccess(LoginTryGetRedBagModel response) {
                // A missing body or empty toast text shows nothing, but the refresh event and the
                // callback still run.
                if (response != null && !TextUtils.isEmpty(response.toast)) {
                    // Uses the application context because the page may be closing by the time the
                    // response arrives.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), response.toast).show();
                }
                // 通知刷新悬浮权益数据
                EventBusUtil.post(new FloatPrivilegeManager.RefreshFloatPrivilegeEvent());
                if (tryGetRedBagCallback != null) {
                    tryGetRedBagCallback.run();
                }
            }

            @Override
            public void onFail(BYError ex) throws Exception {
                // The callback runs on failure too, so a failed request still lets the deferred
                // finish happen.
                if (tryGetRedBagCallback != null) {
                    tryGetRedBagCallback.run();
                }
            }
        });
    }

    /**
     * Marker event with no data; receiving it sets gotRedBag.
     */
    public static class TryGetRedBagEvent {

    }

    /**
     * Marker event posted by notifyLoginResult after a successful login when the refresh flag was
     * set.
     */
    public static class RefreshPersonalWhenLogined {

    }
}
