/*
 * Shows the lottery card row on the order confirm screen: a title, an optional invalid tip, an
 * optional discount price and a rule icon that opens LotteryRuleDialog. bindLotteryPrice drives
 * everything from one LotteryPriceBean. The rule icon's click handler captures that bean, so the
 * dialog content comes from the most recent bind.
 */
package com.melrovel.fu.activity.order.confirm.view;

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

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.dialog.LotteryRuleDialog;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 抽奖卡
 */

public class LotteryCardView extends FrameLayout {

    private TextView titleText;

    private ImageView ruleImage;//规则图片

    private TextView invalidTipText;//失效提示

    private TextView priceText;

    /**
     * Built lazily by the rule icon's click handler and cleared on each bind.
     */
    private LotteryRuleDialog ruleDialog;

    public LotteryCardView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_lottery_card, this);
        titleText = findViewById(R.id.tvLotteryCardTitle);
        // The title background is a rounded rectangle with a 2dp radius, converted to pixels.
        titleText.setBackground(ByDrawableUtils.createRoundedDrawable(-20412, SizeUtils.dp2px(2)));
        ruleImage = findViewById(R.id.imageCardRule);
        invalidTipText = findViewById(R.id.tvCardInvalidTip);
        priceText = findViewById(R.id.tvLotteryPrice);
    }

    public void bindLotteryPrice(OrderConfirmInfoBean.LotteryPriceBean lotteryPrice){
        // A null bean or an empty title hides the whole card and leaves the other views untouched.
        if(lotteryPrice == null || TextUtils.isEmpty(lotteryPrice.lotteryCardTitle)){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        titleText.setText(lotteryPrice.lotteryCardTitle);
        if(TextUtils.isEmpty(lotteryPrice.lotteryCardInvalidTip)){
            invalidTipText.setVisibility(GONE);
        }else {
            //需要展示失效提示
            priceText.setVisibility(GONE);
            invalidTipText.setVisibility(VISIBLE);
            invalidTipText.setText(lotteryPrice.lotteryCardInvalidTip);
        }

        //抽奖价格，为0时不展示
        if(!TextUtils.isEmpty(lotteryPrice.lotteryPriceStr) && BYArithmeticHelper.compare("0",lotteryPrice.lotteryPriceStr) < 0){
            priceText.setVisibility(VISIBLE);
            priceText.setText("-¥" + lotteryPrice.lotteryPriceStr);
        }else {
            priceText.setVisibility(GONE);
        }

        // Cleared so that a dialog built for an earlier bean is not shown with stale content after
        // a rebind.
        ruleDialog = null;
        ruleImage.setOnClickListener(view -> {
            //规则图标
            if(TextUtils.isEmpty(lotteryPrice.lotteryCardRuleContent)){
                // Empty rule content shows the network error message instead of a dialog.
                BYMyToast.makeShortToast(getContext(), StringUtil.getString(R.string.net_error_msg)).show();
            }else {
                // Built on the first tap after a bind and reused afterwards. It keeps the title and content it
                // was created with.
                if(ruleDialog == null){
                    ruleDialog = new LotteryRuleDialog(getContext(), lotteryPrice.lotteryCardRuleTitle, lotteryPrice.lotteryCardRuleContent);
                }
                ruleDialog.show();
            }
        });

    }

}
