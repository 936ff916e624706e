/*
 * Renders the product detail screen and keeps it in sync with the selected spec. loadGoodsDetail
 * posts the detail request, and bindGoodsDetail stores the GoodsDetailModel and pushes it into the
 * price, card, label, pager and bottom-page views. initViews bound those views earlier, choosing
 * the price layout from the host activity's productShowType. The current SU lives in suItemModel;
 * selectSuItem picks it from a sorted spec key. Spec dialogs, the color picker and the sign page
 * report back through listeners, which update buyNum, keys and prices. Follow-up requests (grab
 * card, exchange, collect, cash card) reload the detail when they change server state.
 */
package com.melrovel.fu.activity.product;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.melrovel.base.activity.BYBaseActivity;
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
import android.graphics.Color;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneGuideModel;
import com.melrovel.fu.model.goodsDetail.GlassFrameItemModel;
import com.melrovel.fu.model.goodsDetail.GlassLegItemModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.utils.UBReportUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.utils.SharedPrefInfo;
import com.blankj.utilcode.util.SpanUtils;
import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.helper.BYNumberHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import android.view.LayoutInflater;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Paint;
import android.content.DialogInterface;
import android.util.Log;
import androidx.fragment.app.FragmentActivity;
import com.melrovel.base.net.Params;
import com.melrovel.fu.activity.product.dialog.ExperienceListDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.business.answer.model.BlackListModel;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import org.json.JSONException;
import org.json.JSONObject;
import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.fu.business.signin.ui.GrabStrongGuideAnimLayer;
import com.melrovel.fu.model.goodsDetail.ReBuyListProductCheckBean;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.business.signin.model.ExchangePrivilegeModel;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.xbuy.bean.XBuyListProductCheckBean;
import com.melrovel.fu.fragment.productdetail.GoodsTopPage;
import com.melrovel.fu.fragment.productdetail.ProductBottomPage;
import com.melrovel.fu.model.goodsDetail.CashCardTakeResult;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.StealthGlassesSpecDialog;
import com.melrovel.fu.business.coloramount.dialog.ColorAmountDialog;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;
import com.melrovel.helper.BYArithmeticHelper;
import java.util.Iterator;

