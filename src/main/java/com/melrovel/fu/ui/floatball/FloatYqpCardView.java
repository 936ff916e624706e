/*
 * Shows a floating card with a circular background image and a countdown to the card's end that
 * includes the msec value. setData picks the image argument from floatBallType and refreshes the
 * countdown. The countdown runs only while the view is attached to a window: attaching starts it
 * and detaching stops it. When the countdown finishes, the expire listener is told. The nested
 * Builder holds the Activity weakly and creates, wires and fills the view in one call.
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

public class FloatYqpCardView extends FrameLayout {
    private TextView remainTimeView;
    private ImageView bgView;
    /**
     * Only one timer is live at once; cancelCountDown stops it and nulls this field before a
     * replacement is made.
     */
    private BYCountDownTimer countDownTimer;
    private FloatPrivilegeInfoBean data;

    private OnPrivilegeExpireListener expireListener;

    public FloatYqpCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Does nothing while detached or without data, leaving any existing timer alone. Otherwise the
     * new timer runs for localEndTime minus SystemClock.elapsedRealtime, in milliseconds. A bean
     * set before attachment is picked up later by onAttachedToWindow.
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
                // Day and hour strings combine into total hours, padded to two digits below ten:
                // day "1" with hour "0" gives "24", and hour "9" alone gives "09". A parse failure
                // leaves the timer's own hour string in place. The output is
                // hours:minutes:seconds.msec.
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

            // The listener field is read when the timer ends, so a listener set after the
            // countdown started still gets the call.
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
        // Stopping here keeps the timer from updating a detached view; reattaching starts a fresh
        // timer from localEndTime.
        cancelCountDown();
    }

    /**
     * Null hides the view, stops the timer and drops the data. Passing the same object again is
     * ignored, so changes made in place to that bean are not shown.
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
        // A floatBallType of "1" selects floating_layer_home_group_buying as the image argument;
        // any other value, null included, selects floating_layer_home_join_group.
        GlideUtil.loadCircleImage(BYApplication.getAppContext(),data.bgSrc,bgView,
                "1".equals(floatPrivilegeInfoBean.floatBallType)
                ?R.mipmap.floating_layer_home_group_buying
                : R.mipmap.floating_layer_home_join_group);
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
        inflate(getContext(), R.layout.view_float_yqp_card,this);
        remainTimeView = findViewById(R.id.remainTime);
        bgView = findViewById(R.id.floatBg);

    }

    public interface OnPrivilegeExpireListener{
        void onExpire();
    }


    /**
     * Keeps the Activity only weakly, so a stored Builder does not hold a finished Activity in
     * memory.
     */
    public static class Builder{
        private WeakReference<Activity> activityReference;
        private OnPrivilegeExpireListener expireListener;
        private OnClickListener clickListener;
        public Builder(Activity activity){
            activityReference = new WeakReference<Activity>(activity);
        }

        public Builder setExpireListener(OnPrivilegeExpireListener expireListener) {
            this.expireListener = expireListener;
            return this;
        }

        public Builder setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Returns null if the Activity has been collected. Both listeners are wired before
         * setData, so the view is complete when its data arrives.
         */
        public FloatYqpCardView build(FloatPrivilegeInfoBean floatPrivilegeInfoBean){
            if(activityReference.get() == null){
                return null;
            }
            FloatYqpCardView floatPrivilegeView = new FloatYqpCardView(activityReference.get());
            if(expireListener != null){
                floatPrivilegeView.setOnPrivilegeExpireListener(expireListener);
            }
            if(clickListener != null){
                floatPrivilegeView.setOnClickListener(clickListener);
            }
            floatPrivilegeView.setData(floatPrivilegeInfoBean);
            return floatPrivilegeView;
        }
    }

}
