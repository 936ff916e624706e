/*
 * Shows a deduction voucher after payment: setData paints the background image and the formatted
 * amount, starts a countdown that rewrites the expiry text on each tick, and labels and wires the
 * action button from the bean's status. The countdown and the click handler share the same bean,
 * and onFinish sets its status to "0", so an expiry while the view is on screen changes both the
 * button label and where a click goes. The timer is stopped only through cancelCountDown, which
 * setData also calls before it starts a new one.
 */
package com.melrovel.fu.view;

import android.app.Activity;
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
import com.melrovel.fu.business.xbuy.bean.XBuyPayResultDeductionBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class PayResultDeductionView extends FrameLayout {

    private View rootLayout;
    private TextView priceText;
    private TextView timeText;
    private TextView actionButton;

    /**
     * Held so that a later setData or cancelCountDown can stop the running timer before it is
     * replaced or dropped.
     */
    private BYCountDownTimer countDownTimer;

    public PayResultDeductionView(@NonNull Context context) {
        this(context, null);
    }

    public PayResultDeductionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PayResultDeductionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_result_deduction, this, true);

        rootLayout = findViewById(R.id.flPayResultRoot);
        priceText = findViewById(R.id.tvPayResultDeductionPrice);
        timeText = findViewById(R.id.tvPayResultDeductionTime);
        actionButton = findViewById(R.id.tvPayResultBtn);
    }

    public void setData(@NonNull XBuyPayResultDeductionBean bean) {
        BYImageLoaderUtil.setBackgroundImageWithFallback(getContext(),bean.bgImgUrl, rootLayout, R.mipmap.img_lijianjin_check_placeholder);

        priceText.setText(PriceUtils.getInstance().formatPrice(bean.deductionPriceStr));

        // Stops the previous timer first; otherwise timers from successive setData calls would
        // both write into timeText.
        cancelCountDown();
        countDownTimer = new BYCountDownTimer(bean.getCountDownTimeLong()) {

            @Override
            protected void updateDisplay(String day, String hour, String minite, String seconds, String millisecond) {
               // The day part is shown only when the day string is non-empty and not "0" or "00";
               // e.g. day "2", hour "03", minute "04", seconds "05" gives "2天03:04:05.<ms> 后作废",
               // while day "00" drops the day part.
               if(!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)){
                   timeText.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s 后作废", day, hour, minite, seconds, millisecond));
               }else{
                   timeText.setText(String.format("%1$s:%2$s:%3$s.%4$s 后作废", hour, minite, seconds, millisecond));
               }
            }

            @Override
            public void onFinish() {
                timeText.setText("00:00:00");
                actionButton.setText("已过期");
                bean.status = "0";
            }
        };
        countDownTimer.start();

        // A status other than "0" or "1" leaves the button text as the layout set it, and a click
        // then opens nothing.
        if ("0".equals(bean.status)) {
            actionButton.setText("已过期");
        } else if ("1".equals(bean.status)) {
            actionButton.setText("立即使用");
        }

        // The status is read when the button is clicked, not when it is bound, so the change made
        // in onFinish is picked up.
        actionButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            navigateByStatus(bean);
        });
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Needs the view's context to be an Activity because of the cast; status "0" opens
     * mineDeductionRouterUrl and status "1" opens homeRouterUrl.
     */
    private void navigateByStatus(@NonNull XBuyPayResultDeductionBean bean) {
        if ("0".equals(bean.status)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), bean.mineDeductionRouterUrl);
        } else if ("1".equals(bean.status)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), bean.homeRouterUrl);
        }
    }
}
