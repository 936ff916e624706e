package com.melrovel.coffee.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.shop.MyCoffeeShopActivity;
import com.melrovel.helper.BYSystemHelper;

/**
 * Title bar of the coffee shop page, drawn over the transparent status bar: a back button, the
 * title and a share button. Its background turns from transparent to white as the page scrolls
 * up, and the title shows only while the shop has loaded.
 */
public class CoffeeShopTitleBarView extends FrameLayout {

    /**
     * Full height of the bar, status bar included.
     */
    public int titleBarHeight;

    private ImageView backView;
    private ImageView shareView;
    private TextView titleView;
    private Runnable backAction;
    private Runnable shareAction;

    public CoffeeShopTitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeShopTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeShopTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = BYSystemHelper.dp2px(context, 44);
        titleBarHeight = MyCoffeeShopActivity.statusBarHeight + barHeight;
        setPadding(0, MyCoffeeShopActivity.statusBarHeight, 0, 0);
        setMinimumHeight(titleBarHeight);

        int iconSize = BYSystemHelper.dp2px(context, 44);
        int iconPadding = BYSystemHelper.dp2px(context, 12);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.icon_back_black);
        backView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        backView.setOnClickListener(v -> {
            if (backAction != null) {
                backAction.run();
            }
        });
        addView(backView, new LayoutParams(iconSize, iconSize, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setText("咖啡店");
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(17);
        titleView.setVisibility(View.INVISIBLE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        shareView = new ImageView(context);
        shareView.setImageResource(R.drawable.icon_share);
        shareView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        shareView.setOnClickListener(v -> {
            if (shareAction != null) {
                shareAction.run();
            }
        });
        addView(shareView, new LayoutParams(iconSize, iconSize, Gravity.END | Gravity.CENTER_VERTICAL));
        updateScroll(0);
    }

    public void setActionListeners(Runnable backAction, Runnable shareAction) {
        this.backAction = backAction;
        this.shareAction = shareAction;
    }

    /**
     * verticalOffset is the app bar offset: 0 at the top, negative while scrolled up. The
     * background is fully white once the page has scrolled by the bar's height.
     */
    public void updateScroll(int verticalOffset) {
        float fraction = titleBarHeight <= 0 ? 1f : Math.min(1f, Math.abs(verticalOffset) / (float) titleBarHeight);
        int alpha = (int) (fraction * 255);
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.INVISIBLE);
    }
}
