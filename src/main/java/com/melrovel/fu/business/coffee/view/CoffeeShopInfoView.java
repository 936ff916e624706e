/*
 * Shows a shop's image, name and sales text on the coffee product detail page, and turns a tap on
 * the whole view into a route request. bindShopInfo stores the shop model and fills the views. The
 * click handler later reads the stored routerUrl from that model and passes it to the
 * ToCoffeeShopListener.
 */
package com.melrovel.fu.business.coffee.view;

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
import com.melrovel.fu.business.coffee.model.CoffeeDetailModel;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.ReClickHelper;

/**
 * 咖啡商品详情页 简介 店铺信息入口组件
 */
public class CoffeeShopInfoView extends FrameLayout {
    private TextView saleCountView;
    private CircleImageView shopImageView;
    private TextView shopNameView;
    private CoffeeDetailModel.CoffeeShopInfo shopInfo;
    /**
     * Public field that callers set directly. Taps are ignored while it is null.
     */
    public ToCoffeeShopListener listener;

    public CoffeeShopInfoView(@NonNull Context context) {
        this(context, null);
    }

    public CoffeeShopInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor, so initView runs once whichever constructor is
        // used.
        this(context, attrs, -1);
    }

    public CoffeeShopInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_coffeeshop_info_in_goodsdetail, this, true);
        shopImageView = this.findViewById(R.id.circleImageView);
        shopNameView = this.findViewById(R.id.tv_coffeeShopName);
        saleCountView = this.findViewById(R.id.tv_saledNumber);

        this.setOnClickListener(v->{
            // A tap is forwarded only when a listener is set, ReClickHelper.canClick() allows it,
            // shopInfo has been bound and routerUrl is non-empty.
            if(listener!=null&& ReClickHelper.canClick()){
                if(shopInfo!=null&& !TextUtils.isEmpty(shopInfo.routerUrl)){
                    listener.onShopRouter(shopInfo.routerUrl);
                }
            }
        });
    }

    /**
     * info must not be null, because its fields are read directly. An empty field leaves the
     * matching view unchanged, so a rebind can keep text or an image from an earlier shop.
     */
    public void bindShopInfo(CoffeeDetailModel.CoffeeShopInfo info) {
        shopInfo = info;
        if (!TextUtils.isEmpty(info.soldDesc)) {
            saleCountView.setText(info.soldDesc);
        }
        if (!TextUtils.isEmpty(info.shopName)) {
            shopNameView.setText(info.shopName);
        }
        if (!TextUtils.isEmpty(info.shopImageUrl)) {
            GlideUtil.loadImage(getContext(), info.shopImageUrl, shopImageView);
        }
    }

    public interface ToCoffeeShopListener{
        void onShopRouter(String routerUrl);
    }
}
