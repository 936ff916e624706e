/*
 * Guide overlay for the first shop step. It passes a circle view to a CustomHollowView placed
 * below the status bar, and its next-step button runs the caller's callback.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.shop.MyCoffeeShopActivity;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.view.CustomHollowView;

public class GuideViewFirstStepInShopView extends FrameLayout {

    private CustomHollowView hollowView;
    private View circleView;
    private Runnable callback;

    public GuideViewFirstStepInShopView(Context context) {
        this(context, null);
    }

    public GuideViewFirstStepInShopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuideViewFirstStepInShopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_guide_step01, this);
        hollowView = findViewById(R.id.flFirstStepRoot);
        // The top padding equals the status bar height that MyCoffeeShopActivity exposes
        // statically.
        hollowView.setPadding(0, MyCoffeeShopActivity.statusBarHeight, 0, 0);
        circleView = findViewById(R.id.circleTranslateView);
        TextView tvNext = findViewById(R.id.tvNextStep);
        tvNext.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF8DBA5, BYSystemHelper.dp2px(context, 5)));
        // A tap before setCallback does nothing.
        tvNext.setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }
        });
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void showStep() {
        setVisibility(View.VISIBLE);
        // The circle view is passed right away, unlike the bubble guide, which waits for layout.
        hollowView.setSubView(circleView);
    }
}
