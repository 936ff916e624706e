/*
 * Shows a card's name followed by a live countdown to when it is voided. setCardZone only stores
 * the card. Attaching to a window starts a countdown from the card's remaining time, and detaching
 * stops it, so the timer runs only while the view is on screen. Each tick of the BYCountDownTimer
 * subclass rewrites the time label. When it finishes, it drops its reference and notifies
 * finishListener. startCountDown first stops and drops any earlier timer.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.WholeGroupChannelHeadModel;
import com.melrovel.utils.BYCountDownTimer;

public class WholeGroupSimpleCardView extends FrameLayout {

    private TextView timeLabelView;
    private WholeGroupChannelHeadModel.ItemCardZoneBean itemCardZone;
    private BYCountDownTimer countDownTimer;
    /**
     * Optional callback that may stay null; both the short-time path and the timer's onFinish
     * check it before calling.
     */
    public CountDownTimeFinishListener finishListener;

    public WholeGroupSimpleCardView(@NonNull Context context) {
        this(context,null);
    }

    public WholeGroupSimpleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public WholeGroupSimpleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_whole_group_simple_card, this,true);

        timeLabelView = findViewById(R.id.tvTimeLabel);
    }

    public void setCardZone(WholeGroupChannelHeadModel.ItemCardZoneBean cardZone) {

        // A null card is ignored, so the previously stored card and its countdown stay in effect.
        if (cardZone == null) {
            return;
        }
        // 更新数据
        itemCardZone = cardZone;
    }

    public void startCountDown(long duration) {

        // Stopping first means two timers cannot both write to the label or both fire the finish
        // callback.
        stopCountDown();

        // Anything under 100 ms, including zero or negative values, counts as already expired: the
        // listener is called at once, no timer is created and the label is left as it was.
        if (duration < 100) {
            // 剩余时间不足100毫秒，直接回调
            if (finishListener != null) {
                finishListener.onCountDownFinish();
            }
        } else {
            countDownTimer = new BYCountDownTimer(duration) {
                @Override
                protected void updateDisplay(String day, String hour, String min, String sec, String mig_sec) {
                    StringBuilder sb = new StringBuilder();
                    // The card is read on every tick, so the name shown follows whatever
                    // setCardZone stored most recently.
                    sb.append(itemCardZone.itemCardName).append(" ");
                    // 距离作废
                    if (!TextUtils.isEmpty(day)) {
                        sb.append(day).append(" 天 ")
                                .append(hour).append(" : ")
                                .append(min).append(" : ")
                                .append(sec).append(" . ")
                                .append(mig_sec).append(" 后作废");
                    } else {
                        sb.append(hour).append(" : ")
                                .append(min).append(" : ")
                                .append(sec).append(" . ")
                                .append(mig_sec).append(" 后作废");
                    }
                    timeLabelView.setText(sb.toString());
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later stopCountDown skip a timer that has already
                    // finished.
                    countDownTimer = null;
                    if (finishListener != null) {
                        finishListener.onCountDownFinish();
                    }
                }
            };
            countDownTimer.start();
        }

    }

    public void stopCountDown() {

        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (itemCardZone != null) {
            // The remaining time is asked for again on each attach, so a view re-added to the
            // window counts down from the current value returned by obtainRemainTime.
            startCountDown(itemCardZone.obtainRemainTime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks while the view is off screen; the next attach starts a fresh timer.
        stopCountDown();
    }

    public interface CountDownTimeFinishListener {

        void onCountDownFinish();
    }
}
