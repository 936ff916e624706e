/*
 * Shows a supplier summary block for a product: the supplier image, name, on-sale count and two
 * grades, plus a horizontal row of recommended product cards taken from an OnSellGoodsInfo. The
 * setData, bindData and bindDataWithSource methods all store the model, displayMode and sourceType
 * in fields and then fill the views. addRecommendProducts and the two inner card classes read
 * those fields and the outer pageContainer and statisticListener, because the inner classes are
 * non-static. Call setPageContainer before binding, since exposure tracking is registered only
 * while the cards are built. Clicking the header opens the supplier page, and clicking a card
 * opens that product.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.goodsDetail.OnSellGoodsInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description:单品页店铺简介页面
 */
public class GoodsDetailStoreView extends FrameLayout {
    /**
     * Weak reference to the constructing context, read only by loadSupplierImage on API 23; if it
     * has been cleared, getContext() is used instead.
     */
    private WeakReference<Context> contextRef;
    private View supplierInfoView;
    private NiceImageView supplierImage;
    private TextView supplierNameText;
    private TextView onsaleCountText;
    private TextView storeEnterTip;
    private View scrollView;
    private LinearLayout productsContainer;
    private View divider;
    private TextView productGradeText;
    private TextView serviceGradeText;
    private View gradeLayout;

    /**
     * Last bound model; null after binding null, which hides the view and makes openSupplier do
     * nothing.
     */
    private OnSellGoodsInfo goodsInfo;
    /**
     * 0-单品页，1-侧拉页
     */
    private int displayMode = 0;

    /**
     * Options for the non-API-23 image path: disk and memory caching, the default placeholder for
     * an empty URI, while loading and on failure, and RGB_565 bitmaps.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.base_bg_default_image)
            .showImageOnLoading(R.drawable.base_bg_default_image)
            .showImageOnFail(R.drawable.base_bg_default_image)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Compared against fixed string codes to choose the header text, hide the on-sale count, clear
     * the recommendations and pick click reports; null when bound through setData or bindData.
     */
    private String sourceType;

    /**
     * Loads both the supplier logo and every card's product image. Only on API level 23 exactly
     * does it go through Glide with center crop, 4dp corners and a default placeholder; every
     * other level uses Universal Image Loader with imageOptions.
     */
    private void loadSupplierImage(String url, ImageView imageView) {
        if (Build.VERSION.SDK_INT == 23) {
            Context context = contextRef.get();
            if (context != null) {
                GlideUtil.loadCenterCropImage(context, url, imageView, SizeUtils.dp2px(4),
                        R.drawable.base_bg_default_image);
            } else {
                GlideUtil.loadCenterCropImage(getContext(), url, imageView, SizeUtils.dp2px(4),
                        R.drawable.base_bg_default_image);
            }
        } else {
            ImageLoaderUtil.displayImage(url, imageView, imageOptions);
        }
    }

    /**
     * Notified on a supplier click, and on a card click only when the card does not take the
     * goodsChannel "1" check path.
     */
    private OnStatisticListener statisticListener;
    /**
     * Supplies the BI parameter source for click reports and exposure tracking; while it is null,
     * cards built by addRecommendProducts get no trackSpot.
     */
    private IPageContainer pageContainer;

