package com.melrovel.fu.activity.product;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.TitleWebViewActivity;
import com.melrovel.fu.activity.ar.ARProductActivity;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.flipMsg.FlipMsgBean;
import com.melrovel.fu.activity.product.flipMsg.FlipMsgRespBean;
import com.melrovel.fu.activity.product.flipMsg.MsgFlipAdapter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.listener.GlassSpecConfirmListener;
import com.melrovel.fu.activity.product.listener.ModelDesignBtnClickListener;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyView;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.CashBackCardView;
import com.melrovel.fu.activity.product.view.CoffeeShopInfoView;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.IModelGoodsDetailPagerInterface;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.product.view.XBuyRuleBanner;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.goodsDetail.CashCardTakeInfo;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.StealthGlassSpecSelectBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.BenefitPointView;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.superplayer.ui.InterceptMoveFrameLayout;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.HashMap;
import java.util.List;

/**
 * Product detail page fragment. The glass flow keeps frameNum in buyNum and lensNum in quantity;
 * other specs use only buyNum. When only a lens is chosen, the lens goes into the frame fields
 * (buyNum, selectedSuItem) and frameSpecSelected is false.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {

    public interface OnTopPageScrollListener {
        void onTopPageScroll();
    }
    private GoodsDetailJumpView jumpView;
    private View bottomLayout;
    private ReBuyRecommendView reBuyRecommendView;
    private GoodsDetailCommentView commentView;
    private TextView bottomText;
    private GoodsDetailManufacturerSupplyView manufacturerSupplyView;
    private GoodsDetailAnswerView answerView;
    private ProgressBar progressBar;
    private DurationLabel durationLabel;
    private GoodsDetailStoreView storeView;
    private OnTopPageScrollListener topPageScrollListener;
    private InterceptMoveFrameLayout videoContainer;
    private View experienceLayout;
    private Context context;
    private TextView experienceText;
    private IPageContainer pageContainer;
    private RelativeLayout couponLayout;
    private WebView webView;
    private TextView couponText;
    private NetErrorView netErrorView;
    private TextView couponTipText;
    private ExperienceView experienceView;
    public String specKey;
    private boolean grabFriendCardMaybeShow;
    private View privilegeLayout;
    public String lensSpecKey;
    private TextView privilegeText;
    SuItemModel selectedSuItem;
    private View signLayout;
    private SuItemModel lensSuItem;
    private ImageView signImage;
    private TextView signText;
    private CoffeeShopInfoView coffeeShopInfoView;
    public SignInfo signInfo;
    private BenefitPointView benefitPointView;
    private TextView discountTipText;
    private GoodsDetailColorPickFragment colorPickFragment;
    private TextView discountDescText;
    public UseProfile useProfile;
    private RelativeLayout newUserLayout;
    public GoodsDetailModel goodsDetailModel;
    private View newUserBar;
    GoodsDetailActivity activity;
    private View promotionLayout;
    private FriendBuyTipV1Util friendBuyTipUtil;
    private ImageView promotionImage;
    public String sourceTag;
    private View friendBuyLayout;
    private String suId;
    private TextView friendBuyText;
    private String designId;
    private TextView friendBuyDescText;
    private String spuId;
    private FrameLayout rootLayout;
    View cashBackLayout;
    private String channel;
    private MultiplePageLayoutForDetail pageLayout;
    CashBackCardView cashBackCardView;
    private String designFrom;
    private View contentView;
    View cashBackEntryLayout;
    private ScrollChangeScrollView scrollView;
    View avatarLayout;
    private Dialog dialog;
    private NoModelGoodsDetailPagerView noModelPagerView;
    BYCircleImageView avatarImage;
    private ModelGoodsDetailPagerView modelPagerView;
    TextView avatarNameText;
    private boolean allowancesVisible;
    private GoodsDetailFunctionView functionView;
    private View grabCardLayout;
    private ColorAmountHelper colorAmountHelper;
    public TextView titleText;
    private View grabCardTopLayout;
    private String stealthGlassSpecInfo;
    private TextView subtitleText;
    private View grabCardBottomLayout;
    private String categoryId;
    private TextView originPriceText;
    private TextView grabCardTitleText;
    private String showType;
    private TextView priceText;
    private TextView grabCardDescText;
    private boolean hasModel;
    private MarkTopTextView markTopTextView;
    private TextView grabCardButtonText;
    private IGoodsDetailDiscountTipBean discountTipBean;
    private TextView salesText;
    private View exchangeCardLayout;
    private GoodsDetailPrivilegeDialog privilegeDialog;
    private TextView freightText;
    private RelativeLayout exchangeCardButtonLayout;
    private ImageView stampImageView;
    private TextView brandText;
    private TextView exchangeCardTitleText;
    private FlipView flipView;
    private TextView tipText;
    private TextView exchangeCardDescText;
    private MsgFlipAdapter msgFlipAdapter;
    private TextView discountText;
    private TextView exchangeCardTimeText;
    private TextView limitTimeText;
    private BYCountDownTimer countDownTimer;
    private boolean hasTrackedDetailTab;
    private ManufactureLabelGroup manufactureLabelGroup;
    private TextView countDownText;
    private View shopTipLayout;
    private ManufactureLabelGroup bottomLabelGroup;
    private LinearLayout grabFriendContainer;
    private ImageView shopTipImage;
    private SupplierPolicyViewForDetail supplierPolicyView;
    View grabFriendLayout;
    private View limitTimeBar;
    private XBuyRuleBanner xBuyRuleBanner;
    private TextView grabFriendTitleText;
    private TextView limitTimePriceText;
    private XBuyRecommendView xBuyRecommendView;
    private GrabFriendItemView firstFriendItem;
    private TextView limitTimeTypeText;
    private View specLayout;
    private GrabFriendItemView secondFriendItem;
    private RelativeLayout limitTimeLayout;
    private View serviceLayout;
    private GrabFriendItemView thirdFriendItem;
    private TextView limitTimeTitleText;
    private DeliveryAddressView deliveryAddressView;
    private GrabFriendCardDialog grabFriendCardDialog;
    private TextView limitTimeCountText;
    private InitLoadWebClient webClient = new InitLoadWebClient();
    /**
     * buyNum and quantity both start at 1. In the glass flow they hold the frame and lens counts.
     */
    public int buyNum = 1;
    public int quantity = 1;
    public boolean designSelected = false;
    private boolean firstLoad = false;
    private HuaBeiTipContract.Presenter huaBeiPresenter = new HuaBeiTipPresenter(this);
    private int cashBackMode = 0;
    private int scrollY = 0;
    private int maxScrollOffset = 0;
    boolean cashBackShown = true;
    /**
     * Loads the flip messages for suId. A null bean or an empty list leaves the adapter as it was,
     * and a failure is ignored. The request is tagged with the fragment's tag.
     */
    private Runnable flipMsgRunnable = new Runnable() {
        @Override
        public void run() {
            NetApi.requestFlipMessages(GoodsDetailFragment.this.suId, new GsonCallback2<FlipMsgRespBean>(FlipMsgRespBean.class) {
                @Override
                public void onSuccess(FlipMsgRespBean bean) throws Exception {
                    if (bean != null) {
                        List<FlipMsgBean> noticeTipList = bean.noticeTipList;
                        if (noticeTipList != null && noticeTipList.size() > 0) {
                            GoodsDetailFragment.this.msgFlipAdapter.setData(bean.noticeTipList, true);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {}
            }, GoodsDetailFragment.this.getTag());
        }
    };
    private IModelGoodsDetailPagerInterface pagerBannerListener = new IModelGoodsDetailPagerInterface() {
        @Override
        public void hideBottomBanner() {
            // This only hides the bars that showBottomBanner would have shown, then puts the
            // indicator margin back to a small fixed value.
            if (GoodsDetailFragment.this.shouldShowNewUserBar()) {
                GoodsDetailFragment.this.newUserBar.setVisibility(View.GONE);
            }
            if (GoodsDetailFragment.this.shouldShowLimitTimeBar()) {
                GoodsDetailFragment.this.limitTimeBar.setVisibility(View.GONE);
            }
            GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(ConvertUtils.a(10.0F));
            GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(ConvertUtils.a(10.0F));
        }

        @Override
        public void showBottomBanner() {
            // the banner height follows the screen width
            if (GoodsDetailFragment.this.shouldShowNewUserBar()) {
                ViewGroup.LayoutParams layoutParams = GoodsDetailFragment.this.newUserBar.getLayoutParams();
                // Example: a 1080 px wide screen gives a bar height of 158 px. The same height
                // goes to both pagers' indicator margins, so the indicator sits above the bar.
                layoutParams.height = (int) (BYSystemHelper.getScreenWidth(GoodsDetailFragment.this.getContext()) * 0.14666666F);
                GoodsDetailFragment.this.newUserBar.setLayoutParams(layoutParams);
                GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.newUserBar.setVisibility(View.VISIBLE);
            }
            // If both bars qualify, both get the same height, so the indicator margin ends up the
            // same either way.
            if (GoodsDetailFragment.this.shouldShowLimitTimeBar()) {
                ViewGroup.LayoutParams layoutParams = GoodsDetailFragment.this.limitTimeBar.getLayoutParams();
                layoutParams.height = (int) (BYSystemHelper.getScreenWidth(GoodsDetailFragment.this.getContext()) * 0.14666666F);
                GoodsDetailFragment.this.limitTimeBar.setLayoutParams(layoutParams);
                GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.limitTimeBar.setVisibility(View.VISIBLE);
            }
        }
    };
    public ModelDesignBtnClickListener modelDesignBtnClickListener = () -> openDesignPage();
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int num, String key, SuItemModel itemModel, String designKey, boolean isDesign) {
            GoodsDetailFragment.this.designSelected = isDesign;
            // the design id only stays while a design is selected
            GoodsDetailFragment.this.designId = isDesign ? GoodsDetailFragment.this.designId : null;
            GoodsDetailFragment.this.buyNum = num;
            GoodsDetailFragment.this.selectSuItem(key);
            GoodsDetailFragment.this.updatePriceViews();
            GoodsDetailModel model = GoodsDetailFragment.this.goodsDetailModel;
            // Only modelType "1" has a model pager to refresh.
            if (model != null && "1".equals(model.modelType)) {
                GoodsDetailFragment.this.refreshModelPager();
            }
            GoodsDetailFragment.this.reloadCurrentPage();
            GoodsDetailFragment.this.updateCashBackEntry();
            GoodsDetailFragment.this.updateCashBackCard();
        }

        @Override
        public void onSpecChanged(String key, String key1, String key2, SuItemModel itemModel) {}
    };
    /**
     * False only when a lens was chosen without a frame.
     */
    boolean frameSpecSelected = true;
    public GlassSpecConfirmListener glassSpecConfirmListener = new GlassSpecConfirmListener() {
        @Override
        public void onGlassSpecConfirm(int frameNum, String frameKey, int lensNum, String lensKey, StealthGlassSpecSelectBean selectBean) {
            // The stealth-glass spec text is stored even when both keys are empty and the method
            // returns just below.
            if (selectBean != null) {
                GoodsDetailFragment.this.stealthGlassSpecInfo = selectBean.toString();
            }
            if (TextUtils.isEmpty(frameKey) && TextUtils.isEmpty(lensKey)) {
                return;
            }
            GoodsDetailFragment.this.buyNum = frameNum;
            GoodsDetailFragment.this.quantity = lensNum;
            GoodsDetailFragment.this.specKey = frameKey;
            GoodsDetailFragment.this.lensSpecKey = lensKey;
            GoodsDetailFragment.this.frameSpecSelected = true;
            // With no lens, the lens key and item are cleared, so the production days below use
            // only the frame item.
            if (TextUtils.isEmpty(lensKey)) {
                GoodsDetailFragment.this.lensSpecKey = "";
                GoodsDetailFragment.this.lensSuItem = null;
            }
            if (!TextUtils.isEmpty(lensKey)) {
                if (TextUtils.isEmpty(frameKey)) {
                    // only the lens is chosen: it takes the place of the main spec
                    GoodsDetailFragment.this.lensSpecKey = "";
                    GoodsDetailFragment.this.lensSuItem = null;
                    // quantity still holds lensNum here, so this swaps the counts: buyNum and
                    // lensCount get the lens count and quantity gets the frame count. Example:
                    // frameNum 0 and lensNum 2 give buyNum 2, quantity 0 and frameNum 2.
                    int lensCount = GoodsDetailFragment.this.buyNum = GoodsDetailFragment.this.quantity;
                    GoodsDetailFragment.this.quantity = frameNum;
                    GoodsDetailFragment.this.frameSpecSelected = false;
                    frameNum = lensCount;
                    frameKey = lensKey;
                } else {
                    // With both frame and lens chosen, the count reported below is the sum.
                    // Example: 1 frame and 2 lenses report 3.
                    frameNum += GoodsDetailFragment.this.quantity;
                    // The lens key is sorted first, and the sorted key is the one looked up in
                    // suMap. With no model or no suMap, lensSuItem keeps its earlier value.
                    GoodsDetailFragment.this.lensSpecKey = SortSpecKeyUtil.sortSpecKey(GoodsDetailFragment.this.lensSpecKey);
                    GoodsDetailModel model = GoodsDetailFragment.this.goodsDetailModel;
                    if (model != null) {
                        HashMap<String, SuItemModel> suMap = model.suMap;
                        if (suMap != null) {
                            GoodsDetailFragment.this.lensSuItem = suMap.get(GoodsDetailFragment.this.lensSpecKey);
                        }
                    }
                }
            }
            // selectSuItem must run before the price and duration labels, because both read
            // selectedSuItem.
            if (!TextUtils.isEmpty(frameKey)) {
                GoodsDetailFragment.this.selectSuItem(frameKey);
            }
            if (GoodsDetailFragment.this.priceText != null) {
                GoodsDetailFragment.this.priceText.setText(PriceUtils.getInstance()
                        .formatPrice(GoodsDetailFragment.this.selectedSuItem.getPriceStr(), 1.0F, 0.625F));
            }
            if (GoodsDetailFragment.this.durationLabel != null) {
                TextView view = GoodsDetailFragment.this.durationLabel;
                // The production-days text is built from the frame item and the lens item; the
                // lens item may be null here.
                view.setText("\u751f\u4ea7\u5468\u671f\uff1a"
                        + GoodsDetailFragment.this.getProductionDays(GoodsDetailFragment.this.selectedSuItem,
                        GoodsDetailFragment.this.lensSuItem)
                        + "\u5929");
            }
            if (GoodsDetailFragment.this.discountTipText != null) {
                GoodsDetailFragment.this.onVisibilityChanged(GoodsDetailFragment.this.discountTipText.getVisibility());
            }
            if ("1".equals(GoodsDetailFragment.this.goodsDetailModel.modelType)) {
                GoodsDetailFragment.this.refreshModelPager();
            }
            // Gets the frame count, the frame-plus-lens sum, or the swapped lens count, depending
            // on the branch taken above.
            GoodsDetailFragment.this.onBuyNumChanged(frameNum);
        }
    };

    /**
     * The welfare animation is cancelled even when no listener is set.
     */
    private void notifyTopPageScroll() {
        OnTopPageScrollListener listener = topPageScrollListener;
        if (listener != null) {
            listener.onTopPageScroll();
        }
        WelfareAnimationUtils.getInstance().cancelAnimation();
    }

    /**
     * Requires goodsDetailModel and selectedSuItem to be non-null; the benefit point uses the
     * selected item's price.
     */
    private void refreshXBuyViews() {
        xBuyRuleBanner.setShowData(goodsDetailModel.xBuyRuleInfo);
        xBuyRecommendView.setShowData(goodsDetailModel.xBuyGoodsRecommendInfo);
        benefitPointView.setData(goodsDetailModel.benefitPoint, selectedSuItem.getPriceStr());
    }

    /**
     * Reports the design view once per fragment; allowancesVisible is the guard. It is skipped
     * only when designAR gives a non-empty flag other than "1". A missing model or flag still
     * reports. A missing spu or design id is sent as "0".
     */
    private void trackDesignView() {
        if (allowancesVisible) {
            return;
        }

        if (goodsDetailModel != null && goodsDetailModel.designAR != null
                && !TextUtils.isEmpty(goodsDetailModel.designAR.isDesignProduct)
                && !"1".equals(goodsDetailModel.designAR.isDesignProduct)) {
            return;
        }

        allowancesVisible = true;
        String spuId = "&spu_id=" + (TextUtils.isEmpty(this.spuId) ? "0"
                : this.spuId);
        String designId = "&design_id=" + (TextUtils.isEmpty(
                this.designId) ? "0"
                : this.designId);
        Utils.getStatisticsHelper().getBiTracker().reportEvent(
                "whitemod_edit_view", "is_customization=1&customization_id=0"
                        + spuId + designId,
                getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
    }

    /**
     * The click is counted before the login check, so users who are not logged in are counted too.
     * They go to login with request code 0 and no card request is sent.
     */
    private void takeCashCard() {
        reportPageStat("fanxian_detail.event_nocard_get_button");

        if (!LoginUser.getInstance(BYApplication.b()).isLoggedIn()) {

            LoginActivity.startLoginFromFragment(this, 0);
            return;
        }
        TextSignParams param = new TextSignParams();

        notifyBaseActivity();
        Net.postWithTag(API.CASH_CARD_TAKE, param,
                new GsonCallback2<CashCardTakeInfo>(
                        CashCardTakeInfo.class) {

                    @Override
                    public void onSuccess(final CashCardTakeInfo result) throws Exception {
                        // Both callbacks call dismissLoading first, even for a null result.
                        GoodsDetailFragment.this.dismissLoading();

                        if (null == result) {
                            return;
                        }
                        // convertStatus "0" opens the returned route directly. Any other status
                        // asks for confirmation before exchanging, using the reward scene, coin
                        // cost and exchange type from the same result.
                        if ("0".equals(result.convertStatus)) {
                            Utils.getRouter().openUrl(GoodsDetailFragment.this.activity, result.routerUrl);
                            return;
                        }

                        Dialog dialog = PromptManager.showCenterContentTwoButtonDialog(GoodsDetailFragment.this.activity,
                                result.convertTitle, result.convertContent, "取消", null, "确认", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog clickedDialog) {
                                clickedDialog.cancel();
                                GoodsDetailFragment.this.exchangeCashCard(result.rewardScene, result.costCoin, result.exchangeType);
                            }
                        });

                        // Tapping outside closes the dialog without exchanging.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        GoodsDetailFragment.this.dismissLoading();
                        // The toast is shown only when the error has a non-empty message.
                        if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(GoodsDetailFragment.this.activity, error.getMessage()).show();
                        }
                    }

                }, activity);
    }


    /**
     * 打开设计定制页面
     */
    private void openDesignCustomization() {
        // Returns early when ReClickHelper.canClick refuses, so the event is not reported and the
        // page is not opened for that tap.
        if (!ReClickHelper.canClick()) {
            return;
        }

        Utils.getStatisticsHelper().getBiTracker().reportEvent("whitemod_edit_custom", null,
                getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
        // Reads selectedSuItem, so a spec item must already be selected.
        statAndOpenPage("pdetail.ar", "texture_mapping", "suid=" + selectedSuItem.suID);
        openDesignPage();
    }

    private void openArProduct() {
        ARProductActivity.launch(getActivity(), selectedSuItem.suID);
    }

    /**
     * Opens the sign web page. An empty detail URL opens nothing. Request code 1002 identifies the
     * result. isGlass is true only for modelType "2". The transition animation is turned off.
     */
    private void openSignWebPage() {
        String mUrl = buildDetailUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Intent intent = new Intent(this.getActivity(), TitleWebViewActivity.class);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("isTOSign", true);
        intent.putExtra("isGlass", "2".equals(goodsDetailModel.modelType));
        startActivityForResult(intent, 1002);
        this.getActivity().overridePendingTransition(0, 0);
    }

    /**
     * The picker is shown only when the model exists and has at least one spec.
     */
    private void showSpecSelector() {
        if (goodsDetailModel == null)
            return;

        List<SpecModel> specList = goodsDetailModel.specList;
        if (specList == null || specList.size() == 0)
            return;
        showColorPicker(getSpecDetailMap());
    }


    /**
     * Users who are not logged in get no request and no message. New-user show types and product
     * show types 10, 4, 6, 7 and 8 also skip the grab-card request.
     */
    private void requestGrabCard() {
        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {

            return;
        }

        if (GoodsDetailActivity.isNewUserShowType(showType)
                || "10".equals(activity.productShowType)
                || "4".equals(activity.productShowType)
                || "6".equals(activity.productShowType)
                || "7".equals(activity.productShowType)
                || "8".equals(activity.productShowType)
        ) {
            return;
        }

        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }

        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        // The type sent is the product show code, not showType.
        params.add("suId", suId);
        params.add("type", getProductShowCode());
        Net.postWithTag(API.SHOW_GRAB_CARD,
                params,
                new GsonCallback2<ShowGrabCardModel>(ShowGrabCardModel.class) {

                    @Override
                    public void onSuccess(ShowGrabCardModel event) {
                        GoodsDetailFragment.this.dismissLoading();
                        // The rob-card and exchange-card views are filled before showGrabCardArea
                        // uses the same event.
                        GoodsDetailFragment.this.updateRobCardView(event);
                        GoodsDetailFragment.this.updateExchangeCard(event);
                        GoodsDetailFragment.this.showGrabCardArea(event);

                    }

                    @Override
                    public void onFail(BYError error) {
                        GoodsDetailFragment.this.dismissLoading();
                        BYMyToast.makeShortToast(GoodsDetailFragment.this.activity, error.getMessage()).show();
                    }

                }, activity);

    }
}
