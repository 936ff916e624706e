/*
 * Shows the user's face-value score with its unit, up to three avatar images, and a top label that
 * announces a first-login bonus or a newly added score. bindScoreInfo is the single entry point.
 * It resets and sets the showFirstLogin and showAddScore flags, arranges label visibility, renders
 * the current score, and pushes that score to the given PrivilegeExchangeView. It then fills the
 * avatars, and updateHeads ends by calling startAnimations. The animation helpers chain by posting
 * each callback after the same 300 ms used as the animation duration, so each step starts when the
 * previous animation should be done.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.ui.BYCircleImageView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 颜值分数展示view，含首次登录/新增分数的提示动画
 */

public class FaceValueScoreView extends FrameLayout {

    /**
     * Label above the score that holds the first-login or added-score text; it swaps visibility
     * with scoreLabelContainer during the animations.
     */
    private TextView topScoreLabel;
    private FrameLayout scoreLabelContainer;
    private TextView faceValueText;
    private TextView faceValueUnitText;
    /**
     * Avatar slots filled from faceScoreAddList in index order: firstHead gets entry 0, secondHead
     * entry 1, thirdHead entry 2.
     */
    private BYCircleImageView thirdHead;
    private BYCircleImageView secondHead;
    private BYCircleImageView firstHead;

    /**
     * Set by bindScoreInfo and read by startAnimations to pick a sequence. showAddScore is only
     * set in the branch without a first-login score, so at most one flag is true.
     */
    private boolean showFirstLogin = false;
    private boolean showAddScore = false;

    /**
     * Holds the info passed to the most recent bindScoreInfo call.
     */
    public FaceValueScoreInfoBean scoreInfo;

    public FaceValueScoreView(@NonNull Context context) {
        this(context, null);
    }

