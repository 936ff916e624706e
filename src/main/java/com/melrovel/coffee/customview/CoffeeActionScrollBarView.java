/*
 * A rounded, translucent strip that rotates through a shop's action messages, showing one
 * CoffeeActionBar at a time. For the user's own shop it also shows either an unread count or a
 * "look more" link. setData resets everything: it updates those labels, clears pending Handler
 * callbacks, discards the current bar and, if there are messages, shows the first one and starts
 * rotation. scheduleActionBar then adds the next bar, slides the old one out and the new one in,
 * and reposts itself every 3500 ms until stopRotation drops the handler. Callers set the public
 * activity, suId and coffeeShopId fields, which the click handler uses to open the
 * dynamic-condition dialog.
 */
package com.melrovel.coffee.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.shop.CoffeeDynamicConditionDialog;
import com.melrovel.coffee.model.CoffeeShopBean;
import com.melrovel.coffee.model.CoffeeShopMsgInfoBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class CoffeeActionScrollBarView extends FrameLayout {

    private CoffeeShopMsgInfoBean actionInfo;

    public Activity activity;
    public String suId;
    public String coffeeShopId;
    private boolean isMyShop = false;

    private TextView msgNumberView;
    private TextView lookMoreView;

    private CoffeeActionBar currentActionBar;
    private Handler handler;

    public CoffeeActionScrollBarView(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeActionScrollBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CoffeeActionScrollBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.coffee_action_scroll_bar, this);

        // 0x33FFFFFF is white at alpha 0x33, drawn with a 13.5 dp corner radius.
        setBackground(ByDrawableUtils.createRoundedDrawable(0x33FFFFFF, BYSystemHelper.dp2px(context, 13.5f)));

        initViews();
    }

    /**
     * Returns true only when the action list has at least one entry. coffeeShopBean is
     * dereferenced directly, so it must be non-null.
     */
    public boolean setData(CoffeeShopBean coffeeShopBean) {

        updateMsgNumber(coffeeShopBean);

        actionInfo = coffeeShopBean.actionInfo;
        boolean hasActionBars = actionInfo != null && actionInfo.actionInfoArray != null && actionInfo.actionInfoArray.size() > 0;
        // The shop counts as the user's own only when isMyShop equals the string "1".
        isMyShop = coffeeShopBean.coffeeShopSignInfo != null && "1".equals(coffeeShopBean.coffeeShopSignInfo.isMyShop);
        setVisibility(hasActionBars ? View.VISIBLE:View.GONE);
        // Clearing pending callbacks stops a rotation from earlier data from running alongside the
        // new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        else {
            handler = new Handler();
        }
        // The old bar is cancelled before it is removed, so any slide call still aimed at it
        // returns early.
        if (currentActionBar != null) {
            currentActionBar.cancelAnimations();
            removeView(currentActionBar);
        }
        if (hasActionBars) {
            showActionBar();
            return true;
        } else {
            return false;
        }
    }

    public void stopRotation() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Dropping the handler makes scheduleActionBar skip its repost, so rotation stops after at
        // most the step already queued.
        handler = null;
    }

    private void updateMsgNumber(CoffeeShopBean coffeeShopBean) {
        if (coffeeShopBean.coffeeShopSignInfo != null && "1".equals(coffeeShopBean.coffeeShopSignInfo.isMyShop)) {//是自己小店
            // A missing, empty or "0" count means there is nothing unread, so the look-more link
            // shows instead of the badge.
            if (coffeeShopBean.actionInfo == null || TextUtils.isEmpty(coffeeShopBean.actionInfo.shopMsgNum) || "0".equals(coffeeShopBean.actionInfo.shopMsgNum)) {//没有未读消息
                lookMoreView.setVisibility(View.VISIBLE);
                msgNumberView.setVisibility(View.GONE);
            } else {//有新消息
                msgNumberView.setText(coffeeShopBean.actionInfo.shopMsgNum);
                msgNumberView.setVisibility(View.VISIBLE);
                lookMoreView.setVisibility(View.GONE);
            }
        } else {//非自己小店
            lookMoreView.setVisibility(View.GONE);
            msgNumberView.setVisibility(View.GONE);
        }
    }

    public void showLookMore() {
        // Swaps the count badge for the look-more link. It does nothing when the badge is already
        // hidden.
        if (msgNumberView != null && msgNumberView.getVisibility() == View.VISIBLE) {
            msgNumberView.setVisibility(View.GONE);

            if (lookMoreView != null) {
                lookMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        FrameLayout flActionScrollBar = findViewById(R.id.flActionScrollBar);
        msgNumberView = findViewById(R.id.tvMsgNumber);
        lookMoreView = findViewById(R.id.tvLookMore);
        lookMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        msgNumberView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF24646, BYSystemHelper.dp2px(getContext(), 8f)));

        flActionScrollBar.setOnClickListener((v) -> {
            // ReClickHelper.canClick gates repeated taps. The dialog opens only for the user's own
            // shop, but the tracking event fires for any shop.
            if (activity != null && ReClickHelper.canClick()) {
                if (isMyShop) {
                    CoffeeDynamicConditionDialog.create(activity, coffeeShopId, suId);
                    showLookMore();
                }
                Utils.getBiUtils().getUbUtils().trackUb("shop_shopping_matters", null, (getContext() instanceof IBiParamSource) ? ((IBiParamSource)getContext()) : null);
            }
        });
    }

    private void showActionBar() {
        if (actionInfo != null && actionInfo.actionInfoArray != null && actionInfo.actionInfoArray.size() > 0) {
            CoffeeActionBar coffeeActionBar = new CoffeeActionBar(getContext());
            addView(coffeeActionBar);
            currentActionBar = coffeeActionBar;
            // The first message is shown at once, with no animation. Rotation begins at index 1
            // after 3000 ms.
            coffeeActionBar.bindInfo(actionInfo.actionInfoArray.get(0));
            handler.postDelayed(() -> scheduleActionBar(1), 3000);
        }
    }

    private void scheduleActionBar(int nextIndex) {
        if (actionInfo != null && actionInfo.actionInfoArray != null && actionInfo.actionInfoArray.size() > 0) {
            // The index wraps around the list. For example, with 3 messages a nextIndex of 3 gives
            // curIndex 0.
            int curIndex = nextIndex % actionInfo.actionInfoArray.size();
            CoffeeActionBar nextActionBar = new CoffeeActionBar(getContext());
            nextActionBar.setVisibility(View.INVISIBLE);
            addView(nextActionBar);
            LayoutParams layoutParam = ((LayoutParams)nextActionBar.getLayoutParams());
            // The new bar gets a right margin equal to this view's measured height; the same
            // height also sets both slide distances.
            layoutParam.setMargins(0, 0, getMeasuredHeight(), 0);
            nextActionBar.setLayoutParams(layoutParam);

            // For example, with 3 messages and curIndex 2, the next call receives 3 and wraps to
            // 0.
            nextIndex = curIndex + 1;
            final int nextNotifyIndex = nextIndex;
            if (currentActionBar != null) {
                // The old bar rises out while the new one rises in from below, both over 500 ms.
                // The old bar is removed by its own delayed callback.
                currentActionBar.slideOutAndRemove(this, getMeasuredHeight());
            }
            nextActionBar.slideIn(actionInfo.actionInfoArray.get(curIndex), getMeasuredHeight());
            currentActionBar = nextActionBar;
            if (handler != null) {
                // Later steps repeat every 3500 ms, compared with the 3000 ms delay before the
                // first step.
                handler.postDelayed(() -> scheduleActionBar(nextNotifyIndex), 3500);
            }
        }
    }
}
