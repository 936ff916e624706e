package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;

/**
 * 恭喜获得弹层 over the privilege issue page: the background image, the "恭喜获得" text and the
 * time left on the privilege. leftTime holds the SystemClock.elapsedRealtime deadline in ms. A tap
 * on the card opens routerUrl; a tap on the dim area closes the layer.
 */
public class PrivilegeIssueSuccessLayerView extends FrameLayout {

    private final Activity activity;
    private final ImageView bgImage;
    private final TextView priceText;
    private final TextView timeText;
    private PrivilegeIssueBean.LayerBean layerBean;
    private BYCountDownTimer countDownTimer;

    public PrivilegeIssueSuccessLayerView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0x99000000);
        setClickable(true);
        setOnClickListener(v -> dismiss());

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setOnClickListener(v -> openRouter());

        bgImage = new ImageView(activity);
        bgImage.setAdjustViewBounds(true);
        card.addView(bgImage, new LinearLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));

        priceText = new TextView(activity);
        priceText.setTextColor(0xFFFFFFFF);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        priceText.setGravity(Gravity.CENTER);
        card.addView(priceText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timeText = new TextView(activity);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timeText.setGravity(Gravity.CENTER);
        card.addView(timeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(card, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setData(PrivilegeIssueBean.LayerBean layerBean) {
        this.layerBean = layerBean;
        if (layerBean == null) {
            return;
        }
        priceText.setText(layerBean.priceStr);
        if (!TextUtils.isEmpty(layerBean.bgImageUrl)) {
            GlideUtil.loadImage(activity, layerBean.bgImageUrl, bgImage);
        }
    }

    /**
     * Adds the layer over the activity content; a second call while shown does nothing.
     */
    public void show() {
        if (getParent() != null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startCountDown();
    }

    public void dismiss() {
        stopCountDown();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void openRouter() {
        if (layerBean != null && !TextUtils.isEmpty(layerBean.routerUrl)) {
            Utils.getRouterUtils().openUrl(activity, layerBean.routerUrl);
        }
        dismiss();
    }

    private void startCountDown() {
        stopCountDown();
        long deadline = 0L;
        if (layerBean != null && !TextUtils.isEmpty(layerBean.leftTime)) {
            try {
                deadline = Long.parseLong(layerBean.leftTime);
            } catch (NumberFormatException e) {
                deadline = 0L;
            }
        }
        long left = deadline - SystemClock.elapsedRealtime();
        if (left <= 0) {
            timeText.setVisibility(View.GONE);
            return;
        }
        timeText.setVisibility(View.VISIBLE);
        countDownTimer = new BYCountDownTimer(left) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String milliSecond) {
                if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
                    timeText.setText(String.format("%1$s : %2$s : %3$s 后作废", hour, minute, second));
                } else {
                    timeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s 后作废", day, hour, minute, second));
                }
            }

            @Override
            public void onFinish() {
                timeText.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