    public FaceValueScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // bindViews can find them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_face_value_score, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        topScoreLabel = view.findViewById(R.id.tv_topScoreLabel);
        scoreLabelContainer = view.findViewById(R.id.fl_scoreLabel);
        faceValueText = view.findViewById(R.id.tv_faceValue);
        faceValueUnitText = view.findViewById(R.id.tv_faceValueUnit);
        thirdHead = view.findViewById(R.id.thirdHead);
        secondHead = view.findViewById(R.id.secondHead);
        firstHead = view.findViewById(R.id.firstHead);
    }

    /**
     * Resetting both flags first means a rebind without any bonus runs no animation. info must be
     * non-null because its fields are read directly. view may be null, in which case the score is
     * only shown here.
     */
    public void bindScoreInfo(FaceValueScoreInfoBean info, PrivilegeExchangeView view, @Nullable Runnable finishCallback) {
        showFirstLogin = false;
        showAddScore = false;
        scoreInfo = info;
        // First-login case: the label is shown at once and the score container is hidden until the
        // animation swaps them. finishCallback is not run in this branch.
        if (!TextUtils.isEmpty(info.firstLoginScore)) {
            showFirstLogin = true;
            topScoreLabel.setText(String.format("首次登录 +%s分", info.firstLoginScore));
            topScoreLabel.setVisibility(VISIBLE);
            scoreLabelContainer.setVisibility(INVISIBLE);
        } else {
            // Without a first-login score, the callback runs immediately, before the score and
            // avatars are bound.
            if (finishCallback != null) {
                finishCallback.run();
            }
            if (!TextUtils.isEmpty(info.addScore)) {
                int score = 0;
                // A non-numeric addScore leaves score at 0, which takes the same no-animation path
                // as zero or a negative value.
                try {
                    score = Integer.parseInt(info.addScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a positive number arms the add-score animation. The text is set now but
                // stays invisible until the animation fades it in.
                if (score > 0) {
                    showAddScore = true;
                    topScoreLabel.setText(String.format("最新获得: +%s分", info.addScore));
                    topScoreLabel.setVisibility(INVISIBLE);
                    scoreLabelContainer.setVisibility(VISIBLE);
                } else {
                    topScoreLabel.setVisibility(INVISIBLE);
                    scoreLabelContainer.setVisibility(VISIBLE);
                }
            } else {
                topScoreLabel.setVisibility(INVISIBLE);
                scoreLabelContainer.setVisibility(VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(info.currentScore)) {
            // -1 marks a value that failed to parse so that it is skipped; 0 is still displayed.
            int score = -1;
            try {
                score = Integer.parseInt(info.currentScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (score >= 0) {
                showScore(score);
                // Only a valid score reaches the exchange view, which locks or unlocks its items
                // with it and shows the exchanged amount.
                if (view != null) {
                    view.updateFaceScore(score);
                    view.showExchanged(info.privilegeUsed);
                }
            }
        }
        // This also starts the label animations, because updateHeads ends with startAnimations.
        updateHeads(info.faceScoreAddList);
    }

    /**
     * Scores up to 10000 are shown as plain integers; larger ones are shown in units of ten
     * thousand with two decimals.
     */
    private void showScore(int score) {
        if (score > 10000) {
            // Integer division drops the last two digits before scaling. For example, 123456 / 100
            // = 1234, times 100 = 123400, and / 10000f = 12.34, formatted as "12.34". Locale.CHINA
            // keeps a dot as the decimal separator.
            String value = String.format(Locale.CHINA, "%.2f", score / 100 * 100 / 10000f);
            SpannableString ss = SpannableString.valueOf(value);
            // 10sp is converted to pixels and rounded by adding 0.5 before the int cast.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
                    (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, this.getContext().getResources().getDisplayMetrics()) + 0.5f));
            // %.2f always ends in a dot and two digits, so the last three characters (".34" in the
            // example) get the smaller size.
            ss.setSpan(sizeSpan, value.length() - 3, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            faceValueText.setText(ss);
            faceValueUnitText.setText("万分");
        } else {
            faceValueText.setText(String.valueOf(score));
            faceValueUnitText.setText("分");
        }
    }

    private void updateHeads(@Nullable ArrayList<FaceValueScoreInfoBean.FaceScoreAddInfo> headList) {
        // A slot is shown only when the list has an entry for it. A null or empty list hides all
        // three, and entries after the third are ignored.
        if (headList != null && headList.size() != 0) {
            firstHead.setVisibility(VISIBLE);
            secondHead.setVisibility(headList.size() > 1 ? VISIBLE : GONE);
            thirdHead.setVisibility(headList.size() > 2 ? VISIBLE : GONE);

            if (headList.size() > 0) {
                GlideUtil.loadImageWithPlaceholder(getContext(), headList.get(0).image, firstHead, R.drawable.icon_user_image);
            }
            if (headList.size() > 1) {
                GlideUtil.loadImageWithPlaceholder(getContext(), headList.get(1).image, secondHead, R.drawable.icon_user_image);
            }
            if (headList.size() > 2) {
                GlideUtil.loadImageWithPlaceholder(getContext(), headList.get(2).image, thirdHead, R.drawable.icon_user_image);
            }
        } else {
            thirdHead.setVisibility(GONE);
            secondHead.setVisibility(GONE);
            firstHead.setVisibility(GONE);
        }
        startAnimations();
    }

    /**
     * Both sequences wait 500 ms. First login: the whole view slides in from the right, the top
     * label fades out, and the score container fades in. Added score: the container fades out, the
     * label fades in, then the label fades out and the container fades back in.
     */
    private void startAnimations() {
        if (showFirstLogin) {
            postDelayed(() -> {
                slideIn(this, () -> {
                    fadeOut(topScoreLabel, () -> fadeIn(scoreLabelContainer, null));
                });
            }, 500);
        } else if (showAddScore) {
            postDelayed(() -> {
                fadeOut(scoreLabelContainer, () -> {
                    fadeIn(topScoreLabel, () -> {
                        fadeOut(topScoreLabel, () -> fadeIn(scoreLabelContainer, null));
                    });
                });
            }, 500);
        }
    }

    /**
     * The callback is posted 300 ms after start to match the duration, not tied to onAnimationEnd.
     */
    private void fadeIn(View view, @Nullable Runnable finishCallback) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        // With fill-after, the view stays fully opaque once the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made VISIBLE at start so an INVISIBLE or GONE view can be seen while
                // its alpha rises.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        if (finishCallback != null) {
            view.postDelayed(finishCallback, 300);
        }
    }

    private void fadeOut(View view, @Nullable Runnable finishCallback) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // After 300 ms the view becomes GONE and stops taking layout space; a later fadeIn makes
        // it VISIBLE again.
        view.postDelayed(() -> {
            view.setVisibility(View.GONE);
            if (finishCallback != null) {
                finishCallback.run();
            }
        }, 300);
    }

    private void slideIn(View view, @Nullable Runnable finishCallback) {
        // The view starts one full width to its right (1f relative to self on X) and moves to its
        // laid-out position; Y does not change.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        if (finishCallback != null) {
            view.postDelayed(finishCallback, 300);
        }
    }
}
