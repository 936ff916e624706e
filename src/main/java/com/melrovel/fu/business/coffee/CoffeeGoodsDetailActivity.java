package com.melrovel.fu.business.coffee;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.utils.CoffeeUtils;
import com.melrovel.fu.activity.product.util.AddToShoppingCartAniUtil;
import com.melrovel.fu.business.coffee.model.CoffeeDetailModel;
import com.melrovel.fu.business.coffee.model.CoffeeRecommendBean;
import com.melrovel.fu.business.coffee.view.CoffeeDetailFunctionView;
import com.melrovel.fu.business.coffee.view.CoffeeGoodsDetailPagerView;
import com.melrovel.fu.business.coffee.view.CoffeePraiseContainer;
import com.melrovel.fu.business.coffee.view.CoffeeRecommendView;
import com.melrovel.fu.business.coffee.view.CoffeeShopInfoView;
import com.melrovel.fu.business.repurchase.selector.BaseSelector;
import com.melrovel.fu.business.repurchase.selector.CoffeeGoodsDetailSelector;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

/**
 * Detail page of a custom coffee (route /product/browse/coffeeDetail): the coffee images, name,
 * price, likes, the coffee shop it belongs to and other recommended coffees. The bottom bar opens
 * the spec dialog through CoffeeGoodsDetailSelector, for adding to the cart or buying now.
 * Route extras: suId, customCoffeeId, designID, productShowType and autoShowSelectorView ("1"
 * opens the spec dialog once the detail has loaded).
 */
@Route(path = "/product/browse/coffeeDetail")
public class CoffeeGoodsDetailActivity extends com.melrovel.base.activity.TitleBarActivity {

    public String suId;
    public String customCoffeeId;
    public String designID;
    public String productShowType;
    public String autoShowSelectorView;

    private CoffeeDetailModel detailModel;
    private CoffeeGoodsDetailSelector<CoffeeGoodsDetailActivity> selector;

    private CoffeeGoodsDetailPagerView pagerView;
    private TextView nameView;
    private TextView priceView;
    private TextView salePointView;
    private CoffeePraiseContainer praiseContainer;
    private CoffeeShopInfoView shopInfoView;
    private CoffeeRecommendView recommendView;
    private CoffeeDetailFunctionView functionView;
    private TextView addToCartButton;
    private TextView buyNowButton;
    private boolean autoSelectorShown;

