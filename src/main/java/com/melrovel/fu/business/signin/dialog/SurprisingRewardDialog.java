/*
 * Shows a transparent, non-cancelable dialog that pops up a coin reward line and icon, then a
 * title, holds them, fades them out and dismisses itself. The caller sets the amount through the
 * chainable setRewardText and then calls show. show relies on the views that onCreate binds, and
 * the animation is four AnimatorSets played one after another, with the dismiss tied to the end of
 * the whole sequence.
 */
package com.melrovel.fu.business.signin.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * describe：惊喜奖励弹窗
 */
public class SurprisingRewardDialog extends Dialog {

    private TextView titleView, rewardView;
    private ImageView rewardIcon;
    /**
     * Starts as a non-null value and setRewardText keeps it non-null, so the concatenation in show
     * never inserts the word "null".
     */
    private String rewardText = "";
    public SurprisingRewardDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin_surprising_reward);
        titleView = findViewById(R.id.tvTitle);
        rewardView = findViewById(R.id.tvReward);
        rewardIcon = findViewById(R.id.ivReward);
        // Hidden at first; the second animation stage makes it visible when it starts, so the
        // title does not appear before the reward line.
        titleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        // super.show must run first, because the first show triggers onCreate, which binds
        // rewardView; setting text earlier would hit a null view.
        super.show();
        // Back press and outside taps are disabled, so the dialog closes only when the animation
        // sequence ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rewardView.setText("金币+" + rewardText);
        playRewardAnimation();
    }

    public SurprisingRewardDialog setRewardText(String rewardText) {
        // Null or empty input is stored as an empty string, so only the amount after the "+" can
        // vary.
        if (TextUtils.isEmpty(rewardText)) {
            this.rewardText = "";
        } else {
            this.rewardText = rewardText;
        }
        return this;
    }

    private void playRewardAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // 播放奖励view放大
        AnimatorSet setReward1 = new AnimatorSet();
        setReward1.playTogether(
                ObjectAnimator.ofFloat(rewardView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(rewardView, "scaleX", 0.9F, 1.1F),
                ObjectAnimator.ofFloat(rewardView, "scaleY", 0.9F, 1.1F),
                ObjectAnimator.ofFloat(rewardIcon, "alpha", 0, 1),
                ObjectAnimator.ofFloat(rewardIcon, "scaleX", 0.9F, 1.1F),
                ObjectAnimator.ofFloat(rewardIcon, "scaleY", 0.9F, 1.1F)
        );
        // Timeline: stage 1 takes 200 ms, stage 2 200 ms, stage 3 200 ms, then 1400 ms of hold and
        // a 200 ms fade, for about 2200 ms before dismiss.
        setReward1.setDuration(200);
        // 播放奖励view缩小回原大小，且文案弹入
        AnimatorSet setReward2 = new AnimatorSet();
        setReward2.playTogether(
                ObjectAnimator.ofFloat(rewardView, "scaleX", 1.1F, 1),
                ObjectAnimator.ofFloat(rewardView, "scaleY", 1.1F, 1),
                ObjectAnimator.ofFloat(rewardIcon, "scaleX", 1.1F, 1),
                ObjectAnimator.ofFloat(rewardIcon, "scaleY", 1.1F, 1),
                ObjectAnimator.ofFloat(titleView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(titleView, "scaleX", 0, 1.2F),
                ObjectAnimator.ofFloat(titleView, "scaleY", 0, 1.2F)
        );
        setReward2.setDuration(200);
        setReward2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                titleView.setVisibility(View.VISIBLE);
            }
        });
        // 播放文案view缩小回原大小
        AnimatorSet setReward3 = new AnimatorSet();
        setReward3.playTogether(
                ObjectAnimator.ofFloat(titleView, "scaleX", 1.2F, 1),
                ObjectAnimator.ofFloat(titleView, "scaleY", 1.2F, 1)
        );
        setReward3.setDuration(200);
        // 文案和奖励view全部逐渐消失
        AnimatorSet setReward4 = new AnimatorSet();
        setReward4.playTogether(
                ObjectAnimator.ofFloat(rewardView, "alpha", 1, 0),
                ObjectAnimator.ofFloat(rewardView, "scaleX", 1, 0.9F),
                ObjectAnimator.ofFloat(rewardView, "scaleY", 1, 0.9F),
                ObjectAnimator.ofFloat(rewardIcon, "alpha", 1, 0),
                ObjectAnimator.ofFloat(rewardIcon, "scaleX", 1, 0.9F),
                ObjectAnimator.ofFloat(rewardIcon, "scaleY", 1, 0.9F),
                ObjectAnimator.ofFloat(titleView, "alpha", 1, 0),
                ObjectAnimator.ofFloat(titleView, "scaleX", 1, 0.9F),
                ObjectAnimator.ofFloat(titleView, "scaleY", 1, 0.9F)
        );
        // Within the sequential set this start delay works as the hold time after stage 3, while
        // everything is fully visible.
        setReward4.setStartDelay(1400);
        setReward4.setDuration(200);
        animatorSet.playSequentially(setReward1, setReward2, setReward3, setReward4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // dismiss is called only after the fourth stage's fade-out finishes.
                dismiss();
            }
        });
        animatorSet.start();
    }
}
