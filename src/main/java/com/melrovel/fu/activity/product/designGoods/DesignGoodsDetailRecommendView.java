/*
 * Shows a designer block on a goods page. The header has a round avatar, a name and an on-sale
 * count taken from RecommendProductModel.designerShop. Below it is a horizontal row of product
 * cards built from recommendProducts. setData is the entry point: a null model hides the whole
 * view; otherwise it binds the header and rebuilds the cards through addRecommendProducts. Tapping
 * the avatar, the name or the sale row reports its own event key and then opens the shop's router
 * URL. Each card is an inner GoodsDeatilSideSlipItemView that reports one shared key, routes to
 * its product, and draws its label chips with the outer view's setLabels.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Context;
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

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.model.designGoodsDetail.RecommendProductModel;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Keeps the last bound model in productModel, and the click handlers read the shop data from it at
 * click time rather than when the data is bound.
 */
@NBSInstrumented
public class DesignGoodsDetailRecommendView extends FrameLayout implements View.OnClickListener {
    private ImageView designerAvatar;
    private TextView designerName;
    private TextView onsaleCount;
    private View scrollView;
    private LinearLayout productsContainer;
    private LinearLayout saleLayout;

    /**
     * Set by every setData call, including to null by setData(null); the shop-opening path reads
     * designerShop from it.
     */
    private RecommendProductModel productModel;

    /**
     * Built once in initView and reused for every avatar load in setData.
     */
    private DisplayImageOptions avatarOptions;

    public DesignGoodsDetailRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public DesignGoodsDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DesignGoodsDetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated with attachToRoot true, so the
     * children become part of this view and can be looked up straight after with findViewById.
     */
    private void initView(Context context) {
        // RoundedBitmapDisplayer(200) rounds the bitmap corners with a 200 px radius, and
        // icon_person is shown while loading, for an empty URI and on failure.
        avatarOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person).build();

        LayoutInflater.from(context).inflate(R.layout.design_goods_detail_recommend_view, this, true);
        designerAvatar = findViewById(R.id.imgvi_design);
        designerName = findViewById(R.id.txt_design_name);
        onsaleCount = findViewById(R.id.txt_design_onsale);
        scrollView = findViewById(R.id.scrollView);
        productsContainer = findViewById(R.id.productsContainer);
        saleLayout = findViewById(R.id.layout_sale);

