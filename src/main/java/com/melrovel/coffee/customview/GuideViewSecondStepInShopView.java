/*
 * A guide screen from layout_guide_step02 whose only behaviour is a next-step button that runs a
 * Runnable supplied by the caller. The constructor pads the root below the status bar and gives
 * the button a rounded background.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.shop.MyCoffeeShopActivity;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class GuideViewSecondStepInShopView extends FrameLayout {

    public GuideViewSecondStepInShopView(@NonNull Context context) {
        this(context, null);
    }

    public GuideViewSecondStepInShopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Read when the button is tapped, not when the view is built, so it can be set any time. Null
     * makes taps do nothing.
     */
    private Runnable nextStepAction;

    public void setNextStepAction(Runnable action) {
        nextStepAction = action;
    }

    public GuideViewSecondStepInShopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_guide_step02, this);

        View rootView = findViewById(R.id.flSecondStepRoot);
        // statusBarHeight is read once here, so it must already hold its value when this view is
        // created. Later changes do not move the content.
        rootView.setPadding(0, MyCoffeeShopActivity.statusBarHeight, 0, 0);

        TextView nextStepTv = findViewById(R.id.tvNextStep);
        nextStepTv.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF8DBA5, BYSystemHelper.dp2px(context, 5)));

        nextStepTv.setOnClickListener(v -> {
            if (nextStepAction != null) {
                nextStepAction.run();
            }
        });
    }
}
