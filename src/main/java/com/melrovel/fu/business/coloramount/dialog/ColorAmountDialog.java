/*
 * Shows a full-screen, transparent, non-cancelable promotion dialog with a title, a price and a
 * live countdown, and reports Close and Confirm taps through IColorAmount. The constructor only
 * stores its inputs. onCreate inflates the layout, looks up the views, wires the clicks and then
 * starts the timer from the model's remaining time. When the timer finishes, it shows an expiry
 * toast and dismisses the dialog. Every dismiss stops the timer.
 */
package com.melrovel.fu.business.coloramount.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;

import java.lang.ref.WeakReference;

public class ColorAmountDialog extends Dialog {

    private Context context;
    private String buttonText;
    private ColorAmountInfoModel amountInfo;
    private IColorAmount callback;


    private TextView titleView;
    private TextView priceView;
    private TextView minuteView;
    private TextView secondsView;
    private TextView sSecondsView;
    private TextView buttonView;
    private LinearLayout allLayout;


    private MyCountDownTimer countDownTimer;


    /**
     * amountInfo may be null, in which case only the button text is filled and no countdown runs.
     */
    public ColorAmountDialog(@NonNull Context context, @NonNull String buttonText,ColorAmountInfoModel amountInfo,IColorAmount callback) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.buttonText = buttonText;
        this.amountInfo = amountInfo;
        this.callback = callback;
    }

    private void bindClicks(){
        // cancel() ends up in dismiss(), which stops the timer, and then the callback is told that
        // the dialog was closed.
        findViewById(R.id.imgClose).setOnClickListener(v->{
            cancel();
            if(callback!=null){
                callback.onClose(this);
            }
        });
        // Confirm leaves the dialog open, so closing it after a confirm is up to the callback.
        buttonView.setOnClickListener(v->{
            if(callback!=null){
                callback.onConfirm(this);
            }
        });
        allLayout.setOnClickListener(v->{
            if(callback!=null){
                callback.onConfirm(this);
            }
        });
    }

    private void initViews(View view){
        titleView = view.findViewById(R.id.tvTitle);
        priceView = view.findViewById(R.id.tvPrice);
        sSecondsView = view.findViewById(R.id.tvSSeconds);
        minuteView = view.findViewById(R.id.tvMinute);
        secondsView = view.findViewById(R.id.tvSeconds);
        buttonView = view.findViewById(R.id.tvBtn);
        allLayout = view.findViewById(R.id.llAll);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(countDownTimer!=null){
            countDownTimer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_amount,null);
        setContentView(view);

        Window dialogWindow = getWindow();
        // The dialog is laid out over the full screen with no dimming behind it, and back presses
        // and outside taps do not close it, so only the close button, the callback or expiry end
        // it.
        dialogWindow.setDimAmount(0f);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        setCancelable(false);


        // Order matters: bindClicks and fillData use the view fields that initViews assigns.
        initViews(view);
        bindClicks();
        fillData();
    }

    private void fillData(){
        buttonView.setText(buttonText);
        if(amountInfo==null){
            return;
        }
        titleView.setText(amountInfo.colorAmountTitle);
        priceView.setText(amountInfo.colorAmountPrice);
        // The timer is created only here, so if amountInfo is null then countDownTimer stays null,
        // and dismiss skips stopping it.
        countDownTimer = new MyCountDownTimer(amountInfo.colorAmountRemainingSeconds, minuteView, secondsView, sSecondsView, () -> {
            BYMyToast.makeShortToast(context,"限时优惠已过期").show();
            dismiss();
        });
        countDownTimer.start();
    }

    /**
     * Static, and it holds the text views only through weak references, so a running timer does
     * not keep the dialog's views reachable.
     */
    private static class MyCountDownTimer extends BYCountDownTimer {

        private WeakReference<TextView> timeRef;
        private WeakReference<TextView> minuteRef;
        private WeakReference<TextView> secondRef;

        private ICountDownFinish finishListener;


        /**
         * timeRef receives minuteTV, minuteRef receives secondTV and secondRef receives sSecondTV.
         * updateDisplay writes through these names as they stand.
         */
        private MyCountDownTimer(long millisInFuture, TextView minuteTV, TextView secondTV, TextView sSecondTV, ICountDownFinish listener) {
            super(millisInFuture);
            finishListener = listener;
            timeRef = new WeakReference<>(minuteTV);
            minuteRef = new WeakReference<>(secondTV);
            secondRef = new WeakReference<>(sSecondTV);
        }


        @Override
        protected void updateDisplay(String hour, String minute, String second, String ss, String sss) {
            String s = BYCountDownTimer.formatHours(hour, minute);
            String s2 = BYCountDownTimer.formatMinutes(s, second);
            if (timeRef.get() != null) {
                timeRef.get().setText(s2);
            }
            if (minuteRef.get() != null) {
                minuteRef.get().setText(ss);
            }
            if (secondRef.get() != null) {
                secondRef.get().setText(sss);
            }

        }

        @Override
        public void onFinish() {
            // Forwards to the dialog's finish action, which shows the expiry toast and dismisses
            // the dialog.
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * 倒计时结束回调接口
     */
    public interface ICountDownFinish {
        /**
         * 倒计时结束
         */
        void onFinish();
    }

    public interface IColorAmount{
        void onClose(ColorAmountDialog colorAmountDialog);
        void onConfirm(ColorAmountDialog colorAmountDialog);
    }


}
