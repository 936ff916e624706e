/*
 * A password login form with a phone field, a password field with a show-password toggle, and an
 * image captcha that appears only after a failed login returns one. Tapping login validates the
 * fields; doLogin then sends the phone and a digested, encoded password through NetApi. On success
 * the response goes to LoginUser and the listener's onLoginSuccess is called; on failure the
 * captcha may be revealed and the error code picks a follow-up. Tapping the captcha image or its
 * refresh icon fetches a new image for the current captchaId. setLoginActivity must be called
 * before a login is attempted, because doLogin shows and hides that activity's loading view.
 */
package com.melrovel.fu.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PasswordCheckChangeListener;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PwdLoginView extends FrameLayout implements View.OnClickListener{
	
	public PhoneEditText phoneEdit;
	public BYDeleteableEditText passwordEdit;
	public CheckBox showPasswordCheck;
	public ImageCodeLayout imageCodeLayout;

	private View emptyView;
	private TextView warningText;
	private Button loginButton;
	
	private LoginActivity loginActivity;
	private String phone;
	private String password;
	/**
	 * captchaId and captchaImage come from the latest server reply. imageCode is reread by
	 * validateInput only while the captcha is visible, so otherwise it keeps its earlier value,
	 * which is null before the first read.
	 */
	private String imageCode;
	private String captchaId;
	private String captchaImage;

	private OnLoginListener loginListener;

	public PwdLoginView(Context context) {
		super(context);
		initViews();
	}
	public PwdLoginView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public PwdLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_pwd_login, this, true);
		
		emptyView = (View) findViewById(R.id.vi_empty);
		phoneEdit = (PhoneEditText) findViewById(R.id.edttxt_phone);
		passwordEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_password);
		showPasswordCheck = (CheckBox) findViewById(R.id.chk_show_pwd);
		imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
		warningText = (TextView) findViewById(R.id.tvWarning);
		loginButton = (Button) findViewById(R.id.btn_login);
		
		showPasswordCheck.setOnCheckedChangeListener(new PasswordCheckChangeListener(passwordEdit));
		loginButton.setOnClickListener(this);
		// The captcha image and the refresh icon share onClick with the login button; both of
		// their ids lead to getImageCode.
		imageCodeLayout.imgImageCode.setOnClickListener(this);
		imageCodeLayout.imgRefresh.setOnClickListener(this);
		
		// 检查是否有登录警告，有的话显示警告内容
		String warning = SharedPrefInfo.getInstance(BYApplication.getAppContext()).getLoginWarning();
		if (!TextUtils.isEmpty(warning)) {
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(warning);
		}
	}
	
	/**
	 * 返回输入手机号
	 */
	public String getPhone() {
		return phoneEdit.getTrimedText();
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setLoginActivity(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	/**
	 * validateInput reads the phone again from the field, so whatever the user types afterwards is
	 * what gets sent.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
		phoneEdit.setText(phone);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_login:
				// The trace exit runs before the early return so that each enter call stays paired
				// with an exit call.
				if (!validateInput()) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				doLogin();
				break;
			case R.id.imgvi_image_code:
			case R.id.imgvi_image_validate_refresh:
				getImageCode();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showImageCode(String captchaId, String captchaImage) {
		this.captchaId = captchaId;
		this.captchaImage = captchaImage;
		showImageCodeIfNeeded();
		// Focus moves to the captcha field so the new code can be typed straight away.
		imageCodeLayout.edtImageCode.requestFocus();
	}

	private boolean validateInput() {
		// 获取手机号
		phone = phoneEdit.getTrimedText();
		if (TextUtils.isEmpty(phone)) {
			BYMyToast.makeShortToast(getContext(), getContext().getString(R.string.login_username_hint)).show();
			phoneEdit.requestFocus();
			return false;
		}

		// The trimmed phone text must be exactly 11 characters, all of them digits.
		if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
			BYMyToast.makeShortToast(getContext(), getContext().getString(R.string.login_phone_error)).show();
			phoneEdit.requestFocus();
			return false;
		}

		password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			BYMyToast.makeShortToast(getContext(), getContext().getString(R.string.login_password_empty)).show();
			passwordEdit.requestFocus();
			return false;
		}

		// 输入图片验证码
		if (imageCodeLayout.getVisibility() == View.VISIBLE) {
			imageCode = imageCodeLayout.edtImageCode.getText().toString();
			if (TextUtils.isEmpty(imageCode)) {
				BYMyToast.makeShortToast(getContext(), "请输入图片验证码").show();
				imageCodeLayout.edtImageCode.requestFocus();
				return false;
			}
		}
		return true;
	}

	private void getImageCode() {
		// Does nothing until a captchaId has been received. The request uses that id, and the
		// reply's s and decodeImage replace both captchaId and the image on screen.
		if (!TextUtils.isEmpty(captchaId)) {
			imageCodeLayout.showLoading();
			NetApi.getImageVerifyCode(captchaId,
					new GsonCallback<ImageCodeBean>(ImageCodeBean.class) {
						@Override
						public void onSuccess(ImageCodeBean imageCode) {
							imageCodeLayout.hideLoading();
							showImageCode(imageCode.s, imageCode.decodeImage);
						}

						@Override
						public void onFail(BYError error) {
							imageCodeLayout.hideLoading();
							if (!TextUtils.isEmpty(error.getMessage())) {
								BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
							}
						}
					}, LoginActivity.class.getSimpleName());
		}
	}

	private void showImageCodeIfNeeded() {
		// Both the id and the Base64 image must be non-empty. optString returns an empty string
		// for a missing key, so failure data without a captcha leaves the layout unchanged.
		if (!TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(captchaImage)) {
			imageCodeLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			imageCodeLayout.imgImageCode.setImageBitmap(StringUtil.base64ToBitmap(captchaImage));
		}
	}

	/**
	 * 密码登录
	 */
	private void doLogin() {
		loginActivity.showLoadingView();
		// The password bytes, in the platform default charset, are digested and then encoded, and
		// only that result is sent.
		String encryptPassword = SecurityUtils.encode(SecurityUtils
				.digest(password.getBytes()));
		NetApi.loginByPassword(phone, encryptPassword,
				captchaId, imageCode, new JsonCallback() {
					public void onLoginResponse(JSONObject jsonObject) {
						// 关闭loading框
						loginActivity.hideLoadingView();

						String loginResp;
						if (!(jsonObject instanceof JSONObject)) {
							loginResp = jsonObject.toString();
						} else {
							loginResp = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
						}
						// 保存登录信息
						if (LoginUser.getInstance(BYApplication.getAppContext()).loginFromJson(loginResp, 0)) {
							if (loginListener != null) {
								loginListener.onLoginSuccess();
							}
						} else {
							BYMyToast.makeShortToast(getContext(), "登录失败").show();
						}
					}

					@Override
					public void onFail(BYError error) {
						// 关闭loading框
						loginActivity.hideLoadingView();
	
						// 获取图片验证码参数
						if (!TextUtils.isEmpty(error.getData())) {
							// A parse error is printed and skipped, and the message and code
							// handling below still runs.
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(error.getData());
								showImageCode(json.optString("s"),
										json.optString("decodeImage"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// 失败提示
						if (!TextUtils.isEmpty(error.getMessage())) {
							BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
						}
						
						// The codes are checked in order and at most one branch runs: 208104
						// focuses the password field, 208103 passes the phone to
						// onPhoneVerifyRequired, and 208999 calls onLoginError. The last two run
						// only when a listener is set, and any other code gets only the toast
						// above.
						if (error.getCode() == 208104) {
							passwordEdit.requestFocus();
						} else if (error.getCode() == 208103 && loginListener != null) {
							loginListener.onPhoneVerifyRequired(phone);
						} else if (error.getCode() == 208999 && loginListener != null) {
							loginListener.onLoginError();
						}
					}
	
					@Override
					public void onSuccess(Object jsonObject) throws Exception {
						// The success result is cast to JSONObject and handled in onLoginResponse.
						onLoginResponse((JSONObject) jsonObject);
					}
				}, loginActivity.getTag());
	}

	/**
	 * The host implements this to react to a successful login, to a required phone verification
	 * for the given number, or to error code 208999.
	 */
	public interface OnLoginListener {
		void onLoginSuccess();
		void onPhoneVerifyRequired(String phone);
		void onLoginError();
	}
}
