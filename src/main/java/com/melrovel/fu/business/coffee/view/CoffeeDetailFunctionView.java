/*
 * Builds a function panel from an inflated layout: a breathing view and its circular backdrop are
 * placed at a top margin scaled to the screen width, and taps on the shop-title and custom-coffee
 * icons go to one OnFunctionClickListener, each gated by ReClickHelper. The owner then drives the
 * gift icon, two guide icons and the message dot through setters. Each of these setters takes a
 * Runnable that runs on a gated tap. All child views are looked up in the constructor, so the
 * setters can be called any time after construction.
 */
package com.melrovel.fu.business.coffee.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.view.BreathView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;

public class CoffeeDetailFunctionView extends FrameLayout {

    private ImageView customCoffeeIcon;

    private ImageView shopTitleIcon;

    private BreathView breathView;

    private View breathViewBg;

    private View newMsgPoint;

    private OnFunctionClickListener listener;

    private ImageView giftEntranceIcon;

    private ImageView buyTwoGuideIcon;

    private ImageView buyTwoGuideIcon2;

    /**
     * This is the class's only constructor, so callers creating it in code must pass an
     * AttributeSet, which may be null. Inflation happens here so that every field is bound before
     * any setter runs.
     */
    public CoffeeDetailFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The two-argument inflate with a non-null root attaches the layout to this FrameLayout,
        // which is why the findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_coffee_detail_function, this);
        breathView = findViewById(R.id.breathView);
        customCoffeeIcon = findViewById(R.id.customCoffee);
        shopTitleIcon = findViewById(R.id.myCoffeeShopTitle);
        breathViewBg = findViewById(R.id.v_breathViewBg);
        newMsgPoint = findViewById(R.id.newMsgPoint);
        newMsgPoint.setBackground(ByDrawableUtils.createPillDrawable(0xFFF24646));
        giftEntranceIcon = findViewById(R.id.iv_gift_entrance);
        buyTwoGuideIcon = findViewById(R.id.ivBuyTwoReturnOneGuide);
        buyTwoGuideIcon2 = findViewById(R.id.ivBuyTwoReturnOneGuide2);
        Point point = new Point();
        // 获得屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSize fills point with the display size in pixels, and only point.x (the width) is
        // used for the offsets below.
        wm.getDefaultDisplay().getSize(point);
        // The casts assume both views sit directly inside a RelativeLayout in the inflated layout;
        // any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams breathParam = (RelativeLayout.LayoutParams) breathView.getLayoutParams();
        // The multiplication runs before the integer division, so the margin scales with width.
        // For example, a 1080 px wide display gives 1080 * 449 / 750 = 484920 / 750 = 646 px after
        // truncation.
        breathParam.setMargins(0, point.x * 449 / 750, 0, 0);
        breathView.setLayoutParams(breathParam);

        RelativeLayout.LayoutParams breathViewBgParam = (RelativeLayout.LayoutParams) breathViewBg.getLayoutParams();
        // The backdrop uses the same width-scaled margin plus 3.5 dp converted to pixels, so on
        // the 1080 px example its top sits 646 px plus that offset down.
        breathViewBgParam.setMargins(0, point.x * 449 / 750 + BYSystemHelper.dp2px(context, 3.5f), 0, 0);
        breathViewBg.setLayoutParams(breathViewBgParam);
        breathViewBg.setBackground(ByDrawableUtils.createCircleDrawable(0xFF784CFA));

        shopTitleIcon.setOnClickListener(view -> {
            // A null listener means a tap before setOnFunctionClickListener is dropped. A false
            // result from canClick(500L) drops the tap as well.
            if (listener != null && ReClickHelper.canClick(500L)) {
                listener.onShopEntryClick();
            }
        });

        customCoffeeIcon.setOnClickListener(view -> {
            if (listener != null && ReClickHelper.canClick(500L)) {
                listener.onCustomCoffeeClick();
            }
        });
    }

    /**
     * Returns the live shop icon view, so any change the caller makes to it shows in this panel.
     */
    public View getShopEntryView() {
        return shopTitleIcon;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler() can be null once detached. The call removes only callbacks and messages
        // that were posted with this view as their token.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(this);
        }
    }

    public void setMyCoffeeShopTitleIcon(int resId) {
        shopTitleIcon.setImageResource(resId);
    }

    public interface OnFunctionClickListener {
        void onShopEntryClick();

        void onCustomCoffeeClick();
    }

    /**
     * Replaces any earlier listener. Passing null turns both icon clicks into no-ops.
     */
    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the icon's click listener. GONE removes the icon from layout rather than
     * just hiding it. A null Runnable still lets taps pass the canClick() gate, but nothing runs.
     */
    public void setGiftEntrance(boolean visible,Runnable mRunnable) {
        giftEntranceIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        giftEntranceIcon.setOnClickListener((v) -> {
            if (ReClickHelper.canClick()) {
                if (mRunnable != null) {
                    mRunnable.run();
                }
            }
        });
    }

    public void setBuyTwoGuide(boolean visible,Runnable mRunnable) {
        buyTwoGuideIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        buyTwoGuideIcon.setOnClickListener((v) -> {
            if (ReClickHelper.canClick()) {
                if (mRunnable != null) {
                    mRunnable.run();
                }
            }
        });
    }

    public void setBuyTwoGuideWithImage(boolean visible, String imageUrl, @Nullable Runnable runnable) {
        // The null check lets the layout omit the second guide icon. An empty or null URL skips
        // loading, so the icon keeps whatever image it already had while its visibility and click
        // listener are still updated.
        if (buyTwoGuideIcon2 != null) {
            buyTwoGuideIcon2.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.loadCircleImage(getContext(), imageUrl, buyTwoGuideIcon2, 0);
            }
            buyTwoGuideIcon2.setOnClickListener((v) -> {
                if (ReClickHelper.canClick()) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public void setNewMsgPointVisible(boolean visable) {
        newMsgPoint.setVisibility(visable ? VISIBLE : GONE);
    }
}