/**
 * Acts as the click, page-snap, comment, web-load, tip-presenter, color-amount and grab-dialog
 * callback target, so every callback here runs on the fragment's own fields. The host must be a
 * GoodsDetailActivity, because onActivityCreated casts getActivity() to that type without a check.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {

    /**
     * Notified from notifyTopPageScroll, which both the top scroll view and the two-page layout
     * call on every scroll step, so an implementation should be cheap.
     */
    public interface OnTopPageScrollListener {
        void onTopPageScroll();
    }
    /**
     * Bound to the view with id supportGlassDegreeView; it is shown only for modelType "2", and
     * clicking it opens the size images.
     */
    private GoodsDetailJumpView jumpView;
	private RelativeLayout bottomLayout;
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
    /**
     * Sorted spec key of the current selection. selectSuItem overwrites it on every call, and it
     * is the key used to look up suItemModel in suMap.
     */
    public String glassSpecIds;
    private boolean grabFriendCardMaybeShow;
    private View privilegeLayout;
    /**
     * Sorted lens spec key from the glass spec dialog. It is an empty string when no lens is
     * chosen, or when the lens replaced the frame as the main selection.
     */
    public String lensSpecKey;
    private TextView privilegeText;
    /**
     * SU matching glassSpecIds. Price, duration, cash-back and tracking code read it, and it
     * becomes null when suMap has no entry for the key.
     */
    SuItemModel suItemModel;
    private View signLayout;
    /**
     * Lens SU looked up by lensSpecKey. It feeds only the duration range shown after a glass spec
     * confirm.
     */
    private SuItemModel lensSuItem;
    private ImageView signImage;
    private TextView signText;
    private CoffeeShopInfoView coffeeShopInfoView;
    /**
     * Sign text from the sign web page. It is created lazily on a RESULT_OK for request 1002 and
     * cleared on a cancel result. While it is non-null, sign surcharges are added to price and
     * duration.
     */
    public SignInfo signInfo;
    private BenefitPointView benefitPointView;
    private TextView huabeiTipView;
    private GoodsDetailColorPickFragment colorPickFragment;
    private TextView discountDescText;
    public UseProfile useProfile;
    private RelativeLayout newUserLayout;
    /**
     * Last bound detail response. bindGoodsDetail assigns it even when the response is null, so
     * null checks elsewhere can also mean the last load failed.
     */
    public GoodsDetailModel goodsDetailModel;
    private View newUserDiscountPriceLayout;
    /**
     * Host activity, cast from getActivity() in onActivityCreated and again at the start of
     * updatePriceViews. Most show-type checks read productShowType from it, not from the fragment
     * argument.
     */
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
    /**
     * Tips dialog for the duration label. It is built once on first click with the tips text then
     * current and reused later.
     */
    private Dialog dialog;
    private NoModelGoodsDetailPagerView noModelPagerView;
    BYCircleImageView avatarImage;
    private ModelGoodsDetailPagerView modelPagerView;
    TextView avatarNameText;
    /**
     * One-shot flag for trackDesignView; once set, later detail binds do not report the design
     * view event again.
     */
    private boolean allowancesVisible;
    private GoodsDetailFunctionView functionView;
    private View grabCardLayout;
    /**
     * Created on first use by handleColorAmount. onStop cancels its request and pending work.
     */
    private ColorAmountHelper colorAmountHelper;
    public TextView designTextView;
    private View grabCardTopLayout;
    private String stealthGlassSpecInfo;
    private TextView subtitleText;
    private View grabCardBottomLayout;
    private String categoryId;
    private TextView originPriceText;
    private TextView grabCardTitleText;
    private String productShowType;
    private TextView priceText;
    private TextView grabCardDescText;
    private boolean hasModel;
    private MarkTopTextView markTopTextView;
    private TextView grabCardButtonText;
    /**
     * Discount tip from the friend-buy tip callback. Whether it is shown at once or only later by
     * the dismiss of the privilege dialog depends on designFlag.
     */
    private IGoodsDetailDiscountTipBean discountTipBean;
    private TextView salesText;
    private View exchangeCardLayout;
    /**
     * Privilege dialog built after a logged-in detail load; onDestroy cancels it.
     */
    private GoodsDetailPrivilegeDialog privilegeDialog;
    private TextView grabCardNameText;
    private RelativeLayout exchangeCardButtonLayout;
    private ImageView stampImageView;
    private TextView newDailyDiscountContentText;
    private TextView exchangeCardTitleText;
    private FlipView flipView;
    private TextView tipText;
    private TextView exchangeCardDescText;
    private MsgFlipAdapter msgFlipAdapter;
    private TextView privilegeStrView;
    private TextView exchangeCardTimeText;
    private TextView limitTimeText;
    /**
     * Countdown of the buy-two-return-one card. It is cancelled before a new one starts and
     * stopped in onDestroy.
     */
    private BYCountDownTimer countDownTimer;
    private boolean hasTrackedDetailTab;
    /**
     * Label group currently in use. updateManufactureLabel can repoint this field to a different
     * view id in the content layout.
     */
    private ManufactureLabelGroup manufactureLabelGroup;
    private TextView countDownText;
    private View shopTipLayout;
    private ManufactureLabelGroup bottomLabelGroup;
    private LinearLayout grabFriendContainer;
    private ImageView shopTipImage;
    private SupplierPolicyViewForDetail supplierPolicyView;
    View grabFriendLayout;
    private View newDailyPriceLayout;
    private XBuyRuleBanner xBuyBanner;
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
    /**
     * Web client of the bottom page WebView; it reports load results to onLoadFinished after
     * bindListeners registers this fragment.
     */
    private InitLoadWebClient webClient = new InitLoadWebClient();
    /**
     * Count for the main spec, sent to the spec dialogs and to the friend-tip request. For stealth
     * glasses it is the frame count unless only a lens was chosen.
     */
    public int buyNum = 1;
    /**
     * Second count, used by the stealth glass flow for the lens, or for the empty frame slot when
     * the lens became the main spec.
     */
    public int quantity = 1;
    /**
     * True while a custom design is applied. It adds the design price and duration, and it
     * switches the model pager and color picker to design images.
     */
    public boolean customDesignEnabled = false;
    /**
     * Set by loadSu. When true and a design is active, bindGoodsDetail opens the spec dialog right
     * after binding.
     */
    private boolean firstLoad = false;
    /**
     * Presenter for the installment tip; it calls back setTipText and setTipVisibility on this
     * fragment.
     */
    private HuaBeiTipContract.Presenter huaBeiPresenter = new HuaBeiTipPresenter(this);
    /**
     * 1 once a grab-card response says a card can be robbed; from then on the cash-back card's
     * take button opens the grab dialog instead of calling takeCashCard. Only updateRobCardView
     * sets it.
     */
    private int cashBackMode = 0;
    /**
     * Last scroll position of the top scroll view; onPageSnaped compares it against
     * maxScrollOffset.
     */
    private int scrollY = 0;
    /**
     * Scroll position at which the top content has scrolled under the title bar; worked out on
     * each scroll as content height minus title bar height.
     */
    private int maxScrollOffset = 0;
    /**
     * Latch for the cash-back card. showGrabCardArea clears it, and after that updateCashBackCard
     * keeps the card hidden until a successful cash-back grab sets it true again.
     */
    boolean cashBackShown = true;
    /**
     * Runs 4 seconds after restartFlipTimer posts it. It fetches flip messages for the current
     * suId and hands a non-empty list to the adapter; an empty list and failures leave the flip
     * view as it was.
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
                            GoodsDetailFragment.this.msgFlipAdapter.updateMessages(bean.noticeTipList, true);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {}
            }, GoodsDetailFragment.this.getTag());
        }
    };
    /**
     * Shared by both pager views so that each price bar tracks banner paging. showPage sizes and
     * shows the bar that matches the show type; hidePage hides it.
     */
    private IModelGoodsDetailPagerInterface pagerBannerListener = new IModelGoodsDetailPagerInterface() {
        @Override
        public void hidePage() {
            // This only hides the bars that showPage would have shown, then puts the
            // indicator margin back to a small fixed value.
            if (GoodsDetailFragment.this.isNewUserShowType()) {
                GoodsDetailFragment.this.newUserDiscountPriceLayout.setVisibility(View.GONE);
            }
            if (GoodsDetailFragment.this.isLimitTimeShowType()) {
                GoodsDetailFragment.this.newDailyPriceLayout.setVisibility(View.GONE);
            }
            // 10dp is the indicator margin used while no price bar covers the banner.
            GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(ConvertUtils.dp2px(10.0F));
            GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(ConvertUtils.dp2px(10.0F));
        }

        @Override
        public void showPage() {
            // the banner height follows the screen width
            if (GoodsDetailFragment.this.isNewUserShowType()) {
                ViewGroup.LayoutParams layoutParams = GoodsDetailFragment.this.newUserDiscountPriceLayout.getLayoutParams();
                // Height is 0.14666666 of the screen width, e.g. 1080 px wide gives (int) 158.4 =
                // 158 px, and the indicators are lifted by that height.
                layoutParams.height = (int) (BYSystemHelper.getScreenWidth(GoodsDetailFragment.this.getContext()) * 0.14666666F);
                GoodsDetailFragment.this.newUserDiscountPriceLayout.setLayoutParams(layoutParams);
                GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.newUserDiscountPriceLayout.setVisibility(View.VISIBLE);
            }
            if (GoodsDetailFragment.this.isLimitTimeShowType()) {
                ViewGroup.LayoutParams layoutParams = GoodsDetailFragment.this.newDailyPriceLayout.getLayoutParams();
                layoutParams.height = (int) (BYSystemHelper.getScreenWidth(GoodsDetailFragment.this.getContext()) * 0.14666666F);
                GoodsDetailFragment.this.newDailyPriceLayout.setLayoutParams(layoutParams);
                GoodsDetailFragment.this.noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height);
                GoodsDetailFragment.this.newDailyPriceLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Given to views outside this fragment so that a design button can open the design page
     * through the same checks as openDesignPage.
     */
    public ModelDesignBtnClickListener modelDesignClickListener = () -> openDesignPage();
    /**
     * Called by the model and no-model spec dialogs. The SU is selected before updatePriceViews,
     * because the price and duration read suItemModel; the pager, friend tip and cash-back views
     * are refreshed after that.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int num, String key, SuItemModel itemModel, String designKey, boolean isDesign) {
            GoodsDetailFragment.this.customDesignEnabled = isDesign;
            // the design id only stays while a design is selected
            GoodsDetailFragment.this.designId = isDesign ? GoodsDetailFragment.this.designId : null;
            GoodsDetailFragment.this.buyNum = num;
            // Sorts the key and replaces suItemModel; if suMap has no SU for the key, suItemModel
            // becomes null and later steps see no SU.
            GoodsDetailFragment.this.selectSuItem(key);
            GoodsDetailFragment.this.updatePriceViews();
            GoodsDetailModel model = GoodsDetailFragment.this.goodsDetailModel;
            // Only modelType "1" has a model pager whose images depend on the spec and design
            // state.
            if (model != null && "1".equals(model.modelType)) {
                GoodsDetailFragment.this.refreshModelPager();
            }
            GoodsDetailFragment.this.reloadCurrentPage();
            GoodsDetailFragment.this.updateCashBackEntry();
            GoodsDetailFragment.this.updateCashBackCard();
        }

        @Override
        public void onSpecItemConfirm(String key, String key1, String key2, SuItemModel itemModel) {}
    };
    /**
     * True when the stealth glass dialog's frame slot holds the main spec. showBuySpecDialog uses
     * it to put the keys back into the same slots when the dialog reopens.
     */
    boolean frameSpecSelected = true;
    /**
     * Called by the stealth glass spec dialog with a frame key and count and a lens key and count.
     * It decides which key drives suItemModel, keeps the lens SU for the duration range, then
     * refreshes price, duration, tips and the pager. Example: frame "a" ×2 and lens "b" ×3 select
     * "a", look up "b" as lensSuItem, and report 5 items to trackProductView.
     */
    public GlassSpecConfirmListener glassSpecConfirmListener = new GlassSpecConfirmListener() {
        @Override
        public void onGlassSpecConfirm(int frameNum, String frameKey, int lensNum, String lensKey, StealthGlassSpecSelectBean selectBean) {
            // The spec summary is kept even if both keys turn out empty below.
            if (selectBean != null) {
                GoodsDetailFragment.this.stealthGlassSpecInfo = selectBean.toString();
            }
            // With neither key set nothing else changes, so the last valid selection stays in
            // place.
            if (TextUtils.isEmpty(frameKey) && TextUtils.isEmpty(lensKey)) {
                return;
            }
            GoodsDetailFragment.this.buyNum = frameNum;
            GoodsDetailFragment.this.quantity = lensNum;
            GoodsDetailFragment.this.glassSpecIds = frameKey;
            GoodsDetailFragment.this.lensSpecKey = lensKey;
            GoodsDetailFragment.this.frameSpecSelected = true;
            if (TextUtils.isEmpty(lensKey)) {
                GoodsDetailFragment.this.lensSpecKey = "";
                GoodsDetailFragment.this.lensSuItem = null;
            }
            if (!TextUtils.isEmpty(lensKey)) {
                if (TextUtils.isEmpty(frameKey)) {
                    // only the lens is chosen: it takes the place of the main spec
                    GoodsDetailFragment.this.lensSpecKey = "";
                    GoodsDetailFragment.this.lensSuItem = null;
                    // Lens only: buyNum and the count passed on become the lens count, and
                    // quantity keeps the frame count. Example: frame 0 and lens 2 give buyNum 2,
                    // quantity 0, and trackProductView(2) with the lens key as the main spec.
                    int lensCount = GoodsDetailFragment.this.buyNum = GoodsDetailFragment.this.quantity;
                    GoodsDetailFragment.this.quantity = frameNum;
                    GoodsDetailFragment.this.frameSpecSelected = false;
                    frameNum = lensCount;
                    frameKey = lensKey;
                } else {
                    // Both keys: the tracked count is frame plus lens, and the lens SU comes from
                    // its sorted key.
                    frameNum += GoodsDetailFragment.this.quantity;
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
            if (!TextUtils.isEmpty(frameKey)) {
                GoodsDetailFragment.this.selectSuItem(frameKey);
            }
            if (GoodsDetailFragment.this.priceText != null) {
                // Formats the selected SU's own price string; design and sign surcharges from
                // getDisplayPrice are not added on this path.
                GoodsDetailFragment.this.priceText.setText(PriceUtils.getInstance()
                        .formatPrice(GoodsDetailFragment.this.suItemModel.getPriceStr(), 1.0F, 0.625F));
            }
            if (GoodsDetailFragment.this.durationLabel != null) {
                TextView view = GoodsDetailFragment.this.durationLabel;
                // Shows the duration as a range across the frame SU and lens SU, e.g. durations 7
                // and 15 give "7-15", and equal values show one number.
                view.setText("\u751f\u4ea7\u5468\u671f\uff1a"
                        + GoodsDetailFragment.this.getDurationRange(GoodsDetailFragment.this.suItemModel,
                        GoodsDetailFragment.this.lensSuItem)
                        + "\u5929");
            }
            if (GoodsDetailFragment.this.huabeiTipView != null) {
                // Re-running the tip logic with the tip's current visibility lets the allowance
                // tip follow the newly selected SU.
                GoodsDetailFragment.this.setTipVisibility(GoodsDetailFragment.this.huabeiTipView.getVisibility());
            }
            if ("1".equals(GoodsDetailFragment.this.goodsDetailModel.modelType)) {
                GoodsDetailFragment.this.refreshModelPager();
            }
            GoodsDetailFragment.this.trackProductView(frameNum);
        }
    };

    /**
     * Also cancels all running welfare animations, so any scroll stops the grab animations.
     */
    private void notifyTopPageScroll() {
        OnTopPageScrollListener listener = topPageScrollListener;
        if (listener != null) {
            listener.onTopPageScroll();
        }
        WelfareAnimationUtils.getInstance().cancelAll();
    }

    /**
     * Requires goodsDetailModel and suItemModel to be set; the benefit view gets the selected SU's
     * price string.
     */
    private void refreshXBuyViews() {
        xBuyBanner.setShowData(goodsDetailModel.xBuyRuleInfo);
        xBuyRecommendView.setShowData(goodsDetailModel.xBuyGoodsRecommendInfo);
        benefitPointView.setData(goodsDetailModel.benefitPoint, suItemModel.getPriceStr());
    }

    /**
     * Reports the design-edit view event at most once per fragment. It is skipped only when
     * isDesignProduct is present and not "1"; a missing designAR still reports. Empty spuId or
     * designId are sent as "0", e.g. "&spu_id=0&design_id=0".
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
        UBReportUtils.reportEvent(
                "whitemod_edit_view", "is_customization=1&customization_id=0"
                        + spuId + designId,
                getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
    }

    /**
     * Takes a cash card for a logged-in user; otherwise it opens login with request code 0, which
     * onActivityResult does not handle. convertStatus "0" means the server supplies a page to
     * open. Any other status asks for confirmation and then calls the three-argument overload with
     * the reward scene, coin cost and exchange type from this response.
     */
    private void takeCashCard() {
        reportPageStat("fanxian_detail.event_nocard_get_button");

        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {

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
                        GoodsDetailFragment.this.dismissLoading();

                        if (null == result) {
                            return;
                        }
                        if ("0".equals(result.convertStatus)) {
                            Utils.getRouterUtils().openUrl(GoodsDetailFragment.this.activity, result.routerUrl);
                            return;
                        }

                        Dialog dialog = PromptManager.showCenterContentTwoButtonDialog(GoodsDetailFragment.this.activity,
                                result.convertTitle, result.convertContent, "取消", null, "确认", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog clickedDialog) {
                                clickedDialog.cancel();
                                GoodsDetailFragment.this.takeCashCard(result.rewardScene, result.costCoin, result.exchangeType);
                            }
                        });

                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        GoodsDetailFragment.this.dismissLoading();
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
        // Blocks repeated taps within the helper's click interval.
        if (!ReClickHelper.canClick()) {
            return;
        }

        UBReportUtils.reportEvent("whitemod_edit_custom", null,
                getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
        // Tracks the AR entry with the selected suID before opening the page, so suItemModel must
        // be non-null here.
        statAndOpenPage("pdetail.ar", "texture_mapping", "suid=" + suItemModel.suID);
        openDesignPage();
    }

    private void openArProduct() {
        ARProductActivity.launch(getActivity(), suItemModel.suID);
    }

    /**
     * Opens the sign page for the selected SU. The result comes back to onActivityResult as
     * request 1002, which updates signInfo and prices. A null suItemModel gives an empty URL and
     * nothing opens.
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
        // Zero enter and exit animations, so the sign page appears without a transition.
        this.getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Used by the color function item. It does nothing when there is no detail or the spec list is
     * empty.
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
     * Fetches grab and exchange card data for the current SU. Logged-out users and the new-user,
     * "10", "4", "6", "7" and "8" show types skip it. On success the rob card view, the exchange
     * card and the grab area update in that order, and the last step can hide cards the others
     * have just shown.
     */
    private void requestGrabCard() {
        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {

            return;
        }

        if (GoodsDetailActivity.isNewUserShowType(productShowType)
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
        params.put("suId", suId);
        // The type sent is the numeric show code from getProductShowCode, not productShowType
        // itself.
        params.put("type", getProductShowCode());
        Net.postWithTag(API.SHOW_GRAB_CARD,
                params,
                new GsonCallback2<ShowGrabCardModel>(ShowGrabCardModel.class) {

                    @Override
                    public void onSuccess(ShowGrabCardModel event) {
                        GoodsDetailFragment.this.dismissLoading();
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
    private View buyProgressContainer;
    private TextView buyProgressTitle;
    private View nextScreenView;
    private TextView newUserDiscountContentText;
    private View bottomBar;
    private TextView allowanceTip;
    private String answerId;
    View grabWelfareLayout; //定制商品title
    private TextView goodsNameView;
    private View couponView2;
    private String extraParam;
    private TextView bottomTextView;
    private ImageView adImageView;
    private boolean autoSelectorShown;
    View cardSnatchView;

    /**
     * Maps function item ids to actions; the ids are those given to ItemData in bindFunctionViews
     * and addColorFunctionItem.
     */
    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener{

        @Override
        public void onItemClick(int id) {
            switch (id) {
                case 100001:
                    openSignWebPage();
                    break;
                case 100002:
                    trackPageEvent("pdetail.ar");
                    openArProduct();
                    break;
                case 100003:
                    showSpecSelector();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hidden when the ticket or its list is missing or empty; otherwise bound with the list and
     * false as the second argument.
     */
    private void showExperienceTicket(){

        if (goodsDetailModel.experienceTicket == null || goodsDetailModel.experienceTicket.list == null || goodsDetailModel.experienceTicket.list.size() == 0) {
            experienceView.setVisibility(View.GONE);
        } else {
            experienceView.setVisibility(View.VISIBLE);
            experienceView.bindExperiences(goodsDetailModel.experienceTicket.list, false);
        }

    }

    /**
     * Builds the function strip and the pager entrances from the bound model. The gift and
     * buy-two-return-one entrances are set only on the pager that is visible, so refreshModelView
     * must have run first, as it does in bindGoodsDetail.
     */
    private void bindFunctionViews(){
        List<GoodsDetailFunctionView.ItemData> items = new ArrayList<>();

        // Image-type products ("0") get no design or color handling at all.
        if (!"0".equals(goodsDetailModel.modelType)) { //"0"是图片类型
            // A design product on shelf "1" makes the label, the model pager image and the
            // no-model big image all open customization.
            if (goodsDetailModel.designAR != null && "1".equals(goodsDetailModel.designAR.isDesignProduct) && "1".equals(goodsDetailModel.shelfStatus)) {
                designTextView.setOnClickListener(view -> openDesignCustomization());
                if (modelPagerView != null) {
                    modelPagerView.imageClickListener = view -> openDesignCustomization();
                }
                if (noModelPagerView != null) {
                    noModelPagerView.bigImageClickListener = view -> openDesignCustomization();
                }
                if (!TextUtils.isEmpty(goodsDetailModel.designAR.designText)) {
                    designTextView.setText(goodsDetailModel.designAR.designText);
                    designTextView.setVisibility(View.VISIBLE);
                }
            }else{ //无定制标签
                // Non-design products hide the label and may get a color item if the specs give
                // more than one combination.
                designTextView.setVisibility(View.GONE);
                addColorFunctionItem(items);
            }
        }

        if(!TextUtils.isEmpty(goodsDetailModel.carveUrl)) {
            // A signature item is added whenever a carve URL exists; its id leads to
            // openSignWebPage.
            items.add(new GoodsDetailFunctionView.ItemData(com.melrovel.fu.R.drawable.icon_productedit_signature, "签名", 100001));
        }

        if("1".equals(goodsDetailModel.supportAr)){
            items.add(new GoodsDetailFunctionView.ItemData(com.melrovel.fu.R.drawable.icon_productedit_ar, "实景", 100002));
        }

        functionView.setData(items);
        functionView.setOnItemClickListener(new FunctionItemListener());

        // The AR glass button is set on the model pager only, and it opens the try-on URL when one
        // is present.
        if ("1".equals(goodsDetailModel.supportArGlass)) {
            modelPagerView.setArGlassButton(true, () -> {
                if (activity != null) {
                    UBReportUtils.reportEvent("AR_Glass_Start", null, null);
                }

                if (!TextUtils.isEmpty(goodsDetailModel.arTryOnUrl))
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.arTryOnUrl);
            });
        }

        // Flag "1" turns the gift entrance on, which opens the buy dialog with the flag true; any
        // other value turns the entrance off on the visible pager.
        if ("1".equals(goodsDetailModel.isShowGiftBtn)) {
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(true, () ->
                {
                    if (getActivity() != null && getActivity() instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) getActivity()).showBuyDialogWithFlag(true, getActivity());
                    }
                });
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(true, () ->
                {
                    if (getActivity() != null && getActivity() instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) getActivity()).showBuyDialogWithFlag(true, getActivity());
                    }
                });
            }
        } else {
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(false, null);
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(false, null);
            }
        }

        // The float show event is reported once per bind, before either pager is checked for
        // visibility.
        if(goodsDetailModel.buyTwoReturnOneInfo != null && "1".equals(goodsDetailModel.buyTwoReturnOneInfo.isShowGuideEntry)){
            UBReportUtils.reportEvent("mefy_detail.event_float_show", null, activity);

            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setBuyTwoReturnOneGuide(true, () ->
                {
                    UBReportUtils.reportEvent("mefy_detail.event_float_button", null, activity);
                    if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.routerUrl);
                    }
                });
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setBuyTwoReturnOneGuide(true, () ->
                {
                    UBReportUtils.reportEvent("mefy_detail.event_float_button", null, activity);
                    if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.routerUrl);
                    }
                });
            }


        } else {
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setBuyTwoReturnOneGuide(false, null);
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setBuyTwoReturnOneGuide(false, null);
            }
        }
    }

    /**
     * Must run after initViews has bound every view used here. Plain views route clicks to
     * onClick, which dispatches on view id, while the recommend views get lambdas that report and
     * then check the product.
     */
    private void bindListeners(){
        webClient.setOnLoadFinishListener(this);
        pageLayout.setPageSnapListener(this);
        supplierPolicyView.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        jumpView.setOnClickListener(this);
        commentView.setListener(this);
        answerView.setOnClickListener(this);
        nextScreenView.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        storeView.setOnStatisticListener(this);
        experienceView.setOnClickListener(this);
        newUserDiscountContentText.setOnClickListener(this);
        newDailyDiscountContentText.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        couponView2.setOnClickListener(this);
        markTopTextView.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        xBuyRecommendView.setOnXBuyRecommendProductClickListener(xBuyRecommendProduct -> {
            String suId = xBuyRecommendProduct.suId;
            // The event carries deployid and goodsid, then checkXBuyProduct asks the server for
            // the route.
            UBReportUtils.reportEventWithSource("xbuy_detailspage_recommend",
                    String.format("deployid=%s&goodsid=%s", xBuyRecommendProduct.deployId, suId), this);
            checkXBuyProduct(xBuyRecommendProduct);
        });

        reBuyRecommendView.setOnReBuyRecommendProductClickListener(recommendedGoods -> {
            UBReportUtils.reportEvent("products_dptj_goods", String.format("location=%s&spuID=%s", recommendedGoods.pos, recommendedGoods.spuId), getActivity());
            checkRecommendedGoods(recommendedGoods);

        });

        // Both pagers share one listener so that the price bars follow whichever pager is showing.
        noModelPagerView.setGoodsDetailPagerInterface(pagerBannerListener);
        modelPagerView.setGoodsDetailPagerInterface(pagerBannerListener);
    }

    /**
     * Empty or missing policy hides the view, and a non-empty one is bound and shown.
     */
    private void showPolicy(){
        if (goodsDetailModel.policy == null || goodsDetailModel.policy.size() == 0) {
            supplierPolicyView.setVisibility(View.GONE);
        } else {
            supplierPolicyView.setVisibility(View.VISIBLE);
            supplierPolicyView.setData(goodsDetailModel.policy);
        }
    }

    /**
     * Chooses the pager for modelType. "0" shows the image pager with all data, and "1" and "2"
     * show the model pager and refresh it. Other values leave both pagers as they were. The
     * forward frame index comes from renderRotation when it is all digits, e.g. "12" gives 12
     * while "-1" or "3a" give 0.
     */
    private void refreshModelView(){
        String modelType = goodsDetailModel.modelType;
        if(!TextUtils.isEmpty(goodsDetailModel.renderRotation) && goodsDetailModel.renderRotation.matches("[0-9]+"))
            modelPagerView.setForwardBitmapIndex(Integer.parseInt(goodsDetailModel.renderRotation));
        else
            modelPagerView.setForwardBitmapIndex(0);

        if ("0".equals(modelType)) { //图片浏览
            noModelPagerView.setVisibility(View.VISIBLE);
            modelPagerView.setVisibility(View.GONE);
            noModelPagerView.setAllData(goodsDetailModel);
        }else if("1".equals(modelType) || "2".equals(modelType)){
            noModelPagerView.setVisibility(View.GONE);
            modelPagerView.setVisibility(View.VISIBLE);
            refreshModelPager();
        }
    }

    /**
     * Returns true only when the allowance flag is "1" and the selected SU has an allowance text,
     * and sets that text on allowanceTip as a side effect.
     */
    private boolean showAllowancesInfo() {
        if(goodsDetailModel != null && goodsDetailModel.allowancesInfo != null && suItemModel != null){
            if("1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo) && !TextUtils.isEmpty(suItemModel.allowancesDesc)){
                allowanceTip.setText(suItemModel.allowancesDesc);
                return true;
            }
        }

        return false;
    }

    /**
     * Slides the tip up from one own height below its place over 600 ms. The call to the activity
     * is posted 300 ms later on a new Handler.
     */
    private void showDiscountTip() {

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(600);

        new Handler().postDelayed(()->activity.showDiscountTip(discountTipBean, translateAnimation), 300);
    }


    private void refreshActivity(){
        if(activity!=null){
            activity.showFanxianTitle();
        }
    }

    /**
     * Collects size images for the spec ids in glassSpecIds. The first frame image whose specID
     * matches any id is taken, then the first matching leg image, so at most two images result.
     * Example: "f1,l2" with f1 in the frame list and l2 in the leg list gives [frame of f1, leg of
     * l2]. A toast replaces the viewer when there is nothing to show.
     */
    private void showGlassImages() {
        if (null == goodsDetailModel || null == goodsDetailModel.glassData || TextUtils.isEmpty(glassSpecIds)) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        String[] glassSpecArray = glassSpecIds.split(",");
        if (glassSpecArray == null || glassSpecArray.length == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        ArrayList<String> arrayFrameImg = new ArrayList<>();
        boolean isFindAndBreakFrameLoop = false;
        boolean isFindAndBreakLegLoop = false;
        for (int i = 0; i < glassSpecArray.length; i++) {
            // 获取镜框图
            if (null != goodsDetailModel.glassData.glassFrame && goodsDetailModel.glassData.glassFrame.size() > 0) {
                for (int j = 0; j < goodsDetailModel.glassData.glassFrame.size(); j++) {
                    GlassFrameItemModel itemModel = goodsDetailModel.glassData.glassFrame.get(j);
                    if (glassSpecArray[i].equals(itemModel.specID)) {
                        arrayFrameImg.add(itemModel.glassFrameSizeImgUrl);
                        isFindAndBreakFrameLoop = true;
                        break;
                    }
                }
            }

            if (isFindAndBreakFrameLoop) {
                break;
            }
        }

        for (int i = 0; i < glassSpecArray.length; i++) {
            // 获取镜腿图
            if (null != goodsDetailModel.glassData.glassLeg && goodsDetailModel.glassData.glassLeg.size() > 0) {
                for (int k = 0; k < goodsDetailModel.glassData.glassLeg.size(); k++) {
                    GlassLegItemModel itemModel = goodsDetailModel.glassData.glassLeg.get(k);
                    if (glassSpecArray[i].equals(itemModel.specID)) {
                        arrayFrameImg.add(itemModel.glassLegSizeImgUrl);
                        isFindAndBreakLegLoop = true;
                        break;
                    }
                }
            }

            if (isFindAndBreakLegLoop) {
                break;
            }
        }
        if (arrayFrameImg.size() == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        // Opens at index 0 on an opaque black background.
        ImagesDetailActivity.startWithOptions(getActivity(), arrayFrameImg, 0, true, Color.parseColor("#ff000000"), false);
    }

    /**
     * Posts the SU info request with a null callback, so the response is not read here.
     */
    private void requestSuInfo(){
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }

        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("type", getProductShowCode());
        Net.postWithTag(API.SU_INFO, params, null, activity);
    }

    /**
     * Opens the spec or glass dialog once per fragment instance, and only when the activity's
     * autoShowSelectorView is "1".
     */
    private void autoShowSelector(){
        if(!autoSelectorShown && activity != null && "1".equals(activity.autoShowSelectorView)) {
            activity.showSpecOrGlassDialog();
            autoSelectorShown = true;
        }
    }

    /**
     * Asks for the buy-two-return-one guide image for the current suID. A response with show "1"
     * and an image puts the image on the visible pager; any other response removes it, and
     * failures change nothing.
     */
    private void requestBuyTwoReturnOneGuide() {
        NetApi.requestBuyTwoReturnOneGuide(new GsonCallback2<BuyTwoReturnOneGuideModel>(BuyTwoReturnOneGuideModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneGuideModel buyTwoReturnOneGuideModel) throws Exception {
                if (buyTwoReturnOneGuideModel != null && "1".equals(buyTwoReturnOneGuideModel.isShowGuide)
                        && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.imageUrl)) {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(true, buyTwoReturnOneGuideModel.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.routerUrl)) {
                                Utils.getRouterUtils().openUrl(getActivity(), buyTwoReturnOneGuideModel.routerUrl);
                            }
                        });
                    }

                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(true, buyTwoReturnOneGuideModel.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.routerUrl)) {
                                Utils.getRouterUtils().openUrl(getActivity(), buyTwoReturnOneGuideModel.routerUrl);
                            }
                        });
                    }
                } else {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }

                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, goodsDetailModel.suID, this.getTag());
    }

    /**
     * The address view is always shown once a detail is bound, even when address is null.
     */
    private void showAddress(){
        deliveryAddressView.setVisibility(View.VISIBLE);
        deliveryAddressView.setData(goodsDetailModel.address);
    }

    // 1: cash back, 3: gold coin, 4: normal
    private int getPageType(){
        // The same codes are sent when the page opens and in grab card reports.
        if(isCashBackShowType())
            return 1;
        else if(isGoldCoinShowType())
            return 3;
        else
            return 4;
    }

    /**
     * answerId keeps the last non-null router URL across binds. bindData still runs when the
     * question info is null.
     */
    private void showQuestionAndAnswer(){
        if (goodsDetailModel != null
                && goodsDetailModel.questionAndAnswerInfo != null
                && goodsDetailModel.questionAndAnswerInfo.routerUrl != null) {
            answerId = goodsDetailModel.questionAndAnswerInfo.routerUrl;
        }
        answerView.bindData(goodsDetailModel.questionAndAnswerInfo, suId, channel);
    }

    /**
     * Groups spec detail lists by type name, keeping spec order through the LinkedHashMap.
     * modelType "1" takes only specType "1", modelType "2" takes only isGlassLens "0", and other
     * types give an empty map. A repeated name keeps its first position but takes the later list.
     */
    private LinkedHashMap<String, List<SpecDetailInfo>> getSpecDetailMap(){
        List<SpecModel> specList = goodsDetailModel.specList;
        LinkedHashMap<String, List<SpecDetailInfo>> detailMap = new LinkedHashMap<>();
        if("1".equals(goodsDetailModel.modelType)) {
            for (int i = 0; i < specList.size(); i++) {
                SpecModel model = specList.get(i);
                if("1".equals(model.specType)){
                    detailMap.put(model.specTypeName, model.detailList);
                }
            }
        }else if("2".equals(goodsDetailModel.modelType)){
            for(int i = 0; i < specList.size(); i ++){
                SpecModel model = specList.get(i);
                if("0".equals(model.isGlassLens))
                    detailMap.put(model.specTypeName, model.detailList);
            }
        }


        return detailMap;
    }

    /**
     * Shown only for the cash-back type with cash-back info. The progress fraction becomes a
     * percent, e.g. "0.356" gives (int) 35.6 = 35. Unparseable or null progress becomes 0, and
     * null text becomes empty.
     */
    private void showCashBackProgress(){
        if (goodsDetailModel == null || !isCashBackShowType() || goodsDetailModel.cashBackGoodsInfo == null) {
            buyProgressContainer.setVisibility(View.GONE);
            return;
        }

        int buyProgress;
        try {
            buyProgress = (int) (Float.valueOf(goodsDetailModel.cashBackGoodsInfo.buyProgress) * 100);
        } catch (Exception e) {
            buyProgress = 0;
        }
        String progressBarText = goodsDetailModel.cashBackGoodsInfo.progressBarText;
        if(null == progressBarText)
            progressBarText = "";

        buyProgressContainer.setVisibility(View.VISIBLE);
        buyProgressTitle.setText(progressBarText);
        progressBar.setProgress(buyProgress);
    }
    private FrameLayout contentLayout;
    private TextView newUserDiscountTitleText;
    private TextView salePointText;
    private ImageView collectIcon;
    private TextView collectText;
    private TextView collectHint;
    private View cardExchangeLayout;
    private RelativeLayout itemBuyTwoReturnOneLayout;
    private RelativeLayout cardLayout;
    private TextView cardNameView;
    private TextView cardDescView;
    private TextView cardBtnText;
    private TextView cardTimerView;
    TextView itemCardHintContent;
    private LinearLayout cardBtnLayout;
    private View itemGrabCardLayout;
    private TextView itemCardBottomHint;
    private TextView grabCardItemText;
    private View buyTwoReturnOneContainer;
    private String activityId;

    View cashBackCardLayout;
	private TextView friendBuyTipView;
    private GrabFriendItemView grabFriendView3;
    private View lineViewZero;
    private boolean designFlag;

    /**
     * 买二赚一卡片显示逻辑
     */
    private void updateBuyTwoReturnOneCard() {
        if (goodsDetailModel == null || goodsDetailModel.buyTwoReturnOneInfo == null || goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo == null) {
            buyTwoReturnOneContainer.setVisibility(View.GONE);
            itemBuyTwoReturnOneLayout.setVisibility(View.GONE);
            return;
        }

        buyTwoReturnOneContainer.setVisibility(View.VISIBLE);
        itemBuyTwoReturnOneLayout.setVisibility(View.VISIBLE);

        String card = "0";
        if ("1".equals(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.hasCard)) {
            card = "1";
        }
        UBReportUtils.reportEvent("mefy_detail.event_card_show",
                "card=" + card, activity);

        if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.title)) {
            cardNameView.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.title);
        }

        if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.desc)) {
            cardDescView.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.desc);
        }

        if ("1".equals(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.hasCard)) {
            Long invalidTime = Long.valueOf(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.invalidTime);
            if (invalidTime.longValue() == 0) {
                return;
            }
            // Cancelling the old timer keeps two countdowns from writing to the same text view
            // after a reload.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new BYCountDownTimer(invalidTime.longValue()) {
                @Override
                protected void updateDisplay(String day, String hour, String minute,
                                             String second, String millisecond) {
                    String dHms;
                    // Day "0", "00" or empty shows only hours, minutes and seconds. Otherwise a
                    // single leading zero is dropped, e.g. "02" becomes "2" before the day suffix.
                    if (TextUtils.isEmpty(day) || "0".equals(day) || "00".equals(day)) {
                        dHms = String.format("%1$s:%2$s:%3$s", hour, minute, second);
                    } else {
                        if (day.indexOf("0") == 0) {
                            day = day.substring(1);
                        }
                        dHms = String.format("%1$s天:%2$s:%3$s:%4$s", day, hour, minute, second);
                    }
                    cardTimerView.setText(String.format("%s后过期", dHms));
                }

                @Override
                public void onFinish() {
                    loadGoodsDetail();
                }
            };
            countDownTimer.start();
            cardTimerView.setVisibility(View.VISIBLE);
            cardBtnLayout.setVisibility(View.GONE);
        } else {
            cardBtnLayout.setVisibility(View.VISIBLE);
            cardTimerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.btnText)) {
                cardBtnText.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.btnText);
            }
        }
        cardBtnLayout.setOnClickListener((v) -> {
            UBReportUtils.reportEvent("mefy_detail.event_nocard_get_button", null, activity);
            if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.routerUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.routerUrl);
            }
        });
    }

    /**
     * Adds up the SU duration and the surcharges as floats, then truncates. Example: duration "5",
     * design "2.5" and one sign "1" give 8.5, shown as 8. modelType "2" adds each sign side that
     * has text. Other types add the normal sign duration whenever signInfo exists, whatever its
     * content. Parse failures give 0.
     */
    private long getTotalDuration() {
        if (suItemModel == null) {
            return 0;
        }
        try {
            Float total = Float.valueOf(suItemModel.duration);
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignDuration)) {
                total += Float.valueOf(goodsDetailModel.designAR.selfDesignDuration);
            }
            if ("2".equals(goodsDetailModel.modelType)) {
                if (signInfo != null) {
                    if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                            && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignDuration)) {
                        total += Float.valueOf(goodsDetailModel.carveInfo.haQiSignDuration);
                    }
                    if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                            && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignDuration)) {
                        total += Float.valueOf(goodsDetailModel.carveInfo.normalSignDuration);
                    }
                }
            } else {
                if (signInfo != null && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignDuration)) {
                    total += Float.valueOf(goodsDetailModel.carveInfo.normalSignDuration);
                }
            }
            return Float.valueOf(total).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows the cash-back card only for the cash-back type with card info while cashBackShown is
     * true. Because a hidden card sets cashBackShown false, this method alone never brings it
     * back. The take button opens the grab dialog in cashBackMode 1 and otherwise takes a cash
     * card.
     */
    private void updateCashBackCard() {
        if (goodsDetailModel == null || !isCashBackShowType() || goodsDetailModel.cashBackCardInfo == null || !cashBackShown) {
            cashBackCardLayout.setVisibility(View.GONE);
            cashBackShown = false;
        } else {
            cashBackCardLayout.setVisibility(View.VISIBLE);
            cashBackShown = true;
            cashBackCardView.bindCard(goodsDetailModel.cashBackCardInfo, suItemModel);
            cashBackCardView.setEventListener(new CashBackCardView.OnCashBackCardEventListener() {
                @Override
                public void onTakeCardClick() {
                    if (cashBackMode == 1) {
                        showGrabCardDialog(false, activity.productShowType);
                    } else {
                        takeCashCard();
                    }
                }

                @Override
                public void onCountDownFinish() {

                }
            });
        }
    }

    private void hideNetErrorView() {
        if (activity != null) {
            activity.hideNetErrorView();
        }
    }

    /**
     * Only re-runs the friend-tip request with the current buyNum; the detail itself is not
     * requested again.
     */
    final void reloadCurrentPage() {
        trackProductView(buyNum);
    }

    /**
     * Gold coin pages replace the collect bar with the mark-top toggle. Cash-back pages, a missing
     * collect block and modelSubType "1" hide the bar. Otherwise the icon and text follow
     * collectState "1".
     */
    private void updateCollectView() {
        if (goodsDetailModel != null && isGoldCoinShowType()) {
            bottomBar.setVisibility(View.GONE);
            markTopTextView.setVisibility(View.VISIBLE);
            markTopTextView.setState(goodsDetailModel.isTop);
            return;
        }

        if (goodsDetailModel == null
                || goodsDetailModel.collect == null
                || isCashBackShowType()) {
            bottomBar.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(goodsDetailModel.modelSubType) && goodsDetailModel.modelSubType.equals("1")) {
            bottomBar.setVisibility(View.GONE);
            return;
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(goodsDetailModel.collect.collectState)
                && goodsDetailModel.collect.collectState.equals("1")) {
            collectIcon.setBackgroundResource(R.drawable.icon_collection_selected_v2);
            collectText.setText("已收藏");
        } else {
            collectIcon.setBackgroundResource(R.drawable.icon_collection_default_v2);
            collectText.setText("收藏");
        }
    }


    /**
     * Builds the supported degree text from glassRange, treating values below 1e-6 (and
     * unparseable ones) as zero and multiplying by 100 for display. Both maxima zero gives the
     * plano-only text. A zero myo side gives a range from hypMin (or 0) to hypMax. A zero hyp side
     * gives a range from myoMax down to myoMin (or 0), e.g. myoMax 6 and myoMin 0 give 600 to 0.
     * Both sides give myoMax to hypMax.
     */
    private String buildGlassRangeText() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetailModel.glassData != null && goodsDetailModel.glassData.glassRange != null) {
            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) < 1e-6f && parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) < 1e-6f) {
                builder.append("仅支持平光");
                return builder.toString();
            }

            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) < 1e-6f) {
                if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMin) > 1e-6f) {
                    builder.append("支持远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMin))).append("度-");
                } else {
                    builder.append("支持0度-");
                }

                builder.append("远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax))).append("度");
                return builder.toString();
            }

            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) < 1e-6f) {
                if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMin) > 1e-6f) {
                    builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMin))).append("度");
                } else {
                    builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("0度");
                }

                return builder.toString();
            }


            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) > 1e-6f && parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) > 1e-6f) {
                builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax))).append("度");
                return builder.toString();
            }
        }

        return builder.toString();
    }

    /**
     * A coffee-shop product hides the store view; other products bind the on-sale goods with
     * source 1 and the show type.
     */
    private void updateCommentAndStore() {
        commentView.setData(goodsDetailModel.commentInfo);

        if (!TextUtils.isEmpty(goodsDetailModel.customCoffeeId)) {
            storeView.setVisibility(View.GONE);
        } else {
            storeView.bindDataWithSource(goodsDetailModel.onSellGoodsInfoV2, 1, productShowType);
        }
    }

    /**
     * Only glass products ("2") ask for the use profile. A profile that allows recommendation
     * re-runs refreshActivityState(true), replacing the false value set during binding.
     */
    private void loadUseProfile() {
        if ("2".equals(goodsDetailModel.modelType)) {
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.glassUseProfile, params, new GsonCallback<UseProfile>(UseProfile.class) {

                @Override
                public void onSuccess(UseProfile data) {
                    useProfile = data;
                    if (useProfile != null && useProfile.canUseRecommend) {
                        refreshActivityState(useProfile.canUseRecommend);
                    }
                }

                @Override
                public void onFail(BYError error) {

                }
            }, getActivity());
        }
    }


    private void updateAdImage() {
        if (isDesignProduct()) {
            adImageView.setVisibility(View.VISIBLE);
            // Falls back to the bundled advert drawable while loading or when no URL is present.
            GlideUtil.loadCircleImage(getContext(), goodsDetailModel != null ? goodsDetailModel.customAdImageUrl : "", adImageView, R.drawable.img_designgoodsdetail_adv);
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    private void openStoreTab() {
        if (activity != null) {
            // Index 2 is the activity page that holds comments and the store.
            activity.setCurrentPage(2);
        }
    }


    private void updateDesignBottomButton() {
        if (activity != null && isDesignProduct()) {
            activity.setShoppingBarState(isDesignProduct(), goodsDetailModel.designAR.designBottomBtnText);
        }
    }


    /**
     * Logged-in users go to the address router URL, and others go to the address picker. Both use
     * request 1004, whose RESULT_OK reloads the detail.
     */
    private void chooseDeliveryAddress() {
        if (getContext() == null) return;
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (goodsDetailModel != null && goodsDetailModel.address != null && !TextUtils.isEmpty(goodsDetailModel.address.routerUrl)) {
                Utils.getRouterUtils().startRouteForResult(GoodsDetailFragment.this, goodsDetailModel.address.routerUrl, 1004);
            }
        } else {
            ChooseDeliveryAddressActivity.startForResult(GoodsDetailFragment.this, 1004);
        }
    }


    /**
     * The address is shown in both branches; only glass products also show the degree row and its
     * divider.
     */
    private void updateJumpView() {
        if ("2".equals(goodsDetailModel.modelType)) {
            showAddress();
            lineViewZero.setVisibility(View.VISIBLE);
            jumpView.setVisibility(View.VISIBLE);
            jumpView.setTitle(buildGlassRangeText());
        } else {
            jumpView.setVisibility(View.GONE);
            showAddress();
            lineViewZero.setVisibility(View.GONE);
        }
    }

    private void openLimitTimeDiscount() {
        if ("4".equals(activity.productShowType)) {
            if (goodsDetailModel != null && goodsDetailModel.limitTimeDiscountInfo != null && !TextUtils.isEmpty(goodsDetailModel.limitTimeDiscountInfo.jumpRouter)) {
                Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.limitTimeDiscountInfo.jumpRouter);
            }
        }
    }

    /**
     * On the coffee layout the name is rebuilt with a leading image and a 2 px space after every
     * character, e.g. "AB" becomes image, space, A, space, B, space. SpanUtils.create writes the
     * result into goodsNameView. Without a full tips title and content, the duration label loses
     * its drawables.
     */
    private void updateNameAndSalePoint() {
        if (!TextUtils.isEmpty(goodsDetailModel.goodsName)) {
            if (isBottomBarEnabled()) {
                SpanUtils goodsBuilder =  SpanUtils.with(goodsNameView);
                goodsBuilder.appendImage(R.drawable.ic_xbuy_product_title_baoyou, 2);
                goodsBuilder.append(" ");
                goodsBuilder.appendSpace(2);
                for (int i = 0; i < goodsDetailModel.goodsName.length(); i++) {
                    goodsBuilder.append(goodsDetailModel.goodsName.charAt(i) + "");
                    goodsBuilder.appendSpace(2);
                }
                goodsBuilder.create();
            } else {
                goodsNameView.setText(goodsDetailModel.goodsName);
            }
        }

        if (!TextUtils.isEmpty(goodsDetailModel.salePoint)) {
            salePointText.setText(goodsDetailModel.salePoint);
        }

        if (goodsDetailModel.tips == null || TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle) || TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) {
            durationLabel.setCompoundDrawables(null, null, null, null);
        }
    }


    private void openNewUserDiscountRule() {
        if (GoodsDetailActivity.isNewUserShowType(productShowType)) {
            if (goodsDetailModel != null && goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.ruleUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.newUserDiscount.ruleUrl);
            }
        }
    }

    /**
     * 展示抢卡提示，每种商品类型只展示一次
     */
    private void showCardSnatchInformation() {
        // 2 默认类型 3 奖励金商品 4 金币商品
        int productType = 2;
        if (isCashBackShowType()) {
            productType = 3;
        } else if (isGoldCoinShowType()) {
            productType = 4;
        }

        // The hint shows once per product type, tracked in shared preferences; the flag is saved
        // before showing, so an interrupted show is not repeated. Assets containing the checked
        // literal use the activity's privilege hint instead of the in-page one. Either hint hides
        // after 3 seconds.
        if (goodsDetailModel.cardSnatchInformation != null && "1".equals(goodsDetailModel.cardSnatchInformation.show)) {
            if (!SharedPrefInfo.getInstance(getContext()).hasShowAlreadyGrab(productType)) {
                SharedPrefInfo.getInstance(getContext()).showAlreadyGrab(productType);

                if (!goodsDetailModel.cardSnatchInformation.assets.contains("特权金")) {
                    cardSnatchView.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholder(getContext(), goodsDetailModel.cardSnatchInformation.avatar, avatarImage, R.mipmap.icon_personal_center_avatar_default);
                    itemCardHintContent.setText(goodsDetailModel.cardSnatchInformation.message);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cardSnatchView.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholder(getContext(), goodsDetailModel.cardSnatchInformation.avatar, activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
                    activity.privilegeGrabHintContent.setText(goodsDetailModel.cardSnatchInformation.message);

                    // Refreshes the friend tip while the privilege hint is visible.
                    reloadCurrentPage();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.privilegeGrabHintLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }
    }
    private TextView newUserOriginPriceView;
    private GrabFriendItemView grabFriendView1;
    private GrabFriendItemView grabFriendView2;

    private ImageView newUserDiscountImage;
    private TextView newDailyDiscountTitleText;
    private TextView newDailyPriceText;

    private TextView nDiscountOriginPriceText;
    private TextView nDiscountTagText;
    View privilegeView;

    private TextView grabWelfareTitleText;
    private TextView goldCoinOriginPriceText;
    private TextView goldCoinNumView;

    private View lineViewTwo;
    private TextView limitTimeOriginalPriceText;
    private View limitTimeBarView;
    private View cardEntryView;

    private View cashBackCardLightView;

    /**
     * Incoming messages slide in from one own width to the left while fading in, after 600 ms (5 ×
     * 120) and over 400 ms. Outgoing ones slide up one own height while fading out. The view sits
     * 10dp below the title bar.
     */
    private void initMsgFlipView() {
        TranslateAnimation uploadIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        AnimationSet uploadInSet = new AnimationSet(true);
        uploadInSet.addAnimation(uploadIn);
        uploadInSet.addAnimation(aa);
        uploadInSet.setStartOffset(5 * 120);
        uploadInSet.setDuration(400);

        TranslateAnimation uploadOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        AlphaAnimation aa_out = new AlphaAnimation(1f, 0f);
        AnimationSet uploadoutSet = new AnimationSet(true);
        uploadoutSet.addAnimation(uploadOut);
        uploadoutSet.addAnimation(aa_out);
        uploadoutSet.setDuration(400);

        flipView.setAnimations(uploadInSet, uploadoutSet);
        // the first message is animated in as well
        flipView.setAnimateFirst(true);
        msgFlipAdapter = new MsgFlipAdapter(getActivity(), flipView);
        flipView.setAdapter(msgFlipAdapter);

        ViewGroup.LayoutParams params = flipView.getLayoutParams();
        if(params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)params;
            mlp.topMargin = GoodsDetailBaseActivity.getTitleBarHeight() + BYSystemHelper.dp2px(getContext(), 10);
            flipView.setLayoutParams(params);
        }
    }

    /**
     * Gold coin pages move labels to the bottom group and hide the top one. Other pages use the
     * top group, and no labels hide the top group.
     */
    private void refreshManufactureLabels() {
        if(goodsDetailModel != null && goodsDetailModel.manufacturerLabel != null
                && !goodsDetailModel.manufacturerLabel.isEmpty()) {
            if(isGoldCoinShowType()) {
                manufactureLabelGroup.setVisibility(View.GONE);
                bottomLabelGroup.setVisibility(View.VISIBLE);
                bottomLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
                bottomLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
                return;
            } else {
                manufactureLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
                manufactureLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
                manufactureLabelGroup.setVisibility(View.VISIBLE);
            }
        } else {
            manufactureLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Missing address data counts as deliverable; only status "0" blocks delivery.
     */
    private boolean isDeliverable() {
        DeliveryAddressBean bean = goodsDetailModel.address;
        if(bean == null) {
            return true;
        }
        return !"0".equals(bean.deliverStatus);
    }

    /**
     * A custom design shows the design images with the 3D switch hidden. Otherwise the normal
     * images are shown, and 3D stays on only if the product supports it and the pager is already
     * in 3D. The selected SU's 3D images are always pushed when an SU exists.
     */
    private void refreshModelPager() {
        if(customDesignEnabled) {
            modelPagerView.setSwitchFunctionViewVisiblity(false);
            modelPagerView.setGoodsDetail(goodsDetailModel, goodsDetailModel.designAR.imageList, customDesignEnabled, false);
        } else {
            boolean support3D = "1".equals(goodsDetailModel.isShow3D);
            modelPagerView.setGoodsDetail(goodsDetailModel, goodsDetailModel.imgList, customDesignEnabled, support3D && modelPagerView.is3DShowing());
            modelPagerView.setSwitchFunctionViewVisiblity(support3D);
        }
        if (suItemModel != null)
            modelPagerView.set3DImageUrls(suItemModel.threeDImageList);
    }

    /**
     * Show type "3", read from the host activity; false when the host is not a
     * GoodsDetailActivity.
     */
    final boolean isCashBackShowType() {
        return getActivity() instanceof GoodsDetailActivity && "3".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    /**
     * The limit-time rule block needs type "4" and limit-time info in the detail.
     */
    private void updateLimitTimeView() {
        if ("4".equals(activity.productShowType) && goodsDetailModel != null && goodsDetailModel.limitTimeDiscountInfo != null) {
            limitTimeLayout.setVisibility(View.VISIBLE);
        } else {
            limitTimeLayout.setVisibility(View.GONE);
        }
    }

    private void showNetErrorView() {
        if (activity != null) {
            activity.showNetErrorView();
        }
    }

    /**
     * Show type "2", read from the host activity.
     */
    final boolean isGoldCoinShowType() {
        return getActivity() instanceof GoodsDetailActivity && "2".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    /**
     * The rule card shows for new-user types with discount info, with title and content from the
     * rule.
     */
    private void updateNewUserDiscount() {
        if (GoodsDetailActivity.isNewUserShowType(productShowType) && goodsDetailModel != null && goodsDetailModel.newUserDiscount != null) {
            cardLayout.setVisibility(View.VISIBLE);
            newUserDiscountTitleText.setText(goodsDetailModel.newUserDiscount.ruleTitle);
            newUserDiscountContentText.setText(goodsDetailModel.newUserDiscount.ruleContent);
        }else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show type "4"; the banner listener and price views use it to pick the limit-time layout.
     */
    private boolean isLimitTimeShowType() {
        return getActivity() instanceof GoodsDetailActivity && "4".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    private void updateRecommendedModule() {
        reBuyRecommendView.setShowData(goodsDetailModel.recommendedModule);
    }

    /**
     * Uses the activity's productShowType, while some callers pass the fragment argument to the
     * same static check.
     */
    private boolean isNewUserShowType() {
        return getActivity() instanceof GoodsDetailActivity
                && GoodsDetailActivity.isNewUserShowType(((GoodsDetailActivity) getActivity()).productShowType);
    }

    /**
     * Default-model products always hide the red packet sign; other products show it when the flag
     * is "1".
     */
    private void updateRedPacketSign() {
        if (goodsDetailModel == null || activity == null) {
            return;
        }
        if (isDefaultModel()) {
            activity.hideRedPacket(View.GONE);
        } else {
            if ("1".equals(goodsDetailModel.isShowRedPacketSign)) {
                activity.hideRedPacket(View.VISIBLE);
            } else {
                activity.hideRedPacket(View.GONE);
            }
        }
    }

    /**
     * Show type "10", whose price layout shows the freshman price with the regular price struck
     * through.
     */
    private boolean isFreshmanShowType() {
        return getActivity() instanceof GoodsDetailActivity && "10".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    /**
     * Updates the activity's limit-time bar per show type. Cash-back passes the selected SU's
     * order price and the can-buy flag, which defaults to true without cash-back info. Types "5"
     * and "8" pass empty prices. Other types update the bar only when the allowance flag is "1".
     */
    private void updateCashBackEntry() {
        if (isCashBackShowType()) {
            boolean isCanBuy = true;
            if (goodsDetailModel.cashBackGoodsInfo != null) {
                isCanBuy = "1".equals(goodsDetailModel.cashBackGoodsInfo.isCanBuy);
            }
            String price = "";
            if (suItemModel != null) {
                price = suItemModel.cashBackOrderPrice;
            }
            activity.updateLimitTimeBar("", price, isCanBuy, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else if ("5".equals(productShowType)) {
            activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else if ("8".equals(productShowType)) {
            activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else {
            if(goodsDetailModel.allowancesInfo!=null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo)){
                activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
            }
        }
    }

    /**
     * True for the coffee show type, which has its own price bar layout and name styling.
     */
    private boolean isBottomBarEnabled() {
        if (getActivity() instanceof GoodsDetailActivity) {
            return ((GoodsDetailActivity) getActivity()).isCoffeeShowType();
        }
        return false;
    }

    /**
     * The divider stays when either the degree row or the address row is visible.
     */
    private void updateRecommendContainer() {
        if (jumpView.getVisibility() != View.VISIBLE && deliveryAddressView.getVisibility() != View.VISIBLE) {
            lineViewTwo.setVisibility(View.GONE);
        } else {
            lineViewTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the detail URL each time the bottom page is reached.
     */
    private void loadGoodsDetailWeb() {
        String detailUrl = goodsDetailModel.goodsDetailUrl;
        webView.loadUrl(detailUrl);

    }

    /**
     * Writes the price block for the show type, using the views bound in initViews for that type.
     * Most branches use getDisplayPrice, which adds design and sign surcharges; gold coin uses the
     * coin price and limit-time the discount info. The duration label and tip visibility are
     * refreshed after every branch except the early returns.
     */
    private void updatePriceViews() {
        if (!(getActivity() instanceof GoodsDetailActivity)) {
            return;
        }
        // The activity is re-read here, so this method also works when called before
        // onActivityCreated has run.
        activity = (GoodsDetailActivity) getActivity();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isNewUserShowType()) {
            if(goodsDetailModel.isNewUserDiscountValid()){
                if(newUserDiscountImage != null) {
                    newUserDiscountImage.setVisibility(View.VISIBLE);
                }
                String originPrice;
                // Amounts "0", "0.0", "0.00" and empty count as missing, so the display price is
                // shown alone; otherwise the new-user price is the main price and the display
                // price is struck through.
                if(isEmptyAmount(suItemModel.newUserPriceStr)) {
                    newUserOriginPriceView.setVisibility(View.GONE);
                    originPrice = getDisplayPrice();
                }else {
                    originPrice = BYNumberHelper.formatNumber(suItemModel.newUserPriceStr);
                    newUserOriginPriceView.setVisibility(View.VISIBLE);
                    newUserOriginPriceView.setText(String.format("%s%s", "¥", getDisplayPrice()));
                }
                priceText.setText(PriceUtils.getInstance().formatPrice(originPrice, 1.0f, 0.625f));
                if (activity != null && !activity.isFinishing()) {
                    // The bar gets the formatted new-user price; the empty second argument and
                    // false match the non-cash-back calls.
                    activity.updateLimitTimeBar(BYNumberHelper.formatNumber(suItemModel.newUserPriceStr), "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
                }
            }else {
                if(newUserDiscountImage != null) {
                    newUserDiscountImage.setVisibility(View.GONE);
                }
                newUserOriginPriceView.setVisibility(View.GONE);
                priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
            }
        } else if (isFreshmanShowType()) {
            // In freshman mode the main price is the freshman price, and nDiscountTagText carries
            // the regular display price.
            String originPrice = BYNumberHelper.formatNumber(suItemModel.freshmanNPriceStr);
            nDiscountOriginPriceText.setText("¥" + getDisplayPrice());
            priceText.setText(PriceUtils.getInstance().formatPrice(originPrice, 1.0f, 0.625f));
            if (goodsDetailModel != null && goodsDetailModel.freshmanNDiscount != null && !TextUtils.isEmpty(goodsDetailModel.freshmanNDiscount.tip)) {
                nDiscountTagText.setVisibility(View.VISIBLE);
                nDiscountTagText.setText(goodsDetailModel.freshmanNDiscount.tip);
            } else {
                nDiscountTagText.setVisibility(View.GONE);
            }
        } else if (isGoldCoinShowType()) {
            if (suItemModel == null) {
                return;
            }
            newUserOriginPriceView.setVisibility(View.GONE);
            // Main price is the coin price string, followed by the coin count, with the display
            // price struck through by a span over its whole length.
            priceText.setText(PriceUtils.getInstance().formatPrice(suItemModel.goldCoinPriceStr, 1.0f, 0.625f));
            goldCoinNumView.setText("+" + suItemModel.goldNum + "金币");
            String originPrice = "¥" + getDisplayPrice();
            SpannableString sp = new SpannableString(originPrice);
            StrikethroughSpan span = new StrikethroughSpan();
            sp.setSpan(span, 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldCoinOriginPriceText.setText(sp);
            goldCoinNumView.setVisibility(View.VISIBLE);
            goldCoinOriginPriceText.setVisibility(View.VISIBLE);
        } else if ("3".equals(activity.productShowType)) {
            // Cash-back also updates the activity's bubble with the SU's total cash-back price.
            activity.cashbackBubblePrice.setText("¥" + suItemModel.cashbackTotalPriceStr);
            newUserOriginPriceView.setVisibility(View.GONE);
            priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
        } else if (isLimitTimeShowType()) {
            if (goodsDetailModel.limitTimeDiscountInfo != null) {
                // The original-price line appears only when that price is non-empty; the discount
                // price goes into newDailyPriceText.
                if (!isEmptyAmount(goodsDetailModel.limitTimeDiscountInfo.originalPrice)){
                    limitTimeOriginalPriceText.setVisibility(View.VISIBLE);
                    limitTimeOriginalPriceText.setText("价格:¥ " + computeDisplayPrice(goodsDetailModel.limitTimeDiscountInfo.originalPrice));
                }else {
                    limitTimeOriginalPriceText.setVisibility(View.GONE);
                }
                newDailyPriceText.setText(PriceUtils.getInstance().formatPrice(computeDisplayPrice(goodsDetailModel.limitTimeDiscountInfo.discountPrice), 1.0f, 0.75f));
            }
            if (activity != null && !activity.isFinishing()) {
                // Same bar update as the new-user path, through the limit-time variant that takes
                // the discount info.
                activity.updateLimitTimeInfo(BYNumberHelper.formatNumber(suItemModel.newUserPriceStr), "", false, goodsDetailModel.limitTimeDiscountInfo);
            }
        } else {
            newUserOriginPriceView.setVisibility(View.GONE);
            priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
        }
        // Total duration includes design and sign days, e.g. 8.5 days are shown as 8.
        durationLabel.setText("生产周期："+getTotalDuration()+"天");
        durationLabel.setOnClickListener(this);

        // Passing the current visibility makes the call re-check only the allowance tip and label
        // layout.
        setTipVisibility(huabeiTipView.getVisibility());
    }

    /**
     * Starts the first detail load once the activity exists, then uploads page stats with code 1,
     * 3 or 4, which match getPageType.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (GoodsDetailActivity) getActivity();
        loadGoodsDetail();
        if (isCashBackShowType()) {
            GrabWelfareManager.getInstance().uploadPageStats("1", activity);
        } else if (isGoldCoinShowType()) {
            GrabWelfareManager.getInstance().uploadPageStats("3", activity);
        } else {
            GrabWelfareManager.getInstance().uploadPageStats("4", activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 design page, 21 login for collect, 102 login for asking, 1002 sign
        // page, 1004 address.
        switch (requestCode) {
            case 1:
                // Result 6003 from the design page opens the design router again with the same
                // request code.
                if (resultCode == 6003) {
                    Utils.getRouterUtils().openUrlForResult(getActivity(), goodsDetailModel.designRouterUrl, 1);
                }
                break;
            case 21:
                if (resultCode == BYBaseActivity.RESULT_CODE_LOGIN_SUC) {
                    // After login for collect the toggle runs silently, since the click was
                    // already reported before login.
                    toggleCollect(true);
                    restartFlipTimer();
                }
                break;
            case 102:
                if (resultCode == BYBaseActivity.RESULT_CODE_LOGIN_SUC) {
                    requestBlackList();
                }
                break;
            case 1002://寄语
                if (resultCode == Activity.RESULT_OK) {
                    // For glass products only the extras present are applied, so a missing side
                    // keeps its earlier text.
                    if (signInfo == null)
                        signInfo = new SignInfo();
                    if ("2".equals(goodsDetailModel.modelType)) {
                        String legSignLeft = data.getStringExtra("leg_sign_left");
                        String halitusSignLeft = data.getStringExtra("halitus_sign_left");
                        if (legSignLeft != null)
                            signInfo.leg_sign_left = legSignLeft;
                        if (halitusSignLeft != null)
                            signInfo.halitus_sign_left = halitusSignLeft;
                    } else {
                        signInfo.content = data.getStringExtra("content");
                    }
                    updatePriceViews();
                }
                // Cancel clears all sign data, which removes the sign surcharges from price and
                // duration.
                if (resultCode == BYBaseActivity.RESULT_CANCEL_CARVE_INFO) {
                    signInfo = null;
                    updatePriceViews();
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    loadGoodsDetail();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Instrumentation needs each enter to be matched by an exit, which is why the early
        // returns below also call exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_designAdv:
                UBReportUtils.reportEvent("whitemod_edit_banner", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                if (goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailModel.customAdImageRouterUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.customAdImageRouterUrl);
                }
                break;
            case R.id.suDuration:
                if (goodsDetailModel.tips != null && !TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle) && !TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) {
                    // Built once from the tips then current and reused; later tips content does
                    // not rebuild it.
                    if (dialog == null) {
                        dialog = PromptManager.showTitleConfirmDialog(getActivity(), goodsDetailModel.tips.tipsTitle, goodsDetailModel.tips.tipsContent, "知道了", null);
                    }
                    dialog.show();
                }
                break;
            case R.id.supplierPolicyView:
                showSupplierPolicy();
                break;
            case R.id.answerView:
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (answerView == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // State 0 checks the ask switch before asking, and state 1 queues the answer
                // prompt and checks through the answer helper with request 101.
                if (answerView.questionState == 0) {
                    checkAskSwitch();
                    UBReportUtils.reportEvent("answers_details_questions_button", null, activity);

                } else if (answerView.questionState == 1) {
                    AnswerCheckUtils.getInstance().setPendingPrompt(answerId);
                    AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 101);
                    UBReportUtils.reportEvent("answers_details_entrance_button", null, activity);
                }
                break;

            case R.id.supportGlassDegreeView:
                showGlassImages();
                break;
            case R.id.experienceView:
                showExperienceList();
                break;
            case R.id.nextScreenView:
                pageLayout.scrollToNextPage();
                break;
            case R.id.deliverAddressView:
                chooseDeliveryAddress();
                break;
            case R.id.collectView:
                checkLoginAndFavor();
                break;
            case R.id.collectNewUserView:
                checkLoginAndFavor();
                break;
            case R.id.tvGoToOriginalPrice:
                if (isGoldCoinShowType()) {
                    if (!TextUtils.isEmpty(goodsDetailModel.originalPriceRouterUrl))
                        Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.originalPriceRouterUrl);
                }
                break;
            case R.id.tv_goods_detail_new_user_discount_content:
                openNewUserDiscountRule();
                break;
            case R.id.tv_goods_detail_new_daily_discount_content:
                openLimitTimeDiscount();
                break;
            case R.id.tvMarkTop:
                setTopState();
                break;
            case R.id.grab_card_item_layout:
                // Opens the grab dialog without auto-rob, for the activity's current show type.
                showGrabCardDialog(false,activity.productShowType);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }
    private TextView titleTextView;/*错误页面*/
    private View tipView;
    private boolean showPopWindow = false;

    /**
     * Reads the argument keys written by newInstance. Registering with the event bus here pairs
     * with unregistering in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(GoodsDetailFragment.class.getName());
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.suId = getArguments().getString("goods_id");
            this.designId = getArguments().getString("design_id");
            this.sourceTag = getArguments().getString("coffee_design_id");
            this.showPopWindow = getArguments().getBoolean("showPopWindow");
            this.activityId = getArguments().getString("activityId");
            this.productShowType = getArguments().getString("productShowType");
        }

        this.context = getActivity();
        EventBusUtil.register(this);
        NBSFragmentSession.fragmentOnCreateEnd(GoodsDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment", viewGroup);
        View inflate = layoutInflater.inflate(R.layout.fragment_normal_goods_detail, viewGroup, false);
        // Binds the root, the two pages and the top page views; every view field used later is
        // assigned in this call.
        initViews(layoutInflater, inflate);
        // Must follow initViews, since the listeners go onto the views it binds.
        bindListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        return inflate;
    }

    /**
     * Releases resources in order: WebView, tip timer, privilege dialog, event bus, flip runnable,
     * card countdown. The playtime report is sent last.
     */
    @Override
    public void onDestroy() {
        Util.destroyWebView(getActivity(), this.webView);
        FriendBuyTipV1Util friendBuyTipV1Util = this.friendBuyTipUtil;
        if (friendBuyTipV1Util != null) {
            friendBuyTipV1Util.cancelHideTimer();
        }
        Dialog dialog = this.privilegeDialog;
        if(dialog != null) {
            dialog.cancel();
        }
        EventBusUtil.unregister(this);
        if (this.flipView != null) {
            this.flipView.removeCallbacks(this.flipMsgRunnable);
        }
        if(this.countDownTimer != null) {
            this.countDownTimer.stop();
        }
        super.onDestroy();
        if (this.goodsDetailModel != null && this.goodsDetailModel.video != null && this.goodsDetailModel.video.isShow()) {
            long watchTime = BYPlayController.getInstance().getWatchTime(getActivity());
            long videoDuration = BYPlayController.getInstance().getVideoDuration(getActivity());
            // Times are sent in whole seconds, e.g. 12500 ms watched becomes "12s".
            UBReportUtils.reportEvent("products_playtime", "duration=" + (watchTime / 1000) + "s&time=" + (videoDuration / 1000) + "s&spuId=" + this.goodsDetailModel.spuId, getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginChannelIntercepter.LoginEvent loginEvent) {
        // Only login events with code 1 reload the page. A null event or any other code is ignored.
        if (loginEvent != null && loginEvent.code == 1) {
            loadGoodsDetail();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoodsDetailFragment.class.getName(), isVisible());
        Util.pauseWebView(this.webView);
        // Only the visible pager's video is paused; the image pager is checked first.
        FrameLayout noModelView = this.noModelPagerView;
        if (noModelView != null && noModelView.getVisibility() == View.VISIBLE) {
            this.noModelPagerView.pauseVideo();
        } else {
            FrameLayout modelView = this.modelPagerView;
            if (modelView != null && modelView.getVisibility() == View.VISIBLE) {
                this.modelPagerView.pauseVideo();
            }
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEditorEvent(RefreshEditorEvent refreshEditorEvent) {
        // An editor refresh event reloads the whole detail.
        loadGoodsDetail();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        Util.resumeWebView(this.webView);
        FrameLayout noModelView = this.noModelPagerView;
        if (noModelView != null && noModelView.getVisibility() == View.VISIBLE) {
            // The image pager refreshes its video view, while the model pager re-attaches its
            // player.
            this.noModelPagerView.refreshVideoView();
        } else {
            FrameLayout modelView = this.modelPagerView;
            if (modelView != null && modelView.getVisibility() == View.VISIBLE) {
                this.modelPagerView.attachVideoView();
            }
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops color-amount work so that no dialog appears after the page leaves the screen.
        ColorAmountHelper amountHelper = this.colorAmountHelper;
        if (amountHelper != null) {
            amountHelper.cancelRequest();
            this.colorAmountHelper.cancelPending();
        }
    }

    // Favors the current SU when logged in, otherwise reports the click and opens login
    private void checkLoginAndFavor() {
        if (getContext() == null) {
            return;
        }
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            toggleCollect(false);
        } else {
            UBReportUtils.reportEvent("click.favorsu", null, this.activity);
            LoginActivity.startLoginFromFragment(this, 21);
        }
    }

    /**
     * Sends the mark-top view's next state for the current SU. The view flips its state locally
     * only after success, and only on gold coin pages.
     */
    private void setTopState() {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", this.goodsDetailModel.suID);
        textSignParams.put("isTop", this.markTopTextView.getNextState());
        Net.post(API.SET_SU_TOP, textSignParams, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void voidR) throws Exception {
                if(isGoldCoinShowType()) {
                    markTopTextView.toggleTopState();
                }
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
            }
        });
    }

    /**
     * Binds the bottom page's WebView and error view, applies the shared web settings, and exposes
     * the JS bridge as BYLinkAppInterface. The load callback goes through webClient to
     * onLoadFinished.
     */
    private void initWebView(View view) {
        this.webView = view.findViewById(R.id.fpd_webvi_detail);
        this.netErrorView = view.findViewById(R.id.fpd_bottom_page_net_error);
        GoodsWebDescFragment.applyWebSettings(this.webView);
        if (!(this.webView instanceof WebView)) {
            this.webView.setWebViewClient(this.webClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(this.webView, this.webClient);
        }
        this.webView.addJavascriptInterface(new BYJsInterface(getActivity()), "BYLinkAppInterface");
    }
    private InterceptMoveFrameLayout interceptFrame;
    private TextView scrollTipView;
    private View priceOldLayout;
    private View twoGoodsNDiscountPriceLayout;
    private View couponView1;
    private TextView privilegeTipView;
    private ImageView cardExchangeImage;


    /**
     * Binds the top page. The first matching show type decides which price layout is visible and
     * which ids priceText, huabeiTipView, bottomBar and the collect icon and text point to. The
     * order is new user, freshman, coffee bottom bar, limit time, then default. The show-type
     * checks read getActivity(), so the fragment must be attached.
     */
    private void initViews(View view) {

        newDailyPriceLayout = view.findViewById(R.id.newDailyPriceLayout);
        newUserDiscountPriceLayout = view.findViewById(R.id.newUserDiscountPriceLayout);
        twoGoodsNDiscountPriceLayout = view.findViewById(R.id.twoGoodsNDiscountPriceLayout);
        priceOldLayout = view.findViewById(R.id.priceOldLayout);

        noModelPagerView = (NoModelGoodsDetailPagerView) view.findViewById(R.id.noModelPagerView);
        modelPagerView = (ModelGoodsDetailPagerView) view.findViewById(R.id.modelPagerView);
        markTopTextView = (MarkTopTextView) view.findViewById(R.id.tvMarkTop);

        bottomTextView = (TextView) view.findViewById(R.id.tvGoToOriginalPrice);

        functionView = (GoodsDetailFunctionView) view.findViewById(R.id.functionView);
        benefitPointView = (BenefitPointView) view.findViewById(R.id.benefitPointView);

        if (isNewUserShowType()) {
            priceOldLayout.setVisibility(View.GONE);
            newDailyPriceLayout.setVisibility(View.GONE);
            twoGoodsNDiscountPriceLayout.setVisibility(View.GONE);
            newUserDiscountPriceLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams newUserDiscountPriceLayoutParams = newUserDiscountPriceLayout.getLayoutParams();
            // Bar height is 0.14666666 of the screen width, e.g. 158 px on a 1080 px screen, and
            // the indicators sit 30 px above it.
            newUserDiscountPriceLayoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(getContext()));
            newUserDiscountPriceLayout.setLayoutParams(newUserDiscountPriceLayoutParams);
            noModelPagerView.setTxtIndicatorMarginBottom(newUserDiscountPriceLayoutParams.height + 30);
            modelPagerView.setTxtIndicatorMarginBottom(newUserDiscountPriceLayoutParams.height + 30);
            priceText = (TextView) view.findViewById(R.id.suNewUserPrice);
            newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_user_origin_price);
            huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNewUserTip);
            newUserDiscountImage = (ImageView) view.findViewById(R.id.imgNewUserDiscount);
            bottomBar = view.findViewById(R.id.collectNewUserView);
            collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
            collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
            newUserOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (isFreshmanShowType()) {
            priceOldLayout.setVisibility(View.GONE);
            newDailyPriceLayout.setVisibility(View.GONE);
            newUserDiscountPriceLayout.setVisibility(View.GONE);
            twoGoodsNDiscountPriceLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = twoGoodsNDiscountPriceLayout.getLayoutParams();
            // The freshman bar is 0.128 of the width, e.g. (int) 138.24 = 138 px at 1080 px.
            layoutParams.height = (int) (0.128f * BYSystemHelper.getScreenWidth(getContext()));
            twoGoodsNDiscountPriceLayout.setLayoutParams(layoutParams);
            priceText = (TextView) view.findViewById(R.id.suNDiscountPrice);
            nDiscountOriginPriceText = (TextView) view.findViewById(R.id.tv_goods_detail_info_n_discount_origin_price);
            huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNDiscountTip);
            nDiscountTagText = (TextView) view.findViewById(R.id.nDiscountTag);
            bottomBar = view.findViewById(R.id.collectNewUserView);
            collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
            collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
            nDiscountOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (isBottomBarEnabled()) {
            priceOldLayout.setVisibility(View.GONE);
            newDailyPriceLayout.setVisibility(View.GONE);
            newUserDiscountPriceLayout.setVisibility(View.GONE);
            priceText = (TextView) view.findViewById(R.id.suNewUserPrice);
            newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_user_origin_price);
            huabeiTipView = (TextView) view.findViewById(R.id.xBuyHuabeiTip);
            newUserDiscountImage = (ImageView) view.findViewById(R.id.imgNewUserDiscount);
            bottomBar = view.findViewById(R.id.collectNewUserView);
            collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
            collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
            newUserOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ViewGroup.LayoutParams newUserDiscountPriceLayoutParams = newUserDiscountPriceLayout.getLayoutParams();
            newUserDiscountPriceLayoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(
                    getContext()));
            noModelPagerView.setTxtIndicatorMarginBottom(
                    newUserDiscountPriceLayoutParams.height + 30);
            modelPagerView.setTxtIndicatorMarginBottom(
                    newUserDiscountPriceLayoutParams.height + 30);
        } else if (isLimitTimeShowType()) {
            priceOldLayout.setVisibility(View.GONE);
            newUserDiscountPriceLayout.setVisibility(View.GONE);
            twoGoodsNDiscountPriceLayout.setVisibility(View.GONE);
            newDailyPriceLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = newDailyPriceLayout.getLayoutParams();
            layoutParams.height = (int) (0.14666666f * BYSystemHelper.getScreenWidth(getContext()));
            newDailyPriceLayout.setLayoutParams(layoutParams);
            noModelPagerView.setTxtIndicatorMarginBottom(layoutParams.height + 30);
            modelPagerView.setTxtIndicatorMarginBottom(layoutParams.height + 30);
            if (functionView != null) {
                // The limit-time bar covers the bottom of the banner, so the function strip is
                // lifted by 58.
                functionView.setMarginBottom(58);
            }
            // This branch binds the price into newDailyPriceText, so priceText, newUserOriginPriceView
            // and newUserDiscountImage are not assigned by this method here.
            newDailyPriceText = (TextView) view.findViewById(R.id.suNewDailyPrice);
            limitTimeOriginalPriceText = (TextView) view.findViewById(R.id.tv_goods_detail_info_new_daily_origin_price);
            huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiNewDailyTip);
            bottomBar = view.findViewById(R.id.collectNewUserView);
            collectIcon = (ImageView) view.findViewById(R.id.img_new_user_collect);
            collectText = (TextView) view.findViewById(R.id.tv_new_usercollect);
            limitTimeOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            newUserDiscountPriceLayout.setVisibility(View.GONE);
            twoGoodsNDiscountPriceLayout.setVisibility(View.GONE);
            newDailyPriceLayout.setVisibility(View.GONE);
            priceOldLayout.setVisibility(View.VISIBLE);
            priceText = (TextView) view.findViewById(R.id.suPrice);
            newUserOriginPriceView = (TextView) view.findViewById(R.id.tv_goods_detail_info_origin_price);
            huabeiTipView = (TextView) view.findViewById(R.id.tvHuabeiTip);
            allowanceTip = (TextView) view.findViewById(R.id.tvAllowanceTip);
            bottomBar = view.findViewById(R.id.collectView);
            collectIcon = (ImageView) view.findViewById(R.id.img_collect);
            collectText = (TextView) view.findViewById(R.id.tv_collect);

            // Only gold coin pages bind the coin count, struck original price and bottom label
            // group, and they show the mark-top toggle.
            if (isGoldCoinShowType()) {
                goldCoinNumView =  (TextView) view.findViewById(R.id.tv_gold_coin_num);
                goldCoinOriginPriceText = (TextView) view.findViewById(R.id.tv_goods_detail_info_origin_price2);
                bottomLabelGroup = (ManufactureLabelGroup) view.findViewById(R.id.manufacturerLabelGroup2);
                markTopTextView.setVisibility(View.VISIBLE);
            }
        }
        scrollView = (ScrollChangeScrollView) view.findViewById(R.id.product_detail_top_scroll);
        contentView = view.findViewById(R.id.topSlideImageContainer);

        goodsNameView = (TextView) view.findViewById(R.id.goodsName);
        salePointText = (TextView) view.findViewById(R.id.goodsSalePoint);

        durationLabel = (DurationLabel) view.findViewById(R.id.suDuration);
        friendBuyTipView = (TextView) view.findViewById(R.id.friendBuyTip);
        privilegeTipView = (TextView) view.findViewById(R.id.privilegePriceView);

        supplierPolicyView = (SupplierPolicyViewForDetail) view.findViewById(R.id.supplierPolicyView);
        lineViewTwo = view.findViewById(R.id.lineViewTwo);
        manufactureLabelGroup = (ManufactureLabelGroup) view.findViewById(R.id.manufacturerLabelGroup);

        cardLayout = (RelativeLayout) view.findViewById(R.id.layout_goods_detail_new_user_discount_rule);
        newUserDiscountTitleText = (TextView) view.findViewById(R.id.tv_goods_detail_new_user_discount_title);
        newUserDiscountContentText = (TextView) view.findViewById(R.id.tv_goods_detail_new_user_discount_content);

        limitTimeLayout = (RelativeLayout) view.findViewById(R.id.layout_goods_detail_new_daily_rule);
        newDailyDiscountTitleText = (TextView) view.findViewById(R.id.tv_goods_detail_new_daily_discount_title);
        newDailyDiscountContentText = (TextView) view.findViewById(R.id.tv_goods_detail_new_daily_discount_content);

        experienceView = (ExperienceView) view.findViewById(R.id.experienceView);
        privilegeView = view.findViewById(R.id.layout_goods_detail_privilege);
        privilegeStrView = (TextView) view.findViewById(R.id.tv_goods_detail_privilege);

        deliveryAddressView = (DeliveryAddressView) view.findViewById(R.id.deliverAddressView);
        lineViewZero = view.findViewById(R.id.lineView0);

        cardSnatchView = view.findViewById(R.id.layoutItemCardHint);
        avatarImage = (BYCircleImageView) view.findViewById(R.id.ivItemCardHintAvatar);
        itemCardHintContent = (TextView) view.findViewById(R.id.tvItemCardHintContent);

        jumpView = (GoodsDetailJumpView) view.findViewById(R.id.supportGlassDegreeView);
        commentView = (GoodsDetailCommentView) view.findViewById(R.id.commentView);

        answerView = (GoodsDetailAnswerView) view.findViewById(R.id.answerView);
        storeView =  (GoodsDetailStoreView) view.findViewById(R.id.goodsRecommendView);
        // The page container must already be set through setPageContainer, because it is handed
        // over only here.
        storeView.setPageContainer(pageContainer);

        nextScreenView = view.findViewById(R.id.nextScreenView);
        scrollTipView = (TextView) view.findViewById(R.id.scrollTip);

        coffeeShopInfoView = (CoffeeShopInfoView) view.findViewById(R.id.coffeeShopInfoView);

        itemGrabCardLayout = view.findViewById(R.id.llItemGrabCardLayout);
        couponView1 = view.findViewById(R.id.itemGrabCardLayout);
        couponView2 = view.findViewById(R.id.grab_card_item_layout);
        grabCardItemText = (TextView) view.findViewById(R.id.grab_card_item_text);
        grabCardNameText = (TextView) view.findViewById(R.id.tvItemGrapCardName);
        itemCardBottomHint = (TextView) view.findViewById(R.id.tvItemGrapCardTip);
        cardExchangeLayout = view.findViewById(R.id.llItemCardExchangeLayout);
        cardExchangeImage = (ImageView) view.findViewById(R.id.itemCardExchangeLayout);

        buyTwoReturnOneContainer = view.findViewById(R.id.llItemBuyTwoReturnOneLayout);
        itemBuyTwoReturnOneLayout = (RelativeLayout) view.findViewById(R.id.itemBuyTwoReturnOneLayout);

        cardNameView = (TextView) view.findViewById(R.id.tvCardName);
        cardDescView = (TextView) view.findViewById(R.id.tvCardTip);
        cardTimerView = (TextView) view.findViewById(R.id.tvCardTimer);
        cardBtnLayout = (LinearLayout) view.findViewById(R.id.card_btn_layout);
        cardBtnText = (TextView) view.findViewById(R.id.card_btn_text);

        grabWelfareTitleText = (TextView) view.findViewById(R.id.tv_grab_welfare_title);
        grabWelfareLayout = view.findViewById(R.id.layout_grab_welfare);

        grabFriendView1 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_first);
        grabFriendView2 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_second);
        grabFriendView3 = (GrabFriendItemView) view.findViewById(R.id.grab_welfare_third);
        designTextView = (TextView) view.findViewById(R.id.designView);

        adImageView = (ImageView) view.findViewById(R.id.iv_designAdv);

        // Moves the top video player in or out of the floating frame depending on the scroll offset
        scrollView.setOnScrollYListener(new ScrollChangeScrollView.OnScrollYListener() {
            @Override
            public void onScrollY(int y) {
                notifyTopPageScroll();
                scrollY = y;
                int containerHeight = getContentHeight();
                int statusBarHeight = GoodsDetailBaseActivity.getTitleBarHeight();
                // Example: content 900 px high under a 150 px title bar gives 750. A playing
                // floating video returns to the page above 750, and an active windowed video
                // floats at or past 750.
                maxScrollOffset = containerHeight - statusBarHeight;

                if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE) {
                    if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isFloat()
                            && noModelPagerView.getSuperPlayerView().isPlaying()
                            && scrollY < maxScrollOffset) {
                        noModelPagerView.detachFloatContainer(interceptFrame);
                    } else if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isWindowMode()
                            && noModelPagerView.getSuperPlayerView().isActive()
                            && scrollY >= maxScrollOffset) {
                        noModelPagerView.attachFloatContainer(interceptFrame);
                    }
                } else if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE) {
                    if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isFloat()
                            && modelPagerView.getSuperPlayerView().isPlaying()
                            && scrollY < maxScrollOffset) {
                        modelPagerView.restoreVideoToNormal(interceptFrame);
                    } else if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isWindowMode()
                            && modelPagerView.getSuperPlayerView().isActive()
                            && scrollY >= maxScrollOffset) {
                        modelPagerView.attachVideoToLayout(interceptFrame);
                    }
                }
            }
        });

        // 现金券
        cashBackCardLayout = view.findViewById(R.id.layout_cashBackCardView);
        cashBackCardView = view.findViewById(R.id.cashBackCardView);
        cashBackCardLightView = view.findViewById(R.id.ivCashBackCardLight);

        buyProgressContainer = view.findViewById(R.id.buyProgressContainer);
        buyProgressTitle = (TextView) view.findViewById(R.id.buyProgressTitle);
        progressBar = (ProgressBar) view.findViewById(R.id.buyProgressBar);
        flipView = (FlipView) view.findViewById(R.id.msgFlipView);

        // Needs flipView bound just above; it also creates the adapter used by flipMsgRunnable.
        initMsgFlipView();

        xBuyBanner = (XBuyRuleBanner) view.findViewById(R.id.xBuyBanner);
        xBuyRecommendView = (XBuyRecommendView) view.findViewById(R.id.xBuyRecommendView);

        reBuyRecommendView = (ReBuyRecommendView) view.findViewById(R.id.reBuyRecommendView);
        // Gets the same page container as the store view.
        reBuyRecommendView.setPageContainer(pageContainer);
        manufacturerSupplyView = (GoodsDetailManufacturerSupplyView) view.findViewById(R.id.goodsDetailManufacturerSupplyView);

        bottomLayout = (RelativeLayout) view.findViewById(R.id.productInfoLayout);
    }


    /**
     * Shows the activity loading overlay; each request callback that follows calls dismissLoading.
     */
    private void notifyBaseActivity() {
        if (activity != null) {
            activity.showLoading();
        }
    }
    private TextView detailToggleText;


    /**
     * Sorting the key makes spec order irrelevant when looking up suMap. glassSpecIds is always
     * overwritten, while suItemModel is left unchanged when there is no model or map.
     */
    private SuItemModel selectSuItem(String specId) {
        glassSpecIds = SortSpecKeyUtil.sortSpecKey(specId);
        if (goodsDetailModel != null && goodsDetailModel.suMap != null) {
            suItemModel = goodsDetailModel.suMap.get(glassSpecIds);
        }
        return suItemModel;
    }

    /**
     * Requests the friend-buy tip for the selected SU. It returns early for show types 2, 3, 4, 6,
     * 7, 8 and 10. The type sent is 4 for new user, 7 for a design product, 8 for type 5 and 0
     * otherwise. A size of 0 or less sends no count.
     */
    private void trackProductView(int size) {
        if (friendBuyTipUtil == null || suItemModel == null) {
            return;
        }
        String subType = "0";
        if (!TextUtils.isEmpty(categoryId)) {
            subType = "1";
        }
        friendBuyTipUtil.setModelSubTypeAndStealth(subType, categoryId);

        String type = "0";
        if (activity != null && GoodsDetailActivity.isNewUserShowType(productShowType)) {
            type = "4";
        } else if (isDesignProduct()) {
            type = "7"; // 定制商品
        } else if ("5".equals(productShowType)) {
            type = "8";
        }

        if (activity != null && "2".equals(activity.productShowType)){
            return;
        }

        if (activity != null && "3".equals(activity.productShowType)){
            return;
        }

        if (activity != null && "4".equals(activity.productShowType)){
            return;
        }

        if (activity != null && ("6".equals(activity.productShowType)
                                || "7".equals(activity.productShowType)
                                || "8".equals(activity.productShowType)
                                || "10".equals(activity.productShowType))){
            return;
        }

        friendBuyTipUtil.requestFriendBuyTip(getActivity(), suId, suItemModel.getPriceStr(), size > 0 ? size + "" : null, type);
    }




    /**
     * Adds the same design and sign surcharges as getDisplayPrice to a given limit-time price.
     * Example: "99" plus design "10" plus sign "5" gives the formatted 114. It returns "0" without
     * limit-time info or when any value fails to parse.
     */
    private String computeDisplayPrice(String skuPrice){
        if (goodsDetailModel.limitTimeDiscountInfo == null) {
            return "0";
        }
        try {
            Float finalPrice = Float.valueOf(skuPrice);
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignPrice)) {
                finalPrice = finalPrice + Float.valueOf(goodsDetailModel.designAR.selfDesignPrice);
            }
            if ("2".equals(goodsDetailModel.modelType) && null != signInfo) { // 有签名，加签名的价格
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.haQiSignPrice);
                }

                if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(finalPrice);
            } else {
                if (null != signInfo) {
                    if (null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) { // 有签名信息就添加签名价格
                        finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                    }
                    return BYNumberHelper.formatFloat(finalPrice);
                } else { // 都没有
                    return BYNumberHelper.formatFloat(finalPrice);
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }


    // 页面统计专用方法
    private void reportPageStat(String zoneId) {
        // Only cash-back pages send these zone events.
        if (isCashBackShowType()) {
            UBReportUtils.reportEvent(zoneId, "", activity);
        }
    }

    private void setBottomTipText(String tip) {
        if (bottomTextView == null) {
            return;
        }
        // The tip shows only on gold coin pages with non-empty text.
        if (!TextUtils.isEmpty(tip) && isGoldCoinShowType()) {
            bottomTextView.setVisibility(View.VISIBLE);
            bottomTextView.setText(tip);

        } else {
            bottomTextView.setVisibility(View.GONE);
        }
    }

    public int getScrollOffset() {
        // Adds the page layout's scroll to the top scroll view's scroll; 0 before both exist.
        return (scrollView != null && pageLayout != null) ? (pageLayout.getScrollY() + scrollView.getScrollY()) : 0;
    }

    public int getContentHeight() {
        return contentView == null ? 0 : contentView.getHeight();
    }

    public void showExperienceList() {
        if (getActivity() == null) {
            return;
        }
        if (goodsDetailModel == null || goodsDetailModel.experienceTicket == null) {
            return;
        }
        new ExperienceListDialog(getActivity(), goodsDetailModel.experienceTicket).show();
    }

    public boolean isDesignProduct() {
        return goodsDetailModel != null
                && goodsDetailModel.designAR != null
                && "1".equals(goodsDetailModel.designAR.isDesignProduct);
    }

    /**
     * Default model means image type "0" with subtype "1", which the stealth glass dialog and the
     * red packet sign check for.
     */
    public boolean isDefaultModel() {
        return goodsDetailModel != null && "0".equals(goodsDetailModel.modelType)
                && "1".equals(goodsDetailModel.modelSubType);
    }

    /**
     * Devices without design support get a toast. Otherwise an SU is needed, and the design router
     * opens with request 1, whose result 6003 is handled in onActivityResult.
     */
    public void openDesignPage() {
        if (!"1".equals(goodsDetailModel.designAR.supportDesign)) {
            BYMyToast.makeShortToast(getActivity(), "手机型号目前不支持定制").show();
        } else {
            if (suItemModel == null || TextUtils.isEmpty(suItemModel.suID)){
                BYMyToast.makeShortToast(getContext(), "suid不存在").show();
                return;
            }

            if (goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailModel.designRouterUrl)){
                Utils.getRouterUtils().openUrlForResult(getActivity(), goodsDetailModel.designRouterUrl,1);
            }

        }
    }

    public void loadGoodsDetail() {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }

        // A comment relocation in progress skips the loading overlay once and resets its flag.
        if ((getContext() instanceof GoodsDetailActivity) && ((GoodsDetailActivity)getContext()).isRelocatingComment){
            ((GoodsDetailActivity)getContext()).isRelocatingComment = false;
        } else {
            notifyBaseActivity();
        }

        //如果是精明还，使用TextSignParams，否则使用BiyaoTextParams
        boolean isCashBack = isCashBackShowType();
        // The cash-back show type uses API.CASHBACK_GOODS_DETAIL with signed params, and only that type sends
        // activityId. Every other type uses API.GOODS_DETAIL.
        String url = isCashBack ? API.CASHBACK_GOODS_DETAIL : API.GOODS_DETAIL;
        Params params = isCashBack ? new TextSignParams() : new MelrovelTextParams();
        params.put("suId", suId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designID", designId);
        }
        if (!TextUtils.isEmpty(sourceTag)) {
            params.put("customCoffeeId", sourceTag);
        }
        // The show type, entry scene and goods count sent come from the host activity, so it must
        // be set before this runs.
        if (!TextUtils.isEmpty(activity.productShowType)) {
            params.put("productShowType", activity.productShowType);
        }
        if (!TextUtils.isEmpty(activity.entryScene)) { // 入口场景
            params.put("entryScene", activity.entryScene);
        }
        if (!TextUtils.isEmpty(activity.increaseGoodsNum)) {
            params.put("increaseGoodsNum", activity.increaseGoodsNum);
        }
        if (isCashBack && !TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }

        Net.postWithTag(url, params, new GsonCallback<GoodsDetailModel>(GoodsDetailModel.class) {
            @Override
            public void onSuccess(final GoodsDetailModel detail) {
                // Success order: bind, grab card, then either the privilege dialog or the friend
                // tip and color amount, then cart count, use profile, task completion, flip timer,
                // and last the buy-two guide for eligible types.
                hideNetErrorView();
                dismissLoading();
                // Cash-back pages treat subtype "1" as "0", so they are not handled as the default
                // model.
                if ("3".equals(activity.productShowType) && "1".equals(detail.modelSubType)) {
                    detail.modelSubType = "0";
                }
                bindGoodsDetail(detail);
                requestGrabCard();
                boolean isLogin = LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn();
                // Logged-in users on the listed types get the privilege dialog. Its show-state
                // callback refreshes the friend tip, and each time the dialog hides it also runs
                // the color amount check.
                if (isLogin && !GoodsDetailActivity.isNewUserShowType(productShowType) && !"10".equals(activity.productShowType) && !"6".equals(activity.productShowType) && !"7".equals(activity.productShowType) && !"8".equals(activity.productShowType)) {
                    GoodsDetailPrivilegeDialog.Builder builder = new GoodsDetailPrivilegeDialog.Builder(getContext());
                    builder.setDialogListener(new GoodsDetailPrivilegeDialog.IDialogListener() {
                        @Override
                        public void onShowStateChanged(boolean show) {
                            reloadCurrentPage();
                            // designFlag is true while the dialog is hidden, so a discount tip
                            // arriving then shows at once.
                            designFlag = !show;
                            if (!show) {
                                handleColorAmount(detail == null ? null : detail.colorAmountInfo);
                            }
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showDiscountTip();
                        }
                    });
                    privilegeDialog = builder.show11(activity, suItemModel.suID, 1000L);
                } else if (!"6".equals(activity.productShowType) && !"7".equals(activity.productShowType)){
                    reloadCurrentPage();
                    handleColorAmount(detail == null ? null : detail.colorAmountInfo);
                }


                if (!"8".equals(activity.productShowType) && !"10".equals(activity.productShowType)){
                    loadUnreadCount();
                }

                loadUseProfile();

                // content可见
                contentLayout.setVisibility(View.VISIBLE);
                if (detail != null) {
                    TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "13", detail.suID);
                }

                restartFlipTimer();


                // These types, and design products below, never request the buy-two-return-one
                // guide.
                if ("6".equals(activity.productShowType) || "7".equals(activity.productShowType) || "2".equals(activity.productShowType) || "3".equals(activity.productShowType) || "5".equals(activity.productShowType) || "8".equals(activity.productShowType) || "10".equals(activity.productShowType)){
                    return;
                }

                if (goodsDetailModel != null && goodsDetailModel.designAR != null && "1".equals(goodsDetailModel.designAR.isDesignProduct)){
                    return;
                }
                requestBuyTwoReturnOneGuide();
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, e.getMessage()).show();
            }

            // Malformed JSON gives a null model rather than an exception.
            @Override
            protected GoodsDetailModel parseJson(String source) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), source, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, activity);

        // The tip request is sent with the detail request rather than after it returns.
        huaBeiPresenter.requestTip(suId);

    }

    /**
     * 检查提问开关
     */
    public void checkAskSwitch() {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.ASK_ANSWER_SWITCH, params, new GsonCallback2<SwitchStatusModel>(SwitchStatusModel.class) {
            @Override
            public void onSuccess(SwitchStatusModel result) {
                dismissLoading();
                if (result != null && result.askAnswerSwitch != null) {
                    if (result.askAnswerSwitch.equals("1")) {
                        checkLoginForAnswer();
                    } else {
                        if (!TextUtils.isEmpty(result.message)) {
                            BYMyToast.makeShortToast(getActivity(), result.message).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
            }
        }, activity);
    }

    /**
     * 提问黑名单
     */
    public void requestBlackList() {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("qasOperatorType", "1"); // 提问
        Net.postWithTag(API.ANSWER_BLACK_LIST, params, new GsonCallback2<BlackListModel>(BlackListModel.class) {
            @Override
            public void onSuccess(BlackListModel result) {
                dismissLoading();

                if (answerView != null) {
                    answerView.showAskDialog();
                }
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
            }
        }, activity);
    }

    /**
     * Returns true when it moved from the bottom page back to the top and reset both scroll
     * positions, which consumes the back press.
     */
    public boolean handleBackPressed() {
        if (pageLayout != null && webView != null && scrollView != null && pageLayout.getCurrentScreen() != 0) {
            pageLayout.scrollToPreviousPage();
            webView.scrollTo(0, 0);
            scrollView.scrollTo(0, 0);

            return true;
        }
        return false;
    }



    public void showSupplierPolicy() {
        if (goodsDetailModel != null && goodsDetailModel.policy != null) {
            SupplierPolicyDialog.show(getActivity(), "服务说明", goodsDetailModel.policy);
        }
    }

    /**
     * Reset and removal before posting mean repeated calls leave one pending fetch, 4 seconds out.
     */
    public void restartFlipTimer() {
        flipView.reset();
        flipView.removeCallbacks(flipMsgRunnable);
        flipView.postDelayed(flipMsgRunnable, 4000L);
    }

    @Override
    public void onGrabSuccess() {
        // A successful grab from the dialog reloads the whole detail.
        loadGoodsDetail();
    }

    @Override
    public void onGoToExchange() {
        takeCashCard();
    }

    /**
     * Logged-in users go straight to the blacklist check; others log in with request 102, which
     * returns to requestBlackList.
     */
    public void checkLoginForAnswer() {
        // 判断用户是否登录
        if (LoginUser.getInstance(getActivity()).isLoggedIn()) {
            requestBlackList();
        } else {
            FragmentActivity fragmentActivity = getActivity();
            AnswerCheckUtils.getInstance();
            LoginActivity.startLoginForResult(fragmentActivity, 102);
        }
    }

    public BenefitPointView getBenefitPointView() {
        return benefitPointView;
    }

    /**
     * Maps show type to the server code: "2" to 102, "3" to 103, "5" to 104, anything else (null
     * included) to 101.
     */
    public String getProductShowCode() {
        if(activity.productShowType != null) {
            if(activity.productShowType.equals("2")) {
                return "102";
            } else if(activity.productShowType.equals("3")) {
                return "103";
            } else if(activity.productShowType.equals("5")) {
                return "104";
            }
        }
        return "101";
    }

    /**
     * Type "8" returns the original price string as is, with null as empty. Otherwise the SU price
     * gets the design price when a design is active and the sign prices per side for glass, or the
     * normal sign price for others. Example: "99.9" plus design "10" gives the formatted 109.9.
     * Parse failures give "0".
     */
    public String getDisplayPrice() {
        if (suItemModel == null) {
            return "0";
        }
        if ("8".equals(productShowType)){
            return StringUtils.null2Length0(suItemModel.originalPriceStr);
        }
        try {
            Float finalPrice = Float.valueOf(suItemModel.getPriceStr());
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignPrice)) {
                finalPrice = finalPrice + Float.valueOf(goodsDetailModel.designAR.selfDesignPrice);
            }
            if ("2".equals(goodsDetailModel.modelType) && null != signInfo) { // 有签名，加签名的价格
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.haQiSignPrice);
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(finalPrice);
            } else {
                if (null != signInfo) {
                    if (null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) { // 有签名信息就添加签名价格
                        finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                    }
                    return BYNumberHelper.formatFloat(finalPrice);
                } else { // 都没有
                    return BYNumberHelper.formatFloat(finalPrice);
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Pushes the cart count to the activity. parseJson reads "num" and falls back to 0 when the
     * field is missing.
     */
    public void loadUnreadCount() {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.SHOP_CART_COUNT, params, new GsonCallback<Long>(Long.class) {
            @Override
            public void onSuccess(Long num) {
                if(activity != null) {
                    activity.setShopCarGoodsNum(num.longValue());
                }
            }

            @Override
            public void onFail(BYError e) {
                Log.d("lihua", e.toString());
            }

            @Override
            protected Long parseJson(String source) throws Exception {
                JSONObject object = new JSONObject(source);
                long obj = 0;
                try {
                    obj = object.getLong("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }, getActivity());
    }
    private View rootTitleContainer;
    private View photoTextSnatchView;
    private TextView priceText2;
    private TextView priceText3;
    private TextView progressView;
    private View mPhotoTextCardLayout;
    public boolean isPrivilege = false;

    /**
     * Builds carveUrl/suID.html with type=4 and model_id set to the fragment's suId. Glass adds
     * the encoded hqtext and cavtext sides, and other types add cavtext from content. Empty when
     * no SU is selected.
     */
    public String buildDetailUrl() {
        StringBuilder urlSb;
        if (suItemModel == null) {
            return "";
        }
        urlSb = new StringBuilder();
        if ("2".equals(goodsDetailModel.modelType)) {
            urlSb.append(goodsDetailModel.carveUrl + "/" + suItemModel.suID + ".html?type=4&model_id=" + suId);
            if (signInfo != null) {
                if (BYStringHelper.isNotEmpty(signInfo.halitus_sign_left)) {
                    urlSb.append("&hqtext=").append(Uri.encode(signInfo.halitus_sign_left));
                }
                if (BYStringHelper.isNotEmpty(signInfo.leg_sign_left)) {
                    urlSb.append("&cavtext=").append(Uri.encode(signInfo.leg_sign_left));
                }
            }
        } else {
            urlSb.append(goodsDetailModel.carveUrl + "/" + suItemModel.suID + ".html?type=4&model_id=" + suId);
            if (signInfo != null && BYStringHelper.isNotEmpty(signInfo.content)) {
                urlSb.append("&cavtext=").append(Uri.encode(signInfo.content));
            }
        }
        return urlSb.toString();
    }

    /**
     * 拿到当前选中su的spu ID
     */
    public String getSpuId() {
        SuItemModel suItem = selectSuItem(glassSpecIds);
        if(suItem != null) {
            return suItem.spuIdspuId;
        }
        return "";
    }

    private void trackPageEvent(String id) {
        statAndOpenPage(id, null, null);
    }

    /**
     * State 1 means the bottom page snapped in. The detail tab event is logged once per visit, the
     * web page loads, and a playing windowed video floats. State -1 means back on top: the bottom
     * menu returns and a floating video goes back if the top is scrolled up to maxScrollOffset.
     */
    @Override
    public void onPageSnaped(int state) {
        if(state == 1) {
            if(!hasTrackedDetailTab) {
                logEvent("pdetail.detail.tab");
                reportPageStat("fanxian_detail.event_up_for_details");
            }

            // Sets hasTrackedDetailTab to true until the page snaps back to the top.
            setHideFlag(false);

            if (activity != null) {
                activity.hideBottomMenuLayout();
            }

            loadGoodsDetailWeb();
            scrollTipView.setText("\u4e0b\u62c9\u8fd4\u56de\u5546\u54c1\u8be6\u60c5");
            Drawable awardDrawable = scrollTipView.getContext().getDrawable(R.drawable.icon_editor_down);
            awardDrawable.setBounds(0, 0, awardDrawable.getIntrinsicWidth(), awardDrawable.getIntrinsicHeight());
            scrollTipView.setCompoundDrawables(awardDrawable, null, null, null);

            if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE &&
                    noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isPlaying() &&
                    noModelPagerView.getSuperPlayerView().isWindowMode()) {
                noModelPagerView.attachFloatContainer(interceptFrame);
            }
            if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE &&
                    modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isPlaying() &&
                    modelPagerView.getSuperPlayerView().isWindowMode()) {
                modelPagerView.attachVideoToLayout(interceptFrame);
            }
        } else if(state == -1) {
            setHideFlag(true);
            if (activity != null) {
                activity.showBottomMenuLayout();
            }
            scrollTipView.setText("\u4e0a\u62c9\u67e5\u770b\u56fe\u6587\u8be6\u60c5");

            Drawable awardDrawable = scrollTipView.getContext().getDrawable(R.drawable.icon_editor_upward);
            awardDrawable.setBounds(0, 0, awardDrawable.getIntrinsicWidth(), awardDrawable.getIntrinsicHeight());
            scrollTipView.setCompoundDrawables(awardDrawable, null, null, null);

            if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE &&
                    noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isFloat()
                    && noModelPagerView.getSuperPlayerView().isActive() && scrollY <= maxScrollOffset) {
                noModelPagerView.detachFloatContainer(interceptFrame);
            }
            if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE &&
                    modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isFloat()
                    && modelPagerView.getSuperPlayerView().isActive() && scrollY <= maxScrollOffset) {
                modelPagerView.restoreVideoToNormal(interceptFrame);
            }
        }
    }

    /**
     * Passes stock, type, chat availability, shelf, order flag, deliverability and price texts to
     * the shopping bar. Chat counts as online when a chat URL exists, and can-buy defaults to true
     * without cash-back info.
     */
    private void refreshActivityState(boolean canOrder) {
        if(activity != null) {
            boolean isOnline = (goodsDetailModel.live800Info != null && !TextUtils.isEmpty(goodsDetailModel.live800Info.chatUrl));
            String canOrderStr = canOrder ? "1" : "0";
            boolean isCanBuy = true;
            if ( goodsDetailModel.cashBackGoodsInfo != null){
                isCanBuy = "1".equals(goodsDetailModel.cashBackGoodsInfo.isCanBuy);
            }
            activity.updateShoppingBar(goodsDetailModel.stockStyle, goodsDetailModel.modelType, isOnline, goodsDetailModel.shelfStatus, canOrderStr, goodsDetailModel.suMap, isDeliverable(), suItemModel, goodsDetailModel.orderBtnText, isCanBuy,
                    "1".equals(goodsDetailModel.xBuyEnable), goodsDetailModel.priceText);
        }
    }

    /**
     * 展示抢福利视图
     * @param model
     */
    private void showGrabCardArea(final ShowGrabCardModel model) {
        // A null model, missing robableInfo or empty friend list only hides grabWelfareLayout and leaves
        // the other cards as they were. A non-empty list hides the cash-back, coupon and buy-two
        // cards and clears cashBackShown.
        if (model != null && model.robableInfo != null) {
            if ( model.robableInfo.canGrabFriends == null || model.robableInfo.canGrabFriends.size() == 0) {
                grabWelfareLayout.setVisibility(View.GONE);
                return;
            }
            grabWelfareLayout.setVisibility(View.VISIBLE);
            cashBackCardLayout.setVisibility(View.GONE);
            cashBackShown = false;
            buyTwoReturnOneContainer.setVisibility(View.GONE);
            itemBuyTwoReturnOneLayout.setVisibility(View.GONE);
            couponView2.setVisibility(View.GONE);
            itemGrabCardLayout.setVisibility(View.GONE);
            GrabWelfareManager.getInstance().reportGrabCardShow(getPageType(), model.robableInfo.canGrabFriends, activity);
            // A one-shot layout listener waits until the friend items are measured before
            // animating, and removes itself first. The strong guide plays only the first time on
            // non gold coin pages, then the weak guide and the item animations run.
            grabWelfareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    grabWelfareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 首次展示强引导动画，动画结束后再展示弱引导
                    if (!isGoldCoinShowType() && !SharedPrefInfo.getInstance(getContext()).hasShowGrabStrongGuide()) {
                        SharedPrefInfo.getInstance(getContext()).showGrabStrongGuide();
                        final GrabStrongGuideAnimLayer grabStrongGuideAnimLayer = new GrabStrongGuideAnimLayer(activity);
                        ArrayList<View> grabFriendItemViews = new ArrayList<>();
                        grabFriendItemViews.add(grabFriendView1);
                        grabFriendItemViews.add(grabFriendView2);
                        grabFriendItemViews.add(grabFriendView3);
                        grabStrongGuideAnimLayer.show(model.robableInfo.canGrabFriends, grabFriendItemViews);
                        grabStrongGuideAnimLayer.startAnimations(new AbsAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (getActivity() == null) {
                                    return;
                                }
                                grabStrongGuideAnimLayer.dismiss();
                                // Codes 2, 3 and 4 match the per-type preference keys used by the
                                // card snatch hint.
                                int productShowType = 2;
                                if (isCashBackShowType()) {
                                    productShowType = 3;
                                } else if (isGoldCoinShowType()) {
                                    productShowType = 4;
                                }
                                GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), grabFriendView1,
                                        productShowType);
                                if(grabFriendView1.getVisibility() == View.VISIBLE) {
                                    grabFriendView1.startAnimation();
                                }
                                if(grabFriendView2.getVisibility() == View.VISIBLE) {
                                    grabFriendView2.startAnimation();
                                }
                                if(grabFriendView3.getVisibility() == View.VISIBLE) {
                                    grabFriendView3.startAnimation();
                                }
                            }
                        });
                    } else {
                        int productShowType = 2;
                        if (isCashBackShowType()) {
                            productShowType = 3;
                        } else if (isGoldCoinShowType()) {
                            productShowType = 4;
                        }
                        GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), grabFriendView1, productShowType);
                        if(grabFriendView1.getVisibility() == View.VISIBLE) {
                            grabFriendView1.startAnimation();
                        }
                        if(grabFriendView2.getVisibility() == View.VISIBLE) {
                            grabFriendView2.startAnimation();
                        }
                        if(grabFriendView3.getVisibility() == View.VISIBLE) {
                            grabFriendView3.startAnimation();
                        }
                    }
                }
            });
            grabWelfareTitleText.setText(model.robableInfo.promptMessage);
            // Up to three friends fill the three fixed slots; slots past the list size are hidden.
            // Clicks report first, then grab only when the item allows it.
            if (model.robableInfo.canGrabFriends.size() > 0) {
                grabFriendView1.setData(model.robableInfo.canGrabFriends.get(0));
                grabFriendView1.setVisibility(View.VISIBLE);
                grabFriendView1.setOnClickListener(v -> {
                    UBReportUtils.reportEvent("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(0).uid, activity);
                    if(grabFriendView1.isGrabEnabled()) {
                        grabFriendCard(grabFriendView1, model.robableInfo.canGrabFriends.get(0));
                    }
                });
            }
            if (model.robableInfo.canGrabFriends.size() > 1) {
                grabFriendView2.setData(model.robableInfo.canGrabFriends.get(1));
                grabFriendView2.setVisibility(View.VISIBLE);
                grabFriendView2.setOnClickListener(v -> {
                    UBReportUtils.reportEvent("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(1).uid, activity);
                    if(grabFriendView2.isGrabEnabled()) {
                        grabFriendCard(grabFriendView2, model.robableInfo.canGrabFriends.get(1));
                    }
                });
            } else {
                grabFriendView2.setVisibility(View.GONE);
            }
            if (model.robableInfo.canGrabFriends.size() > 2) {
                grabFriendView3.setData(model.robableInfo.canGrabFriends.get(2));
                grabFriendView3.setVisibility(View.VISIBLE);
                grabFriendView3.setOnClickListener(v -> {
                    UBReportUtils.reportEvent("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(2).uid, activity);
                    if(grabFriendView3.isGrabEnabled()) {
                        grabFriendCard(grabFriendView3, model.robableInfo.canGrabFriends.get(2));
                    }
                });
            } else {
                grabFriendView3.setVisibility(View.GONE);
            }
        } else {
            grabWelfareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Coffee pages only. When the tip is visible the labels move to the alternate group with a 9dp
     * gap; otherwise the default group is used with a 14dp gap, and the field is repointed to the
     * chosen group.
     */
    private void updateManufactureLabel(int newState) {
        if(!isBottomBarEnabled()) return;
        manufactureLabelGroup.setVisibility(View.GONE);
        if(newState == View.VISIBLE) {
            //获取在当前布局中的资源
            manufactureLabelGroup = contentLayout.findViewById(R.id.manufacturerLabelGroup3);
            // 控制底部距离
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.topMargin = BYSystemHelper.dpToPx(9.0F);
            bottomLayout.setLayoutParams(layoutParams);
        } else {
            //获取在当前布局中的资源
            manufactureLabelGroup = contentLayout.findViewById(R.id.manufacturerLabelGroup);
            // 控制底部距离
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.topMargin = BYSystemHelper.dpToPx(14.0F);
            bottomLayout.setLayoutParams(layoutParams);
        }

        if(goodsDetailModel != null) {
            manufactureLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
            manufactureLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
            manufactureLabelGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTipText(String text) {
        if(huabeiTipView == null) {
            return;
        }
        huabeiTipView.setText(text);
    }

    final void dismissLoading() {
        GoodsDetailActivity baseActivity = activity;
        if(baseActivity != null) {
            baseActivity.hideLoading4();
        }
    }

    private void refreshAllowanceGuide(boolean show) {
        // Source page 1 never shows the guide. When hidden, both the image URL and the click
        // action are null.
        boolean showGuide = show && activity.sourcePageId != 1;
        if (modelPagerView.getVisibility() == View.VISIBLE) {
            modelPagerView.setAllowanceGuide(showGuide, !showGuide ? null : goodsDetailModel.allowancesInfo.guideEntryImgUrl, !showGuide ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.allowancesInfo.routerUrl);
                }
            });
        }
        if (noModelPagerView.getVisibility() == View.VISIBLE) {
            noModelPagerView.setAllowanceGuide(showGuide, !showGuide ? null : goodsDetailModel.allowancesInfo.guideEntryImgUrl, !showGuide ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.allowancesInfo.routerUrl);
                }
            });
        }
    }

    public boolean isEmptyAmount(String amount) {
        // Only these exact strings count as empty, e.g. "0.000" or " 0" do not.
        return TextUtils.isEmpty(amount) || "0".equals(amount) || "0.0".equals(amount) || "0.00".equals(amount);
    }

    public static GoodsDetailFragment newInstance(String goodsId, String designId, String coffeeDesignId,
                                                  boolean showPopWindow, String activityId, String productShowType) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        bundle.putString("design_id", designId);
        bundle.putString("coffee_design_id", coffeeDesignId);
        bundle.putBoolean("showPopWindow", showPopWindow);
        bundle.putString("activityId", activityId);
        bundle.putString("productShowType", productShowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setTipVisibility(int newState) {
        if(huabeiTipView == null) {
            return;
        }
        if (allowanceTip != null && showAllowancesInfo()) {
            huabeiTipView.setVisibility(View.GONE);
            allowanceTip.setVisibility(View.VISIBLE);
        } else {
            if (allowanceTip != null) {
                allowanceTip.setVisibility(View.GONE);
            }
            if(huabeiTipView.getVisibility() != newState) {
                huabeiTipView.setVisibility(newState);
            }
        }
        updateManufactureLabel(newState);
    }

    private void checkRecommendedGoods(GoodsDetailModel.RecommendedGoods recommendedGoods) {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("suId", recommendedGoods.suId);
        if (!TextUtils.isEmpty(recommendedGoods.pvStp)) {
            params.put("pvStp", recommendedGoods.pvStp);
        }
        // Scene "0" with the optional pvStp; the server returns the route to open.
        params.put("scene", "0");
        Net.postWithTag(API.reBuyListProductCheck, params, new GsonCallback2<ReBuyListProductCheckBean>(ReBuyListProductCheckBean.class) {
            @Override
            public void onSuccess(ReBuyListProductCheckBean reBuyListTaskModel) throws Exception {
                dismissLoading();
                if(reBuyListTaskModel != null && !TextUtils.isEmpty(reBuyListTaskModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, reBuyListTaskModel.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissLoading();
                if(error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, getTag());
    }

    /**
     * Null, blank and non-numeric text return 0, since the exception from Float.valueOf is caught.
     */
    private float parseFloatOrZero(String text) {
        float result = 0;
        try {
            result = Float.valueOf(text);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Sets up the two-page layout, binds both pages, and creates the friend tip helper from the
     * top page views just bound. Content stays invisible until a detail is bound.
     */
    private void initViews(LayoutInflater inflater, View view) {
        contentLayout = view.findViewById(R.id.fpd_root);
        interceptFrame = view.findViewById(R.id.flByPlayerFloat);
        pageLayout = view.findViewById(R.id.fpd_page_layout);
        pageLayout.setOnScrollListener(new MultiplePageLayoutForDetail.OnScrollListener() {
            @Override
            public void onScroll() {
                notifyTopPageScroll();
            }
        });
        pageLayout.setSecondPageAnchorOffset(GoodsDetailBaseActivity.getTitleBarHeight());
        initPages(inflater);

        friendBuyTipUtil = new FriendBuyTipV1Util(friendBuyTipView, privilegeTipView, privilegeView, privilegeStrView, experienceView);
        // The activity's refresh listener always learns whether a countdown discount arrived. The
        // discount is kept, and shown at once only while designFlag says the privilege dialog is
        // hidden.
        friendBuyTipUtil.setTipRequestCallback(model -> {
            GoodsDetailActivity.IOnPrivilegeRefreshListener listener = activity.privilegeRefreshListener;
            if (listener != null) {
                listener.onPrivilegeRefresh(model != null && model.getDiscount() != null && model.getDiscount().getCountDownTime() != 0L);
            }
            if (model == null) {
                return;
            }
            if (activity != null && model.getDiscount() != null && model.getDiscount().getCountDownTime() != 0L) {
                model.getDiscount().updateTime();
                if (designFlag) {
                    discountTipBean = model.getDiscount();
                    showDiscountTip();
                } else {
                    discountTipBean = model.getDiscount();
                }
            }
        });

        contentLayout.setVisibility(View.INVISIBLE);
    }

    private TextView bubbleTextView;

    private String activityId21;
    private BYCountDownTimer signInfoTimer;
    private boolean isViewCreated;
    private boolean hasLoadedDetail;
    private boolean isFlipping;
    private View couponView5;

    /**
     * 初始化页面
     *
     * @param inflater
     */
    private void initPages(LayoutInflater inflater) {
        View topView = inflater.inflate(R.layout.layout_goods_detail_top, null, false);
        initViews(topView);
        GoodsTopPage topPage = new GoodsTopPage(topView);
        View bottomView = inflater.inflate(R.layout.layout_goods_detail_bottom, null, false);
        initWebView(bottomView);
        ProductBottomPage bottomPage = new ProductBottomPage(bottomView);
        pageLayout.setPages(topPage, bottomPage);
        Utils.getBiUtils().getExpUtils().trackScrollable(bottomView);
    }

    private void checkXBuyProduct(GoodsDetailModel.XBuyRecommendProduct data) {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("suId", data.suId);
        // "2" marks the detail page as the check source.
        params.put("from", "2");
        Net.postWithTag(API.xBuyProductCheck, params, new GsonCallback2<XBuyListProductCheckBean>(XBuyListProductCheckBean.class) {
            @Override
            public void onSuccess(XBuyListProductCheckBean respones) throws Exception {
                dismissLoading();
                if (respones != null && !TextUtils.isEmpty(respones.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, respones.routerUrl);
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
     * Updates the rob card row from the grab response. canRobCard "1" sets cashBackMode 1 even for
     * code 103, and nothing here resets it. Code 103 always hides the row; 102 and 101 set their
     * own name and hint, and 104 keeps the layout's text. An auto-show flag opens the dialog and
     * posts the SU info request.
     */
    private void updateRobCardView(ShowGrabCardModel data) {

        if (data != null) {
            if (data.robCardTipInfo != null) {
                if (!TextUtils.isEmpty(data.robCardTipInfo.canRobCard) && "1".equals(data.robCardTipInfo.canRobCard)) {
                    cashBackMode = 1;
                }
            }
        }
        if (data != null && data.robCardTipInfo != null && !"103".equals(this.getProductShowCode())) {
            if (this.getProductShowCode().equals("102")) {

                grabCardNameText.setText("金币");
                itemCardBottomHint.setText("天天挖宝送金币，各种奖励随便兑");
            } else if (this.getProductShowCode().equals("101")) {

                grabCardNameText.setText("特权金");
                itemCardBottomHint.setText("下单可抵，可叠加一起拼使用");
            }

            if (!TextUtils.isEmpty(data.robCardTipInfo.canRobCard) && "1".equals(data.robCardTipInfo.canRobCard)) {
                cashBackMode = 1;
                itemGrabCardLayout.setVisibility(View.VISIBLE);
                couponView1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.robCardTipInfo.robCardDesc)) {
                    grabCardItemText.setText(data.robCardTipInfo.robCardDesc);
                }
                if (!TextUtils.isEmpty(data.autoShowRobCardDialog) && "1".equals(data.autoShowRobCardDialog)) {
                    showGrabCardDialog(true, activity.productShowType);
                    requestSuInfo();
                }
            } else {
                itemGrabCardLayout.setVisibility(View.GONE);
                couponView1.setVisibility(View.GONE);
            }
        } else {
            itemGrabCardLayout.setVisibility(View.GONE);
            couponView1.setVisibility(View.GONE);
        }
    }

    private void setHideFlag(boolean flag) {
        // Flag false means the detail tab counts as tracked until the top page returns.
        hasTrackedDetailTab = !flag;
    }

    //点击评论
    @Override
    public void onCommentClick() {
        // Logs, switches to the store tab and reports the cash-back comment event.
        logEvent("pdetail.comment");
        openStoreTab();
        reportPageStat("fanxian_detail.event_comment");
    }

    /**
     * The exchange image and its layout are shown or hidden together. finalData pins this call's
     * model for the click listener.
     */
    private void updateExchangeCard(ShowGrabCardModel data) {
        if (data != null && data.exchangeCardInfo != null) {
            cardExchangeLayout.setVisibility(View.VISIBLE);
            cardExchangeImage.setVisibility(View.VISIBLE);
            UBReportUtils.reportEvent("shangpin_details_lijiduihuan_show", "shangpin_details=1", activity);
            if (!TextUtils.isEmpty(data.exchangeCardInfo.cardImage)) {
                GlideUtil.loadImageWithPlaceholder(getContext(), data.exchangeCardInfo.cardImage, cardExchangeImage, R.mipmap.bg_yqp_product_item_card);
            }
            final ShowGrabCardModel finalData = data;
            cardExchangeImage.setOnClickListener(v -> {
                UBReportUtils.reportEvent("shangpin_details_lijiduihuan", "shangpin_details=1", activity);

                // Confirming exchanges with this model's exchange info and closes the dialog.
                Dialog dialog = PromptManager.showCenterContentTwoButtonDialog(getActivity(), "确认兑换一张", "", "取消", dialog1 -> dialog1.dismiss(), "确认", dialog12 -> {
                    exchangeCard(finalData.exchangeCardInfo);
                    dialog12.dismiss();
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            });

        } else {
            cardExchangeLayout.setVisibility(View.GONE);
            cardExchangeImage.setVisibility(View.GONE);

        }
    }

    public void logEvent(String eventId) {
        if (activity != null) {
            activity.trackBuyEvent(eventId, null, null);
        }
    }

    /**
     * Applies a detail response to the whole page. A null response shows the error view, and a
     * cash-back page whose activity is not running shows only the title. Otherwise the order
     * matters: the SU is selected before the views that read it, refreshModelView runs before
     * bindFunctionViews, and the shopping bar and cash-back bubble use the chosen SU.
     */
    public void bindGoodsDetail(GoodsDetailModel response) {
        goodsDetailModel = response;


        if (response == null) {
            showNetErrorView();
            return;
        }

        if (isCashBackShowType() && response.cashBackGoodsInfo != null && !"1".equals(response.cashBackGoodsInfo.isRunning)) {
            refreshActivity();
            return;
        }

        //coffeeshop
        if (!TextUtils.isEmpty(response.customCoffeeId) && response.coffeeShopInfo != null) {
            coffeeShopInfoView.listener = linkUrl -> Utils.getRouterUtils().openUrl(getActivity(), linkUrl);
            coffeeShopInfoView.bindShop(response.coffeeShopInfo);
            coffeeShopInfoView.setVisibility(View.VISIBLE);
        }


        suId = response.suID;
        spuId = response.spuId;
        // Without an incoming activity id, the supplier id becomes the cash-back activity id for
        // later dialogs.
        if (TextUtils.isEmpty(activityId)) {
            activityId = response.supplierID;
        }

        if (activity != null) {
            activity.setGoodsModel(response);
            activity.goodsCode = response.suID;
        }

        contentLayout.setVisibility(View.VISIBLE);
        if (activity != null) {
            activity.onDataChanged();
        }

        if (!TextUtils.isEmpty(designId) && response.designAR != null) {
            if ("0".equals(response.designAR.designExistSign)) {
                BYMyToast.makeShortToast(getActivity(), "该定制作品被禁用或设为隐私，不可购买，请重新设计。").show();
            }
        }

        // This overwrites designId with the response's design ID, so the toast check above still
        // sees the previous value. Without designAR, designId is left as it was. This method
        // only ever sets customDesignEnabled to true.
        if (response.designAR != null && !TextUtils.isEmpty(designId = response.designAR.designID)) {
            customDesignEnabled = true;
        }

        updateDesignBottomButton();

        trackDesignView();

        // The default spec key is built from the response, then replaced by an available one when
        // needed, before selection.
        String specKeyStr = FilterSpecKeyUtil.buildSpecKey(response.suData.specKey, response.specList);

        String modelType = response.modelType;
        specKeyStr = FilterSpecKeyUtil.findAvailableSpecKey(specKeyStr, modelType, response.specList, response.suMap);
        selectSuItem(specKeyStr);
        // Shared static suffix, so every ReBuyImgFragment sees the price of the most recent bind.
        ReBuyImgFragment.priceSuffix = getDisplayPrice();

        refreshModelView();

        bindFunctionViews();
        updateNameAndSalePoint();
        updateCollectView();
        updatePriceViews();
        updateNewUserDiscount();
        updateLimitTimeView();

        setBottomTipText(response.priceText);

        // When manufacturer supply shows, the label groups, policy and duration label are kept
        // from showing, since the supply view carries that content.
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

        showQuestionAndAnswer();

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

        // Only a load from loadSu with firstLoad true and an active design opens the spec dialog.
        if (customDesignEnabled && firstLoad) {
            showBuySpecDialog(getActivity());
        }

        if (goodsDetailModel.allowancesInfo != null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo) && activity != null && suItemModel != null) {
            activity.setShoppingBarEnabled(!TextUtils.isEmpty(suItemModel.allowancesDesc), suItemModel.allowancesDesc);
        } else {
            activity.setShoppingBarEnabled(false, "");
        }

        if (response != null && response.allowancesInfo != null && "1".equals(response.allowancesInfo.isShowGuideEntry)) {
            refreshAllowanceGuide(true);
        } else {
            refreshAllowanceGuide(false);
        }

        if ("3".equals(activity.productShowType)) {
            // The delay grows with the gap between SU price and cash-back order price. Gaps of
            // exactly 1, 2 and 3 get 160, 240 and 280 ms; larger gaps get (gap − 3) × 20, capped
            // at 3000 above 153; any non-zero delay gets 1000 more. Example: gap 10 gives 140 +
            // 1000 = 1140 ms. Other gaps up to 3 get no delay.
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
            if (delay > 0) {
                delay += 1000; //动画需要延迟一秒
            }
            activity.cashbackBubbleLayout.postDelayed(() -> {
                // The set holds only the slide up from one own height, over 300 ms.
                Animation showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                Animation hideAction = new AlphaAnimation(0.0f, 1.0f);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(showAction);
                set.setDuration(300);
                activity.cashbackBubbleLayout.startAnimation(set);
                activity.cashbackBubbleLayout.setVisibility(View.VISIBLE);
                activity.cashbackBubbleLayout.setOnClickListener(v -> {

                });

                activity.cashbackBubbleText.setText(response.orderBtnBubbleText);
                activity.cashbackBubblePrice.setText("¥" + suItemModel.cashbackTotalPriceStr);
            }, delay);

        }

        // Freshman pages pass the freshman discount to the activity.
        if ("10".equals(productShowType)) activity.setFreshmanDiscount(response.freshmanNDiscount);

        autoShowSelector();

    }

    /**
     * 兑换卡
     */
    private void exchangeCard(ShowGrabCardModel.ExchangeCardInfo exchangeCardInfo) {
        // No network shows a toast and sends nothing. Success and failure both reload the detail
        // so the card state is refreshed.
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
            Net.postWithTag(API.exchangePrivilege, params, new GsonCallback2<ExchangePrivilegeModel>(ExchangePrivilegeModel.class) {
                @Override
                public void onSuccess(ExchangePrivilegeModel respones) throws Exception {

                    dismissLoading();
                    if (respones != null) {
                        BYMyToast.makeShortToast(getContext(), "兑换成功").show();
                        Utils.getRouterUtils().openUrl(getActivity(), respones.routerUrl);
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
     * Grabs from one friend. All item animations and the float animation stop first. pageType is
     * 1, 4 or 5 by show type, and the amount goes to the key that matches assetsType. Operation
     * type "3" then sets countOfGold to goldValue, replacing an amount put there for assets "5".
     */
    private void grabFriendCard(final GrabFriendItemView view, final ShowGrabCardModel.CanGrabFriendInfo info) {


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


        if (isCashBackShowType()) {
            params.put("pageType", "1");
        } else if (isGoldCoinShowType()) {
            params.put("pageType", "4");
        } else {
            params.put("pageType", "5");
        }
        params.put("skuId", suItemModel.suID);

        if ("1".equals(info.assetsType)) {
            params.put("faceValueOfPrivilegeGold", info.amount);
        } else if ("5".equals(info.assetsType)) {
            params.put("countOfGold", info.amount);
        }
        if ("3".equals(info.operationType)) {
            params.put("countOfGold", info.goldValue);
        }
        params.put("operationType", info.operationType);
        params.put("sceneIdentify", info.sceneIdentify);
        // Loading is dismissed on both success and failure.
        Net.postWithTag(API.grabFriendCard, params, new GsonCallback2<GrabWelfareBean>(GrabWelfareBean.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage()))
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                dismissLoading();
                // The item shakes on failure.
                WelfareAnimationUtils.playShake(view);
            }

            @Override
            public void onSuccess(GrabWelfareBean grabWelfareBean) throws Exception {
                dismissLoading();
                if (grabWelfareBean == null)
                    return;
                if ("1".equals(grabWelfareBean.isSuccess)) {
                    // 金币
                    if (isGoldCoinShowType()) {
                        // Gold coin pages update the item and show the added coins.
                        view.setCoinResult(info.grabedInfo, false, false);
                        view.showAddCoin(info.amount);
                    } else if (isCashBackShowType()) {
//返现卡
                        cardSnatchView.setVisibility(View.VISIBLE);
                        GlideUtil.loadImageWithPlaceholder(getContext(), info.avatar, avatarImage, R.mipmap.icon_personal_center_avatar_default);
                        itemCardHintContent.setText(grabWelfareBean.message);
                        grabWelfareLayout.setVisibility(View.GONE);
                        cashBackCardLayout.setVisibility(View.VISIBLE);
                        cashBackShown=true;
                        // Storing the new card lets later updateCashBackCard calls bind it.
                        goodsDetailModel.cashBackCardInfo = grabWelfareBean.getCashBackCard();
                        cashBackCardView.bindCard(grabWelfareBean.getCashBackCard(), suItemModel);
                        WelfareAnimationUtils.getInstance().playBurst(grabWelfareLayout, cashBackCardView, view, cardSnatchView, cashBackCardLightView);
                    } else {
                        // For other show types, the listener is set before reloading so the refreshed page
                        // can play the privilege hint. It runs once after the page reloads, then clears
                        // itself from the activity so later refreshes do not repeat it.
                        activity.privilegeRefreshListener = new GoodsDetailActivity.IOnPrivilegeRefreshListener() {
                            @Override
                            public void onPrivilegeRefresh(boolean showGrabHint) {
                                if (showGrabHint) {
                                    activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
                                    GlideUtil.loadImageWithPlaceholder(getContext(), info.avatar, activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
                                    activity.privilegeGrabHintContent.setText(grabWelfareBean.message);
                                } else {
                                    activity.privilegeGrabHintLayout.setVisibility(View.GONE);
                                }
                                WelfareAnimationUtils.getInstance().playExpand(grabWelfareLayout, activity.privilegeTipLayout, view, activity.privilegeGrabHintLayout);
                                activity.privilegeRefreshListener = null;
                            }
                        };
                        reloadCurrentPage();
                    }
                    return;
                }
                // isSuccess other than "1" shows the server's error toast.
                BYMyToast.makeShortToast(getContext(), grabWelfareBean.errorToast).show();
            }
        }, getTag());
    }


    /**
     * The dialog instance is reused across calls. The page type is 1 for "3", 4 for "2", and 5
     * otherwise.
     */
    private void showGrabCardDialog(boolean canRobCard, String productShowType) {
        if (grabFriendCardDialog == null) {
            grabFriendCardDialog = new GrabFriendCardDialog(getContext());
        }
        grabFriendCardDialog.setOnGrabEventListener(this);
        String pageType = "5";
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

        // Same request without a follow-up listener.
        takeCashCard(rewardScene, costCoin, exchangeType, null);
    }

    /**
     * Takes a cash card with the given scene, cost and type. A success message closes the grab
     * dialog if it is open. The detail then reloads and the listener gets a null view; failures
     * only toast.
     */
    public void takeCashCard(String rewardScene, String costCoin, String exchangeType, View.OnClickListener listener) {


        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("rewardScene", rewardScene);
        params.put("costCoin", costCoin);
        params.put("exchangeType", exchangeType);
        Net.postWithTag(API.takeCashCard, params, new GsonCallback2<CashCardTakeResult>(CashCardTakeResult.class) {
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


    /**
     * Must be set before onCreateView, because initViews passes it to the store and recommend
     * views.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }
    private TextView switchDesignView;
    private TextView infoText;
    private TextView descText;

    public void setTopPageScrollListener(OnTopPageScrollListener topPageScrollListener) {
        this.topPageScrollListener = topPageScrollListener;
    }

    private TextView serviceSubsidyTip;


    /**
     * Opens the buy dialog that fits the product. Default models use the stealth glass dialog,
     * except on new-user and "5" pages. Image type "0" uses the no-model dialog with cash-back
     * hooks, and "1" the model dialog. Confirmations return through glassSpecConfirmListener or
     * specConfirmListener.
     */
    public void showBuySpecDialog(Activity buyDialogActivity) {

        if (goodsDetailModel == null) return;
        //隐形眼镜规格弹窗
        if (isDefaultModel() && !GoodsDetailActivity.isNewUserShowType(productShowType) && !"5".equals(activity.productShowType)) {
            String imgUrl = "";
            // The first image is the dialog thumbnail; empty when there are no images.
            if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() > 0) {
                imgUrl = goodsDetailModel.imgList.get(0);
            }
            String leftSpecKey = "";
            String rightSpecKey = "";
            int leftBuyNum = 1;
            int rightBuyNum = 1;
            // Each spec id travels with its own count. In this branch glassSpecIds goes first with
            // buyNum and lensSpecKey second with quantity. Otherwise the first slot is empty with
            // quantity, and glassSpecIds moves second, still with buyNum.
            if (frameSpecSelected) {
                leftSpecKey = glassSpecIds;
                rightSpecKey = lensSpecKey;
                leftBuyNum = buyNum;
                rightBuyNum = quantity;
            } else {
                leftSpecKey = "";
                rightSpecKey = glassSpecIds;
                leftBuyNum = quantity;
                rightBuyNum = buyNum;
            }
            StealthGlassesSpecDialog dialog = StealthGlassesSpecDialog.create(buyDialogActivity, imgUrl, leftSpecKey, rightSpecKey, goodsDetailModel.specList, goodsDetailModel.suMap, leftBuyNum, rightBuyNum);
            // The dialog learns whether allowance info applies before the listener is attached.
            if (goodsDetailModel.allowancesInfo != null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo)) {
                dialog.setAllowanceInfo(true);
            } else {
                dialog.setAllowanceInfo(false);
            }
            if (dialog != null) {
                dialog.setListener(glassSpecConfirmListener);
                // Types "6" and "7" take the buy-two-return-one button text, cart count and show
                // type.
                if ("6".equals(productShowType)||"7".equals(productShowType)) {
                    if (goodsDetailModel != null && goodsDetailModel.buyTwoReturnOneInfo != null) {
                        dialog.setSpecBtnText(goodsDetailModel.buyTwoReturnOneInfo.specBtnText);
                    }
                }
                if ("6".equals(productShowType)||"7".equals(productShowType)) {
                    dialog.setShopcartNumForMefy(activity.getShopcartProductCount());
                    dialog.setProductShowType(productShowType);
                }
            }
        } else if ("0".equals(goodsDetailModel.modelType)) {
            BuyGoodsNoModelSpecTextSelectedDialog dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromCoffee(
                    buyDialogActivity
                    , goodsDetailModel.getDefaultGoodsImageUrl(), glassSpecIds
                    , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo, "", buyNum, goodsDetailModel.priceText);
            dialog.setTips(goodsDetailModel.tips, goodsDetailModel.manufacturerSupply);
            dialog.setLoginUrls(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
            dialog.setListener(specConfirmListener);


            dialog.setProductShowType(activity.productShowType);

            dialog.setHasValidCashCard(goodsDetailModel.cashBackCardInfo != null && "1".equals(goodsDetailModel.cashBackCardInfo.hasValidCard));
            dialog.setCashBackActivityId(activityId);
            // Cash-back checks from the dialog go to handleCashbackCheck, which picks exchange,
            // grab or sign.
            dialog.setCashbackDialogListener(bean -> {
                handleCashbackCheck(bean);
            });
            // 新人专享商品限制数量
            if(GoodsDetailActivity.isNewUserShowType(productShowType)) {
                // New-user pages cap at the rule's count, or "1" when it is missing.
                dialog.setMaxNum(goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.newUserMaxBuyNum) ? goodsDetailModel.newUserDiscount.newUserMaxBuyNum : "1");
            }
            //弹窗里限制数量
            if("2".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("4".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("3".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("10".equals(activity.productShowType)){
                // Type "10" allows 2 and hides the count tip.
                dialog.setMaxNum("2");
                dialog.setShowNumberTip(false);
            }

        } else if ("1".equals(goodsDetailModel.modelType)) {
            BuyGoodsModelSpecTextSelectedDialog dialog;
            if (goodsDetailModel.imgList == null || goodsDetailModel.imgList.size() == 0) {
                dialog = BuyGoodsModelSpecTextSelectedDialog.create(buyDialogActivity
                        , goodsDetailModel.stockStyle, "", glassSpecIds
                        , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo
                        , customDesignEnabled, goodsDetailModel.designAR, buyNum);
            } else {
                dialog = BuyGoodsModelSpecTextSelectedDialog.create(buyDialogActivity
                        , goodsDetailModel.stockStyle, goodsDetailModel.imgList.get(0), glassSpecIds
                        , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo
                        , customDesignEnabled, goodsDetailModel.designAR, buyNum);
            }

            dialog.setTips(goodsDetailModel.tips, goodsDetailModel.manufacturerSupply);
            dialog.setLoginRouterUrl(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
            dialog.setListener(specConfirmListener);

            dialog.setProductShowType(activity.productShowType);
            // 新人专享商品限制数量
            if(GoodsDetailActivity.isNewUserShowType(productShowType)) {
                dialog.setMaxNum(goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.newUserMaxBuyNum) ? goodsDetailModel.newUserDiscount.newUserMaxBuyNum : "1");
            }
            //弹窗里限制数量
            if("2".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("4".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("10".equals(activity.productShowType)){
                dialog.setMaxNum("2");
                dialog.setShowNumberTip(false);
            }

        }

    }


    /**
     * Adds the color item only when there are 1 to 3 spec groups whose option counts multiply past
     * 1. Example: 2 colors × 1 size = 2 adds it; 1 × 1 does not, and 4 groups never do. A null
     * list counts as 1.
     */
    private void addColorFunctionItem(List<GoodsDetailFunctionView.ItemData> itemDatas) {
        LinkedHashMap<String, List<SpecDetailInfo>> specDetailMap = getSpecDetailMap();
        if (specDetailMap != null && specDetailMap.size() > 0 && specDetailMap.size() <= 3) {
            int count = 1;
            for (Iterator<List<SpecDetailInfo>> it = specDetailMap.values().iterator(); it.hasNext(); ) {
                List<SpecDetailInfo> list = it.next();
                if (list != null) {
                    count = count * list.size();
                }
            }
            if (count > 1) {
                itemDatas.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_color, "颜色", 100003));
            }
        }
    }

    /**
     * Sends the opposite of the current collect state. Subtype "1" always sends collect, and
     * silent mode skips the click report. Success writes the new state to the model and redraws
     * the bar. A repeat flag "1" suppresses the toast, and a first collect also completes task
     * "8".
     */
    private void toggleCollect(boolean silent) {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
            return;
        }

        // Without collect data no request is sent; the bar is only redrawn.
        if (goodsDetailModel == null || goodsDetailModel.collect == null) {
            updateCollectView();
            return;
        }

        final String isCollect;
        if (!TextUtils.isEmpty(goodsDetailModel.modelSubType) && goodsDetailModel.modelSubType.equals("1")) {
            isCollect = "1";
        } else {
            if (TextUtils.isEmpty(goodsDetailModel.collect.collectState) || !goodsDetailModel.collect.collectState.equals("1")) {
                isCollect = "1";
            } else {
                isCollect = "0";
            }
        }

        if (!silent) {
            String collectNo = "click.favorsu";
            if ("1".equals(isCollect)) {
                collectNo = "click.favorsu";
            } else {
                collectNo = "click.disfavorsu";
            }
            UBReportUtils.reportEvent(collectNo, null, activity);
        }

        notifyBaseActivity();

        TextSignParams requestParams = new TextSignParams();
        requestParams.put("suId", suId);
        requestParams.put("isCollect", isCollect);
        // Client time in milliseconds goes with the request.
        requestParams.put("clientTime", String.valueOf(System.currentTimeMillis()));
        requestParams.put("productShowType", productShowType);
        Net.postWithTag(API.goodsCollect, requestParams, new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {

            @Override
            public void onSuccess(GoodsCollectModel goodsCollectModel) {
                dismissLoading();
                if (goodsCollectModel != null) {
                    if (!TextUtils.isEmpty(goodsCollectModel.collect) && goodsCollectModel.collect.equals("1")) {//收藏成功
                        if (goodsDetailModel != null && goodsDetailModel.collect != null) {
                            goodsDetailModel.collect.collectState = "1";
                        }
                        if (TextUtils.isEmpty(goodsCollectModel.repeat) || !goodsCollectModel.repeat.equals("1")) {
                            BYMyToast.makeShortToast(activity, "收藏成功").show();
                            TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "8", suId);
                        }

                    } else {//取消收藏成功
                        if (goodsDetailModel != null && goodsDetailModel.collect != null) {
                            goodsDetailModel.collect.collectState = "0";
                        }
                        if (TextUtils.isEmpty(goodsCollectModel.repeat) || !goodsCollectModel.repeat.equals("1")) {
                            BYMyToast.makeShortToast(activity, "取消收藏").show();
                        }
                    }
                }
                updateCollectView();
            }

            @Override
            public void onFail(BYError error) {
                dismissLoading();
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }

            @Override
            protected GoodsCollectModel parseJson(String json) {
                GoodsCollectModel res = null;
                try {
                    Gson gson = new Gson();
                    res = (GoodsCollectModel) NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                } catch (Exception e) {
                }
                return res;
            }
        }, activity);
    }


    // 处理现金卡的可兑换检测
    private void handleCashbackCheck(GoodsDetailCashbackCehckRespBean bean) {
        // Type 1 offers to exchange and continue through takeCashCard. Type 2 opens a grab dialog
        // with the server's grab info. Type 3 offers to open the sign page route.
        if("1".equals(bean.dialogType)) {
            //可兑换，弹出提示
            PromptManager.showCenterContentTwoButtonDialog(
                    getContext(), bean.exchangeCardInfo.convertTitle, bean.exchangeCardInfo.convertContent
                    , "取消", dialog -> dialog.cancel()
                    , "兑换并继续", dialog -> {
                        takeCashCard(bean.exchangeCardInfo.rewardScene, bean.exchangeCardInfo.costCoin, bean.exchangeCardInfo.exchangeType);
                    }).show();
        } else if("2".equals(bean.dialogType)) {
            //不可兑换，助力试用卡
            GrabFriendCardDialog dialog = new GrabFriendCardDialog(getContext());
            dialog.show();
            dialog.setOnGrabEventListener(this);
            dialog.showDialogWithModel(suId, getProductShowCode(), bean.grabInfo, false, "1");
        } else if("3".equals(bean.dialogType)) {
            //不可兑换，知道了签到
            PromptManager.showCenterContentTwoButtonDialog(
                    getContext(), bean.signInfo.title, bean.signInfo.content
                    , "暂不", dialog -> dialog.cancel()
                    , "现在就去", dialog -> {
                        dialog.cancel();
                        Utils.getRouterUtils().openUrl((Activity) getContext(), bean.signInfo.routerUrl);
                    }).show();
        }
    }

    private void showColorPicker(LinkedHashMap<String, List<SpecDetailInfo>> specDetailMap) {
        colorPickFragment = GoodsDetailColorPickFragment.newInstance(1);
        colorPickFragment.show(getChildFragmentManager(), "tag");
        // The picker asks for its data through onViewReady instead of receiving it up front,
        // so setData runs only once the picker is ready for it.
        GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener listener = new GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener() {
            @Override
            public void onViewReady() {
                if (colorPickFragment != null) {
                    String designImage = "";
                    if (customDesignEnabled) {
                        // With a design active, the picker preview is the first design image.
                        designImage = goodsDetailModel.designAR.imageList.get(0);
                    }
                    colorPickFragment.setData(goodsDetailModel.modelType, specDetailMap, glassSpecIds, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo, customDesignEnabled, goodsDetailModel.designAR, designImage);
                }
            }

            @Override
            public void onConfirm(boolean customDesignEnabled, String suId) {
                // Applies the picker's design flag and SU, refreshes prices, and switches the
                // model pager to 3D with the new SU's images.
                GoodsDetailFragment.this.customDesignEnabled = customDesignEnabled;
                selectSuItem(suId);
                updatePriceViews();
                if (suItemModel != null) {
                    modelPagerView.set3DImageUrls(suItemModel.threeDImageList);
                    modelPagerView.switch3DMode(true);
                }
            }
        };
        colorPickFragment.setListener(listener);
    }


    private void statAndOpenPage(String spm, String stat, String param) {
        if (activity != null) {
            activity.trackEventWithSuid(spm, stat, param);
        }
    }

    /**
     * Creates the helper on first use and schedules a scene "5" request for this SU after the
     * model's delay, when the model is available. The result arrives in onAmountLoaded.
     */
    private void handleColorAmount(ColorAmountInfoModel amountModel) {
        if (amountModel == null) {
            return;
        }

        if (colorAmountHelper == null) {
            colorAmountHelper = new ColorAmountHelper(this);
        }
        if (ColorAmountHelper.isAvailable(amountModel)) {
            ColorAmountHelper.HandlerColorHelperModel model = new ColorAmountHelper.HandlerColorHelperModel();
            model.scene = "5";
            model.suId = suId;

            colorAmountHelper.scheduleRequest(model, amountModel.colorAmountDelay);
        }
    }

    // 两个su的时长组成"小-大"的区间，相等时只取一个
    private String getDurationRange(SuItemModel first, SuItemModel second) {
        if (first != null && second != null) {
            // Example: durations "15" and "7" give "7-15"; with only one SU its duration is used,
            // and with none "0".
            if (BYArithmeticHelper.compare(first.duration, second.duration) > 0) {
                return second.duration + "-" + first.duration;
            } else if (BYArithmeticHelper.compare(first.duration, second.duration) < 0) {
                return first.duration + "-" + second.duration;
            } else {
                return first.duration;
            }
        }
        if (first != null) {
            return first.duration;
        }
        if (second != null) {
            return second.duration;
        }
        return "0";
    }

    @Override
    public void onItemClick(int position, String suid) {
        if (activity != null) {
            activity.trackBuyEvent("pdetail.recommend." + position, "pdetail", "suid=" + suid);
        }
    }


    @Override
    public void onSupplierClick(String param) {
        statAndOpenPage("pdetail.supplier", "supplier", "sid=" + param);
    }

    /**
     * Switches the fragment to another SU. The content is hidden until the new detail binds, and
     * firstLoad decides whether the spec dialog opens after binding.
     */
    public void loadSu(final String suId, String designId, String originStr, boolean fromOutWebFragment) {
        this.designId = designId;
        this.firstLoad = fromOutWebFragment;
        this.suId = suId;
        this.sourceTag = originStr;
        contentLayout.setVisibility(View.INVISIBLE);
        loadGoodsDetail();
    }

    @Override
    public void onLoadFinished(String url, boolean isFail) {
        // A failed load shows the error view instead of the WebView; results after the activity
        // finishes are ignored.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isFail) {
                netErrorView.setVisible(true);
                webView.setVisibility(View.GONE);
            } else {
                netErrorView.setVisible(false);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAmountLoaded(ColorAmountInfoModel colorAmountRspBean) {
        new ColorAmountDialog(context, "立即领取", colorAmountRspBean, new ColorAmountDialog.IColorAmount() {
            @Override
            public void onClose(ColorAmountDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ColorAmountDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }




    @Override
    public void onStart() {
        // Instrumentation hooks surround the superclass call.
        NBSFragmentSession.getInstance().fragmentSessionStarted(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Instrumentation records the visibility before the superclass handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GoodsDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
