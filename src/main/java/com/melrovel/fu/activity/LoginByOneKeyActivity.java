/*
 * Runs a one-key login on a page that opens and closes without animation: onCreate asks
 * OauthManager to start the login, and the OnAuthListener callbacks drive the rest. After
 * authorization, the oauth info is posted to the one-key login API, the reply is loaded into
 * LoginUser, and LoginHelper finishes the login; a reply that flags isNeedBindWechat also starts a
 * WeChat binding flow. Failure, cancel or a request for another login method opens
 * LoginByPlatformActivity with the inherited state and result forwarding, then finishes this page.
 * The WeChat binding is static: WXLogin supplies a code, loginThirdParty checks it, and bindByAuth
 * runs only when that WeChat account is not registered, with each outcome tracked as an event.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.fu.utils.OauthManager;
import com.melrovel.fu.view.dialog.PrivateAndUserPolicyConfirmDialog;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 一键登录页面
 */

@NBSInstrumented
public class LoginByOneKeyActivity extends LoginBaseActivity
        implements OauthManager.OnAuthListener {

    /**
     * The last two putLoginExtras arguments are fixed to false and ""; enableWxUnionLogin travels
     * as an extra of its own.
     */
    static void startForResult(Activity activity, String phone, String auth,
                                      boolean oldAccount, String stp, String enableWxUnionLogin,int requestCode) {
        Intent intent = new Intent(activity, LoginByOneKeyActivity.class);
        putLoginExtras(intent, phone, auth, oldAccount, stp, false, "");
        intent.putExtra("enableWxUnionLogin",enableWxUnionLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result request; FLAG_ACTIVITY_FORWARD_RESULT sends any result this
     * activity sets to the activity that started the caller.
     */
    static void startWithFlags(Activity activity, String phone, String auth,
                                      boolean oldAccount, String stp, String enableWxUnionLogin,
                                      String hideRedBagTip){
        Intent intent = new Intent(activity, LoginByOneKeyActivity.class);
        putLoginExtras(intent, phone, auth, oldAccount, stp, false, hideRedBagTip);
        intent.putExtra("enableWxUnionLogin",enableWxUnionLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LoginByOneKeyActivity.class.getName());
        // Zero animations here, before super.onCreate, and again in finish let the page open and
        // close without a transition; the one-key flow starts right after the base setup.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        startOneClickLogin();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onOtherLoginClicked() {
        // The one-key session is destroyed before the fallback page opens.
        OauthManager.getInstance().destroy();
        switchToPlatformLogin();
    }

    @Override
    public void onSwitchAccount() {
        // Leaves without opening the platform login page.
        OauthManager.getInstance().destroy();
        finish();
    }

    @Override
    public void onCheckResult(boolean checked) {
        // Stored so that switchToPlatformLogin can pass the user's choice on to the fallback page.
        privacyCheckedState = checked;
    }

    /**
     * 弹出隐私政策确认框，同意后点击一键登录按钮
     */
    @Override
    public void onLoginPageShown() {
        // The dialog and the button lookup both use the current top activity. Agreeing ticks the
        // one-key checkbox and clicks the login button found by view id; if the top activity or
        // the button is missing, nothing more happens.
        PrivateAndUserPolicyConfirmDialog privateAndUserPolicyConfirmDialog
                = new PrivateAndUserPolicyConfirmDialog(ActivityUtils.getTopActivity(), new PrivateAndUserPolicyConfirmDialog.Callback() {
            @Override
            public void onRightClick() {
                Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_consent", null, LoginByOneKeyActivity.this);
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);

                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    View button = activity.findViewById(R.id.shanyan_view_bt_one_key_login);
                    if (button != null) {
                        button.performClick();
                    }
                }
            }

            @Override
            public void onLeftClick() {
                Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_close", null, LoginByOneKeyActivity.this);
            }
        });
        privateAndUserPolicyConfirmDialog.show();
    }

    @Override
    public void onAuthSuccess(String oauthInfo) {
        loginWithOauthInfo(oauthInfo);
    }

    @Override
    public void onAuthFailed() {
        // Falls back to the platform page, ends the one-key session and records the failure, in
        // that order.
        switchToPlatformLogin();
        OauthManager.getInstance().destroy();
        trackEvent("one_click_login_button_fail");
    }

    @Override
    public void onCancel() {
        // Unlike onAuthFailed, this neither destroys the OauthManager session nor tracks an event.
        switchToPlatformLogin();
    }

    /**
     * 切换到原登录页面
     */
    private void switchToPlatformLogin() {
        // Passes the inherited page state to the fallback page, then finishes this one, so any
        // result is forwarded past it.
        LoginByPlatformActivity.startWithFlags(this, phone, stp, imLogin,
                hideRedBagTip, privacyCheckedState, nextJump,
                Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        finish();
    }


    private void startOneClickLogin() {
        trackEvent("one_click_login");
        showLoadingDialog();
        // This activity is both the context and the OnAuthListener that receives the callbacks
        // above.
        OauthManager.getInstance().login(this, this, hideRedBagTip);
    }

    private void loginWithOauthInfo(String oauthInfo) {
        showLoadingDialog();
        TextSignParams params = new TextSignParams();
        params.put("oauthInfo", oauthInfo);
        // The server exchanges oauthInfo plus stp for login data; the request is sent under this
        // page's tag.
        params.put("stp", stp);
        Net.postWithTag(API.oneKeyLogin, params,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        dismissLoadingDialog();
                        //登录
                        if (!LoginUser.getInstance(BYApplication.getAppContext())
                                .loginFromJson(!(obj instanceof JSONObject) ? obj.toString()
                                        : NBSJSONObjectInstrumentation.toString(obj), 0)) {

                            // Above, login type 0 is passed to loginFromJson; when parsing fails,
                            // the page closes without falling back to another login page.
                            showToast("登录失败");
                            OauthManager.getInstance().destroy();
                            finish();
                            return;
                        }

                        // The one-key session is ended on the success path as well as on every
                        // failure path.
                        OauthManager.getInstance().destroy();

                        // The WeChat binding is only started here and runs asynchronously, so
                        // LoginHelper.onLogin does not wait for it.
                        if(needsWechatBind(obj)){
                            showPrivacyPolicyDialog();
                        }
                        LoginHelper.getInstance().onLogin(loginProvider);
                        LoginByOneKeyActivity.trackOneKeyEvent(
                                "one_click_login_button_success");
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // On failure the page shows the error, ends the session and closes without
                        // opening the fallback page.
                        dismissLoadingDialog();
                        showErrorToast(error);
                        OauthManager.getInstance().destroy();
                        finish();
                        trackOneKeyEvent("one_click_login_button_fail");
                    }
                }, tag);
    }

    private boolean needsWechatBind(JSONObject object){
        // {"userInfo":{"isNeedBindWechat":"1"}} gives true; a missing userInfo or a missing flag
        // gives false, because optString returns "" for an absent key.
        return object!=null && object.optJSONObject("userInfo")!=null
                && "1".equals(object.optJSONObject("userInfo").optString("isNeedBindWechat"));
    }

    static void showPrivacyPolicyDialog(){
        // Shows no dialog itself; it only starts the WeChat binding flow in notifyLoginResult.
        notifyLoginResult();
    }

    /**
     * 无感化绑定微信
     */
    private static void notifyLoginResult() {
        // When WeChat is not available, the failure is tracked and no request is made.
        if (!WXLogin.isWeChatAvailable()) {
            trackEventWithSource("wechat_bind_ fail");
            return;
        }
        WXLogin.login(new WXLogin.LoginListener() {
            @Override
            public void onComplete(String code) {
                // The code WeChat returns is checked with auth mode 5 in checkWechatBinding.
                checkWechatBinding(5, code);
            }

            @Override
            public void onError(int wxErrCode) {
                trackWechatEvent("wechat_bind_ fail");
            }
        });
    }

    private static void trackEventWithSource(String event){
        // The cast picks the trackUb overload that takes an IBiParamSource.
        Utils.getBiUtils().getUbUtils().trackUb(event,"",(IBiParamSource)null);
    }

    private static void trackEvent(String event){
        Utils.getBiUtils().getUbUtils().trackUb(event,"",null);
    }

    static void trackOneKeyEvent(String event){
        trackEvent(event);
    }

    static void trackWechatEvent(String event){
        trackEventWithSource(event);
    }

    /**
     * 查询微信绑定状态流程
     */
    static void checkWechatBinding(int authMode, String auth) {
        // 1：查询微信是否可绑定，已存在的不可绑定
        NetApi.loginThirdParty(authMode, auth, null, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                // These callbacks are created in a static method and hold no activity reference,
                // so the flow can finish after the login page is gone; a null reply counts as a
                // failure.
                if (obj == null) {
                    trackWechatEvent("wechat_bind_ fail");
                    return;
                }

                int isRegistered = obj.optInt("isRegistered");
                // This local auth shadows the parameter, so the bind call uses the auth string
                // from the server reply, not the WeChat code.
                String auth = obj.optString("auth");

                //微信已注册，不可绑定
                if (isRegistered == 1) {
                    trackWechatEvent("wechat_bind_ fail");
                    // The refusal toast uses the application context, so it needs no activity.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(),
                            "该微信已在星禾商城注册，绑定失败").show();
                    return;
                }
                // 2：进行微信绑定
                NetApi.bindByAuth(auth, authMode,
                        new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject obj) throws Exception {
                                // Both request steps pass a null tag; on success only an event is
                                // tracked and nothing is shown.
                                trackWechatEvent("wechat_bind_success");
                            }

                            @Override
                            public void onFail(BYError error) throws Exception {
                                trackWechatEvent("wechat_bind_ fail");
                            }
                        }, null);
            }

            @Override
            public void onFail(BYError error) {
                trackWechatEvent("wechat_bind_ fail");
            }
        }, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override places the super call between the performance agent's hooks, and
        // any new code belongs inside that bracket.
        NBSActionInstrumentation.onKeyDownAction(keyCode,LoginByOneKeyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginByOneKeyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginByOneKeyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginByOneKeyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginByOneKeyActivity.class.getName());
        super.onStop();
    }
}
