/*
 * Shows a floating privilege bar with a formatted price, a circular background image and a
 * countdown to the privilege's end that includes the msec value. setData loads the bean; attaching
 * to a window starts the countdown and detaching stops it, and when the countdown finishes the
 * expire listener is told. Unlike the allowance view, it never hides the countdown text and has no
 * Builder, so callers create it and set the listener themselves.
 */
package com.melrovel.fu.ui.floatball;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.FloatPrivilegeInfoBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;

public class FloatPrivilegeView extends FrameLayout {
    private TextView priceTitleView,remainTimeView;
    private ImageView bgView;
    private BYCountDownTimer countDownTimer;
    private FloatPrivilegeInfoBean data;

    private OnPrivilegeExpireListener expireListener;

    public FloatPrivilegeView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Returns early without cancelling while detached or without data. Otherwise it replaces any
     * running timer with one for localEndTime minus the current SystemClock.elapsedRealtime, so
     * localEndTime must use that clock in milliseconds.
     */
    private void refreshCountDown(){
        if(!isAttachedToWindow() ||data == null){
            return;
        }
        cancelCountDown();
        long remainTimeLong = data.localEndTime-SystemClock.elapsedRealtime();
        countDownTimer = new BYCountDownTimer(remainTimeLong,100) {
            @Override
            protected void updateDisplay(String day, String hour, String min, String sec, String msec) {
                // Days fold into an hour count of at least two digits: day "2" with hour "1" gives
                // "49", and hour "7" alone gives "07". On a parse failure the timer's own hour
                // text is kept. The output is hours:minutes:seconds.msec.
                try {
                    int hourNum = 0;
                    if (!TextUtils.isEmpty(day) && !"0".equals(day)) {
                        hourNum = Integer.valueOf(day) * 24 + hourNum;
                    }

                    if (!TextUtils.isEmpty(hour) && !"0".equals(hour)) {
                        hourNum = hourNum + Integer.valueOf(hour);
                    }
                    if (hourNum<10) {
                        hour = "0"+hourNum;
                    }else {
                        hour = String.valueOf(hourNum);
                    }
                } catch (Exception e) {

                }
                String timeStamp = String.format("%s:%s:%s.%s", hour, min, sec,msec);
                remainTimeView.setText(timeStamp);
            }

            @Override
            public void onFinish() {
                if(expireListener != null){
                    expireListener.onExpire();
                }

            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Null hides the view, stops the timer and drops the data. Passing the same bean object again
     * is ignored, so in-place changes need a new object before they show.
     */
    public void setData(FloatPrivilegeInfoBean floatPrivilegeInfoBean) {
        if(floatPrivilegeInfoBean == null){
            setVisibility(GONE);
            cancelCountDown();
            data = null;
            return;
        }
        if (floatPrivilegeInfoBean == data) {
            return;
        }
        data = floatPrivilegeInfoBean;
        setVisibility(View.VISIBLE);
        // The price passes through the shared price formatter before it is displayed.
        priceTitleView.setText(Utils.getPriceUtils().formatPrice(data.privilegePrice));
        GlideUtil.loadCircleImage(BYApplication.getAppContext(),data.bgSrc,bgView,R.drawable.bg_float_privilege_reminder_bar);

        refreshCountDown();
    }


    public void setOnPrivilegeExpireListener(OnPrivilegeExpireListener expireListener){
        this.expireListener = expireListener;
    }

    private void cancelCountDown(){
        if(countDownTimer != null){
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_float_privilege_info,this);
        priceTitleView = findViewById(R.id.priceTitle);
        remainTimeView = findViewById(R.id.remainTime);
        bgView = findViewById(R.id.floatBg);

    }

    public interface OnPrivilegeExpireListener{
        void onExpire();
    }

}
