package com.melrovel.fu.activity.product;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.product.flipMsg.MsgFlipAdapter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract$View;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyView;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.view.CoffeeShopInfoView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.model.ExchangePrivilegeModel;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.business.xbuy.bean.XBuyListProductCheckBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.fragment.productdetail.GoodsTopPage;
import com.melrovel.fu.fragment.productdetail.ProductBottomPage;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.goodsDetail.CashCardTakeResult;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener,
        GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract$View, ColorAmountHelper.IColorAmountHelp,
        GrabFriendCardDialog.OnGrabEventListener
{
    /**
     * The default purchase quantity starts at 1.
     */
    public int quantity = 1;
    public String altGoodsName;
    private View contentView;
    private FrameLayout contentLayout;

    public GoodsDetailModel goodsDetailModel;

    private TextView goodsNameView;
    private TextView brandText;
    private TextView guaranteeView;
    private TextView bottomTextView;
    private TextView guaranteeText;
    private ImageView adImageView;
    public TextView titleText;

    private MarkTopTextView markTopTextView;

    private FlipView flipView;

    private MultiplePageLayoutForDetail pageLayout;

    private ImageView actionImage;
    private View divider;
    private GoodsDetailPrivilegeDialog privilegeDialog;

    private TextView bubbleTextView;
    private GoodsDetailFunctionView functionView;

    private XBuyRecommendView xBuyRecommendView;
    private CoffeeShopInfoView coffeeShopInfoView;

    private ReBuyRecommendView reBuyRecommendView;

    private ScrollChangeScrollView scrollView;

    private String spuId;
    private String suId;
    private String designId;
    public String sourceTag;
    private boolean firstLoad = false;
    public boolean customDesignEnabled = false;

    private String productShowType;
    private String activityId;
    private Dialog dialog;

    public UseProfile useProfile;
    public SignInfo signInfo;

    private TextView freightText;
    private IPageContainer pageContainer;
    GoodsDetailActivity activity;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ModelGoodsDetailPagerView modelPagerView;

    private SupplierPolicyViewForDetail supplierPolicyView;

    private String activityId21;
    private String categoryId;
    private BYCountDownTimer signInfoTimer;
    SuItemModel suItemModel;
    private boolean hasTrackedDetailTab;

    private FriendBuyTipV1Util friendBuyTipUtil;
    private ColorAmountHelper colorAmountHelper;
    private IGoodsDetailDiscountTipBean discountTipBean;
    private boolean isViewCreated;
    private boolean hasLoadedDetail;
    private boolean isFlipping;

    private View grabSecondLayout;
    private View grabSecondDivider;

    private TextView grabCardItemText;
    private TextView grabCardTip;
    private TextView limitTimeOriginalPriceText;
    private MsgFlipAdapter msgFlipAdapter;

    private View couponView2;
    View couponView4;
    private View couponView5;

    private ManufactureLabelGroup manufactureLabelGroup;

    private ManufactureLabelGroup bottomLabelGroup;

    private GoodsDetailManufacturerSupplyView manufacturerSupplyView;
    private DurationLabel durationLabel;

    private GrabFriendCardDialog grabFriendCardDialog;

    private GrabFriendItemView grabFriendView1;
    private GrabFriendItemView grabFriendView2;
    private GrabFriendItemView grabFriendView3;

    /**
     * 0 is the default; updateRobCardView sets this to 1.
     */
    private int cashBackMode = 0;

    /**
     * 初始化页面
     *
     * @param inflater
     */
    private void initPages(LayoutInflater inflater) {
        // Inflating with a null parent means the root layout params from the XML are not applied.
        View topView = inflater.inflate(R.layout.layout_goods_detail_top, null, false);
        // Views are looked up before the page wrapper is built around them.
        initViews(topView);
        GoodsTopPage topPage = new GoodsTopPage(topView);
        View bottomView = inflater.inflate(R.layout.layout_goods_detail_bottom, null, false);
        initWebView(bottomView);
        ProductBottomPage bottomPage = new ProductBottomPage(bottomView);
        pageLayout.setPages(topPage, bottomPage);
        // The bottom page is bound for view tracking only after both pages are set.
        Utils.getBiUtils().getViewTracker().bind(bottomView);
    }

    /**
     * The loading indicator started by notifyBaseActivity is dismissed on both outcomes.
     * Navigation happens only when a router URL is returned.
     */
    private void checkXBuyProduct(GoodsDetailModel.XBuyRecommendProduct data) {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("suId", data.suId);
        params.put("from", "2");
        Net.post(API.xBuyProductCheck, params, new GsonCallback2<XBuyListProductCheckBean>(XBuyListProductCheckBean.class) {
            @Override
            public void onSuccess(XBuyListProductCheckBean respones) throws Exception {
                dismissLoading();
                if (respones != null && !TextUtils.isEmpty(respones.routerUrl)) {
                    Utils.getRouterUtils().open(activity, respones.routerUrl);
                }
            }

            @Override
            public void onFail(BYError bynumberError) throws Exception {
                dismissLoading();
                if (bynumberError != null && !TextUtils.isEmpty(bynumberError.getMessage())) {
                    BYMyToast.makeShortToast(activity, bynumberError.getMessage()).show();
                }
            }
        }, getTag());
    }

    /**
     * cashBackMode is raised to 1 whenever canRobCard is "1", even for show code "103". This
     * method never lowers it back to 0.
     */
    private void updateRobCardView(ShowGrabCardModel data) {

        if (data != null) {
            if (data.robCardTipInfo != null) {
                if (!TextUtils.isEmpty(data.robCardTipInfo.canRobCard) && "1".equals(data.robCardTipInfo.canRobCard)) {
                    cashBackMode = 1;
                }
            }
        }
        // Show code "103", or missing rob-card info, hides the second grab row. Otherwise
        // getProductShowCode() must be non-null, because equals is called on it.
        if (data != null && data.robCardTipInfo != null && !"103".equals(this.getProductShowCode())) {
            if (this.getProductShowCode().equals("102")) {

                freightText.setText("金币");
                grabCardTip.setText("天天挖宝送金币，各种奖励随便兑");
            } else if (this.getProductShowCode().equals("101")) {

                freightText.setText("特权金");
                grabCardTip.setText("下单可抵，可叠加一起拼使用");
            }

            // The description keeps its previous text when robCardDesc is empty.
            if (!TextUtils.isEmpty(data.robCardTipInfo.canRobCard) && "1".equals(data.robCardTipInfo.canRobCard)) {
                cashBackMode = 1;
                grabSecondLayout.setVisibility(View.VISIBLE);
                grabSecondDivider.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.robCardTipInfo.robCardDesc)) {
                    grabCardItemText.setText(data.robCardTipInfo.robCardDesc);
                }
                // Auto-show opens the grab dialog and also requests su info. This happens only
                // when the user can rob a card.
                if (!TextUtils.isEmpty(data.autoShowRobCardDialog) && "1".equals(data.autoShowRobCardDialog)) {
                    showGrabCardDialog(true, activity.productShowType);
                    requestSuInfo();
                }
            } else {
                grabSecondLayout.setVisibility(View.GONE);
                grabSecondDivider.setVisibility(View.GONE);
            }
        } else {
            grabSecondLayout.setVisibility(View.GONE);
            grabSecondDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is inverted: hiding marks the detail tab as not yet tracked.
     */
    private void setHideFlag(boolean flag) {
        hasTrackedDetailTab = !flag;
    }

    //点击评论
    @Override
    public void onCommentClick() {
        logEvent("pdetail.comment");
        openStoreTab();
        reportPageStat("fanxian_detail.event_comment");
    }

    /**
     * The exchange entry and its divider are shown or hidden together. finalData pins this call's
     * model for the click listener.
     */
    private void updateExchangeCard(ShowGrabCardModel data) {
        if (data != null && data.exchangeCardInfo != null) {
            divider.setVisibility(View.VISIBLE);
            actionImage.setVisibility(View.VISIBLE);
            Utils.getBiUtils().getEventTracker().report("shangpin_details_lijiduihuan_show", "shangpin_details=1", activity);
            if (!TextUtils.isEmpty(data.exchangeCardInfo.cardImage)) {
                GlideUtil.loadImage(getContext(), data.exchangeCardInfo.cardImage, actionImage, R.mipmap.bg_yqp_product_item_card);
            }
            final ShowGrabCardModel finalData = data;
            actionImage.setOnClickListener(v -> {
                Utils.getBiUtils().getEventTracker().report("shangpin_details_lijiduihuan", "shangpin_details=1", activity);

                // The exchange request is sent only from the confirm button. Cancel and touching
                // outside just dismiss the dialog.
                Dialog dialog = PromptManager.createDialog(getActivity(), "确认兑换一张", "", "取消", dialog1 -> dialog1.dismiss(), "确认", dialog12 -> {
                    exchangeCard(finalData.exchangeCardInfo);
                    dialog12.dismiss();
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            });

        } else {
            divider.setVisibility(View.GONE);
            actionImage.setVisibility(View.GONE);

        }
    }

    /**
     * This does nothing when the fragment has no activity.
     */
    public void logEvent(String eventId) {
        if (activity != null) {
            activity.trackBuyEvent(eventId, null, null);
        }
    }

    public void bindGoodsDetail(GoodsDetailModel response) {
        // The model is stored before the null check, so a null response also clears the previously
        // held model.
        goodsDetailModel = response;


        if (response == null) {
            showNetErrorView();
            return;
        }

        // A cash-back product whose activity is not running ("1") triggers a refresh, and nothing
        // else is bound.
        if (isCashBackShowType() && response.cashBackGoodsInfo != null && !"1".equals(response.cashBackGoodsInfo.isRunning)) {
            refreshActivity();
            return;
        }

        //coffeeshop
        if (!TextUtils.isEmpty(response.customCoffeeId) && response.coffeeShopInfo != null) {
            coffeeShopInfoView.linkClickListener = linkUrl -> Utils.getRouterUtils().open(getActivity(), linkUrl);
            coffeeShopInfoView.bindData(response.coffeeShopInfo);
            coffeeShopInfoView.setVisibility(View.VISIBLE);
        }


        suId = response.suID;
        spuId = response.spuId;
        activityId = response.supplierID;

        if (activity != null) {
            activity.setGoodsModel(response);
            activity.goodsCode = response.suID;
        }

        // Content is made visible before the activity is told the data is ready.
        contentLayout.setVisibility(View.VISIBLE);
        if (activity != null) {
            activity.onGoodsDataReady();
        }

        if (!TextUtils.isEmpty(designId) && response.designAR != null) {
            if ("0".equals(response.designAR.designExistSign)) {
                BYMyToast.makeShortToast(getActivity(), "该定制作品被禁用或设为隐私，不可购买，请重新设计。").show();
            }
        }

        // This overwrites designId with the response's design ID, so the toast check above still
        // sees the previous value. response.designAR must be non-null at this point. This method
        // only ever sets customDesignEnabled to true.
        if (!TextUtils.isEmpty(designId = response.designAR.designID)) {
            customDesignEnabled = true;
        }

        updateDesignBottomButton();

        trackDesignView();

        String specKeyStr = FilterSpecKeyUtil.filterSpecKey(response.suData.specKey, response.specList);

        String modelType = response.modelType;
        specKeyStr = FilterSpecKeyUtil.resolveSpecKey(specKeyStr, modelType, response.specList, response.suMap);
        selectSuItem(specKeyStr);
        // This runs after selectSuItem so that the static suffix reflects the item that was just
        // selected.
        ReBuyImgFragment.priceSuffix = getDisplayPrice();

        refreshModelView();

        bindFunctionViews();
        updateNameAndSalePoint();
        updateCollectView();
        updatePriceViews();
        updateNewUserDiscount();
        updateLimitTimeView();

        setTipText(response.priceText);

        // When the manufacturer-supply block shows, it suppresses both label groups, the supplier
        // policy and the duration label. The else branch lifts that suppression and then refreshes
        // those views.
        if (response.manufacturerSupply != null && response.manufacturerSupply.isShow()) {
            manufacturerSupplyView.setVisibility(View.VISIBLE);
            manufacturerSupplyView.setData(response);
            manufacturerSupplyView.setManufactureLabelClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
            if (manufactureLabelGroup != null) {
                manufactureLabelGroup.setPreventShow(true);
            }
            if (bottomLabelGroup != null) {
                bottomLabelGroup.setPreventShow(true);
            }
            supplierPolicyView.setPreventShow(true);
            durationLabel.setPreventShow(true);

        } else {
            manufacturerSupplyView.setVisibility(View.GONE);

            if (manufactureLabelGroup != null) {
                manufactureLabelGroup.setPreventShow(false);
            }
            if (bottomLabelGroup != null) {
                bottomLabelGroup.setPreventShow(false);
            }
            supplierPolicyView.setPreventShow(false);
            durationLabel.setPreventShow(false);
            refreshManufactureLabels();
            showPolicy();
        }

        showExperienceTicket();

        updateJumpView();

        updateCommentAndStore();

        updateExtraViews();

        refreshActivityState(false);

        updatePriceViews();

        updateRecommendContainer();

        updateRedPacketSign();

        updateAdImage();
        updateCashBackCard();

        showCashBackProgress();
        refreshXBuyViews();
        updateBuyTwoReturnOneCard();
        showCardSnatchInformation();


        updateRecommendedModule();

        // The spec dialog opens automatically only for a custom design on the first load.
        if (customDesignEnabled && firstLoad) {
            showBuySpecDialog(getActivity());
        }

        // The shopping bar is enabled only when the allowance info is shown and the selected item
        // has an allowance description.
        if (goodsDetailModel.allowancesInfo != null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo) && activity != null && suItemModel != null) {
            activity.setShoppingBarEnabled(!TextUtils.isEmpty(suItemModel.allowancesDesc), suItemModel.allowancesDesc);
        } else {
            activity.setShoppingBarEnabled(false, "");
        }

        // The guide entry shows only when isShowGuideEntry is "1".
        if (response != null && response.allowancesInfo != null && "1".equals(response.allowancesInfo.isShowGuideEntry)) {
            updateAllowanceGuide(true);
        } else {
            updateAllowanceGuide(false);
        }

        if ("3".equals(activity.productShowType)) {
            // orangePrice is the sale price minus cashBackOrderPrice. Both strings must parse as
            // floats, since Float.valueOf throws otherwise, and suItemModel must be non-null here.
            // Exact float matches pick the fixed steps 1→160, 2→240 and 3→280 ms. Above 3 the
            // delay is (p-3)*20, so 10 gives 140 ms and 153 gives 3000 ms, and everything above
            // 153 is capped at 3000. Non-whole values below 3 (e.g. 1.5) and values ≤ 0 get no
            // delay.
            float orangePrice = Float.valueOf(suItemModel.getPriceStr()) - Float.valueOf(suItemModel.cashBackOrderPrice);
            long delay = 0;
            if (orangePrice <= 0) {
                // no delay
            } else if (orangePrice == 1.00f) {
                delay = 160;
            } else if (orangePrice == 2.00f) {
                delay = 240;
            } else if (orangePrice == 3.00f) {
                delay = 280;
            } else if (orangePrice > 3.00f) {
                if (orangePrice > 153.00f) {
                    delay = 3000;
                } else {
                    delay = (long) ((orangePrice - 3.00f) * 20);
                }
            }
            // The extra second is added only when some delay was computed, so 10 ends at 1140 ms
            // and 160 ends at 4000 ms, while 0 and 1.5 stay at 0.
            if (delay > 0) {
                delay += 1000; //动画需要延迟一秒
            }
            // suItemModel is read when the runnable runs, not when it is posted, so a bind or spec
            // change during the delay shows the newer item's cash-back total.
            activity.orderBubbleView.postDelayed(() -> {
                Animation showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                Animation hideAction = new AlphaAnimation(0.0f, 1.0f);
                // Only the translate is added. The bubble slides up from one own height below into
                // place over 300 ms.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(showAction);
                set.setDuration(300);
                activity.orderBubbleView.startAnimation(set);
                activity.orderBubbleView.setVisibility(View.VISIBLE);
                activity.orderBubbleView.setOnClickListener(v -> {

                });

                activity.orderBubbleText.setText(response.orderBtnBubbleText);
                activity.orderBubblePrice.setText("¥" + suItemModel.cashbackTotalPriceStr);
            }, delay);

        }

        // The freshman discount is passed on only for show type "10".
        if ("10".equals(productShowType)) activity.setFreshmanDiscount(response.freshmanNDiscount);

        onGoodsDetailBound();

    }

    /**
     * 兑换卡
     */
    private void exchangeCard(ShowGrabCardModel.ExchangeCardInfo exchangeCardInfo) {
        // The network check runs before the loading indicator is shown, so an offline tap shows
        // only a toast.
        if (exchangeCardInfo != null) {
            if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                BYMyToast.makeShortToast(getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
                return;
            }
            TextSignParams params = new TextSignParams();
            params.put("rewardType", exchangeCardInfo.rewardType);
            params.put("rewardScene", exchangeCardInfo.privilegeScene);
            params.put("privilegePriceStr", exchangeCardInfo.privilegePriceStr);
            params.put("costCoin", exchangeCardInfo.costCoin);
            params.put("scene", "1");
            notifyBaseActivity();
            Net.post(API.exchangePrivilege, params, new GsonCallback2<ExchangePrivilegeModel>(ExchangePrivilegeModel.class) {
                @Override
                public void onSuccess(ExchangePrivilegeModel respones) throws Exception {

                    dismissLoading();
                    if (respones != null) {
                        BYMyToast.makeShortToast(getContext(), "兑换成功").show();
                        Utils.getRouterUtils().open(getActivity(), respones.routerUrl);
                        // The detail is reloaded after both success and failure, so card state
                        // matches the server either way.
                        loadGoodsDetail();
                    }
                }

                @Override
                public void onFail(BYError bynumberError) throws Exception {
                    dismissLoading();
                    if (!TextUtils.isEmpty(bynumberError.getMessage())) {
                        BYMyToast.makeShortToast(getActivity(), bynumberError.getMessage()).show();
                    }
                    loadGoodsDetail();

                }
            }, getTag());

        }
    }

    /**
     * All three item animations and the floating effect are stopped before the request is sent.
     */
    private void grabFriendCard(GrabFriendItemView view, ShowGrabCardModel.CanGrabFriendInfo info) {


        if (grabFriendView1 != null) {
            grabFriendView1.stopAnimation();
        }
        if (grabFriendView2 != null) {
            grabFriendView2.stopAnimation();
        }
        if (grabFriendView3 != null) {
            grabFriendView3.stopAnimation();
        }

        WelfareAnimationUtils.getInstance().cancelFloat();

        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("beRobbedCustomerId", info.uid);
        params.put("equityResourcesType", info.assetsType);
        params.put("entranceType", "1");


        // pageType is "1" for cash-back, "4" for gold-coin, and "5" for everything else.
        if (isCashBackShowType()) {
            params.put("pageType", "1");
        } else if (isGoldCoinShowType()) {
            params.put("pageType", "4");
        } else {
            params.put("pageType", "5");
        }
        // suItemModel must be non-null when a grab is triggered.
        params.put("skuId", suItemModel.suID);

        if ("1".equals(info.assetsType)) {
            params.put("faceValueOfPrivilegeGold", info.amount);
        } else if ("5".equals(info.assetsType)) {
            params.put("countOfGold", info.amount);
        }
        // This comes after the assetsType branch, so for operationType "3" goldValue is the last
        // value put for countOfGold.
        if ("3".equals(info.operationType)) {
            params.put("countOfGold", info.goldValue);
        }
        params.put("operationType", info.operationType);
        params.put("sceneIdentify", info.sceneIdentify);
        Net.post(API.grabFriendCard, params, new GsonCallback2<GrabWelfareBean>(GrabWelfareBean.class) {
            @Override
            public void onSuccess(GrabWelfareBean respones) throws Exception {
                dismissLoading();
                // On success, the page reloads only when a message is returned. On failure it
                // always reloads, after a generic toast.
                if (respones != null && !TextUtils.isEmpty(respones.message)) {
                    BYMyToast.makeShortToast(getActivity(), respones.message).show();
                    loadGoodsDetail();
                }
            }

            @Override
            public void onFail(BYError bynumberError) throws Exception {
                dismissLoading();
                BYMyToast.makeShortToast(getActivity(), "网络异常").show();
                loadGoodsDetail();
            }
        }, getTag());
    }


    /**
     * The dialog is created lazily and then reused. The listener is set again on every show.
     */
    private void showGrabCardDialog(boolean canRobCard, String productShowType) {
        if (grabFriendCardDialog == null) {
            grabFriendCardDialog = new GrabFriendCardDialog(getContext());
        }
        grabFriendCardDialog.setOnGrabEventListener(this);
        String pageType = "5";
        // The mapping is "3"→"1", "2"→"4" and anything else →"5". It uses the parameter, not the
        // field with the same name.
        if ("3".equals(productShowType)) {
            pageType = "1";
        } else if ("2".equals(productShowType)) {
            pageType = "4";
        } else {
            GoodsDetailActivity.isNewUserShowType(this.productShowType);
        }
        grabFriendCardDialog.showDialog(suId, this.getProductShowCode(), canRobCard, pageType);
        grabFriendCardDialog.show();
    }

    public void takeCashCard(String rewardScene, String costCoin, String exchangeType) {

        // Same call without a follow-up listener.
        takeCashCard(rewardScene, costCoin, exchangeType, null);
    }

    /**
     * After a success the detail is always reloaded. The grab dialog is dismissed only when a
     * message came back. The listener is then called with a null view, so it must not use its
     * argument.
     */
    public void takeCashCard(String rewardScene, String costCoin, String exchangeType, View.OnClickListener listener) {


        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("rewardScene", rewardScene);
        params.put("costCoin", costCoin);
        params.put("exchangeType", exchangeType);
        Net.post(API.takeCashCard, params, new GsonCallback2<CashCardTakeResult>(CashCardTakeResult.class) {
            @Override
            public void onSuccess(CashCardTakeResult respones) throws Exception {
                dismissLoading();

                if (respones != null && !TextUtils.isEmpty(respones.message)) {
                    if (grabFriendCardDialog != null && grabFriendCardDialog.isShowing()) {
                        grabFriendCardDialog.dismiss();
                    }
                    BYMyToast.makeShortToast(activity, respones.message).show();
                }
                loadGoodsDetail();
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onFail(BYError bynumberError) throws Exception {
                dismissLoading();
                if (bynumberError != null && !TextUtils.isEmpty(bynumberError.getMessage())) {
                    BYMyToast.makeShortToast(activity, bynumberError.getMessage()).show();
                }
            }
        }, activity);
    }


    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

}
