package com.melrovel.fu.activity.privilege.privilegeissue;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.utils.BYCountDownTimer;

/**
 * Countdown that writes the time left into the activity's timeText. On finish, it marks the amount
 * as expired and hides the time.
 */
class PrivilegeIssueActivity$1 extends BYCountDownTimer {
    final PrivilegeIssueActivity activity;

    PrivilegeIssueActivity$1(PrivilegeIssueActivity activity, long leftTimeMillis) {
        super(leftTimeMillis);
        this.activity = activity;
    }

    @Override
    protected void updateDisplay(String day, String hour, String minute, String second, String milliSecond) {
        // Days are dropped when empty, "0" or "00". Otherwise, for example, day "03" renders as
        // "03 天 hh : mm : ss . ms 后作废".
        if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
            this.activity.timeText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后作废", new Object[]{hour, minute, second, milliSecond}));
        } else {
            this.activity.timeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", new Object[]{day, hour, minute, second, milliSecond}));
        }
    }

    @Override
    public void onCountDownFinish() {
        this.activity.amountText.setText(String.format("%s元特权金已失效", new Object[]{this.activity.getPriceText()}));
        this.activity.timeText.setVisibility(View.GONE);
    }
}
