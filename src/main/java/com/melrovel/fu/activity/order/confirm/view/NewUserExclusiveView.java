/*
 * Shows the new-user discount row on the order confirmation screen. The constructor chain inflates
 * the layout and caches the price text view, and setNewUserDiscount then decides visibility from
 * the bean and writes a negative price prefixed with the currency symbol from Utils.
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

public class NewUserExclusiveView extends FrameLayout {

    private TextView priceView;

    public NewUserExclusiveView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_newuser_exclusive_with_pay, this);
        priceView = findViewById(R.id.tv_newuser_exclusive_price);
    }

    public NewUserExclusiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserExclusiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Hides the row when the bean is null, its price string is empty, or the parsed amount is zero
     * or below. For example "5.00" parses above zero, so the row shows "-" + symbol + "5.00",
     * using the original string rather than the parsed number.
     */
    public void setNewUserDiscount(OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscountsBean) {
        if (newUserDiscountsBean == null || TextUtils.isEmpty(newUserDiscountsBean.discountsPriceStr)) {
            setVisibility(GONE);
            return;
        }

        double price = StringUtil.toDouble(newUserDiscountsBean.discountsPriceStr);
        if (price <= 0.0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            priceView.setText("-" + Utils.getPriceUtils().getPriceSymbol() + newUserDiscountsBean.discountsPriceStr);
        }
    }

}
