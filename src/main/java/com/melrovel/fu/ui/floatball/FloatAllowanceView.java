/*
 * Shows a floating allowance badge with a circular background image, a price text and an optional
 * countdown to the allowance's end. setData stores the bean and refreshes the view; attaching to a
 * window starts the countdown and detaching stops it. A bean set before the view is attached
 * therefore starts counting only once the view is attached. When the countdown runs out, the
 * expire listener is told. The nested Builder holds the Activity weakly and creates, wires and
 * fills the view in one call.
 */
package com.melrovel.fu.ui.floatball;

import android.app.Activity;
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

import java.lang.ref.WeakReference;

public class FloatAllowanceView extends FrameLayout {

    private OnAllowanceExpireListener expireListener;

    private TextView priceView,remainTimeView;
    private ImageView bgView;
    /**
     * At most one timer runs at a time; cancelCountDown stops it and clears this field before any
     * new one is made.
     */
    private BYCountDownTimer countDownTimer;
    private FloatPrivilegeInfoBean data;

    public FloatAllowanceView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Always cancels any running timer first. The countdown text is hidden when the view is
     * detached, has no data, or the bean's remainTime text is empty, even though the duration
     * itself comes from localEndTime.
     */
    private void refreshCountDown(){
        cancelCountDown();
        if(!isAttachedToWindow() ||data == null || TextUtils.isEmpty(data.remainTime)){
            remainTimeView.setVisibility(GONE);
            return;
        }

        // localEndTime must be on the SystemClock.elapsedRealtime clock in milliseconds, since the
        // remaining time is its difference from the current elapsed time.
        long remainTimeLong = data.localEndTime-SystemClock.elapsedRealtime();
        // 剩余时间超过两天时不显示倒计时
        if(remainTimeLong > 2*24*60*60*1000){
            remainTimeView.setVisibility(GONE);
            return;
        }

        if(remainTimeView.getVisibility() != VISIBLE){
            remainTimeView.setVisibility(VISIBLE);
        }

        countDownTimer = new BYCountDownTimer(remainTimeLong,100) {
            @Override
            protected void updateDisplay(String day, String hour, String min, String sec, String msec) {
                // Days are folded into hours: day "1" with hour "3" gives "27", and day "0" with
                // hour "5" gives "05". If a value fails to parse, the exception is swallowed and
                // the timer's own hour text is used unchanged. The output is
                // hours:minutes:seconds, leaving out the msec value.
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
                String timeStamp = String.format("%s:%s:%s", hour, min, sec);
                remainTimeView.setText(timeStamp);
            }

            // Only notifies the listener and leaves the view as it is, so the listener decides
            // what happens to the badge.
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
        // Starting the countdown here picks up a bean that arrived while the view was detached,
        // since refreshCountDown only hides the text until the view is attached.
        refreshCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the timer from updating an off-screen view; reattaching builds
        // a new timer from localEndTime.
        cancelCountDown();
    }

    /**
     * A null bean hides the view, stops the timer and drops the data. Passing the same bean object
     * again does nothing, so a bean changed in place is not refreshed; a different object reloads
     * the image, the price and the countdown.
     */
    public void setData(FloatPrivilegeInfoBean floatPrivilegeInfoBean) {
        if(floatPrivilegeInfoBean ==null){
            setVisibility(View.GONE);
            cancelCountDown();
            data = null;
            return;
        }
        if (floatPrivilegeInfoBean == data) {
            return;
        }
        data = floatPrivilegeInfoBean;
        setVisibility(View.VISIBLE);
        // The image is loaded with the application context rather than the view's own context.
        GlideUtil.loadCircleImage(BYApplication.getAppContext(),data.bgSrc,bgView,R.drawable.img_gouwujintie_float_entry);

        priceView.setText(data.privilegePrice);

        refreshCountDown();

    }

    public void setListener(OnAllowanceExpireListener expireListener) {
        this.expireListener = expireListener;
    }

    private void cancelCountDown(){
        if(countDownTimer != null){
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_float_allowance,this);
        bgView = findViewById(R.id.floatBg);
        priceView = findViewById(R.id.allowancePrice);
        remainTimeView = findViewById(R.id.remainTime);
    }


    public interface OnAllowanceExpireListener{
        void onExpire();
    }


    /**
     * Holds the Activity through a WeakReference, so keeping a Builder around does not keep a
     * finished Activity alive.
     */
    public static class Builder{
        private WeakReference<Activity> activityRef;
        private OnAllowanceExpireListener expireListener;
        private View.OnClickListener clickListener;

        public Builder(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        public Builder setExpireListener(OnAllowanceExpireListener expireListener) {
            this.expireListener = expireListener;
            return this;
        }
        public Builder setClickListener(OnClickListener clickListener){
            this.clickListener = clickListener;
            return this;
        }
        /**
         * Returns null once the Activity has been collected. Listeners are attached only if they
         * were set, and before setData, so the view is fully wired when its data arrives.
         */
        public FloatAllowanceView build(FloatPrivilegeInfoBean floatPrivilegeInfoBean){
            if(activityRef.get() == null){
                return null;
            }
            FloatAllowanceView floatAllowanceView = new FloatAllowanceView(activityRef.get());
            if(expireListener != null){
                floatAllowanceView.setListener(expireListener);
            }
            if(clickListener != null){
                floatAllowanceView.setOnClickListener(clickListener);
            }
            floatAllowanceView.setData(floatPrivilegeInfoBean);
            return floatAllowanceView;
        }
    }
}
