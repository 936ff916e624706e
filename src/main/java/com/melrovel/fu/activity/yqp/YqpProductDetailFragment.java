/*
 * Shows a group-buy product detail screen as two stacked pages: a native top page with images,
 * price, specs, group lists and card or welfare sections, and a bottom WebView with the graphic
 * description. onActivityCreated calls refreshGoodsDetail, whose response goes through
 * bindGoodsDetail into a fixed sequence of refresh methods and then starts follow-up requests for
 * grab cards, cart count, usage profile, flip messages and guides. The shared fields goodsDetail,
 * selectedSuItem, specKey, signInfo and designSelected feed the price, duration and shopping bar
 * calculations, so every spec, signature or design change re-runs refreshPriceAndDuration and
 * refreshBottomState. The host must be a YqpProductDetailActivity, because loading indicators,
 * tracking and the shopping bar are all delegated to it.
 */
package com.melrovel.fu.activity.yqp;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.ModelImageActivity;
import com.melrovel.fu.activity.TitleWebViewActivity;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.ar.ARProductActivity;
import com.melrovel.fu.activity.privilege.IOnCommonPrivilegeRefreshListener;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.GoodsDetailBaseActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.RefreshEditorEvent;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.deliveryAddress.DeliveryAddressSelectDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ExperienceListDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.flipMsg.FlipMsgRespBean;
import com.melrovel.fu.activity.product.flipMsg.MsgFlipAdapter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyView;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.yqp.dialog.YqpGroupListDialog;
import com.melrovel.fu.activity.yqp.util.FriendBuyTipYqpUtil;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.LadderGroupDetailGridView;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.activity.yqp.view.YqpDeliveryAddressView;
import com.melrovel.fu.activity.yqp.view.YqpProductViewFlipper;
import com.melrovel.fu.adapter.GroupJoinAdapter;
import com.melrovel.fu.business.answer.model.BlackListModel;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneGuideModel;
import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.model.ExchangePrivilegeModel;
import com.melrovel.fu.business.signin.model.GrabWelfareBean;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.ui.GrabStrongGuideAnimLayer;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.fragment.productdetail.GoodsTopPage;
import com.melrovel.fu.fragment.productdetail.ProductBottomPage;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GlassFrameItemModel;
import com.melrovel.fu.model.goodsDetail.GlassLegItemModel;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.ReBuyListProductCheckBean;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.yqp.CanJoinInfo;
import com.melrovel.fu.model.yqp.LadderGroupInfoModel;
import com.melrovel.fu.model.yqp.YqpEventMessage;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.ui.InterceptMoveFrameLayout;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the page layout, store view, comment view, web client, tip
 * presenter, privilege refresh, answer view and grab card dialog, so every child component reports
 * back into this one fragment. The hosting activity is cast to YqpProductDetailActivity in
 * onActivityCreated, so any other host fails with a ClassCastException there.
 */
