/*
 * Shows a supplier header (logo, name, on-sale count) and a horizontal row of recommended
 * products, both taken from one OnSellGoodsInfo. A call to bindData stores the info and the view
 * type, hides the whole view when the info is null, fills the header and rebuilds the product row.
 * For each product it picks one of two inner item views based on viewType. Clicks on the header or
 * on an item open the router URL when one is given and otherwise fall back to a fixed activity,
 * then report to the optional OnStatisticListener. The inner item classes are non-static so they
 * can read the outer imageOptions and statisticListener fields, and the listener is read at click
 * time, so it may be set before or after binding.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class GoodsDetailRecommendView extends FrameLayout {

    private View supplierInfoView;
    private ImageView supplierImageView;
    private TextView supplierNameView;
    private TextView supplierOnsaleView;
    private View scrollView;
    private LinearLayout productsContainer;
    private OnSellGoodsInfo goodsInfo;
    /**
     * Only addRecommendProducts reads this, so a new value takes effect on the next bindData call.
     */
    private int viewType = 0;// 0为简单推荐商品类型 其他为侧滑item类型
    /**
     * Shared by both item views: the default drawable covers empty, loading and failed URLs, and
     * RGB_565 uses half the memory per pixel of ARGB_8888 at the cost of alpha.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.base_bg_default_image)
            .showImageOnLoading(R.drawable.base_bg_default_image)
            .showImageOnFail(R.drawable.base_bg_default_image)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Nullable; every click handler checks it before reporting.
     */
    private OnStatisticListener statisticListener;

    /**
     * Always binds with the simple item type 0; use bindData directly for the side-slip items.
     */
    public void setData(OnSellGoodsInfo goodsInfo) {
       bindData(goodsInfo,0);
    }

    public void setOnStatisticListener(OnStatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    public GoodsDetailRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * FrameLayout and findViewById can resolve them right away.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_recommend_view,this,true);
        supplierInfoView = findViewById(R.id.supplierInfoView);
        supplierImageView = (ImageView) findViewById(R.id.imgvi_supplier);
        supplierNameView = (TextView) findViewById(R.id.txt_supplier_name);
        supplierOnsaleView = (TextView) findViewById(R.id.txt_supplier_onsale);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = (LinearLayout) findViewById(R.id.productsContainer);
        supplierInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSupplierClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing when no info is bound or the supplier ID is empty, even if a router URL exists.
     * The router branch casts the context to Activity, so the view must be created with an
     * Activity context.
     */
    private void onSupplierClick() {
        if (goodsInfo == null || TextUtils.isEmpty(goodsInfo.supplierID)) return;
        if (TextUtils.isEmpty(goodsInfo.supplierPageRouterUrl)) {
            SupplierListPageActivity.start(getContext(), goodsInfo.supplierID);
        } else {
            Utils.getRouterUtils().openUrl((Activity) getContext(), goodsInfo.supplierPageRouterUrl);
        }
        // Reported only after navigation has been started, and only when a supplier ID is present.
        if (statisticListener != null) {
            statisticListener.onSupplierClicked(goodsInfo.supplierID);
        }
    }

    public void bindData(OnSellGoodsInfo goodsInfo,int viewType) {
        this.goodsInfo = goodsInfo;
        this.viewType=viewType;
        // The field is set to null before this early return, so later header clicks become no-ops
        // instead of using stale data.
        if (goodsInfo == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        ImageLoaderUtil.displayImage(goodsInfo.supplierImg, supplierImageView, ImageLoaderUtil.defaultImageOptions);
        supplierNameView.setText(goodsInfo.supplierName);
        supplierOnsaleView.setText(goodsInfo.onsellCount);

        // With an empty list the scroll view is only hidden and the container is not cleared, so
        // items from an earlier bind remain inside it but stay out of sight.
        if (goodsInfo.recommendProducts == null || goodsInfo.recommendProducts.isEmpty()) {
            scrollView.setVisibility(GONE);
        } else {
            scrollView.setVisibility(VISIBLE);
            addRecommendProducts();
        }
    }

    /**
     * Called only when recommendProducts is non-empty. The row is cleared first so that rebinding
     * replaces items instead of appending to them.
     */
    private void addRecommendProducts() {
        productsContainer.removeAllViews();
        // The width fits 3.35 items across the screen width minus four margins. For example, at
        // 1080px width and 30px margin, (1080 - 120) / 3.35 = 286.5, which truncates to 286px.
        // That leaves part of the next item showing.
        int margin = BYSystemHelper.dp2px(getContext(),10f);
        int itemWidth = (int) ((BYSystemHelper.getScreenWidth(getContext())
                - (margin * 4))* 1f  / 3.35f);
        for (int i = 0; i < goodsInfo.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first item gets a left margin and every item gets a right margin, so each
            // gap, including the outer edges, is one margin wide.
            if (i == 0) {
                layoutParams.leftMargin = margin;
            }
            layoutParams.rightMargin = margin;
            // Any viewType other than 0 selects the side-slip item.
            if (viewType==0){//简单推荐商品类型
                SimpleRecommendProductItemView productItemView =
                        new SimpleRecommendProductItemView(getContext());
                productItemView.bindData(i, goodsInfo.recommendProducts.get(i));
                productsContainer.addView(productItemView, layoutParams);
            }else{
                GoodsDeatilSideSlipItemView productItemView =
                        new GoodsDeatilSideSlipItemView(getContext());
                productItemView.bindData(i, goodsInfo.recommendProducts.get(i));
                productsContainer.addView(productItemView, layoutParams);
            }

        }
    }
    /**
     * 侧滑推荐
     */
    @NBSInstrumented
    public class GoodsDeatilSideSlipItemView extends FrameLayout implements View.OnClickListener {

        private ImageView productImage;
        private TextView titleView;
        private TextView priceView;
        private ImageView privilegeImage;
        private ImageView ypqImage;
        private LinearLayout imagesContainer;
        /**
         * Both product and position are set by bindData and read later in onClick.
         */
        private RecommendGoodsModel product;
        private int position;

        public GoodsDeatilSideSlipItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context)
                    .inflate(R.layout.item_goodsdeatil_sideslipitemview, this, true);
            productImage = (ImageView) findViewById(R.id.simpleProductImage);
            imagesContainer = (LinearLayout) findViewById(R.id.linImgs);
            ypqImage = (ImageView) findViewById(R.id.imgYpq);
            privilegeImage = (ImageView) findViewById(R.id.imgPrivilege);
            titleView = (TextView) findViewById(R.id.simpleProductTitle);
            priceView = (TextView) findViewById(R.id.simpleProductPrice);
            setOnClickListener(this);
        }

        /**
         * Navigation order is: the router URL if it is non-empty, then the group product page when
         * isGroupIcon is "1", otherwise the goods detail page. A null product makes the click do
         * nothing and skips the statistic.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (product != null) {
                if (!TextUtils.isEmpty(product.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), product.routerUrl);
                } else if ("1".equals(product.isGroupIcon)) {
                    GroupProductActivity.jumpToPage(getContext(), product.suId, null);
                } else {
                    GoodsDetailActivity.start(getContext(), product.suId);
                }
                if (statisticListener != null) {
                    statisticListener.onProductClicked(position, product.suId);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * The position and product are stored before the null check, so a null product still
         * clears the click target but leaves the views with their layout defaults.
         */
        public void bindData(int position, RecommendGoodsModel product) {
            this.position=position;
            this.product = product;
            if (product == null) {
                return;
            }

            ImageLoaderUtil.displayImage(product.imageUrl, productImage, imageOptions);
            titleView.setText(product.title);
            // Unlike the simple item, the price text comes entirely from the price utility, with
            // no currency sign prepended here.
            priceView.setText(Utils.getPriceUtils().formatPrice(product.price, 0.714f));

            // The privilege badge shows only for the exact value "1"; the isEmpty check keeps
            // equals from being called on null.
            if (!TextUtils.isEmpty(product.showPrivilege) && product.showPrivilege.equals("1")) {
                privilegeImage.setVisibility(VISIBLE);
            } else {
                privilegeImage.setVisibility(GONE);
            }
            // The "3" value of isShowIcon shows a separate image here, while the simple item maps
            // the same value to a mark type.
            if (!TextUtils.isEmpty(product.isShowIcon) && product.isShowIcon.equals("3")) {
                ypqImage.setVisibility(VISIBLE);
            } else {
                ypqImage.setVisibility(GONE);
            }
            // The badge row is hidden only when both badges are gone. Each item view is newly
            // created per bind, so otherwise the row keeps the layout's own visibility.
            if (ypqImage.getVisibility() == GONE && privilegeImage.getVisibility() == GONE) {
                imagesContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * 简单推荐商品
     */
    @NBSInstrumented
    public class SimpleRecommendProductItemView extends FrameLayout implements View.OnClickListener {

        private ImageView productImage;
        private ImageView privilegeImage;
        private TextView titleView;
        private TextView priceView;
        private ProductMarkView markView;
        private RecommendGoodsModel product;
        private int position;

        public SimpleRecommendProductItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context)
                    .inflate(R.layout.simple_recommend_product_item_view, this, true);
            productImage = (ImageView) findViewById(R.id.simpleProductImage);
            privilegeImage = (ImageView) findViewById(R.id.imgPrivilege);
            titleView = (TextView) findViewById(R.id.simpleProductTitle);
            priceView = (TextView) findViewById(R.id.simpleProductPrice);
            markView = (ProductMarkView) findViewById(R.id.pmtvProductMark);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (product != null) {
                if (!TextUtils.isEmpty(product.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), product.routerUrl);
                } else if ("1".equals(product.isGroupIcon)) {
                    GroupProductActivity.jumpToPage(getContext(), product.suId, null);
                } else {
                    GoodsDetailActivity.start(getContext(), product.suId);
                }
                if (statisticListener != null) {
                    // The position is the item's index in recommendProducts, matching the loop
                    // index passed to bindData.
                    statisticListener.onProductClicked(position, product.suId);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * This follows the same null handling as the side-slip item, but it uses a ProductMarkView
         * for the icon instead of a separate image and badge row.
         */
        public void bindData(int position, RecommendGoodsModel product) {
            this.position=position;
            this.product = product;
            if (product == null) {
                return;
            }

            ImageLoaderUtil.displayImage(product.imageUrl, productImage, imageOptions);
            titleView.setText(product.title);
            // A yuan sign is prepended to the model's own price string.
            priceView.setText("\u00A5" + product.getPriceStr());
            if (!TextUtils.isEmpty(product.showPrivilege) && product.showPrivilege.equals("1")) {
                privilegeImage.setVisibility(VISIBLE);
            } else {
                privilegeImage.setVisibility(GONE);
            }
            // Calling equals on the literal is null-safe, so a missing isShowIcon yields no mark.
            markView.setMarkType("3".equals(product.isShowIcon) ? ProductMarkView
                    .MarkType.YQP_SMALL : ProductMarkView.MarkType.NONE);
        }
    }




    /**
     * Both callbacks run on the click after navigation has been started, and only when the clicked
     * data has an ID or product.
     */
    public interface OnStatisticListener {

        void onSupplierClicked(String supplierId);

        void onProductClicked(int position, String suId);
    }
}
