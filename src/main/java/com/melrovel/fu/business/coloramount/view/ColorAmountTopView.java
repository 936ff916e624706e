package com.melrovel.fu.business.coloramount.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.utils.BYCountDownTimer;

/**
 * 满彩金顶部条 on the order confirm pages: the color amount and the time it stays valid, with a
 * close button. Closing it or the countdown running out calls IHelp.onCloseClick, and the page
 * then removes the bar and reloads without the color amount.
 */
public class ColorAmountTopView extends LinearLayout {

    private TextView priceView;
    private TextView timeView;
    private TextView closeView;
    private BYCountDownTimer countDownTimer;
    private IHelp help;

    public ColorAmountTopView(@NonNull Context context) {
        this(context, null);
    }

    public ColorAmountTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFF1E6);
        int padding = dp(15);
        setPadding(padding, dp(8), padding, dp(8));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        priceView = new TextView(getContext());
        priceView.setTextColor(0xFFFF3637);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(priceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeView = new TextView(getContext());
        timeView.setTextColor(0xFFFF3637);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextColor(Color.GRAY);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeView.setPadding(dp(10), 0, 0, 0);
        closeView.setOnClickListener(v -> close());
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * remaining goes to the countdown as is, as in ColorAmountDialog.
     */
    public void bind(String price, long remaining, IHelp help) {
        this.help = help;
        priceView.setText("已获得" + price + "元彩金，下单立减");
        stopTimer();
        countDownTimer = new BYCountDownTimer(remaining) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String milliSecond) {
                String hours = BYCountDownTimer.formatHours(day, hour);
                timeView.setText(String.format("%s:%s:%s 后失效", hours, minute, second));
            }

            @Override
            public void onFinish() {
                close();
            }
        };
        countDownTimer.start();
    }

    private void close() {
        stopTimer();
        IHelp callback = help;
        // Called once: later clicks or a late finish find no callback.
        help = null;
        if (callback != null) {
            callback.onCloseClick();
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface IHelp {
        void onCloseClick();
    }
}
