/*
 * One allowance row in the X-Buy allowance dialog, showing a background, a price, an optional
 * countdown and a use button. setData fills the row. A bean whose allowanceStatus is "0" gets a
 * live countdown and a visible use button. Any other status shows the bean's static countDownStr
 * text and hides the button. The single timer field is replaced on each bind and stopped when the
 * view leaves the window.
 */
package com.melrovel.fu.business.xbuy.view;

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
import com.melrovel.fu.business.xbuy.bean.XBuyDeductionItemBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.TimerTextView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;

public class XBuyAllowanceDialogAllowanceItemView extends FrameLayout {

    private View container;
    private TextView priceView;
    private TimerTextView timeView;
    private TextView useButton;

    private BYCountDownTimer countDownTimer;

    public XBuyAllowanceDialogAllowanceItemView(@NonNull Context context) {
        this(context, null);
    }

    public XBuyAllowanceDialogAllowanceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBuyAllowanceDialogAllowanceItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the running countdown so that it no longer updates a detached view.
        cancelTimer();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_xbuy_allowance_dialog_allowance_item, this, true);
        container = findViewById(R.id.llXBuyDeductionDialogAllowanceItem);
        priceView = (TextView) findViewById(R.id.tvXBuyDeductionDialogAllowancePrice);
        timeView = (TimerTextView) findViewById(R.id.tvXBuyDeductionDialogAllowanceTime);
        useButton = (TextView) findViewById(R.id.tvAllowanceUseBtn);
    }

    private void setCountDown(XBuyDeductionItemBean dataInfo) {

        // Any earlier timer is stopped first, so a reused row never has two countdowns writing to
        // timeView.
        cancelTimer();
        if (!dataInfo.isShowCountDown()) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            if ("0".equals(dataInfo.allowanceStatus)) {
                cancelTimer();
                // countDownTime is parsed with StringUtil.toLong and handed to the timer as its
                // duration.
                countDownTimer = new BYCountDownTimer(StringUtil.toLong(dataInfo.countDownTime)) {
                    @Override
                    protected void updateDisplay(String Day, String hour, String minute, String second, String msec) {
                        if (TextUtils.isEmpty(Day)) {
                            // With no day part the text is hh:mm:ss followed by the expiry word.
                            timeView.setText(String.format("%1$s:%2$s:%3$s 失效 ", hour, minute, second));
                        } else {
                            // Strips leading zeros from the day count, so "02" is shown as "2".
                            while (!TextUtils.isEmpty(Day) && Day.charAt(0) == '0') {
                                Day = Day.substring(1);
                            }
                            timeView.setText(String.format("%1$s天%2$s:%3$s:%4$s 失效", Day, hour, minute, second));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            } else {
                // Rows with any status other than "0" show the server-provided text and run no
                // timer.
                timeView.setText(dataInfo.countDownStr);
            }
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    public void setData(XBuyDeductionItemBean dataInfo) {
        BYImageLoaderUtil.setBackgroundImageWithFallback(getContext(), dataInfo.bgImgUrl, container, R.mipmap.bg_xbuy_allowance_dialog_item);
        priceView.setText(dataInfo.priceStr);
        setCountDown(dataInfo);
        // The use button appears only for the same "0" status that drives the live countdown.
        useButton.setVisibility("0".equals(dataInfo.allowanceStatus) ? VISIBLE : GONE);
    }
}
