/*
 * Full-screen turntable overlay laid over the hosting Activity's decor view. Callers chain
 * setPrizeValue and then spin. spin attaches the overlay, turns the wheel image three full turns
 * plus an offset chosen from the prize amount, and removes the overlay after 3500 ms. A prize of
 * zero, including text that failed to parse, shows nothing.
 */
package com.melrovel.fu.business.friends.activity.contactlist.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class WelfareTurntableView extends LinearLayout {

    private View dialogView;
    private ImageView imageView;
    private Context context;
    private Float prizeValue = 0f;
    /**
     * A per-instance flag that is true while the overlay is attached; isShown() returns it instead
     * of View visibility.
     */
    private boolean showing = false;
    private ViewGroup rootView;

    public WelfareTurntableView(Context context) {
        this(context, null);
    }

    public WelfareTurntableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WelfareTurntableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public boolean isShown() {
        return showing;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_contact_list_welfare_turntable, this, true);
        // The empty listener still makes the overlay clickable, so taps land on it rather than on
        // the views beneath.
        dialogView.setOnClickListener(v -> {

        });
        imageView = dialogView.findViewById(R.id.ivContactListWelfareTurntable);
    }

    /**
     * Parses the amount text; null or non-numeric input falls back to 0, which turns spin into a
     * no-op.
     */
    public WelfareTurntableView setPrizeValue(String value) {
        try {
            prizeValue = Float.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            prizeValue = 0f;
        }
        return this;
    }

    public void spin() {
        if (prizeValue == 0) {
            return;
        }

        showing = true;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        rootView.addView(WelfareTurntableView.this);
        int finish = 0;

        // 根据奖励金额决定转盘最终停留的角度
        if (prizeValue >= 1f && prizeValue < 3f) {
            finish = 324;
        } else if (prizeValue >= 3f && prizeValue < 6f) {
            finish = 252;
        } else if (prizeValue >= 6f && prizeValue < 9f) {
            finish = 180;
        } else if (prizeValue >= 9f && prizeValue < 12f) {
            finish = 108;
        } else if (prizeValue >= 12f && prizeValue <= 15f) {
            finish = 36;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 1080 + finish);
        objectAnimator.setDuration(2500);
        objectAnimator.start();

        // Removal waits 1000 ms past the 2500 ms animation, so the final position stays visible
        // for that time.
        WelfareTurntableView.this.postDelayed(() -> {
            dismiss();
        }, 3500);
    }

    public void dismiss() {
        showing = false;
        rootView.removeView(this);
    }

}
