/*
 * A single product card in the repurchase strip of the shopping cart. bind fills the image, title,
 * spec and prices. It picks the add-to-cart icon from whether the product is already in the cart
 * and wires the clicks to the callback. It also uploads an exposure record for the product's
 * router URL. disableAddButton later puts the card in the disabled state without binding it again.
 */
package com.melrovel.fu.view.shopcar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.shopcar.ShopCarRepurchaseProductBean;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * 复购商品item
 */
public class RepurchaseProductItemView extends FrameLayout {

    /**
     * 商品图
     */
    private NiceImageView productImage;
    /**
     * 商品标题
     */
    private TextView titleText;
    /**
     * 商品规格
     */
    private TextView specText;
    /**
     * 商品价格
     */
    private TextView priceText;
    /**
     * 商品原价
     */
    private TextView originPriceText;
    /**
     * 加购按钮
     */
    private ImageView addButton;
    /**
     * 回调
     */
    private IAddCallback addCallback;

    public RepurchaseProductItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_repurchase_product, this);
        productImage = findViewById(R.id.ivShopCarRepurchaseProductImg);
        titleText = findViewById(R.id.tvShopCarRepurchaseProductTitle);
        specText = findViewById(R.id.tvShopCarRepurchaseProductSpec);
        priceText = findViewById(R.id.tvShopCarRepurchaseProductPrice);
        originPriceText = findViewById(R.id.tvShopCarRepurchaseProductPriceOrigin);
        addButton = findViewById(R.id.ivShopCarRepurchaseProductAddBtn);
    }

    /**
     * Each click handler keeps this position and data. The callback is read at click time, so it
     * can be set before or after bind.
     */
    public void bind(final int position, final ShopCarRepurchaseProductBean data, IBiParamSource biParamSource) {
        BYImageLoaderUtil.loadImageWithPlaceholder(getContext(), data.productImage, productImage, R.drawable.bg_failtoload_80);
        titleText.setText(data.productName);
        specText.setText(data.productSpec);
        // Both prices are shown as the yuan sign followed by the string from the bean. For
        // example, "39.9" becomes "¥39.9".
        priceText.setText(String.format("%s%s", "¥", data.priceStr));
        originPriceText.setText(String.format("%s%s", "¥", data.originalPriceStr));
        // The strike-through flag is ORed into the existing paint flags, so other flags are kept
        // and repeated binds do not change the result.
        originPriceText.setPaintFlags(originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (data.hasAddShopcart()) {
            addButton.setImageResource(R.mipmap.icon_shopcar_repurchase_product_jiagou_disable);
        } else {
            addButton.setImageResource(R.mipmap.icon_shopcar_repurchase_product_jiagou);
        }
        addButton.setOnClickListener(v -> {
            if (addCallback != null) {
                addCallback.onAddClick(position, data);
            }
        });
        // Only the card click is throttled by ReClickHelper.canClick; the add button click is not
        // throttled.
        setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (addCallback != null) {
                addCallback.onItemClick(position, data);
            }
        });
        // The exposure upload runs on every bind, so binding the same card again reports it again.
        Utils.getBiUtils().getExpUtils().uploadParams(biParamSource, data.routerUrl);
    }

    public void setiAddCallback(IAddCallback iAddCallback) {
        this.addCallback = iAddCallback;
    }

    /**
     * The add button gets an empty listener, so add taps stop reaching the callback until bind is
     * called again and sets both the icon and the handler once more.
     */
    public void disableAddButton() {
        addButton.setImageResource(R.mipmap.icon_shopcar_repurchase_product_jiagou_disable);
        addButton.setOnClickListener(v -> {
        });
    }

    public interface IAddCallback {

        void onItemClick(int index, ShopCarRepurchaseProductBean data);

        void onAddClick(int index, ShopCarRepurchaseProductBean data);
    }
}
