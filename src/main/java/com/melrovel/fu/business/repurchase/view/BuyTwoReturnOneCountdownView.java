/*
 * Shows a day, hour, minute and second countdown driven by an inner BYCountDownTimer subclass,
 * which writes into the inflated text views and notifies an optional finish listener. setTime
 * parses a millisecond string and replaces the timer with one that ticks every 100 ms; setTime
 * itself calls no start. Attaching to a window resumes the current timer and detaching stops it,
 * which ties the countdown to the view's window lifecycle.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.BYCountDownTimer;

public class BuyTwoReturnOneCountdownView extends FrameLayout {

    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView dayUnitView;
    private CountDown countDown;
    private CountDownFinishListener finishListener;

    /**
     * Inner, not static, because it writes directly to the outer view's text views and listener.
     */
    public class CountDown extends BYCountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        protected void updateDisplay(String dayTime, String hourTime, String minTime, String secTime, String ssTime) {
            // An empty day string hides both the day number and its unit; otherwise one leading
            // zero is stripped, so "05" shows "5" and "00" shows "0".
            if (!TextUtils.isEmpty(dayTime)) {
                dayView.setVisibility(VISIBLE);
                dayUnitView.setVisibility(VISIBLE);
                if (dayTime.indexOf("0") == 0) {
                    dayTime = dayTime.substring(1);
                }
                dayView.setText(dayTime);
            } else {
                dayView.setVisibility(GONE);
                dayUnitView.setVisibility(GONE);
            }

            hourView.setText(hourTime);
            minuteView.setText(minTime);
            secondView.setText(secTime);
        }

        @Override
        public void onFinish() {
            // Stops the timer before calling the listener, so the listener runs after the timer
            // has stopped.
            stop();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Null until setTime has been called.
     */
    public CountDown getCountDown() {
        return countDown;
    }

    public void stopCountDown() {
        if(countDown != null && countDown.isStopped() ) {
            countDown.start();
        }
    }
    public interface CountDownFinishListener {
        void onFinish();
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        finishListener = listener;
    }

    public BuyTwoReturnOneCountdownView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mefy_countdown, this, true);
        dayView = findViewById(R.id.tvD);
        hourView = findViewById(R.id.tvH);
        minuteView = findViewById(R.id.tvM);
        secondView = findViewById(R.id.tvS);
        dayUnitView = findViewById(R.id.tvDayUnit);
    }

    public void setTime(String validTimeMillis) {
        // Any parse failure, including a null or non-numeric string, falls back to 0 ms; "90000"
        // gives a 90-second countdown.
        Long validTime = 0L;
        try {
            validTime = Long.valueOf(validTimeMillis);
        } catch (Exception e) {
            validTime = 0L;
            e.printStackTrace();
        }

        // A 100 ms interval, so the display is refreshed several times per displayed second.
        countDown = new CountDown(validTime, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because the view can be attached before setTime creates a timer.
        if (countDown != null) {
            countDown.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            countDown.stop();
        }
    }
}
