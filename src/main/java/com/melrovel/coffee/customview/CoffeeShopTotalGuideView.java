package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Guide layer of the coffee shop page. The owner guide runs three steps in turn; the visitor
 * guide shows the share bubble. Each hides the layer and runs the given action when finished.
 */
public class CoffeeShopTotalGuideView extends FrameLayout {

    public CoffeeShopTotalGuideView(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeShopTotalGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeShopTotalGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
    }

    /**
     * Owner guide: step one, two and three, then onFinish.
     */
    public void showGuide(Runnable onFinish) {
        removeAllViews();
        setVisibility(View.VISIBLE);
        GuideViewFirstStepInShopView firstStep = new GuideViewFirstStepInShopView(getContext());
        GuideViewSecondStepInShopView secondStep = new GuideViewSecondStepInShopView(getContext());
        GuideViewThirdStepInShopView thirdStep = new GuideViewThirdStepInShopView(getContext());
        addStep(firstStep);
        addStep(secondStep);
        addStep(thirdStep);
        secondStep.setVisibility(View.GONE);
        thirdStep.setVisibility(View.GONE);
        firstStep.setCallback(() -> {
            firstStep.setVisibility(View.GONE);
            secondStep.setVisibility(View.VISIBLE);
        });
        secondStep.setNextStepAction(() -> {
            secondStep.setVisibility(View.GONE);
            thirdStep.setVisibility(View.VISIBLE);
        });
        thirdStep.setNextStepAction(() -> finish(onFinish));
        firstStep.showStep();
    }

    /**
     * Visitor guide: the share bubble, placed lower when the shop shows an activity bar.
     */
    public void showShareGuide(Runnable onFinish, boolean hasActionInfo) {
        removeAllViews();
        setVisibility(View.VISIBLE);
        GuideViewBubbleIntroduceView bubble = new GuideViewBubbleIntroduceView(getContext());
        addStep(bubble);
        bubble.setCallback(() -> finish(onFinish));
        bubble.showBubble(hasActionInfo);
    }

    private void addStep(View step) {
        addView(step, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void finish(Runnable onFinish) {
        setVisibility(View.GONE);
        removeAllViews();
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
