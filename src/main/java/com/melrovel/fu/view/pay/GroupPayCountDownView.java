package com.melrovel.fu.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.utils.BYCountDownTimer;

/**
 * 拼团剩余时间倒计时："剩余 HH:MM:SS"，剩余毫秒数由startCountDown给出
 */
public class GroupPayCountDownView extends LinearLayout {

    private final TextView timeView;
    private BYCountDownTimer timer;

    public GroupPayCountDownView(Context context) {
        this(context, null);
    }

    public GroupPayCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        timeView = new TextView(context);
        timeView.setTextColor(0xFF333333);
        timeView.setTextSize(14);
        addView(timeView);
        showTime("00", "00", "00");
    }

    /**
     * @param remainMillis 剩余毫秒数，不足1秒时显示00:00:00
     */
    public void startCountDown(long remainMillis) {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        showTime("00", "00", "00");
        if (remainMillis < 1000) {
            return;
        }
        timer = new BYCountDownTimer(remainMillis, 1000) {
            @Override
            protected void updateDisplay(String dd, String hh, String mm, String ss, String sss) {
                showTime(BYCountDownTimer.formatHours(dd, hh), mm, ss);
            }

            @Override
            public void onFinish() {
                showTime("00", "00", "00");
            }
        };
        timer.start();
    }

    private void showTime(String hour, String minute, String second) {
        timeView.setText("剩余 " + hour + ":" + minute + ":" + second);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.stop();
        }
    }
}
