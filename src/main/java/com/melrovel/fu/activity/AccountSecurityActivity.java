/*
 * Shows the user's account security screen and lets them bind or unbind a phone, WeChat and QQ,
 * change the login password and the pay password. loadBindInfo fetches the binding state into
 * bindInfo and onDataRefresh draws it. Taps go through onClick to handlers that read the bindInfo
 * flags and then either offer phone binding, show a refusal message, ask to confirm an unbind, or
 * start a third-party login. Binding takes two requests: loginThirdParty exchanges the WeChat code
 * or the QQ openid and token, and bindThirdParty then sends the returned auth value. Every
 * successful bind or unbind calls loadBindInfo again, so the rows follow the server state. The
 * lifecycle overrides wrap their super calls in performance-monitoring hooks.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.user.BindBean;
import com.melrovel.fu.helper.BYPromptHelper;
import com.melrovel.fu.model.IsShowAccountLogoutModel;
import com.melrovel.fu.model.login.SmsCodeModel;
import com.melrovel.fu.sdks.QQLogin;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.utils.SmsCodeManager;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * 账号安全页面
 *
 */
@NBSInstrumented
public class AccountSecurityActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView phoneText;
    private TextView modifyPwdText;
    private LinearLayout phoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    //修改支付密码
    private LinearLayout modifyPayPwdLayout;
    private LinearLayout accountLogoutLayout;//账户服务
    private LinearLayout modifyPwdLayout;//设置密码
    /**
     * Latest binding state from loadBindInfo, null until the first successful fetch. Each handler
     * that reads it returns early while it is null, so taps made before loading finishes do
     * nothing.
     */
    private BindBean bindInfo;
    private ImageView qqIcon;
    private ImageView wechatIcon;
    /**
     * These views show only while the matching account is unbound; onDataRefresh hides them once
     * it is bound or related.
     */
    private View qqIconMore;
    private View wechatIconMore;
    private TextView qqNicknameText;
    private TextView qqActionText;
    private TextView wechatNicknameText;
    private TextView wechatActionText;
    /**
     * Starts the screen with no extras; it loads all its own data in setGlobalData.
     */
    public static void start(Context c) {
        Intent i = new Intent(c, AccountSecurityActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void setLayout() {
        // The content must be inflated into the title-bar layout before any lookup, because
        // findViewById returns null for ids that are not inflated yet.
        inflateContent(R.layout.activity_account_security);

        phoneLayout = findViewById(R.id.layout_phone);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        wechatLayout = findViewById(R.id.layout_wechat);
        wechatNicknameText = findViewById(R.id.txt_wechat_nickname);
        wechatActionText = findViewById(R.id.txt_wechat_right);
        qqLayout = findViewById(R.id.layout_qq);
        qqNicknameText = findViewById(R.id.txt_qq_nickname);
        qqActionText = findViewById(R.id.txt_qq_right);
        modifyPwdText = (TextView) findViewById(R.id.txt_modify_pwd);

        modifyPwdLayout = findViewById(R.id.layout_modify_pwd);
        modifyPayPwdLayout = findViewById(R.id.layout_modify_pay_pwd);
        accountLogoutLayout = findViewById(R.id.layout_account_logout);
        qqIcon = (ImageView) findViewById(R.id.iconQQ);
        wechatIcon = (ImageView) findViewById(R.id.iconWx);
        qqIconMore = findViewById(R.id.iconQQMore);
        wechatIconMore = findViewById(R.id.iconWxMore);

        String title = "账号安全";
        setTitle(title);
    }

    @Override
    protected void setEvent() {
        // Only these five views share this listener. The account-logout row gets its own listener
        // in loadLogoutEntry. modifyPwdLayout has no listener here, so password taps reach onClick
        // through modifyPwdText.
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        modifyPwdText.setOnClickListener(this);
        modifyPayPwdLayout.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // This row's visibility depends only on the stored login type, so it is set at once,
        // before the two requests start.
        updatePayPwdVisibility();

        // The two requests run on their own. The binding load drives the loading and network-error
        // views, while the logout-entry request shows nothing when it fails.
        loadBindInfo();
        loadLogoutEntry();
    }

    @Override
    public void onDataRefresh() {
        // If this runs before any data arrives, the placeholders from the layout stay as they are.
        if (bindInfo == null) {
            return;
        }
        // 手机号
        if (bindInfo.mobileBind || bindInfo.mobileRelevance) {
            if (!TextUtils.isEmpty(bindInfo.mobile)) {
                phoneText.setText(bindInfo.mobile);
            }
        } else {
            phoneText.setText("去绑定");
        }
        // 微信
        if (bindInfo.wxBind || bindInfo.wxRelevance) {
            // Bound and related states look the same. A missing nickname shows as blank, and the
            // row offers unbinding.
            String nickName = TextUtils.isEmpty(bindInfo.wxNickname) ? "" : bindInfo.wxNickname;
            wechatNicknameText.setText(nickName);
            wechatActionText.setText("解除绑定");
            wechatIcon.setImageResource(R.drawable.icon_wx_account_bind);
            wechatIconMore.setVisibility(View.GONE);
        } else {
            wechatNicknameText.setText("未登录");
            wechatActionText.setText("去绑定");
            wechatIcon.setImageResource(R.drawable.icon_wx_account_unbind);
            wechatIconMore.setVisibility(View.VISIBLE);
        }
        // qq
        if (bindInfo.qqBind || bindInfo.qqRelevance) {
            // Same rules as the WeChat row, using the QQ fields and icons.
            String nickName = !TextUtils.isEmpty(bindInfo.qqNickname) ? bindInfo.qqNickname : "";
            qqNicknameText.setText(nickName);
            qqActionText.setText("解除绑定");
            qqIcon.setImageResource(R.drawable.icon_qq_account_bind);
            qqIconMore.setVisibility(View.GONE);
        } else {
            qqNicknameText.setText("未登录");
            qqActionText.setText("去绑定");
            qqIcon.setImageResource(R.drawable.icon_qq_account_unbind);
            qqIconMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNetRetry() {
        // Retrying from the error view repeats only the binding fetch, because that is the only
        // request that shows the error view.
        loadBindInfo();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks surround the dispatch. Each case ends in break, not return, so
        // the exit call always runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_phone:
                handlePhoneBinding();
                break;
            case R.id.layout_qq:
                handleQqBinding();
                break;
            case R.id.layout_wechat:
                handleWechatBinding();
                break;
            case R.id.txt_modify_pwd:
                modifyPassword();
                break;
            case R.id.layout_modify_pay_pwd:
                modifyPayPassword();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Kept in a field so QQLogin.login2 and the activity-result path share one callback. The
     * openid and token then go to bindAccount with login type 6, the value this screen uses for QQ
     * in both bind and unbind calls.
     */
    private IUiListener qqLoginListener = new QQLogin.LoginListener() {
        @Override
        public void onLoginSuccess(String openid, String accessToken) {
            bindAccount(6, null, openid, accessToken);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 with RESULT_OK passes success back to the caller and closes this screen
        // with no transition animation.
        if (13 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
        // QQ 登录授权结果
        if (11101 == requestCode && resultCode == Activity.RESULT_OK) {
            QQLogin.onActivityResult(requestCode, resultCode, data, qqLoginListener);
        }
    }

    /**
     * qq绑定/解绑
     */
    private void handleQqBinding() {
        // The checks run in a fixed order: client installed, data loaded, phone present, then
        // relevance. The install check comes first, so its message shows even before bindInfo
        // loads.
        if (!QQLogin.isQQInstalled(this)) {
            showMessage("未安装QQ客户端");
            return;
        }
        if (bindInfo == null) {
            return;
        }
        // With neither a bound nor a related phone, third-party changes are blocked and the dialog
        // offers phone binding instead.
        if (!bindInfo.mobileBind && !bindInfo.mobileRelevance) {
            showBindPhoneDialog(R.id.layout_qq);
            return;
        }
        // A QQ account in the relevance state can never be unbound here; this toast ends the flow
        // before the relevance branch below.
        if (bindInfo.qqRelevance) {
            BYMyToast.makeShortToast(ct, "不可解除平台账号与副账号的绑定关系哦~").show();
            return;
        }
        // If any relevance exists, only a user with a directly bound phone may act. Example:
        // mobileRelevance=true, mobileBind=false, qqBind=false gives the message asking to log in
        // with the bound phone to bind.
        if (bindInfo.mobileRelevance || bindInfo.wxRelevance || bindInfo.qqRelevance) {
            if (bindInfo.mobileBind) {
                if (bindInfo.qqRelevance) {
                    showRelevanceUnbindDialog(6);
                } else {
                    if (bindInfo.qqBind) {
                        confirmUnbind(6);
                    } else {
                        // Starts QQ authorization; the result reaches qqLoginListener, which
                        // continues in bindAccount.
                        QQLogin.login2(this, qqLoginListener);
                    }
                }
            } else {
                if (!bindInfo.qqRelevance && !bindInfo.qqBind) {
                    showMessage("该账号已有关联关系，如需绑定，请使用绑定手机号登录再操作");
                } else {
                    showMessage("该账号已有关联关系，解绑账号会导致数据丢失，如需解绑，请使用绑定手机号登录后操作");
                }
            }
            return;
        }

        // With no relevance at all this is a simple toggle: a bound QQ asks for confirmation
        // before unbinding, otherwise authorization starts.
        if (bindInfo.qqBind) {
            confirmUnbind(6);
        } else {
            QQLogin.login2(this, qqLoginListener);
        }

    }

    /**
     * 微信 绑定/解绑
     */
    private void handleWechatBinding() {
        // Follows the same decision order as handleQqBinding but uses login type 5. WeChat returns
        // an authorization code, not an openid and token pair, so bindAccount gets the code and
        // nulls for the QQ fields.
        if (!WXLogin.isWeChatAvailable()) {
            showMessage("未安装微信客户端");
            return;
        }
        if (bindInfo == null) {
            return;
        }
        if (!bindInfo.mobileBind && !bindInfo.mobileRelevance) {
            showBindPhoneDialog(R.id.layout_wechat);
            return;
        }
        if (bindInfo.wxRelevance) {
            BYMyToast.makeShortToast(ct, "不可解除平台账号与副账号的绑定关系哦~").show();
            return;
        }
        if (bindInfo.mobileRelevance || bindInfo.wxRelevance || bindInfo.qqRelevance) {
            if (bindInfo.mobileBind) {
                if (bindInfo.wxRelevance) {
                    showRelevanceUnbindDialog(5);
                } else {
                    if (bindInfo.wxBind) {
                        confirmUnbind(5);
                    } else {
                        // WeChat login errors are ignored, so a failed or cancelled authorization
                        // leaves the screen unchanged and shows no message.
                        WXLogin.login(new WXLogin.LoginListener() {
                            @Override
                            public void onComplete(String code) {
                                bindAccount(5, code, null, null);
                            }

                            @Override
                            public void onError(int errCode) {

                            }
                        });
                    }
                }
            } else {
                if (!bindInfo.wxRelevance && !bindInfo.wxBind) {
                    showMessage("该账号已有关联关系，如需绑定，请使用绑定手机号登录再操作");
                } else {
                    showMessage("该账号已有关联关系，解绑账号会导致数据丢失，如需解绑，请使用绑定手机号登录后操作");
                }
            }
            return;
        }
        if (bindInfo.wxBind) {
            confirmUnbind(5);
        } else {
            // Same bind path as the relevance branch above, reached here when no relevance exists
            // and WeChat is not yet bound.
            WXLogin.login(new WXLogin.LoginListener() {
                @Override
                public void onComplete(String code) {
                    bindAccount(5, code, null, null);
                }

                @Override
                public void onError(int errCode) {

                }
            });
        }
    }

    /**
     * Changing the bound phone starts by checking the current number, which is passed to
     * CheckOldPhoneActivity. Cancel only closes the dialog.
     */
    private void showChangePhoneDialog(final String phone) {
        BYPromptHelper.showDialog(this, "是否要更改绑定手机", "取消", "更改",
                new BYPromptHelper.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // 验证旧手机号
                        CheckOldPhoneActivity.start(AccountSecurityActivity.this, phone);
                    }
                }, new BYPromptHelper.OnNegitiveButtonClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {

                    }
                });

    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        if (bindInfo == null) {
            return;
        }
        // Only a directly bound phone allows a password change; a related phone alone still gets
        // the bind-phone dialog.
        if (!bindInfo.mobileBind) {
            showBindPhoneDialog(R.id.txt_modify_pwd);
        } else {
            // The number is read from the stored login user, not from bindInfo. Anything other
            // than an 11-character string, such as null, empty or a 10-digit number, silently
            // stops the flow.
            String mobile = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().mobile;
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                return;
            }
            requestModifyPwdSms();
        }
    }

    private void updatePayPwdVisibility() {
        // 仅登录方式为 0 时显示设置密码入口
        if (LoginUser.getInstance(BYApplication.getContext()).getLoginType2() == 0) {
            modifyPwdLayout.setVisibility(View.VISIBLE);
        } else {
            modifyPwdLayout.setVisibility(View.GONE);
        }
    }

    private void loadLogoutEntry() {
        // Posts an empty signed parameter set. The row stays hidden unless the response has a
        // non-empty routerUrl.
        TextSignParams params = new TextSignParams();

        Net.post(API.IS_SHOW_ACCOUNT_LOGOUT, params, new GsonCallback2<IsShowAccountLogoutModel>(IsShowAccountLogoutModel.class) {
            @Override
            public void onSuccess(IsShowAccountLogoutModel model) throws Exception {
                if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
                    accountLogoutLayout.setVisibility(View.VISIBLE);
                    // The click listener is attached only here, once the row is shown. It opens
                    // the router URL and records the tracking event
                    // account_cancellation_entry_button.
                    accountLogoutLayout.setOnClickListener(v -> {
                        Utils.getRouterUtils().openUrl(((Activity) ct), model.routerUrl);
                        Utils.getBiUtils().getUbUtils().trackUb("account_cancellation_entry_button", null, AccountSecurityActivity.this);
                    });
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        });
    }

    /**
     * 加载负账号绑定信息,平台账号绑定信息
     */
    private void loadBindInfo() {
        // Each load shows the loading view. Success clears any network-error view before it stores
        // the result and redraws, so a retry after a failure brings back the normal screen.
        showLoading3();
        NetApi.fetchLatestList(new GsonCallback<BindBean>(BindBean.class) {
            @Override
            public void onSuccess(BindBean result) {
                hideLoading();
                hideNetErrorView();
                bindInfo = result;
                onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                // The error view is shown even when the message is empty; onNetRetry comes back to
                // this method from there.
                showNetErrorView();
            }
        }, getTag());
    }

    /**
     * 修改密码 发送请求验证码
     */
    private void requestModifyPwdSms() {
        // A user who is not logged in is sent to login and no code is requested.
        if (!LoginUser.getInstance(this).isLoggedIn()) {
            LoginActivity.startLogin(this);
            return;
        }
        final UserInfo user = LoginUser.getInstance(this).getUserInfo();
        if (user == null) {
            return;
        }

        final String mobile = user.mobile;
        if (mobile == null) {
            return;
        }

        // The scene string is the key for the SmsCodeManager cache and is also sent with the
        // request, so both uses must match.
        String scene = "app-modifyPwd";

        // If a record already exists for this mobile and scene, no new code is sent; the
        // code-entry screen reuses the record's creation time and token.
        SmsCodeManager.SmsRecord record = SmsCodeManager.getInstance().findRecord(mobile, scene);
        if (record != null) {
            SetPasswordSmsCodeActivity.startForResult(this, mobile,
                    record.createdAt, record.token, 0);
            return;
        }

        showLoading3();

        // On success a record is built from the returned smsKey, and its createdAt and token go to
        // SetPasswordSmsCodeActivity, just as on the cached path, with the same trailing 0.
        NetApi.sendSmsCode(new GsonCallback2<SmsCodeModel>(SmsCodeModel.class) {
            @Override
            public void onSuccess(SmsCodeModel result) throws Exception {
                hideLoading();
                // A null body hides the loading view and leaves the user here with no message.
                if (result == null) {
                    return;
                }
                SmsCodeManager.SmsRecord record = SmsCodeManager.getInstance().createRecord(mobile, scene, result.smsKey);

                SetPasswordSmsCodeActivity.startForResult(AccountSecurityActivity.this,
                        mobile, record.createdAt, record.token, 0);

            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }

            }
        }, scene, tag);
    }

    /**
     * 处理解绑手机或更换绑定手机的逻辑
     */
    private void handlePhoneBinding() {
        // Both branches open the change-phone dialog when a phone is directly bound. They differ
        // only when none is: with no relevance the user goes straight to BindPhoneActivity, and
        // with any relevance a message is shown instead.
        if (bindInfo == null) {
            return;
        }
        if (!bindInfo.mobileRelevance && !bindInfo.wxRelevance && !bindInfo.qqRelevance) {
            if (bindInfo.mobileBind) {
                showChangePhoneDialog(bindInfo.mobile);
            } else {
                BindPhoneActivity.launch(this);
            }
        }else if (bindInfo.mobileRelevance || bindInfo.wxRelevance || bindInfo.qqRelevance){
            if (bindInfo.mobileBind) {
                showChangePhoneDialog(bindInfo.mobile);
            } else {
                showMessage("该账号已有关联关系，如需更换手机号，请使用绑定手机号登录再操作");
            }
        }
    }

    private void modifyPayPassword() {
        // Does not use bindInfo; the pay phone is fetched from the server each time. optString
        // returns an empty string for a missing mobile, so a missing or empty number opens
        // pay-phone binding, and any other number opens its verification.
        showLoading3();
        NetApi.queryPayPhone(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                String mobile = result.optString("mobile");
                if (TextUtils.isEmpty(mobile)) {
                    BindPayPhoneActivity.startForResult(AccountSecurityActivity.this);
                } else {
                    CheckPayPhoneActivity.startForResult(AccountSecurityActivity.this, mobile);
                }
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * The id only picks the wording. The password case and the third-party case both open
     * BindPhoneActivity when confirmed.
     */
    private void showBindPhoneDialog(int id) {
        String msg;
        String okText;
        if (id == R.id.txt_modify_pwd) {
            msg = "您尚未绑定手机，不可修改密码，请先绑定手机";
            okText = "绑定";
        } else {
            msg = "尚未绑定手机，暂不支持第三方账号绑定或解绑";
            okText = "绑定手机";
        }
        BYPromptHelper.showDialog(this,
                msg,
                "取消",
                okText,
                new BYPromptHelper.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        BindPhoneActivity.launch(AccountSecurityActivity.this);
                    }
                },
                new BYPromptHelper.OnNegitiveButtonClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {

                    }
                }
        );
    }

    /**
     * 显示关联确定解绑弹框
     * @param loginType
     */
    private void showRelevanceUnbindDialog(final int loginType) {
        // Warns about data loss, then calls unbindAccount with the same login type: 5 for WeChat,
        // 6 for QQ.
        BYPromptHelper.showDialog(this,
                "该账号已有关联关系，解绑账号会导致数据丢失，是否解绑",
                "取消",
                "确定",
                new BYPromptHelper.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        unbindAccount(loginType);
                    }
                },
                new BYPromptHelper.OnNegitiveButtonClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                    }
                }
        );
    }

    /**
     * 绑定第三方
     */
    private void bindThirdParty(String authKey, final int loginType) {
        // Second step of binding: the auth value from loginThirdParty is sent with the login type.
        // On success the server message is shown and bindInfo reloads, so the row switches to
        // bound.
        showLoading3();
        NetApi.bindByAuth(authKey, loginType, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                hideLoading();
                if (result != null) {
                    String message = result.optString("message");
                    showMessage(message);
                }

                loadBindInfo();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 解绑第三方
     *
     * @param loginType
     */
    private void unbindAccount(final int loginType) {
        showLoading3();
        // Sent after the user confirms an unbind in either dialog. On success the server message
        // is shown and bindInfo reloads, so the row switches back to unbound.
        NetApi.getLoginBinding(loginType, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                if (result != null) {
                    String message = result.optString("message");
                    showMessage(message);
                }

                loadBindInfo();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());

    }

    /***
     * 第三方绑定
     * @param loginType
     */
    private void bindAccount(final int loginType, String codeExt, String qOpenId, String qAccessToken) {
        showLoading3();
        // First step of binding, which exchanges the third-party credentials. WeChat sends a code
        // with null openid and token; QQ sends a null code with openid and token.
        NetApi.loginThirdParty(loginType, codeExt, qOpenId, qAccessToken, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                if (result == null) {
                    return;
                }
                int isRegistered = result.optInt("isRegistered");
                String auth = result.optString("auth");
                // An isRegistered of 1 means the third-party account already belongs to a
                // registered user, so binding stops. Any other value, including a missing field
                // read as 0, goes on to bindThirdParty with the returned auth.
                if (isRegistered == 1) {
                    showMessage("该第三方账号已注册必要，不可绑定");
                }else{
                    bindThirdParty(auth,loginType);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     *  确认解除绑定
     * @param loginType
     */
    private void confirmUnbind(final int loginType) {
        // Simple confirmation used when no relevance exists, or for a non-related account while
        // the phone is bound. Confirm calls unbindAccount; cancel does nothing.
        BYPromptHelper.showDialog(this, "确定解除绑定？", "取消", "确定", new BYPromptHelper.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        unbindAccount(loginType);
                    }
                }, new BYPromptHelper.OnNegitiveButtonClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {

                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole base-class creation is included in the
        // trace.
        NBSTraceEngine.startTracing(AccountSecurityActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press with this class name, then leaves the handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AccountSecurityActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start each place begin and end hooks around the super call and
        // report this class name.
        NBSAppInstrumentation.activityRestartBeginIns(AccountSecurityActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AccountSecurityActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AccountSecurityActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, and no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(AccountSecurityActivity.class.getName());
        super.onStop();
    }
}
