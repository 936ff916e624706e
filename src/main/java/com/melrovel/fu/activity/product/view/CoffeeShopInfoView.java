/*
 * Shows a coffee shop's avatar, name and sold count on a product detail page, and hands the shop's
 * router URL to a listener when tapped. bindShop stores the shop and fills each field that is
 * non-empty. The click handler reads the stored shop, so taps before bindShop do nothing.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.ReClickHelper;

public class CoffeeShopInfoView extends FrameLayout {

    private CircleImageView avatarView;
    private TextView shopNameView;
    private TextView saledNumberView;

    private GoodsDetailModel.CoffeeShopBean shopInfo;

    public interface ToCoffeeShopListener {

        void onShopSelected(String routerUrl);
    }

    public CoffeeShopInfoView(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeShopInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CoffeeShopInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_coffeeshop_info_in_goodsdetail, this, true);
        avatarView = findViewById(R.id.circleImageView);
        shopNameView = findViewById(R.id.tv_coffeeShopName);
        saledNumberView = findViewById(R.id.tv_saledNumber);
        setOnClickListener(v -> {
            // A tap is forwarded only when a listener is set, ReClickHelper.canClick() allows it,
            // and the bound shop has a non-empty routerUrl.
            if (listener != null && ReClickHelper.canClick()) {
                if (shopInfo != null
                        && !TextUtils.isEmpty(shopInfo.routerUrl)) {
                    listener.onShopSelected(shopInfo.routerUrl);
                }
            }
        });
    }
    /**
     * Callers assign this public field directly. The click handler reads it at tap time, so it can
     * be set before or after bindShop.
     */
    public ToCoffeeShopListener listener;

    /**
     * shopBean must not be null, because its fields are read without a check. Empty fields are
     * skipped rather than cleared, so rebinding with a shop that has no name keeps the previous
     * shop's name on screen.
     */
    public void bindShop(GoodsDetailModel.CoffeeShopBean shopBean) {
        shopInfo = shopBean;

        if (!TextUtils.isEmpty(shopBean.soldDesc)) {
            saledNumberView.setText(shopBean.soldDesc);
        }

        if (!TextUtils.isEmpty(shopBean.shopName)) {
            shopNameView.setText(shopBean.shopName);
        }

        if (!TextUtils.isEmpty(shopBean.shopImageUrl)) {
            GlideUtil.loadImage(getContext(), shopBean.shopImageUrl, avatarView);
        }

    }
}
