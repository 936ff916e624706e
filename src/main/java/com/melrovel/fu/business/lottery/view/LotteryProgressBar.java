/*
 * Wraps a ProgressBar with two overlay markers from one inflated layout: a scale view and a thumb
 * image. setProgress only moves the bar. updateThumb places one of the markers at a percentage of
 * the bar's width. It posts that layout change so that the measured widths it reads come from a
 * layout pass rather than being 0 before measuring.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class LotteryProgressBar extends LinearLayout {


    private ProgressBar progressBar;
    private View myScaleView;
    private ImageView thumbView;

    public LotteryProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public LotteryProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_progressbar, this, true);
        progressBar = view.findViewById(R.id.progressBarLotteryProgress);
        myScaleView = view.findViewById(R.id.viewMyScaleLotteryProgress);
        thumbView = view.findViewById(R.id.viewThumbLotteryProgress);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * scale is a percentage of the bar width. With no drawable, or when progress is already past
     * scale, the scale view is positioned, and scale 0 leaves it untouched. Otherwise the thumb
     * shows the drawable, centred on the scale point. Example: bar width 400, scale 25, thumb
     * width 40 give a left margin of 400 * 25 / 100 - 40 / 2 = 80.
     */
    public void updateThumb(int scale, Drawable drawable) {

        if (drawable == null || progressBar.getProgress() > scale) {
            if (scale == 0) return;

            post(() -> {
                // Puts the scale view's right edge on the scale point, shifted by the bar's left
                // offset in its parent. The multiply comes before the integer divide so small
                // percentages keep their precision. Example: width 400, scale 50, view width 30,
                // left 10 give 200 - 30 + 10 = 180.
                int scaleMargin = progressBar.getMeasuredWidth() * scale / 100 - myScaleView.getMeasuredWidth() + progressBar.getLeft();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(myScaleView.getLayoutParams());
                params.setMargins(scaleMargin, 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;

                myScaleView.setLayoutParams(params);
                myScaleView.setVisibility(VISIBLE);
            });
        } else {
            thumbView.setImageDrawable(drawable);
            post(() -> {
                int thumbLeft = (progressBar.getMeasuredWidth() * scale / 100) - (thumbView.getMeasuredWidth() / 2);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(thumbView.getLayoutParams());
                params.setMargins(thumbLeft, 0, 0, 0);
                thumbView.setLayoutParams(params);
                thumbView.setVisibility(VISIBLE);

            });
        }
    }
}
