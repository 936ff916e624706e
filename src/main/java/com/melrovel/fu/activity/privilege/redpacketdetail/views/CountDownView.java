/*
 * Shows a days, hours, minutes, seconds and tenths countdown from its own layout, using an inner
 * BYCountDownTimer subclass whose updateDisplay callback fills the TextViews. start creates the
 * timer on the first call only and starts it while it reports stopped. cancel stops the timer, and
 * detaching the view cancels it. On finish the display is left as the last tick wrote it, and the
 * listener passed to the latest start call is notified.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail.views;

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

public class CountDownView extends FrameLayout implements IRedPacketCountDown {

    private Context context;
    private MyCountDown countDown;
    private TextView dayText;
    private TextView dayHintText;
    private TextView hourText;
    private TextView hourPointText;
    private TextView minuteText;
    private TextView minutePointText;
    private TextView secondText;
    private TextView secondPointText;
    private TextView tenthText;
    private TextView lastText;

    private BYCountDownTimer.OnCountDownFinish finishListener;

    public CountDownView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The fields are resolved right after inflation. The timer callbacks and setLastText assume
     * the layout provides each of these ids.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_red_packet_count_down, this);
        dayText = findViewById(R.id.tvDay);
        dayHintText = findViewById(R.id.tvDayHint);
        hourText = findViewById(R.id.tvHour);
        hourPointText = findViewById(R.id.tvOurPoint);
        minuteText = findViewById(R.id.tvMinute);
        minutePointText = findViewById(R.id.tvMinutePoint);
        secondText = findViewById(R.id.tvSecond);
        secondPointText = findViewById(R.id.tvSecondPoint);
        tenthText = findViewById(R.id.tvSecondTenth);
        lastText = findViewById(R.id.tvLast);
    }

    /**
     * The listener is overwritten on each call. The duration only takes effect when the timer does
     * not exist yet, so any later value is ignored.
     */
    public void start(long millisInFuture, BYCountDownTimer.OnCountDownFinish finish) {
        finishListener = finish;
        if(countDown == null){
            countDown = new MyCountDown(millisInFuture);
        }
        if(countDown.isStopped()) {
            countDown.start();
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isFinished() {
        // With no timer yet, the view is treated as finished.
        if(countDown != null){
            return countDown.isStopped();
        }
        return true;
    }

    @Override
    public void cancel() {
        if(countDown != null){
            // Stopping keeps the timer object, so isFinished keeps reading its stopped state
            // afterwards.
            countDown.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer when the view leaves the window. The field is not cleared, so a later
        // start reuses the same object.
        if(countDown != null){
            countDown.cancel();
        }
    }

    public void setLastText(String text){
        lastText.setText(text);
    }

    private class MyCountDown extends BYCountDownTimer {
        public MyCountDown(long countdownTime) {
            super(countdownTime);
        }

        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String tenth) {
            // The day number and its hint appear only when a non-empty day string arrives. The
            // text is still assigned in both cases.
            if(TextUtils.isEmpty(day)) {
                dayText.setVisibility(GONE);
                dayHintText.setVisibility(GONE);
            }else {
                dayText.setVisibility(VISIBLE);
                dayHintText.setVisibility(VISIBLE);
            }
            dayText.setText(day);
            hourText.setText(hour);
            minuteText.setText(minute);
            secondText.setText(second);
            tenthText.setText(tenth);
        }

        @Override
        public void onFinish() {
            // The visible digits are left unchanged here; only the caller is told that the count
            // has ended.
            if(finishListener != null){
                finishListener.onFinish();
            }
        }
    }
}