    @Override
    protected void setLayout() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        page.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        pagerView = new CoffeeGoodsDetailPagerView(this);
        int screenWidth = BYSystemHelper.getScreenWidth(this);
        content.addView(pagerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));

        int padding = BYSystemHelper.dp2px(this, 15);
        nameView = new TextView(this);
        nameView.setTextSize(17);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setPadding(padding, padding, padding, 0);
        content.addView(nameView);

        priceView = new TextView(this);
        priceView.setTextSize(20);
        priceView.setTextColor(Color.parseColor("#FB4C81"));
        priceView.setPadding(padding, padding / 2, padding, 0);
        content.addView(priceView);

        salePointView = new TextView(this);
        salePointView.setTextSize(13);
        salePointView.setTextColor(Color.parseColor("#999999"));
        salePointView.setPadding(padding, padding / 2, padding, 0);
        content.addView(salePointView);

        praiseContainer = (CoffeePraiseContainer) android.view.LayoutInflater.from(this)
                .inflate(com.melrovel.fu.R.layout.coffee_praise, content, false);
        LinearLayout.LayoutParams praiseParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        praiseParams.leftMargin = padding;
        content.addView(praiseContainer, praiseParams);

        shopInfoView = new CoffeeShopInfoView(this);
        shopInfoView.setVisibility(View.GONE);
        content.addView(shopInfoView);

        functionView = new CoffeeDetailFunctionView(this, null);
        content.addView(functionView);

        recommendView = new CoffeeRecommendView(this);
        recommendView.setVisibility(View.GONE);
        content.addView(recommendView);

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        int barHeight = BYSystemHelper.dp2px(this, 50);
        addToCartButton = createBarButton("加入购物车", Color.parseColor("#FFF8DBA5"), Color.parseColor("#333333"));
        buyNowButton = createBarButton("立即购买", Color.parseColor("#FFFB4C81"), Color.WHITE);
        bottomBar.addView(addToCartButton, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bottomBar.addView(buyNowButton, new LinearLayout.LayoutParams(0, barHeight, 1f));
        page.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        addContentView(page);
        setTitle("咖啡详情");
    }

    private TextView createBarButton(String text, int backgroundColor, int textColor) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
        return button;
    }

    @Override
    protected void setGlobalData() {
        suId = getIntent().getStringExtra("suId");
        customCoffeeId = getIntent().getStringExtra("customCoffeeId");
        designID = getIntent().getStringExtra("designID");
        productShowType = getIntent().getStringExtra("productShowType");
        autoShowSelectorView = getIntent().getStringExtra("autoShowSelectorView");
        selector = new CoffeeGoodsDetailSelector<>(this, suId, customCoffeeId, productShowType, BaseSelector.ClickType.buyNow);
        loadDetail();
    }

    @Override
    protected void setEvent() {
        addToCartButton.setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                Utils.getBiUtils().getUbUtils().trackUb("coffee_detail_add_cart", "suid=" + suId, this);
                openSpecDialog();
            }
        });
        buyNowButton.setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                Utils.getBiUtils().getUbUtils().trackUb("coffee_detail_buy_now", "suid=" + suId, this);
                openSpecDialog();
            }
        });
        praiseContainer.setOnClickListener(v -> praiseContainer.praise((count, praised, id) ->
                praiseContainer.setPraiseData(count, praised, id)));
        functionView.setOnFunctionClickListener(new CoffeeDetailFunctionView.OnFunctionClickListener() {
            @Override
            public void onShopEntryClick() {
                if (detailModel != null && detailModel.coffee != null && detailModel.coffee.myCoffeeInfo != null
                        && !TextUtils.isEmpty(detailModel.coffee.myCoffeeInfo.myStoreRouterUrl)) {
                    Utils.getRouterUtils().openUrl(CoffeeGoodsDetailActivity.this, detailModel.coffee.myCoffeeInfo.myStoreRouterUrl);
                }
            }

            @Override
            public void onCustomCoffeeClick() {
                CoffeeUtils.getInstance().enterDesignScene(CoffeeGoodsDetailActivity.this, 1, getNetTag());
            }
        });
        shopInfoView.listener = routerUrl -> {
            if (!TextUtils.isEmpty(routerUrl)) {
                Utils.getRouterUtils().openUrl(this, routerUrl);
            }
        };
        recommendView.setListener(new CoffeeRecommendView.OnFunctionClick() {
            @Override
            public void onItemClick(int position, CoffeeRecommendBean.RecommendInfo info) {
                if (info != null && !TextUtils.isEmpty(info.goodsDetailRouterUrl)) {
                    Utils.getRouterUtils().openUrl(CoffeeGoodsDetailActivity.this, info.goodsDetailRouterUrl);
                }
            }

            @Override
            public void onAvatarClick(int position, CoffeeRecommendBean.RecommendInfo info) {
                if (info != null && !TextUtils.isEmpty(info.coffeeShopRouterUrl)) {
                    Utils.getRouterUtils().openUrl(CoffeeGoodsDetailActivity.this, info.coffeeShopRouterUrl);
                }
            }

            @Override
            public void onPraiseClick(int position, CoffeePraiseContainer container, CoffeeRecommendBean.RecommendInfo info) {
                container.praise((count, praised, id) -> {
                    info.likeNumber = count;
                    info.hasLike = praised;
                    container.setPraiseData(count, praised, id);
                });
            }
        });
    }

    @Override
    protected void onNetRetry() {
        loadDetail();
    }

    private void loadDetail() {
        hideNetErrorView();
        showLoading3();
        NetApi.getCoffeeDetail(suId, customCoffeeId, "1", new GsonCallback2<CoffeeDetailModel>(CoffeeDetailModel.class) {
            @Override
            public void onSuccess(CoffeeDetailModel model) {
                hideLoading();
                if (model == null) {
                    showNetErrorView();
                    return;
                }
                bindDetail(model);
                loadRecommend();
            }

            @Override
            public void onFail(BYError error) {
                showNetErrorView();
                showError(error);
            }
        }, getNetTag());
    }

    private void bindDetail(CoffeeDetailModel model) {
        detailModel = model;
        if (!TextUtils.isEmpty(model.suID)) {
            suId = model.suID;
        }
        pagerView.setData(model.imgList);
        nameView.setText(model.goodsName);
        priceView.setText(TextUtils.isEmpty(model.priceText) ? "" : "¥" + Utils.getPriceUtils().formatPrice(model.priceText));
        salePointView.setText(model.salePoint);
        salePointView.setVisibility(TextUtils.isEmpty(model.salePoint) ? View.GONE : View.VISIBLE);
        if (model.coffee != null) {
            if (!TextUtils.isEmpty(model.coffee.customCoffeeId)) {
                customCoffeeId = model.coffee.customCoffeeId;
            }
            CoffeeDetailModel.LikeInfo likeInfo = model.coffee.likeInfo;
            if (likeInfo != null && "1".equals(likeInfo.isNeedShow)) {
                praiseContainer.setVisibility(View.VISIBLE);
                praiseContainer.setPraiseData(likeInfo.likeNumber, likeInfo.hasLike, customCoffeeId);
            } else {
                praiseContainer.setVisibility(View.GONE);
            }
            if (model.coffee.coffeeShopInfo != null) {
                shopInfoView.setVisibility(View.VISIBLE);
                shopInfoView.bindShopInfo(model.coffee.coffeeShopInfo);
            }
        } else {
            praiseContainer.setVisibility(View.GONE);
        }
        buyNowButton.setText(TextUtils.isEmpty(model.getBtnText()) ? "立即购买" : model.getBtnText());
        buyNowButton.setEnabled(!model.showGrayButton());
        selector.bindDetail(model);
        if ("1".equals(autoShowSelectorView) && !autoSelectorShown) {
            autoSelectorShown = true;
            openSpecDialog();
        }
    }

    private void openSpecDialog() {
        if (detailModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailModel.getTipToast())) {
            showMessage(detailModel.getTipToast());
            return;
        }
        selector.showBuyDialog();
    }

    private void loadRecommend() {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        Net.postWithTag(CoffeeApi.recommendCoffeeInfo, params, new GsonCallback2<CoffeeRecommendBean>(CoffeeRecommendBean.class) {
            @Override
            public void onSuccess(CoffeeRecommendBean bean) {
                if (bean != null && bean.recommendProductList != null && !bean.recommendProductList.isEmpty()) {
                    recommendView.setVisibility(View.VISIBLE);
                    recommendView.setShowDatas(bean.recommendProductList);
                } else {
                    recommendView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) {
                recommendView.setVisibility(View.GONE);
            }
        }, getNetTag());
    }

    /**
     * Flies the goods image from the spec dialog into the add-to-cart button.
     */
    public void onAddShoppingCartSuc(View view) {
        int[] end = new int[2];
        addToCartButton.getLocationInWindow(end);
        end[0] += addToCartButton.getWidth() / 2;
        end[1] += addToCartButton.getHeight() / 2;
        AddToShoppingCartAniUtil.addToCartForRedemptionAnimation(this, view, end);
    }

    /**
     * Adding to the cart from the "buy two, one back" spec dialog plays the same animation.
     */
    public void onAddShoppingCartForMefySuc(View view) {
        onAddShoppingCartSuc(view);
    }

    /**
     * Reports a tap on a comment image, like the other goods detail pages.
     */
    public void trackBigImage(String imageUrl) {
        UBReportUtils.reportEvent("pdetail_comment.bigimg", "suid=" + suId + "&imgurl=" + imageUrl, this);
    }
}
