/*
 * Base screen for entering an SMS verification code. It reads the phone number, the time the code
 * was sent and the code token from the launching Intent, shows the formatted target number, and
 * runs a 30-second countdown on the resend button. Subclasses plug in through onSmsCodeChanged and
 * onResendRequested, and set the button state through markSendLimitReached, resetReceiveTime and
 * restoreSmsRecord. onDestroy clears the handler that drives the countdown, together with the
 * pending network requests for this screen's tag.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.utils.SmsCodeManager;
import com.melrovel.fu.view.SmsVerifyCodeEditText;
import com.melrovel.ui.BYMyToast;

public class BaseSmsCodeActivity extends BYBaseActivity {

  protected String phone;
  /**
   * Send time on the SystemClock.elapsedRealtime clock, which updateRefreshButton compares it
   * against. A value of 0 means no countdown is running.
   */
  private long receiveTime;
  private String smsKey;

  private View backButton;
  private TextView targetPhoneText;
  private SmsVerifyCodeEditText smsEditText;
  private TextView refreshButton;
  /**
   * Once set, the resend button stays clickable, but a click only shows the daily-limit toast
   * instead of requesting a new code.
   */
  private boolean limitReached;
  private Handler handler;

  private LoadingDialog loadingDialog;

  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_sms_verify);
    backButton = findViewById(R.id.btnBack);
    refreshButton = findViewById(R.id.btnRefresh);
    targetPhoneText = findViewById(R.id.targetPhoneDsc);
    smsEditText = findViewById(R.id.smsEditText);

  }

  @Override
  protected void setGlobalData() {
    Intent intent = getIntent();
    phone = intent.getStringExtra("phone");
    // If the extra is missing, receiveTime stays 0 and the button starts enabled.
    receiveTime = intent.getLongExtra("receiveTime", 0);
    smsKey = intent.getStringExtra("smsK");
    loadingDialog = new LoadingDialog(this);
    handler = new Handler();
    updateTargetPhoneText();
    updateRefreshButton();
  }

  @Override
  protected void setEvent() {
    backButton.setOnClickListener(v -> finish());

    refreshButton.setOnClickListener((v) -> {
      if (limitReached) {
        showToast("获取验证码已达上限，请24小时后再次尝试");
      } else {
        // Clears the typed digits first, then hands the resend to the subclass hook.
        clearSmsInput();
        onResendRequested();
      }
    });

    smsEditText.setListener((text) -> {
      onSmsCodeChanged(smsKey, text);
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Net.cancelRequests(tag);
    handler.removeCallbacksAndMessages(null);
  }

  protected void showLoading(){
    loadingDialog.show();
  }

  protected void hideLoading(){
    loadingDialog.cancel();
  }

  protected void showToast(String message){
    if(TextUtils.isEmpty(message)){
      return;
    }
    BYMyToast.makeShortToast(this,message).show();
  }

  private void updateTargetPhoneText() {
    String text = phone;
    // Only an 11-character number is grouped 3-4-4, so "12345678901" shows as "123 4567 8901". Any
    // other length is shown unchanged.
    if (!TextUtils.isEmpty(text) && text.length() == 11) {
      text = text.substring(0, 3) + " " + text.substring(3, 7) + " " + text.substring(7, 11);
    }
    targetPhoneText.setText("已发送短信验证码至" + text);
  }

  protected void onSmsCodeChanged(String token, String smsCode) {
  }

  protected void onResendRequested() {
  }

  protected void clearSmsInput() {
    smsEditText.clearAll();
  }

  protected void markSendLimitReached() {
    limitReached = true;
    updateRefreshButton();
  }

  protected void resetReceiveTime() {
    receiveTime = 0;
    updateRefreshButton();
  }

  /**
   * All three arguments must be non-empty and the manager must return a record; otherwise nothing
   * changes. On success the screen takes the record's phone, creation time and token, clears the
   * limit, and restarts the countdown from the record's time.
   */
  protected void restoreSmsRecord(String token, String phone, String smsK) {
    if (!TextUtils.isEmpty(token)
        && !TextUtils.isEmpty(phone)
        && !TextUtils.isEmpty(smsK)) {
      SmsCodeManager.SmsRecord record =
          SmsCodeManager.getInstance().createRecord(token, phone, smsK);
      if (record == null) {
        return;
      }
      this.phone = record.phone;
      this.receiveTime = record.createdAt;
      this.smsKey = record.token;
      this.limitReached = false;
      updateTargetPhoneText();
      updateRefreshButton();
    }
  }

  /**
   * While fewer than 30 seconds have passed since receiveTime, the button is disabled, shows the
   * whole seconds left and reschedules this method every second. For example, receiveTime 100000
   * and now 112400 gives (130000 - 112400) / 1000 = 17 after integer truncation. After that the
   * button is enabled with a purple or grey look, depending on limitReached.
   */
  private void updateRefreshButton() {
    long currTime = SystemClock.elapsedRealtime();
    if (receiveTime > 0
        && (currTime - receiveTime) < 30 * DateUtils.SECOND_IN_MILLIS) {
      int canRefreshS = (int) ((receiveTime + 30 * DateUtils.SECOND_IN_MILLIS
          - currTime) / 1000);
      refreshButton.setEnabled(false);
      refreshButton.setText(canRefreshS + "s后可重新获取");
      refreshButton.setTextColor(0xFFBBBBBB);
      refreshButton.setCompoundDrawables(null, null, null, null);
      handler.postDelayed(this::updateRefreshButton, 1000);
    } else {
      if (!limitReached) {
        refreshButton.setEnabled(true);
        refreshButton.setText("重新获取");
        refreshButton.setTextColor(0xFF784CFA);
        Drawable drawable = getDrawable(R.drawable.icon_sms_code_refresh_enable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight());
        refreshButton.setCompoundDrawables(drawable, null, null, null);
      } else {
        refreshButton.setEnabled(true);
        refreshButton.setText("重新获取");
        refreshButton.setTextColor(0xFFBBBBBB);
        Drawable drawable = getDrawable(R.drawable.icon_sms_code_refresh_disable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight());
        refreshButton.setCompoundDrawables(drawable, null, null, null);
      }
    }
  }
}
