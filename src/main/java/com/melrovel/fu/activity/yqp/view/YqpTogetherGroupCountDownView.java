/*
 * Shows the hours, minutes and seconds left on a group. setLeftTime only stores the remaining time
 * and the creation time; counting begins in onAttachedToWindow and is cancelled in
 * onDetachedFromWindow. Values set while the view is attached therefore take effect only on the
 * next attach. Each tick of the inner CountDownTimer redraws the three fields, and the finish
 * listener is told when the timer runs out.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;

import java.util.Locale;

public class YqpTogetherGroupCountDownView extends RelativeLayout {

    public YqpTogetherGroupCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public YqpTogetherGroupCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpTogetherGroupCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private GroupCountDownTimer timer;
    private TextView hourText;
    private TextView minText;
    private TextView secondText;

    /**
     * Creation time in epoch milliseconds, the point from which leftTime is measured.
     */
    private long startTime;
    /**
     * Remaining milliseconds as text, parsed when counting starts.
     */
    private String leftTime;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_yqp_time_count_down, this, true);
        hourText = findViewById(R.id.hourText);
        minText = findViewById(R.id.minText);
        secondText = findViewById(R.id.secondText);
    }


    public void setLeftTime(String leftTime, long createTime) {
        this.leftTime = leftTime;
        this.startTime = createTime;

    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private OnCountDownFinishListener finishListener;

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
    }

    private void startCountDown() {
        long nowTime = System.currentTimeMillis();
        long countDownTime;
        // Example: leftTime "60000" with startTime 20000 ms ago gives a 40000 ms timer that ticks
        // each second.
        if (TextUtils.isEmpty(leftTime)) {
            countDownTime = 0;
        } else {
            long realLeft = nowTime - startTime;
            countDownTime = StringUtil.toLong(leftTime) - realLeft;
        }
        // An empty or already elapsed time shows 00:00:00 without a timer, and the finish listener
        // is not called in this case.
        if (countDownTime <= 0) { // 过期
            updateDisplay(0);
            cancelTimer();
        } else {
            // The old timer is cancelled first, so a re-attach never leaves two timers writing to
            // the same fields.
            cancelTimer();
            timer = new GroupCountDownTimer(countDownTime, 1000);
            timer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The remaining time is recomputed from the current clock on every attach, so time spent
        // detached is counted.
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        //销毁时关闭定时器
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that later calls to cancelTimer do nothing until a new timer exists.
            timer = null;
        }
    }

    private void updateDisplay(long millisUntilFinished) {
        String hour;
        String min;
        String second;
        // Example: 3725000 ms is 3725 s, shown as 01:02:05. Hours are not wrapped at 24, so 90000
        // s shows 25 hours.
        long rdLeftTime = millisUntilFinished / 1000;
        long h = rdLeftTime / 3600;
        long m = (rdLeftTime % 3600) / 60;
        long s = rdLeftTime % 60;
        hour = String.format(Locale.getDefault(), "%02d", h);
        min = String.format(Locale.getDefault(), "%02d", m);
        second = String.format(Locale.getDefault(), "%02d", s);
        hourText.setText(hour);
        minText.setText(min);
        secondText.setText(second);
    }

    private class GroupCountDownTimer extends CountDownTimer {
        private GroupCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateDisplay(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Zero is drawn explicitly, since CountDownTimer does not deliver a final tick at
            // zero.
            updateDisplay(0);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

}
