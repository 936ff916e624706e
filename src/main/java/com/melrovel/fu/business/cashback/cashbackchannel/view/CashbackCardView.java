/*
 * Shows the cash-back card on the channel page: a countdown to the card's expiry when the user has
 * a card, or a receive button when the user has none. setData stores the bean, and bindData looks
 * up the child views and switches between the two states using cardBean.hasCard(). In the no-card
 * state, a tap anywhere on the card goes to the listener set by setOnBtnListener. The countdown
 * works as in the help card view, except that the expiry is read as a point on the
 * SystemClock.elapsedRealtime clock and the remaining time is computed from it.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelCardBean;
import com.melrovel.utils.BYCountDownTimer;

public class CashbackCardView extends LinearLayout {

    private Context context;

    private BYCountDownTimer countDownTimer;

    private TimerListener timerListener;

    /**
     * Last bean from setData. bindData and updateTimeVisibility both read it, so setData must have
     * run with a non-null bean before updateTimeVisibility is called.
     */
    private CashbackChannelCardBean cardBean;

    private LinearLayout cardLayout;

    private TextView descText;

    private TextView receiveCardButton;

    private LinearLayout timeLayout;

    private TextView dayText;

    private TextView dayLabelText;

    private TextView hourText;

    private TextView minuteText;

    private TextView secondText;

    private TextView millisecondText;

    /**
     * Receives card taps only in the no-card state. It is read at tap time, so it may be set after
     * setData.
     */
    private OnClickListener btnClickListener;

    public CashbackCardView(Context context) {
        this(context, null);
    }

    public CashbackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Only inflates. The view lookups happen in bindData, so the view fields stay null until the
     * first non-null setData.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_cashback_channel_card, this);
    }

    /**
     * Looks up the children on every call, then binds. With a card, the receive button is hidden
     * but keeps its space, card taps do nothing, and a countdown starts from cashBackExpireTime. A
     * null, empty or non-numeric expiry makes Long.valueOf throw, and the catch hides the timer
     * row. Without a card, any timer is stopped and dropped, and the card forwards taps to
     * btnClickListener.
     */
    private void bindData() {
        cardLayout = (LinearLayout) findViewById(R.id.layoutCashbackChannelCard);
        descText = (TextView) findViewById(R.id.tvCashbackChannelCardDesc);
        receiveCardButton = (TextView) findViewById(R.id.tvCashbackChannelReceiveCardBtn);

        timeLayout = (LinearLayout) findViewById(R.id.llCashbackChannelTime);
        dayText = (TextView) findViewById(R.id.tvCashbackChannelTimeDay);
        dayLabelText = (TextView) findViewById(R.id.tvCashbackChannelTimeDayLabel);
        hourText = (TextView) findViewById(R.id.tvCashbackChannelTimeHour);
        minuteText = (TextView) findViewById(R.id.tvCashbackChannelTimeMin);
        secondText = (TextView) findViewById(R.id.tvCashbackChannelTimeSec);
        millisecondText = (TextView) findViewById(R.id.tvCashbackChannelTimeMil);

        descText.setText(cardBean.cashBackAreaText);

        if (cardBean.hasCard()) {
            receiveCardButton.setVisibility(INVISIBLE);
            cardLayout.setOnClickListener((View view) -> {
            });
            updateTimeVisibility();
            try {
                setValidTime(Long.valueOf(cardBean.cashBackExpireTime));
            } catch (Exception e) {
                timeLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Stopping here keeps an earlier card's countdown from writing into the hidden timer
            // row after the card is gone.
            if (countDownTimer != null) {
                countDownTimer.stop();
                countDownTimer = null;
            }
            timeLayout.setVisibility(View.INVISIBLE);
            receiveCardButton.setVisibility(View.VISIBLE);
            cardLayout.setOnClickListener((View view) -> {
                if (btnClickListener != null) {
                    btnClickListener.onClick(view);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer drives a detached view. Clearing the field lets the
        // next setValidTime start fresh.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    public void setData(CashbackChannelCardBean dataBean) {
        // Null is ignored. The view keeps its previous bean, and before the first non-null call
        // its view fields stay null.
        if (dataBean == null) {
            return;
        }
        cardBean = dataBean;
        bindData();
    }

    public void setOnBtnListener(OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface TimerListener {
        void onFinish();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }


    /**
     * validTime is a point on the SystemClock.elapsedRealtime clock, and the timer runs for the
     * difference from now. For example, with elapsedRealtime at 1,000,000 and validTime 1,060,000,
     * the timer gets 60,000 ms. A time at or before now writes the zeroed display first, and a
     * timer is still created with the zero or negative difference. The timeLayout check returns
     * early when no setData has run yet, since the lookups happen only in bindData.
     */
    public void setValidTime(long validTime) {
        if (null == timeLayout) {
            return;
        }
        if (validTime <= SystemClock.elapsedRealtime()) {
            updateCountDownText(null, null, null, null, null);
        }
        if (null != countDownTimer) {
            countDownTimer.stop();
        }
        (countDownTimer = new BYCountDownTimer(validTime - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String millSecond) {
                updateCountDownText(day, hour, minute, second, millSecond);
            }

            @Override
            public void onFinish() {
                updateCountDownText(null, null, null, null, null);
                if (null != timerListener)
                    timerListener.onFinish();
            }
        }).start();
    }

    /**
     * Only emptiness is checked. A non-numeric value still shows the row until the parse in
     * bindData fails and hides it.
     */
    public void updateTimeVisibility() {
        if (TextUtils.isEmpty(cardBean.cashBackExpireTime)) {
            timeLayout.setVisibility(View.INVISIBLE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same formatting as in the help card: null parts show as zeros, and the day fields are hidden
     * when the day is empty or "00".
     */
    private void updateCountDownText(String day, String hour, String minute, String second, String millSecond) {
        if (TextUtils.isEmpty(day) || "00".equals(day)) {
            dayText.setVisibility(GONE);
            dayLabelText.setVisibility(GONE);
        } else {
            dayText.setVisibility(VISIBLE);
            dayLabelText.setVisibility(VISIBLE);
            dayText.setText(day);
        }

        hourText.setText(TextUtils.isEmpty(hour) ? "00" : hour);
        minuteText.setText(TextUtils.isEmpty(minute) ? "00" : minute);
        secondText.setText(TextUtils.isEmpty(second) ? "00" : second);
        millisecondText.setText(TextUtils.isEmpty(millSecond) ? "0" : millSecond);
    }
}
