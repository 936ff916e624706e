/*
 * Pay-success dialog for a returning visitor, with a background image, a close button and an
 * optional expiry countdown. The caller sets data with setVisitorInfo and then calls
 * loadBackground. Once the image loads, showWithBitmap stores the bitmap and calls show. The first
 * show runs onCreate, which inflates the layout and records an exposure event. show then calls
 * setupViews, which wires the clicks, applies the bitmap and starts the timer, and dismiss stops
 * that timer. A failed load never shows the dialog.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

/**
 *
 * @description 支付成功老访客取劵弹窗
 **/
public class ItemCardInPaySuccessDialog extends Dialog {

    /**
     * Weak, so the dialog does not keep the activity alive; get() may return null, and the
     * tracking calls then pass null.
     */
    private WeakReference<Activity> activityRef;
    private String countDownTime;
    private String routerUrl;
    private String orderId;
    private String rewardType;
    // 关闭按钮是否可用 0：可用 isCloseButtonEnable
    public String closeButtonEnable;

    private ImageView backgroundImage;
    private TextView countDownView;
    private ImageView closeButton;
    private BYCountDownTimer countDownTimer;

    // 用于暂存下载好的图片，在show方法之后设置
    private Bitmap pendingBitmap;


    public ItemCardInPaySuccessDialog(@NonNull Activity activity) {
        super(activity, R.style.TransparentDialog);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer exists only if setupViews ran with a non-empty countDownTime.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same layout as the new-user dialog; the ids below must exist in it.
        setContentView(R.layout.dialog_new_user_send_privilege);

        closeButton = findViewById(R.id.iv_close);
        backgroundImage = findViewById(R.id.iv_visitor_dialog_bg);
        countDownView = findViewById(R.id.tv_visitor_dialog_count_down);

       // rewardType and orderId are read here, so setVisitorInfo has to run before the first show
       // for the exposure parameters to include them.
       Utils.getBiUtils().getUbUtils().trackUb("paysuc_oldcustomerr_eject",
                buildSendRewardParam(rewardType, orderId),
                (activityRef.get() instanceof IBiParamSource) ? (IBiParamSource)activityRef.get() : null);
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time, so the views exist before setupViews uses them.
        super.show();

        setupViews();
    }

    private void showWithBitmap(Bitmap bmp) {
        // 需要先show，不然view还没执行onCreate，无法setImageBitmap
        this.pendingBitmap =bmp;
        show();
    }

    private void setupViews() {

        closeButton.setOnClickListener(v->{
           // The action runs only when ReClickHelper.canClick returns true; otherwise the tap is
           // ignored.
           if(ReClickHelper.canClick()){
               // 点击关闭埋点
               Utils.getBiUtils().getUbUtils().trackUb("paysuc_oldcustomer_close", null,
                       (activityRef.get() instanceof IBiParamSource) ? (IBiParamSource)activityRef.get() : null);

               //按钮可用时，才跳转
               if (!TextUtils.isEmpty(closeButtonEnable) && "0".equals(closeButtonEnable)) {
                   // Navigates only when closeButtonEnable is "0"; any other value makes the close
                   // button just dismiss.
                   Utils.getRouterUtils().openUrl(activityRef.get(), routerUrl);
               }

               dismiss();
           }
        });

        backgroundImage.setOnClickListener(v->{
           if(ReClickHelper.canClick()){
               // 图片点击埋点
               Utils.getBiUtils().getUbUtils().trackUb("paysuc_oldcustomerr_click", null,
                       (activityRef.get() instanceof IBiParamSource) ? (IBiParamSource)activityRef.get() : null);

               Utils.getRouterUtils().openUrl(activityRef.get(), routerUrl);
               dismiss();
           }
        });

        // null when show was called without a loaded image, in which case the layout's own image
        // stays.
        if (pendingBitmap != null) {
            backgroundImage.setImageBitmap(pendingBitmap);
        }

        if (!TextUtils.isEmpty(countDownTime)) {
            countDownView.setVisibility(View.VISIBLE);

            // A non-numeric time gives 0 through parseLongOrZero.
            countDownTimer = new BYCountDownTimer(parseLongOrZero(countDownTime)) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                    String hourTemp = hour;

                    if (!TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)) {
                        // Days are folded into hours, so day "1" with hour "05" shows 29 hours.
                        hourTemp = String.valueOf((Long.valueOf(day) * 24) + (Long.valueOf(hour)));
                    }

                    countDownView.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hourTemp, minute, second, millisecond));
                }

                @Override
                public void onFinish() {
                    // Guards against dismissing again if the dialog was already closed by a click.
                    if (ItemCardInPaySuccessDialog.this.isShowing()) {
                        ItemCardInPaySuccessDialog.this.dismiss();
                    }
                }
            };

            countDownTimer.start();
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * The bean must be non-null; all five fields are copied from it and from the order id.
     */
    public void setVisitorInfo(PayResultDialogInfoBean.OldVisitorInfoBean oldVisitorInfoBean, String orderId) {
        this.routerUrl = oldVisitorInfoBean.routerUrl;
        this.countDownTime = oldVisitorInfoBean.countDownTime;
        this.rewardType = oldVisitorInfoBean.rewardType;
        this.orderId = orderId;
        this.closeButtonEnable = oldVisitorInfoBean.isCloseButtonEnable;
    }

    private String buildSendRewardParam(String sendreward, String orderId) {
        if (!TextUtils.isEmpty(sendreward)) {
            // The order id is Base64-decoded before it goes into the query-style string; an empty
            // reward type returns null instead.
            return "sendreward=" + sendreward + "&orderid=" + Util.decodeBase64(orderId);
        }
        return null;
    }

    private long parseLongOrZero(String s) {
        // 0 for null, empty or non-numeric input.
        long result = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                result = Long.parseLong(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The dialog appears only after a successful load with a non-null bitmap.
     */
    public void loadBackground(String imageUrl,Activity activity) {
        GlideUtil.loadImageTarget(activity, imageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    showWithBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }
}
