/*
 * Drives SMS-code login inside an inflated layout. The get-code button first reveals and loads an
 * image captcha; a second press validates phone and captcha and requests an SMS; the login button
 * then submits phone, SMS token and code. Server tokens pass between these steps through fields:
 * imageCodeToken ties the captcha to the SMS request, and smsToken, returned by that request, is
 * required before login. Whether imageCodeLayout is visible decides which branch requestSmsCode
 * and validatePhoneAndImageCode take. setLoginActivity must be called before any click, since
 * every request uses that activity's tag and loading view.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ImageCodeBean;
import com.melrovel.fu.utils.CountDownHandler;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.SharedPrefInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :短信验证码登陆页面
 */
@NBSInstrumented
public class SmsLoginView extends FrameLayout implements View.OnClickListener {
    public Button smsLoginButton;
    public ImageCodeLayout imageCodeLayout;
    public PhoneEditText phoneEditText;
    public BYDeleteableEditText smsCodeEditText;
    private TextView warningText;
    public Button getSmsCodeButton;
    /**
     * phone, imageCode and smsCode are filled by the validators on each attempt and read by the
     * request methods, so a request sends whatever the last validation stored.
     */
    private String phone;
    private String imageCode;
    private String smsCode;
    private String decodedImage;
    /**
     * Cleared after a successful SMS send, so an empty value while the captcha is visible means a
     * new captcha must be fetched first.
     */
    private String imageCodeToken;
    /**
     * Set from the "k" field of a successful send and cleared when a failed send returns a new
     * captcha; validateSmsCode blocks login while it is empty.
     */
    private String smsToken;
    private LoginActivity loginActivity;
    private OnLoginListener loginListener;

    @SuppressLint("HandlerLeak")
    private CountDownHandler countDownHandler = new CountDownHandler(30) {
        @Override
        public void onTick(int time) {
            getSmsCodeButton.setEnabled(false);
            getSmsCodeButton.setText("重新发送(" + time + "s)");
        }

        @Override
        public void onFinish() {
            getSmsCodeButton.setEnabled(true);
            getSmsCodeButton.setText("重新获取验证码");
        }
    };

    public SmsLoginView(Context context) {
        super(context);
        initView();
    }

