/*
 * A card view that shows a title label and a jump button over a background image loaded from a
 * URL. bindCard picks the title text from the card's status and type codes, sets the button text,
 * and starts a rounded-corner background load through GlideUtil. A click anywhere on the root
 * layout runs the public clickAction, but only when ReClickHelper.canClick allows it and an action
 * has been set.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.GroupItemCardListModel;
import com.melrovel.utils.ReClickHelper;

/**
 * 全能拼团兑换引导view
 */
public class WholeGroupExchangeGoldCoinView extends FrameLayout {
    private FrameLayout rootLayout;
    private TextView titleLabel;
    private TextView jumpButton;

    public WholeGroupExchangeGoldCoinView(@NonNull Context context) {
        this(context, null);
    }

    public WholeGroupExchangeGoldCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WholeGroupExchangeGoldCoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_whole_group_exchange_gold_coin, this, true);
        rootLayout = findViewById(R.id.flRootView);
        findViewById(R.id.vMaskLayer);
        titleLabel = findViewById(R.id.tvTitleLabel);
        jumpButton = findViewById(R.id.tvJumpButton);

        GradientDrawable maskBgDrawable = new GradientDrawable();
        maskBgDrawable.setColor(0x80000000);
        maskBgDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics()));
        maskBgDrawable.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable jumpBtnBgDrawable = new GradientDrawable();
        jumpBtnBgDrawable.setColor(0xffffff);
        // Corner radii are given in dp and converted to pixels with the display metrics, so the
        // rounding looks the same on any screen density.
        jumpBtnBgDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()));
        jumpBtnBgDrawable.setShape(GradientDrawable.RECTANGLE);
        jumpBtnBgDrawable.setStroke(1,0xffffffff);


        jumpButton.setBackground(jumpBtnBgDrawable);

        // Both conditions must hold; if clickAction is null, a click is consumed and does nothing.
        rootLayout.setOnClickListener(view -> {
            if (ReClickHelper.canClick() && clickAction != null) {
                clickAction.run();
            }
        });
    }

    public void bindCard(GroupItemCardListModel.ItemCardBean entity) {
        // Only status "5" or "6" sets the title; any other status leaves whatever text the label
        // already had. For "6", needCoinNumstr replaces %s in the message.
        if ("5".equals(entity.itemCardStatus)) {
            titleLabel.setText("可用金币兑换");
        } else if ("6".equals(entity.itemCardStatus)) {
            titleLabel.setText( String.format("仅差%s个金币即可兑换",entity.needCoinNumstr));
        }

        jumpButton.setText(entity.itemCardText);
        // This runs after the status check, so type "4" always overrides a title chosen by status.
        if("4".equals(entity.itemCardType)){
            titleLabel.setText("达成里程碑即可获得");
        }

        if (rootLayout != null && entity.bgImageUrl != null) {
            // The load is posted so that the layout's width and height are read later, after
            // layout has had a chance to run, instead of at bind time. The radius of 9 matches the
            // mask corner radius and base_bg_big_failed is shown if the load fails.
            rootLayout.post(() -> {
                GlideUtil.loadRoundedBackground(getContext(), entity.bgImageUrl, rootLayout, rootLayout.getWidth(), rootLayout.getHeight(), 9,
                        R.drawable.base_bg_big_failed);
            });
        }
    }

    /**
     * Set by the caller; the click listener reads it on each click, so it can be replaced at any
     * time after construction.
     */
    public Runnable clickAction;
}
