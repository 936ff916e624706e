/*
 * One cart row view. bindData fills the image, name, spec, price and quantity stepper from a bean
 * and records the position, suId and cart item id in fields. The stepper listener is attached once
 * in initView and reads those fields at tap time, so a recycled and rebound row reports its new
 * item. The spec and delete listeners are replaced on each bind by lambdas that capture the bean.
 * All three paths end in ExclusiveShopCartHandle, which is read at tap time, so it may be set
 * after bindData.
 */
package com.melrovel.fu.business.exclusive.view;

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
import com.melrovel.fu.business.exclusive.bean.ExclusiveBuyListGoodsItemBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;

/**
 * 专享购列表商品Item
 */
public class ExclusiveShopCartItemView extends FrameLayout {

    private ImageView deleteButton;
    private ImageView goodsImage;
    private TextView nameText;
    private TextView specText;
    private View priceView;
    private TextView priceText;
    private TextView originalPriceText;
    private ExclusiveAddView addView;
    private ExclusiveShopCartHandle handle;

    private int position;// item索引
    private String suId;// 商品suId
    private String cartItemId;

    public ExclusiveShopCartItemView(@NonNull Context context) {
        this(context, null);
    }

    public void setExclusiveListGoodsHandle(ExclusiveShopCartHandle handle) {
        this.handle = handle;
    }

    public ExclusiveShopCartItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_exclusive_shopcart, this);
        deleteButton = findViewById(R.id.iv_del_goods);
        goodsImage = findViewById(R.id.iv_goodsImg);
        nameText = findViewById(R.id.tv_goodsName);
        specText = findViewById(R.id.tv_goodsSpec);
        priceView = findViewById(R.id.price_view);
        priceText = findViewById(R.id.tv_goodsPrice);
        originalPriceText = findViewById(R.id.tv_goodsOriginalPrice);
        addView = findViewById(R.id.exclusiveAddView);


        addView.setShopcartNumberChangeListener(new ExclusiveAddView.ShopcartNumberChangeListener() {
            @Override
            public void onNumberChanged(int numberChange) {
                if (handle != null) {
                    // numberChange is the stepper code, 1 for plus and 0 for minus, passed on
                    // unchanged.
                    handle.onCartNumberChanged(suId, cartItemId, position, numberChange);
                }
            }
        });

    }

    private void bindPrice(ExclusiveBuyListGoodsItemBean bean) {

        // An empty exclusive price hides the whole price row, original price included.
        if (TextUtils.isEmpty(bean.exclusivePrice)) {
            priceView.setVisibility(GONE);
            return;
        }
        priceView.setVisibility(VISIBLE);
        priceText.setText(PriceUtils.getInstance().formatPrice(bean.exclusivePrice));
        originalPriceText.setText("¥" + PriceUtils.getInstance().formatPrice(bean.originPrice));
        // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through on the
        // original price.
        originalPriceText.getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void bindSpecClick(ExclusiveBuyListGoodsItemBean bean) {
        specText.setOnClickListener(v -> {
            if (handle == null) {
                return;
            }
            // Taps are dropped whenever ReClickHelper.canClick returns false.
            if (!ReClickHelper.canClick()) {
                return;
            }
            handle.onSpecClick(bean);
        });
    }

    public void bindData(ExclusiveBuyListGoodsItemBean bean, int position) {
        // A null bean leaves the view showing whatever it was last bound to.
        if (bean == null) {
            return;
        }
        this.position = position;
        this.suId = bean.suId;
        this.cartItemId = bean.shopCarItemId;
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), bean.imageUrl,
                goodsImage, BYSystemHelper.dpToPx(5),
                R.drawable.base_bg_default_image);
        nameText.setText(bean.title);
        specText.setText(bean.goodsSpec);
        // chooseNums must parse as an int; the stepper then clamps it to its range.
        addView.setNumberView(bean.chooseNums);

        bindPrice(bean);
        bindSpecClick(bean);
        bindDeleteListener(bean);
    }

    private void bindDeleteListener(ExclusiveBuyListGoodsItemBean bean) {
        if (bean == null) {
            return;
        }
        deleteButton.setOnClickListener(v -> {
            if (handle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            // Reports the ids from the captured bean, not from the suId and cartItemId fields.
            handle.onDeleteClick(bean.suId, bean.shopCarItemId);
        });
    }


    /**
     * Callbacks the adapter supplies for every row: a spec tap with the bean, a delete with both
     * ids, and a quantity step with the ids, position and step code.
     */
    public interface ExclusiveShopCartHandle {

        void onSpecClick(ExclusiveBuyListGoodsItemBean bean);

        void onDeleteClick(String suId, String cartItemId);

        void onCartNumberChanged(String suId, String cartItemId, int position, int numberChange);
    }
}
