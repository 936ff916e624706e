/*
 * Shows the shopping allowance banner on the payment result page. setData stores the bean, then
 * refreshView splits the amount into a yuan part and a fen part and loads the background image.
 * One click listener opens the bean's routerUrl and records the tap; clicks before setData do
 * nothing because allowancesInfo is still null.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.pay.PayResultBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * 支付成功结果页的 购物金入口banner
 */
public class AllowancesBannerForPayResult extends FrameLayout {


    private PayResultBean.ShoppingAllowancesInfoBean allowancesInfo;


    private TextView yuanText;
    private TextView fenText;
    private ImageView bgImage;

    /**
     * Used for inflation, image loading and routing; the click handler casts it to Activity.
     */
    private Context context;

    public AllowancesBannerForPayResult(@NonNull Context context) {
        this(context, null);
    }

    public AllowancesBannerForPayResult(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllowancesBannerForPayResult(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setClickListener();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.banner_allowances_pay_result, this);
        yuanText = findViewById(R.id.tvPriceYuan);
        fenText = findViewById(R.id.tvPriceFen);
        bgImage = findViewById(R.id.imgBg);
    }

    private void setClickListener() {
        setOnClickListener(v -> {
            // Taps are handled only when ReClickHelper.canClick returns true.
            if (ReClickHelper.canClick()) {
                if (this.allowancesInfo == null) {
                    return;
                }
                Utils.getRouterUtils().openUrl((Activity) context, this.allowancesInfo.routerUrl);
                // The context is passed as the statistics parameter source only if it implements
                // IBiParamSource, otherwise null.
                Utils.getBiUtils().getUbUtils().trackUbUrgent("Successful_payment_allowance_button", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
            }
        });
    }

    public void setData(PayResultBean.ShoppingAllowancesInfoBean data) {
        this.allowancesInfo = data;
        refreshView();
    }

    private void refreshView() {
        // A null bean leaves the previous text and image on screen.
        if (this.allowancesInfo == null) {
            return;
        }

        setPriceText(allowancesInfo.allowancesCountStr);
        GlideUtil.loadImageWithPlaceholder(context, allowancesInfo.allowancesBgImg, bgImage, R.drawable.icon_nopic);
    }

    private void setPriceText(String price) {
        if (TextUtils.isEmpty(price)) {
            return;
        }

        // Splits on a literal dot: "12.50" shows "12." and "50", and "12" shows "12" with empty
        // fen. Only the first two parts are used, so "1.2.3" shows "1." and "2". An empty price
        // leaves both texts unchanged.
        String[] splits = price.split("\\.");
        if (splits.length > 1) {
            yuanText.setText(String.format("%1$s.", splits[0]));
            fenText.setText(splits[1]);
        } else {
            yuanText.setText(price);
            fenText.setText("");
        }
    }
}