@NBSInstrumented
public class YqpProductDetailFragment extends Fragment
        implements View.OnClickListener, MultiplePageLayout.PageSnapedListener
        , GoodsDetailStoreView.OnStatisticListener
        , GoodsDetailCommentView.GoodsDetailCommentViewListener
        , InitLoadWebClient.OnLoadFinishListener, HuaBeiTipContract.View
        , IOnCommonPrivilegeRefreshListener
        , GoodsDetailAnswerView.GoodsDetailAnswerViewListener
        , GrabFriendCardDialog.OnGrabEventListener {

    /**
     * Purchase quantity chosen in the spec dialog; specConfirmListener writes it and
     * showSpecDialog passes it back in, so the dialog reopens with the last choice.
     */
    public int quantity = 1;
    /**
     * When true, calculatePriceText, calculatePrice and calculateDuration add the design's
     * selfDesignPrice and selfDesignDuration, and refreshPagerMode shows the design image list
     * instead of the product images.
     */
    public boolean designSelected = false;
    private GoodsDetailColorPickFragment colorPickFragment;
    private View joinGroupDivider;
    View joinGroupView;
    BYNoScrollListView joinListView;
    YqpProductViewFlipper yqpProductFlipper;
    View groupInfoLine;
    TextView joinTitleView;
    View joinMoreView;
    private MultiplePageLayoutForDetail pageLayout;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ScrollChangeScrollView topScrollView;
    private ModelGoodsDetailPagerView modelPagerView;
    private GoodsDetailFunctionView functionView;
    private YqpDeliveryAddressView deliveryAddressView;
    private View manufacturerAndDurationLayout;
    private GoodsDetailJumpView glassDegreeView;
    private GoodsDetailCommentView commentView;
    private GoodsDetailAnswerView answerView;
    private NetErrorView bottomNetErrorView;
    private GoodsDetailStoreView storeView;
    private View nextScreenView;
    private TextView scrollTipView;
    private TextView huabeiTipView;
    private RelativeLayout yqpRuleLayout;
    private TextView yqpRuleTitle;
    private TextView yqpRuleEntry;
    private ImageView yqpRuleImage;
    private GoodsDetailManufacturerSupplyView manufacturerSupplyView;
    private ReBuyRecommendView reBuyRecommendView;
    private FrameLayout rootLayout;
    /**
     * Last detail response. bindGoodsDetail assigns it even when the response is null, so code
     * that runs after a failed parse sees null. Many methods read it without a null check and rely
     * on running only after a successful bind.
     */
    public GoodsDetailModel goodsDetail;
    private TextView goodsNameView;
    private TextView salePointView;
    private TextView priceView;
    private DurationLabel durationLabel;
    private TextView privilegePriceView;
    private View policyLine;
    private SupplierPolicyViewForDetail supplierPolicyView;
    private View lineView;
    private ManufactureLabelGroup manufacturerLabelGroup;
    private LadderGroupDetailGridView ladderGroupGridView;
    private ExperienceView experienceView;
    private FriendBuyTipYqpUtil friendBuyTipUtil;
    /**
     * Set to true by the YQP_NO_STORE event and not reset anywhere in this class, so the group
     * join section stays hidden for the rest of the fragment's life.
     */
    boolean noStoreFlag;
    /**
     * Set when join status reports the group as closed in the favorRightaway path; isClosedGroup
     * exposes it to the activity.
     */
    private boolean closedGroupFlag = false;
    private View topSlideContainer;
    private FlipView msgFlipView;
    /**
     * These three come from the fragment arguments, are sent with the detail request when not
     * empty, and decide which sections are shown (policy, rule banner, collect button, ladder
     * groups, join list).
     */
    String joinGroupType;
    String groupType;
    private String groupId;
    /**
     * Holds the negation of the last value passed to setDetailTabVisible; onPageSnaped uses it so
     * the detail-tab statistic is sent once per visit to the bottom page.
     */
    private boolean detailTabVisible;
    private OnTopPageScrollListener topPageScrollListener;
    private String suId;
    private String designId;
    public String showGroupList;
    YqpGroupListDialog groupListDialog;
    /**
     * Timestamp taken when the group list is bound; the same value is handed to the flipper and to
     * the group list dialog, so both work from one base time.
     */
    long groupListTime;
    String fromSource;
    private Context appContext;
    private Dialog tipsDialog;
    private GoodsDetailPrivilegeDialog privilegeDialog;
    private String qaRouterUrl;
    private boolean designTipVisible = false;
    /**
     * Set by the privilege dialog listener to the opposite of its shown state. While true,
     * onRefresh passes the friend-buy model straight to the activity; while false the model is
     * kept in friendBuyModel for scheduleTranslateTip to animate after the dialog closes.
     */
    private boolean privilegeRefreshPending;
    /**
     * 首次进入详情页是否显示选择弹层
     */
    private boolean showPopWindow = false;

    private Dialog designUnsupportedDialog;
    /**
     * The presenter is built with this fragment as its view, so its tip results come back through
     * setTipVisibility and setTipText.
     */
    private HuaBeiTipContract.Presenter huaBeiPresenter = new HuaBeiTipPresenter(this);
    private InterceptMoveFrameLayout playerFloatLayout;

    private FriendBuyDetailModel friendBuyModel;
    private GroupJoinAdapter groupJoinAdapter;

    /**
     * lastScrollY is the latest top-page scroll position, and playerSwitchScrollY is the point
     * where a playing video switches between inline and floating. The threshold is slide height
     * minus title bar height; for example 900 − 150 gives 750.
     */
    private int lastScrollY = 0;
    private int playerSwitchScrollY = 0;

    View itemCardLayout;
    View itemCardLight;
    private View itemCardContainer;
    private TextView itemCardName;
    private TextView itemCardTip;
    private TextView itemCardLeftTime;
    private BYCountDownTimer itemCardTimer;
    private View grabCardContainer;
    private View grabCardLayout;
    private View grabCardItem;
    private TextView grabCardText;
    private TextView grabCardName;
    private TextView grabCardTip;
    private View exchangeCardContainer;
    private ImageView exchangeCardImage;

    //抢福利
    View grabWelfareLayout;
    private GrabFriendItemView grabWelfareFirst;
    private GrabFriendItemView grabWelfareSecond;
    private GrabFriendItemView grabWelfareThird;
    private TextView grabWelfareTitle;
    private MsgFlipAdapter msgFlipAdapter;
    private View collectView;
    private ImageView collectImage;
    private TextView collectText;
    View itemCardHintLayout;
    BYCircleImageView itemCardHintAvatar;
    TextView itemCardHintContent;

    private GrabFriendCardDialog grabCardDialog;
    /**
     * Stays "-1" until a join status response arrives. Grab welfare requests send pageType "3"
     * only when this is "1", and "2" otherwise.
     */
    public String canJoinState = "-1";
    private TextView privilegeText;
    private View privilegeLayout;
    private ImageView tipsOverlayView;
    /**
     * Reused buffer for getLocationInWindow in the guide overlay, so each measurement does not
     * allocate a new array.
     */
    private int[] screenLocation = new int[2];

    private InitLoadWebClient webClient = new InitLoadWebClient();
    private WebView detailWebView;
    private IPageContainer pageContainer;
    private String supplierId;
    private SuItemModel selectedSuItem;
    public SignInfo signInfo;
    public String specKey;
    public UseProfile useProfile;
    YqpProductDetailActivity activity;

    /**
     * Posted by restartMsgFlip with a 4 s delay and removed in onDestroy. It fetches the flip
     * notices for the current suId each time it runs, so a product change through reloadWith is
     * picked up on the next post.
     */
    private Runnable flipMsgRunnable = new Runnable() {

        @Override
        public void run() {
            NetApi.requestFlipMessages(suId,
                    new GsonCallback2<FlipMsgRespBean>(FlipMsgRespBean.class) {

                        @Override
                        public void onSuccess(FlipMsgRespBean result)
                                throws Exception {
                            // Messages are replaced only when the response has at least one
                            // notice; an empty or failed response leaves the current messages in
                            // place.
                            if (result != null && result.noticeTipList != null && result.noticeTipList.size() > 0) {
                                msgFlipAdapter.updateMessages(result.noticeTipList, true);
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                        }
                    }, getTag());
        }
    };

    /**
     * Receives the spec dialog's result. selectSpec has to run before the price, bottom bar, pager
     * and friend-buy refreshes, because all of them read selectedSuItem, which selectSpec
     * replaces.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {

        @Override
        public void onSpecConfirm(int quantity, String sizeColorKey,
                SuItemModel selectedSu, String carveContent,
                boolean designSelected) {
            YqpProductDetailFragment.this.designSelected = designSelected;
            // Dropping designId when no design is chosen keeps later detail requests and
            // openXgDesign from carrying the old design.
            designId = designSelected ? designId : null;

            YqpProductDetailFragment.this.quantity = quantity;

            // The dialog's key is normalised by selectSpec, which also looks up the matching SU
            // and passes its id on to the activity.
            selectSpec(sizeColorKey);

            refreshPriceAndDuration();
            refreshBottomState(false);

            if (goodsDetail != null && "1".equals(goodsDetail.modelType)) {
                refreshPagerMode();
            }
            refreshFriendBuyTip();
        }

        @Override
        public void onSpecItemConfirm(String key, String title, String value,
                SuItemModel su) {
        }
    };

    /**
     * Shared by the group flipper and the group list dialog. A user who is not logged in is sent
     * to login (the channel login route when the detail provides one). A logged-in user gets the
     * list dialog closed and the activity's spec dialog opened in mode 3 for the chosen group.
     */
    JoinAction joinAction = new JoinAction() {
        @Override
        public void onJoinGroup(GoodsDetailModel.GroupInfo groupInfo) {
            // Both login routes use BYBaseActivity.REQUEST_LOGIN, so the result is handled by the
            // activity and not by onActivityResult here.
            if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.channelLoginRouterUrl)) {
                    Utils.getRouterUtils().openUrlForResult(getActivity(), goodsDetail.channelLoginRouterUrl, BYBaseActivity.REQUEST_LOGIN);
                } else {
                    LoginActivity.startLoginWithFlag(getActivity(), true, BYBaseActivity.REQUEST_LOGIN);
                }
            } else {
                if (groupListDialog != null && groupListDialog.isShowing()) {
                    groupListDialog.dismiss();
                }
                if (activity != null) {
                    activity.showSpecDialog(3, groupInfo.groupId);
                }
            }
        }
    };

    /**
     * Only goods_id is put into the arguments. The other keys read in onCreate are absent unless
     * the caller adds them, so those fields are null and showPopWindow is false.
     */
    public static YqpProductDetailFragment newInstance(String goodsId) {
        YqpProductDetailFragment fragment = new YqpProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(YqpProductDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        // All routing state is read once here. reloadWith later replaces suId, designId and
        // showPopWindow, but the group and source values stay as given at creation.
        if (getArguments() != null) {
            suId = getArguments().getString("goods_id");
            designId = getArguments().getString("design_id");
            showPopWindow = getArguments().getBoolean("showPopWindow");
            fromSource = getArguments().getString("from");
            joinGroupType = getArguments().getString("joinGroupType");
            groupType = getArguments().getString("groupType");
            groupId = getArguments().getString("groupId");
        }
        // Holds the activity context, which is used for preferences and for creating the guide
        // overlay view.
        appContext = getActivity();
        // Registration is paired with the unregister in onDestroy; both handlers below take events
        // from other screens, such as a paid order or a refreshed editor.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentOnCreateEnd(YqpProductDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment", container);
        // initPages must run before bindListeners, because initPages (through bindViews) looks up
        // every view that bindListeners attaches to.
        View rootView = inflater.inflate(R.layout.fragment_yqp_product_detail, container, false);
        initPages(inflater, rootView);
        bindListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment");
        return rootView;
    }

    /**
     * Wires click and page callbacks, then installs a one-shot pre-draw listener that draws the
     * design guide overlay once the design entry has been laid out.
     */
    private void bindListeners() {
        webClient.setOnLoadFinishListener(this);

        pageLayout.setPageSnapListener(this);
        supplierPolicyView.setOnClickListener(this);
        experienceView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        glassDegreeView.setOnClickListener(this);
        commentView.setListener(this);
        answerView.setOnClickListener(this);
        nextScreenView.setOnClickListener(this);
        storeView.setOnStatisticListener(this);
        joinGroupView.setOnClickListener(this);
        yqpRuleEntry.setOnClickListener(this);
        grabCardItem.setOnClickListener(this);

        // A recommended product tap reports its position and SPU id, then asks the server whether
        // the product can be opened before routing to it.
        reBuyRecommendView.setOnReBuyRecommendProductClickListener(goods -> {
            UBReportUtils.reportEvent("products_dptj_goods", String.format("location=%s&spuID=%s", goods.pos, goods.spuId), getActivity());
            checkRecommendedGoods(goods);
        });

        // Runs before each draw until the first function item carries tag 100005, the id
        // setupFunctionView gives the design entry. It then removes itself, so the overlay is
        // built at most once per view tree. It always returns true, so drawing is never held back.
        functionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 引导图只针对排在首位的定制入口
                if (functionView.getChildCount() <= 0 || ((Integer) functionView.getChildAt(0).getTag()) != 100005) {
                    return true;
                }
                View firstChild = functionView.getChildAt(0);
                // The entry's window position is read before the listener removes itself; the
                // overlay drawing below is placed from these coordinates.
                firstChild.getLocationInWindow(screenLocation);
                functionView.getViewTreeObserver().removeOnPreDrawListener(this);
                // A guide is shown only for products flagged as design products and on shelf. The
                // first guide needs no designId; the second needs a designId and the previous
                // screen being ModelImageActivity, so at most one of them shows per pass. Each
                // guide clears its preference flag before drawing, so it shows once per install.
                if (goodsDetail.designAR != null && "1".equals(goodsDetail.designAR.isDesignProduct) && "1".equals(goodsDetail.shelfStatus)) {
                    // 定制区
                    if (TextUtils.isEmpty(designId) && SharedPrefInfo.getInstance(appContext).isShowDesignTips()) {
                        //加载定制区引导页
                        SharedPrefInfo.getInstance(appContext).setShowDesignTips(false);
                        // Draws a screen-sized bitmap. The tip image is centred over the entry
                        // with its bottom 10 px above the entry's bottom; for an entry at x 40 and
                        // 120 wide with a tip 200 wide, the left edge is 40 + 60 − 100 = 0. The
                        // button image is centred horizontally, 206 px below the entry's bottom.
                        Bitmap bitmap = Bitmap.createBitmap(BYSystemHelper.getScreenWidth(appContext), BYSystemHelper.getScreenHeight(appContext), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The whole bitmap is first filled with the translucent colour, so the
                        // page shows dimmed behind the tip images.
                        canvas.drawColor(getResources().getColor(R.color.transplant_40));
                        Bitmap tips = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tips_design).copy(Bitmap.Config.ARGB_8888, true);
                        canvas.drawBitmap(tips, screenLocation[0] + firstChild.getWidth() / 2 - tips.getWidth() / 2, screenLocation[1] + firstChild.getHeight() - tips.getHeight() - 10, null);
                        Bitmap know = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wozhidaole).copy(Bitmap.Config.ARGB_8888, true);
                        canvas.drawBitmap(know, bitmap.getWidth() / 2 - know.getWidth() / 2, screenLocation[1] + firstChild.getHeight() + 206, null);

                        ImageView imageView = new ImageView(appContext);
                        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                setDesignTipVisible(false);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // Keeping the overlay in tipsOverlayView lets setDesignTipVisible hide it
                        // and recycle its bitmap. Adding it to android.R.id.content lets it cover
                        // the whole activity, title bar included.
                        tipsOverlayView = imageView;
                        ((FrameLayout) getActivity().findViewById(android.R.id.content)).addView(imageView);
                        setDesignTipVisible(true);
                    }
                    if (!TextUtils.isEmpty(designId) && ModelImageActivity.class.getSimpleName().equals(GoodsDetailActivity.sourceClassName)
                            && SharedPrefInfo.getInstance(appContext).isShowDesignAgainTips()) {
                        //加载再次定制提示
                        SharedPrefInfo.getInstance(appContext).setShowDesignAgainTips(false);
                        Bitmap bitmap = Bitmap.createBitmap(BYSystemHelper.getScreenWidth(appContext), BYSystemHelper.getScreenHeight(appContext), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(getResources().getColor(R.color.transplant_40));
                        Bitmap tips = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tips_design_again).copy(Bitmap.Config.ARGB_8888, true);
                        canvas.drawBitmap(tips, screenLocation[0] + firstChild.getWidth() / 2 - tips.getWidth() / 2, screenLocation[1] + firstChild.getHeight() - tips.getHeight() - 10, null);
                        Bitmap know = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wozhidaole).copy(Bitmap.Config.ARGB_8888, true);
                        canvas.drawBitmap(know, bitmap.getWidth() / 2 - know.getWidth() / 2, screenLocation[1] + firstChild.getHeight() + 206, null);

                        ImageView imageView = new ImageView(appContext);
                        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                setDesignTipVisible(false);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        tipsOverlayView = imageView;
                        ((FrameLayout) getActivity().findViewById(android.R.id.content)).addView(imageView);
                        // This path uses setDesignAgainTipVisible, which leaves designTipVisible
                        // untouched, while the first guide records its state there.
                        setDesignAgainTipVisible(true);
                    }
                }
                // Returning true even after handling lets the current frame draw as usual.
                return true;
            }
        });
    }

    /**
     * Stores the negation of its argument. Tracing onPageSnaped from the initial false: snapping
     * to the bottom page sends the statistic, and set(false) stores true; another snap there sends
     * nothing; snapping back calls set(true), which stores false, so the next visit sends it
     * again.
     */
    private void setDetailTabVisible(boolean detailTabVisible) {
        this.detailTabVisible = !detailTabVisible;
    }

    public void setTopPageScrollListener(OnTopPageScrollListener topPageScrollListener) {
        this.topPageScrollListener = topPageScrollListener;
    }

    /**
     * Fired on every scroll of the page layout and of the top scroll view, so a listener can react
     * as soon as the user starts moving the page.
     */
    public interface OnTopPageScrollListener {
        void onTopPageScrolled();
    }

    /**
     * The root stays INVISIBLE until bindGoodsDetail has data. The second page is anchored below
     * the title bar height, so the web page is not hidden under the title bar.
     */
    private void initPages(LayoutInflater inflater, View rootView) {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fpd_root);
        playerFloatLayout = (InterceptMoveFrameLayout) rootView.findViewById(R.id.flByPlayerFloat);
        pageLayout = (MultiplePageLayoutForDetail) rootView.findViewById(R.id.fpd_page_layout);
        // Automatic scrolling on layout is turned off so the layout does not move between pages on
        // its own during layout passes.
        pageLayout.setOnLayoutAutoScroll(false);
        pageLayout.setOnScrollListener(new MultiplePageLayoutForDetail.OnScrollListener() {
            @Override
            public void onScroll() {
                notifyTopPageScroll();
            }
        });
        pageLayout.setSecondPageAnchorOffset(GoodsDetailBaseActivity.getTitleBarHeight());
        inflatePageViews(inflater);
        // Built after inflatePageViews because the four views it takes are only found by bindViews
        // during inflation.
        friendBuyTipUtil = new FriendBuyTipYqpUtil(privilegePriceView, privilegeLayout, privilegeText, experienceView);
        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Both page views are inflated without a parent and wrapped in page objects that the two-page
     * layout owns; the bottom view is registered for scroll exposure tracking.
     */
    private void inflatePageViews(LayoutInflater inflater) {
        View cachedTopView = inflater.inflate(R.layout.layout_yqp_goods_detail_top, null, false);
        bindViews(cachedTopView);
        GoodsTopPage topPage = new GoodsTopPage(cachedTopView);
        View cachedBottomView = inflater.inflate(R.layout.layout_goods_detail_bottom, null, false);
        initWebView(cachedBottomView);
        ProductBottomPage bottomPage = new ProductBottomPage(cachedBottomView);
        pageLayout.setPages(topPage, bottomPage);
        Utils.getBiUtils().getExpUtils().trackScrollable(cachedBottomView);
    }

    /**
     * Finds every top-page view and registers the scroll handling. pageContainer is passed to the
     * recommend and store views here, so setPageContainer has to be called before onCreateView for
     * them to get a non-null container.
     */
    private void bindViews(View root) {
        topScrollView = (ScrollChangeScrollView) root.findViewById(R.id.product_detail_top_scroll);
        topSlideContainer = root.findViewById(R.id.topSlideImageContainer);
        noModelPagerView = (NoModelGoodsDetailPagerView) root.findViewById(R.id.noModelPagerView);
        modelPagerView = (ModelGoodsDetailPagerView) root.findViewById(R.id.modelPagerView);
        functionView = (GoodsDetailFunctionView) root.findViewById(R.id.functionView);
        manufacturerAndDurationLayout = root.findViewById(R.id.rlGoodsDetailManufacturerAndDuration);
        reBuyRecommendView = (ReBuyRecommendView) root.findViewById(R.id.reBuyRecommendView);
        // Reads whatever pageContainer holds at inflation time.
        reBuyRecommendView.setPageContainer(pageContainer);

        itemCardHintLayout = root.findViewById(R.id.layoutItemCardHint);
        itemCardHintAvatar = (BYCircleImageView) root.findViewById(R.id.ivItemCardHintAvatar);
        itemCardHintContent = (TextView) root.findViewById(R.id.tvItemCardHintContent);

        itemCardContainer = root.findViewById(R.id.llItemCardLayout);
        itemCardLayout = root.findViewById(R.id.itemCardLayout);
        itemCardLight = root.findViewById(R.id.ivItemCardLight);
        itemCardName = (TextView) root.findViewById(R.id.tvItemCardName);
        itemCardTip = (TextView) root.findViewById(R.id.tvItemCardTip);
        itemCardLeftTime = (TextView) root.findViewById(R.id.tvItemCardLeftTime);
        policyLine = root.findViewById(R.id.policy_line);
        grabCardContainer = root.findViewById(R.id.llItemGrabCardLayout);
        grabCardLayout = root.findViewById(R.id.itemGrabCardLayout);
        grabCardItem = root.findViewById(R.id.grab_card_item_layout);
        grabCardText = (TextView) root.findViewById(R.id.grab_card_item_text);
        grabCardName = (TextView) root.findViewById(R.id.tvItemGrapCardName);
        grabCardTip = (TextView) root.findViewById(R.id.tvItemGrapCardTip);

        exchangeCardContainer = root.findViewById(R.id.llItemCardExchangeLayout);
        exchangeCardImage = (ImageView) root.findViewById(R.id.itemCardExchangeLayout);

        grabWelfareLayout = root.findViewById(R.id.layout_grab_welfare);
        grabWelfareTitle = (TextView) root.findViewById(R.id.tv_grab_welfare_title);
        grabWelfareFirst = (GrabFriendItemView) root.findViewById(R.id.grab_welfare_first);
        grabWelfareSecond = (GrabFriendItemView) root.findViewById(R.id.grab_welfare_second);
        grabWelfareThird = (GrabFriendItemView) root.findViewById(R.id.grab_welfare_third);

        collectView = root.findViewById(R.id.collectView);
        collectImage = (ImageView) root.findViewById(R.id.img_collect);
        collectText = (TextView) root.findViewById(R.id.tv_collect);
        // The collect button is hidden for a valid source type or a set group flag;
        // refreshCollectState returns early under the same conditions, so it stays hidden there.
        if (YqpProductDetailActivity.isValidFromType(fromSource)) {
            collectView.setVisibility(View.GONE);
        } else {
            if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                collectView.setVisibility(View.GONE);
            }
        }

        goodsNameView = (TextView) root.findViewById(R.id.goodsName);

        salePointView = (TextView) root.findViewById(R.id.goodsSalePoint);
        priceView = (TextView) root.findViewById(R.id.suPrice);
        durationLabel = (DurationLabel) root.findViewById(R.id.suDuration);
        privilegePriceView = (TextView) root.findViewById(R.id.privilegePriceView);
        supplierPolicyView = (SupplierPolicyViewForDetail) root.findViewById(R.id.supplierPolicyView);
        lineView = root.findViewById(R.id.lineViewThree);
        manufacturerLabelGroup = (ManufactureLabelGroup) root.findViewById(R.id.manufacturerLabelGroup);
        joinGroupDivider = root.findViewById(R.id.joinGroupDivide);
        ladderGroupGridView = (LadderGroupDetailGridView) root.findViewById(R.id.ladderGroupGridView);
        experienceView = (ExperienceView) root.findViewById(R.id.experienceView);
        privilegeLayout = root.findViewById(R.id.layout_goods_detail_privilege);
        privilegeText = (TextView) root.findViewById(R.id.tv_goods_detail_privilege);

        deliveryAddressView = (YqpDeliveryAddressView) root.findViewById(R.id.deliverAddressView);
        glassDegreeView = (GoodsDetailJumpView) root.findViewById(R.id.supportGlassDegreeView);
        commentView = (GoodsDetailCommentView) root.findViewById(R.id.commentView);
        answerView = (GoodsDetailAnswerView) root.findViewById(R.id.answerView);
        storeView = (GoodsDetailStoreView) root.findViewById(R.id.goodsRecommendView);
        storeView.setPageContainer(pageContainer);
        nextScreenView = root.findViewById(R.id.nextScreenView);
        scrollTipView = (TextView) root.findViewById(R.id.scrollTip);
        huabeiTipView = (TextView) root.findViewById(R.id.tvHuabeiTip);
        joinGroupView = root.findViewById(R.id.joinGroupView);
        joinListView = (BYNoScrollListView) root.findViewById(R.id.joinList);
        yqpProductFlipper = (YqpProductViewFlipper) root.findViewById(R.id.yqpProductViewFlipper);
        groupInfoLine = root.findViewById(R.id.lineGroupInfo);
        joinTitleView = (TextView) root.findViewById(R.id.joinTitle);
        joinMoreView = root.findViewById(R.id.joinMore);
        yqpRuleLayout = (RelativeLayout) root.findViewById(R.id.layout_yqp_rule);
        yqpRuleTitle = (TextView) root.findViewById(R.id.tv_yqp_rule_title);
        yqpRuleEntry = (TextView) root.findViewById(R.id.tv_yqp_rule_entry);
        yqpRuleImage = (ImageView) root.findViewById(R.id.iv_yqp_rule);
        manufacturerSupplyView = (GoodsDetailManufacturerSupplyView) root.findViewById(R.id.goodsDetailManufacturerSupplyView);

        // On every scroll step the video of the visible pager view is moved between inline and
        // floating. With a threshold of 750, a window-mode video that is playing floats once
        // scrollY reaches 750, and a floating one returns inline below 750. Paused videos are left
        // where they are.
        topScrollView.setOnScrollYListener(new ScrollChangeScrollView.OnScrollYListener() {
            @Override
            public void onScrollY(int scrollY) {
                notifyTopPageScroll();
                lastScrollY = scrollY;
                // Recomputed on each scroll because the slide container's height is only known
                // after layout and can change when the images change.
                int switchHeight = getSlideHeight();
                int offsetHeight = GoodsDetailBaseActivity.getTitleBarHeight();
                playerSwitchScrollY = switchHeight - offsetHeight;
                if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE) {
                    if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isFloat() && noModelPagerView.getSuperPlayerView().isPlaying() && scrollY < playerSwitchScrollY) {
                        noModelPagerView.detachFloatContainer(playerFloatLayout);
                    } else if (noModelPagerView.getSuperPlayerView() != null && noModelPagerView.getSuperPlayerView().isWindowMode() && noModelPagerView.getSuperPlayerView().isPlaying() && scrollY >= playerSwitchScrollY) {
                        noModelPagerView.attachFloatContainer(playerFloatLayout);
                    }
                } else if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE) {
                    if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isFloat() && modelPagerView.getSuperPlayerView().isPlaying() && scrollY < playerSwitchScrollY) {
                        modelPagerView.restoreVideoToNormal(playerFloatLayout);
                    } else if (modelPagerView.getSuperPlayerView() != null && modelPagerView.getSuperPlayerView().isWindowMode() && modelPagerView.getSuperPlayerView().isPlaying() && scrollY >= playerSwitchScrollY) {
                        modelPagerView.attachVideoToLayout(playerFloatLayout);
                    }
                }
            }
        });
        msgFlipView = (FlipView) root.findViewById(R.id.msgFlipView);
        setupSnapAnimations();
    }

    /**
     * Entering messages slide in from the left by their own width while fading in, starting after
     * 600 ms and running for 400 ms. Leaving messages slide up by their own height and fade out
     * over 400 ms, so when both start together the next message begins 200 ms after the old one
     * has gone.
     */
    private void setupSnapAnimations() {
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animInSet = new AnimationSet(true);
        animInSet.addAnimation(inAnim);
        animInSet.addAnimation(inAlpha);
        animInSet.setStartOffset(600);
        animInSet.setDuration(400);

        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animOutSet = new AnimationSet(true);
        animOutSet.addAnimation(outAnim);
        animOutSet.addAnimation(outAlpha);
        animOutSet.setDuration(400);

        msgFlipView.setAnimations(animInSet, animOutSet);
        msgFlipView.setAnimateFirst(true);
        msgFlipAdapter = new MsgFlipAdapter(getActivity(), msgFlipView);
        msgFlipView.setAdapter(msgFlipAdapter);

        // The top margin is the title bar height plus 10 dp, placing the flip messages just below
        // the title bar. It is applied only when the layout params support margins.
        ViewGroup.LayoutParams layoutParams = msgFlipView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = GoodsDetailBaseActivity.getTitleBarHeight() + BYSystemHelper.dp2px(getContext(), 10);
            msgFlipView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The shared web client reports load results to onLoadFinished. The JavaScript bridge is
     * exposed to the page under the name BYLinkAppInterface.
     */
    private void initWebView(View root) {
        detailWebView = (WebView) root.findViewById(R.id.fpd_webvi_detail);
        bottomNetErrorView = (NetErrorView) root.findViewById(R.id.fpd_bottom_page_net_error);
        GoodsWebDescFragment.applyWebSettings(detailWebView);
        NBSWebLoadInstrument.setWebViewClient(detailWebView, webClient);
        detailWebView.addJavascriptInterface(new BYJsInterface(this.getActivity()), "BYLinkAppInterface");
    }

    /**
     * flag true means the load failed: the error view replaces the WebView. Results that arrive
     * after the activity has started finishing are ignored, so no detached views are touched.
     */
    @Override
    public void onLoadFinished(String url, boolean flag) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (flag) {
            bottomNetErrorView.setVisible(true);
            detailWebView.setVisibility(View.GONE);
        } else {
            bottomNetErrorView.setVisible(false);
            detailWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Store recommendation taps are tracked with their list position and SU id.
     */
    @Override
    public void onItemClick(int position, String suId) {
        if (activity != null)
            activity.trackSuidEvent("pdetail.recommend." + position, "pdetail", "suid=" + suId);
    }

    /**
     * The host cast happens before refreshGoodsDetail, because every helper that delegates to
     * activity checks it or needs it. Join status is requested only for a logged-in user on a
     * plain detail entry, neither join page nor group flag; that call ends in
     * updateJoinVisibility.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (YqpProductDetailActivity) getActivity();
        refreshGoodsDetail();
        if (LoginUser.getInstance(getContext()).isLoggedIn() && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)
                && !YqpProductDetailActivity.isGroupFlagSet(groupType)) {
            requestJoinStatus(true, false);
        }
    }

    /**
     * Tracks a click with only a page name.
     */
    private void trackClick(String pageName) {
        trackPage(pageName, null, null);
    }

    /**
     * Tracks through the host activity, which adds the SU id; nothing is sent before
     * onActivityCreated has set activity.
     */
    private void trackPage(String pageName, String description, String extra) {
        if (activity != null)
            activity.trackSuidClick(pageName, description, extra);
    }

    /**
     * Loads the full detail for suId, adding the design, join type, group type and group id only
     * when non-empty. The loader is skipped once when the activity set skipNextLoading, and that
     * flag is cleared here. The instalment tip request is sent in parallel and does not wait for
     * the detail.
     */
    public void refreshGoodsDetail() {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        if (getContext() instanceof YqpProductDetailActivity && ((YqpProductDetailActivity) getContext()).skipNextLoading) {
            ((YqpProductDetailActivity) getContext()).skipNextLoading = false;
        } else {
            showLoading();
        }

        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designID", designId);
        }
        if (!TextUtils.isEmpty(joinGroupType)) {
            params.put("joinGroupType", joinGroupType);
        }
        if (!TextUtils.isEmpty(groupType)) {
            params.put("groupType", groupType);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        // On success the order matters: bind first, so goodsDetail and selectedSuItem are set,
        // then grab card, privilege dialog or guide, cart count, usage profile, toast, task
        // report, flip messages and the buy-two guide, which all read the bound data.
        Net.postWithTag(API.GOODS_DETAIL_YQP, params, new GsonCallback<GoodsDetailModel>(GoodsDetailModel.class) {

            @Override
            public void onSuccess(GoodsDetailModel result) {
                // A null result here comes from the parseJson override below; bindGoodsDetail then
                // shows the error view, and the early return skips every follow-up request.
                hideNetErrorView();
                hideLoading();
                bindGoodsDetail(result);
                if (result == null) {
                    return;
                }
                requestGrabCard();
                if (result != null
                        && result.yqpStatus != null
                        && !TextUtils.isEmpty(result.yqpStatus.qmpOldCustomerTipImage)
                        && !SharedPrefInfo.getInstance(BYApplication.getAppContext()).isGuideViewAlreadyShown()) {
                    // The old-customer guide image is shown once; the privilege dialog then opens
                    // from the guide's callback, so the two never appear at the same time.
                    activity.showGuideView(result.yqpStatus.qmpOldCustomerTipImage, () -> showPrivilegeDialog());
                } else {
                    showPrivilegeDialog();
                }
                requestGroupCount();
                requestUseProfile();
                // bindGoodsDetail has already made the root visible; this repeats it on the
                // success path.
                rootLayout.setVisibility(View.VISIBLE);
                showYqpToast(result);
                if (result != null) {
                    TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "13", result.suID);
                }
                // Restarted on every load so the flip messages follow the product just loaded.
                restartMsgFlip();
                requestBuyTwoGuide();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity,
                        error.getMessage()).show();
            }

            // Any parse error yields null instead of a failure callback, so malformed data ends in
            // the error view through bindGoodsDetail and not in a failure toast.
            @Override
            protected GoodsDetailModel parseJson(String data) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson, data, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, activity);

        huaBeiPresenter.requestTip(suId);
    }

    /**
     * Only for logged-in users with a known suId. The response fans out to the grab card, exchange
     * card and grab welfare sections; refreshGrabWelfare runs last because it hides the item card
     * and grab card sections when welfare is shown.
     */
    private void requestGrabCard() {
        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
            return;
        }
        showLoading();
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        // The type comes from getJoinType, so join pages ask for "202" cards and all other entries
        // for "201".
        params.put("type", getJoinType());
        Net.postWithTag(API.SHOW_GRAB_CARD, params, new GsonCallback2<ShowGrabCardModel>(ShowGrabCardModel.class) {

            @Override
            public void onSuccess(ShowGrabCardModel result) throws Exception {
                hideLoading();
                updateGrabCard(result);
                refreshExchangeCard(result);
                refreshGrabWelfare(result);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();

                BYMyToast.makeShortToast(activity,
                        error.getMessage()).show();
            }
        }, activity);
    }

    /**
     * Maps joinGroupType "1" to "202" and any other value, null included, to "201". updateGrabCard
     * chooses the card name and tip text from the same mapping.
     */
    private String getJoinType() {
        if ("1".equals(joinGroupType)) {
            return "202";
        }
        return "201";
    }

    final void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    /**
     * Checks the server switch before asking a question: "1" continues to the login check, any
     * other value shows the server message when there is one. A null switch value does nothing.
     */
    public void requestAnswerSwitch() {
        showLoading();

        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.ANSWER_SWITCH, params, new GsonCallback2<SwitchStatusModel>(SwitchStatusModel.class) {
            @Override
            public void onSuccess(SwitchStatusModel result) {
                hideLoading();

                if (result != null) {
                    if (result.askAnswerSwitch != null) {
                        if (result.askAnswerSwitch.equals("1")) {
                            checkAnswerLogin();
                        } else {
                            if (!TextUtils.isEmpty(result.message)) {
                                BYMyToast.makeShortToast(getActivity(), result.message).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, activity);
    }

    /**
     * Any successful response opens the ask dialog; the response content is not inspected here.
     */
    public void requestBlackList() {
        showLoading();

        TextSignParams params = new TextSignParams();
        params.put("qasOperatorType", "1");
        Net.postWithTag(API.ANSWER_BLACK_LIST, params, new GsonCallback2<BlackListModel>(BlackListModel.class) {
            @Override
            public void onSuccess(BlackListModel result) {
                hideLoading();

                // answerView may be null only before the views are bound.
                if (answerView != null)
                    answerView.showAskDialog();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, activity);
    }

    /**
     * A user who is not logged in is sent to login with request code 102; onActivityResult resumes
     * at requestBlackList after a successful login.
     */
    public void checkAnswerLogin() {
        if (LoginUser.getInstance(getActivity()).isLoggedIn()) {
            requestBlackList();
        } else {
            FragmentActivity fragmentActivity = getActivity();
            AnswerCheckUtils.getInstance();
            LoginActivity.startLoginForResult(fragmentActivity, 102);
        }
    }

    /**
     * Returns true when it handled back by leaving the second page; both scroll positions are
     * reset to the top, so the next visit starts at the beginning.
     */
    public boolean backToFirstPage() {
        if (pageLayout != null && detailWebView != null && topScrollView != null && pageLayout.getCurrentScreen() != 0) {
            pageLayout.scrollToPreviousPage();
            detailWebView.scrollTo(0, 0);
            topScrollView.scrollTo(0, 0);
            return true;
        }
        return false;
    }

    /**
     * Each branch handles one view; the tracing enter and exit calls wrap every path, including
     * the early returns, so they stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The duration label's listener is attached in refreshPriceAndDuration. The tips
            // dialog is built on first tap and reused, so it keeps the text of the first tips even
            // after a reload.
            case R.id.suDuration:
                if (goodsDetail.tips != null && !TextUtils.isEmpty(goodsDetail.tips.tipsTitle)
                        && !TextUtils.isEmpty(goodsDetail.tips.tipsContent)) {
                    if (tipsDialog == null) {
                        tipsDialog = PromptManager.showTitleConfirmDialog(getActivity(), goodsDetail.tips.tipsTitle, goodsDetail.tips.tipsContent, "知道了", null);
                    }
                    tipsDialog.show();
                }
                break;
            case R.id.supplierPolicyView:
                showSupplierPolicy();
                break;
            case R.id.collectView:
                onFavorClick();
                break;
            case R.id.supportGlassDegreeView:
                // 查看示意图
                showGlassImages();
                break;
            case R.id.deliverAddressView:
                openDeliveryAddress();
                break;
            case R.id.answerView:
                // Returns early on rapid repeated taps or before the view exists, calling the exit
                // hook first.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (answerView == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                int questionState = answerView.questionState;

                // State 0 starts the switch check for asking; state 1 stores the Q&A route and
                // checks the switch with code 101 for viewing answers; other states do nothing.
                if (questionState == 0) {
                    requestAnswerSwitch();
                    Utils.getBiUtils().getUbUtils().trackUb("answers_details_questions_button", null,
                            activity);
                } else if (questionState == 1) {
                    AnswerCheckUtils.getInstance().setPendingPrompt(qaRouterUrl);
                    AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 101);
                    Utils.getBiUtils().getUbUtils().trackUb("answers_details_entrance_button",
                            null, activity);
                }
                break;
            case R.id.nextScreenView:
                pageLayout.scrollToNextPage();
                break;
            // A new dialog is built on each tap with the current group list. Join mode 1 is used
            // when the product can be delivered to the current address and 2 otherwise, matching
            // the flipper type set in bindGoodsDetail.
            case R.id.joinGroupView:
                groupListDialog = new YqpGroupListDialog(getContext());
                groupListDialog.setGroupId(groupListTime);
                groupListDialog.pageViewId = getPageViewId();
                if (goodsDetail.groupJoinInfo != null) {
                    groupListDialog.setGroupList(goodsDetail.groupJoinInfo.groupList);
                }
                if (isDeliverable()) {
                    groupListDialog.setJoinMode(1);
                } else {
                    groupListDialog.setJoinMode(2);
                }
                groupListDialog.setJoinAction(joinAction);
                groupListDialog.setCancelable(true);
                groupListDialog.setCanceledOnTouchOutside(true);
                groupListDialog.show();
                // The tracking source is the context only when it implements IBiParamSource;
                // otherwise null is passed.
                Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_more_pt", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case R.id.tv_yqp_rule_entry:
                if (goodsDetail != null && goodsDetail.yqpStatus != null && !TextUtils.isEmpty(goodsDetail.yqpStatus.rulesRouterUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetail.yqpStatus.rulesRouterUrl);
                }
                break;
            case R.id.experienceView:
                openExperienceDialog();
                break;
            case R.id.grab_card_item_layout:
                openGrabDialog(false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCommentClick() {
        sendStatistic("pdetail.comment");
        selectCommentTab();
    }

    public void sendStatistic(String tacticsId) {
        if (activity != null)
            activity.trackSuidEvent(tacticsId, null, null);
    }

    /**
     * The three share methods fill in a default share info when the detail has none and write it
     * back into goodsDetail, so later shares reuse it. Each is a no-op before a detail has loaded.
     */
    public void shareToWeixin() {
        if (goodsDetail == null) {
            return;
        }
        if (goodsDetail.shareInfo == null) {
            goodsDetail.shareInfo = ShareInfoBean.getDefaultShareInfo();
        }
        ShareInfoBean info = goodsDetail.shareInfo;
        ShareFactory.createShare(getContext(), "weiXin")
                .shareLink(info.getShareTitle(), info.getShareContent(), info.getShareImageUrl(), info.getShareUrl());
    }

    public void shareToMoments() {
        if (goodsDetail == null) {
            return;
        }
        if (goodsDetail.shareInfo == null) {
            goodsDetail.shareInfo = ShareInfoBean.getDefaultShareInfo();
        }
        ShareInfoBean info = goodsDetail.shareInfo;
        ShareFactory.createShare(getContext(), "pengYouQuan")
                .shareLink(info.getShareTitle(), info.getShareContent(), info.getShareImageUrl(), info.getShareUrl());
    }

    public void shareToWeibo() {
        if (goodsDetail == null) {
            return;
        }
        if (goodsDetail.shareInfo == null) {
            goodsDetail.shareInfo = ShareInfoBean.getDefaultShareInfo();
        }
        ShareInfoBean info = goodsDetail.shareInfo;
        // The weiBo channel takes different arguments: the share URL comes first, the title in
        // brackets joined with the content second, and the last argument is empty.
        ShareFactory.createShare(activity, "weiBo")
                .shareLink(info.getShareUrl(), "【" + info.getShareTitle() + "】" + info.getShareContent(), info.getShareImageUrl(), "");
    }

    private void selectCommentTab() {
        if (activity != null)
            activity.setCurrentPage(2);
    }

    /**
     * Requires goodsDetail. A missing address counts as deliverable; only deliverStatus "0" means
     * not deliverable, so null or any other value gives true.
     */
    protected boolean isDeliverable() {
        DeliveryAddressBean address = goodsDetail.address;
        if (address == null) {
            return true;
        }
        return !"0".equals(address.deliverStatus);
    }

    public boolean isItemCardVisible() {
        return itemCardLayout != null && itemCardLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isClosedGroup() {
        return closedGroupFlag;
    }

    /**
     * Builds the option groups for the colour picker in server order. Model type "1" keeps specs
     * whose specType is "1", model type "2" keeps specs whose isGlassLens is "0", and other types
     * give an empty map. A repeated group name replaces the earlier list but keeps its first
     * position.
     */
    private LinkedHashMap<String, List<SpecDetailInfo>> buildSpecMap() {
        if (goodsDetail == null) {
            return new LinkedHashMap<>();
        }
        List<SpecModel> specList = goodsDetail.specList;
        LinkedHashMap<String, List<SpecDetailInfo>> specMap = new LinkedHashMap<>();
        if ("1".equals(goodsDetail.modelType)) {
            for (int i = 0; i < specList.size(); i++) {
                SpecModel model = specList.get(i);
                if ("1".equals(model.specType)) {
                    specMap.put(model.specTypeName, model.detailList);
                }
            }
        } else if ("2".equals(goodsDetail.modelType)) {
            for (int i = 0; i < specList.size(); i++) {
                SpecModel model = specList.get(i);
                if ("0".equals(model.isGlassLens)) {
                    specMap.put(model.specTypeName, model.detailList);
                }
            }
        }
        return specMap;
    }

    /**
     * Normalises the key with SortSpecKeyUtil, stores it in specKey and looks up the matching SU.
     * If no SU matches, selectedSuItem keeps its previous value. The activity's suId follows the
     * selection, while this fragment's suId is left as is.
     */
    private SuItemModel selectSpec(String key) {
        String sortedKey = this.specKey = SortSpecKeyUtil.sortSpecKey(key);
        if (goodsDetail != null && goodsDetail.suMap != null) {
            selectedSuItem = goodsDetail.suMap.get(sortedKey);
        }
        if (selectedSuItem != null) {
            activity.suId = selectedSuItem.suID;
        }

        return selectedSuItem;
    }

    private void refreshExtraSection() {
    }

    public void onRefresh() {
        refreshGoodsDetail();
    }

    /**
     * The answer view's whole area is handled in onClick (R.id.answerView); this page does not
     * register itself as the view's see-more listener, so nothing is done here.
     */
    @Override
    public void onSeeMoreClick() {
    }

    /**
     * A successful grab in the friend card dialog reloads the whole detail.
     */
    @Override
    public void onGrabSuccess() {
        refreshGoodsDetail();
    }

    /**
     * The dialog hands the exchange to this page: it opens the same confirmation as tapping the
     * exchange card, which is only possible while that card is shown.
     */
    @Override
    public void onGoToExchange() {
        if (exchangeCardImage != null && exchangeCardImage.getVisibility() == View.VISIBLE) {
            exchangeCardImage.performClick();
        }
    }

    /**
     * Skipped once the activity is finishing. The price text shows "¥" at 15 and the amount at 24
     * (the second argument makes them dp). Ladder group prices show only with the group flag and
     * when the selected SU has ladder entries; otherwise the grid is hidden.
     */
    private void refreshPriceAndDuration() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        SpanUtils spanUtils = SpanUtils.with(priceView)
                .append("¥")
                .setFontSize(15, true)
                .append(calculatePriceText())
                .setFontSize(24, true);
        spanUtils.create();
        if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
            List<LadderGroupInfoModel> ladderGroups = getLadderGroups();
            if (ladderGroups != null && ladderGroups.size() > 0) {
                String ladderRouterUrl = goodsDetail != null ? goodsDetail.ladderGroupPlayRouterUrl : null;
                ladderGroupGridView.setLadderGroups(ladderGroups, ladderRouterUrl);
            } else {
                ladderGroupGridView.setVisibility(View.GONE);
            }
        } else {
            ladderGroupGridView.setVisibility(View.GONE);
        }

        // The shown days are calculateDuration's truncated total, so design and signature days are
        // included.
        durationLabel.setText("生产周期：" + calculateDuration() + "天");
        durationLabel.setOnClickListener(this);
    }

    private List<LadderGroupInfoModel> getLadderGroups() {
        if (selectedSuItem == null) {
            return null;
        }
        return selectedSuItem.ladderGroupInfo;
    }

    /**
     * The experience section is hidden for a valid source type or when there are no tickets, and
     * filled otherwise.
     */
    private void refreshExperienceView() {
        if (goodsDetail == null) {
            return;
        }
        if (YqpProductDetailActivity.isValidFromType(fromSource)
                || goodsDetail.experienceTicket == null || goodsDetail.experienceTicket.list == null
                || goodsDetail.experienceTicket.list.size() == 0) {
            experienceView.setVisibility(View.GONE);
        } else {
            experienceView.setVisibility(View.VISIBLE);
            experienceView.bindExperiences(goodsDetail.experienceTicket.list, true);
        }
    }

    /**
     * Only for glasses (model type "2"). The profile is stored for other code; the bottom bar is
     * refreshed only when it reports canUseRecommend, and failures are ignored.
     */
    private void requestUseProfile() {
        if (goodsDetail == null) {
            return;
        }
        if ("2".equals(goodsDetail.modelType)) {
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.USE_PROFILE, params, new GsonCallback<UseProfile>(UseProfile.class) {

                @Override
                public void onSuccess(UseProfile result) {
                    useProfile = result;
                    if (result != null) {
                        if (result.canUseRecommend) {
                            refreshBottomState(result.canUseRecommend);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) {
                }
            }, getActivity());
        }
    }

    /**
     * renderRotation is used as the model viewer's starting image index only when it is all
     * digits: "3" gives 3, while "-1" or "3a" give 0. Model type "0" uses the plain pager, types
     * "1" and "2" the model pager, and other values leave both as they were.
     */
    private void refreshPagerViews() {
        if (goodsDetail == null) {
            return;
        }
        String modelType = goodsDetail.modelType;
        if (!TextUtils.isEmpty(goodsDetail.renderRotation) && goodsDetail.renderRotation.matches("[0-9]+")) {
            modelPagerView.setForwardBitmapIndex(Integer.parseInt(goodsDetail.renderRotation));
        } else {
            modelPagerView.setForwardBitmapIndex(0);
        }
        if ("0".equals(modelType)) {
            noModelPagerView.setVisibility(View.VISIBLE);
            modelPagerView.setVisibility(View.GONE);
            noModelPagerView.setAllData(goodsDetail);
        } else if ("1".equals(modelType) || "2".equals(modelType)) {
            noModelPagerView.setVisibility(View.GONE);
            modelPagerView.setVisibility(View.VISIBLE);
            refreshPagerMode();
        }
    }

    /**
     * With a design selected, the design images are shown and the 3D switch is hidden. Otherwise
     * the product images are shown, and 3D stays on only if the product allows it and it was
     * already showing. The 3D image URLs always follow the selected SU when there is one.
     */
    private void refreshPagerMode() {
        if (designSelected) {
            modelPagerView.setSwitchFunctionViewVisiblity(false);
            modelPagerView.setGoodsDetail(goodsDetail, goodsDetail.designAR.imageList, designSelected, false);
        } else {
            boolean shouldShow3D = "1".equals(goodsDetail.isShow3D);
            modelPagerView.setGoodsDetail(goodsDetail, goodsDetail.imgList, designSelected, shouldShow3D && modelPagerView.is3DShowing());
            modelPagerView.setSwitchFunctionViewVisiblity(shouldShow3D);
        }
        if (selectedSuItem != null) {
            modelPagerView.set3DImageUrls(selectedSuItem.threeDImageList);
        }
    }

    /**
     * Item order matters: the design entry (100005) goes first, then colour (100003), signature
     * (100001) and AR (100002). The pre-draw guide in bindListeners checks only the first child.
     * Design and colour entries exist only for model products, not model type "0".
     */
    private void setupFunctionView() {
        if (goodsDetail == null) {
            return;
        }
        List<GoodsDetailFunctionView.ItemData> items = new ArrayList<>();
        if (!"0".equals(goodsDetail.modelType)) {
            if (goodsDetail.designAR != null
                    && "1".equals(goodsDetail.designAR.isDesignProduct)
                    && "1".equals(goodsDetail.shelfStatus)) {
                items.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_design, "定制", 100005));
            }
            addColorFunction(items);
        }
        // 显示签名
        if (!TextUtils.isEmpty(goodsDetail.carveUrl)) {
            items.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_signature, "签名", 100001));
        }
        // 显示AR
        if ("1".equals(goodsDetail.supportAr)) {
            items.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_ar, "实景", 100002));
        }
        // Ids match the cases handled in FunctionItemListener.
        functionView.setData(items);
        functionView.setOnItemClickListener(new FunctionItemListener());
        // The AR glasses button opens the try-on route only when the detail provides one.
        if ("1".equals(goodsDetail.supportArGlass)) {
            modelPagerView.setArGlassButton(true, () -> {
                if (activity != null) {
                    Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_Start", null, null);
                }
                if (!TextUtils.isEmpty(goodsDetail.arTryOnUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetail.arTryOnUrl);
                }
            });
        }
        // Gift entrances are set only on the pager view that is visible, so refreshPagerViews has
        // to run first, as it does in bindGoodsDetail.
        if ("1".equals(goodsDetail.isShowGiftBtn)) {
            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(true, () -> {
                    if (getActivity() != null && getActivity() instanceof YqpProductDetailActivity) {
                        ((YqpProductDetailActivity) getActivity()).showBuyDialog(true, getActivity());
                    }
                });
            }
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(true, () -> {
                    if (getActivity() != null && getActivity() instanceof YqpProductDetailActivity) {
                        ((YqpProductDetailActivity) getActivity()).showBuyDialog(true, getActivity());
                    }
                });
            }
        } else {
            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(false, null);
            }
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(false, null);
            }
        }
    }

    /**
     * Adds the colour entry when there are one to three option groups and more than one
     * combination. Two colours times three sizes gives 6 and adds it; a single group with one
     * option gives 1 and does not; four groups are skipped. A null option list counts as a factor
     * of 1.
     */
    private void addColorFunction(List<GoodsDetailFunctionView.ItemData> items) {
        LinkedHashMap<String, List<SpecDetailInfo>> specMap = buildSpecMap();
        if (specMap == null || specMap.size() <= 0 || specMap.size() > 3) {
            return;
        }
        int comboCount = 1;
        for (List<SpecDetailInfo> value : specMap.values()) {
            if (value != null) {
                comboCount = comboCount * value.size();
            }
        }
        if (comboCount > 1) {
            items.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_color, "颜色", 100003));
        }
    }

    /**
     * Sent with no callback, so the response is not read; it follows an automatically opened grab
     * dialog.
     */
    private void requestSuStatus() {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("type", getJoinType());
        Net.postWithTag(API.GRAB_CARD_STATUS, params, null, activity);
    }

    /**
     * Null, empty or non-numeric text gives 0, so a missing range bound counts as zero below.
     */
    private float parseFloatOrZero(String valueStr) {
        try {
            return Float.valueOf(valueStr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds the supported lens-power text from the glass range. Values are multiplied by 100 and
     * truncated to whole degrees, and values under 0.000001 count as zero. Requires goodsDetail;
     * with no range data the text is empty.
     */
    private String buildGlassRangeText() {
        StringBuilder sb = new StringBuilder();
        if (goodsDetail.glassData == null || goodsDetail.glassData.glassRange == null) {
            return sb.toString();
        }

        // Both maxima zero means only plano lenses are supported.
        if (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) < 0.000001f
                && parseFloatOrZero(goodsDetail.glassData.glassRange.hypMax) < 0.000001f) {
            sb.append("仅支持平光");
        } else if (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) < 0.000001f) {
            // Only hyperopia supported: the range starts at hypMin, or at 0 when hypMin is zero,
            // and ends at hypMax; 1.5 to 4.0 reads 150 to 400 degrees.
            if (parseFloatOrZero(goodsDetail.glassData.glassRange.hypMin) > 0.000001f) {
                sb.append("支持远视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.hypMin) * 100)).append("度-");
            } else {
                sb.append("支持0度-");
            }
            sb.append("远视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.hypMax) * 100)).append("度");
        } else if (parseFloatOrZero(goodsDetail.glassData.glassRange.hypMax) < 0.000001f) {
            // Only myopia supported: the range runs from myoMax down to myoMin, or down to 0 when
            // myoMin is zero; myoMax "6.0" with myoMin "0" reads 600 degrees to 0.
            if (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMin) > 0.000001f) {
                sb.append("支持近视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) * 100)).append("度-");
                sb.append("近视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMin) * 100)).append("度");
            } else {
                sb.append("支持近视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) * 100)).append("度-");
                sb.append("0度");
            }
        } else if (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) > 0.000001f && parseFloatOrZero(goodsDetail.glassData.glassRange.hypMax) > 0.000001f) {
            // Both supported: the text spans the myopia maximum to the hyperopia maximum, leaving
            // out both minimums.
            sb.append("支持近视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.myoMax) * 100)).append("度-");
            sb.append("远视").append((long) (parseFloatOrZero(goodsDetail.glassData.glassRange.hypMax) * 100)).append("度");
        }
        return sb.toString();
    }

    /**
     * Uses goodsDetail.suID, so it has to run after a bind. The guide image is shown only when
     * isShowGuide is "1" and an image URL exists, and only on the visible pager view; a tap opens
     * the guide's route if it has one.
     */
    private void requestBuyTwoGuide() {
        NetApi.requestBuyTwoReturnOneGuide(new GsonCallback2<BuyTwoReturnOneGuideModel>(BuyTwoReturnOneGuideModel.class) {

            @Override
            public void onSuccess(BuyTwoReturnOneGuideModel result)
                    throws Exception {
                if (result == null
                        || !"1".equals(result.isShowGuide)
                        || TextUtils.isEmpty(result.imageUrl)) {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }
                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }
                } else {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(true, result.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(result.routerUrl)) {
                                Utils.getRouterUtils().openUrl(getActivity(), result.routerUrl);
                            }
                        });
                    }
                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(true, result.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(result.routerUrl)) {
                                Utils.getRouterUtils().openUrl(getActivity(), result.routerUrl);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, goodsDetail.suID, getTag());
    }

    /**
     * Glasses show the power range entry titled by buildGlassRangeText; the address entry is shown
     * for every type.
     */
    private void refreshProductType() {
        if (goodsDetail == null) {
            return;
        }
        if ("2".equals(goodsDetail.modelType)) {
            refreshAddressView();
            glassDegreeView.setVisibility(View.VISIBLE);
            glassDegreeView.setTitle(buildGlassRangeText());
        } else {
            glassDegreeView.setVisibility(View.GONE);
            refreshAddressView();
        }
    }

    /**
     * Requires goodsDetail; the address view renders whatever address the detail carries, null
     * included.
     */
    private void refreshAddressView() {
        deliveryAddressView.setVisibility(View.VISIBLE);
        deliveryAddressView.setData(goodsDetail.address);
    }

    /**
     * True only when the detail enables allowance info and the selected SU has a non-empty
     * allowance description.
     */
    private boolean hasAllowanceInfo() {
        if (goodsDetail == null
                || goodsDetail.allowancesInfo == null
                || selectedSuItem == null
                || !"1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo)
                || TextUtils.isEmpty(selectedSuItem.allowancesDesc)) {
            return false;
        }
        return true;
    }

    /**
     * The guide entry shows only when the detail's allowance info sets isShowGuideEntry to "1".
     */
    private void refreshAllowanceGuide() {
        if (goodsDetail == null
                || goodsDetail.allowancesInfo == null
                || !"1".equals(goodsDetail.allowancesInfo.isShowGuideEntry)) {
            updateGuideEntry(false);
            return;
        }
        updateGuideEntry(true);
    }

    /**
     * Also hidden when the activity reports sourcePageId 1. When hidden, null is passed for both
     * image and callback, so the pager views clear the entry. Only visible pager views are
     * updated.
     */
    private void updateGuideEntry(boolean isShow) {
        boolean isShowMain = true;
        if (!isShow || activity.sourcePageId == 1) {
            isShowMain = false;
        }
        if (modelPagerView.getVisibility() == View.VISIBLE) {
            modelPagerView.setAllowanceGuide(isShowMain, !isShowMain ? null : goodsDetail.allowancesInfo.guideEntryImgUrl, !isShowMain ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(goodsDetail.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetail.allowancesInfo.routerUrl);
                }
            });
        }
        if (noModelPagerView.getVisibility() == View.VISIBLE) {
            noModelPagerView.setAllowanceGuide(isShowMain, !isShowMain ? null : goodsDetail.allowancesInfo.guideEntryImgUrl, !isShowMain ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(goodsDetail.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetail.allowancesInfo.routerUrl);
                }
            });
        }
    }

    /**
     * The source-type check runs last, so a valid source type always hides the red packet even
     * when the detail asks to show it.
     */
    private void refreshRedPacketSign() {
        if (goodsDetail != null && activity != null) {
            if ("1".equals(goodsDetail.isShowRedPacketSign)) {
                activity.hideRedPacket(View.VISIBLE);
            } else {
                activity.hideRedPacket(View.GONE);
            }
        }
        if (YqpProductDetailActivity.isValidFromType(fromSource)) {
            activity.hideRedPacket(View.GONE);
        }
    }

    /**
     * Requests the shopping cart count and hands it to the activity's cart badge. The custom
     * parser reads the "num" field; if the field is missing the count stays 0.
     */
    public void requestGroupCount() {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.SHOP_CART_COUNT, params, new GsonCallback<Long>(Long.class) {

            @Override
            public void onSuccess(Long result) {
                if (activity != null) {
                    activity.setShopCarGoodsNum(result.longValue());
                }
            }

            @Override
            public void onFail(BYError error) {
                Log.d("yqp_detail", error.toString());
            }

            // A body that is not a JSON object throws from the constructor and leaves this method,
            // while a missing field is caught and gives 0.
            @Override
            protected Long parseJson(String string) throws Exception {
                long result = 0;

                JSONObject object = new JSONObject(string);
                try {
                    result = object.getLong("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }, getActivity());
    }

    /**
     * Hides the grab card when there is no tip info or canRobCard is not "1". The card name and
     * tip follow getJoinType. When the server sets autoShowRobCardDialog to "1", the dialog opens
     * by itself and the SU status is posted.
     */
    private void updateGrabCard(ShowGrabCardModel result) {
        if (result == null || result.robCardTipInfo == null) {
            grabCardContainer.setVisibility(View.GONE);
            grabCardLayout.setVisibility(View.GONE);
            return;
        }
        if (getJoinType().equals("202")) {
            grabCardName.setText("参团卡");
            grabCardTip.setText("无需邀请，直接享受拼团价");
        } else if (getJoinType().equals("201")) {
            grabCardName.setText("全民拼卡");
            grabCardTip.setText("邀任一好友，皆可成团");
        }

        if (TextUtils.isEmpty(result.robCardTipInfo.canRobCard)
                || !"1".equals(result.robCardTipInfo.canRobCard)) {
            grabCardContainer.setVisibility(View.GONE);
            grabCardLayout.setVisibility(View.GONE);
            return;
        }
        grabCardContainer.setVisibility(View.VISIBLE);
        grabCardLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(result.robCardTipInfo.robCardDesc)) {
            grabCardText.setText(result.robCardTipInfo.robCardDesc);
        }

        //自动弹出抢卡弹层 autoShowRobCardDialog 1自动弹出
        if (!TextUtils.isEmpty(result.autoShowRobCardDialog) && "1".equals(result.autoShowRobCardDialog)) {
            openGrabDialog(true);
            requestSuStatus();
        }
    }

    /**
     * The dialog is created once and reused; each call re-binds it to the current suId and join
     * type. pageType is "3" on join pages (joinGroupType "1") and "2" otherwise.
     */
    private void openGrabDialog(boolean autoShow) {
        if (grabCardDialog == null) {
            grabCardDialog = new GrabFriendCardDialog(getContext());
        }
        String pageType = "1".equals(joinGroupType) ? "3" : "2";
        grabCardDialog.setOnGrabEventListener(this);
        grabCardDialog.showDialog(suId, getJoinType(), autoShow, pageType);
        grabCardDialog.show();
    }

    /**
     * Store supplier taps are tracked with the supplier id.
     */
    @Override
    public void onSupplierClick(String supplierId) {
        trackPage("pdetail.supplier", "supplier", "sid=" + supplierId);
    }

    /**
     * Needs a selected SU, the activity, and a source type that is not valid; it passes both the
     * normal and the group price so the tip can compare them, along with the two page flags.
     */
    public void refreshFriendBuyTip() {
        if (friendBuyTipUtil != null && selectedSuItem != null
                && !YqpProductDetailActivity.isValidFromType(fromSource) && activity != null) {
            friendBuyTipUtil.requestFriendBuy(getActivity(), this, selectedSuItem.suID, selectedSuItem.getPriceStr(),
                    selectedSuItem.getGroupPriceStr(), YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)
                    , YqpProductDetailActivity.isGroupFlagSet(groupType));
        }
    }

    /**
     * With no util it reports closed, so callers treat the friend-buy feature as off.
     */
    public boolean isFriendBuyClosed() {
        if (friendBuyTipUtil == null) {
            return true;
        }
        return friendBuyTipUtil.isCustomerType;
    }

    /**
     * Stores canJoin and showGroupList, then branches three ways: join pages, favorRightaway, or a
     * plain refresh of the join list. An empty or "0" canJoin means the user cannot join; a
     * non-zero canJoin with isClosed "1" means the group has ended.
     */
    public void requestJoinStatus(final boolean toChannelList, final boolean favorRightaway) {
        // The request uses type "1" when favorRightaway is set, and joinGroupType otherwise.
        NetApi.requestCanJoinInfo(new GsonCallback2<CanJoinInfo>(CanJoinInfo.class) {
            @Override
            public void onSuccess(CanJoinInfo result) throws Exception {
                if (result == null) {
                    return;
                }
                // Stored before branching, so grab welfare requests and canShowGroupJoin see the
                // new state even on paths that finish the activity.
                canJoinState = result.canJoin;
                showGroupList = result.showGroupList;
                // On join pages, toChannelList decides between starting the group buy (mode 3,
                // with whether canJoin is exactly "1") and only reacting to a refusal.
                if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)) {
                    if (toChannelList) {
                        // Not joinable: the channel list is told to refresh and the reopen dialog
                        // is shown for this suId.
                        if (!TextUtils.isEmpty(canJoinState) && !"0".equals(canJoinState)) {
                            if (!TextUtils.isEmpty(result.isClosed) && "1".equals(result.isClosed)) {
                                YqpChannelActivity.YqpChannelChangeEvent event = new YqpChannelActivity.YqpChannelChangeEvent();
                                event.closed = true;
                                EventBusUtil.post(event);
                                BYMyToast.makeShortToast(getContext(), "拼团结束了").show();
                                activity.shoppingBar.disableJoinButton();
                            } else {
                                // canJoin "1" gives true; any other non-zero value gives false.
                                activity.startGroupBuyWithFlag(3, "1".equals(canJoinState));
                            }
                        } else {
                            EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                            YqpCodeHandle handle = new YqpCodeHandle(activity, null);
                            handle.suId = suId;
                            handle.showReopenDialog(0);
                        }
                    } else if (TextUtils.isEmpty(canJoinState) || "0".equals(canJoinState)) {
                        // Old customers are told to leave the chance to new users, then sent to
                        // the server route or the plain goods detail for suId, and this screen is
                        // finished.
                        EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                        BYMyToast.makeShortToast(getContext(), "你是臻选老用户，把机会留给新人吧～").show();
                        if (!TextUtils.isEmpty(result.routerUrl)) {
                            Utils.getRouterUtils().openUrl(activity, result.routerUrl);
                        } else if (!TextUtils.isEmpty(suId)) {
                            Utils.getRouterUtils().openGoodsDetail(appContext, suId, null, false, 0);
                        }
                        // After finish() the activity reports isFinishing, so the old-customer
                        // guide check at the end of this callback is skipped.
                        activity.finish();
                    }
                } else if (favorRightaway) {
                    // Same decisions as on join pages, except that an ended group also sets
                    // closedGroupFlag and switches the shopping bar to the ended state.
                    if (toChannelList) {
                        if (!TextUtils.isEmpty(canJoinState) && !"0".equals(canJoinState)) {
                            if (!TextUtils.isEmpty(result.isClosed) && "1".equals(result.isClosed)) {
                                YqpChannelActivity.YqpChannelChangeEvent event = new YqpChannelActivity.YqpChannelChangeEvent();
                                event.closed = true;
                                EventBusUtil.post(event);
                                BYMyToast.makeShortToast(getContext(), "拼团结束了").show();
                                closedGroupFlag = true;
                                activity.shoppingBar.showGroupEnded();
                            } else {
                                activity.startGroupBuyWithFlag(3, "1".equals(canJoinState));
                            }
                        } else {
                            EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                            YqpCodeHandle handle = new YqpCodeHandle(activity, null);
                            handle.suId = suId;
                            handle.showReopenDialog(0);
                        }
                    } else if (!TextUtils.isEmpty(canJoinState) && !"0".equals(canJoinState)) {
                        // Without toChannelList, a joinable and still open group reloads the whole
                        // detail instead of starting the group buy.
                        if ("1".equals(result.isClosed)) {
                            YqpChannelActivity.YqpChannelChangeEvent event = new YqpChannelActivity.YqpChannelChangeEvent();
                            event.closed = true;
                            EventBusUtil.post(event);
                            BYMyToast.makeShortToast(getContext(), "拼团结束了").show();
                            closedGroupFlag = true;
                            activity.shoppingBar.showGroupEnded();
                        } else {
                            refreshGoodsDetail();
                        }
                    } else {
                        EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                        BYMyToast.makeShortToast(getContext(), "你是臻选老用户，把机会留给新人吧～").show();
                        if (!TextUtils.isEmpty(result.routerUrl)) {
                            Utils.getRouterUtils().openUrl(activity, result.routerUrl);
                        } else if (!TextUtils.isEmpty(suId)) {
                            Utils.getRouterUtils().openGoodsDetail(appContext, suId, null, false, 0);
                        }
                        activity.finish();
                    }
                } else {
                    // Plain detail entries only recompute whether the group join list can show.
                    updateJoinVisibility(canShowGroupJoin());
                }

                // Runs on every successful path that is not finishing, including the plain
                // refresh.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showOldCustomerGuide();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, favorRightaway ? "1" : joinGroupType, suId, getTag());
    }

    /**
     * Implemented by the fragment's joinAction and handed to both the group flipper and the group
     * list dialog.
     */
    public interface JoinAction {

        void onJoinGroup(GoodsDetailModel.GroupInfo groupInfo);
    }

    /**
     * 示意图
     */
    private void showGlassImages() {
        // Needs glass data and a selected spec key. The key is split on commas; the first spec id,
        // in key order, that matches a frame adds that frame's size image, and the first one that
        // matches a leg adds the leg's image. At most two images result: for "12,34" with frame 34
        // and leg 12 the list is frame 34 then leg 12.
        if (goodsDetail == null || goodsDetail.glassData == null
                || TextUtils.isEmpty(specKey)) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        String[] spec = specKey.split(",");
        if (spec == null || spec.length == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }

        boolean isOK = false;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < spec.length; i++) {
            if (goodsDetail.glassData.glassFrame != null && goodsDetail.glassData.glassFrame.size() > 0) {
                for (int j = 0; j < goodsDetail.glassData.glassFrame.size(); j++) {
                    GlassFrameItemModel frame = goodsDetail.glassData.glassFrame.get(j);
                    if (spec[i].equals(frame.specID)) {
                        list.add(frame.glassFrameSizeImgUrl);
                        isOK = true;
                        break;
                    }
                }
            }
            //有存在则跳出全循环
            if (isOK) {
                break;
            }
        }

        // The flag is reset so the leg search stops at its own first match, whatever the frame
        // search found.
        isOK = false;
        for (int i = 0; i < spec.length; i++) {
            if (goodsDetail.glassData.glassLeg != null && goodsDetail.glassData.glassLeg.size() > 0) {
                for (int j = 0; j < goodsDetail.glassData.glassLeg.size(); j++) {
                    GlassLegItemModel leg = goodsDetail.glassData.glassLeg.get(j);
                    if (spec[i].equals(leg.specID)) {
                        list.add(leg.glassLegSizeImgUrl);
                        isOK = true;
                        break;
                    }
                }
            }
            //有存在则跳出全循环
            if (isOK) {
                break;
            }
        }
        // With no matching frame or leg, the same "no image" toast as above is shown instead of an
        // empty viewer.
        if (list.size() == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        // Opens the viewer at the first image on a black background.
        ImagesDetailActivity.startWithOptions(getActivity(), list, 0, true, Color.parseColor("#ff000000"), false);
    }

    /**
     * Opens the signature page, whose result comes back as request 1002. The zero transition makes
     * the page appear without animation.
     */
    private void openSignWebView() {
        String signUrl = buildSignUrl();
        if (TextUtils.isEmpty(signUrl)) {
            return;
        }
        Intent intent = new Intent(getActivity(), TitleWebViewActivity.class);
        intent.putExtra("mUrl", signUrl);
        intent.putExtra("isTOSign", true);
        intent.putExtra("isGlass", "2".equals(goodsDetail.modelType));
        // Started from the fragment so the result reaches this onActivityResult and not only the
        // activity's.
        startActivityForResult(intent, 1002);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Returns "" when no SU is selected, and openSignWebView then does nothing. The URL is
     * carveUrl, then "/", the selected SU id, ".html?type=4&model_id=" and this fragment's suId.
     * Existing signature texts are URL-encoded and appended so the page opens pre-filled.
     */
    public String buildSignUrl() {
        if (selectedSuItem == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (goodsDetail != null && "2".equals(goodsDetail.modelType)) {
            // Glasses use two texts: hqtext carries the halitus_sign_left text and cavtext the leg
            // text.
            sb.append(goodsDetail.carveUrl + "/" + selectedSuItem.suID
                    + ".html?type=4&model_id=" + suId);
            if (signInfo != null) {
                if (BYStringHelper.isNotEmpty(signInfo.halitus_sign_left)) {
                    sb.append("&hqtext=");
                    sb.append(Uri.encode(signInfo.halitus_sign_left));
                }
                if (BYStringHelper.isNotEmpty(signInfo.leg_sign_left)) {
                    sb.append("&cavtext=");
                    sb.append(Uri.encode(signInfo.leg_sign_left));
                }
            }
        } else {
            // Other products have one text, sent as cavtext.
            sb.append(goodsDetail.carveUrl + "/" + selectedSuItem.suID
                    + ".html?type=4&model_id=" + suId);
            if (signInfo != null) {
                if (BYStringHelper.isNotEmpty(signInfo.content)) {
                    sb.append("&cavtext=");
                    sb.append(Uri.encode(signInfo.content));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Nothing opens when the detail has no specs.
     */
    private void showColorPicker() {
        if (goodsDetail == null || goodsDetail.specList == null
                || goodsDetail.specList.size() == 0) {
            return;
        }
        showColorPick(buildSpecMap());
    }

    /**
     * After an address is saved the dialog closes and the whole detail reloads, because
     * deliverability, join modes and the delivery tip all depend on the address.
     */
    public void openDeliveryAddress() {
        if (getContext() == null) {
            return;
        }
        DeliveryAddressSelectDialog d = new DeliveryAddressSelectDialog(activity, goodsDetail.suID);
        d.setClickListener(new DeliveryAddressSelectDialog.OnClickListener() {
            @Override
            public void onAddressSaved() {
                d.cancel();
                refreshGoodsDetail();
            }
        });
        d.show();
    }

    /**
     * Does nothing until the detail carries experience tickets.
     */
    public void openExperienceDialog() {
        if (activity != null && goodsDetail != null && goodsDetail.experienceTicket != null) {
            ExperienceListDialog dialog = new ExperienceListDialog(activity, goodsDetail.experienceTicket);
            dialog.show();
        }
    }

    /**
     * Opens only when the detail has policy items.
     */
    public void showSupplierPolicy() {
        if (goodsDetail == null || goodsDetail.policy == null) {
            return;
        }
        SupplierPolicyDialog.show(getActivity(), "服务说明", goodsDetail.policy);
    }

    /**
     * Requires tipsOverlayView, which only the pre-draw guide sets. Hiding recycles the overlay's
     * bitmap, so a hidden overlay cannot be shown again without drawing a new one.
     */
    public void setDesignAgainTipVisible(boolean isVisible) {
        tipsOverlayView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (tipsOverlayView.getVisibility() == View.GONE) {
            BYImageHelper.recycleImageViewBitmap(tipsOverlayView);
        }
    }

    /**
     * Same as setDesignAgainTipVisible, but also records the state in designTipVisible.
     */
    public void setDesignTipVisible(boolean isVisible) {
        designTipVisible = isVisible;
        tipsOverlayView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (tipsOverlayView.getVisibility() == View.GONE) {
            BYImageHelper.recycleImageViewBitmap(tipsOverlayView);
        }
    }

    /**
     * Switches the page to another SU without recreating the fragment. The root is hidden until
     * the new detail binds; the group and source values from the arguments stay unchanged.
     */
    public void reloadWith(String suId, String designId, boolean showPopWindow) {
        this.designId = designId;
        this.showPopWindow = showPopWindow;
        this.suId = suId;
        rootLayout.setVisibility(View.INVISIBLE);
        refreshGoodsDetail();
    }

    /**
     * Routes function item taps by the ids assigned in setupFunctionView.
     */
    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener {

        @Override
        public void onItemClick(int id) {
            switch (id) {
                case 100001:
                    openSignWebView();
                    break;
                case 100002:
                    trackClick("pdetail.ar");
                    openArActivity();
                    break;
                case 100003:
                    showColorPicker();
                    break;
                case 100005:
                    trackPage("pdetail.ar", "texture_mapping", "suid=" + (selectedSuItem != null ? selectedSuItem.suID : ""));
                    openCustomDesign();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires a selected SU.
     */
    private void openArActivity() {
        ARProductActivity.launch(getActivity(), selectedSuItem.suID);
    }

    /**
     * When the device is supported ("1"), a logged-in user opens the design editor for the
     * selected SU and current design. Otherwise login starts with code 20 and onActivityResult
     * resumes the editor. Unsupported devices get an apology dialog that is built once and reused.
     */
    private void openCustomDesign() {
        if ("1".equals(goodsDetail.designAR.supportDesign)) {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                if (selectedSuItem == null || TextUtils.isEmpty(selectedSuItem.suID)) {
                    BYMyToast.makeShortToast(getContext(), "suid不存在").show();
                    return;
                }
                Utils.getRouterUtils().openXgDesign(getActivity(), selectedSuItem.suID, designId);
            } else {
                LoginActivity.startLoginFromFragment(this, 20);
            }
        } else {
            List<String> list = new LinkedList<>();
            list.add("您的手机暂不支持定制功能");
            list.add("我们正在为支持您的手机加班赶工");
            list.add("请您静候佳音");
            if (designUnsupportedDialog == null) {
                designUnsupportedDialog = PromptManager.showMultiLineListConfirmDialog(getContext(), "深表歉意", list, "知道了", null);
                designUnsupportedDialog.setCancelable(true);
                designUnsupportedDialog.setCanceledOnTouchOutside(true);
            }
            designUnsupportedDialog.show();
        }
    }

    /**
     * The picker's views do not exist right after show(), so its data is pushed in onViewReady.
     * With a design selected, the render image is the first design image.
     */
    private void showColorPick(LinkedHashMap<String, List<SpecDetailInfo>> specMap) {
        colorPickFragment = GoodsDetailColorPickFragment.newInstance(1);
        colorPickFragment.show(getChildFragmentManager(), "tag");
        GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener listener = new GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener() {

            @Override
            public void onViewReady() {
                // The picker receives the current specKey, SU map, signature and design state, so
                // it opens on the current selection.
                if (colorPickFragment != null) {
                    String renderUrl = designSelected ? goodsDetail.designAR.imageList.get(0) : "";
                    colorPickFragment.setData(goodsDetail.modelType, specMap, specKey, goodsDetail.suMap,
                            goodsDetail.carveInfo, signInfo, designSelected, goodsDetail.designAR, renderUrl);
                }
            }

            @Override
            public void onConfirm(boolean designSelected, String sizeColorKey) {
                // Confirming updates the spec and price, then forces the 3D view on with the new
                // SU's 3D images.
                YqpProductDetailFragment.this.designSelected = designSelected;
                selectSpec(sizeColorKey);
                refreshPriceAndDuration();
                if (selectedSuItem != null) {
                    modelPagerView.set3DImageUrls(selectedSuItem.threeDImageList);
                    modelPagerView.switch3DMode(true);
                }
            }
        };
        colorPickFragment.setListener(listener);
    }

    /**
     * Users who are not logged in, and group-flag entries, get only the friend-buy tip refresh.
     * Otherwise the privilege dialog is shown for the selected SU, its listener refreshes the tip
     * and records whether the dialog showed, and its dismissal schedules the slide-in animation.
     */
    private void showPrivilegeDialog() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()
                || YqpProductDetailActivity.isGroupFlagSet(groupType)) {
            refreshFriendBuyTip();
        } else {
            GoodsDetailPrivilegeDialog.Builder builder = new GoodsDetailPrivilegeDialog.Builder(getContext());
            builder.setDialogListener(new GoodsDetailPrivilegeDialog.IDialogListener() {
                @Override
                public void onShowStateChanged(boolean showed) {
                    refreshFriendBuyTip();
                    privilegeRefreshPending = !showed;
                }
            });

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scheduleTranslateTip();
                }
            });

            // Needs a selected SU; bindGoodsDetail selects one before this runs.
            privilegeDialog = builder.show11(activity, selectedSuItem.suID, 1000L);
        }
    }

    /**
     * Slides the privilege tip up from its own height to its place over 600 ms, starting 300 ms
     * after the dialog closes, using the friend-buy model stored by onRefresh.
     */
    private void scheduleTranslateTip() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);//从下往上
        animation.setDuration(600);

        new Handler().postDelayed(
                () -> activity.refreshPrivilegeWithAnimation(friendBuyModel, animation), 300
        );
    }

    /**
     * The group join adapter gets the privilege time and price, or nulls when there is no model,
     * and the bottom bar is recomputed.
     */
    @Override
    public void onRefresh(FriendBuyDetailModel friendBuyModel) {
        if (groupJoinAdapter != null) {
            if (friendBuyModel != null) {
                groupJoinAdapter.setBaseTime(friendBuyModel.commonPrivilegeTime, friendBuyModel.canUsePrivilegePriceStr);
            } else {
                groupJoinAdapter.setBaseTime(null, null);
            }
        }

        refreshBottomState(false);
        // While the dialog has not shown, the model goes straight to the activity; otherwise it is
        // kept for the animated update after dismissal.
        if (privilegeRefreshPending) {
            activity.onRefresh(friendBuyModel);
        } else {
            this.friendBuyModel = friendBuyModel;
        }
    }

    /**
     * Returns the util's last detail, or null before the util exists.
     */
    public FriendBuyDetailModel getFriendBuyModel() {
        if (friendBuyTipUtil == null) {
            return null;
        }
        return friendBuyTipUtil.friendBuyDetail;
    }

    /**
     * Empty until the activity is attached.
     */
    public String getPageViewId() {
        if (this.activity != null) {
            return this.activity.getPageViewId();
        }
        return "";
    }

    /**
     * Resumes the web page, and reattaches video only on the visible pager view, so a hidden
     * player is not restarted.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment");
        Util.resumeWebView(detailWebView);

        if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE) {
            noModelPagerView.refreshVideoView();
        } else if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE) {
            modelPagerView.attachVideoView();
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment");
    }

    /**
     * Pauses the web page and the visible pager's video before the framework pause.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(YqpProductDetailFragment.class.getName(), this.isVisible());
        Util.pauseWebView(detailWebView);
        if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE) {
            noModelPagerView.pauseVideo();
        } else if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE) {
            modelPagerView.pauseVideo();
        }
        super.onPause();
    }

    /**
     * Releases the WebView, stops both countdowns, cancels the privilege dialog and removes any
     * pending flip-message fetch. Playback is then reported in whole seconds using integer
     * division; 125400 ms gives 125s.
     */
    @Override
    public void onDestroy() {
        Util.destroyWebView(getActivity(), detailWebView);
        if (friendBuyTipUtil != null) {
            friendBuyTipUtil.cancelCountDown();
        }
        if (privilegeDialog != null) {
            privilegeDialog.cancel();
        }
        if (itemCardTimer != null) {
            itemCardTimer.stop();
        }
        if (msgFlipView != null) {
            msgFlipView.removeCallbacks(flipMsgRunnable);
        }
        super.onDestroy();
        // Unregistered here, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (goodsDetail != null && goodsDetail.video != null && goodsDetail.video.isShow()) {
            long currentPosition = BYPlayController.getInstance().getWatchTime(getContext()); // 毫秒
            long duration = BYPlayController.getInstance().getVideoDuration(getContext()); // 毫秒
            UBReportUtils.reportEvent("products_playtime", "duration=" + currentPosition / 1000 + "s&time=" + duration / 1000 + "s&spuId=" + goodsDetail.spuId, getActivity());
        }
    }

    /**
     * Delivered on the poster's thread. A paid group order re-checks join status; a no-store event
     * hides the group join list for good.
     */
    @Subscribe
    public void onEventReceived(YqpEventMessage message) {
        if (YqpEventMessage.ORDER_YQP_PAY_SUCCESS.equals(message.action)) {
            requestJoinStatus(true, false);
        } else if (YqpEventMessage.YQP_NO_STORE.equals(message.action)) {
            noStoreFlag = true;
            updateJoinVisibility(canShowGroupJoin());
        }
    }

    /**
     * Delivered on the main thread; an editor refresh reloads the whole detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEditorEvent(RefreshEditorEvent event) {
        refreshGoodsDetail();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(YqpProductDetailFragment.class.getName(), "com.melrovel.fu.activity.yqp.YqpProductDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, YqpProductDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Resumes flows that left the screen: 20 design after login, 21 collect after login, 102
     * asking after login, 1004 reload, 1002 signature result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requires a selected SU; the editor opens with the same design as before login.
            case 20:
                if (resultCode == BYBaseActivity.RESULT_CODE_LOGIN_SUC) {
                    Utils.getRouterUtils().openXgDesign(getActivity(), selectedSuItem.suID, designId);
                }
                break;
            // After login from the collect button the collect request is sent without a tracking
            // event, and join state, friend-buy tip and flip messages are refreshed for the new
            // user.
            case 21:
                if (resultCode == BYBaseActivity.RESULT_CODE_LOGIN_SUC) {
                    requestCollect(true);
                    requestCanJoin();
                    refreshFriendBuyTip();
                    restartMsgFlip();
                }
                break;
            case 102:
                if (resultCode == BYBaseActivity.RESULT_CODE_LOGIN_SUC) {
                    requestBlackList();
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    refreshGoodsDetail();
                }
                break;
            // RESULT_OK stores the returned text; glasses update each side only when its extra is
            // present, so an untouched side keeps its old text. RESULT_CANCEL_CARVE_INFO drops the
            // signature. Both paths recompute price, duration and bottom bar, since signatures add
            // cost and days.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (signInfo == null) {
                        signInfo = new SignInfo();
                    }
                    if ("2".equals(goodsDetail.modelType)) {
                        String leftLeg = data.getStringExtra("leg_sign_left");
                        String leftHalitus = data.getStringExtra("halitus_sign_left");
                        if (leftLeg != null) {
                            signInfo.leg_sign_left = leftLeg;
                        }
                        if (leftHalitus != null) {
                            signInfo.halitus_sign_left = leftHalitus;
                        }
                    } else {
                        signInfo.content = data.getStringExtra("content");
                    }
                    refreshPriceAndDuration();
                    refreshBottomState(false);
                }
                if (resultCode == BYBaseActivity.RESULT_CANCEL_CARVE_INFO) {
                    signInfo = null;
                    refreshPriceAndDuration();
                    refreshBottomState(false);
                }
                break;
            default:
                break;
        }
    }

    public void onCommentRoll() {
    }

    public void onRedBorder() {
    }

    /**
     * Hides the card and stops its timer when the detail has none. Otherwise the card height is
     * set to (screen width − 24 dp) × 0.09686609; on a 1080 px screen where 24 dp is 72 px that is
     * 1008 × 0.0968… ≈ 97 px.
     */
    final void refreshItemCard() {
        if (goodsDetail == null || goodsDetail.itemCard == null) {
            if (itemCardTimer != null) {
                itemCardTimer.stop();
            }
            itemCardContainer.setVisibility(View.GONE);
            itemCardLayout.setVisibility(View.GONE);
            return;
        }

        itemCardContainer.setVisibility(View.VISIBLE);
        itemCardLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = itemCardLayout.getLayoutParams();
        lp.height = (int) ((BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 24f)) * 0.09686609f);
        itemCardLayout.setLayoutParams(lp);

        itemCardName.setText(goodsDetail.itemCard.title);
        itemCardTip.setText(goodsDetail.itemCard.subTitle);

        // An empty or non-numeric leftTime starts the countdown at 0.
        long leftTime = 0;
        try {
            if (!TextUtils.isEmpty(goodsDetail.itemCard.leftTime)) {
                leftTime = Long.valueOf(goodsDetail.itemCard.leftTime);
            }
        } catch (NumberFormatException ignored) {
        }
        // The old timer is stopped before a new one starts, so reloads never leave two timers
        // updating the same label.
        if (itemCardTimer != null) {
            itemCardTimer.stop();
        }
        itemCardTimer = new BYCountDownTimer(leftTime) {
            @Override
            protected void updateDisplay(String strDay, String strHour, String strMin,
                                  String strSec, String mss) {
                // The day part is added only when it is not "0" or "00"; for example day "01",
                // time 02:03:04 and ms "5" read "01天02:03:04.5" followed by the expiry suffix.
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(strDay) && !"00".equals(strDay) && !"0".equals(strDay)) {
                    sb.append(strDay + "天");
                }
                sb.append(strHour + ":" + strMin + ":" + strSec + "." + mss)
                        .append("后作废");
                itemCardLeftTime.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                // When the countdown ends the card hides, the detail reloads, and join status is
                // re-checked under the same conditions as onActivityCreated.
                itemCardContainer.setVisibility(View.GONE);
                itemCardLayout.setVisibility(View.GONE);
                refreshGoodsDetail();
                if (LoginUser.getInstance(getContext()).isLoggedIn()
                        && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)
                        && !YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                    requestJoinStatus(true, false);
                }
            }

        };
        itemCardTimer.start();
    }

    private void hideNetErrorView() {
        if (this.activity != null)
            activity.hideNetErrorView();
    }

    /**
     * Join pages hide the policy row and its line and show the join divider; otherwise the row
     * appears only with at least one policy item.
     */
    private void refreshPolicyView() {
        if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)) {
            supplierPolicyView.setVisibility(View.GONE);
            policyLine.setVisibility(View.GONE);
            joinGroupDivider.setVisibility(View.VISIBLE);
        } else {
            if (goodsDetail.policy == null || goodsDetail.policy.size() == 0) {
                supplierPolicyView.setVisibility(View.GONE);
                policyLine.setVisibility(View.GONE);
            } else {
                supplierPolicyView.setVisibility(View.VISIBLE);
                policyLine.setVisibility(View.VISIBLE);
                supplierPolicyView.setData(goodsDetail.policy);
            }
        }
    }

    /**
     * Stores the result, shows the error view and stops on null. The spec has to be selected
     * before the refresh sequence, because price, pager, function items and bottom bar read
     * selectedSuItem. The manufacturer supply block replaces the separate manufacturer and
     * duration row when shown.
     */
    public void bindGoodsDetail(GoodsDetailModel result) {
        this.goodsDetail = result;
        if (result == null) {
            showNetErrorView();
            return;
        }
        // The server's SU id replaces the requested one, so later requests use the id the detail
        // resolved to.
        suId = result.suID;
        supplierId = result.supplierID;
        if (this.activity != null) {
            this.activity.setGoodsDetailModel(result);
            this.activity.goodsSuId = result.suID;
        }

        rootLayout.setVisibility(View.VISIBLE);
        if (this.activity != null) {
            this.activity.onDataRefresh();
        }
        // A design id whose design is marked "0" (not existing) gets a warning toast; the page
        // still loads.
        if (!TextUtils.isEmpty(designId) && result.designAR != null && "0".equals(result.designAR.designExistSign)) {
            BYMyToast.makeShortToast(getActivity(), "该定制作品被禁用或设为隐私，不可购买，请重新设计。").show();
        }

        // The starting spec key is built from the SU's own spec key and then moved to an available
        // combination by FilterSpecKeyUtil before selection.
        selectSpec(FilterSpecKeyUtil.findAvailableSpecKey(FilterSpecKeyUtil.buildSpecKey(result.suData.specKey
                , result.specList), result.modelType, result.specList, result.suMap));

        // Stored in a static field so other screens read the last computed price.
        ReBuyImgFragment.priceSuffix = calculatePriceText();
        refreshPagerViews();
        setupFunctionView();
        refreshNameAndTips();
        refreshItemCard();
        refreshCollectState();
        refreshPriceAndDuration();
        refreshPolicyView();
        refreshExperienceView();
        refreshExtraSection();
        refreshProductType();
        refreshCommentAndStore();
        refreshQaView();
        refreshBottomState(false);
        refreshYqpRule();
        refreshRedPacketSign();
        showCardSnatchInfo();
        refreshAllowanceGuide();
        refreshRecommended();
        // preventShow keeps the labels, policy view and duration label hidden while the supply
        // block shows them, even if their own refresh would make them visible.
        if (result.manufacturerSupply != null && result.manufacturerSupply.isShow()) {
            manufacturerSupplyView.setVisibility(View.VISIBLE);
            manufacturerSupplyView.setData(result);
            manufacturerSupplyView.setManufactureLabelClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
            manufacturerAndDurationLayout.setVisibility(View.GONE);
            manufacturerLabelGroup.setPreventShow(true);
            supplierPolicyView.setPreventShow(true);
            durationLabel.setPreventShow(true);
        } else {
            manufacturerSupplyView.setVisibility(View.GONE);
            manufacturerAndDurationLayout.setVisibility(View.VISIBLE);
            manufacturerLabelGroup.setPreventShow(false);
            supplierPolicyView.setPreventShow(false);
            durationLabel.setPreventShow(false);
            refreshManufacturerLabels();
        }
        // The spec dialog opens automatically only when a design is selected and the caller asked
        // for the popup.
        if (designSelected && showPopWindow) {
            showSpecDialog();
        }

        // The flipper type mirrors the join mode used by the group list dialog: 1 when
        // deliverable, 2 otherwise.
        if (result.groupJoinInfo != null
                && result.groupJoinInfo.groupList != null) {
            groupListTime = System.currentTimeMillis();
            if (isDeliverable()) {
                yqpProductFlipper.setType(1);
            } else {
                yqpProductFlipper.setType(2);
            }
            yqpProductFlipper.setListener(joinAction);
            yqpProductFlipper.showGroups(result.groupJoinInfo.groupList, groupListTime);
        }
        // Recomputed after every bind so the join list reflects the new group list and login
        // state.
        updateJoinVisibility(canShowGroupJoin());
    }

    /**
     * Hides the label group when there are no labels; otherwise binds them with the SPU id and a
     * handler that opens the manufacturer location.
     */
    private void refreshManufacturerLabels() {
        if (goodsDetail == null || goodsDetail.manufacturerLabel == null
                || goodsDetail.manufacturerLabel.isEmpty()) {
            manufacturerLabelGroup.setVisibility(View.GONE);
        } else {
            manufacturerLabelGroup.setLabels(goodsDetail.manufacturerLabel, goodsDetail.spuId);
            manufacturerLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
        }
    }

    /**
     * Builds the spec dialog only for model types "0" and "1"; other types get no dialog. Both
     * dialogs report back through specConfirmListener.
     */
    private void showSpecDialog() {
        GoodsDetailModel commodity = goodsDetail;
        if (goodsDetail != null) {
            if ("0".equals(goodsDetail.modelType)) {
                NoModelSpecTextSelectedDialog specDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromCoffee(getActivity()
                        , commodity.getDefaultGoodsImageUrl(), specKey, commodity.specList, commodity.suMap,
                        commodity.carveInfo, signInfo, "", quantity, commodity.priceText);
                specDialog.setTips(goodsDetail.tips, goodsDetail.manufacturerSupply);
                specDialog.setListener(specConfirmListener);
            } else if ("1".equals(goodsDetail.modelType)) {
                ModelSpecTextSelectedDialog specDialog;
                // The dialog shows the first product image, or "" when there are no images.
                if (commodity.imgList != null && commodity.imgList.size() != 0) {
                    specDialog = BuyGoodsModelSpecTextSelectedDialog.create(getActivity()
                            , commodity.stockStyle, commodity.imgList.get(0), specKey, commodity.specList,
                            commodity.suMap, commodity.carveInfo, signInfo, designSelected, goodsDetail.designAR, quantity);
                } else {
                    specDialog = BuyGoodsModelSpecTextSelectedDialog.create(getActivity()
                            , commodity.stockStyle, "", specKey, commodity.specList,
                            commodity.suMap, commodity.carveInfo, signInfo, designSelected, goodsDetail.designAR, quantity);
                }
                specDialog.setTips(commodity.tips, goodsDetail.manufacturerSupply);
                specDialog.setListener(specConfirmListener);
            }
        }
    }

    /**
     * Zero before layout or before binding; the scroll threshold then equals minus the title bar
     * height.
     */
    public int getSlideHeight() {
        if (topSlideContainer == null) {
            return 0;
        }
        return topSlideContainer.getHeight();
    }

    /**
     * Sum of the page layout's scroll and the top scroll view's scroll.
     */
    public int getScrollOffset() {
        if (topScrollView != null && pageLayout != null) {
            return pageLayout.getScrollY() + topScrollView.getScrollY();
        }
        return 0;
    }

    /**
     * Shown price: the SU price, plus the design price when a design is selected. Glasses add
     * haQiSignPrice for a halitus text and normalSignPrice for a leg text; other products add
     * normalSignPrice whenever signInfo exists. For example 199 + 30 design + 10 + 20 gives 259,
     * formatted by BYNumberHelper. No SU gives "0".
     */
    public String calculatePriceText() {
        if (selectedSuItem == null) {
            return "0";
        }
        try {
            Float price = Float.valueOf(selectedSuItem.getPriceStr());
            // Price strings must be numeric; a value Float cannot parse ends in the catch below.
            if (designSelected) {
                if (!TextUtils.isEmpty(goodsDetail.designAR.selfDesignPrice)) {
                    price += Float.valueOf(goodsDetail.designAR.selfDesignPrice);
                }
            }

            if (goodsDetail != null
                    && "2".equals(goodsDetail.modelType)
                    && signInfo != null) {
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)) {
                    if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.haQiSignPrice)) {
                        price += Float.valueOf(goodsDetail.carveInfo.haQiSignPrice);
                    }
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left) && goodsDetail.carveInfo != null &&
                        !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignPrice)) {
                    price += Float.valueOf(goodsDetail.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(price);
            } else if (signInfo != null) {
                // Non-glasses add the signature price whenever a signature object exists, even if
                // its text is empty.
                if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignPrice)) {
                    price += Float.valueOf(goodsDetail.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(price);
            }
            return BYNumberHelper.formatFloat(price);
        } catch (Exception e) {
            // Any parse failure or missing detail makes the whole price "0".
            return "0";
        }
    }

    /**
     * Same additions as calculatePriceText, but starting from the SU's group price; both values go
     * to the shopping bar.
     */
    private String calculatePrice() {
        if (selectedSuItem == null) {
            return "0";
        }
        try {
            Float price = Float.valueOf(selectedSuItem.getGroupPriceStr());
            if (designSelected) {
                if (!TextUtils.isEmpty(goodsDetail.designAR.selfDesignPrice)) {
                    price += Float.valueOf(goodsDetail.designAR.selfDesignPrice);
                }
            }

            if ("2".equals(goodsDetail.modelType)
                    && signInfo != null) {
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)) {
                    if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.haQiSignPrice)) {
                        price += Float.valueOf(goodsDetail.carveInfo.haQiSignPrice);
                    }
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left) && goodsDetail.carveInfo != null &&
                        !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignPrice)) {
                    price += Float.valueOf(goodsDetail.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(price);
            } else if (signInfo != null) {
                if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignPrice)) {
                    price += Float.valueOf(goodsDetail.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(price);
            }
            return BYNumberHelper.formatFloat(price);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Skipped once the activity is finishing. The bar gets the chat flag, deliverability, both
     * prices and the SU's allowance text.
     */
    private void refreshBottomState(boolean canUseRecommend) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Chat shows only when the detail has a non-empty chat URL.
        boolean hasChat = goodsDetail != null && goodsDetail.live800Info != null
                && !TextUtils.isEmpty(goodsDetail.live800Info.chatUrl);
        activity.setShoppingBarData(goodsDetail);
        activity.updateShoppingBarState(hasChat, isDeliverable(), calculatePriceText(), calculatePrice(),
                selectedSuItem != null ? selectedSuItem.allowancesDesc : "");
        hasAllowanceInfo();
        // The delivery tip is updated only for on-shelf products with stock; it shows when the
        // address cannot be served and the source type is not valid. Off-shelf or out-of-stock
        // products leave the tip as it was.
        if (!"0".equals(goodsDetail.shelfStatus) && goodsDetail.hasStore()) {
            if (!isDeliverable() && !YqpProductDetailActivity.isValidFromType(fromSource)) {
                activity.deliveryTipLayout.setVisibility(View.VISIBLE);
            } else {
                activity.deliveryTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Production days, summed like the price from the SU duration, design days and signature days,
     * then truncated: 7.5 + 3 gives 10. Missing SU or bad numbers give 0.
     */
    private long calculateDuration() {
        if (selectedSuItem == null) {
            return 0;
        }
        try {
            Float duration = Float.valueOf(selectedSuItem.duration);
            if (designSelected) {
                if (!TextUtils.isEmpty(goodsDetail.designAR.selfDesignDuration)) {
                    duration += Float.valueOf(goodsDetail.designAR.selfDesignDuration);
                }
            }
            if ("2".equals(goodsDetail.modelType)
                    && signInfo != null) {
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)) {
                    if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.haQiSignDuration)) {
                        duration += Float.valueOf(goodsDetail.carveInfo.haQiSignDuration);
                    }
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left) && goodsDetail.carveInfo != null &&
                        !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignDuration)) {
                    duration += Float.valueOf(goodsDetail.carveInfo.normalSignDuration);
                }
                return duration.longValue();
            } else if (signInfo != null) {
                if (goodsDetail.carveInfo != null && !TextUtils.isEmpty(goodsDetail.carveInfo.normalSignDuration)) {
                    duration += Float.valueOf(goodsDetail.carveInfo.normalSignDuration);
                }
                return duration.longValue();
            }
            return duration.longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The rule banner is shown only on plain entries that carry group-buy status, loading the rule
     * image with a local placeholder.
     */
    private void refreshYqpRule() {
        if (!YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)
                && !YqpProductDetailActivity.isGroupFlagSet(groupType)
                && goodsDetail.yqpStatus != null) {
            yqpRuleLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(getActivity(), goodsDetail.yqpStatus.yqpRulesImgUrl, yqpRuleImage, R.mipmap.yqp_rule);
        } else {
            yqpRuleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty names or sale points keep the previous text. Without a complete tip title and content,
     * the duration label loses its compound drawables.
     */
    private void refreshNameAndTips() {
        if (goodsDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(goodsDetail.goodsName)) {
            goodsNameView.setText(goodsDetail.goodsName);
        }
        if (!TextUtils.isEmpty(goodsDetail.salePoint)) {
            salePointView.setText(goodsDetail.salePoint);
        }
        if (goodsDetail.tips == null
                || TextUtils.isEmpty(goodsDetail.tips.tipsTitle)
                || TextUtils.isEmpty(goodsDetail.tips.tipsContent)) {
            durationLabel.setCompoundDrawables(null, null, null, null);
        }
        hasAllowanceInfo();
    }

    /**
     * Returns early for valid source types and group flags, leaving the button as bindViews set
     * it. Otherwise the button follows the detail's collect state, "1" meaning collected.
     */
    private void refreshCollectState() {
        if (YqpProductDetailActivity.isValidFromType(fromSource) || YqpProductDetailActivity.isGroupFlagSet(groupType)) {
            return;
        }
        if (goodsDetail != null && goodsDetail.collect != null) {
            collectView.setVisibility(View.VISIBLE);
            if ("1".equals(goodsDetail.collect.collectState)) {
                collectImage.setBackgroundResource(R.drawable.icon_collection_selected_v2);
                collectText.setText("已收藏");
            } else {
                collectImage.setBackgroundResource(R.drawable.icon_collection_default_v2);
                collectText.setText("收藏");
            }
        } else {
            collectView.setVisibility(View.GONE);
        }
    }

    /**
     * A user who is not logged in is tracked and sent to login with code 21, through the channel
     * login route when the detail has one; onActivityResult then sends the collect request.
     */
    private void onFavorClick() {
        if (getContext() == null) {
            return;
        }
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            requestCollect(false);
        } else {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("click.favorsu", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.channelLoginRouterUrl)) {
                // Started from the fragment so request 21 comes back to this onActivityResult.
                Utils.getRouterUtils().startRouteForResult(this, goodsDetail.channelLoginRouterUrl, 21);
            } else {
                LoginActivity.startLoginFromFragment(this, 21);
            }
        }
    }

    /**
     * Sends the opposite of the current state: "1" becomes "0", anything else becomes "1". With no
     * collect data it only re-renders the button.
     */
    private void requestCollect(final boolean fromChannelCenter) {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        if (goodsDetail == null || goodsDetail.collect == null) {
            refreshCollectState();
            return;
        }
        String isCollect = null;
        if (!TextUtils.isEmpty(goodsDetail.collect.collectState)
                && goodsDetail.collect.collectState.equals("1")) {
            isCollect = "0";
        } else {
            isCollect = "1";
        }
        // Tracking is skipped after a login redirect, because onFavorClick already sent the click
        // event.
        if (!fromChannelCenter) {
            String event = "1".equals(isCollect) ? "click.favorsu" : "click.disfavorsu";
            Utils.getBiUtils().getUbUtils()
                    .trackUb(event, null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        }
        showLoading();
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("isCollect", isCollect);
        // The client time is sent in milliseconds since the epoch.
        params.put("clientTime", String.valueOf(System.currentTimeMillis()));
        Net.postWithTag(API.COLLECT_GOODS, params,
                new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {

                    @Override
                    public void onSuccess(GoodsCollectModel result) {
                        hideLoading();
                        if (result != null) {
                            // The local state follows the server's answer, not the request. A
                            // repeat answer of "1" suppresses the toast and the task report.
                            if (!TextUtils.isEmpty(result.collect) && result.collect.equals("1")) {
                                if (goodsDetail != null && goodsDetail.collect != null)
                                    goodsDetail.collect.collectState = "1";
                                if (TextUtils.isEmpty(result.repeat) || !result.repeat.equals("1")) {
                                    BYMyToast.makeShortToast(activity, "收藏成功").show();
                                    TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "8", suId);
                                }
                            } else {
                                if (goodsDetail != null && goodsDetail.collect != null)
                                    goodsDetail.collect.collectState = "0";
                                if (TextUtils.isEmpty(result.repeat) || !result.repeat.equals("1")) {
                                    BYMyToast.makeShortToast(activity, "取消收藏").show();
                                }
                            }
                        }

                        // Re-rendered after every successful response, including a null result.
                        refreshCollectState();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        BYMyToast.makeShortToast(activity,
                                error.getMessage()).show();
                    }

                    @Override
                    protected GoodsCollectModel parseJson(String data) {
                        try {
                            Gson gson = new Gson();
                            return NBSGsonInstrumentation.fromJson(gson, data, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, activity);
    }

    private void showNetErrorView() {
        if (activity != null)
            activity.showNetErrorView();
    }

    /**
     * The Q&A route is kept from an earlier load when the new detail has none.
     */
    private void refreshQaView() {
        if (goodsDetail != null && goodsDetail.questionAndAnswerInfo != null && goodsDetail.questionAndAnswerInfo.routerUrl != null) {
            qaRouterUrl = goodsDetail.questionAndAnswerInfo.routerUrl;
        }
        answerView.bindData(goodsDetail.questionAndAnswerInfo, suId, supplierId);
    }

    /**
     * Both views get the detail's data directly; mode 2 is passed to the store view.
     */
    private void refreshCommentAndStore() {
        commentView.setData(goodsDetail.commentInfo);
        storeView.bindData(goodsDetail.onSellGoodsInfoV2, 2);
    }

    /**
     * The host's showLoading3 variant is used for every request in this fragment.
     */
    private void showLoading() {
        if (this.activity != null)
            activity.showLoading3();
    }

    /**
     * The view is touched only when the visibility actually changes.
     */
    @Override
    public void setTipVisibility(int visibility) {
        if (huabeiTipView != null && huabeiTipView.getVisibility() != visibility) {
            huabeiTipView.setVisibility(visibility);
        }
    }

    @Override
    public void setTipText(String text) {
        if (huabeiTipView != null) {
            huabeiTipView.setText(text);
        }
    }

    /**
     * Position 1 means the layout settled on the bottom page, and -1 means it returned to the top
     * page.
     */
    @Override
    public void onPageSnaped(int position) {
        if (position == 1) {
            // Sent once per visit, as traced at setDetailTabVisible.
            if (!detailTabVisible) {
                sendStatistic("pdetail.detail.tab");
            }
            setDetailTabVisible(false);
            if (activity != null) {
                activity.showGraphicDetailTitle();
            }
            // The description URL is loaded on every arrival, so the page starts fresh each time.
            loadDetailWebUrl();
            scrollTipView.setText("下拉返回商品详情");
            Drawable drawableTop = scrollTipView.getContext().getDrawable(R.drawable.icon_editor_down);
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            scrollTipView.setCompoundDrawables(drawableTop, null, null, null);

            // A video playing inline moves into the floating container, since the top page is no
            // longer on screen.
            if (noModelPagerView != null
                    && noModelPagerView.getVisibility() == View.VISIBLE
                    && noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isWindowMode()
                    && noModelPagerView.getSuperPlayerView().isPlaying()) {
                noModelPagerView.attachFloatContainer(playerFloatLayout);
            }
            if (modelPagerView != null
                    && modelPagerView.getVisibility() == View.VISIBLE
                    && modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isWindowMode()
                    && modelPagerView.getSuperPlayerView().isPlaying()) {
                modelPagerView.attachVideoToLayout(playerFloatLayout);
            }

        } else if (position == -1) {
            // Resetting here lets the next visit send the statistic again.
            setDetailTabVisible(true);

            if (activity != null) {
                activity.resetTitleView();
            }
            scrollTipView.setText("上拉查看图文详情");
            Drawable drawableTop = scrollTipView.getContext().getDrawable(R.drawable.icon_editor_upward);
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            scrollTipView.setCompoundDrawables(drawableTop, null, null, null);
            // A floating video returns inline only when the top page was last scrolled at or above
            // the switch point, so it stays floating when its place is still off screen.
            if (noModelPagerView != null
                    && noModelPagerView.getVisibility() == View.VISIBLE
                    && noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isFloat()
                    && noModelPagerView.getSuperPlayerView().isPlaying()
                    && lastScrollY <= playerSwitchScrollY) {
                noModelPagerView.detachFloatContainer(playerFloatLayout);
            }
            if (modelPagerView != null
                    && modelPagerView.getVisibility() == View.VISIBLE
                    && modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isFloat()
                    && modelPagerView.getSuperPlayerView().isPlaying()
                    && lastScrollY <= playerSwitchScrollY) {
                modelPagerView.restoreVideoToNormal(playerFloatLayout);
            }
        }
    }

    /**
     * Requires goodsDetail.
     */
    private void loadDetailWebUrl() {
        detailWebView.loadUrl(goodsDetail.goodsDetailUrl);
    }

    /**
     * Has to be called before onCreateView, because bindViews passes the field to the store and
     * recommend views.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Hidden for valid source types, join pages, group flags and no-store. Otherwise shown when
     * the group list is non-empty and the user is either not logged in or allowed by showGroupList
     * "1". Any exception, such as a null list or detail, gives false.
     */
    public boolean canShowGroupJoin() {
        try {
            if (YqpProductDetailActivity.isValidFromType(fromSource)) {
                return false;
            }
            if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)) {
                return false;
            }
            if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                return false;
            }
            if (noStoreFlag) {
                return false;
            }
            if ((!LoginUser.getInstance(getContext()).isLoggedIn()
                    || "1".equals(showGroupList))
                    && goodsDetail.groupJoinInfo != null
                    && goodsDetail.groupJoinInfo.groupList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both branches keep the "more groups" entry hidden. Shown mode uses the flipper and its line
     * in place of the plain divider; hidden mode reverses this and closes an open group dialog.
     */
    private void updateJoinVisibility(boolean canJoin) {
        if (canJoin) {
            joinGroupView.setVisibility(View.GONE);
            yqpProductFlipper.setVisibility(View.VISIBLE);
            groupInfoLine.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        } else {
            joinGroupView.setVisibility(View.GONE);
            yqpProductFlipper.setVisibility(View.GONE);
            groupInfoLine.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            if (groupListDialog != null && groupListDialog.isShowing()) {
                groupListDialog.dismiss();
            }
        }
    }

    /**
     * Only on join pages does a "0" canJoin have an effect here: the channel list is told to
     * refresh.
     */
    public void requestCanJoin() {
        NetApi.requestCanJoinInfo(new GsonCallback2<CanJoinInfo>(CanJoinInfo.class) {
            @Override
            public void onSuccess(CanJoinInfo result) throws Exception {
                if (result == null) {
                    return;
                }

                if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)) {
                    if ("0".equals(result.canJoin)) {
                        EventBusUtil.post(new YqpChannelActivity.YqpChannelChangeEvent());
                    } else {
                        "1".equals(result.isClosed);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, joinGroupType, suId, getTag());
    }

    /**
     * Requires goodsDetail; the view decides from the module whether to show.
     */
    private void refreshRecommended() {
        reBuyRecommendView.setShowData(goodsDetail.recommendedModule);
    }

    /**
     * Every top-page scroll also cancels the welfare animations, so they do not run at stale
     * positions.
     */
    private void notifyTopPageScroll() {
        if (topPageScrollListener != null) {
            topPageScrollListener.onTopPageScrolled();
        }
        WelfareAnimationUtils.getInstance().cancelAll();
    }

    /**
     * Checks with the server before opening a recommended product, sending its SU id, scene "0"
     * and its pvStp when present, and opens the returned route on success.
     */
    private void checkRecommendedGoods(GoodsDetailModel.RecommendedGoods recommendedGoods) {
        showLoading();
        TextSignParams params = new TextSignParams();
        params.put("suId", recommendedGoods.suId);
        if (!TextUtils.isEmpty(recommendedGoods.pvStp)) {
            params.put("pvStp", recommendedGoods.pvStp);
        }
        params.put("scene", "0");
        Net.postWithTag(API.REBUY_PRODUCT_CHECK, params,
                new GsonCallback2<ReBuyListProductCheckBean>(ReBuyListProductCheckBean.class) {

                    @Override
                    public void onSuccess(ReBuyListProductCheckBean data) throws Exception {
                        hideLoading();
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.routerUrl)) {
                                Utils.getRouterUtils().openUrl(activity, data.routerUrl);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(activity, error.getMessage()).show();
                        }
                    }
                }, getTag());
    }

    /**
     * Resets the flip view and removes any pending fetch before posting a new one 4 s later, so
     * repeated loads never queue more than one fetch.
     */
    public void restartMsgFlip() {
        msgFlipView.reset();
        msgFlipView.removeCallbacks(flipMsgRunnable);
        msgFlipView.postDelayed(flipMsgRunnable, 4000L);
    }

    /**
     * Shows the server's group-buy toast text, except for valid source types.
     */
    private void showYqpToast(GoodsDetailModel model) {
        if (model == null || model.yqpStatus == null || YqpProductDetailActivity.isValidFromType(fromSource)) {
            return;
        }
        String yqp = model.yqpStatus.yqpToastText;
        if (!TextUtils.isEmpty(yqp)) {
            BYMyToast.makeShortToast(getContext(), yqp).show();
        }
    }

    /**
     * Shown at most once per install: preference slot 1 is marked before anything is displayed.
     * Privilege gold cards use the activity's hint and refresh the friend-buy tip; other assets
     * use this page's item card hint. Either hint hides after 3 s.
     */
    private void showCardSnatchInfo() {
        GoodsDetailModel.CardSnatchInformationBean card = goodsDetail.cardSnatchInformation;
        if (card == null || !"1".equals(card.show)) {
            return;
        }
        if (SharedPrefInfo.getInstance(getContext()).hasShowAlreadyGrab(1)) {
            return;
        }
        SharedPrefInfo.getInstance(getContext()).showAlreadyGrab(1);
        // Requires assets to be non-null when the snatch info is shown.
        if (goodsDetail.cardSnatchInformation.assets.contains("特权金")) {
            activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(getContext(), card.avatar,
                    activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
            activity.privilegeGrabHintContent.setText(card.message);
            refreshFriendBuyTip();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.privilegeGrabHintLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            itemCardHintLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(getContext(), card.avatar,
                    itemCardHintAvatar, R.mipmap.icon_personal_center_avatar_default);
            itemCardHintContent.setText(card.message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemCardHintLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * Hides the exchange card when there is no exchange info. Otherwise its exposure is tracked on
     * each refresh, and a tap asks for confirmation before exchangeCard runs.
     */
    private void refreshExchangeCard(ShowGrabCardModel result) {
        if (result == null || result.exchangeCardInfo == null) {
            exchangeCardContainer.setVisibility(View.GONE);
            exchangeCardImage.setVisibility(View.GONE);
            return;
        }
        exchangeCardContainer.setVisibility(View.VISIBLE);
        exchangeCardImage.setVisibility(View.VISIBLE);
        Utils.getBiUtils().getUbUtils()
                .trackUb("shangpin_details_lijiduihuan_show", "shangpin_details=2", activity);
        if (!TextUtils.isEmpty(result.exchangeCardInfo.cardImage)) {
            GlideUtil.loadImageWithPlaceholder(getContext(), result.exchangeCardInfo.cardImage,
                    exchangeCardImage, R.mipmap.bg_yqp_product_item_card);
        }
        // The listener captures this response, so a tap exchanges the card of the latest refresh.
        exchangeCardImage.setOnClickListener(view -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("shangpin_details_lijiduihuan", "shangpin_details=2", activity);
            Dialog dialog = PromptManager.showCenterContentTwoButtonDialog(getActivity(), "确认兑换一张", "",
                    "取消", (PromptManager.OnDialogButtonClickListener) Dialog::dismiss,
                    "确认", (PromptManager.OnDialogButtonClickListener) dialog1 -> {
                        exchangeCard(result.exchangeCardInfo);
                        dialog1.dismiss();
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        });
    }

    /**
     * Needs at least one friend to grab from. Showing welfare hides the item card and grab card
     * sections, reports the exposure, and binds up to three friends; extra friends are ignored.
     */
    private void refreshGrabWelfare(ShowGrabCardModel result) {
        if (result == null || result.robableInfo == null
                || result.robableInfo.canGrabFriends == null || result.robableInfo.canGrabFriends.size() == 0) {
            grabWelfareLayout.setVisibility(View.GONE);
            return;
        }
        grabWelfareLayout.setVisibility(View.VISIBLE);
        //当显示“抢福利”时，隐藏掉“集卡”和“好友权益”
        itemCardContainer.setVisibility(View.GONE);
        itemCardLayout.setVisibility(View.GONE);
        grabCardContainer.setVisibility(View.GONE);
        grabCardLayout.setVisibility(View.GONE);
        //抢福利数据上报
        GrabWelfareManager.getInstance().reportGrabCardShow(2, result.robableInfo.canGrabFriends, activity);

        // Waits for the first layout so the guides can measure the item views, then removes itself
        // so it runs once per refresh.
        grabWelfareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                grabWelfareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // On first show the strong guide plays over the three item views, and the
                // preference is marked first so it does not repeat. When it ends, the weak guide
                // and the item animations start. Later shows go straight to the weak guide and
                // animations.
                if (!SharedPrefInfo.getInstance(getContext()).hasShowGrabStrongGuide()) {

                    SharedPrefInfo.getInstance(getContext()).showGrabStrongGuide();

                    GrabStrongGuideAnimLayer layer = new GrabStrongGuideAnimLayer(activity);

                    ArrayList itemViews = new ArrayList<>();
                    itemViews.add(grabWelfareFirst);
                    itemViews.add(grabWelfareSecond);
                    itemViews.add(grabWelfareThird);

                    layer.show(result.robableInfo.canGrabFriends, itemViews);
                    layer.startAnimations(new AbsAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getActivity() == null) {
                                return;
                            }

                            // Skipped once the fragment has left its activity, since the weak
                            // guide needs a live activity.
                            layer.dismiss();
                            GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), grabWelfareFirst, 1);

                            if (grabWelfareFirst.getVisibility() == View.VISIBLE) {
                                grabWelfareFirst.startAnimation();
                            }
                            if (grabWelfareSecond.getVisibility() == View.VISIBLE) {
                                grabWelfareSecond.startAnimation();
                            }
                            if (grabWelfareThird.getVisibility() == View.VISIBLE) {
                                grabWelfareThird.startAnimation();
                            }
                        }
                    });
                } else {
                    GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), grabWelfareFirst, 1);

                    if (grabWelfareFirst.getVisibility() == View.VISIBLE) {
                        grabWelfareFirst.startAnimation();
                    }
                    if (grabWelfareSecond.getVisibility() == View.VISIBLE) {
                        grabWelfareSecond.startAnimation();
                    }
                    if (grabWelfareThird.getVisibility() == View.VISIBLE) {
                        grabWelfareThird.startAnimation();
                    }
                }
            }
        });

        // Item views beyond the friend count are set GONE; the first one is always shown, because
        // this method returns early on an empty list.
        grabWelfareTitle.setText(result.robableInfo.promptMessage);
        //最多三个头像
        if (result.robableInfo.canGrabFriends.size() > 0) {
            // Each tap is tracked with the friend's uid and grabs only while the item reports that
            // grabbing is enabled.
            grabWelfareFirst.setData(result.robableInfo.canGrabFriends.get(0));
            grabWelfareFirst.setVisibility(View.VISIBLE);
            grabWelfareFirst.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("shangpin_details_qiangfuli",
                                "shangpin_details=2&friendUid=" + result.robableInfo.canGrabFriends.get(0).uid, activity);
                if (grabWelfareFirst.isGrabEnabled()) {
                    grabWelfareReward(grabWelfareFirst, result.robableInfo.canGrabFriends.get(0));
                }
            });
        }
        if (result.robableInfo.canGrabFriends.size() > 1) {
            grabWelfareSecond.setData(result.robableInfo.canGrabFriends.get(1));
            grabWelfareSecond.setVisibility(View.VISIBLE);
            grabWelfareSecond.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("shangpin_details_qiangfuli",
                                "shangpin_details=2&friendUid=" + result.robableInfo.canGrabFriends.get(1).uid, activity);
                if (grabWelfareSecond.isGrabEnabled()) {
                    grabWelfareReward(grabWelfareSecond, result.robableInfo.canGrabFriends.get(1));
                }
            });
        } else {
            grabWelfareSecond.setVisibility(View.GONE);
        }
        if (result.robableInfo.canGrabFriends.size() > 2) {
            grabWelfareThird.setData(result.robableInfo.canGrabFriends.get(2));
            grabWelfareThird.setVisibility(View.VISIBLE);
            grabWelfareThird.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("shangpin_details_qiangfuli",
                                "shangpin_details=2&friendUid=" + result.robableInfo.canGrabFriends.get(2).uid, activity);
                if (grabWelfareThird.isGrabEnabled()) {
                    grabWelfareReward(grabWelfareThird, result.robableInfo.canGrabFriends.get(2));
                }
            });
        } else {
            grabWelfareThird.setVisibility(View.GONE);
        }
    }

    /**
     * Breathing and float animations stop before the request so they do not run behind the result
     * animation.
     */
    private void grabWelfareReward(GrabFriendItemView itemView, ShowGrabCardModel.CanGrabFriendInfo info) {
        // Grabs welfare from one friend. Requires a selected SU, whose id is sent as skuId.
        if (grabWelfareFirst != null) {
            grabWelfareFirst.stopAnimation();
        }
        if (grabWelfareSecond != null) {
            grabWelfareSecond.stopAnimation();
        }
        if (grabWelfareThird != null) {
            grabWelfareThird.stopAnimation();
        }
        WelfareAnimationUtils.getInstance().cancelFloat();
        showLoading();
        TextSignParams signParams = new TextSignParams();
        signParams.put("beRobbedCustomerId", info.uid);
        signParams.put("equityResourcesType", info.assetsType);
        signParams.put("entranceType", "1");
        // pageType follows canJoinState: "3" when it is "1", otherwise "2".
        signParams.put("pageType", "1".equals(canJoinState) ? "3" : "2");
        signParams.put("skuId", selectedSuItem.suID);
        // The amount key depends on the asset type: "1" sends a privilege gold face value, "5"
        // sends a gold count, and other types send no amount.
        if ("1".equals(info.assetsType)) {
            signParams.put("faceValueOfPrivilegeGold", info.amount);
        } else if ("5".equals(info.assetsType)) {
            signParams.put("countOfGold", info.amount);
        }
        // Operation type "3" also sends countOfGold, taken from goldValue.
        if ("3".equals(info.operationType)) {
            signParams.put("countOfGold", info.goldValue);
        }
        signParams.put("operationType", info.operationType);
        signParams.put("sceneIdentify", info.sceneIdentify);
        // The result is handled by GrabWelfareCallback: it updates the privilege bar or the item
        // card from the response, then the group list, and shakes the item on failure.
        Net.postWithTag(API.GRAB_WELFARE, signParams,
                new GrabWelfareCallback(this, GrabWelfareBean.class, info, itemView), getTag());
    }

    /**
     * Checks the network first, then exchanges the card with its reward type, scene, privilege
     * price and coin cost.
     */
    private void exchangeCard(ShowGrabCardModel.ExchangeCardInfo info) {
        if (info == null) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeShortToast(getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("rewardType", info.rewardType);
        textSignParams.put("rewardScene", info.privilegeScene);
        textSignParams.put("privilegePriceStr", info.privilegePriceStr);
        textSignParams.put("costCoin", info.costCoin);
        textSignParams.put("scene", "1");

        showLoading();
        // A successful exchange with data shows a toast and reloads the detail; a null response
        // only hides the loader.
        Net.postWithTag(API.EXCHANGE_PRIVILEGE, textSignParams, new GsonCallback2<ExchangePrivilegeModel>(ExchangePrivilegeModel.class) {
            @Override
            public void onSuccess(ExchangePrivilegeModel data) throws Exception {
                hideLoading();

                if (data != null) {
                    BYMyToast.makeShortToast(getContext(), "兑换成功").show();
                    refreshGoodsDetail();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
                // A failure also reloads, so the card sections show the server's current state.
                refreshGoodsDetail();
            }
        }, getTag());
    }

}
