/*
 * Shows the gold coin deduction line on the order confirm screen; setGoldCoinInfo either hides the
 * view or shows the deduction amount as a negative price.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.utils.Utils;

/**
 * 金币抵扣
 */

public class GoldCoinView extends FrameLayout {
    private TextView goldCoinPriceText;

    public GoldCoinView(@NonNull Context context) {
        this(context, null);
    }

    public GoldCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_gold_coin, this);
        goldCoinPriceText = findViewById(R.id.tv_gold_coin_price);
    }

    public void setGoldCoinInfo(OrderConfirmInfoBean.GoldCoinBean goldCoinBean) {
        if(goldCoinBean == null || TextUtils.isEmpty(goldCoinBean.goldDiscountsStr)){
            setVisibility(GONE);
            return;
        }
        if (StringUtil.toDouble(goldCoinBean.goldDiscountsStr) <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            goldCoinPriceText.setText("- " + Utils.getPriceUtils().getPriceSymbol() + goldCoinBean.goldDiscountsStr);
        }
    }
}
