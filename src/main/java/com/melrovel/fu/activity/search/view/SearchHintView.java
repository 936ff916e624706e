/*
 * Shows a one-line search hint that changes with a vertical slide: a ViewSwitcher holding two
 * TextViews made by makeView swaps between them. initViews makes the new hint rise in from below
 * and the old one slide up and fade out. showHint animates a change, setCurrent changes the
 * visible text without animation, and the background setters style the surrounding container.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * 搜索框的提示语View
 */
public class SearchHintView extends FrameLayout implements ViewSwitcher.ViewFactory {

    /**
     * Its children come from makeView through setFactory, which is why setCurrent and showHint can
     * cast them to TextView.
     */
    private ViewSwitcher viewSwitcher;
    private View contentContainer;

    public SearchHintView(Context context) {
        this(context, null);
    }

    public SearchHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_hint, this);
        contentContainer = findViewById(R.id.contentContainer);
        viewSwitcher = findViewById(R.id.viewSwitcher);

        // 设置进入动画
        TranslateAnimation translateAnimationIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);

        // The incoming text moves from one of its own heights below (Y delta 1) to its resting
        // place (0), slowing as it arrives.
        translateAnimationIn.setInterpolator(new DecelerateInterpolator());
        AnimationSet in_set = new AnimationSet(true);
        in_set.addAnimation(translateAnimationIn);
        in_set.setDuration(150);
        // 设置退出动画

        TranslateAnimation translateAnimationOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f);

        // The outgoing text moves from 0 to minus one of its own heights, leaving upwards while
        // the alpha animation fades it from opaque to transparent.
        translateAnimationOut.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(50);

        AnimationSet out_set = new AnimationSet(true);
        out_set.addAnimation(translateAnimationOut);
        out_set.addAnimation(alphaAnimation);
        out_set.setDuration(150);

        // The factory must be set before any text call, since setCurrent and showHint cast the
        // switcher's children.
        viewSwitcher.setFactory(this);
        viewSwitcher.setInAnimation(in_set);
        viewSwitcher.setOutAnimation(out_set);
    }

    @Override
    public View makeView() {
        // Builds a 13sp grey single-line label that fills the switcher, is centered vertically and
        // ends with an ellipsis when the hint is too long.
        TextView textView = new TextView(getContext());
        textView.setTextSize(13);
        textView.setTextColor(0xFF999999);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Replaces the visible text directly, for example to set the first hint without animation.
     */
    public void setCurrent(String text) {
        TextView textView = (TextView) viewSwitcher.getCurrentView();
        textView.setText(text);
    }

    /**
     * Writes the text into the hidden child and then swaps, so the new text slides in while the
     * old text slides out.
     */
    public void showHint(String text) {
        TextView textView = (TextView) viewSwitcher.getNextView();
        textView.setText(text);
        viewSwitcher.showNext();
        // After showNext, the current view is the incoming one and the next view is the outgoing
        // one; both animations get the same start time, so the pair runs together from now.
        viewSwitcher.getCurrentView().getAnimation().setStartTime(AnimationUtils.currentAnimationTimeMillis());
        viewSwitcher.getNextView().getAnimation().setStartTime(AnimationUtils.currentAnimationTimeMillis());
    }

    /**
     * The background goes on the inner content container, not on this view.
     */
    public void setRoundBackground(Drawable background) {
        contentContainer.setBackground(background);
    }

    public void setRoundBackgroundResource(@DrawableRes int backgroundRes) {
        contentContainer.setBackgroundResource(backgroundRes);
    }
}
