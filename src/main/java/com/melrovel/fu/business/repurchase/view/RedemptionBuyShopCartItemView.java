/*
 * One row of the redemption shopping cart, laid out like the purchase-list row but with no
 * checkbox and no row click. bind fills image, name, spec, quantity, price and sale state from a
 * goods bean and rebinds spec and delete listeners with closures over that bean and position,
 * which report to a RedemptionShopCartHandle. Goods whose saleStatus is "0" or empty are drawn as
 * on sale; other states dim name and image and show the status text. Delete taps are split by sale
 * status into two different callbacks.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.graphics.Paint;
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
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;

public class RedemptionBuyShopCartItemView extends FrameLayout {

    private TextView specText;
    private RedemptionShopCartHandle shopCartHandle;
    private ImageView goodsImage;
    private TextView nameText;
    private View priceView;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView numText;
    private TextView statusText;
    private ImageView deleteIcon;
    private View topTip;
    // 保留当前商品数量
    private String quantity = "1";

    public RedemptionBuyShopCartItemView(@NonNull Context context) {
        this(context, null);
    }

    public RedemptionBuyShopCartItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_redemption_shopcart, this);
        topTip = findViewById(R.id.tv_topTip);
        deleteIcon = findViewById(R.id.iv_del_goods);
        goodsImage = findViewById(R.id.iv_goodsImg);
        nameText = findViewById(R.id.tv_goodsName);
        specText = findViewById(R.id.tv_goodsSpec);
        priceView = findViewById(R.id.price_view);
        priceText = findViewById(R.id.tv_goodsPrice);
        originalPriceText = findViewById(R.id.tv_goodsOriginalPrice);
        statusText = findViewById(R.id.tv_goodsState);
        numText = findViewById(R.id.tv_num);
    }

    public void setRedemptionBuyListGoodsHandle(RedemptionShopCartHandle handle) {
        this.shopCartHandle = handle;
    }

    /**
     * updatePrice runs after updateStatus and overrides it: an empty saleStatus is drawn as on
     * sale but the price stays hidden, since price needs the exact value "0".
     */
    public void bind(RedemptionBuyListGoodsItemBean itemBean, int position) {
        if (itemBean == null) {
            return;
        }
        // 商品图片
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(),
                itemBean.goodsImage, goodsImage, BYSystemHelper.dpToPx(5f), R.drawable.base_bg_default_image);
        // 商品名称
        nameText.setText(itemBean.goodsName);
        // 商品规格
        specText.setText(itemBean.goodsSpec);
        // 商品数量
        numText.setText("x" + itemBean.num);
        this.quantity = itemBean.num;
        // 商品状态
        updateStatus(itemBean);
        // 商品价格
        updatePrice(itemBean);
        // 商品规格点击
        bindSpecClick(position, itemBean, itemBean.specInfo, itemBean.customCoffeeId);
        // 删除按钮
        bindDeleteClick(position, itemBean);
    }

    /**
     * True only for the exact value "0"; null, empty or any other value is not on sale.
     */
    private boolean isOnSale(String saleStatus) {
        return !TextUtils.isEmpty(saleStatus) && "0".equals(saleStatus);
    }

    /**
     * Delete visibility is never changed here, so the icon's listener is bound for every row
     * regardless of sale state.
     */
    private void bindDeleteClick(int position, RedemptionBuyListGoodsItemBean bean) {
        if (bean == null) {
            return;
        }
        deleteIcon.setOnClickListener(view -> {
            if (shopCartHandle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            // 失效商品与在售商品分别回调
            if (!"0".equals(bean.saleStatus)) {
                shopCartHandle.onDeleteClick(bean, position, bean.suId, bean.customCoffeeId);
            } else {
                shopCartHandle.onCheckedDeleteClick(bean, position, false, bean.suId, bean.customCoffeeId);

            }
        });
    }

    /**
     * With no spec info, any listener from a previous bind is removed from the spec text.
     */
    private void bindSpecClick(int position, RedemptionBuyListGoodsItemBean bean, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String customCoffeeId) {
        // Rows are reused, so the spec listener must be cleared when the new bean has no spec
        // info, or a tap would report the previous goods.
        if (specInfo == null) {
            specText.setOnClickListener(null);
            return;
        }
        // The click is throttled, and the bean, spec info and current quantity are handed over
        // together.
        specText.setOnClickListener(view -> {
            if (shopCartHandle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            shopCartHandle.onSpecClick(position, bean, specInfo, quantity, customCoffeeId);
        });
    }

    /**
     * Example: priceStr "9.9" and originalPriceStr "19.9" show "9.9" and a struck-through "¥19.9";
     * setFlags replaces the paint flags with strike-through plus anti-alias.
     */
    private void updatePrice(RedemptionBuyListGoodsItemBean itemBean) {
        if (itemBean == null || !isOnSale(itemBean.saleStatus)) {
            priceView.setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(itemBean.priceStr)) {
            priceView.setVisibility(GONE);
        } else {
            priceView.setVisibility(VISIBLE);
            priceText.setText(itemBean.priceStr);
            originalPriceText.setText('¥' + itemBean.originalPriceStr);
            // 划横线
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Unlike the purchase-list row this touches no checkbox or delete icon; the count becomes
     * INVISIBLE, not GONE, for goods not on sale so the row keeps its spacing.
     */
    private void updateStatus(RedemptionBuyListGoodsItemBean itemBean) {
        if (itemBean == null
                || TextUtils.isEmpty(itemBean.saleStatus)
                || "0".equals(itemBean.saleStatus)) {
            // 销售中
            statusText.setVisibility(GONE);
            priceView.setVisibility(VISIBLE);
            specText.setVisibility(VISIBLE);
            numText.setVisibility(VISIBLE);
            nameText.setAlpha(1f);
            goodsImage.setAlpha(1f);
        } else {
            statusText.setVisibility(VISIBLE);
            priceView.setVisibility(GONE);
            specText.setVisibility(GONE);
            numText.setVisibility(View.INVISIBLE);
            statusText.setText(itemBean.saleStatusDesc);
            statusText.setAlpha(0.7f);
            nameText.setAlpha(0.4f);
            goodsImage.setAlpha(0.4f);
        }
    }

    /**
     * Every callback receives the bean itself along with the adapter position from the last bind.
     */
    public interface RedemptionShopCartHandle {
        void onSpecClick(int position, RedemptionBuyListGoodsItemBean bean, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String num, String customCoffeeId);
        void onDeleteClick(RedemptionBuyListGoodsItemBean itemBean, int position, String suId, String customCoffeeId);

        // 点击了在售商品中的删除按钮
        void onCheckedDeleteClick(RedemptionBuyListGoodsItemBean bean, int position, boolean isChecked, String suId, String customCoffeeId);
    }

}
