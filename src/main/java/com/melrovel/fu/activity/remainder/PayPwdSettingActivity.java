/*
 * First step of setting a payment password: a six-digit entry is handed to PayPwdConfirmActivity.
 * When that screen reports RESULT_OK, this one passes RESULT_OK to its own caller and closes
 * without an animation.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.view.PasswordSetView;

public class PayPwdSettingActivity extends TitleBarActivity implements OnFinishListener{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x0d is the code PayPwdConfirmActivity.start uses; a cancelled or failed confirmation
        // leaves this screen open for another entry.
        if (0x0d == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
    }

    public static void start(Activity parent) {
        parent.startActivityForResult(new Intent(parent, PayPwdSettingActivity.class), 0x0d);
    }

    @Override
    protected void setLayout() {
        PasswordSetView passwordSetView = new PasswordSetView(ct, this);
        addContentView(passwordSetView);
        setTitle("设置支付密码");
    }

    @Override
    public void onPasswordInput(String password) {
        // Only exactly six digits move on, and the password travels to the confirm screen as an
        // intent extra.
        if (password.length() != 6 || !TextUtils.isDigitsOnly(password)) {
            showMessage(getString(R.string.set_password_error));
        } else {
            PayPwdConfirmActivity.start(this, password);
        }
    }
}
