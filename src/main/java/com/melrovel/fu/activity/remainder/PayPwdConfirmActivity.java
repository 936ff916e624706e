/*
 * Second step of setting a payment password: the user re-enters the password passed in by
 * PayPwdSettingActivity. Only a matching six-digit entry is sent through NetApi.verifyPayPassword,
 * after being digested and encoded by SecurityUtils. Success returns RESULT_OK to the caller,
 * which lets PayPwdSettingActivity close as well.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.PasswordSetView;
import com.melrovel.utils.SecurityUtils;

import org.json.JSONObject;

public class PayPwdConfirmActivity extends TitleBarActivity implements OnFinishListener {
    private PasswordSetView passwordView;
    private String firstPassword;

    public static void start(Activity parent, String password) {
        Intent intent = new Intent(parent, PayPwdConfirmActivity.class);
        intent.putExtra("password", password);
        // Request code 0x0d is the one PayPwdSettingActivity checks in onActivityResult.
        parent.startActivityForResult(intent, 0x0d);
    }

    @Override
    protected void setEvent() {
    }

    private void submitPassword() {
        showLoading3();
        // The request carries the activity tag; the raw password is never sent, only the
        // SecurityUtils.encode result of its digest.
        NetApi.verifyPayPassword(SecurityUtils.encode(SecurityUtils.digest(firstPassword.getBytes())), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                showMessage("支付密码设置成功");
                setResult(RESULT_OK);
                finish();
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, tag);
    }

    @Override
    protected void setGlobalData() {
        // The first entry is read from the intent here, and onPasswordInput compares each new
        // entry against it.
        firstPassword = getIntent().getStringExtra("password");
    }

    @Override
    protected void setLayout() {
        passwordView = new PasswordSetView(ct, this, true);
        addContentView(passwordView);
        setTitle("确认支付密码");
    }

    @Override
    public void onPasswordInput(String password) {
        // Entries of another length or with non-digits show the set-password error without
        // resetting the view; first "123456" and second "123465" pass this check but fail the
        // match, show the confirm error and clear the input.
        if (password.length() == 6 && TextUtils.isDigitsOnly(password)) {
            if (!password.equals(firstPassword)) {
                showMessage(getString(R.string.confirm_password_error));
                passwordView.reset();
            } else {
                submitPassword();
            }
        } else {
            showMessage(getString(R.string.set_password_error));
        }
    }
}
