/*
 * Shows a cash-back card for a product: a subtitle, plus either a take button when the user holds
 * no valid card or a countdown to expiry when one is held. bindCard picks the state from
 * hasValidCard, swaps the background and click behaviour, and starts or stops the one countdown
 * timer the view owns. Detaching from the window also stops the timer. Taps and timer expiry are
 * reported through OnCashBackCardEventListener.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.utils.BYCountDownTimer;

public class CashBackCardView extends FrameLayout {

    private View rootView;
    private TextView subTitleView;
    private View takeButton;
    private TextView remainTimeView;

    private GoodsDetailModel.CashBackCardInfo cardInfo;

    public interface OnCashBackCardEventListener {

        void onTakeCardClick();

        void onCountDownFinish();
    }

    private CashBackCardView.OnCashBackCardEventListener eventListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the timer from updating text and firing onCountDownFinish after the
        // view leaves the window. It is not restarted on reattach; only a later bindCard starts it
        // again.
        cancelCountDown();
    }

    public CashBackCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CashBackCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setEventListener(CashBackCardView.OnCashBackCardEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cash_back_card_layout, this);
        rootView = findViewById(R.id.root);
        subTitleView = findViewById(R.id.subTitle);
        takeButton = findViewById(R.id.takeBtn);
        remainTimeView = findViewById(R.id.remainTime);
    }

    /**
     * If either argument is null the view is left unchanged; item is only checked and never read.
     */
    public void bindCard(GoodsDetailModel.CashBackCardInfo cardInfo, SuItemModel item) {
        if (cardInfo == null || item == null) {
            return;
        }
        this.cardInfo = cardInfo;
        subTitleView.setText(cardInfo.subTitle);

        // Only the exact string "1" counts as a valid card. Null or any other value shows the take
        // button and makes the whole card clickable. A valid card clears the click listener
        // instead.
        boolean hasValidCard = "1".equals(cardInfo.hasValidCard);
        takeButton.setVisibility(hasValidCard ? GONE : VISIBLE);
        if (!hasValidCard) {
            setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onTakeCardClick();
                }
            });
        } else {
            setOnClickListener(null);
        }
        remainTimeView.setVisibility(hasValidCard ? VISIBLE : GONE);
        if (hasValidCard) {
            startCountDown();
            rootView.setBackgroundResource(R.mipmap.bg_product_cashback_card_2);
        } else {
            cancelCountDown();
            rootView.setBackgroundResource(R.mipmap.bg_product_cashback_card_1);
        }
    }

    private BYCountDownTimer countDownTimer;
    private void startCountDown() {
        if (cardInfo == null) {
            return;
        }
        // Cancelling first keeps at most one timer running when bindCard is called again.
        cancelCountDown();

        long remainTime = 0;
        // A missing or non-numeric remainTime throws an exception that is swallowed, leaving 0, so
        // the timer starts with no time left.
        try {
            remainTime = Long.valueOf(cardInfo.remainTime);
        } catch (Exception e) {}
        countDownTimer = new BYCountDownTimer(remainTime, 100) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String mSecond) {
                // The day part is added only when it is non-empty. For example, day "2", hour
                // "03", minute "04", second "05" and mSecond "6" give "2天03:04:05.6后过期", and an
                // empty day gives "03:04:05.6后过期".
                String time = String.format((TextUtils.isEmpty(day) ? "" : day + "天")
                        + "%s:%s:%s.%s后过期", hour, minute, second, mSecond);
                remainTimeView.setText(time);
            }

            @Override
            public void onFinish() {
                if (eventListener != null) {
                    eventListener.onCountDownFinish();
                }
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }
}
