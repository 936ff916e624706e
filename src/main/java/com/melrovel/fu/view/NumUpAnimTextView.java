/*
 * Counts the text from params.from to params.to with a ValueAnimator, showing "maxValue+" for any
 * value above the cap. setAnimParams must be called before startAnimation. Both listeners read the
 * params field on each callback, so replacing it mid-run changes what they show.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;

/**
 * 数字递增动画。由from->to。
 */
public class NumUpAnimTextView extends TextView {

    private NumUpParams params;
    private ValueAnimator animator;

    public NumUpAnimTextView(Context context) {
        super(context);
    }

    public NumUpAnimTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumUpAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumUpAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAnimParams(NumUpParams params) {
        this.params = params;
    }

    public void startAnimation() throws Exception {
        if (params == null) {
            throw new NullPointerException("No anim param.");
        }

        // A duration of zero passes this check.
        if (params.duration < 0) {
            throw new Exception("Duration must be positive.");
        }

        // ValueAnimator.cancel also calls onAnimationEnd on the old animator, so the old run
        // writes its final text before the new run starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = new ValueAnimator();
        animator.setDuration(params.duration);
        animator.setIntValues(params.from, params.to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, with maxValue 99 a frame value of 120 shows "99+" while 80 shows
                // "80".
                int value = (int) animation.getAnimatedValue();
                int curTo = value;

                // 超过最大值则用"max+"方式显示
                setText(curTo > params.maxValue ? (params.maxValue + "+") : String.valueOf(curTo));
            }
        });
        // Writes the text from params.to rather than from the last animated frame, applying the
        // same cap.
        animator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                setText(params.to > params.maxValue ? (params.maxValue + "+") : String.valueOf(params.to));
            }
        });
        animator.start();
    }

    /**
     * Plain holder with public fields; the defaults give a 500 ms count from 0 to 0 with no cap.
     */
    public static class NumUpParams{
        /** 起始数值 */
        public int from = 0;
        /** 目标数值 */
        public int to = 0;
        /** 最大值，超出该值将直接以"max+"显示，默认为int最大值 */
        public int maxValue = Integer.MAX_VALUE;
        /** 动画时长 */
        public long duration = 500;
    }
}
