/*
 * Phone-number login form that inflates its own layout, watches the phone field and enables the
 * login button only while the trimmed number is valid. A login tap passes the trimmed number to
 * the OnLoginClickListener. The password-login link asks the change-login-type listener to switch
 * to type 1. Both listeners are optional, and the matching taps are ignored while they are unset.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginByPlatformActivity;
import com.melrovel.ui.PhoneEditText;

import java.util.regex.Pattern;

public class VerifyCodeLoginView extends FrameLayout implements TextWatcher {
    private PhoneEditText phoneEditText;
    private View loginButton;
    private TextView redBagTipView;
    private OnLoginClickListener loginClickListener;
    private LoginByPlatformActivity.OnChangeLoginTypeListener loginTypeListener;
    private TextView pwLoginView;

    public VerifyCodeLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the layout's children become direct children here and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_verify_code_login, this);
        redBagTipView = findViewById(R.id.redBagTip);
        phoneEditText = findViewById(R.id.phoneView);
        phoneEditText.addTextChangedListener(this);
        loginButton = findViewById(R.id.loginView);
        pwLoginView = findViewById(R.id.tv_pw_login);

        loginButton.setOnClickListener(v -> {
            notifyLoginClick();
        });
        pwLoginView.setOnClickListener(v -> {
            if (loginTypeListener != null){
                loginTypeListener.onLoginTypeChanged(1);
            }
        });

        // Sets the initial state from whatever text the field already holds, so an empty field
        // starts with the button disabled.
        updateLoginButtonState();
    }

    private void notifyLoginClick() {
        if (loginClickListener != null) {
            loginClickListener.onLogin(getTrimedPhone());
        }
    }

    public String getTrimedPhone() {
        return phoneEditText.getTrimedText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fires on every edit, including the setText in setPhone, so the button always follows the
     * current text.
     */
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

    public void setOnLoginTypeListener(LoginByPlatformActivity.OnChangeLoginTypeListener loginTypeListener) {
        this.loginTypeListener = loginTypeListener;
    }

    public void setPhone(String phoneText) {
        if (TextUtils.isEmpty(phoneText)) {
            // Null and empty input both clear the field rather than leaving old text in place.
            phoneText = "";
        }
        phoneEditText.setText(phoneText);
        // Puts the cursor after the last character of the text the field actually holds.
        phoneEditText.setSelection(phoneEditText.getText().toString().length());
    }

    public void setRedBagTip(String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            redBagTipView.setVisibility(VISIBLE);
            redBagTipView.setText(tipText);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
            // shift when the tip appears or disappears.
            redBagTipView.setVisibility(INVISIBLE);
        }
    }

    public void focusPhoneInput() {
        phoneEditText.requestFocus();
        String phone = phoneEditText.getEditableText().toString();
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setSelection(phone.length());
        }
    }

    private void updateLoginButtonState() {
        String phone = getTrimedPhone();
        // A valid number is exactly 11 digits starting with 1, such as a 1 followed by ten digits.
        // Ten or twelve digits, any other first digit, or any non-digit character all fail.
        if (TextUtils.isEmpty(phone) || !Pattern.matches("^1\\d{10}$", phone)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    public interface OnLoginClickListener {
        void onLogin(String phone);
    }
}
