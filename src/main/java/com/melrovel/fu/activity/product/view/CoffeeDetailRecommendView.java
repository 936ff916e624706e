/*
 * Shows a supplier block on a product detail page: supplier image, name and on-sale count, a grade
 * row, and a horizontal row of recommended products built at bind time. bindData (or setData,
 * which uses display mode 0) stores the OnSellGoodsInfo. addRecommendProducts then creates one
 * inner item view per recommendation, choosing the simple or side-slip layout by displayMode. Both
 * inner item classes share the outer imageOptions and addLabels and report taps through the outer
 * statisticListener. Set the page container before binding, or no exposure tracking is registered
 * for the items.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CoffeeDetailRecommendView extends FrameLayout{

    private View supplierInfoView;
    private ImageView supplierImage;
    private TextView supplierNameView;
    private TextView onsaleCountView;
    private View scrollView;
    private LinearLayout productsContainer;
    private OnSellGoodsInfo sellGoodsInfo;
    private TextView productGradeView;
    private TextView serviceGradeView;
    private View gradeLayout;
    private IPageContainer pageContainer;

    private int displayMode = 0; // 0 表示简单点的显示， 其他值表示横向滑动显示

    /**
     * Analytics hooks: onSupplierStat fires after a supplier tap has navigated, and onGoodsClick
     * fires after a recommended-item tap has navigated.
     */
    public interface OnStatisticListener {

        void onSupplierStat(String supplierId);

        /**
         * 商品点击埋点
         * @param position 商品位置
         * @param goodsId 商品的子单品ID
         */
        void onGoodsClick(int position, String goodsId);
    }

    public CoffeeDetailRecommendView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shortcut for the simple item layout; it is the same as bindData(sellGoodsInfo, 0).
     */
    public void setData(OnSellGoodsInfo sellGoodsInfo) {
        bindData(sellGoodsInfo, 0);
    }

    private OnStatisticListener statisticListener;

    public void setOnStatisticListener(OnStatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    /**
     * The container supplies the BI source used for exposure tracking. While it is null,
     * addRecommendProducts registers no tracking for any item.
     */
    public void setPageContainer(IPageContainer container) {
        pageContainer = container;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_recommend_view, this,true);
        supplierInfoView = findViewById(R.id.supplierInfoView);
        supplierImage = findViewById(R.id.imgvi_supplier);
        supplierNameView = findViewById(R.id.txt_supplier_name);
        onsaleCountView = findViewById(R.id.txt_supplier_onsale);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = findViewById(R.id.productsContainer);
        productGradeView = findViewById(R.id.productGrade);
        serviceGradeView = findViewById(R.id.serviceGrade);
        gradeLayout = findViewById(R.id.gradeLayout);
        // The click body is wrapped in the NBS enter and exit calls so the instrumentation agent
        // records the tap around onSupplierClick.
        supplierInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSupplierClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing without data or a supplier ID. A non-empty supplierPageRouterUrl is used ahead
     * of the built-in supplier list page. The router path casts the context to Activity, so this
     * view must sit in an Activity context. The stat callback fires after navigation in either
     * case.
     */
    private void onSupplierClick() {
        if (sellGoodsInfo == null || TextUtils.isEmpty(sellGoodsInfo.supplierID)) {
            return;
        }
        if (TextUtils.isEmpty(sellGoodsInfo.supplierPageRouterUrl)) {
            SupplierListPageActivity.start(getContext(), sellGoodsInfo.supplierID);
        } else {
            Utils.getRouterUtils().openUrl((Activity)getContext(), sellGoodsInfo.supplierPageRouterUrl);
        }

        if (statisticListener != null) {
            statisticListener.onSupplierStat(sellGoodsInfo.supplierID);
        }
    }

    /**
     * Data and mode are stored before the null check, so binding null also clears the data that
     * later supplier taps read, and those taps then return early.
     */
    public void bindData(OnSellGoodsInfo data, int displayMode) {
        this.sellGoodsInfo = data;
        this.displayMode = displayMode;

        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // 1. supplier info
        ImageLoaderUtil.displayImage(data.supplierImg, supplierImage, ImageLoaderUtil.defaultImageOptions);
        supplierNameView.setText(data.supplierName);
        onsaleCountView.setText(data.onsellCount);

        // 2. recommend
        List<RecommendGoodsModel> recommends = data.recommendProducts;
        // The row is rebuilt only when there are items. When the list is null or empty, the old
        // item views stay in the container and are hidden along with the scroll view.
        if (recommends == null || recommends.isEmpty()) {
            // hide
            scrollView.setVisibility(GONE);
        } else {
            scrollView.setVisibility(VISIBLE);
            addRecommendProducts();
        }

        // 3. product grade and service grade
        if (TextUtils.isEmpty(data.productGrade) || TextUtils.isEmpty(data.serviceGrade)) {
            // The row appears only when both grades are non-empty; if either one is missing,
            // neither is shown.
            gradeLayout.setVisibility(GONE);
        } else {
            gradeLayout.setVisibility(VISIBLE);
            productGradeView.setText(data.productGrade);
            serviceGradeView.setText(data.serviceGrade);
        }
    }

    public CoffeeDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoffeeDetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 动态加载商品推荐View
     */
    private void addRecommendProducts() {
        // Clearing first stops items from piling up when bindData runs again on the same view.
        productsContainer.removeAllViews();
        int leftPadding = BYSystemHelper.dp2px(getContext(), 10);
        // The width fits 3.35 items across after four paddings. Example: on a 1080 px screen where
        // 10 dp is 30 px, (1080 - 120) / 3.35 = 286.5, which truncates to 286 px, so three items
        // and part of a fourth are visible.
        int itemWidth = (int) ((BYSystemHelper.getScreenWidth(getContext()) - 4*leftPadding) * 1f / 3.35f);
        for (int i = 0; i < sellGoodsInfo.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            // Only the first item gets a left margin, and every item gets a right margin, so the
            // outer edges and the gaps between items are all one padding wide.
            if (i == 0) {
                lp.leftMargin = leftPadding;
            }
            lp.rightMargin = leftPadding;
            // displayMode 0 builds the simple item and any other value builds the side-slip item.
            // Apart from that, the two branches bind, track and add the item the same way.
            if (displayMode == 0) {
                SimpleRecommendProductItemView itemView = new SimpleRecommendProductItemView(getContext());
                RecommendGoodsModel goodsModel = sellGoodsInfo.recommendProducts.get(i);
                itemView.bind(i, goodsModel);
                // Exposure tracking is attached only when both the model and the page container
                // exist. A null model still adds an unfilled item view.
                if (goodsModel != null && pageContainer != null) {
                    Utils.getBiUtils().getExpUtils()
                            .trackSpot(itemView, goodsModel.routerUrl, pageContainer.getBiParamSource());
                }
                productsContainer.addView(itemView, lp);
            } else {
                GoodsDeatilSideSlipItemView itemView = new GoodsDeatilSideSlipItemView(getContext());
                RecommendGoodsModel goodsModel = sellGoodsInfo.recommendProducts.get(i);
                itemView.bind(i, goodsModel);
                if (goodsModel != null && pageContainer != null) {
                    Utils.getBiUtils().getExpUtils()
                            .trackSpot(itemView, goodsModel.routerUrl, pageContainer.getBiParamSource());
                }
                productsContainer.addView(itemView, lp);
            }
        }
    }

    /**
     * Rebuilds the label row from scratch. A null or empty list hides the container; otherwise one
     * small rounded TextView is added per label, with colours parsed from the label's strings by
     * Color.parseColor.
     */
    protected void addLabels(LinearLayout labelContainer, List<LabelModel> labels) {
        labelContainer.removeAllViews();
        if (labels == null || labels.size() == 0) {
            labelContainer.setVisibility(View.GONE);
            return;
        }
        labelContainer.setVisibility(VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            LabelModel labelModel = labels.get(i);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));
            // Text defaults to white and the background has no fill; each colour is applied only
            // when its string is non-empty.
            int textColor = getResources().getColor(R.color.white);
            // All three parses share one try, so a malformed colour skips the remaining parses for
            // that label and keeps whatever was set so far. For example, a bad fill colour leaves
            // both the border and the text at their defaults.
            try {
                if (!TextUtils.isEmpty(labelModel.color)) {
                    background.setColor(Color.parseColor(labelModel.color));
                }
                if (!TextUtils.isEmpty(labelModel.roundColor)) {
                    int roundColor = Color.parseColor(labelModel.roundColor);
                    // The border is at least 1 px, so it still draws if 0.5 dp converts to 0.
                    int borderWidth = Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f));
                    background.setStroke(borderWidth, roundColor);
                }
                if (!TextUtils.isEmpty(labelModel.textColor)) {
                    textColor = Color.parseColor(labelModel.textColor);
                }
            } catch (Exception e) {
            }

            TextView textView = new TextView(getContext());
            textView.setText(labelModel.content);
            textView.setBackgroundDrawable(background);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(9);
            textView.setIncludeFontPadding(false);
            textView.setPadding(BYSystemHelper.dp2px(getContext(), 2),
                    BYSystemHelper.dp2px(getContext(), 1),
                    BYSystemHelper.dp2px(getContext(), 2),
                    BYSystemHelper.dp2px(getContext(), 1));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
            }
            labelContainer.addView(textView, lp);
        }
    }

    /**
     * Shared by both item classes: images are cached on disk and in memory, and the default image
     * is shown for empty, loading and failed URLs. Bitmaps use RGB_565, which takes half the
     * memory of ARGB_8888 and has no alpha.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.base_bg_default_image)
            .showImageOnLoading(R.drawable.base_bg_default_image)
            .showImageOnFail(R.drawable.base_bg_default_image).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    /**
     * 简单点的Item View
     */
    @NBSInstrumented
    public class SimpleRecommendProductItemView extends FrameLayout implements View.OnClickListener{

        private ImageView productImage;
        private TextView titleView;
        private TextView priceView;
        private ProductMarkView markView;
        private ImageView privilegeIcon;
        private LinearLayout labelContainer;
        /**
         * position and goodsModel are kept from bind so that onClick can navigate and report the
         * onGoodsClick callback.
         */
        private int position;
        private RecommendGoodsModel goodsModel;

        public SimpleRecommendProductItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.simple_recommend_coffee_item_view, this, true);
            productImage = findViewById(R.id.simpleProductImage);
            privilegeIcon = findViewById(R.id.imgPrivilege);
            titleView = findViewById(R.id.simpleProductTitle);
            priceView = findViewById(R.id.simpleProductPrice);
            markView = findViewById(R.id.pmtvProductMark);
            labelContainer = findViewById(R.id.labelContainer);

            setOnClickListener(this);
        }

        /**
         * A null item is still stored but leaves the inflated layout unfilled, and a tap on that
         * item then does nothing.
         */
        public void bind(int position, RecommendGoodsModel item) {
            this.position = position;
            this.goodsModel = item;
            if (item == null) {
                return;
            }

            ImageLoaderUtil.displayImage(item.imageUrl, productImage, imageOptions);
            titleView.setText(item.title);
            priceView.setText("" + "¥" + item.getPriceStr());

            // The privilege icon shows only when showPrivilege is "1", and the YQP_SMALL mark only
            // when isShowIcon is "3".
            if (!TextUtils.isEmpty(item.showPrivilege) && item.showPrivilege.equals("1")) {
                privilegeIcon.setVisibility(VISIBLE);
            } else {
                privilegeIcon.setVisibility(GONE);
            }

            addLabels(labelContainer, item.labels);

            markView.setMarkType("3".equals(item.isShowIcon) ? ProductMarkView.MarkType.YQP_SMALL : ProductMarkView.MarkType.NONE);
        }

        /**
         * Navigation uses routerUrl first. Without one, it opens the group product page when
         * isGroupIcon is "1", and otherwise the plain product detail page, both by suId. The
         * router path needs an Activity context. onGoodsClick reports the bound position after
         * navigating.
         */
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (goodsModel != null) {
                if (!TextUtils.isEmpty(goodsModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), goodsModel.routerUrl);
                } else if ("1".equals(goodsModel.isGroupIcon)) {
                    GroupProductActivity.jumpToPage(getContext(), goodsModel.suId, null);
                } else {
                    GoodsDetailActivity.start(getContext(), goodsModel.suId);
                }
                if (statisticListener != null) {
                    statisticListener.onGoodsClick(position, goodsModel.suId);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 带标签的横向滑动的Item View
     */
    @NBSInstrumented
    public class GoodsDeatilSideSlipItemView extends FrameLayout implements View.OnClickListener{

        private ImageView productImage;
        private TextView titleView;
        private TextView priceView;
        private ImageView yqpIcon;
        private ImageView privilegeIcon;
        private LinearLayout labelContainer;
        private LinearLayout imagesLayout;
        private int position;
        private RecommendGoodsModel goodsModel;

        public GoodsDeatilSideSlipItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.item_coffeedetail_sideslipitemview, this, true);
            productImage = findViewById(R.id.simpleProductImage);
            imagesLayout = findViewById(R.id.linImgs);
            labelContainer = findViewById(R.id.labelContainer);
            yqpIcon = findViewById(R.id.imgYpq);
            privilegeIcon = findViewById(R.id.imgPrivilege);
            titleView = findViewById(R.id.simpleProductTitle);
            priceView = findViewById(R.id.simpleProductPrice);

            setOnClickListener(this);
        }

        /**
         * Binds the same way as the simple item, except that the price goes through formatPrice
         * with the model's raw price, and the YQP icon is a separate image view rather than a
         * mark.
         */
        public void bind(int position, RecommendGoodsModel item) {
            this.position = position;
            this.goodsModel = item;
            if (item == null) {
                return;
            }

            ImageLoaderUtil.displayImage(item.imageUrl, productImage, imageOptions);
            titleView.setText(item.title);
            priceView.setText(Utils.getPriceUtils().formatPrice(item.price, 0.714f));

            if (!TextUtils.isEmpty(item.showPrivilege) && item.showPrivilege.equals("1")) {
                privilegeIcon.setVisibility(VISIBLE);
            } else {
                privilegeIcon.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(item.isShowIcon) && item.isShowIcon.equals("3")) {
                yqpIcon.setVisibility(VISIBLE);
            } else {
                yqpIcon.setVisibility(GONE);
            }

            addLabels(labelContainer, item.labels);
            // The icon-and-label strip is hidden only when both icons are gone and there are no
            // labels. Nothing here sets it visible again, so each item view expects one bind, and
            // addRecommendProducts creates a new item view every time.
            if (yqpIcon.getVisibility() == GONE && privilegeIcon.getVisibility() == GONE
                    && (item.labels == null || item.labels.isEmpty())) {
                // 不显示
                imagesLayout.setVisibility(GONE);
            }
        }

        /**
         * Routes the tap and fires the statistic callback the same way as the simple item's
         * onClick.
         */
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (goodsModel != null) {
                if (!TextUtils.isEmpty(goodsModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), goodsModel.routerUrl);
                } else if ("1".equals(goodsModel.isGroupIcon)) {
                    GroupProductActivity.jumpToPage(getContext(), goodsModel.suId, null);
                } else {
                    GoodsDetailActivity.start(getContext(), goodsModel.suId);
                }
                if (statisticListener != null) {
                    statisticListener.onGoodsClick(position, goodsModel.suId);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
