/*
 * Shows the buy-two-get-one card on the order confirm screen and opens its rule text in a dialog
 * when tapped. setData stores the info bean and refreshView redraws the card from it, hiding the
 * whole card when the bean is null. The click handler reads the same stored bean, so the dialog
 * always reflects the last data set.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.ReClickHelper;

/**
 * 买二返一卡片
 */

public class BuyTwoAgainstOneItemView extends FrameLayout {
    private TextView cardNameText;
    private TextView contentText;
    private ImageView backgroundImage;

    /**
     * Kept for inflation, toasts and the dialog. showRuleDialog casts it to Activity, so the view
     * must be created with an Activity context or a tap with rule text throws ClassCastException.
     */
    private Context context;

    private OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean info;

    public BuyTwoAgainstOneItemView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoAgainstOneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyTwoAgainstOneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.view_order_confirm_buy_two_against_one, this);

        cardNameText = findViewById(R.id.tvCardName);
        contentText = findViewById(R.id.tvContent);

        backgroundImage = findViewById(R.id.bgImageView);
    }

    private void initListeners() {
        // Taps are ignored while ReClickHelper.canClick returns false. With no bean or empty
        // ruleContent, a short error toast is shown instead of the dialog.
        setOnClickListener(view -> {
            //开启Recliker防重复触发保护
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (info != null && !TextUtils.isEmpty(info.ruleContent)) {
                showRuleDialog(info.ruleContent);
            } else {
                BYMyToast.makeShortToast(context, "出了点小问题，请稍后再试").show();
            }
        });
    }

    private void refreshView(){
        if(info == null){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The background loads from backgroundImageUrl, with the local drawable as placeholder.
        GlideUtil.loadImageWithPlaceholder(
                getContext(),
                info.backgroundImageUrl,
                backgroundImage,
                R.drawable.bg_maierfanyi);
        cardNameText.setText(info.cardName);
        // Only the exact string "1" counts as having a card. In that case againstAmountStr fills
        // in the amount, so "10" gives 可返购物津贴10元. Any other value, including null, shows
        // noCardTipsStr instead.
        if("1".equals(info.hasCard)){ //是否有卡
            contentText.setText(String.format("可返购物津贴%1$s元", info.againstAmountStr));
        }else {
            contentText.setText(info.noCardTipsStr);
        }
    }

    public void setData(OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean info){
        this.info = info;
        refreshView();
    }

    private void showRuleDialog(String ruleContent) {
        // Builds a single-button dialog with multi-line text that cannot be dismissed by touching
        // outside but can be cancelled.
        UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder((Activity) context);
        builder.setTipText(ruleContent);
        builder.setRightText("知道了");
        builder.setSingleButton(true);
        builder.setCancelOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setMultiLine(true);
        builder.build().show();
    }
}
