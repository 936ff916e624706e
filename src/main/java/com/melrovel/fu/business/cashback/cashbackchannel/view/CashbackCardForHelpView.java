/*
 * Shows one card inside the help dialog, either a cash-back card or a privilege card picked by
 * cardArea.cardType, with a live countdown. setData stores the bean, and bindCardData first resets
 * the optional parts (out-of-date label, timer row, privilege amount, subtitle), then shows only
 * what the card type and status call for. setValidTime replaces any running BYCountDownTimer. The
 * timer's ticks go through updateCountDownText to the day, hour, minute, second and millisecond
 * fields, and its finish goes to the optional TimerListener. onDetachedFromWindow stops and drops
 * the timer, so a detached card keeps no countdown running.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackHelpBean;
import com.melrovel.utils.BYCountDownTimer;

public class CashbackCardForHelpView extends LinearLayout {

    private Context context;

    /**
     * The one running countdown. setValidTime stops the old one before replacing it, and detaching
     * stops and clears it.
     */
    private BYCountDownTimer countDownTimer;

    /**
     * Told when a countdown ends. It may be null, and it may be set before or after setValidTime,
     * since it is read only when the timer finishes.
     */
    private TimerListener timerListener;
    
    /**
     * Last bean passed to setData. bindCardData reads only this field.
     */
    private CashBackHelpBean.CardAreaBean cardArea;

    private RelativeLayout cardLayout;

    private LinearLayout timeLayout;

    private TextView dayText;

    private TextView dayLabelText;

    private TextView hourText;

    private TextView minuteText;

    private TextView secondText;

    private TextView millisecondText;

    private TextView outDateText;

    private LinearLayout privilegeLeftLayout;

    private LinearLayout privilegeMoneyLayout;

    private TextView privilegeMoneyText;

    private TextView privilegeMoneyRmbText;

    private TextView privilegeContentText;

    private TextView privilegeDescText;

    public CashbackCardForHelpView(Context context) {
        this(context, null);
    }

    public CashbackCardForHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates the card layout into this view and caches its children. It runs once from the
     * constructor, so every later bind reuses the same view objects.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.help_card_cashback_area, this);
        cardLayout = (RelativeLayout) findViewById(R.id.layoutCashbackChannelCard);

        timeLayout = (LinearLayout) findViewById(R.id.llCashbackChannelTime);
        dayText = (TextView) findViewById(R.id.tvCashbackChannelTimeDay);
        dayLabelText = (TextView) findViewById(R.id.tvCashbackChannelTimeDayLabel);
        hourText = (TextView) findViewById(R.id.tvCashbackChannelTimeHour);
        minuteText = (TextView) findViewById(R.id.tvCashbackChannelTimeMin);
        secondText = (TextView) findViewById(R.id.tvCashbackChannelTimeSec);
        millisecondText = (TextView) findViewById(R.id.tvCashbackChannelTimeMil);

        outDateText = (TextView) findViewById(R.id.help_cash_bach_out_date_text);

        privilegeLeftLayout = (LinearLayout) findViewById(R.id.layout_privilege_left_text);
        privilegeMoneyLayout = (LinearLayout) findViewById(R.id.layout_privilege_money);
        privilegeMoneyText = (TextView) findViewById(R.id.help_privilege_money_text);
        privilegeContentText = (TextView) findViewById(R.id.help_privilege_content);
        privilegeDescText = (TextView) findViewById(R.id.help_privilege_desc);
        privilegeMoneyRmbText = (TextView) findViewById(R.id.help_privilege_money_rmb);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so its ticks no longer update views of a detached card. Nulling the
        // field lets a later setValidTime start fresh.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    public void setData(CashBackHelpBean.CardAreaBean dataBean) {
        // A null bean is ignored, leaving the previous card and timer as they were.
        if (dataBean == null) {
            return;
        }
        cardArea = dataBean;
        bindCardData();
    }

    /**
     * Hides the optional parts first, so a card rebound with another type or status shows nothing
     * left over from the earlier bind. Type "1" with status "1" is an active cash-back card with a
     * countdown, and any other status shows the out-of-date label. Type "2" is a privilege card.
     * Any other type, or a null sub-bean, leaves every optional part hidden and the background
     * unchanged.
     */
    private void bindCardData() {
        outDateText.setVisibility(GONE);
        // INVISIBLE rather than GONE, so the timer row keeps its space in the layout.
        timeLayout.setVisibility(INVISIBLE);
        privilegeLeftLayout.setVisibility(GONE);
        privilegeDescText.setVisibility(GONE);
        if ("1".equals(cardArea.cardType)) {
            if (cardArea.cashBackCard != null) {
                if ("1".equals(cardArea.cashBackCard.status)) {
                    cardLayout.setBackgroundResource(R.drawable.help_cashbac_bac);
                    // Shows the row only for a non-empty leftTime. The parse below hides it again
                    // when leftTime is not a number.
                    setTimeVisibility(cardArea.cashBackCard.leftTime);
                    try {
                        // Long.valueOf throws a NumberFormatException on null, empty or
                        // non-numeric text such as "abc". The catch then hides the row, and no new
                        // timer is started.
                        setValidTime(Long.valueOf(cardArea.cashBackCard.leftTime));
                    } catch (Exception e) {
                        timeLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    cardLayout.setBackgroundResource(R.drawable.help_cashback_out_date_bac);
                    
                    outDateText.setVisibility(VISIBLE);
                    int cardStyle;
                    // A null status becomes the empty string because switching on a null String
                    // throws a NullPointerException. Statuses "2", "3" and "4" become styles 0, 1
                    // and 2, and anything else becomes -1.
                    switch (cardArea.cashBackCard.status == null ? "" : cardArea.cashBackCard.status) {
                        case "2":
                            cardStyle = 0;
                            break;
                        case "3":
                            cardStyle = 1;
                            break;
                        case "4":
                            cardStyle = 2;
                            break;
                        default:
                            cardStyle = -1;
                            break;
                    }
                    // Style -1 keeps this empty label, so an unknown status shows the out-of-date
                    // background with blank text.
                    String outDateStr = "";
                    switch (cardStyle) {
                        case 0:
                            outDateStr = "已冻结";
                            break;
                        case 1:
                            outDateStr = "已使用";
                            break;
                        case 2:
                            outDateStr = "已过期";
                            break;
                    }
                    outDateText.setText(outDateStr);
                }
            }
        } else if ("2".equals(cardArea.cardType)) {
            if (cardArea.privilege != null) {
                privilegeDescText.setVisibility(VISIBLE);
                cardLayout.setBackgroundResource(R.drawable.help_tqj_bac);
                // The amount block appears only when a value is present. The title and subtitle
                // below are set whether or not they are present.
                if (!TextUtils.isEmpty(cardArea.privilege.value)) {
                    privilegeLeftLayout.setVisibility(VISIBLE);
                    privilegeMoneyText.setText(cardArea.privilege.value);
                }
                privilegeContentText.setText(cardArea.privilege.title);
                privilegeDescText.setText(cardArea.privilege.subTitle);
                setTimeVisibility(cardArea.privilege.leftTime);
                try {
                    setValidTime(Long.valueOf(cardArea.privilege.leftTime));
                } catch (Exception e) {
                    timeLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Public, so callers can show or hide the timer row themselves. Only emptiness is checked
     * here, not whether leftTime parses as a number.
     */
    public void setTimeVisibility(String leftTime) {
        if (TextUtils.isEmpty(leftTime)) {
            timeLayout.setVisibility(View.INVISIBLE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface TimerListener {
        void onFinish();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }


    /**
     * Starts a countdown whose length is validTime, passed straight to BYCountDownTimer as a
     * remaining duration. A value of 0 or less first writes the zeroed display, and a timer is
     * then still created with that value. Any earlier timer is stopped first, so only one timer
     * drives the text fields.
     */
    public void setValidTime(long validTime) {
        if (null == timeLayout) {
            return;
        }
        if (validTime <= 0) {
            updateCountDownText(null, null, null, null, null);
        }
        if (null != countDownTimer) {
            countDownTimer.stop();
        }
        (countDownTimer = new BYCountDownTimer(validTime) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String millSecond) {
                updateCountDownText(day, hour, minute, second, millSecond);
            }

            @Override
            public void onFinish() {
                // Resets the display to zeros before telling the listener.
                updateCountDownText(null, null, null, null, null);
                if (null != timerListener)
                    timerListener.onFinish();
            }
        }).start();
    }

    /**
     * Fills the timer row from the timer's strings, treating null or empty parts as zero. The day
     * fields are hidden when the day is empty or "00". For example, ("00","05","30","00","7")
     * hides the day and shows 05, 30, 00 and 7, while all nulls show 00, 00, 00 and a one-digit 0.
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
