/*
 * Shows the new-product limited price deduction on the order confirm screen; setDailyUpdateInfo
 * either hides the view or shows the amount as a negative price using the app's price symbol.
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

public class NewProductLimitView extends FrameLayout {
    private TextView priceText;

    public NewProductLimitView(@NonNull Context context) {
        this(context, null);
    }

    public NewProductLimitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewProductLimitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_new_product_limit_with_pay, this);
        priceText = findViewById(R.id.tv_new_product_limit_price);
    }

    public void setDailyUpdateInfo(OrderConfirmInfoBean.DailyUpdateInfo dailyUpdateInfo){
        if(dailyUpdateInfo == null || TextUtils.isEmpty(dailyUpdateInfo.dailyUpdatePriceStr)){
            setVisibility(GONE);
            return;
        }
        if(StringUtil.toDouble(dailyUpdateInfo.dailyUpdatePriceStr) <= 0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            priceText.setText("- " + Utils.getPriceUtils().getPriceSymbol() + dailyUpdateInfo.dailyUpdatePriceStr);
        }
    }
}
