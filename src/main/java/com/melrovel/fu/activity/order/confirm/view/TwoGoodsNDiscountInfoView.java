/*
 * Shows a two-goods discount row with a title and a deducted price, bound from a
 * TwoGoodsNDiscountInfoBean.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;

/**
 * 两件N折优惠信息展示 view
 */

public class TwoGoodsNDiscountInfoView extends FrameLayout {

    private TextView titleView;
    private TextView priceView;

    public TwoGoodsNDiscountInfoView(@NonNull Context context) {
        this(context, null);
    }

    public TwoGoodsNDiscountInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoGoodsNDiscountInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_two_goods_n_discount, this);
        titleView = findViewById(R.id.tvTitle);
        priceView = findViewById(R.id.tvPrice);
    }

    public void bindData(OrderConfirmInfoBean.TwoGoodsNDiscountInfoBean bean) {
        // A null bean, or an isShow that is null, "0" or any value other than "1", hides the row.
        if (bean == null || !"1".equals(bean.isShow)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        titleView.setText(bean.title);
        // The price string is shown as given after the prefix; for priceStr "5.00" the row shows
        // "- ¥5.00".
        priceView.setText("- ¥" + bean.priceStr);


    }
}