    public GoodsDetailStoreView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout attached to this view and caches its children; all three constructors
     * end here.
     */
    private void initView(Context context) {
        contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.goods_detail_store_view, this, true);
        supplierInfoView = findViewById(R.id.supplierInfoView);
        supplierImage = findViewById(R.id.imgvi_supplier);
        supplierNameText = findViewById(R.id.txt_supplier_name);
        onsaleCountText = findViewById(R.id.txt_supplier_onsale);
        storeEnterTip = findViewById(R.id.storeEnterTip);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = findViewById(R.id.productsContainer);
        divider = findViewById(R.id.divider);
        productGradeText = findViewById(R.id.productGrade);
        serviceGradeText = findViewById(R.id.serviceGrade);
        gradeLayout = findViewById(R.id.gradeLayout);
        supplierInfoView.setOnClickListener(v->{
            // A null sourceType also reports, because "-1".equals(null) is false.
            if(!"-1".equals(sourceType)) {
                UBReportUtils.reportEvent("fanxian_detail.event_shangjia_area", "", null);
            }
            openSupplier();
        });
    }

    /**
     * Same as bindDataWithSource with displayMode 0 and a null sourceType.
     */
    public void setData(OnSellGoodsInfo goodsInfo) {
        bindData(goodsInfo, 0);
    }

    public void bindData(OnSellGoodsInfo goodsInfo, int displayMode) {
        bindDataWithSource(goodsInfo, displayMode, null);
    }

    /**
     * The fields are stored before the null check, so binding null also clears goodsInfo and
     * leaves openSupplier with nothing to open.
     */
    public void bindDataWithSource(OnSellGoodsInfo goodsInfo, int displayMode,String sourceType) {
        this.goodsInfo = goodsInfo;
        this.displayMode = displayMode;
        this.sourceType = sourceType;
        if (goodsInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        loadSupplierImage(goodsInfo.supplierImg, supplierImage);
        supplierNameText.setText(goodsInfo.supplierName);
        //隐藏上架商品数
        if ("5".equals(sourceType)) {
            onsaleCountText.setVisibility(GONE);
            storeEnterTip.setText("查看生产商");
            // Sets the field on the caller's own model object, so the recommendation check below
            // always hides the row for this source, and the list stays null on that object
            // afterwards.
            this.goodsInfo.recommendProducts = null;
        } else {
            onsaleCountText.setVisibility(VISIBLE);
            storeEnterTip.setText("全部商品");
            onsaleCountText.setText(goodsInfo.onsellCount);
        }
        // The grade row needs both grades; if either is empty, the whole row is hidden.
        if (!TextUtils.isEmpty(goodsInfo.productGrade) && !TextUtils.isEmpty(goodsInfo.serviceGrade)) {
            gradeLayout.setVisibility(VISIBLE);
            productGradeText.setText(goodsInfo.productGrade);
            serviceGradeText.setText(goodsInfo.serviceGrade);
        } else {
            gradeLayout.setVisibility(GONE);
        }

        List<RecommendGoodsModel> recommendProducts = goodsInfo.recommendProducts;
        // This path returns before addRecommendProducts, so cards from an earlier bind stay in
        // productsContainer but are hidden with the scroll view.
        if (recommendProducts == null || recommendProducts.isEmpty()) {
            scrollView.setVisibility(GONE);
            divider.setVisibility(GONE);
            return;
        }
        scrollView.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        addRecommendProducts();
    }

    public void setOnStatisticListener(OnStatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Rebuilds the card row from goodsInfo.recommendProducts; bindDataWithSource calls it only
     * after checking that the list is non-null and non-empty.
     */
    private void addRecommendProducts() {
        productsContainer.removeAllViews();
        // Example: on a 1080px screen at 3x density, margin is 30px and itemWidth is (1080 - 120)
        // / 3.35 = 286.5, truncated to 286.
        int margin = BYSystemHelper.dp2px(getContext(), 10);
        // 按屏宽显示约3.35个商品计算单个商品宽度
        int itemWidth = (int) (1.0f * (BYSystemHelper.getScreenWidth(getContext()) - 4 * margin) / 3.35f);

        for (int i = 0; i < goodsInfo.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first card gets a left margin; each card's right margin spaces it from the
            // next one and ends the row with the same gap.
            if (i == 0) params.leftMargin = margin;
            params.rightMargin = margin;
            // displayMode 0 builds the simple card; any other value builds the side-slip card,
            // which also gets the supplier ID for its click report.
            if (displayMode == 0) {
                SimpleRecommendProductItemView recommendView = new SimpleRecommendProductItemView(getContext());
                RecommendGoodsModel model = goodsInfo.recommendProducts.get(i);
                // A null model is still bound and added; bindItem returns early, so the card keeps
                // its layout defaults and its click does nothing beyond instrumentation.
                recommendView.bindItem(i, model);
                // Exposure is tracked against the model's routerUrl, only when both the model and
                // pageContainer are present.
                if (model != null && pageContainer != null) {
                    Utils.getBiUtils().getExpUtils().trackSpot(recommendView, model.routerUrl, pageContainer.getBiParamSource());
                }
                productsContainer.addView(recommendView, params);
            } else {
                GoodsDeatilSideSlipItemView recommendView = new GoodsDeatilSideSlipItemView(getContext());
                RecommendGoodsModel model = goodsInfo.recommendProducts.get(i);
                recommendView.bindItem(i, model);
                recommendView.setSupplierId(goodsInfo.supplierID);
                if (model != null && pageContainer != null) {
                    Utils.getBiUtils().getExpUtils().trackSpot(recommendView, model.routerUrl, pageContainer.getBiParamSource());
                }
                productsContainer.addView(recommendView, params);
            }
        }
    }

    /**
     * Shared by both card types, since they are inner classes. Each color string goes through
     * Color.parseColor. An unparsable value throws, the empty catch swallows it, and whatever was
     * applied before the throw is kept. For example, a valid color with a bad roundColor gives a
     * filled label with no stroke and white text.
     */
    protected void renderLabels(LinearLayout container, List<LabelModel> labels) {
        container.removeAllViews();
        if (labels == null || labels.size() == 0) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(LinearLayout.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            LabelModel detailLabel = labels.get(i);
            GradientDrawable roundRect = new GradientDrawable();
            roundRect.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));
            int textColor = getResources().getColor(R.color.white);
            try {
                if (!TextUtils.isEmpty(detailLabel.color)) {
                    roundRect.setColor(Color.parseColor(detailLabel.color));
                }
                if (!TextUtils.isEmpty(detailLabel.roundColor)) {
                    // The stroke is at least 1px, so 0.5dp on a low-density screen does not round
                    // down to zero width.
                    roundRect.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), Color.parseColor(detailLabel.roundColor));
                }
                if (!TextUtils.isEmpty(detailLabel.textColor)) {
                    textColor = Color.parseColor(detailLabel.textColor);
                }
            } catch (Exception e) {
            }
            TextView labelView = new TextView(getContext());
            labelView.setText(detailLabel.content);
            labelView.setBackgroundDrawable(roundRect);
            labelView.setTextColor(textColor);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(9);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding(
                    BYSystemHelper.dp2px(getContext(), 2),
                    BYSystemHelper.dp2px(getContext(), 1),
                    BYSystemHelper.dp2px(getContext(), 2),
                    BYSystemHelper.dp2px(getContext(), 1));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // 4dp gap between labels, none before the first.
            if (i > 0)
                params.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
            container.addView(labelView, params);
        }
    }

    /**
     * 推荐商品卡片样式-单品页
     */
    @NBSInstrumented
    public class SimpleRecommendProductItemView extends FrameLayout implements View.OnClickListener {
        /**
         * Card used when displayMode is 0; as a non-static inner class it uses the outer view's
         * loader, label renderer, pageContainer and statisticListener.
         */
        private ImageView productImage;
        private ImageView privilegeIcon;
        private TextView titleText;
        private TextView priceText;
        private ProductMarkView markView;
        private LinearLayout labelContainer;
        private TemplateProductMarkView templateMarkView;

        public SimpleRecommendProductItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.simple_recommend_product_item_view, this, true);
            productImage = findViewById(R.id.simpleProductImage);
            privilegeIcon = findViewById(R.id.imgPrivilege);
            titleText = findViewById(R.id.simpleProductTitle);
            priceText = findViewById(R.id.simpleProductPrice);
            markView = findViewById(R.id.pmtvProductMark);
            labelContainer = findViewById(R.id.labelContainer);
            templateMarkView = findViewById(R.id.markView);
            setOnClickListener(this);
        }

        /**
         * Kept from bindItem for onClick; position is the zero-based index in the row.
         */
        private RecommendGoodsModel goods;
        private int position;

        /**
         * Storing a null goods is allowed; onClick then only runs the instrumentation calls.
         */
        public void bindItem(int position, RecommendGoodsModel goods) {
            this.position = position;
            this.goods = goods;
            if (goods == null) return;

            loadSupplierImage(goods.imageUrl, productImage);
            titleText.setText(goods.title);
            // The price is shown as a yuan sign plus getPriceStr(), unlike the side-slip card,
            // which formats goods.price.
            priceText.setText("¥" + goods.getPriceStr());
            if (!TextUtils.isEmpty(goods.showPrivilege) && goods.showPrivilege.equals("1")) {
                privilegeIcon.setVisibility(VISIBLE);
            } else {
                privilegeIcon.setVisibility(GONE);
            }
            renderLabels(labelContainer, goods.labels);


            // isShowIcon "3" selects the small mark; any other value, null included, shows none.
            if ("3".equals(goods.isShowIcon)) {
                markView.setMarkType(ProductMarkView.MarkType.YQP_SMALL);
            } else {
                markView.setMarkType(ProductMarkView.MarkType.NONE);
            }

            //直播商品标签
            templateMarkView.setMarkType(ProductMarkView.parseVLiveType(goods.isShowLiveLabel));
        }

        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket every path through the handler.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (goods != null) {
                // Reported on every click with bound goods, before the channel check or
                // navigation.
                UBReportUtils.reportEvent("products_sjtj_goods", "location=" + position + "&spuID=" + goods.productId, pageContainer == null ? null : pageContainer.getBiParamSource());
                // Products on channel "1" go through the server check first; on this path
                // statisticListener is not called.
                if ("1".equals(goods.goodsChannel)) {
                    requestAndOpen();
                } else {
                    // Navigation order: routerUrl first, then the group page when isGroupIcon is
                    // "1", else the product detail page. The cast requires the view's context to
                    // be an Activity.
                    if (!TextUtils.isEmpty(goods.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) getContext(), goods.routerUrl);
                    } else if ("1".equals(goods.isGroupIcon)) {
                        GroupProductActivity.jumpToPage(getContext(), goods.suId, null);
                    } else {
                        GoodsDetailActivity.start(getContext(), goods.suId);
                    }
                    if (statisticListener != null) {
                        statisticListener.onItemClick(position, goods.suId);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Posts suId with scene "1" to API.channelGoodsCheck, tagged with this view's tag. On
         * success it opens routerUrl only if one is set; otherwise nothing opens.
         */
        private void requestAndOpen() {
            if (getContext() instanceof TitleBarActivity) {
                ((TitleBarActivity) getContext()).showLoading3();
            }
            TextSignParams textSignParams = new TextSignParams();
            textSignParams.put("suId", goods.suId);
            textSignParams.put("scene", "1");
            Net.postWithTag(API.channelGoodsCheck, textSignParams, new GsonCallback2<Object>(Object.class) {
                @Override
                public void onFail(BYError error) throws Exception {
                    if (getContext() instanceof TitleBarActivity) {
                        ((TitleBarActivity) getContext()).showLoading3();
                    }
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        // Shows the server's message, if any, using the application context.
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                    }
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    if (getContext() instanceof TitleBarActivity) {
                        ((TitleBarActivity) getContext()).showLoading3();
                    }
                    if (!TextUtils.isEmpty(goods.routerUrl))
                        Utils.getRouterUtils().openUrl((Activity) getContext(), goods.routerUrl);
                }
            }, getTag());

        }
    }


    /**
     * 推荐商品卡片样式-侧拉页
     */
    @NBSInstrumented
    public class GoodsDeatilSideSlipItemView extends FrameLayout implements View.OnClickListener {
        /**
         * Holds the privilege icon, the yqp icon and the labels; bindItem only ever hides it,
         * which works because addRecommendProducts creates new cards on each build.
         */
        private LinearLayout imagesContainer;
        private LinearLayout labelContainer;
        private ImageView yqpIcon;
        private ImageView privilegeIcon;
        private ImageView productImage;
        private TextView titleText;
        private TextView priceText;
        private TemplateProductMarkView markView;
        /**
         * Set by addRecommendProducts right after bindItem; used only in the click report for
         * sourceType "6" or "7".
         */
        private String supplierId;

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }


        public GoodsDeatilSideSlipItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.item_goodsdeatil_sideslipitemview, this, true);
            productImage = findViewById(R.id.simpleProductImage);
            imagesContainer = findViewById(R.id.linImgs);
            labelContainer = findViewById(R.id.labelContainer);
            yqpIcon = findViewById(R.id.imgYpq);
            privilegeIcon = findViewById(R.id.imgPrivilege);
            titleText = findViewById(R.id.simpleProductTitle);
            priceText = findViewById(R.id.simpleProductPrice);
            markView = findViewById(R.id.markView);
            setOnClickListener(this);
        }

        private RecommendGoodsModel goods;
        private int position;

        public void bindItem(int position, RecommendGoodsModel goods) {
            this.position = position;
            this.goods = goods;
            if (goods == null) return;
            loadSupplierImage(goods.imageUrl, productImage);
            titleText.setText(goods.title);
            // Uses formatPrice with a fixed factor, unlike the simple card's yuan-prefixed
            // getPriceStr().
            priceText.setText(Utils.getPriceUtils().formatPrice(goods.price, 0.714f));
            if (!TextUtils.isEmpty(goods.showPrivilege) && goods.showPrivilege.equals("1")) {
                privilegeIcon.setVisibility(VISIBLE);
            } else {
                privilegeIcon.setVisibility(GONE);
            }
            // The yqp icon shows only for isShowIcon "3"; the isEmpty check keeps a null value on
            // the hidden branch.
            if (!TextUtils.isEmpty(goods.isShowIcon) && goods.isShowIcon.equals("3")) {
                yqpIcon.setVisibility(VISIBLE);
            } else {
                yqpIcon.setVisibility(GONE);
            }
            renderLabels(labelContainer, goods.labels);
            // Reads the visibilities set just above, so it must stay after both icon checks and
            // renderLabels.
            if (yqpIcon.getVisibility() == GONE &&
                    privilegeIcon.getVisibility() == GONE &&
                    (goods.labels == null || goods.labels.isEmpty())) {
                imagesContainer.setVisibility(GONE);
            }

            //直播商品标签
            markView.setMarkType(ProductMarkView.parseVLiveType(goods.isShowLiveLabel));
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // These source-specific reports run even when goods is null. "6" or "7" sends a
            // zero-based pos with supplierId, while "3" sends a one-based num; for the third card
            // that is pos=2 and num=3. The context is used as the BI source only if it implements
            // IBiParamSource.
            if ("6".equals(sourceType) || "7".equals(sourceType)) {
                UBReportUtils.reportEvent("mefy_detail.event_goodsrecommend_button", "storeid=" + supplierId + "&pos=" + position,
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
            if ("3".equals(sourceType)) {
                UBReportUtils.reportEvent("fanxian_detail.event_shangjia_goods", "num=" + (position + 1),
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            }
            if (goods != null) {
                // From here on the logic matches the simple card: common report, channel check,
                // then the routerUrl, group page or detail-page fallback.
                UBReportUtils.reportEvent("products_sjtj_goods", "location=" + position + "&spuID=" + goods.productId, pageContainer == null ? null : pageContainer.getBiParamSource());
                if ("1".equals(goods.goodsChannel)) {
                    requestAndOpen();
                } else {
                    if (!TextUtils.isEmpty(goods.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) getContext(), goods.routerUrl);
                    } else if ("1".equals(goods.isGroupIcon)) {
                        GroupProductActivity.jumpToPage(getContext(), goods.suId, null);
                    } else {
                        GoodsDetailActivity.start(getContext(), goods.suId);
                    }
                    if (statisticListener != null) {
                        statisticListener.onItemClick(position, goods.suId);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Same request as the simple card: suId and scene "1" to channelGoodsCheck, then routerUrl
         * is opened on success if it is set.
         */
        private void requestAndOpen() {
            if (getContext() instanceof TitleBarActivity) {
                ((TitleBarActivity) getContext()).showLoading3();
            }
            TextSignParams textSignParams = new TextSignParams();
            textSignParams.put("suId", goods.suId);
            textSignParams.put("scene", "1");
            Net.postWithTag(API.channelGoodsCheck, textSignParams, new GsonCallback2<Object>(Object.class) {
                @Override
                public void onFail(BYError error) throws Exception {
                    if (getContext() instanceof TitleBarActivity) {
                        ((TitleBarActivity) getContext()).showLoading3();
                    }
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                    }
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    if (getContext() instanceof TitleBarActivity) {
                        ((TitleBarActivity) getContext()).showLoading3();
                    }
                    if (!TextUtils.isEmpty(goods.routerUrl))
                        Utils.getRouterUtils().openUrl((Activity) getContext(), goods.routerUrl);
                }
            }, getTag());
        }
    }

    /**
     * Does nothing without a bound model or a supplier ID. It prefers supplierPageRouterUrl and
     * otherwise opens the supplier list page by ID; the listener is notified after either
     * navigation.
     */
    private void openSupplier() {
        if (goodsInfo == null || TextUtils.isEmpty(goodsInfo.supplierID)) {
            return;
        }
        if (TextUtils.isEmpty(goodsInfo.supplierPageRouterUrl)) {
            SupplierListPageActivity.start(getContext(), goodsInfo.supplierID);
        } else {
            Utils.getRouterUtils().openUrl((Activity) getContext(), goodsInfo.supplierPageRouterUrl);
        }
        if (statisticListener != null) {
            statisticListener.onSupplierClick(goodsInfo.supplierID);
        }
    }

    /**
     * Receives the card position and suId on a card click, and the supplier ID on a header click.
     */
    public interface OnStatisticListener {
        void onItemClick(int position, String suId);

        void onSupplierClick(String supplierId);
    }
}