        // Only the header views get this view as listener; each product card registers itself as
        // its own click target.
        bindClickListeners();
    }

    /**
     * Can be called again with new data: header texts are overwritten and the card row is rebuilt.
     * When recommendProducts is null or empty, only the scroll view is hidden, so cards from an
     * earlier call stay in productsContainer but are not shown.
     */
    public void setData(RecommendProductModel model) {
        this.productModel = model;
        if (productModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(productModel.designerShop.designerAvatar,
                    designerAvatar, avatarOptions);
            designerName.setText(productModel.designerShop.designerName);
            onsaleCount.setText(productModel.designerShop.onsellCount);

            List<RecommendGoodsModel> data = model.recommendProducts;
            if (data != null && !data.isEmpty()) {
                scrollView.setVisibility(VISIBLE);
                // Previously bound items are cleared so rebinding replaces them.
                productsContainer.removeAllViews();
                addRecommendProducts();
            } else {
                scrollView.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads productModel.recommendProducts directly, so setData must assign the field and confirm
     * the list is non-empty first. With margin m and item width w, screen width is about 4m +
     * 3.35w. The first left margin and three cards with right margins use 4m + 3w, leaving 0.35w
     * of a fourth card in view. Example: if dp2px returns 30 on a 1080 px screen, contentWidth =
     * 1080 - 120 = 960 and itemWidth = (int)(960 / 3.35) = 286.
     */
    private void addRecommendProducts() {
        int itemMargin = BYSystemHelper.dp2px(getContext(), 10.0f);
        int contentWidth = BYSystemHelper.getScreenWidth(getContext()) - itemMargin * 4;
        int itemWidth = (int) (contentWidth * 1.0f / 3.35f);
        for (int i = 0; i < productModel.recommendProducts.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first card gets a left margin, so neighbouring cards are separated by a
            // single right margin rather than two.
            if (i == 0) {
                params.leftMargin = itemMargin;
            }
            params.rightMargin = itemMargin;
            // Each card is a new inner-class instance bound to the i-th product; being non-static,
            // it is tied to this outer view and uses its setLabels.
            GoodsDeatilSideSlipItemView goodsDeatilSideSlipItemView = new GoodsDeatilSideSlipItemView(getContext());
            goodsDeatilSideSlipItemView.setData(productModel.recommendProducts.get(i));
            productsContainer.addView(goodsDeatilSideSlipItemView,params);
        }
    }

    /**
     * The avatar, name and sale row share this view's onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        designerAvatar.setOnClickListener(this);
        designerName.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
    }

    /**
     * Each of the three ids maps to its own report key, and all three then follow the same
     * shop-opening path; the instrumentation enter and exit calls bracket the handler body.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.imgvi_design) {
            trackAndOpenShop("dz_customization_goods_edit_head");
        } else if (id == R.id.txt_design_name) {
            trackAndOpenShop("dz_customization_goods_edit_name");
        } else if (id == R.id.layout_sale) {
            trackAndOpenShop("dz_customization_goods_edit_sell");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The report gets the view's context as its parameter source only when that context implements
     * IBiParamSource, otherwise null. The event is sent before the shop check, so it is reported
     * even when no router URL exists.
     */
    private void trackAndOpenShop(String key){
        UBReportUtils.reportEvent(key, null,
                (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
        openDesignerShop();
    }

    /**
     * Does nothing when designerShop is null or its routerUrl is empty. The cast needs the view's
     * context to be an Activity; any other Context type throws ClassCastException.
     */
    private void openDesignerShop(){
        if (productModel.designerShop != null && !TextUtils.isEmpty(productModel.designerShop.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), productModel.designerShop.routerUrl);
        }
    }

    /**
     * Rebuilds the chip row from scratch: old children are removed first, and a null or empty list
     * hides the row. Each label becomes a 9sp centered TextView on a GradientDrawable with 1dp
     * corners. Fill, border and text colors are applied only when their strings are non-empty, and
     * text otherwise uses the white color resource.
     */
    protected void setLabels(LinearLayout layout, List<LabelModel> labels) {
        layout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            layout.setVisibility(GONE);
        } else {
            layout.setVisibility(VISIBLE);
            for (int index = 0; index < labels.size(); index++) {
                LabelModel label = labels.get(index);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1f));
                int textColor = getResources().getColor(R.color.white);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and the catch swallows it. Colors applied before the bad one stay, later ones
                // are skipped, and the chip is still added. Example: an invalid color skips stroke
                // and textColor too, giving no fill, no border and white text.
                try {
                    if (!TextUtils.isEmpty(label.color)) {
                        background.setColor(Color.parseColor(label.color));
                    }
                    if (!TextUtils.isEmpty(label.roundColor)) {
                        // Math.max keeps the border at least 1 px wide when dp2px(0.5) returns 0.
                        background.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)),
                                Color.parseColor(label.roundColor));
                    }
                    if (!TextUtils.isEmpty(label.textColor)) {
                        textColor = Color.parseColor(label.textColor);
                    }
                } catch (Exception e) {
                }
                TextView txtLabel = new TextView(getContext());
                txtLabel.setText(label.content);
                txtLabel.setBackgroundDrawable(background);
                txtLabel.setTextColor(textColor);
                txtLabel.setGravity(Gravity.CENTER);
                txtLabel.setTextSize(9f);
                txtLabel.setIncludeFontPadding(false);
                txtLabel.setPadding(BYSystemHelper.dp2px(getContext(), 2f),
                        BYSystemHelper.dp2px(getContext(), 1),
                        BYSystemHelper.dp2px(getContext(), 2),
                        BYSystemHelper.dp2px(getContext(), 1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only chips after the first get the 4dp left gap, so the row starts flush with
                // its container.
                if (index > 0) {
                    params.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
                }
                layout.addView(txtLabel, params);
            }
        }
    }

    /**
     * One product card in the row. goods holds the bound product, and onClick reads it at click
     * time to choose where to go.
     */
    @NBSInstrumented
    public class GoodsDeatilSideSlipItemView extends FrameLayout implements View.OnClickListener {
        private ImageView image;
        private TextView title;
        private TextView price;
        private LinearLayout labelContainer;
        private ImageView privilegeIcon;
        private ImageView ypqIcon;

        private RecommendGoodsModel goods;

        public GoodsDeatilSideSlipItemView(@NonNull Context context) {
            super(context);
            initView(context);

        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.item_goodsdeatil_sideslipitemview, this, true);
            image = findViewById(R.id.simpleProductImage);
            labelContainer = findViewById(R.id.labelContainer);
            ypqIcon = findViewById(R.id.imgYpq);
            privilegeIcon = findViewById(R.id.imgPrivilege);
            title = findViewById(R.id.simpleProductTitle);
            price = findViewById(R.id.simpleProductPrice);
            setOnClickListener(this);
        }

        /**
         * The event is reported on every click, even with no goods bound. Routing order: a
         * non-empty routerUrl wins, which needs the context to be an Activity. Otherwise
         * isGroupIcon equal to "1" calls GroupProductActivity.jumpToPage with suId, and any other
         * value, null included, calls GoodsDetailActivity.start with suId.
         */
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            UBReportUtils.reportEvent("dz_customization_goods_edit_goods", null,
                    (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            if (goods != null) {
                if (!TextUtils.isEmpty(goods.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), goods.routerUrl);
                } else {
                    if ("1".equals(goods.isGroupIcon)) {
                        GroupProductActivity.jumpToPage(getContext(),
                                goods.suId, null);
                    } else {
                        GoodsDetailActivity.start(getContext(), goods.suId);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * A null goods returns before touching the views, leaving them as inflated, and makes
         * later clicks only report the event.
         */
        public void setData(RecommendGoodsModel goods) {
            this.goods = goods;
            if (goods == null) {
                return;
            }
            GlideUtil.loadCircleImage(getContext(), goods.imageUrl, image, R.drawable.img_designgoodsdetail_adv);

            title.setText(goods.title);
            price.setText(Utils.getPriceUtils().formatPrice(goods.price,0.714f));

            setLabels(labelContainer, goods.labels);
        }
    }
}
