/*
 * Shows a titled list of recommended products for the XBuy offer and reports taps on them.
 * setShowData either hides the view or rebuilds the product container from the model. It creates
 * each row with createProductView and attaches a click handler that passes that row's product to
 * the listener registered through setOnXBuyRecommendProductClickListener. The listener is read at
 * click time, so it may be set before or after the data.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class XBuyRecommendView extends FrameLayout {

    private LinearLayout productContainer;
    private TextView titleView;

    /**
     * Kept from initView so createProductView can reuse it for every row.
     */
    private LayoutInflater inflater;
    private OnXBuyRecommendProductClickListener clickListener;

    public XBuyRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_x_buy_recommend, this);
        productContainer = findViewById(R.id.productContainer);
        titleView = findViewById(R.id.title);
    }

    public void setOnXBuyRecommendProductClickListener(OnXBuyRecommendProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowData(GoodsDetailModel.XBuyGoodsRecommendInfo info) {
        // Only the exact string "1" shows the block; a null info or any other flag hides it
        // without touching the existing rows.
        if (info != null && "1".equals(info.isShowGoodsRecommend)) {
            setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from stacking duplicate rows.
            productContainer.removeAllViews();
            productContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // A transparent 8 dp drawable shown only between children spaces the rows: three
            // products get two gaps, and a single product gets none.
            productContainer.setDividerDrawable(ByDrawableUtils.createSizedDrawable(BYSystemHelper.dpToPx(8.0F), Color.TRANSPARENT));
            titleView.setText(info.title);
            for (final GoodsDetailModel.XBuyRecommendProduct product : info.goodsList) {
                View itemView = createProductView(product);
                itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onProductClick(product);
                    }
                });
                productContainer.addView(itemView);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private View createProductView(GoodsDetailModel.XBuyRecommendProduct product) {

        // Because no parent is passed, the item root's layout attributes are not applied; addView
        // then gives the row the container's default layout params.
        View itemView = inflater.inflate(R.layout.view_x_buy_recommend_item, null);
        ImageView imageView = itemView.findViewById(R.id.productImg);
        TextView itemTitle = itemView.findViewById(R.id.productTitle);
        TextView itemPriceTip = itemView.findViewById(R.id.oriPriceTip);
        TextView itemXBuyTip = itemView.findViewById(R.id.xBuyTip);
        ImageView xBuyTagIv = itemView.findViewById(R.id.xBuyTagIv);
        TemplateProductMarkView markView = itemView.findViewById(R.id.markView);
        // setFlags replaces the paint's flags, so the original-price text ends up with exactly
        // strike-through and anti-aliasing.
        itemPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        GlideUtil.loadCircleImage(getContext(), product.imageUrl, imageView, R.drawable.icon_nopic);
        itemTitle.setText(product.title);
        itemPriceTip.setText(product.priceStr);
        GlideUtil.loadImage(getContext(), product.xBuyTagImg, xBuyTagIv);
        itemXBuyTip.setText(product.xBuyBtn);
        markView.setMarkType(ProductMarkView.parseVLiveType(product.isShowLiveLabel));
        return itemView;
    }

    public interface OnXBuyRecommendProductClickListener {
        void onProductClick(GoodsDetailModel.XBuyRecommendProduct product);
    }

}
