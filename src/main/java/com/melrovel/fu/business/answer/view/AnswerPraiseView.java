/*
 * Shows a like icon and count, keeping the numeric count as the count text's tag while the label
 * is formatted from it. setPraiseData sets the state directly; animateLike plays a
 * shrink-and-fade, then at its end swaps the icon, moves the tagged count by one and plays a
 * pop-and-fade-in. Taps anywhere on the control go to the listener set by
 * setOnPraiseClickListener.
 */
package com.melrovel.fu.business.answer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class AnswerPraiseView extends FrameLayout {

    private View rootView;

    private ImageView likeImage;

    private TextView likeCountText;

    private OnClickListener praiseClickListener;


    public AnswerPraiseView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole control.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_answer_praise, this, true);

        likeImage = findViewById(R.id.question_detail_like_image);
        likeCountText = findViewById(R.id.question_detail_like_count);

        rootView.setOnClickListener((v)->{
            if (praiseClickListener != null) {
                praiseClickListener.onClick(v);
            }
        });
    }

    public void setOnPraiseClickListener(OnClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * Always moves the count, since switchStatus is passed as true.
     */
    public void animateLike(boolean hasLiked) {
        animateLikeChange(hasLiked, true);
    }

    /**
     * hasLiked is the state before the change: true leads to a decrement and the unliked icon,
     * false to an increment and the liked icon; the second stage waits for the 200ms first set to
     * end.
     */
    public void animateLikeChange(final boolean hasLiked, final boolean switchStatus) {
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.0f, 0.8f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(likeImage, "alpha", 1f, 0.0f);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(likeCountText, "alpha", 1f, 0.0f);
        scaleAnimationX.setDuration(200);
        scaleAnimationY.setDuration(200);
        alpha1.setDuration(200);
        alpha3.setDuration(200);

        AnimatorSet firstAnimation = new AnimatorSet();
        firstAnimation.play(scaleAnimationX).with(scaleAnimationY).with(alpha1).with(alpha3);
        firstAnimation.start();

        firstAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyLikeState(hasLiked, switchStatus);
            }
        });
    }

    private void applyLikeState(boolean hasLiked, boolean switchStatus) {
        if (switchStatus) {
            // The tag holds an Integer from setPraiseData or an earlier change, read back through
            // its string form; e.g. tag 10 becomes 9 after an un-like.
            int count = parseCount(likeCountText.getTag().toString());
            if (hasLiked) {
                // 取消点赞
                count--;
                likeCountText.setText(formatCount(count));
                likeCountText.setTag(count);
            } else {
                // 点赞
                count++;
                likeCountText.setText(formatCount(count));
                likeCountText.setTag(count);
            }
        }
        Resources resources = getContext().getResources();
        // The icon reflects the new state, so a previously liked answer gets the plain icon.
        Drawable drawable = resources.getDrawable(hasLiked ?
                R.drawable.icon_question_detail_like : R.drawable.icon_question_detail_liked);
        likeImage.setImageDrawable(drawable);

        // Scale overshoots to 1.1 and settles at 1.0 over 400ms, while the fades finish in 200ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeImage, "scaleX", 0.8f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeImage, "scaleY", 0.8f, 1.1f, 1.0f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(likeImage, "alpha", 0f, 1f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(likeCountText, "alpha", 0f, 1f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        alpha1.setDuration(200);
        alpha2.setDuration(200);

        AnimatorSet secondAnimatorSet = new AnimatorSet();
        secondAnimatorSet.play(scaleX).with(scaleY).with(alpha1).with(alpha2);
        secondAnimatorSet.start();
    }

    public void setPraiseData(String countText, boolean hasLiked) {
        //点赞
        likeCountText.setText(formatCount(parseCount(countText)));
        likeCountText.setTag(parseCount(countText));
        if (hasLiked) {
            likeImage.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.icon_question_detail_liked));
        } else {
            likeImage.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.icon_question_detail_like));
        }
    }

    /**
     * Null or non-numeric text counts as 0.
     */
    private int parseCount(String countText) {
        int count = 0;
        try {
            count = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 格式化 0 - 999+
     */
    private String formatCount(int count) {
        // Counts below 1 show the placeholder word, counts above 999 cap at "999+"; e.g. 0 shows
        // the word, 42 shows "42", 1000 shows "999+".
        if (count < 1) {
            return "有用";
        }
        return count > 999 ? "999+" : (count + "");
    }
}
