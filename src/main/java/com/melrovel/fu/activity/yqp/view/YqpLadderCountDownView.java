/*
 * Shows a remaining time as two-digit hour, minute and second fields that count down once per
 * second. setCountDown stores the remaining milliseconds and the elapsedRealtime moment they were
 * measured at, and each attach to a window restarts the timer from those values minus the time
 * elapsed since then. Detaching cancels the timer, and a natural finish notifies the optional
 * listener.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;

import java.util.Locale;

public class YqpLadderCountDownView extends RelativeLayout {

    /**
     * Parsed with StringUtil.toLong only when the countdown starts; empty means zero time left.
     */
    private String leftTime;//剩余时间，毫秒为单位
    private long timeBase;//SystemClock.elapsedRealtime()的时间点

    private TextView hourText;
    private TextView minText;
    private TextView secondText;

    private GroupCountDownTimer countDownTimer;
    private OnCountDownFinishListener finishListener;

    public YqpLadderCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public YqpLadderCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpLadderCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置倒计时参数
     * @param timeBase SystemClock.elapsedRealtime()时间点
     */
    public void setCountDown(String leftTime, long timeBase){
        // Only stores the values; a running timer keeps going until the next attach restarts it.
        this.leftTime = leftTime;
        this.timeBase = timeBase;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(){
        long time;
        if (TextUtils.isEmpty(leftTime)){
            time = 0;
        }else {
            // Subtracts the time passed since timeBase, including time spent detached; for example
            // "90000" with timeBase 5000 ms ago gives 85000 ms.
            long delta = SystemClock.elapsedRealtime() - timeBase;
            time = StringUtil.toLong(leftTime) - delta;//总时间 - 距离上次更新过去的
        }
        if (time <= 0){
            // Already expired: shows 00:00:00 without calling finishListener, which fires only
            // when a running timer completes.
            updateDisplay(0);
            cancelTimer();
        }else {
            // Any earlier timer is cancelled first so two timers never update the fields at once.
            cancelTimer();
            countDownTimer = new GroupCountDownTimer(time, 1000);
            countDownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ladder_time_count_down, this, true);
        hourText = findViewById(R.id.hourText);
        minText = findViewById(R.id.minText);
        secondText = findViewById(R.id.secondText);
    }

    private void cancelTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateDisplay(long time) {
        // For 85000 ms: total 85 s, hour 0, min 1, second 25, shown as 00 01 25; hours are not
        // capped, so 100 hours shows as 100.
        long total = time / 1000;
        long hour = total / 3600;
        long min = (total % 3600) / 60;
        long second = total % 60;
        String hourStr = String.format(Locale.getDefault(),"%02d",hour);
        String minStr = String.format(Locale.getDefault(), "%02d", min);
        String secondStr = String.format(Locale.getDefault(),"%02d", second);
        hourText.setText(hourStr);
        minText.setText(minStr);
        secondText.setText(secondStr);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener){
        finishListener = listener;
    }

    public interface OnCountDownFinishListener{
        void onFinish();
    }

    private class GroupCountDownTimer extends CountDownTimer {

        private GroupCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            updateDisplay(0);
            if (finishListener != null){
                finishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateDisplay(millisUntilFinished);
        }
    }

}