    public SmsLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmsLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the layout to this view itself, so the findViewById calls below resolve against
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sms_login, this, true);
        phoneEditText = findViewById(R.id.edtSmsPhone);
        imageCodeLayout = findViewById(R.id.layoutSmsImageCode);
        smsCodeEditText = findViewById(R.id.edtSmsCode);
        getSmsCodeButton = findViewById(R.id.btnGetSmsCode);
        warningText = findViewById(R.id.tvWarning);
        smsLoginButton = findViewById(R.id.btnSmsLogin);
        getSmsCodeButton.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        imageCodeLayout.imgImageCode.setOnClickListener(this);
        imageCodeLayout.imgRefresh.setOnClickListener(this);

        // A stored login warning is shown if present; otherwise the warning text keeps the
        // visibility set in the layout.
        String warning = SharedPrefInfo.getInstance(BYApplication.getAppContext()).getLoginWarning();
        if (!TextUtils.isEmpty(warning)) {
            warningText.setVisibility(VISIBLE);
            warningText.setText(warning);
        }
    }

    private void showImageCode() {
        // Needs both a token and image data; with either missing, the captcha stays as it was.
        if (!TextUtils.isEmpty(imageCodeToken) && !TextUtils.isEmpty(decodedImage)) {
            imageCodeLayout.setVisibility(VISIBLE);
            imageCodeLayout.imgImageCode.setImageBitmap(StringUtil.base64ToBitmap(decodedImage));
        }
    }

    private void requestSmsCode() {
        // A hidden captcha means this is the first press or an SMS was already sent: show an empty
        // captcha, reset the SMS input and fetch a fresh image instead of sending. Only a press
        // with the captcha visible validates and sends.
        if (imageCodeLayout.getVisibility() == GONE) {
            imageCodeLayout.setVisibility(VISIBLE);
            imageCodeLayout.edtImageCode.setText("");
            getSmsCodeButton.setText("重新获取验证码");
            smsCodeEditText.setText("");
            getImageCode();
        } else {
            if (validatePhoneAndImageCode()) {
                sendSmsCode();
            }
        }
    }

    /**
     * 获取图形验证码
     */
    private void getImageCode() {
        imageCodeLayout.showLoading();
        // Sends the current token, which is null on the first fetch; the response replaces both
        // token and image.
        NetApi.getImageVerifyCode(imageCodeToken, new GsonCallback<ImageCodeBean>(ImageCodeBean.class) {
            @Override
            public void onSuccess(ImageCodeBean t) {
                imageCodeLayout.hideLoading();
                imageCodeToken = t.s;
                decodedImage = t.decodeImage;
                showImageCode();
            }

            @Override
            public void onFail(BYError error) {
                imageCodeLayout.hideLoading();
                // Errors without a message only hide the spinner.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(SmsLoginView.this.getContext(), error.getMessage()).show();
                }
            }
        }, loginActivity.getTag());
    }

    /**
     * 登陆请求
     */
    private void doLogin() {
        loginActivity.showLoadingView();
        // Relies on validateSmsCode having just stored phone and smsCode.
        NetApi.loginBySmsCode(phone, smsToken, smsCode, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                loginActivity.hideLoadingView();

                // 解析和保存返回的用户登录信息
                if (!LoginUser.getInstance(BYApplication.getAppContext())
                        .loginFromJson(NBSJSONObjectInstrumentation.toString(response), 0)) {
                    loginActivity.showToast("登录失败");
                } else {
                    if (SmsLoginView.this.loginListener != null) {
                        SmsLoginView.this.loginListener.onLoginSuccess();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                loginActivity.hideLoadingView();

                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(SmsLoginView.this.getContext(), error.getMessage()).show();
                }
            }
        }, loginActivity.getTag());
    }

    /**
     * 图形验证码可见但尚未获取时，重新获取图形验证码
     */
    public void refreshImageCodeIfNeeded() {
        if (imageCodeLayout.getVisibility() == VISIBLE && TextUtils.isEmpty(imageCodeToken)) {
            getImageCode();
        }
    }

    /**
     * 发送验证码短信
     */
    public void sendSmsCode() {
        loginActivity.showLoadingView();
        // Uses the phone and imageCode last stored by validatePhoneAndImageCode.
        NetApi.sendSmsCode(phone, imageCodeToken, imageCode, "login-by-code", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                loginActivity.hideLoadingView();
                smsToken = response.optString("k");
                BYMyToast.makeShortToast(SmsLoginView.this.getContext(), response.optString("msg")).show();
                //隐藏图形验证码输入
                imageCodeLayout.setVisibility(GONE);
                // With the captcha hidden and its token cleared, the next get-code press starts a
                // fresh captcha round.
                imageCodeToken = null;
                //开始短信验证码倒计时
                getSmsCodeButton.setEnabled(false);
                countDownHandler.start();
            }

            @Override
            public void onFail(BYError error) {
                loginActivity.hideLoadingView();

                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(SmsLoginView.this.getContext(), error.getMessage()).show();
                }

                // 失败时返回新的图形验证码
                if (!TextUtils.isEmpty(error.getData())) {
                    // Error data may carry a replacement captcha; adopting it also clears
                    // smsToken, so login stays blocked until a later send succeeds. Data that is
                    // not valid JSON is only logged.
                    try {
                        JSONObject responce = NBSJSONObjectInstrumentation.init(error.getData());
                        imageCodeToken = responce.optString("s");
                        decodedImage = responce.optString("decodeImage");
                        smsToken = null;
                        showImageCode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, loginActivity.getTag());
    }

    /**
     * 验证登录的输入参数
     * @return 校验通过返回true
     */
    public boolean validateSmsCode() {
        // Phone, and the captcha if visible, must pass first; this also re-stores phone for
        // doLogin.
        if (!validatePhoneAndImageCode()) {
            return false;
        }

        // 判断是否已经获取过短信验证码
        if (TextUtils.isEmpty(smsToken)) {
            BYMyToast.makeShortToast(getContext(), "请先获取短信验证码").show();
            return false;
        }

        // 读取输入的短信验证码
        smsCode = smsCodeEditText.getText().toString().trim();
        // 判断用户是否已经输入验证码
        if (TextUtils.isEmpty(smsCode)) {
            BYMyToast.makeShortToast(getContext(), "请输入手机验证码").show();
            return false;
        }
        return true;
    }

    /**
     * 验证手机号及图片验证码
     * @return 校验通过返回true
     */
    public boolean validatePhoneAndImageCode() {
        // The trimmed phone is stored even when validation fails.
        phone = phoneEditText.getTrimedText();
        // 判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            BYMyToast.makeShortToast(getContext(), getContext().getString(R.string.login_username_hint)).show();
            phoneEditText.requestFocus();
            return false;
        }
        //判断手机号格式是否正确
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            // Requires exactly 11 characters, all digits; a 10-digit number or one with a leading
            // '+' is rejected.
            BYMyToast.makeShortToast(getContext(), getContext().getString(R.string.login_phone_error)).show();
            phoneEditText.requestFocus();
            return false;
        }

        //判断图片验证码是否填写
        if (imageCodeLayout.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(imageCodeToken)) {
                BYMyToast.makeShortToast(getContext(), "请重新获取图片验证码").show();
                return false;
            }

            // The captcha input is not trimmed, unlike the phone and SMS code.
            imageCode = imageCodeLayout.edtImageCode.getText().toString();
            if (TextUtils.isEmpty(imageCode)) {
                BYMyToast.makeShortToast(getContext(), "请输入图片中的验证码").show();
                imageCodeLayout.edtImageCode.requestFocus();
                return false;
            }
        }

        return true;
    }

    public String getPhone() {
        // Reads the input box rather than the field, so it reflects the current text even before
        // any validation.
        return phoneEditText.getTrimedText();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The captcha image and the refresh icon both fetch a new captcha, whatever step the flow
        // is at.
        switch (v.getId()) {
            case R.id.btnSmsLogin:
                if (validateSmsCode()) {
                    doLogin();
                }
                break;
            case R.id.imgvi_image_code:
            case R.id.imgvi_image_validate_refresh:
                getImageCode();
                break;
            case R.id.btnGetSmsCode:
                requestSmsCode();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending countdown messages so ticks no longer update the button after the view
        // leaves the window.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void setPhone(String phone) {
        // Sets the field as well as the input, though the next validation overwrites the field
        // from the input.
        this.phone = phone;
        phoneEditText.setText(phone);
    }

    public interface OnLoginListener {
        void onLoginSuccess();
    }
}
