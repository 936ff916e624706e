/*
 * Guide overlay that shows a bubble and a blank view passed to a CustomHollowView, placed below
 * the status bar. showBubble sizes the blank view after layout and sets the padding, and a tap on
 * the bubble text runs the caller's callback.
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
import com.melrovel.view.CustomHollowView;

public class GuideViewBubbleIntroduceView extends FrameLayout {

    private CustomHollowView hollowView;
    private View blankView;
    private Runnable callback;

    public GuideViewBubbleIntroduceView(@NonNull Context context) {
        this(context, null);
    }

    public GuideViewBubbleIntroduceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuideViewBubbleIntroduceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a root attaches the layout as children of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_bubble_introduce, this);
        hollowView = findViewById(R.id.llStepBubble);
        // The top padding starts at the status bar height that MyCoffeeShopActivity exposes
        // statically.
        hollowView.setPadding(0, MyCoffeeShopActivity.statusBarHeight, 0, 0);
        blankView = findViewById(R.id.vBlankView);
        TextView tvStepBubble = findViewById(R.id.tvStepBubble);
        tvStepBubble.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF8DBA5, BYSystemHelper.dp2px(context, 5)));
        tvStepBubble.setOnClickListener(v -> {
            if (callback != null) {
                // Nothing runs until setCallback has supplied a callback.
                callback.run();
            }
        });
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void showBubble(boolean requireExtraOffset) {
        setVisibility(View.VISIBLE);
        // Posting defers the work until measurement, since getMeasuredWidth is 0 before layout. A
        // 1080 px width gives 1080 * 11 / 15 = 792 px for the blank view.
        post(() -> {
            LayoutParams params = (LayoutParams) blankView.getLayoutParams();
            params.width = getMeasuredWidth() * 11 / 15;
            blankView.setLayoutParams(params);
            hollowView.setSubView(blankView);
            // The extra offset adds 39 dp on top of the status bar height.
            if (requireExtraOffset) {
                hollowView.setPadding(0, MyCoffeeShopActivity.statusBarHeight + BYSystemHelper.dp2px(getContext(), 39), 0, 0);
            } else {
                hollowView.setPadding(0, MyCoffeeShopActivity.statusBarHeight, 0, 0);
            }
        });
    }
}
