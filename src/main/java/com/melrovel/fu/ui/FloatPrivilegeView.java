/*
 * A floating bar that shows a privilege price, a background image, a countdown to the privilege's
 * end and a close button. setData stores the bean, fills the texts and starts the countdown. The
 * countdown runs only while the view is attached: it starts in onAttachedToWindow and is cancelled
 * in onDetachedFromWindow, so data set before attachment begins counting on attach. Each tick
 * writes an hours:minutes:seconds text with days folded into hours. The finish notifies the expire
 * listener, and close clicks go to the close listener.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.FloatPrivilegeInfoBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;

public class FloatPrivilegeView extends FrameLayout {

    private TextView priceText;
    private TextView remainTimeText;
    private ImageView bgImage;
    private FloatPrivilegeInfoBean privilegeInfo;
    private BYCountDownTimer countDownTimer;
    private View closeButton;
    private OnCloseListener closeListener;
    private OnPrivilegeExpireListener expireListener;

    public FloatPrivilegeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_privilege_info, this);
        priceText = (TextView) findViewById(R.id.priceTitle);
        remainTimeText = (TextView) findViewById(R.id.remainTime);
        bgImage = (ImageView) findViewById(R.id.floatBg);
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
    }

    /**
     * Both guards make this a no-op until the view is attached and has data. Any running timer is
     * cancelled first, so only one timer ever ticks.
     */
    private void startCountDown() {
        if (!isAttachedToWindow()) {
            return;
        }
        if(privilegeInfo == null){
            return;
        }
        stopCountDown();
        // localEndTime must be on the SystemClock.elapsedRealtime clock, milliseconds since boot,
        // for this difference to be the time left. The timer ticks every 1000 ms.
        long remainT = privilegeInfo.localEndTime - SystemClock.elapsedRealtime();
        countDownTimer = new BYCountDownTimer(remainT, 1000) {
            @Override
            public void onFinish() {
                if(expireListener != null) {
                    expireListener.onPrivilegeExpire();
                }
            }

            @Override
            public void updateDisplay(String day, String hour, String min, String second, String mi) {
                // Days become hours, padded to two digits. For example, day "1" and hour "5" give
                // 29, shown as "29"; day "0" and hour "3" give "03"; empty or zero values for both
                // give "00". If a value fails to parse, hour keeps the string it was given.
                try {
                    // 加上天；不用显示天了，因此时间都累加处理
                    int hourI = 0;
                    if(!TextUtils.isEmpty(day) && !"0".equals(day)) {
                        hourI = hourI + 24 * Integer.valueOf(day);
                    }
                    if(!TextUtils.isEmpty(hour) && !"0".equals(hour)) {
                        hourI = hourI + Integer.valueOf(hour);
                    }
                    if(hourI < 10) {
                        hour = "0" + hourI;
                    }else {
                        hour = String.valueOf(hourI);
                    }
                }catch (Exception e) {
                }
                // min and second are used as supplied; the last argument is not shown.
                hour = String.format("%s:%s:%s", hour, min, second);
                remainTimeText.setText(hour);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if(countDownTimer!= null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    void onCloseClicked(View view) {
        if(closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled before detaching, so no tick writes to a detached view.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Passing the same instance again does nothing. A bean that has changed in place is redrawn
     * only when a different instance is passed.
     */
    public void setData(FloatPrivilegeInfoBean newData) {
        if (newData == null) {
            // Null hides the view and drops the current data.
            setVisibility(View.GONE);
            stopCountDown();
            this.privilegeInfo = null;
        } else if (newData != this.privilegeInfo) {
            this.privilegeInfo = newData;
            setVisibility(View.VISIBLE);
            priceText.setText(Utils.getPriceUtils().formatPrice(newData.privilegePrice));
            // 加载背景
            GlideUtil.loadImageWithPlaceholder(BYApplication.getAppContext(), newData.bgSrc, bgImage, R.drawable.bg_float_privilege_reminder_bar);
            startCountDown();
        }
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    public void setOnPrivilegeExpireListener(OnPrivilegeExpireListener listener) {
        this.expireListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
    public interface OnPrivilegeExpireListener {
        void onPrivilegeExpire();
    }
}
