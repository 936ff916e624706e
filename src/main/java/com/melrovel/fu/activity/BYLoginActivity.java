/*
 * Runs the login screen: phone number and password, plus optional WeChat and QQ login, all through
 * a BYLoginServiceI created in setGlobalData. setGlobalData and setEvent use views that setLayout
 * binds, so they must run after it. Text watchers recompute whether the login button is enabled.
 * After three failed password logins an image-code panel appears, and each later attempt must pass
 * checkImageCode first. Each successful route sends a local broadcast, shows a toast unless the
 * launch intent has isIM set, and finishes with RESULT_CODE_LOGIN_SUC, handing back the launching
 * intent.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYLoginServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYLoginServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.ui.PhoneEditText;

import org.json.JSONObject;

/**
 * One instance listens to every clickable view, all three input fields' text changes, and their
 * focus and touch callbacks, so each callback dispatches on the view id or acts the same for every
 * field.
 */
public class BYLoginActivity extends BYBaseActivity implements View.OnClickListener, TextWatcher,
        BYDeleteableEditText.OnMFocusChangeListener, BYDeleteableEditText.OnMTouchListener {
    public static final String TAG_LOGIN_RESULT = "loginResult";

    private RelativeLayout qqLoginBtn, wxLoginBtn;
    private TextView forgetTextView, registerTextView;
    private View dividerView;
    private BYButtonTextView loginTextView;
    private PhoneEditText usernameEditText;
    private BYDeleteableEditText pwdEditText;
    private ImageView pwdVisibleImageView, verifyCodeImageView;
    private boolean isPwdShow;
    private boolean touchingEditText; // 触摸落在输入框上（OnMTouchListener回调时置为true）

    /**
     * Built on first use in noRegisted and reused afterwards; onDestroy dismisses it.
     */
    private Dialog noRegistedDialog;
    /**
     * verifyLayout's visibility is the only record of whether an image code is required;
     * updateStatus, login and onActivityResult all branch on it.
     */
    private RelativeLayout verifyLayout, thirdPartyView;
    private ProgressBar refreshProgressBar;
    private ImageView refreshCodeImageView;
    private BYDeleteableEditText verifyCodeEditText;
    /**
     * Counts every failed byLogin call, including the error code that opens the registration
     * dialog, and is never reset here; so from the third failure on, each further failure calls
     * afterThreeTimesErrOccur again.
     */
    private int loginTimes = 0;// 登录失败次数，3次后显示验证码

    private BYLoginServiceI loginService;
    /**
     * Created and registered at most once, by the first WeChat login tap; onDestroy unregisters it
     * only if it exists.
     */
    private BroadcastReceiver wxAuthReceiver;

    private BYLoadingProgressBar loadingView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login);
        setSwipeBackEnable(false);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(getString(R.string.login_title));
        usernameEditText = (PhoneEditText) findViewById(R.id.et_username);
        pwdEditText = (BYDeleteableEditText) findViewById(R.id.et_password);
        pwdVisibleImageView = (ImageView) findViewById(R.id.iv_pwd_visible);
        dividerView = findViewById(R.id.divider_horizontal);
        verifyLayout = (RelativeLayout) findViewById(R.id.layout_verify);
        verifyCodeEditText = (BYDeleteableEditText) findViewById(R.id.et_verify);
        refreshProgressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        verifyCodeImageView = (ImageView) findViewById(R.id.iv_verify);
        refreshCodeImageView = (ImageView) findViewById(R.id.iv_refresh);
        loginTextView = (BYButtonTextView) findViewById(R.id.tv_login);
        registerTextView = (TextView) findViewById(R.id.tv_register);
        forgetTextView = (TextView) findViewById(R.id.tv_forget);
        thirdPartyView = (RelativeLayout) findViewById(R.id.ll_third_party_login);
        wxLoginBtn = (RelativeLayout) findViewById(R.id.btn_wx_login);
        qqLoginBtn = (RelativeLayout) findViewById(R.id.btn_qq_login);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showLoadingView() {
        loadingView.setVisible(true);
    }

    public void hideLoadingView() {
        loadingView.setVisible(false);
    }

    @Override
    protected void setGlobalData() {
        // The service must exist before the support checks below and before any click handler,
        // since every login path goes through it.
        loginService = new BYLoginServiceImpl();

        // 从哪个界面进入时需要屏蔽第三方登录，false 表示屏蔽
        thirdPartyLoginEnabled = getIntent().getBooleanExtra
                ("showThirdPartyLogin", true);
        if (thirdPartyLoginEnabled) {
            boolean isWxLoginSupport = loginService.isWXLoginSupported();
            boolean isQQLoginSupport = loginService.isQQLoginSupported();
            // The whole panel is hidden only when neither method is supported; otherwise each
            // button follows its own support flag, e.g. WeChat supported and QQ not leaves only
            // the WeChat button.
            if (!isWxLoginSupport && !isQQLoginSupport) {
                thirdPartyView.setVisibility(View.GONE);
            } else {
                thirdPartyView.setVisibility(View.VISIBLE);
                wxLoginBtn.setVisibility(isWxLoginSupport ? View.VISIBLE : View.GONE);
                qqLoginBtn.setVisibility(isQQLoginSupport ? View.VISIBLE : View.GONE);
            }
        } else {
            thirdPartyView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        pwdVisibleImageView.setOnClickListener(this);
        verifyCodeImageView.setOnClickListener(this);
        refreshCodeImageView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);

        usernameEditText.addTextChangedListener(this);
        pwdEditText.addTextChangedListener(this);
        verifyCodeEditText.addTextChangedListener(this);

        usernameEditText.setmFocusListener(this);
        pwdEditText.setmFocusListener(this);
        verifyCodeEditText.setmFocusListener(this);
        usernameEditText.setmTouchListener(this);
        pwdEditText.setmTouchListener(this);
        verifyCodeEditText.setmTouchListener(this);
        wxLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_visible:
                switchPwdShowType();
                break;
            case R.id.iv_verify:
            case R.id.iv_refresh:
                refreshImageCode();
                break;
            case R.id.tv_login:
                // The keyboard is hidden before starting the login, which may show the loading
                // view or a toast.
                hideSoftInput();
                login();

                break;
            case R.id.tv_register:
                hideSoftInput();
                // Request code 5000 marks a return from registration; onActivityResult finishes
                // this screen when it comes back with RESULT_OK.
                BYPageJumpHelper.startActivityForResult(ct, new Intent(BYLoginActivity.this,
                        BYRegisterActivity_1.class), 5000);
                break;
            case R.id.tv_forget:
                hideSoftInput();
                // Request code 5001 marks a return from password recovery; a RESULT_OK with a
                // phone extra refills the username and clears the password.
                BYPageJumpHelper.startActivityForResult(ct, new Intent(BYLoginActivity.this,
                        BYForgetPasswordActivity_1.class), 5001);
                break;
            case R.id.btn_wx_login:
                hideSoftInput();
                loginByWX();
                break;
            case R.id.btn_qq_login:
                hideSoftInput();
                loginByQQ();
                break;
            case R.id.bt_back:
                hideSoftInput();
                // 稍作延迟后关闭页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BYPageJumpHelper.finishWithResultBottom(ct, null, 0);
                    }
                }, 20);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action closes through the same helper as the title-bar back button, with
        // no result data, but without the delay.
        BYPageJumpHelper.finishWithResultBottom(ct, null, 0);
    }

    private void loginByQQ() {
        // Does nothing when QQ is unsupported. Otherwise it is a two-step chain: qqAuth returns a
        // JSON authorization, and only then does qqLogin run with it, so the loading view covers
        // only the second step.
        if (loginService.isQQLoginSupported()) {
            loginService.qqAuth(this, new BYBaseService.OnServiceRespListener<JSONObject>() {

                @Override
                public void onSuccess(JSONObject resp) {
                    // 授权成功后用授权信息登录
                    showLoadingView();
                    loginService.qqLogin(BYLoginActivity.this, resp, new BYBaseService.OnServiceRespListener<BYUserInfo>() {
                        @Override
                        public void onSuccess(BYUserInfo userInfo) {
                            hideLoadingView();
                            // 发送广播通知尝试显示dot
                            sendLoginBroadcast();
                            if (!getIntent().getBooleanExtra("isIM", false)) {
                                showToast(R.string.login_alert_success);
                            }
                            BYPageJumpHelper.finishWithResultBottom(ct, getIntent(), RESULT_CODE_LOGIN_SUC);
                        }

                        @Override
                        public void onFail(BYError error) {
                            hideLoadingView();
                            showToast(error.getErrMsg());
                        }
                    });
                }

                @Override
                public void onFail(BYError error) {
                    showToast(error.getErrMsg());
                }
            });

        }
    }

    private void loginByWX() {
        // WeChat login finishes asynchronously. The receiver registered here gets the
        // authorization code later and calls wxLogin; wxAuth only reports whether the request
        // could be sent.
        if (loginService.isWXLoginSupported()) {
            regWxAuthReceiver();
            if (!loginService.wxAuth()) {
                hideLoadingView();
                showToast(R.string.login_wx_sendauth_fail);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateStatus();
    }

    @Override
    public void onTouch(MotionEvent event) {
        touchingEditText = true;
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_verify) {
            return;
        }
        dividerView.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateStatus() {
        loginTextView.setEnabled(false);
        // The button is disabled first and re-enabled only when all conditions hold. For example,
        // username "138" and password "x" enable it while the image-code panel is hidden, but
        // leave it disabled once the panel is shown and the code field is empty.
        if (usernameEditText.getTrimedText().length() > 0 && pwdEditText.getText().length() > 0) {
            if (verifyLayout.getVisibility() == View.VISIBLE && verifyCodeEditText.getText().length() <= 0) {
                return;
            }
            loginTextView.setEnabled(true);
        }
    }

    /**
     * isPwdShow holds the current state, so each call applies the opposite input type and icon and
     * then flips the flag.
     */
    private void switchPwdShowType() {
        if (isPwdShow) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisibleImageView.setImageResource(R.drawable.icon_eye_password_hide);
        } else {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdVisibleImageView.setImageResource(R.drawable.icon_eye_password_show);
        }
        // Puts the cursor back at the end of the text once the input type has changed.
        pwdEditText.setSelection(pwdEditText.getText().toString().length());
        isPwdShow = !isPwdShow;
    }


    // 发送本地广播通知尝试显示dot
    private void sendLoginBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("key_dot_try_show");
        lbm.sendBroadcast(intent);
    }

    /**
     * Stored in a field rather than a local so that the unregistered-user dialog's register button
     * can pass the last attempted number to the registration screen.
     */
    private String phone;

    private void login() {
        phone = usernameEditText.getTrimedText();
        // Any non-digit character, such as a space or letter left after trimming, stops the
        // attempt with a toast before any network call.
        if (!TextUtils.isDigitsOnly(phone)) {
            showToast(getString(R.string.feedback_phone_invalid_tips));
            return;
        }
        final String pwd = pwdEditText.getText().toString();
        if (verifyLayout.getVisibility() != View.VISIBLE) {
            showLoadingView();
            login(phone, pwd);
        } else { // 密码输入三次错误，需要多输入验证码
            String code = verifyCodeEditText.getText().toString();
            if (BYStringHelper.isEmpty(code)) {
                showToast(R.string.pictureCodeIsEmpty);
                verifyCodeEditText.requestFocus();
                return;
            }
            showLoadingView();
            // The image code is checked on its own first; only a passing check goes on to the
            // password login, and both steps share one loading view.
            loginService.checkImageCode(this, code, new BYBaseService.OnServiceRespListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    login(phone, pwd);
                }

                @Override
                public void onFail(BYError error) {
                    // A rejected code invalidates the current image, so a new one is requested and
                    // the field is cleared; clearing it fires the text watcher, which disables the
                    // login button again.
                    hideLoadingView();
                    refreshImageCode();
                    showToast(error.getErrMsg());
                    verifyCodeEditText.setText("");
                    verifyCodeEditText.requestFocus();
                }
            });
        }

    }

    private void login(String userName, String password) {
        loginService.byLogin(this, userName, password, new BYBaseService.OnServiceRespListener<BYUserInfo>() {
            @Override
            public void onSuccess(BYUserInfo userInfo) {
                hideLoadingView();
                // 发送广播通知尝试显示dot
                sendLoginBroadcast();
                if (!getIntent().getBooleanExtra("isIM", false)) {
                    showToast(R.string.login_alert_success);
                }
                BYPageJumpHelper.finishWithResultBottom(ct, getIntent(), RESULT_CODE_LOGIN_SUC);
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                // This one error code opens the registration dialog instead of a toast; the
                // failure still counts toward the image-code threshold.
                if (error.getErrCode() == 208103) {
                    noRegisted();
                } else {
                    showToast(error.getErrMsg());
                }
                // 3次后显示验证码
                loginTimes++;
                // Worked example: failures one and two only show a message. The third shows the
                // image-code panel, and every later failure requests a fresh image and clears the
                // code field again.
                if (loginTimes >= 3) {
                    afterThreeTimesErrOccur();
                }
            }
        });
    }

    private void noRegisted() {
        if (noRegistedDialog == null) {
            // The positive button reads the phone field when it is clicked, not when the dialog is
            // built, so a dialog reused across attempts offers the most recent number.
            noRegistedDialog = BYPromptManager.createTitleConfirmCancelDialog(ct,
                    getString(R.string.login_while_no_register_tips),
                    null, getString(R.string.free_register), new BYPromptManager.OnPostiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog view) {
                            BYPageJumpHelper.startActivityForResult(ct, new Intent(ct, BYRegisterActivity_1.class)
                                    .putExtra("phone", phone), 5000);
                        }
                    }, getString(R.string.cancel), null);
            noRegistedDialog.setCancelable(true);
        }
        noRegistedDialog.show();
    }

    private void afterThreeTimesErrOccur() {
        // The field is cleared while the panel is still hidden, so the watcher's updateStatus
        // ignores it. The explicit updateStatus after the panel is shown is what disables login
        // until a code is typed.
        verifyCodeEditText.setText("");
        verifyLayout.setVisibility(View.VISIBLE);
        updateStatus();
        refreshImageCode();
        updateStatus();
    }

    private void refreshImageCode() {
        // The old image is removed and a spinner is shown until requestImageCode answers; on
        // failure the image stays empty and an error toast appears.
        refreshProgressBar.setVisibility(View.VISIBLE);
        verifyCodeImageView.setImageBitmap(null);

        loginService.requestImageCode(this, new BYBaseService.OnServiceRespListener<Bitmap>() {

            @Override
            public void onSuccess(Bitmap bmp) {
                refreshProgressBar.setVisibility(View.GONE);
                verifyCodeImageView.setImageBitmap(bmp);
            }

            @Override
            public void onFail(BYError error) {
                refreshProgressBar.setVisibility(View.GONE);
                verifyCodeImageView.setImageBitmap(null);
                showToast(error.getErrMsg());
            }
        });
    }

    private void regWxAuthReceiver() {
        if (wxAuthReceiver == null) {
            wxAuthReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An incoming intent is used only if its state extra equals the state the
                    // service issued, so WeChat auth results with any other state are ignored.
                    if (intent != null && intent.getStringExtra("state") != null
                            && intent.getStringExtra("state").equals(loginService.getWxAuthState())) {
                        wxLogin(intent.getStringExtra("code"));
                    }
                }
            };
            // The receiver is registered on the activity context and lives until onDestroy, so its
            // callback can come in while the screen is in the background.
            registerReceiver(wxAuthReceiver, new IntentFilter("com.melrovel.fu.wx.auth"));
        }
    }

    private void wxLogin(String code) {
        showLoadingView();
        loginService.wxLogin(this, code, new BYBaseService.OnServiceRespListener<BYUserInfo>() {
            @Override
            public void onSuccess(BYUserInfo userInfo) {
                hideLoadingView();
                // 发送广播通知尝试显示dot
                sendLoginBroadcast();
                if (!getIntent().getBooleanExtra("isIM", false)) {
                    showToast(R.string.login_alert_success);
                }
                BYPageJumpHelper.finishWithResultBottom(ct, getIntent(), RESULT_CODE_LOGIN_SUC);
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                showToast(error.getErrMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5000:
                // Successful registration counts as logged in: this screen closes at once with
                // RESULT_OK and no animation, and the return skips the image-code refresh below.
                if (resultCode == RESULT_OK) {
                    BYPageJumpHelper.finishWithResultNoAnim(ct, getIntent(), RESULT_OK);
                    return;
                } else if (resultCode == 6002 && data != null){
                    String phone = data.getStringExtra("phone");
                    usernameEditText.setText(phone != null ? phone : "");
                    usernameEditText.setSelection(usernameEditText.getText().length());
                    updateStatus();
                }
                break;
            case 5001:
                if (resultCode == RESULT_OK && data != null) {
                    usernameEditText.setText(data.getStringExtra("phone"));
                    pwdEditText.setText("");
                    pwdEditText.requestFocus();
                }
                break;
            default:
                break;

        }
        // After any other return from a child screen, an image code already on display is treated
        // as stale: a new image is fetched and the typed code is cleared.
        if (verifyLayout.getVisibility() == View.VISIBLE) {
            refreshImageCode();
            verifyCodeEditText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        if (noRegistedDialog != null) {
            noRegistedDialog.dismiss();
        }
        if (wxAuthReceiver != null) {
            unregisterReceiver(wxAuthReceiver);
        }
        // The WeChat registration is released on every destroy, whether or not WeChat login was
        // ever started.
        loginService.unRegisterWX();
        super.onDestroy();
    }

    /**
     * Read only in setGlobalData, which first replaces this initial value with the launch intent's
     * showThirdPartyLogin extra.
     */
    private boolean thirdPartyLoginEnabled = true;
}
