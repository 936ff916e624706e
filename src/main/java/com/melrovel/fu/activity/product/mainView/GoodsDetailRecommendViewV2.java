/*
 * Shows a supplier card with image, name and on-sale count plus a horizontal strip of recommended
 * products, and routes taps on either to the supplier list page or to a product page. setData
 * stores the supplier model, hides the whole view for null and the strip for an empty list, then
 * rebuilds one item view per recommended product. Each item view is an inner class, so it reads
 * the outer view's image options and the statistic listener set through setOnStatisticListener,
 * which is told about supplier and product taps after navigation starts.
 */
package com.melrovel.fu.activity.product.mainView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.product.mainView.group.GroupProductActivityV2;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class GoodsDetailRecommendViewV2 extends FrameLayout {

    /**
     * Kept after setData so the supplier click handler can read the supplier ID; null until the
     * first setData call.
     */
    private OnSellGoodsInfo supplierData;

    private View supplierInfoView;
    private ImageView supplierImage;
    private TextView supplierNameText;
    private TextView onsaleText;
    private View scrollView;
    private LinearLayout productsContainer;

    private OnStatisticListener statisticListener;

    public GoodsDetailRecommendViewV2(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailRecommendViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailRecommendViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 添加推荐商品
     */
    private void addRecommendProducts() {
        // Clearing first lets setData be called again without stacking duplicate item views.
        productsContainer.removeAllViews();
        int margin = BYSystemHelper.dp2px(getContext(), 10.0f);
        // Worked example: a 1080 px screen at density 3 gives a 30 px margin, so each item is
        // (1080 - 120) / 3.35 = 286 px wide, about three and a third items across.
        int imageWidth = (int) ((BYSystemHelper.getScreenWidth(getContext()) - margin * 4) * 1.0f / 3.35f);
        for (int i = 0; i < supplierData.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first item gets a left margin while every item gets a right margin, so the
            // gap between neighbours is one margin wide.
            if (i == 0) {
                layoutParams.leftMargin = margin;
            }
            layoutParams.rightMargin = margin;
            SimpleRecommendProductItemView itemView = new SimpleRecommendProductItemView(getContext());
            itemView.bindData(i, supplierData.recommendProducts.get(i));
            productsContainer.addView(itemView, layoutParams);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_recommend_view_2, this, true);

        supplierInfoView = findViewById(R.id.supplierInfoView);
        supplierImage = (ImageView) findViewById(R.id.imgvi_supplier);
        supplierNameText = (TextView) findViewById(R.id.txt_supplier_name);
        onsaleText = (TextView) findViewById(R.id.txt_supplier_onsale);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = (LinearLayout) findViewById(R.id.productsContainer);

        supplierInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openSupplierList();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void openSupplierList() {
        // Taps before data arrives, or on a supplier without an ID, do nothing and report no
        // statistic.
        if (supplierData == null || TextUtils.isEmpty(supplierData.supplierID)) {
            return;
        }
        SupplierListPageActivity.start(getContext(), supplierData.supplierID);
        if (statisticListener != null) {
            statisticListener.onSupplierClick(supplierData.supplierID);
        }
    }

    public void setData(OnSellGoodsInfo supplierData) {
        this.supplierData = supplierData;
        if (supplierData == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            ImageLoaderUtil.displayImage(supplierData.supplierImg, supplierImage, ImageLoaderUtil.defaultImageOptions);
            supplierNameText.setText(supplierData.supplierName);
            onsaleText.setText(supplierData.onsellCount);

            // Null and empty lists both hide the strip; in that case the item views from an
            // earlier call stay inside the hidden container.
            if (supplierData.recommendProducts == null || supplierData.recommendProducts.isEmpty()) {
                scrollView.setVisibility(GONE);
            } else {

                scrollView.setVisibility(VISIBLE);
                addRecommendProducts();
            }
        }
    }

    /**
     * Non-static inner class: each item needs the outer view to reach displayOptions and
     * statisticListener.
     */
    @NBSInstrumented
    public class SimpleRecommendProductItemView extends FrameLayout implements View.OnClickListener {

        /**
         * Index within the current strip, reported back with product taps.
         */
        private int position;
        private RecommendGoodsModel goodsModel;

        private ImageView productImage;
        private TextView productTitle;
        private TextView productPrice;

        public SimpleRecommendProductItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.simple_recommend_product_item_view, this, true);
            productImage = (ImageView) findViewById(R.id.simpleProductImage);
            productTitle = (TextView) findViewById(R.id.simpleProductTitle);
            productPrice = (TextView) findViewById(R.id.simpleProductPrice);

            setOnClickListener(this);
        }

        public void bindData(int position, RecommendGoodsModel goodsModel) {
            this.position = position;
            this.goodsModel = goodsModel;

            // A null model leaves the item showing its layout defaults and turns its taps into
            // no-ops.
            if (goodsModel != null) {
                ImageLoaderUtil.displayImage(goodsModel.imageUrl, productImage, displayOptions);
                productTitle.setText(goodsModel.title);
                productPrice.setText("￥" + goodsModel.price);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (goodsModel != null) {
                if (!TextUtils.isEmpty(goodsModel.routerUrl)) {
                    // The cast requires the view's context to be an Activity; a non-empty router
                    // URL takes precedence over the suId-based pages below.
                    Utils.getRouterUtils().openUrl(((Activity) getContext()), goodsModel.routerUrl);
                } else {
                    // Without a router URL, an isGroupIcon of exactly "1" opens the group product
                    // page and any other value, null included, opens the normal goods detail page.
                    if ("1".equals(goodsModel.isGroupIcon)) {
                        GroupProductActivityV2.shareGoods(getContext(), goodsModel.suId, null);
                    } else {
                        GoodsDetailActivityV2.startGoodsDetail(getContext(), goodsModel.suId);
                    }
                }

                // The statistic fires after navigation, whichever branch was taken.
                if (statisticListener != null) {
                    statisticListener.onProductClick(position, goodsModel.suId);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 图片展示配置
     */
    public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)//打开硬盘缓存
            .cacheInMemory(true)//打开内存缓存
            .showImageForEmptyUri(R.drawable.base_bg_default_image)//空uri时显示的图像
            .showImageOnLoading(R.drawable.base_bg_default_image)//正在加载时显示的图像
            .showImageOnFail(R.drawable.base_bg_default_image)//加载失败时显示的图像
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片解码类型
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Optional; every tap checks for null, so leaving it unset only skips the statistics.
     */
    public void setOnStatisticListener(OnStatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    /**
     * Callbacks for statistics only: navigation happens inside this view whether or not a listener
     * is set.
     */
    public interface OnStatisticListener {
        void onSupplierClick(String supplierID);

        void onProductClick(int position, String suID);
    }
}
