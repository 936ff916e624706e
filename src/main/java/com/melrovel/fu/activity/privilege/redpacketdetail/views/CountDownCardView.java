/*
 * Shows a days, hours, minutes, seconds and tenths countdown inside a card layout. A private
 * subclass of BYCountDownTimer drives it, and its updateDisplay callback writes each field into a
 * TextView. start builds the timer only once and starts it only while the timer reports stopped.
 * cancel stops the timer, and detaching the view from its window cancels it. On finish the tenths
 * field is set to "0" and the listener from the latest start call is notified.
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

public class CountDownCardView extends FrameLayout implements IRedPacketCountDown {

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

    public CountDownCardView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The child views are looked up right after inflating into this FrameLayout. setLastText and
     * the timer callbacks dereference these fields, so the layout must contain every id listed
     * here.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_red_packet_count_down_card, this);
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
     * The listener is replaced on every call, even while the timer is running, so only the latest
     * caller hears about the finish. A second call while running does not restart the count.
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
        // If no timer has been created yet, the view reports itself as finished. A view that was
        // never started therefore looks the same as one that has completed.
        if(countDown != null){
            return countDown.isStopped();
        }
        return true;
    }

    @Override
    public void cancel() {
        if(countDown != null){
            // This only stops the timer. The view stays visible until hide is called.
            countDown.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer object is kept after cancel, so a later start reuses it rather than building
        // one with a new duration.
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
            // An empty day string hides both the day number and its hint. The text is still set
            // below, so the hidden field holds the empty value.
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
            // The tenths digit is set to "0" before the listener is notified. The other fields
            // keep whatever the last updateDisplay call wrote.
            tenthText.setText("0");
            if(finishListener != null){
                finishListener.onFinish();
            }
        }
    }
}
