/*
 * Inflates a phone-and-password login form and keeps its login button enabled only while both
 * fields look complete. Both text fields register this view as their TextWatcher, so every edit in
 * either one reruns updateLoginButtonState. The login button, the forgot-password button and the
 * code-login link forward to listeners the host sets later; while a listener is null, its click
 * does nothing. The eye icon switches the password field between masked and visible text, and the
 * field keeps its cursor position.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginByPlatformActivity;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.regex.Pattern;

public class PasswordLoginView extends FrameLayout implements TextWatcher {

    private TextView redBagTipView;

    private PhoneEditText phoneView;
    private EditText passwordView;
    private ImageView showPwView;
    private View loginView;
    private TextView loginCodeView;

    private View forgetPwView;

    private OnLoginClickListener loginClickListener;

    /**
     * Starts false, so the constructor's setPasswordVisible call masks the password and shows the
     * hide icon.
     */
    private boolean showPassword;

    private LoginByPlatformActivity.OnChangeLoginTypeListener loginTypeListener;

    public interface OnLoginClickListener {
        void onLoginClick(String phone, String password);
        void onForgetPasswordClick();
    }


    public PasswordLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pw_login, this);

        redBagTipView = findViewById(R.id.redBagTip);
        phoneView = findViewById(R.id.phoneView);
        // Registering the same watcher on both fields means a change to either the phone or the
        // password re-evaluates the button.
        phoneView.addTextChangedListener(this);
        passwordView = findViewById(R.id.passwordView);
        passwordView.addTextChangedListener(this);
        showPwView = findViewById(R.id.showPwView);
        loginView = findViewById(R.id.loginView);
        loginCodeView = (TextView) findViewById(R.id.tv_login_code);

        loginView.setOnClickListener(v -> onLoginClicked());
        showPwView.setOnClickListener(v -> setPasswordVisible(!showPassword));

        forgetPwView = findViewById(R.id.btnForgetPw);
        forgetPwView.setOnClickListener(v -> {
            if (loginClickListener != null) {
                loginClickListener.onForgetPasswordClick();
            }
        });
        // The instrumentation enter and exit calls wrap the click body; the host is notified with
        // the fixed value 2 only when a type listener has been set.
        loginCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(loginTypeListener != null){
                    loginTypeListener.onLoginTypeChanged(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Applies the initial state so that the icon, the input type and the disabled button match
        // empty fields before any typing.
        setPasswordVisible(showPassword);
        updateLoginButtonState();
    }

    public String getTrimedPhone() {
        return phoneView.getTrimedText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnLoginClickListener(OnLoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    public void setOnLoginTypeListener(LoginByPlatformActivity.OnChangeLoginTypeListener loginTypeListener){
        this.loginTypeListener = loginTypeListener;
    }

    /**
     * A null or empty phone becomes "", and the cursor is placed at the end of the new text;
     * setText also fires the watcher, so the button state follows.
     */
    public void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        phoneView.setText(phone);
        phoneView.setSelection(phoneView.getText().toString().length());
    }

    public void setRedBagTip(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            redBagTipView.setVisibility(VISIBLE);
            redBagTipView.setText(txt);
        } else {
            redBagTipView.setVisibility(INVISIBLE);
        }
    }

    private void updateLoginButtonState() {
        String phone = getTrimedPhone();
        String password = passwordView.getText().toString();
        // The phone must be exactly 11 digits starting with 1, and the password must have at least
        // 6 characters. For example, "12345678901" with "abc123" enables the button, while
        // "1234567890" (10 digits) or "abc12" disables it.
        boolean valid = !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone) &&
                !TextUtils.isEmpty(password) && password.length() >= 6;
        if (valid) {
            loginView.setEnabled(true);
        } else {
            loginView.setEnabled(false);
        }
    }

    private void setPasswordVisible(boolean visible) {
        int pos = passwordView.getSelectionStart();
        showPassword = visible;
        if (visible) {
            showPwView.setImageDrawable(getContext().getDrawable(R.drawable.icon_login_show_pw));
            passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            showPwView.setImageDrawable(getContext().getDrawable(R.drawable.icon_login_hide_pw));
            passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        passwordView.setSelection(pos);
    }

    private void onLoginClicked() {
        if (loginClickListener != null) {
            loginClickListener.onLoginClick(getTrimedPhone(), passwordView.getText().toString());
        }
    }

    /**
     * 让手机输入框获得焦点，光标移到末尾
     */
    public void focusPhoneInput(){
        // Focuses the phone field and moves the cursor to the end only when it holds text; an
        // empty field just takes focus.
        phoneView.requestFocus();
        String text = phoneView.getEditableText().toString();
        if (!TextUtils.isEmpty(text)){
            phoneView.setSelection(text.length());
        }
    }
}
