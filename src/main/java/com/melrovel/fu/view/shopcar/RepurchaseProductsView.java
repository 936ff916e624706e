/*
 * A horizontal strip of repurchase products in the cart. bindProducts rebuilds the list from a
 * response: one item view per product, then a "more" view at the end. It forwards each item's item
 * and add clicks to the strip's own callback, and reports the more click as a position. Exposure
 * for the more link is uploaded on each bind. disableProductAt uses the child order to find an
 * item by its index in the list.
 */
package com.melrovel.fu.view.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.shopcar.ShopCarRepurchaseProductBean;
import com.melrovel.fu.domain.shopcar.ShopCarRepurchaseProductsRespBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

public class RepurchaseProductsView extends FrameLayout {

    /**
     * 商品列表
     */
    private LinearLayout productsLayout;
    /**
     * 点击回调
     */
    private IAddCallback addCallback;
    /**
     * 点击查看更多回调
     */
    private IClickMoreCallback clickMoreCallback;
    /**
     * 滚动面板
     */
    private View scrollView;

    public RepurchaseProductsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setBackground(int resId) {
        scrollView.setBackgroundResource(resId);
    }

    public void setClickMoreCallback(IClickMoreCallback clickMoreCallback) {
        this.clickMoreCallback = clickMoreCallback;
    }

    public void setiAddCallback(IAddCallback addCallback) {
        this.addCallback = addCallback;
    }

    /**
     * Clears any children the layout file puts into the list, so the list starts empty before the
     * first bind.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_repurchase, this);
        productsLayout = findViewById(R.id.llShopcarRepurchaseProducts);
        scrollView = findViewById(R.id.hsvShopcarRepurchaseProducts);
        productsLayout.removeAllViews();
    }

    public void bindProducts(final ShopCarRepurchaseProductsRespBean data, IBiParamSource biParamSource) {
        List<ShopCarRepurchaseProductBean> products = data.products;
        // A null or empty product list returns before the clear, so the views from the previous
        // bind stay on screen.
        if (products == null
                || products.isEmpty()) {
            return;
        }
        productsLayout.removeAllViews();
        for (int i = 0; i < data.products.size(); i++) {
            final ShopCarRepurchaseProductBean product = data.products.get(i);
            final RepurchaseProductItemView productView = new RepurchaseProductItemView(getContext());
            final int position = i;
            productView.bind(position, product, biParamSource);
            // The adapter reads addCallback when a click happens, so setting the strip callback
            // after bindProducts still takes effect.
            productView.setiAddCallback(new RepurchaseProductItemView.IAddCallback() {
                @Override
                public void onItemClick(int index, ShopCarRepurchaseProductBean data) {
                    if (addCallback != null) {
                        addCallback.onItemClick(index, data);
                    }
                }

                @Override
                public void onAddClick(int index, ShopCarRepurchaseProductBean data) {
                    if (addCallback != null) {
                        addCallback.onAddClick(index, data);
                    }
                }
            });
            productsLayout.addView(productView);
            // The margin is set after addView because a view added without layout params gets
            // LinearLayout params from addView. Every item except the first gets a 10dp gap to its
            // left.
            if (i > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productView.getLayoutParams();
                params.leftMargin = ConvertUtils.dp2px(10.0F);
            }
        }
        // Inflated with no parent, so the root's layout attributes are dropped. Its size is set
        // after it is added, as 30dp by 80dp.
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_repurchase_product_more, null);
        TextView textView = moreView.findViewById(R.id.tvShopCarRepurchaseProductMore);
        textView.setText(data.checkMoreText);
        textView.setOnClickListener(v -> {
            if (null != clickMoreCallback){
                // Reports one more than the product count. For example, three products give
                // position 4.
                clickMoreCallback.onClickMore(data.products.size() + 1);
            }
        });
        productsLayout.addView(moreView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreView.getLayoutParams();
        params.width = ConvertUtils.dp2px(30.0F);
        params.height = ConvertUtils.dp2px(80.0F);
        Utils.getBiUtils().getExpUtils().uploadParams(biParamSource, data.checkMoreRouterUrl);
    }

    /**
     * Products are added in order from child 0, so position p is product p. The "more" view sits
     * at index products.size(), so the position must be less than that for the cast to succeed.
     */
    public void disableProductAt(int position) {
        RepurchaseProductItemView productItem = (RepurchaseProductItemView) productsLayout.getChildAt(position);
        productItem.disableAddButton();
    }

    public interface IAddCallback {

        void onItemClick(int index, ShopCarRepurchaseProductBean data);

        void onAddClick(int index, ShopCarRepurchaseProductBean data);
    }

    public interface IClickMoreCallback {

        void onClickMore(int position);
    }

}
