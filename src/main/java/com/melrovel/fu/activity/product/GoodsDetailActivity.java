package com.melrovel.fu.activity.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.domain.FinishEvent;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NDiscountOlderUserDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.StealthGlassesSpecDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.mainView.RedPacketDragView;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketNoModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyDialog;
import com.melrovel.fu.activity.product.util.AddToShoppingCartAniUtil;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.view.BuyTwoReturnOneDetailBottomView;
import com.melrovel.fu.activity.product.view.GoodsDetailShoppingBar;
import com.melrovel.fu.activity.product.view.GoodsDetailTitleViewV2;
import com.melrovel.fu.activity.product.view.TwoGoodsNDiscountBottomView;
import com.melrovel.fu.activity.report.ReportCenterActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackChannelActivity;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.exclusive.ExclusiveShopCartDialog;
import com.melrovel.fu.business.exclusive.bean.ExclusiveBuyListGoodsItemBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveCheckSpecInfoBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveShopCartRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.view.WelfareGoodsDetailDialog;
import com.melrovel.fu.business.friends.bean.ShareListModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareLongImageView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.business.repurchase.activity.RepurchaseSpecInfoErrorHandle;
import com.melrovel.fu.business.repurchase.bean.GoodItemRefreshEvent;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneShopcartDialog;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CheckIncreasePurchaseStateInfo;
import com.melrovel.fu.model.goodsDetail.FreshmanNDiscount;
import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TwoGoodsNDiscountConfirmModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.TitleMorePopUpWindowWhite;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.GoodsDetailLongImgStyle;
import com.melrovel.fu.view.interpolator.DampingEvaluator;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.melrovel.view.PreventSwitchAbleViewPager;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 商品详情页
 */

@Route(path = "/product/browse/goodsDetail")
@NBSInstrumented
public class GoodsDetailActivity extends GoodsDetailBaseActivity implements ShareLoadingView, SpecConfirmListener, ExclusiveShopCartDialog.ExclusiveCallBack {

    /**
     * Su id taken from the "goodsID" extra; it is the suid in every report, the key for the
     * comment fragment, share requests, repurchase checks and the two-goods confirm call.
     */
    public String goodsCode;
    public String designID;
    /**
     * Only replaced when the "customCoffeeId" extra is non-empty, so an empty extra never clears a
     * value already held.
     */
    public String customCoffeeId;
    public String activityId;
    public String productShowType;
    public String autoShowSelectorView;

    /**
     * When this is "1" the page opens on the comments tab, and both back paths finish at once
     * instead of first returning to tab 0.
     */
    public String relocateComment;
    /**
     * Set in setupViewPager when the page is opened straight on the comments tab.
     */
    public boolean isRelocatingComment = false;

    /**
     * Read with a default of 0 when the extra is absent.
     */
    public int sourcePageId;

    /**
     * Scrolling is locked in setLayout, so pages change only through tab clicks, setCurrentPage,
     * goBackToFirstTab or the relocate path.
     */
    private PreventSwitchAbleViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private GoodsDetailTitleViewV2 titleView;

    private TitleMorePopUpWindowWhite titleMorePopup;
    /**
     * Guards refreshMessageNumber against a second request while one is in flight;
     * updateMessageBadge clears it on both success and failure.
     */
    private boolean isMessageRequesting = false;
    /**
     * Set when the user picks a share channel; onResume consumes it once to request the welfare
     * dialog data and report task completion, then resets it.
     */
    private boolean isShareCompleted = false;
    /**
     * Chooses the buy location written to Constants.defaultCode in onBuyNow and
     * onSelectSpecAndBuy.
     */
    public boolean isCarouselBuy = false;

    /**
     * Created lazily by resetShareClickLock and used only to re-enable sharing after a delay.
     */
    private Handler handler;


    /**
     * Share click lock: shareCashback and shareProduct clear it before their request and
     * resetShareClickLock restores it 300 ms after the response, so a double tap cannot open two
     * share dialogs.
     */
    private boolean isShareClickEnabled = true;
    /**
     * Null until the detail fragment calls setGoodsModel; every method that reads it must cope
     * with that window.
     */
    private GoodsDetailModel goodsModel;
    private GoodsDetailShoppingBar shoppingBar;
    /**
     * Static, so it is shared by all instances: the Context start overloads write the caller's
     * simple class name and onDestroy of any instance sets it back to null.
     */
    public static String sourceClassName;
    private RedPacketDragView redPacketDragView;
    private WelfareGoodsDetailDialog welfareDialog;
    /**
     * Last response of refreshShopcart; getShopcartProductCount sums it and the spec dialogs show
     * that count for show types "6" and "7".
     */
    private BuyTwoReturnOneShopcartModel buyTwoReturnOneShopcartModel;

    /**
     * Starts an intent behind a login if needed; onActivityResult forwards every result to it
     * before its own switch runs.
     */
    private LoginChecker loginChecker = new LoginChecker(this);

    private RelativeLayout xBuyTipLayout;
    private TextView xBuyTipText;
    private View cannotBuyContainer;
    private TextView cannotBuyDesc;
    private View cashBackClosedView;

    public RelativeLayout cashbackBubbleLayout;
    public TextView cashbackBubbleText;
    public TextView cashbackBubblePrice;
    public View privilegeGrabHintLayout;
    public TextView privilegeGrabHintContent;
    public BYCircleImageView privilegeGrabHintAvatar;

    private BuyTwoReturnOneDetailBottomView buyTwoReturnOneBottomView;

    private TwoGoodsNDiscountBottomView nDiscountBottomView;

    public IOnPrivilegeRefreshListener privilegeRefreshListener;

    public LinearLayout privilegeTipLayout;
    private TextView privilegeTipText;
    /**
     * At most one timer runs: startDiscountCountDown stops the old one before making a new one,
     * and onDestroy stops the current one.
     */
    private BYCountDownTimer countDownTimer;

    /**
     * From the "popWindow" extra, read again in readIntentExtras on a new intent and passed to the
     * detail fragment.
     */
    private boolean isPopWindowMode;

    /**
     * The three page fragments are made lazily in getFragmentByPosition or, after recreation,
     * picked up from the FragmentManager in preInitHook.
     */
    public GoodsDetailFragment goodsDetailFragment;
    public GoodsWebDescFragment goodsWebDescFragment;
    public GoodsCommentFragment goodsCommentFragment;
    private MyPagerChangedListener pagerChangedListener;
    /**
     * Kept as fields so showIncreasePurchaseDialog and applyExclusiveSpec can clear the views of
     * the previous dialog before building a new one.
     */
    private BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog;
    private BuyGoodsModelSpecTextSelectedDialog modelSpecDialog;
    /**
     * Activity that buy and cashback dialogs should attach to when a buy started from another
     * screen; getActiveActivity falls back to this page when it is null, finishing or destroyed.
     */
    private Activity activeActivity;

    /**
     * Error handler for the NoModel spec dialog: a null error is ignored, any message is shown as
     * a toast, and error code 620001 also turns off the X-buy option in both the dialog and the
     * shopping bar.
     */
    private NoModelSpecTextSelectedDialog.OnEventListener noModelDialogListener = new NoModelSpecTextSelectedDialog.OnEventListener() {
        @Override
        protected void onEvent(NoModelSpecTextSelectedDialog dialog, BYError error) {
            if (error == null) {
                return;
            }
            if (!TextUtils.isEmpty(error.getMessage())) {
                showMessage(error.getMessage());
            }
            if (620001 == error.getCode()) {
                dialog.onXBuyUnavailable();
                shoppingBar.setXBuyEnable(false);
            }
        }
    };

    /**
     * Red packet share reporting: the id of the shared su goes into the "suid=" parameter of the
     * pdetail.send2friend event.
     */
    public StatisticListenerV2.RedPacketListener redPacketListener = shareSuId ->
            UBReportUtils.reportEvent("pdetail.send2friend", "suid=" + shareSuId,
                    GoodsDetailActivity.this);

    /**
     * Statistic hooks given to the spec dialogs: show reports the buy-now event, hide reports the
     * add-to-cart event, and click reports the fanxian and show-type "5" events, each of which
     * only fires for its own productShowType.
     */
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {
            trackBuyEvent("pdetail.buynow", "dorder_edit", null);
        }

        @Override
        public void onStatisticClick() {
            reportFanxianEvent("fanxian_detail.event_do_buy_button");
            reportEvent5("xbuy_detailspage_buy_click");
        }

        @Override
        public void onStatisticHide() {
            trackBuyEvent("pdetail.addshopcart", null, null);
        }
    };

    public boolean popWindow;
    /**
     * Entry scene from the intent; the repurchase calls send it and getEntrySourceCode and
     * isFromShareEntry branch on it.
     */
    public String entryScene;
    /**
     * Quantity to add, sent with the increase purchase and add-goods requests.
     */
    public String increaseGoodsNum;
    public String goodsID;
    /**
     * Set only when addPurchaseForTwoGoods gets status "2"; finish then skips the page-closed
     * event because an invalid-goods event was already posted.
     */
    public boolean isTwoGoodsInvalid = false;

    /**
     * Weak reference to the big-image screen opened from this page, so finish can close it too
     * without keeping it alive.
     */
    private WeakReference<ImageShowerOfFragmentActivity> imageShowerActivityRef;

    /**
     * Swaps the title content for a fixed text view, hides the transparent title bar and the more
     * and share buttons, forces the title fully opaque with updateTitleBarAlpha(1,1) and shows the
     * "activity closed" view.
     */
    public void showFanxianTitle() {
        TextView textView = new TextView(this);
        textView.setText("返现商品详情");
        textView.setTextSize(16);
        textView.setTextColor(0xFF4A4A4A);
        textView.setTextAppearance(this, R.style.MediumStyle);
        setContent(textView);

        transTitleBar.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        updateTitleBarAlpha(1,1);

        cashBackClosedView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the tab strip with a plain title; hideTitleLoading calls showTabs to bring the tabs
     * back.
     */
    public void showImageTextTitle() {
        titleView.showTitle("图文详情");
    }

    /**
     * Must run before setupViewPager, which selects a title item on titleView.
     */
    private void setupTitleView() {
        titleView = new GoodsDetailTitleViewV2(this);
        titleView.showTabs();
        setContent(titleView);
    }

    /**
     * The detail fragment's source tag (the coffee design id or the origin it was opened with);
     * null until the fragment exists.
     */
    public String getSourceTag() {
        return goodsDetailFragment == null ? null : goodsDetailFragment.sourceTag;
    }

    /**
     * Every Resources lookup is adapted to a 375-unit design width by AdaptScreenUtils, so sizes
     * read through this activity are scaled to that width.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        AdaptScreenUtils.adaptWidth(res, 375);
        return res;
    }

    /**
     * Tab clicks are turned off while the network error view shows and turned on again in
     * hideNetErrorView.
     */
    @Override
    public void showNetErrorView() {
        super.showNetErrorView();

        if (titleView != null) {
            titleView.setItemClickable(false);
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();

        if (titleView != null) {
            titleView.setItemClickable(true);
        }
    }

    @Override
    public void showLoading() {
        showLoading3();
    }

    /**
     * ShareLoadingView callbacks from the share flow: a dismiss request shows the loading view and
     * onRequestDone hides it through hideLoading4.
     */
    @Override
    public void onDismissRequested() {
        showLoading();
    }

    @Override
    public void onRequestDone() {
        hideLoading4();
    }

    /**
     * The bar starts hidden; updateShoppingBar makes it visible once product data is bound.
     */
    private void findShoppingBar() {
        shoppingBar = (GoodsDetailShoppingBar) findViewById(R.id.shoppingBar);
        shoppingBar.setVisibility(View.GONE);
    }

    private class TopTabClickListener implements GoodsDetailTitleViewV2.OnTitleItemClickListener {
        @Override
        public void onTitleItemClick(View view, int index) {
            // Switches without animation; when the index changes, the pager listener below also
            // runs, which syncs the title and updates its alpha.
            viewPager.setCurrentItem(index, false);
            onTabChanged(index);
            trackTab(index);
        }
    }

    /**
     * Keeps the title, tab content, tracking and title alpha in step with the selected page.
     */
    @NBSInstrumented
    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            titleView.setSelectedTitleItem(position);
            onTabChanged(position);
            trackTab(position);
            updateTitleAlpha();
            // All three pages stay attached because of the offscreen limit of 3, so the detail
            // fragment's onResume and onPause are called here to follow whether page 0 is the
            // visible one.
            if (goodsDetailFragment != null) {
                if (position == 0) {
                    goodsDetailFragment.onResume();
                } else {
                    goodsDetailFragment.onPause();
                }
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * After recreation the FragmentManager restores the page fragments itself; the loop re-links
     * them to the fields and re-applies the scroll listener, page container and top padding, which
     * are not kept across recreation.
     */
    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);

        // Access fragments (if any)
        if (savedInstanceState != null) {
            // getItem would otherwise create fresh fragments, leaving the restored ones without
            // listeners.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (!fragmentList.isEmpty()) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof GoodsDetailFragment) {
                        goodsDetailFragment = (GoodsDetailFragment) fragment;
                        goodsDetailFragment.setTopPageScrollListener(() -> updateTitleAlpha());
                        goodsDetailFragment.setPageContainer((IPageContainer) this);
                    } else if (fragment instanceof GoodsWebDescFragment) {
                        goodsWebDescFragment = (GoodsWebDescFragment) fragment;
                        goodsWebDescFragment.setContentPaddingTop(getTitleBarHeight());
                    } else if (fragment instanceof GoodsCommentFragment) {
                        goodsCommentFragment = (GoodsCommentFragment) fragment;
                        goodsCommentFragment.setContentPaddingTop(getTitleBarHeight());
                    }
                }
            }
        }

    }

    /**
     * 从intent中读取数据
     *
     * @param bundle
     */
    private void readIntentExtras(Intent bundle) {
        // Used by onNewIntent; only goodsID, designID and popWindow are re-read, so every other
        // extra keeps the value from the first intent.
        if (bundle != null) {
            goodsCode = bundle.getStringExtra("goodsID");
            designID = bundle.getStringExtra("designID");
            isPopWindowMode = bundle.getBooleanExtra("popWindow", false);
        }
    }

    /**
     * Runs before setGlobalData; it fills the fields that the pager and bottom views read, then
     * inflates the layout and binds views.
     */
    @Override
    protected void setLayout() {
        // 1. 读取页面传参、外部参数
        if (getIntent() != null) {
            goodsCode = getIntent().getStringExtra("goodsID");
            designID = getIntent().getStringExtra("designID");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("customCoffeeId"))) {
                customCoffeeId = getIntent().getStringExtra("customCoffeeId");
            }
            isPopWindowMode = getIntent().getBooleanExtra("popWindow", false);
            productShowType = getIntent().getStringExtra("productShowType");
            activityId = getIntent().getStringExtra("activityId");
            // Defaults to 0 when the caller did not pass a source page.
            sourcePageId = getIntent().getIntExtra("sourcePageId", 0);
            autoShowSelectorView = getIntent().getStringExtra("autoShowSelectorView");
            entryScene = getIntent().getStringExtra("entryScene"); // 进入详情页的入口
            increaseGoodsNum = getIntent().getStringExtra("increaseGoodsNum"); // 增加的数量
            relocateComment = getIntent().getStringExtra("relocateComment");
        }

        // 2. 基础配置
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_goods_detail);

        // 3. 初始化控件
        viewPager = (PreventSwitchAbleViewPager) findViewById(R.id.viewpager);
        // Swiping between pages is disabled; tabs are the only way to switch.
        viewPager.setScrollLocked(true);
        // With three pages and a limit of 3 every page stays created once built, so comment and
        // web content survive tab switches.
        viewPager.setOffscreenPageLimit(3);
        redPacketDragView = (RedPacketDragView) findViewById(R.id.redPacketDragView);

        privilegeTipLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_privilege_tip);
        privilegeTipText = (TextView) findViewById(R.id.tv_goods_detail_privilege_tip);
        xBuyTipLayout = (RelativeLayout) findViewById(R.id.xBuyTipLayout);
        xBuyTipText = (TextView) findViewById(R.id.xBuyTipText);
        cannotBuyContainer = findViewById(R.id.cannotBuyContainer);
        cannotBuyDesc = (TextView) findViewById(R.id.cannotBuyDsc);
        cashBackClosedView = findViewById(R.id.cashBackActivityClosed);

        cashbackBubbleLayout = (RelativeLayout) findViewById(R.id.rlCashbackBubble);
        cashbackBubbleText = (TextView) findViewById(R.id.tvCashbackBubbleText);
        cashbackBubblePrice = (TextView) findViewById(R.id.tvCashbackBubbleTextPrice);

        privilegeGrabHintLayout = findViewById(R.id.layout_privilege_grab_hint);
        privilegeGrabHintContent = findViewById(R.id.tv_privilege_grab_hint_content);
        privilegeGrabHintAvatar = findViewById(R.id.iv_privilege_grab_hint_avatar);
        nDiscountBottomView = findViewById(R.id.n_discount_bottom_view);
    }

    /**
     * Order matters: setupViewPager selects a title item, so the title must exist first, and the
     * bottom views are set up last.
     */
    @Override
    protected void setGlobalData() {
        // 1. 创建Title栏
        setupTitleView();

        // 2. 初始化底部栏
        findShoppingBar();

        // 3. 初始化Tabs
        setupViewPager();

        // 4. 初始化底部视图
        setupBottomViews();
    }

    /**
     * Attaches click and page listeners and registers on EventBus for the Subscribe methods below;
     * onDestroy unregisters.
     */
    @Override
    protected void setEvent() {
        titleView.setOnTitleItemClickListener(new TopTabClickListener());
        shoppingBar.setListener(new ShoppingBarListener());
        pagerChangedListener = new MyPagerChangedListener();
        viewPager.setOnPageChangeListener(pagerChangedListener);
        // The red packet needs a logged-in user; otherwise the login page opens and the dialog is
        // not shown after login.
        redPacketDragView.setOnRedPacketClickListener(new RedPacketDragView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick() {
                if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    LoginActivity.startLogin(GoodsDetailActivity.this);
                    return;
                }
                showRedPacketDialog();
            }
        });
        // Tapping the cannot-buy banner goes back to the cashback channel page.
        cannotBuyContainer.setOnClickListener(view -> backToCashbackChannel());
        EventBusUtil.register(this);
    }

    /**
     * Builds the three-page adapter and picks the first tab, or the comments tab when
     * relocateComment is "1".
     */
    private void setupViewPager() {
        // getItem delegates to getFragmentByPosition so the adapter and the fields always hold the
        // same instances.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentByPosition(position);
            }
            @Override
            public int getCount() {
                // Fixed page count: product, web description, comments.
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        //判断是否从评论跳转
        if ("1".equals(relocateComment)) {
            // Comment entry: getFragmentByPosition(2) runs first so goodsCommentFragment is
            // non-null before an observer is added to it.
            isRelocatingComment = true;
            getFragmentByPosition(2);
            viewPager.setCurrentItem(2);
            trackTab(2);
            titleView.setSelectedTitleItem(2);
            // The comment list loads on the fragment's first ON_RESUME; the observer removes
            // itself, so onTabChanged(2) runs only that once from here.
            goodsCommentFragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void ON_RESUME() {
                    onTabChanged(2);
                    goodsCommentFragment.getLifecycle().removeObserver(this);
                }
            });
            updateTitleAlpha();
        } else {
            // Normal entry keeps the default page 0 and reports the product tab.
            titleView.setSelectedTitleItem(viewPager.getCurrentItem());
            trackTab(0);
        }
    }

    /**
     * Chooses and wires the bottom views that replace or sit with the shopping bar for special
     * show types.
     */
    private void setupBottomViews() {
        buyTwoReturnOneBottomView = findViewById(R.id.bottomView);
        // The buy-two-return-one bottom view shows only for productShowType "6" or "7".
        if("6".equals(productShowType) || "7".equals(productShowType)){
            buyTwoReturnOneBottomView.setVisibility(View.VISIBLE);
        } else {
            buyTwoReturnOneBottomView.setVisibility(View.GONE);
        }
        buyTwoReturnOneBottomView.setOnBuyTwoReturnOneBottomViewClickListener(
            new BuyTwoReturnOneDetailBottomView.BuyTwoReturnOneBottomViewClickListener() {
                @Override
                public void onCartClick() {
                    // Glass products (modelType "2") use the glass dialog; every other type uses
                    // showSpecSelectDialog.
                    if (goodsModel != null && "2".equals(goodsModel.modelType)) {
                        showGlassSpecDialog(GoodsDetailActivity.this);
                    } else {
                        showSpecSelectDialog();
                    }
                }

                @Override
                public void onServiceClick() {
                    // Not logged in starts login with request code 1701; onActivityResult opens
                    // the chat once that login returns 6003 and the user is logged in.
                    if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                        openLive800Chat();
                    } else {
                        startLoginRequest(1701);
                    }
                }

                @Override
                public void onCartItemClick(String content) {
                    openRouterAfterCart(content);
                }

                @Override
                public void onCartChanged() {
                    // Cart edits and the buy button both reload the buy-two-return-one cart so the
                    // count stays current.
                    refreshShopcart(false);
                }

                @Override
                public void onBuyClick() {
                    refreshShopcart(false);
                }
            });

            // The N-discount bottom view shows only for productShowType "10".
            nDiscountBottomView.setVisibility("10".equals(productShowType) ? View.VISIBLE : View.GONE);
            // Each action needs login; the request codes 3, 1701 and 4 make onActivityResult
            // re-run addExclusivePurchase, openLive800Chat or addPurchaseForTwoGoods after a 6003
            // result.
            nDiscountBottomView.setListener(new TwoGoodsNDiscountBottomView.OnBagItemClickListener() {
                @Override
                public void onBagClick() {
                    if(LoginUser.getInstance(GoodsDetailActivity.this.getContext()).isLoggedIn()) {
                        addExclusivePurchase();
                    } else {
                        LoginActivity.startLoginForResult(GoodsDetailActivity.this, 3);
                    }
                }

                @Override
                public void onServiceClick() {
                    if(LoginUser.getInstance(GoodsDetailActivity.this.getContext()).isLoggedIn()) {
                        openLive800Chat();
                    } else {
                        LoginActivity.startLoginForResult(GoodsDetailActivity.this, 1701);
                    }
                }

                @Override
                public void onConfirmClick() {
                    if(LoginUser.getInstance(GoodsDetailActivity.this.getContext()).isLoggedIn()) {
                        addPurchaseForTwoGoods();
                    } else {
                        LoginActivity.startLoginForResult(GoodsDetailActivity.this, 4);
                    }
                }
            });
    }

    /**
     * Creates each page fragment once and caches it; later calls, including those from
     * updateTitleAlpha, return the cached instance.
     */
    private Fragment getFragmentByPosition(int position) {
        switch (position) {
            case 0:
                if (goodsDetailFragment == null) {
                    goodsDetailFragment = GoodsDetailFragment.newInstance(goodsCode, designID, customCoffeeId, isPopWindowMode, activityId, productShowType);
                    goodsDetailFragment.setTopPageScrollListener(() -> updateTitleAlpha());
                    goodsDetailFragment.setPageContainer((IPageContainer) this);
                }
                return goodsDetailFragment;
            case 1:
                if (goodsWebDescFragment == null) {
                    goodsWebDescFragment = GoodsWebDescFragment.newInstance();
                    goodsWebDescFragment.setContentPaddingTop(getTitleBarHeight());
                }
                return goodsWebDescFragment;
            case 2:
                if (goodsCommentFragment == null) {
                    goodsCommentFragment = GoodsCommentFragment.newInstance(goodsCode, productShowType);
                    goodsCommentFragment.setContentPaddingTop(getTitleBarHeight());
                }
                return goodsCommentFragment;
            // Any other position gets a new empty Fragment, which is never cached.
            default:
                return new Fragment();
        }
    }

    /**
     * Maps the detail page's scroll offset to a 0..1 title progress. Example: content height 1000,
     * title bar 100, offset 450 gives 450 / 900 = 0.5; offset 1200 would give 1.33 and is clamped
     * to 1.
     */
    protected float getScrollProgress(int scrollOffset) {
        if (goodsDetailFragment == null) {
            return 0f;
        }
        int contentHeight = goodsDetailFragment.getContentHeight();
        int hmTitleHeight = getTitleBarHeight();
        // Content height 0 means data is still loading, and a height equal to the title bar would
        // divide by zero; both return 0.
        if (0 != contentHeight && contentHeight != hmTitleHeight) {
            return Math.max(0f,
                    Math.min(1f,
                            scrollOffset * 1f
                                    / (contentHeight - getTitleBarHeight())));
        }
        // 数据初始化阶段
        return 0f;
    }

    /**
     * Runs on each switch to tab 1; it does nothing until both the model and the web fragment
     * exist.
     */
    public void loadGoodsDetailWeb() {
        if (goodsModel == null) {
            return;
        }

        if (goodsWebDescFragment == null) {
            return;
        }

        goodsWebDescFragment.loadUrl(goodsModel.goodsDetailUrl);
    }

    /**
     * The detail fragment hides the bottom shopping bar while its second (web detail) page shows.
     */
    public void hideBottomMenuLayout() {
        if (shoppingBar != null) {
            shoppingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of hideBottomMenuLayout; it does nothing before findShoppingBar has bound the
     * bar.
     */
    public void showBottomMenuLayout() {
        if (shoppingBar != null) {
            shoppingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glass products (modelType "2") get the glass dialog, others the spec dialog.
     */
    public void showSpecOrGlassDialog() {
        if (goodsModel != null && "2".equals(goodsModel.modelType)) {
            showGlassSpecDialog(this);
        } else {
            showSpecSelectDialog();
        }
    }

    /**
     * Builds the add-to-cart style spec dialog from the model and the fragment's current selection
     * (glassSpecIds, signInfo, buyNum); it returns without doing anything while goodsModel is
     * null.
     */
    public void showSpecSelectDialog() {
        if (goodsModel == null) {
            return;
        }

        // Products with modelType "0" and modelSubType "1" use the fragment's own buy spec dialog
        // instead.
        if (isSubTypeOneModel()) {
            if (goodsDetailFragment != null) {
                goodsDetailFragment.showBuySpecDialog((Activity) this);
            }
            return;
        }

        if ("0".equals(goodsModel.modelType)) {
            BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog = null;
            if (goodsDetailFragment != null) {
                GoodsDetailFragment detailFragment = this.goodsDetailFragment;
                // NoModel products are built through createDialogFromCoffee, with the coffee id
                // and price text from the model.
                noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromCoffee(
                        this, goodsModel.getDefaultGoodsImageUrl(),
                    detailFragment.glassSpecIds,
                    goodsModel.specList, goodsModel.suMap,
                    goodsModel.carveInfo, detailFragment.signInfo,
                        customCoffeeId,
                    detailFragment.buyNum, goodsModel.priceText);
            }

            if (noModelSpecDialog != null) {
                noModelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                noModelSpecDialog.setLoginUrls(goodsModel.channelLoginRouterUrl,goodsModel.giftLoginRouterUrl);
                noModelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                noModelSpecDialog.setStatisticListener(statisticListener);
                // For show types "6" and "7" the button text comes from buyTwoReturnOneInfo, and
                // the dialog gets the current cart count from getShopcartProductCount.
                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    if (goodsModel != null && goodsModel.buyTwoReturnOneInfo != null) {
                        noModelSpecDialog.setSpecBtnText(goodsModel.buyTwoReturnOneInfo.specBtnText);
                    }
                }
                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    noModelSpecDialog.setShopcartNumForMefy(getShopcartProductCount());
                    noModelSpecDialog.setProductShowType(productShowType);
                }
            }
        } else if ("1".equals(goodsModel.modelType)) {
            // 多规格
            if (goodsModel.imgList == null || goodsModel.imgList.size() == 0) {
                // Without images the dialog gets an empty image url; the else branch uses the
                // first image.
                BuyGoodsModelSpecTextSelectedDialog modelSpecDialog = null;
                if (goodsDetailFragment != null) {
                    modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.create(this,
                            goodsModel.stockStyle,
                            "", goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap,
                            goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.customDesignEnabled, goodsModel.designAR,
                            goodsDetailFragment.buyNum);
                }

                if (modelSpecDialog != null) {
                    modelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                    modelSpecDialog.setLoginRouterUrl(goodsModel.channelLoginRouterUrl,goodsModel.giftLoginRouterUrl);
                    modelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                    modelSpecDialog.setStatisticListener(statisticListener);
                    if (goodsDetailFragment != null && goodsDetailFragment.isDesignProduct()) {
                        modelSpecDialog.setOnDesignBtnClickListener(goodsDetailFragment.modelDesignClickListener);
                    }
                    if ("6".equals(productShowType) || "7".equals(productShowType)) {
                        if (goodsModel != null && goodsModel.buyTwoReturnOneInfo != null) {
                            modelSpecDialog.setSpecBtnText(goodsModel.buyTwoReturnOneInfo.specBtnText);
                        }
                    }
                    if ("6".equals(productShowType) || "7".equals(productShowType)) {
                        modelSpecDialog.setShopcartNumForMefy(getShopcartProductCount());
                        modelSpecDialog.setProductShowType(productShowType);
                    }
                }
            } else {
                // Same setup as above, with the first entry of imgList as the dialog image.
                BuyGoodsModelSpecTextSelectedDialog modelSpecDialog = null;
                if (goodsDetailFragment != null) {
                    modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.create(this,
                            goodsModel.stockStyle,
                            goodsModel.imgList.get(0),
                            goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap,
                            goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.customDesignEnabled, goodsModel.designAR,
                            goodsDetailFragment.buyNum);
                }
                if (modelSpecDialog != null) {
                    modelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                    modelSpecDialog.setLoginRouterUrl(goodsModel.channelLoginRouterUrl,goodsModel.giftLoginRouterUrl);
                    modelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                    modelSpecDialog.setStatisticListener(statisticListener);
                    if (goodsDetailFragment != null && goodsDetailFragment.isDesignProduct()) {
                        modelSpecDialog.setOnDesignBtnClickListener(goodsDetailFragment.modelDesignClickListener);
                    }
                    if ("6".equals(productShowType) || "7".equals(productShowType)) {
                        if (goodsModel != null && goodsModel.buyTwoReturnOneInfo != null) {
                            modelSpecDialog.setSpecBtnText(goodsModel.buyTwoReturnOneInfo.specBtnText);
                        }
                    }
                    if ("6".equals(productShowType) || "7".equals(productShowType)) {
                        modelSpecDialog.setShopcartNumForMefy(getShopcartProductCount());
                        modelSpecDialog.setProductShowType(productShowType);
                    }
                }
            }
        }
    }

    /**
     * Tab 1 loads the web description, tab 2 loads comments only if the list is still empty, and
     * tab 0 needs no work here.
     */
    private void onTabChanged(int position) {
        if (position == 1) {
            // 图文详情
            loadGoodsDetailWeb();
        }else if(position == 2){
            if(goodsCommentFragment != null){
                goodsCommentFragment.loadIfEmpty();
            }
        }
    }

    /**
     * Returns to the main screen on the given tab: it clears the tracked back stack, tells the tab
     * helper which tab to select, starts ActivityMain with CLEAR_TOP and finishes this page, all
     * without transition animation.
     */
    private void switchToMainTab(int tabIndex) {
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);
        Intent originIntent = new Intent();
        originIntent.setClass(ct, ActivityMain.class);
        originIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, originIntent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Buy-now entry: the same dialog flow with the add-to-cart flag off.
     */
    public void showBuyDialog(Activity activity) {
        showBuyDialogWithFlag(false, activity);
    }

    /**
     * Checks run in a set order, and an earlier check can end the flow: stock for add-to-cart,
     * then design products opening the design page, a stock check for show type "4", the
     * increase-purchase path for "8", a null model, and finally the subtype-one delegation.
     */
    public void showBuyDialogWithFlag(boolean isAddToCart, Activity activity) {
        if (isAddToCart) {
            if (!goodsModel.isHasStoreAndEnough(activity)) {
                return;
            }
        } else {
            // Design products never open a spec dialog on buy-now; the design page opens instead.
            if (goodsDetailFragment != null && goodsDetailFragment.isDesignProduct()) {
                goodsDetailFragment.openDesignPage();
                return;
            }
            if (isNewUserShowType(productShowType)) {
                UBReportUtils.reportEventWithSource("newuser_details.event_click", null, this);
            }
        }

        //库存不足则不弹窗
        if (!TextUtils.isEmpty(productShowType) && "4".equals(productShowType)) {
            // Show type "4" stops here when the stock is not enough, for both buy-now and
            // add-to-cart.
            if (!goodsModel.isHasStoreAndEnough(activity)) {
                return;
            }
        }


        // Show type "8" first fetches the increase-purchase spec from the server; see
        // checkPurchaseStateAndBuy.
        if ("8".equals(productShowType)) {
            checkPurchaseStateAndBuy(isAddToCart);
            return;
        }

        if (goodsModel == null) {
            return;
        }

        // Subtype-one products use the fragment's dialog, except new-user show types and show type
        // "5", which fall through to the spec dialogs below.
        if (isSubTypeOneModel() && !isNewUserShowType(productShowType) && !"5".equals(productShowType)) {
            if (goodsDetailFragment != null) {
                goodsDetailFragment.showBuySpecDialog(activity);
            }
            return;
        }

        // The result goes into the noModelSpecDialog field rather than a local, so the
        // increase-purchase and exclusive flows can later clear its views.
        if ("0".equals(goodsModel.modelType)) {
            noModelSpecDialog = null;
            if (goodsDetailFragment != null) {
                GoodsDetailFragment detailFragment = this.goodsDetailFragment;
                noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFull(
                        activity, goodsModel.getDefaultGoodsImageUrl(),
                    detailFragment.glassSpecIds,
                    goodsModel.specList, goodsModel.suMap,
                    goodsModel.carveInfo, detailFragment.signInfo,
                        customCoffeeId,
                    detailFragment.buyNum, isAddToCart,
                    goodsModel.priceText);
            }

            if (noModelSpecDialog != null) {
                noModelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                noModelSpecDialog.setLoginUrls(goodsModel.channelLoginRouterUrl,goodsModel.giftLoginRouterUrl);
                noModelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                noModelSpecDialog.setStatisticListener(statisticListener);
                noModelSpecDialog.setProductShowType(productShowType);
                noModelSpecDialog.setHasValidCashCard(
                        goodsModel.cashBackCardInfo != null && "1".equals(goodsModel.cashBackCardInfo.hasValidCard));
                noModelSpecDialog.setCashBackActivityId(activityId);
                // The lambda reads the noModelSpecDialog field when the check result arrives, so
                // it passes whichever dialog the field holds at that time.
                noModelSpecDialog.setCashbackDialogListener(respBean -> {
                    showCashbackDialog(respBean, noModelSpecDialog);
                });
                noModelSpecDialog.setEventListener(noModelDialogListener);
                // Buy-now for new-user types caps the quantity at newUserMaxBuyNum, or "1" when
                // the model has no value. Example: an empty newUserMaxBuyNum gives a cap of 1.
                if (!isAddToCart && isNewUserShowType(productShowType)) {
                    noModelSpecDialog.setMaxNum((goodsModel.newUserDiscount != null && !TextUtils.isEmpty(goodsModel.newUserDiscount.newUserMaxBuyNum))
                            ? goodsModel.newUserDiscount.newUserMaxBuyNum : "1");
                }
                // The later setMaxNum calls override earlier ones: types "2", "3" and "4" cap at
                // 1, type "5" uses xBuyLimitNum, and type "10" caps at 2.
                if ("3".equals(productShowType) || "4".equals(productShowType)) {
                    noModelSpecDialog.setMaxNum("1");
                }
                if ("2".equals(productShowType)) {
                    noModelSpecDialog.setMaxNum("1");
                }
                if (isCoffeeShowType()) {
                    noModelSpecDialog.setMaxNum(goodsModel.xBuyLimitNum);
                }
                // Add-to-cart carries the gift data and starts from the quantity already chosen on
                // the detail page.
                if (isAddToCart) {
                    noModelSpecDialog.setGiftData(goodsModel.giftData);
                    noModelSpecDialog.setBuyNumber(goodsDetailFragment.buyNum);
                }
                // Type "10" starts at 1, allows up to 2, stops the dialog's own plus and minus
                // handling and hides the number tip.
                if ("10".equals(productShowType)) {
                    noModelSpecDialog.setMaxNum("2");
                    noModelSpecDialog.setInterceptAddOrSubtract(true);
                    noModelSpecDialog.setShowNumberTip(false);
                    noModelSpecDialog.setBuyNumber(1);
                }
                if(goodsModel.allowancesInfo != null && "1".equals(goodsModel.allowancesInfo.isShowAllowancesInfo)) {
                    noModelSpecDialog.setAllowanceInfo(true);
                } else {
                    noModelSpecDialog.setAllowanceInfo(false);
                }

            }
        } else if ("1".equals(goodsModel.modelType)) {
            // 多规格
            modelSpecDialog = null;

            // Same image rule as showSpecSelectDialog: an empty url without images, else the first
            // image.
            if (goodsModel.imgList == null || goodsModel.imgList.size() == 0) {
                if (goodsDetailFragment != null) {
                    modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithFlag(
                            activity, goodsModel.stockStyle,
                            "", goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap,
                            goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.customDesignEnabled, goodsModel.designAR,
                            goodsDetailFragment.buyNum, isAddToCart);
                }
            } else {
                if (goodsDetailFragment != null) {
                    modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithFlag(
                            activity, goodsModel.stockStyle,
                            goodsModel.imgList.get(0),
                        goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap,
                            goodsModel.carveInfo, goodsDetailFragment.signInfo,
                        goodsDetailFragment.customDesignEnabled, goodsModel.designAR,
                        goodsDetailFragment.buyNum, isAddToCart);
                }
            }

            if (modelSpecDialog != null) {
                modelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                modelSpecDialog.setLoginRouterUrl(goodsModel.channelLoginRouterUrl,goodsModel.giftLoginRouterUrl);
                modelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                modelSpecDialog.setStatisticListener(statisticListener);
                modelSpecDialog.setProductShowType(productShowType);
                // For Model products only the new-user cap and types "2" and "4" limit the
                // quantity; type "3" is not capped here, unlike the NoModel branch.
                if (!isAddToCart && isNewUserShowType(productShowType)) {
                    modelSpecDialog.setMaxNum((goodsModel.newUserDiscount != null && !TextUtils.isEmpty(goodsModel.newUserDiscount.newUserMaxBuyNum))
                            ? goodsModel.newUserDiscount.newUserMaxBuyNum : "1");
                }
                if (goodsDetailFragment != null && goodsDetailFragment.isDesignProduct()) {
                    modelSpecDialog.setOnDesignBtnClickListener(goodsDetailFragment.modelDesignClickListener);
                }

                if(goodsModel.allowancesInfo != null && "1".equals(goodsModel.allowancesInfo.isShowAllowancesInfo)) {
                    modelSpecDialog.setAllowanceInfo(true);
                } else {
                    modelSpecDialog.setAllowanceInfo(false);
                }
                if ("2".equals(productShowType)) {
                    modelSpecDialog.setMaxNum("1");
                }
                if ("4".equals(productShowType)) {
                    modelSpecDialog.setMaxNum("1");
                }
                if (isAddToCart) {
                    modelSpecDialog.setGiftData(goodsModel.giftData);
                    modelSpecDialog.setBuyNumber(goodsDetailFragment.buyNum);
                }
                if ("10".equals(productShowType)) {
                    modelSpecDialog.setMaxNum("2");
                    modelSpecDialog.setInterceptAddOrSubtract(true);
                    modelSpecDialog.setShowNumberTip(false);
                    modelSpecDialog.setBuyNumber(1);
                }
            }
        } else if ("2".equals(goodsModel.modelType)) {
            // Glass products skip the spec dialogs and go through showGlassSpecDialog on the given
            // activity.
            showGlassSpecDialog(activity);
        }
    }

    /**
     * 查询加价购规格后拉起购买弹窗
     */
    private void checkPurchaseStateAndBuy(boolean isAddToCart) {
        // The loading view stays up until either callback hides it.
        showLoading();
        NetApi.getIncreaseGoodsInfo(goodsCode, entryScene, increaseGoodsNum, new GsonCallback2<CheckIncreasePurchaseStateInfo>(CheckIncreasePurchaseStateInfo.class) {
            @Override
            public void onSuccess(CheckIncreasePurchaseStateInfo respBean) throws Exception {
                hideLoading4();
                // Model fields are overwritten only when the response has a non-empty spec list;
                // otherwise the dialog opens with the existing model data.
                if (respBean != null && respBean.specInfo != null && respBean.specInfo.specList != null && respBean.specInfo.specList.size() > 0) {
                    goodsModel.modelType = respBean.specInfo.modelType;
                    goodsModel.stockStyle = respBean.specInfo.stockStyle;
                    goodsModel.specList = respBean.specInfo.specList;
                    goodsModel.suMap = respBean.specInfo.suMap;
                    goodsModel.suData = respBean.specInfo.suData;
                }
                // The increase-purchase dialog always caps the quantity at "1".
                showIncreasePurchaseDialog(goodsModel, "1", goodsModel.customCoffeeId, isAddToCart);
                UBReportUtils.reportEventWithSource("Productinformationpage_jjg_buy_button", "succ=1", getBiParamSource());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading4();
                // A spec-changed or spec-invalid error tells the list page to refresh the item
                // (event type 1 or 2) and closes this page; the message is still toasted
                // afterwards.
                if(RepurchaseSpecInfoErrorHandle.isSpecChangedError(error)) {
                    EventBusUtil.post(new GoodItemRefreshEvent(goodsCode, 1));
                    finish();
                } else if(RepurchaseSpecInfoErrorHandle.isSpecInvalidError(error)) {
                    EventBusUtil.post(new GoodItemRefreshEvent(goodsCode, 2));
                    finish();
                }
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(GoodsDetailActivity.this, error.getMessage()).show();
                }
                UBReportUtils.reportEventWithSource("Productinformationpage_jjg_buy_button", "succ=0", getBiParamSource());
            }
        }, getNetTag());
    }

    /**
     * Builds the increase-purchase spec dialog from the model's spec data and makes this activity
     * its listener, so a confirm reaches onSpecItemConfirm.
     */
    private void showIncreasePurchaseDialog(GoodsDetailModel model, String maxNum, String customCoffeeId, boolean isAddToCart) {
        if (model == null || model.suData == null) {
            return;
        }

        // The stored spec key is normalised to one that exists, so the suMap lookups below find an
        // entry; they assume suMap holds the resulting key.
        String availableSpecKey = FilterSpecKeyUtil.buildSpecKey(model.suData.specKey, model.specList);
        model.suData.specKey = FilterSpecKeyUtil.findAvailableSpecKey(availableSpecKey, model.modelType, model.specList, model.suMap);

        // The old dialog's views are removed before the field is replaced by a new dialog.
        if ("0".equals(model.modelType)) {
            if (noModelSpecDialog != null) {
                noModelSpecDialog.removeAllViews();
            }
            // Add-to-cart uses the full dialog with gifts and the detail page's buy number;
            // buy-now uses a plain dialog starting at 1 with the "#F7A701" colour.
            if (isAddToCart) {
                noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFull(getActiveActivity(),
                        model.suMap.get(model.suData.specKey).imageUrl, model.suData.specKey, model.specList,
                        model.suMap, goodsModel.carveInfo, goodsDetailFragment.signInfo, customCoffeeId, 1,
                        isAddToCart, goodsModel.priceText);
            } else {
                noModelSpecDialog = new BuyGoodsNoModelSpecTextSelectedDialog(getActiveActivity(),
                        model.suMap.get(model.suData.specKey).imageUrl, model.suData.specKey, model.specList,
                        model.suMap, 1, true, "#F7A701");
            }
            noModelSpecDialog.setCustomCoffeeId(customCoffeeId);
            // With this activity as the listener, confirmations from this dialog go to
            // onSpecConfirm or onSpecItemConfirm. The second one leads to
            // confirmRepurchase rather than the normal purchase flow.
            noModelSpecDialog.setListener(this);
            if (isAddToCart) {
                noModelSpecDialog.setGiftData(goodsModel.giftData);
                noModelSpecDialog.setBuyNumber(goodsDetailFragment.buyNum);
            }
            // maxNum comes from the caller; checkPurchaseStateAndBuy passes "1".
            noModelSpecDialog.setMaxNum(maxNum);
            noModelSpecDialog.show7();
        } else if ("1".equals(model.modelType)) {
            // Same pattern as the NoModel branch: clear the old dialog's views, build a new one,
            // and this activity becomes the listener.
            if (modelSpecDialog != null) {
                modelSpecDialog.removeAllViews();
            }
            if (isAddToCart) {
                modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithFlag(getActiveActivity(),
                        model.stockStyle, model.suMap.get(model.suData.specKey).imageUrl, model.suData.specKey,
                        model.specList, model.suMap, goodsModel.carveInfo, goodsDetailFragment.signInfo,
                        goodsDetailFragment.customDesignEnabled, goodsModel.designAR, 1, isAddToCart);
            } else {
                modelSpecDialog = new BuyGoodsModelSpecTextSelectedDialog(getActiveActivity(), model.stockStyle,
                        model.suMap.get(model.suData.specKey).imageUrl, model.suData.specKey, model.specList,
                        model.suMap, 1, true, "#F7A701");
            }
            modelSpecDialog.setTips(goodsModel.tips, goodsModel.manufacturerSupply);
            modelSpecDialog.setCustomCoffeeId(customCoffeeId);
            modelSpecDialog.setListener(this);
            if (isAddToCart) {
                modelSpecDialog.setGiftData(goodsModel.giftData);
                modelSpecDialog.setBuyNumber(goodsDetailFragment.buyNum);
            }
            modelSpecDialog.setMaxNum(maxNum);
            modelSpecDialog.show();
        }
    }

    /**
     * True only for modelType "0" with modelSubType "1"; these products use the fragment's own buy
     * spec dialog.
     */
    public boolean isSubTypeOneModel() {
        return goodsModel != null && "0".equals(goodsModel.modelType)
                && "1".equals(goodsModel.modelSubType);
    }

    /**
     * Show type "5" is the coffee variant: it uses xBuyLimitNum as the cap, share type "8003" and
     * report type "4".
     */
    public boolean isCoffeeShowType() {
        return "5".equals(productShowType);
    }

    /**
     * Show types "1" and "9" count as new-user types for buy limits, share type and click reports.
     */
    public static boolean isNewUserShowType(String showType) {
        return "1".equals(showType) || "9".equals(showType);
    }

    /**
     * Turns off the allowance tip on the shopping bar.
     */
    public void dismissShoppingBarTip() {
        shoppingBar.disableBuyAllowance();
    }

    public void trackClick(String event) {
        trackClickWithParam(event, null);
    }

    /**
     * Routes through trackEventWithSuid, which reports with "suid=" plus goodsCode.
     */
    private void trackClickWithParam(String event, String locator) {
        trackEventWithSuid(event, locator, null);
    }

    /**
     * Reports with the page source attached and "suid=" plus goodsCode as the parameter.
     */
    public void trackBuyEvent(String event, String locator, String customCoffeeId) {
        UBReportUtils.reportEventWithSource(event, "suid=" + goodsCode, this);
    }

    /**
     * Tab 0 uses trackClick, tabs 1 and 2 use trackBuyEvent; any other index reports nothing.
     */
    private void trackTab(int position) {
        if (position == 0) {
            trackClick("pdetail.product");
        } else if (position == 1) {
            trackBuyEvent("pdetail.detail.tab", null, null);
        } else if (position == 2) {
            trackBuyEvent("pdetail.comment", null, null);
        }
    }

    public void reportBigImage(String imageUrl) {
        UBReportUtils.reportEventWithSource("pdetail_comment.bigimg", "suid=" + goodsCode + "&imgurl=" + imageUrl, this);
    }

    /**
     * Any FinishEvent on the bus closes every registered detail page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusFinishevent(FinishEvent event) {
        finish();
    }


    /**
     * 底部购物栏按钮回调
     */
    private class ShoppingBarListener implements GoodsDetailShoppingBar.GoodsDetailShoppingBarListener {

        /**
         * "Contact service" opens the supplier phone dialog, while onContactPhone opens the chat;
         * the names are as the bar interface defines them.
         */
        @Override
        public void onContactService() {
            callSupplier();
        }

        /**
         * Chat needs login; request code 1701 reopens it after login. The service click is
         * reported whether or not the user is logged in.
         */
        @Override
        public void onContactPhone() {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                openLive800Chat();
            } else {
                startLoginRequest(1701);
            }
            trackBuyEvent("pdetail.cservice", null, null);
            reportFanxianEvent("fanxian_detail.event_service_button");
        }

        /**
         * Request code 1 makes onActivityResult reload the unread count and the comments when the
         * cart page returns.
         */
        @Override
        public void onGotoShopCar() {
            trackClickWithParam("pdetail.shopcart", "shopcart");
            openShopCart();
        }

        @Override
        public void onBuyNow() {
            // Constants.defaultCode (the buy location) is a global. It is "0" for the bar's own button and "1" when
            // isCarouselBuy is set. The carousel event is reported only in the first case.
            if (!isCarouselBuy) {
                UBReportUtils.reportEvent("products_carousel_buynow_button", "location=0", GoodsDetailActivity.this);
                Constants.defaultCode = "0";
            } else {
                Constants.defaultCode = "1";
            }


            showBuyDialog(getActiveActivity());
            reportFanxianEvent("fanxian_detail.event_buy_button");
        }

        /**
         * The add-to-cart button opens the spec selection dialog rather than adding at once.
         */
        @Override
        public void onAddToCart() {
            showSpecSelectDialog();
        }

        /**
         * Opens the recommendation page for this su and the model's supplier; nothing happens
         * before the model is loaded.
         */
        @Override
        public void onAutoRecommend() {
            openAutoRecommend();
        }

        /**
         * Same buy-location logic as onBuyNow, but it opens the glass dialog on the active
         * activity.
         */
        @Override
        public void onSelectSpecAndBuy() {
            if (!isCarouselBuy) {
                UBReportUtils.reportEvent("products_carousel_buynow_button", "location=0", GoodsDetailActivity.this);
                Constants.defaultCode = "0";
            } else {
                Constants.defaultCode = "1";
            }
            showGlassSpecDialog(getActiveActivity());
        }

    }

    /**
     * Live800客服
     */
    private void openLive800Chat() {
        // Without live800Info in the model, nothing opens.
        if (goodsModel != null && goodsModel.live800Info != null) {
            Live800Info live800Info = goodsModel.live800Info;
            Live800IMHelper.startLiveChat(this, live800Info.routerUrl,
                    live800Info.chatUrl, 1, live800Info.shopID);
        }
    }

    /**
     * Passes goodsCode and the model's supplierID; nothing happens before the model is set.
     */
    private void openAutoRecommend() {
        if (goodsModel != null) {
            GoodsDetailAutoRecommendActivity.launch(this, goodsCode, goodsModel.supplierID);
        }
    }

    /**
     * Shows the dial dialog with the model's supplierTel; nothing happens before the model is set.
     */
    private void callSupplier() {
        if (goodsModel != null) {
            BYPromptManager.showDialDialog(this, goodsModel.supplierTel);
        }
    }

    @Override
    public void hideLoading4() {
        hideLoading();
    }

    /**
     * ExclusiveCallBack hook: a change in the exclusive cart refreshes the bag count on the
     * N-discount bar.
     */
    @Override
    public void onDataChanged() {
        refreshExclusiveBar();
    }

    /**
     * ExclusiveCallBack hook: the saved cart ids go straight to order creation.
     */
    @Override
    public void onOriginBuyClicked(String savedCartID) {
        submitShopcartIds(savedCartID);
    }

    /**
     * Creates an order from the given cart ids and opens the routerUrl that the server returns.
     */
    private void submitShopcartIds(final String shopcartIds) {
        TextSignParams params = new TextSignParams();

        params.put("shopcartIds", shopcartIds);

        showLoading3();

        // The request is tagged with the context and the loading view stays up until a callback
        // runs.
        Net.postWithTag(API.CREATE_ORDER_FROM_SHOPCART, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                hideLoading();

                // 跳转
                if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
                    // Without a routerUrl in the response, nothing opens after success.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), model.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

            // A JSON parse failure returns null, so onSuccess receives null and opens nothing.
            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                }
                return null;
            }
        }, getContext());
    }

    /**
     * Needs the fragment's loaded model and a non-empty shopCarRouterUrl; request code 1 brings
     * the result back to onActivityResult.
     */
    private void openShopCart() {
        if (goodsDetailFragment != null && goodsDetailFragment.goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailFragment.goodsDetailModel.shopCarRouterUrl)) {
            Utils.getRouterUtils().openUrlForResult(this, goodsDetailFragment.goodsDetailModel.shopCarRouterUrl, 1);
        }
    }

    /**
     * Fanxian events are sent only for productShowType "3".
     */
    private void reportFanxianEvent(String ubName) {
        if ("3".equals(productShowType)) {
            UBReportUtils.reportEventWithSource(ubName, "", this);
        }
    }

    /**
     * Goes back to the nearest cashback channel page in the activity stack, or opens the cashback
     * router url when no such page is in the stack.
     */
    private void backToCashbackChannel() {
        Stack<WeakReference<Activity>> checkStack = BYActivityManager.getInstance().getActivityStack();
        List<Activity> needFinishList = new ArrayList<>();
        boolean isContainsChannel = false;
        // Walks from the top of the stack down, collecting live activities until the first
        // CashbackChannelActivity; cleared weak references are skipped.
        for (int i = checkStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = checkStack.get(i);
            // Stops at the channel page so it and the activities below it stay open.
            if (ref.get() instanceof CashbackChannelActivity) {
                isContainsChannel = true;
                break;
            } else if (ref.get() != null) {
                needFinishList.add(ref.get());
            }
        }

        // Only when a channel page was found are the collected activities above it finished;
        // otherwise nothing is finished.
        if (isContainsChannel) {
            for (Activity activity : needFinishList) {
                activity.finish();
            }
        } else {
            // Needs the model's cashBackGoodsInfo with a non-empty cashBackRouterUrl; otherwise
            // the tap does nothing.
            if (goodsModel != null && goodsModel.cashBackGoodsInfo != null
                    && !TextUtils.isEmpty(goodsModel.cashBackGoodsInfo.cashBackRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, goodsModel.cashBackGoodsInfo.cashBackRouterUrl);
            }
        }
    }

    /**
     * Shows the more menu below the normal title bar and then refreshes the message badge.
     */
    private void showMoreMenu() {
        // The popup and its click handler are made once and reused on later opens.
        if (titleMorePopup == null) {
            titleMorePopup = new TitleMorePopUpWindowWhite(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0: // 消息
                            openMessageCenter();
                            break;
                        case 1: // 首页
                            trackClickWithParam("pdetail.menu.home", "home");
                            switchToMainTab(0);
                            break;
                        case 2: // 购物车
                            trackClickWithParam("pdetail.menu.shopcart", "shopcart");
                            openShopCart();
                            break;
                        case 3: // 我的
                            trackClickWithParam("pdetail.menu.mine", "mine");
                            switchToMainTab(3);
                            break;
                        case 4: // 分享
                            trackClick("pdetail.menu.share");
                            shareFromMenu();
                            break;
                        case 5: // 举报
                            openReport(goodsCode);
                            break;
                        default:
                            break;

                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }

        // Offsets are in pixels: on a 1080 px wide screen at density 3, xOff = 1080 - 390 = 690
        // and yOff = -54.
        int xOff = BYSystemHelper.getScreenWidth(ct) - BYSystemHelper.dp2px(ct, 130f);
        int yOff = -BYSystemHelper.dp2px(ct, 18f);
        titleMorePopup.showAsDropDown(normalTitleBar, xOff, yOff);
        // Runs after showing because updateMessageBadge only changes the red dot while the popup
        // is showing.
        refreshMessageNumber();
    }

    /**
     * Logged-out users get the badge cleared at once; logged-in users trigger one request, and
     * repeated calls are dropped while it is in flight.
     */
    private void refreshMessageNumber() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            updateMessageBadge(null);
        } else {
            if (isMessageRequesting) {
                return;
            }
            isMessageRequesting = true;
            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                public void onSuccess(MessageNumberModel model) {
                    updateMessageBadge(model);
                }

                @Override
                public void onFail(BYError error) {
                    updateMessageBadge(null);
                }
            }, getNetTag());
        }

    }

    /**
     * Red dot 0 is the message item: it is on only when the model reports new messages, and
     * nothing changes while the popup is hidden.
     */
    private void updateMessageBadge(MessageNumberModel model) {
        // Cleared first so a failed or empty result still lets the next refresh go out.
        isMessageRequesting = false;

        if (model == null) {
            if (null != titleMorePopup && titleMorePopup.isShowing()) {
                titleMorePopup.setRedDotVisible(0, false);
            }
        } else if (model.hasNewMessage()) {
            if (null != titleMorePopup && titleMorePopup.isShowing()) {
                titleMorePopup.setRedDotVisible(0, true);
            }
        } else {
            if (null != titleMorePopup && titleMorePopup.isShowing()) {
                titleMorePopup.setRedDotVisible(0, false);
            }
        }
    }


    /**
     * Request code 11 makes onActivityResult open the message center after a 6003 login.
     */
    private void openMessageCenter() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            startLoginRequest(11);
        } else {
            MainMessageActivity.start(this);
        }
    }

    /**
     * The request code decides which action onActivityResult resumes after login.
     */
    private void startLoginRequest(int reqCode) {
        LoginActivity.startLoginForResult(this, reqCode);
    }

    /**
     * Reports only for show type "5".
     */
    private void reportEvent5(String ubName) {
        if ("5".equals(productShowType)) {
            UBReportUtils.reportEventWithSource(ubName, "", this);
        }
    }

    /**
     * Reports the click, then opens the report page with the su id and this page's router url;
     * loginChecker makes sure the user is logged in before it starts.
     */
    private void openReport(String suID) {
        UBReportUtils.reportEvent("hg_detail_more_report", "", this);
        // 当前详情页的路由 Url
        String reportedDetailUrl = getIntent().getStringExtra("_RouterOriURL");
        // The "_RouterOriURL" extra is the router url this page was opened with; it is null when
        // the page was started another way.
        Intent intent = new Intent(this, ReportCenterActivity.class);
        intent.putExtra("suId", suID);
        intent.putExtra("detailRouterUrl", reportedDetailUrl);
        loginChecker.launchWithLogin(intent);
    }

    /**
     * 分享的主体逻辑
     */

    public void shareFromMenu() {
        // Runs before the checks below, so the design share event is reported even when sharing
        // then stops.
        reportWhitemodShare();
        // Sharing needs the fragment's model with a spuId, a network connection and a goodsCode; a
        // missing network shows a toast, the other failures return silently.
        if (goodsDetailFragment == null || goodsDetailFragment.goodsDetailModel == null
                || TextUtils.isEmpty(goodsDetailFragment.goodsDetailModel.spuId)) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (TextUtils.isEmpty(goodsCode)) {
            return;
        }
        // Show type "3" uses the cashback share data; every other type uses the general share
        // list.
        if ("3".equals(productShowType)) {
            shareCashback();
        } else {
            shareProduct();
        }
    }
    
    /**
     * 返现商品分享逻辑
     */
    private void shareCashback() {
        // Without cashBackCardInfo no request is sent and the share lock stays open.
        if (goodsModel.cashBackCardInfo == null) {
            return;
        }

        // A second tap before resetShareClickLock has run is ignored.
        if (!isShareClickEnabled) {
            return;
        }
        isShareClickEnabled = false;

        String suId = goodsCode;
        String cashBackActivityId = goodsModel.cashBackGoodsInfo.activityId;
        showLoading3();
        // The request uses the cashback activity id from cashBackGoodsInfo; the loading view and
        // the lock are reset in both callbacks.
        NetApi.getCashbackShareInfo(suId, cashBackActivityId, "", "", "1", "1",
                new GsonCallback2<CashbackShareInfoBean>(CashbackShareInfoBean.class) {
                    @Override
                    public void onSuccess(CashbackShareInfoBean respBean) throws Exception {
                        hideLoading();
                        resetShareClickLock();

                        final List shareModelList = respBean.shareInfoList;

                        // The channel callback marks the share as done for onResume, then handles
                        // the WeChat mini and timeline channels itself using share types 2 and 3.
                        Utils.getShareUtils().showShareListDialog(GoodsDetailActivity.this, shareModelList,
                                (index, container, dataLoader) -> {
                                    isShareCompleted = true;
                                    // Returning true tells the share dialog the channel is handled
                                    // here; the false at the end leaves other channels to its
                                    // default handling.
                                    if (index == ShareUtils.wechatMiniShareId) {
                                        ShareModel wxMiniModel = findShareModelByType(shareModelList, 2);
                                        shareWxMini(wxMiniModel);
                                        reportFanxianEvent("fanxian_detail.event_share_wx_button");
                                        return true;
                                    } else if (index == ShareUtils.wechatTimeLineShareId) {
                                        ShareModel pyqShareModel = findShareModelByType(shareModelList, 3);
                                        shareLongImage(pyqShareModel);
                                        reportFanxianEvent("fanxian_detail.event_share_pyq_button");
                                        return true;
                                    }
                                    return false;
                                }, false);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        resetShareClickLock();
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }
                    }
                }, getNetTag());
    }

    /**
     * 普通商品分享逻辑
     */
    private void shareProduct() {
        // Same double-tap lock as shareCashback.
        if (!isShareClickEnabled) {
            return;
        }
        isShareClickEnabled = false;

        // The share "type" sent to the server depends on productShowType; new-user types are
        // checked first, and anything unmatched counts as a normal product ("6").
        TextSignParams params = new TextSignParams();
        if (isNewUserShowType(productShowType)) {
            params.put("type", "8002");
        } else if ("2".equals(productShowType)) {
            params.put("type", "6003");
        } else if (isCoffeeShowType()) {
            params.put("type", "8003");
        } else if ("4".equals(productShowType)) {
            params.put("type", "6005");
        } else if ("6".equals(productShowType) || "7".equals(productShowType)) {
            params.put("type", "6006");
        } else if("10".equals(productShowType)) {
            params.put("type", "8004");
        } else {
            //普通商品
            params.put("type", "6");
        }
        params.put("suId", goodsCode);

        // Design products also send utmType "1".
        if (goodsDetailFragment.isDesignProduct()) {
            params.put("utmType", "1");
        }
        showLoading3();

        // The request is tagged with ct; both callbacks hide the loading view and start the 300 ms
        // lock reset.
        Net.postWithTag(API.SHARE_INFO_LIST, params, new GsonCallback2<ShareListModel>(ShareListModel.class) {
            @Override
            public void onSuccess(ShareListModel model) throws Exception {
                hideLoading();
                resetShareClickLock();

                final List shareModelList = model.shareInfoList;

                // Each chosen channel sets isShareCompleted, reports the share with the spu id,
                // tells the server about it, and reports the design share tier before the
                // per-channel handling.
                Utils.getShareUtils().showShareListDialog((Activity) ct, shareModelList, (index, container, dataLoader) -> {
                    isShareCompleted = true;
                    UBReportUtils.reportEventWithSource("commodity_share", "is_share=1&spu_id=" + goodsDetailFragment.goodsDetailModel.spuId, GoodsDetailActivity.this);

                    // The server share report uses type "4" for show type "5" and "1" for every
                    // other type.
                    String type = isCoffeeShowType() ? "4" : "1";

                    NetApi.reportShareResult("1", type, goodsCode, "", "", getNetTag());

                    reportShareTier(index);

                    // return true 消费，return false 不消费
                    if (ShareUtils.wechatMiniShareId == index) {
                        // For the mini program, a type-2 entry with firstContent "1" returns false
                        // so the default share runs; otherwise a custom image is drawn by
                        // shareWithLoadedImage.
                        ShareSourceSyntheticImgBean syntheticImgBean = findShareBeanByType(2, shareModelList);

                        if (syntheticImgBean != null && "1".equals(syntheticImgBean.firstContent)) {
                            return false;
                        } else {
                            return shareWithLoadedImage(index, shareModelList, dataLoader);
                        }


                    } else if (ShareUtils.qrLongShareId == index) {
                        // The long image share prefers a type-8 entry and falls back to type 7.
                        ShareSourceSyntheticImgBean syntheticImgBean = findShareBeanByType(8, shareModelList);

                        if (syntheticImgBean == null) {
                            syntheticImgBean = findShareBeanByType(7, shareModelList);
                        }

                        // Only firstContent "1" draws the long image here; anything else returns
                        // false to the default handler.
                        if (syntheticImgBean != null && "1".equals(syntheticImgBean.firstContent)) {
                            shareGoodsLongImage(syntheticImgBean);
                            return true;
                        } else {
                            return false;
                        }

                    }else if(ShareUtils.friendShareId == index) {
                        // The friend channel uses the type-13 entry and a strategy chosen for it
                        // by the factory, which draws and shares the image.
                        ShareSourceSyntheticImgBean shareBean = findShareBeanByType(13, shareModelList);
                        MelrovelFriendStrategyFactory.createStrategy(shareBean)
                                .shareSyntheticImage(ct, shareBean, index, dataLoader, GoodsDetailActivity.this, null);
                        return true;
                    }
                    // Any other channel returns false and is left to the share dialog.
                    return false;
                }, true);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                resetShareClickLock();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(ct, error.getMessage()).show();
                }
            }
        }, ct);
    }

    /**
     * Returns an empty string, not null, while the fragment or its model is missing.
     */
    public String getGoodsSuId() {
        if (goodsDetailFragment != null && goodsDetailFragment.goodsDetailModel != null) {
            return goodsDetailFragment.goodsDetailModel.suID;
        }
        return "";
    }

    /**
     * After a repurchase spec is confirmed, asks the server for the add-goods info for that su,
     * then finishes or, for share entries, confirms with the scene.
     */
    private void confirmRepurchase(String suID) {
        NetApi.getAddGoodsInfo(suID, entryScene,
                increaseGoodsNum, new GsonCallback2<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject respBean) throws Exception {
                        // Entry scenes "1" to "3" need the second confirm call; other scenes
                        // report success, tell the list to refresh the item (type 3) and close.
                        if (isFromShareEntry()) {
                            confirmRepurchaseWithSource(suID, "");
                        } else {
                            UBReportUtils.reportEventWithSource("Productinformationpage_jjg_certain_button", "succ=1&souce=" + getEntrySourceCode(), getBiParamSource());
                            EventBusUtil.post(new GoodItemRefreshEvent(suID, 3));
                            finish();
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        UBReportUtils.reportEventWithSource("Productinformationpage_jjg_certain_button", "succ=0&souce=" + getEntrySourceCode(), getBiParamSource());
                        if (RepurchaseSpecInfoErrorHandle.isSpecChangedError(error)) {
                            EventBusUtil.post(new GoodItemRefreshEvent(suID, 1));
                            finish();
                        } else if (RepurchaseSpecInfoErrorHandle.isSpecInvalidError(error)) {
                            EventBusUtil.post(new GoodItemRefreshEvent(suID, 2));
                            finish();
                        }
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(GoodsDetailActivity.this, error.getMessage()).show();
                        }
                    }
                }, getNetTag());
    }

    /**
     * Second step for share entries: it always sends an empty source; on success it reports, posts
     * the refresh event with type 3 and finishes.
     */
    private void confirmRepurchaseWithSource(final String suID, final String source) {
        NetApi.confirmIncreasePurchaseWithScene(suID, source, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
                UBReportUtils.reportEventWithSource("Productinformationpage_jjg_certain_button", "succ=0&souce=" + getEntrySourceCode(), getBiParamSource());
            }

            @Override
            public void onSuccess(Object respBean) throws Exception {
                UBReportUtils.reportEventWithSource("Productinformationpage_jjg_certain_button", "succ=1&souce=" + getEntrySourceCode(), getBiParamSource());
                EventBusUtil.post(new GoodItemRefreshEvent(suID, 3));
                finish();
            }
        }, null);
    }

    /**
     * True only for entry scenes "1", "2" and "3".
     */
    private boolean isFromShareEntry() {
        return "1".equals(entryScene) || "2".equals(entryScene) || "3".equals(entryScene);
    }

    /**
     * Maps entryScene to the "souce" report value: "1" or "2" give "0", "3" gives "1", "4" or "5"
     * give "2", and anything else, including null, gives "".
     */
    private String getEntrySourceCode() {
        if ("1".equals(entryScene) || "2".equals(entryScene)) {
            return "0";
        } else if ("3".equals(entryScene)) {
            return "1";
        } else if ("4".equals(entryScene) || "5".equals(entryScene)) {
            return "2";
        } else {
            return "";
        }
    }
    
    /**
     * Listener for the privilege tip; show tells whether the tip should appear.
     */
    public interface IOnPrivilegeRefreshListener {
        void onPrivilegeRefresh(boolean show);
    }

    /**
     * Empty marker type for the EventBus.
     */
    public static class ShowAskDialogEvent {}

    /**
     * Starts the detail page for a su with no design id.
     */
    public static void start(Context context, String suId) {
        start(context, suId, null);
    }

    /**
     * Records the caller's simple class name in sourceClassName before starting.
     */
    public static void start(Context context, String suId, String designId) {
        sourceClassName = context.getClass().getSimpleName();
        start(context, suId, designId, false);
    }

    /**
     * Ids ending in "0" open nothing; a null suId still goes on to the router.
     */
    public static void start(Context context, String suId, String designId, boolean popWindow) {
        sourceClassName = context.getClass().getSimpleName();
        if (suId == null || !suId.endsWith("0")) {
            // A designId that starts with "2" opens the customisation detail page instead of this
            // one.
            if (!TextUtils.isEmpty(designId) && designId.startsWith("2")) {
                Utils.getRouterUtils().openCustomizationGoodsDetail(context, suId, designId);
                return;
            }
            Utils.getRouterUtils().openGoodsDetail(context, suId, designId, popWindow, 0);
        }
    }

    /**
     * Activity overload: it does not touch sourceClassName.
     */
    public static void start(Activity activity, String suId, String designId) {
        start(activity, suId, designId, false);
    }

    /**
     * Same id rules as the Context version, but it opens for a result with request code 5014.
     */
    public static void start(Activity activity, String suId, String designId, boolean popWindow) {
        if (suId == null || !suId.endsWith("0")) {
            if (!TextUtils.isEmpty(designId) && designId.startsWith("2")) {
                Utils.getRouterUtils().openCustomizationGoodsDetail((Context) activity, suId, designId);
                return;
            }
            Utils.getRouterUtils().openGoodsDetailActivity(activity, suId, designId, popWindow, 5014, 0);
        }
    }

    /**
     * Passes the cart count straight to the bar; this assumes findShoppingBar has already run.
     */
    public void setShopCarGoodsNum(long goodsNum) {
        shoppingBar.setShopCarGoodsNum(goodsNum);
    }

    /**
     * Builds the WeChat mini share view for the model; a null model does nothing.
     */
    private void shareWxMini(ShareModel model) {
        if (model == null) {
            return;
        }
        new ShareWxMiniView(ct).bindModelWithAction(GoodsDetailActivity.this, this, model, 0);
    }

    /**
     * Builds the long-image share view for the model; a null model does nothing.
     */
    private void shareLongImage(ShareModel model) {
        if (model == null) {
            return;
        }
        ShareLongImageView longImgView = new ShareLongImageView(ct);
        longImgView.bindModel(this, GoodsDetailActivity.this, model);
    }

    /**
     * Returns the first non-null entry whose shareType equals the number as text, or null when
     * none matches.
     */
    private ShareSourceSyntheticImgBean findShareBeanByType(int type, List<ShareSourceSyntheticImgBean> shareModelList) {
        for (int i = 0; i < shareModelList.size(); i++) {
            ShareSourceSyntheticImgBean shareBean = shareModelList.get(i);
            if (shareBean != null && String.valueOf(type).equals(shareBean.shareType)) {
                return shareBean;
            }
        }
        return null;
    }

    /**
     * Returns the first ShareModel whose shareType equals the number as text, or null when none
     * matches.
     */
    private ShareModel findShareModelByType(List<ShareModel> shareModelList, int type) {
        for (int i = 0; i < shareModelList.size(); i++) {
            if (String.valueOf(type).equals(shareModelList.get(i).shareType)) {
                return shareModelList.get(i);
            }
        }
        return null;
    }

    /**
     * Finds the first type-2 entry, loads its image, draws it with the manufacturer text into the
     * mini-program style view, and hands the captured bitmap to the data loader.
     */
    private boolean shareWithLoadedImage(final int index, List<ShareSourceSyntheticImgBean> shareModelList,
            final ShareDataLoaderV2 dataLoader) {
        for (int i = 0; i < shareModelList.size(); i++) {
            if (shareModelList.get(i).shareType.equals(String.valueOf(2))) {
                final ShareSourceBean1 shareBean = shareModelList.get(i);
                final String pic = shareBean.shareImageUrl;
                // The load runs asynchronously, so the method returns true at once and the share
                // finishes from the callback.
                GlideUtil.loadImageWithCallback(ct, pic, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {
                        showLoading3();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        hideLoading();
                        ProductDetailWeChatMiniStyle style = new ProductDetailWeChatMiniStyle(ct);
                        style.render(shareBean.manufacture, bitmap);
                        Bitmap finalBitmap = BitmapUtils.captureView(style);
                        dataLoader.shareWithBitmap(index, finalBitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load still draws the style with a null bitmap, so the share
                        // goes on without the product image.
                        onLoadSuccess(null);
                    }
                });
                // true marks the channel as handled; false below means no type-2 entry existed.
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the long share image from the entry's images and texts, then shares the bitmap, or
     * shows a "share failed" toast when drawing fails.
     */
    private void shareGoodsLongImage(ShareSourceSyntheticImgBean shareSyntheticImgBean) {
        GoodsDetailLongImgStyle goodsDetailLongImgStyle = new GoodsDetailLongImgStyle(this);
        showLoading3();
        goodsDetailLongImgStyle.bindData(shareSyntheticImgBean.firstImgUrl,
                shareSyntheticImgBean.secondImgUrl, shareSyntheticImgBean.secondContent,
                shareSyntheticImgBean.thirdContent, shareSyntheticImgBean.fourthContent,
                shareSyntheticImgBean.fiveContent, (isSuccess, bitmap) -> {
                    hideLoading();
                    if (isSuccess && bitmap != null) {
                        Utils.getShareUtils().shareBitmap(getContext(), bitmap);
                    } else {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), "分享失败").show();
                    }
                });
    }

    /**
     * Passes the allowance entrance flag and the cart number to the bar; it does nothing before
     * the bar is bound.
     */
    public void setShoppingBarEnabled(boolean hasShopcartEntrance, String shopcartNum) {
        if (shoppingBar != null) {
            shoppingBar.setAllowanceInfo(hasShopcartEntrance, shopcartNum);
        }
    }
    
    /**
     * Passes the select-all state and its text to the bar; it does nothing before the bar is
     * bound.
     */
    public void setShoppingBarState(boolean isSelectAll, String text) {
        if (shoppingBar != null) {
            shoppingBar.setSelectedInfo(isSelectAll, text);
        }
    }    

    /**
     * Called by the detail fragment once data is loaded or the spec changes; it reads goodsModel,
     * so setGoodsModel must have run first.
     */
    public void updateShoppingBar(String stockState, String stockNum, boolean isShowAddShopCar, String productShowType,
            String shopcartkey, HashMap<String, SuItemModel> suMap, boolean hasUnit,
            SuItemModel lowestPriceSu, String stockStyle, boolean isLimitEnable,
            boolean isSelectAll, String text) {
        // 底部购物栏
        shoppingBar.setVisibility(View.VISIBLE);
        // The bar gets both the productShowType argument and this page's own productShowType
        // field.
        shoppingBar.bindModelData(stockState, stockNum, isShowAddShopCar, productShowType, shopcartkey, suMap,
            hasUnit, this.productShowType, goodsModel.newUserDiscount, lowestPriceSu, stockStyle,
            isLimitEnable, isSelectAll, entryScene, goodsModel.increasePurchaseInfo, text);
        // 不可购买信息提示
        updateCannotBuyView();
        // 更新底部购买提示
        updateXBuyTip(lowestPriceSu);
        updateDiscountAmount(lowestPriceSu);
    }

    /**
     * Binds the chosen su and the limit-time info to the bar, then refreshes the X-buy tip and the
     * show type "5" price; it does nothing before the model is set.
     */
    public void updateLimitTimeBar(String stockState, String stockNum, boolean isShowAddShopCar,
            SuItemModel suModel, GoodsDetailModel.LimitTimeDiscountInfo limitTimeInfo) {
        if (goodsModel == null) {
            return;
        }
        shoppingBar.bindSelectedModel(
                goodsModel.shelfStatus,
                goodsModel.newUserDiscount, stockState, stockNum, isShowAddShopCar,
                suModel, limitTimeInfo);

        updateXBuyTip(suModel);

        updateDiscountAmount(suModel);
    }

    /**
     * Only show type "5" has a benefit-point view, and it gets the su's price text.
     */
    private void updateDiscountAmount(SuItemModel suItemModel) {
        if (goodsModel != null) {
            if ("5".equals(productShowType)) {
                if(goodsDetailFragment != null && goodsDetailFragment.getBenefitPointView() != null) {
                    goodsDetailFragment.getBenefitPointView().setPrice(suItemModel.getPriceStr());
                }
            }
        }
    }

    /**
     * Binds only the limit-time data and leaves the tip and price as they are; it does nothing
     * before the model is set.
     */
    public void updateLimitTimeInfo(String stockState, String stockNum, boolean isShowAddShopCar,
            GoodsDetailModel.LimitTimeDiscountInfo limitTimeInfo) {
        if (goodsModel == null) {
            return;
        }
        shoppingBar.bindLimitTimeData(
                goodsModel.shelfStatus,
                goodsModel.newUserDiscount, stockState, stockNum, isShowAddShopCar,
                limitTimeInfo);
    }

    /**
     * Fills the X-buy tip text from the model's template and slides the tip in above the bar.
     */
    private void updateXBuyTip(SuItemModel suItemModel) {
        if (goodsModel == null || TextUtils.isEmpty(goodsModel.xBuyTip)) {
            xBuyTipLayout.setVisibility(View.GONE);
            return;
        }
        xBuyTipLayout.setVisibility(View.VISIBLE);

        // Example: the template "Pay {JT}, get {JT1} back" with price "99" and return "10" becomes
        // "Pay 99, get 10 back".
        String xBuyTipText = goodsModel.xBuyTip;
        if (TextUtils.isEmpty(xBuyTipText)) {
            xBuyTipLayout.setVisibility(View.GONE);
            return;
        }

        // 价格占位符
        if (xBuyTipText.contains("{JT}")) {
            // 价格为空或为0时不显示
            if (!TextUtils.isEmpty(suItemModel.getPriceStr()) && !"0".equals(suItemModel.getPriceStr())) {
                // "{JT1}" does not contain "{JT}", so this replace leaves the return placeholder
                // for the next step.
                String s1 = TextUtils.isEmpty(suItemModel.getPriceStr()) ? "" : suItemModel.getPriceStr();
                xBuyTipText = xBuyTipText.replace("{JT}", s1);
            } else {
                xBuyTipLayout.setVisibility(View.GONE);
            }
        }

        // 返还金额占位符
        if (xBuyTipText.contains("{JT1}")) {
            // 金额为空或为0时不显示
            if (!TextUtils.isEmpty(suItemModel.xBuyReturnPrice) && !"0".equals(suItemModel.xBuyReturnPrice)) {
                // An empty or "0" return price hides the tip layout.
                String s2 = !TextUtils.isEmpty(suItemModel.xBuyReturnPrice) ? suItemModel.xBuyReturnPrice : "";
                xBuyTipText = xBuyTipText.replace("{JT1}", s2);
            } else {
                xBuyTipLayout.setVisibility(View.GONE);
            }
        }
        this.xBuyTipText.setText(xBuyTipText);

        // Posted to the bar so it runs after layout, when the bar's position and the tip height
        // are known.
        shoppingBar.post(() -> animateBottomViewIn());
    }

    // 底部购买提示的进入动画
    private void animateBottomViewIn() {
        // Decor view height stands for the screen height.
        int screenHeight = getWindow().getDecorView().getHeight();
        int[] location = new int[2];
        shoppingBar.getLocationInWindow(location);
        // deltaY is the distance from the bar's top to the bottom of the window.
        final int deltaY = screenHeight - location[1];
        final int xBuyViewHeight = xBuyTipLayout.getHeight();
        xBuyTipLayout.setAlpha(0f);
        // Example: a 2000 px window, the bar at y 1850 and a 60 px tip give deltaY 150 and an
        // animation from 0 to 210, moving the tip's top margin from 2000 to 1790.
        ValueAnimator animator = ValueAnimator.ofObject(new DampingEvaluator(), 0, deltaY + xBuyViewHeight);
        animator.addUpdateListener(animation -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) xBuyTipLayout.getLayoutParams();
            int value = (int) animation.getAnimatedValue();
            // The top margin counts down from the screen height as the animated value grows, so
            // the tip rises from below the window.
            layoutParams.topMargin = screenHeight - value;
            xBuyTipLayout.setLayoutParams(layoutParams);
            // Alpha stays 0 until the value reaches the tip height, then value / height is
            // applied.
            if (value >= xBuyViewHeight) {
                xBuyTipLayout.setAlpha(((float)value) / xBuyViewHeight);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the tip below the window so it does not show at its layout position
                // before the first frame.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xBuyTipLayout.getLayoutParams();
                params.topMargin = screenHeight;
                xBuyTipLayout.setLayoutParams(params);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // Linear timing over 2400 ms; the DampingEvaluator passed above shapes the values.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2400);
        animator.start();
    }

    /**
     * The banner shows only when the model has cashBackGoodsInfo and isCanBuy is not "1"; every
     * other case hides it.
     */
    private void updateCannotBuyView() {
        if (goodsModel != null && goodsModel.cashBackGoodsInfo != null) {
            if (!"1".equals(goodsModel.cashBackGoodsInfo.isCanBuy)) {
                cannotBuyContainer.setVisibility(View.VISIBLE);
                cannotBuyDesc.setText(goodsModel.cashBackGoodsInfo.cannotBuyDsc);
                return;
            }
        }

        cannotBuyContainer.setVisibility(View.GONE);
    }

    /**
     * Called by the detail fragment; until then every path that reads goodsModel returns early.
     */
    public void setGoodsModel(GoodsDetailModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    /**
     * Title transparency follows the detail page's scroll only while page 0 is showing; the other
     * pages force a fully opaque title.
     */
    private void updateTitleAlpha() {
        Fragment fragment = getFragmentByPosition(viewPager.getCurrentItem());
        // getFragmentByPosition returns the cached instance, so comparing by reference is enough
        // to tell page 0.
        if (fragment == goodsDetailFragment && fragment != null) {
            int scrollOffset = goodsDetailFragment.getScrollOffset();
            float alpha = getScrollAlpha(scrollOffset);
            float progress = getScrollProgress(scrollOffset);
            updateTitleBarAlpha(alpha, progress);
        } else {
            updateTitleBarAlpha(1f, 1f);
        }
    }

    /**
     * Shows the menu after the base class's own handling.
     */
    @Override
    protected void onMoreClick() {
        super.onMoreClick();
        showMoreMenu();
    }

    /**
     * Same share flow as the menu item, plus the fanxian share button event for show type "3".
     */
    @Override
    protected void onShareClick() {
        super.onShareClick();
        trackClick("pdetail.menu.share");
        shareFromMenu();
        reportFanxianEvent("fanxian_detail.event_share_button");
    }

    /**
     * Back arrow handler; it goes through the same steps as onBackPressed except the dialog
     * checks.
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();

        // A page opened on the comments tab closes straight away and sets no result.
        if ("1".equals(relocateComment)) {
            finish();
            return;
        }
        //先将当前tab退回第0个
        if (goBackToFirstTab()) {
            // The first back press only moves to tab 0 or is used by the detail fragment.
            return;
        }
        // The result tells the caller which su this was, whether it is no longer collected
        // (collectState not "1") and whether it is off the shelf (shelfStatus not "1").
        if (goodsDetailFragment != null && goodsDetailFragment.goodsDetailModel != null) {
            Intent intent = getIntent();
            intent.putExtra("goods_id", goodsDetailFragment.goodsDetailModel.suID);
            if (goodsDetailFragment.goodsDetailModel.collect != null) {
                String status = goodsDetailFragment.goodsDetailModel.collect.collectState;
                if (!TextUtils.isEmpty(status) && status.equals("1")) {
                } else {
                    intent.putExtra("dis_collect", true);
                }
            }
            if (TextUtils.isEmpty(goodsDetailFragment.goodsDetailModel.shelfStatus) || !goodsDetailFragment.goodsDetailModel.shelfStatus.equals("1")) {
                intent.putExtra("shelve_off", true);
            }
            // -1 is Activity.RESULT_OK.
            setResult(-1, intent);
        }
        finish();
    }

    /**
     * Returns true when the back press was used: moving to tab 0, or the detail fragment handling
     * it itself.
     */
    private boolean goBackToFirstTab() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
            return true;
        }
        // On tab 0 the adapter item is the cached detail fragment, so the cast holds.
        return ((GoodsDetailFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).handleBackPressed();
    }

    /**
     * Each back press closes only the first open dialog in this order, then goes back to tab 0,
     * then sets the result and leaves.
     */
    @Override
    public void onBackPressed() {
        // Same as in onBackClick: a page opened on comments closes at once.
        if ("1".equals(relocateComment)) {
            finish();
            return;
        }

        // Dialog checks come before the tab check, so an open dialog closes before the tab
        // changes.
        if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
            return;
        }
        if (GoodsDetailManufacturerSupplyDialog.isShowing(this)) {
            GoodsDetailManufacturerSupplyDialog.hide(this);
            return;
        }
        if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
            return;
        }
        if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
            return;
        }
        if (GlassSpecTextSelectedDialog.isDialogShowing(this)) {
            // 眼镜种类select dialog
            GlassSpecTextSelectedDialog.dismissIfShowing(this);
            return;
        }
        if (StealthGlassesSpecDialog.isDialogShowing(this)) {
            StealthGlassesSpecDialog.dismissIfShowing(this);
            return;
        }

        if(welfareDialog != null && welfareDialog.isShown()){
            welfareDialog.dismiss();
            return;
        }

        // Same tab and fragment handling as in onBackClick.
        if (goBackToFirstTab()) {
            return;
        }

        // The result is set before the exclusive cart check, so a press that only hides that
        // dialog still leaves the result in place.
        if (goodsDetailFragment != null && goodsDetailFragment.goodsDetailModel != null) {
            Intent intent = getIntent();
            intent.putExtra("goods_id", goodsDetailFragment.goodsDetailModel.suID);
            if (goodsDetailFragment.goodsDetailModel.collect != null) {
                String status = goodsDetailFragment.goodsDetailModel.collect.collectState;
                if (!TextUtils.isEmpty(status) && status.equals("1")) {
                } else {
                    intent.putExtra("dis_collect", true);
                }
            }
            if (TextUtils.isEmpty(goodsDetailFragment.goodsDetailModel.shelfStatus) || !goodsDetailFragment.goodsDetailModel.shelfStatus.equals("1")) {
                intent.putExtra("shelve_off", true);
            }
            setResult(-1, intent);
        }

        // An open exclusive cart dialog is hidden, and the page stays.
        if (ExclusiveShopCartDialog.findInstance(this) != null && ExclusiveShopCartDialog.findInstance(this).isShowing()) {
            ExclusiveShopCartDialog.findInstance(this).hide();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Clears the static source name, stops EventBus delivery and the countdown, and clears the
     * buy-two-return-one cart view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared by whichever instance is destroyed, even if another detail page set it.
        sourceClassName = null;
        EventBusUtil.unregister(this);

        if (null != countDownTimer) {
            countDownTimer.stop();
        }

        if(buyTwoReturnOneBottomView != null){
            buyTwoReturnOneBottomView.clearShopcart();
        }
    }

    /**
     * Retrying after a network error reloads only the detail fragment's data.
     */
    @Override
    protected void onNetRetry() {
        if (goodsDetailFragment != null) {
            goodsDetailFragment.loadGoodsDetail();
        }
    }

    /**
     * Reuses this page for a new product: it re-reads the id extras and asks the fragment to load
     * the new su.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, for example in openReport and the back handlers,
        // see the new intent.
        setIntent(intent);

        // activity 需要刷新
        readIntentExtras(intent);

        // Depends on the detail fragment existing, which holds once setupViewPager has run.
        goodsDetailFragment.loadSu(goodsCode,designID,customCoffeeId,isPopWindowMode);

    }

    /**
     * Instrumentation calls wrap the base onResume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsDetailActivity.class.getName());
        super.onResume();

        // Refreshes the badge only while the more menu is open.
        if (titleMorePopup != null && titleMorePopup.isShowing()) {
            refreshMessageNumber();
        }

        // After a share, requests the welfare dialog data, reports task "5" done for this su, and
        // resets the flag so this happens once per share.
        if (isShareCompleted && !TextUtils.isEmpty(goodsCode)) {
            if(welfareDialog == null){
                welfareDialog = new WelfareGoodsDetailDialog(ct);
            }
            welfareDialog.requestData();
            //任务完成接口
            TaskCompleteManager.getInstance().fetchTaskComplete(this, "5", goodsCode);
            isShareCompleted = false;
        }
        // Reloads the buy-two-return-one cart; refreshShopcart returns at once for other show
        // types.
        refreshShopcart(false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Brings the tab strip back after showImageTextTitle or loading.
     */
    public void hideTitleLoading() {
        titleView.showTabs();
    }

    public void setImageShowerActivity(WeakReference<ImageShowerOfFragmentActivity> imageShowerActivity){
        imageShowerActivityRef = imageShowerActivity;
    }

    /**
     * Every exit path ends here: it tells the RN page about a show type "10" close and closes the
     * big-image screen together with this page.
     */
    @Override
    public void finish(){
        // Skipped when the goods were found invalid, because addPurchaseForTwoGoods already posted
        // an invalid-goods event.
        if ("10".equals(productShowType) && !isTwoGoodsInvalid) {
            EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.pageClosed", BYRNEventBean.generateParams("native", "")));
        }
        // Only a big-image screen that still exists and is not already finishing is closed.
        if(imageShowerActivityRef != null && imageShowerActivityRef.get() != null
                && !imageShowerActivityRef.get().isFinishing()){
            imageShowerActivityRef.get().finish();
        }
        super.finish();
    }

    /**
     * Returns the screen that started the buy, or this page when there is none or it is finishing
     * or destroyed.
     */
    public Activity getActiveActivity() {
        if (activeActivity != null && !activeActivity.isFinishing() && !activeActivity.isDestroyed()) {
            return activeActivity;
        } else {
            return this;
        }
    }

    /**
     * Buy-now requests from the big-image screen arrive as events; the buy dialog then attaches to
     * that screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BuyImmediatelyEvent(ReBuyImgFragment.BuyNowEvent buyNowEvent) {
        Activity eventActivity = buyNowEvent.activity;
        // Events for another detail page instance are ignored.
        if (eventActivity != null && eventActivity == this) {
            // A missing reference makes this page the active one; a cleared reference leaves null,
            // and getActiveActivity then falls back to this page.
            if(buyNowEvent.activityRef != null) {
                activeActivity = buyNowEvent.activityRef.get();
            } else {
                activeActivity = GoodsDetailActivity.this;
            }
            // Runs the bar's buy action, which leads to onBuyNow and the buy dialog on
            // getActiveActivity.
            shoppingBar.triggerBuy();
        }
    }

    /**
     * Passes the N-discount data to the bottom view; it does nothing when the view is missing.
     */
    public void setFreshmanDiscount(FreshmanNDiscount discount) {
        if(nDiscountBottomView != null) {
            nDiscountBottomView.setData(discount);
        }
    }

    /**
     * Runs the add-to-cart fly animation from the given view to the N-discount bar.
     */
    public void onAddShoppingCartForExclusive(View view) {
        if (nDiscountBottomView != null) {
            AddToShoppingCartAniUtil.addToCartWithDiscountAnimation(this, view, nDiscountBottomView);
        }
    }

    /**
     * Runs the add-to-cart fly animation from the given view to the buy-two-return-one bottom
     * view.
     */
    public void onAddShoppingCartForMefySuc(View view) {
        AddToShoppingCartAniUtil.addToCartWithReturnOneAnimation(this, view, buyTwoReturnOneBottomView);
    }

    /**
     * Runs the add-to-cart fly animation from the given view to the shopping bar.
     */
    public void onAddShoppingCartSuc(View view) {
        AddToShoppingCartAniUtil.addToCartWithBarAnimation(this, view, shoppingBar);
    }

    /**
     * Reloads the exclusive cart and updates the bag count, with an optional fly animation from
     * imageView.
     */
    public void addExclusiveToCart(boolean withAnimation, View imageView) {
        TextSignParams params = new TextSignParams();
        // Both exclusive cart requests send scene "2".
        params.put("scene", "2");

        Net.post(API.EXCLUSIVE_SHOP_CART, params, new GsonCallback2<ExclusiveShopCartRespBean>(ExclusiveShopCartRespBean.class) {
            @Override
            public void onSuccess(ExclusiveShopCartRespBean respBean) throws Exception {
                // With animation, the count updates 400 ms later, after the animation has had time
                // to run; without it, it updates at once.
                if(withAnimation) {
                    onAddShoppingCartForExclusive(imageView);
                    new Handler().postDelayed(() -> {
                        if(nDiscountBottomView != null) {
                            nDiscountBottomView.setShoppingBagNum(respBean.shoppingBagProductCount, true);
                        }
                    }, 400);
                } else {
                    if(nDiscountBottomView != null) {
                        nDiscountBottomView.setShoppingBagNum(respBean.shoppingBagProductCount, false);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(error != null) {
                    // Error code 602007 resets the bag count to "0"; other errors change nothing.
                    if(error.getCode() == 602007) {
                        if(nDiscountBottomView != null) {
                            nDiscountBottomView.setShoppingBagNum("0", false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the exclusive cart, opens its dialog and updates the bag count; the result is reported
     * as succ=1 or succ=0.
     */
    private void addExclusivePurchase() {
        TextSignParams params = new TextSignParams();
        params.put("scene", "2");

        Net.post(API.EXCLUSIVE_SHOP_CART, params, new GsonCallback2<ExclusiveShopCartRespBean>(ExclusiveShopCartRespBean.class) {
            @Override
            public void onSuccess(ExclusiveShopCartRespBean respBean) throws Exception {
                UBReportUtils.reportEvent("exclusive_informationpage_purchase", "succ=1", GoodsDetailActivity.this);
                if(respBean != null) {
                    // false marks the dialog as opened from the bag button, not from the top bar.
                    showExclusiveCartDialog(respBean, false);
                    if(nDiscountBottomView != null) {
                        nDiscountBottomView.setShoppingBagNum(respBean.shoppingBagProductCount, false);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                UBReportUtils.reportEvent("exclusive_informationpage_purchase", "succ=0", GoodsDetailActivity.this);
                // Code 602001 shows NDiscountOlderUserDialog; 602007 resets the bag to "0" and
                // shows the message; any other code shows only the message.
                if(error.getCode() == 602001) {
                    new NDiscountOlderUserDialog(getContext()).show();
                } else if(error.getCode() == 602007) {
                    if(nDiscountBottomView != null) {
                        nDiscountBottomView.setShoppingBagNum("0", false);
                    }
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                } else {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Opens a spec dialog for an exclusive cart item, with this activity as listener and the given
     * quota as the cap.
     */
    private void applyExclusiveSpec(ExclusiveBuyListGoodsItemBean goodsItemBean,
            ExclusiveCheckSpecInfoBean.SpecInfo specInfo, final String orderQuota,
            final String customCoffeeId) {
        if(specInfo == null || specInfo.suData == null) {
            return;
        }

        // Normalises the spec key as in showIncreasePurchaseDialog so the suMap lookup below finds
        // an entry.
        String availableSpecKey = FilterSpecKeyUtil.buildSpecKey(specInfo.suData.specKey, specInfo.specList);
        String transferredSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(availableSpecKey, specInfo.modelType, specInfo.specList, specInfo.suMap);
        specInfo.suData.specKey = transferredSpecKey;

        // Keeps the current price as the N-discount price and shows the original price. Example:
        // price "59" with original "99" leaves freshmanNPriceStr "59" and a displayed price "99".
        for(SuItemModel item : specInfo.suMap.values()) {
            item.freshmanNPriceStr = item.getPriceStr();
            item.freshmanNPriceCent = item.getPriceCent();
            item.setPriceStr(item.originalPriceStr);
            item.setPriceCent(item.originalPriceStr);
        }

        if("0".equals(specInfo.modelType)) {
            if(noModelSpecDialog != null) {
                noModelSpecDialog.removeAllViews();
            }

            // The starting quantity is chooseNums parsed as an int, and the colour is "#FF524D".
            noModelSpecDialog = new BuyGoodsNoModelSpecTextSelectedDialog(getActiveActivity(),
                    specInfo.suMap.get(specInfo.suData.specKey).imageUrl,
                    specInfo.suData.specKey, specInfo.specList, specInfo.suMap,
                    Integer.parseInt(goodsItemBean.chooseNums), false, "#FF524D");
            noModelSpecDialog.setCustomCoffeeId(customCoffeeId);
            noModelSpecDialog.setListener(this);
            noModelSpecDialog.setProductShowType(productShowType);
            noModelSpecDialog.setMaxNum(orderQuota);
            noModelSpecDialog.setNDiscountInfo(goodsItemBean);
            noModelSpecDialog.setShowNumberTip(false);
            noModelSpecDialog.setTips(goodsModel.tips, goodsModel.manufacturerSupply);
            noModelSpecDialog.show7();
            // Closing the spec dialog reopens the exclusive cart dialog in its top-bar mode.
            noModelSpecDialog.setDimissListener(() -> showExclusiveCartDialog(null, true));
        } else if("1".equals(specInfo.modelType)) {
            if(modelSpecDialog != null) {
                modelSpecDialog.removeAllViews();
            }

            // Same setup as the NoModel branch, using the Model dialog with the spec's stockStyle.
            modelSpecDialog = new BuyGoodsModelSpecTextSelectedDialog(getActiveActivity(), specInfo.stockStyle,
                    specInfo.suMap.get(specInfo.suData.specKey).imageUrl,
                    specInfo.suData.specKey, specInfo.specList, specInfo.suMap,
                    Integer.parseInt(goodsItemBean.chooseNums), false,
                    "#FF524D");
            modelSpecDialog.setTips(goodsModel.tips, goodsModel.manufacturerSupply);
            modelSpecDialog.setCustomCoffeeId(customCoffeeId);
            modelSpecDialog.setListener(this);
            modelSpecDialog.setProductShowType(productShowType);
            modelSpecDialog.setMaxNum(orderQuota);
            modelSpecDialog.setNDiscountInfo(goodsItemBean);
            modelSpecDialog.setShowNumberTip(false);
            modelSpecDialog.show();
            modelSpecDialog.setDimissListener(() -> showExclusiveCartDialog(null, true));
        }
    }

    /**
     * Instrumentation wraps the base onCreate, which runs this activity's setup steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GoodsDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key press to the instrumentation, then uses the base handling.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(key, GoodsDetailActivity.class.getName());
        return super.onKeyDown(key, event);
    }

    /**
     * 选中商品规格后拉起购买弹窗，并关闭购物袋弹窗
     * @param goodsItemBean
     * @param specInfo
     */
    @Override
    public void onSpecSelected(ExclusiveBuyListGoodsItemBean goodsItemBean, ExclusiveCheckSpecInfoBean.SpecInfo specInfo) {
        // The exclusive spec dialog caps at "2" and has no coffee id; the cart dialog is hidden
        // once the spec dialog is up.
        applyExclusiveSpec(goodsItemBean, specInfo, "2", "");
        dismissExclusiveShopCartDialog();
    }

    /**
     * Hides any open exclusive cart dialog, then creates a new one and sets this activity as its
     * callback.
     */
    private void showExclusiveCartDialog(ExclusiveShopCartRespBean respBean, boolean isFromTopBar) {
        if (ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this) != null && ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this).isShowing()) {
            ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this).hide();
        }

        ExclusiveShopCartDialog mDialog = ExclusiveShopCartDialog.create(this, getNetTag(), respBean, isFromTopBar);

        if (mDialog != null) {
            mDialog.setExclusiveCallBack(this);
        }
    }

    /**
     * Hides the exclusive cart dialog only when one exists and is showing.
     */
    private void dismissExclusiveShopCartDialog() {
        if (ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this) != null && ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this).isShowing()) {
            ExclusiveShopCartDialog.findInstance(GoodsDetailActivity.this).hide();
        }
    }

    /**
     * Only show type "10" with a logged-in user reloads the bag count, without animation.
     */
    private void refreshExclusiveBar() {
        if("10".equals(productShowType) && LoginUser.getInstance(getContext()).isLoggedIn()) {
            addExclusiveToCart(false, null);
        }
    }

    /**
     * ExclusiveCallBack hook: the activity ending closes this page.
     */
    @Override
    public void onActivityEnded(){
        finish();
    }

    /**
     * Resumes the action that needed login, keyed by request code; most cases act only on result
     * code 6003.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loginChecker gets every result first so openReport can go on after login.
        loginChecker.onLoginResult(requestCode, resultCode, data);
        switch (requestCode){
            // Return from the cart page: reload the unread count and the comments, whatever the
            // result.
            case 1:
                if(goodsDetailFragment != null) {
                    goodsDetailFragment.loadUnreadCount();
                }
                if(goodsCommentFragment != null) {
                    goodsCommentFragment.loadIfEmpty();
                }
                break;
            case 2:
                if (resultCode == 6003) {
                    goodsDetailFragment.loadUnreadCount();
                    goodsDetailFragment.restartFlipTimer();
                    if(goodsCommentFragment != null) {
                        goodsCommentFragment.onCommentDataChanged(new CommentBean());
                    }
                    refreshExclusiveBar();
                }
                break;
            // Login from the N-discount bag button: re-runs addExclusivePurchase.
            case 3:
                if (resultCode == 6003) {
                    goodsDetailFragment.restartFlipTimer();
                    if(goodsCommentFragment != null) {
                        goodsCommentFragment.loadIfEmpty();
                    }
                    addExclusivePurchase();
                    refreshExclusiveBar();
                }
                break;
            // Login from the N-discount confirm button: re-runs addPurchaseForTwoGoods.
            case 4:
                if (resultCode == 6003) {
                    goodsDetailFragment.restartFlipTimer();
                    if(goodsCommentFragment != null) {
                        goodsCommentFragment.loadIfEmpty();
                    }
                    addPurchaseForTwoGoods();
                    refreshExclusiveBar();
                }
                break;
            // Login from the message menu: opens the message center only if the user is now logged
            // in; the bag refresh runs either way.
            case 11:
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    if(goodsDetailFragment != null) {
                        goodsDetailFragment.loadUnreadCount();
                        goodsDetailFragment.restartFlipTimer();
                    }
                    if (goodsCommentFragment != null) {
                        goodsCommentFragment.loadIfEmpty();
                    }
                    MainMessageActivity.start(this);
                }

                refreshExclusiveBar();
                break;
            // Login from inside a spec dialog: presses buy-now again on whichever dialog (NoModel
            // or Model) is open.
            case 13:
                if (resultCode == 6003) {
                    if(goodsDetailFragment != null) {
                        goodsDetailFragment.loadUnreadCount();
                        goodsDetailFragment.restartFlipTimer();
                    }
                    if(goodsCommentFragment != null) {
                        goodsCommentFragment.loadIfEmpty();
                    }
                    if (goodsModel != null && "0".equals(goodsModel.modelType)) {
                        NoModelSpecTextSelectedDialog dialog = NoModelSpecTextSelectedDialog.findDialog(this);
                        if (dialog != null) {
                            dialog.onBuyNowClick();
                        }
                    } else if (goodsModel != null && "1".equals(goodsModel.modelType)) {
                        ModelSpecTextSelectedDialog dialog = ModelSpecTextSelectedDialog.getDialog(this);
                        if (dialog != null) {
                            // Design products tell the Model dialog that login just happened
                            // before it buys.
                            if (goodsDetailFragment != null && goodsDetailFragment.isDesignProduct() && dialog instanceof BuyGoodsModelSpecTextSelectedDialog) {
                                ((BuyGoodsModelSpecTextSelectedDialog) dialog).setAfterInvokeLogin(true);
                            }
                            dialog.buyNow();
                        }
                    }
                    refreshExclusiveBar();
                }
                break;
            // Request code 102 is handled by the detail fragment.
            case 102:
                goodsDetailFragment.onActivityResult(requestCode,resultCode,data);
                break;
            // Login from a service button: opens the chat once logged in.
            case 1701:
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    openLive800Chat();
                    if(goodsCommentFragment != null) {
                        goodsCommentFragment.loadIfEmpty();
                    }
                    if(goodsDetailFragment != null) {
                        goodsDetailFragment.restartFlipTimer();
                    }
                    refreshExclusiveBar();
                }
                break;
            // The unread count and flip timer restart only on 6003, but the comments and bag
            // refresh run for any result.
            case 4003:
                if (resultCode == 6003) {
                    goodsDetailFragment.loadUnreadCount();
                    goodsDetailFragment.restartFlipTimer();
                }
                if(goodsCommentFragment != null) {
                    goodsCommentFragment.loadIfEmpty();
                }
                refreshExclusiveBar();
                break;
            default:
                break;
        }
    }

    /**
     * Tells the instrumentation the activity stopped before the base handling.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsDetailActivity.class.getName());
        super.onStop();
    }

    /**
     * Shows the glass spec dialog on the given activity, reusing an existing one or building a new
     * one; it does nothing until both the model and the fragment exist.
     */
    private void showGlassSpecDialog(Activity activity) {
        if (goodsModel != null && goodsDetailFragment != null) {
            // An existing dialog gets the current glass spec ids, sign info, show type and
            // allowance flag again before it is shown.
            if (GlassSpecTextSelectedDialog.hasDialog(activity)) {
                BuyGoodsGlassSpecTextSelectedDialog glassSpecDialog = (BuyGoodsGlassSpecTextSelectedDialog) GlassSpecTextSelectedDialog.findDialog(activity);
                glassSpecDialog.applySignInfo(goodsDetailFragment.glassSpecIds, goodsDetailFragment.signInfo);
                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    if (goodsModel != null && goodsModel.buyTwoReturnOneInfo != null) {
                        glassSpecDialog.setSpecBtnText(goodsModel.buyTwoReturnOneInfo.specBtnText);
                        glassSpecDialog.setShopcartNumForMefy(getShopcartProductCount());
                    }
                }
                glassSpecDialog.setProductShowType(productShowType);

                if(goodsModel.allowancesInfo != null && "1".equals(goodsModel.allowancesInfo.isShowAllowancesInfo)) {
                    glassSpecDialog.setAllowanceInfo(true);
                } else {
                    glassSpecDialog.setAllowanceInfo(false);
                }

                glassSpecDialog.show();
            } else {
                // A new dialog is built from the model's glass data and the fragment's useProfile,
                // glassSpecIds and signInfo, then given the tips, show type, allowance flag and
                // listeners.
                BuyGoodsGlassSpecTextSelectedDialog glassDialog = BuyGoodsGlassSpecTextSelectedDialog.create(activity, goodsModel.stockStyle,
                        goodsModel.getDefaultGoodsImageUrl(), goodsModel.otometryImageUrl,
                        "1".equals(goodsModel.supportGlassPlain), goodsDetailFragment.useProfile,
                        goodsDetailFragment.glassSpecIds, goodsModel.glassData, goodsModel.specList,
                        goodsModel.suMap, goodsModel.carveInfo, goodsDetailFragment.signInfo);
                glassDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);

                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    if (goodsModel != null && goodsModel.buyTwoReturnOneInfo != null) {
                        glassDialog.setSpecBtnText(goodsModel.buyTwoReturnOneInfo.specBtnText);
                        glassDialog.setShopcartNumForMefy(getShopcartProductCount());
                    }
                }
                glassDialog.setProductShowType(productShowType);

                if(goodsModel.allowancesInfo != null && "1".equals(goodsModel.allowancesInfo.isShowAllowancesInfo)) {
                    glassDialog.setAllowanceInfo(true);
                } else {
                    glassDialog.setAllowanceInfo(false);
                }

                glassDialog.setListener(goodsDetailFragment.specConfirmListener);
                glassDialog.setStatisticListener(statisticListener);
            }
        }
    }

    /**
     * Switches without animation; the page listener then syncs the title and the tab.
     */
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Hides the red packet view at once.
     */
    public void hideRedPacket(int delayFrame) {
        redPacketDragView.setVisibility(View.GONE);
    }

    //新人红包
    private void showRedPacketDialog() {
        // Builds the red packet spec dialog with the same structure as showSpecSelectDialog, plus
        // the red packet listener.
        if (goodsModel == null)
            return;

        // Subtype-one products use the fragment's buy spec dialog here too.
        if (isSubTypeOneModel()) {
            if (goodsDetailFragment != null) {
                goodsDetailFragment.showBuySpecDialog((Activity) this);
            }
            return;
        }

        if ("0".equals(goodsModel.modelType)) {
            RedPacketNoModelSpecTextSelectedDialogV noModelSpecDialog = null;
            if (goodsDetailFragment != null) {
                if (goodsModel.imgList == null || goodsModel.imgList.size() == 0) {
                    noModelSpecDialog = RedPacketNoModelSpecTextSelectedDialogV.create(this, "",
                            goodsModel.imgList, goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap, goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.buyNum, true);
                } else {
                    noModelSpecDialog = RedPacketNoModelSpecTextSelectedDialogV.create(this, goodsModel.imgList.get(0),
                            goodsModel.imgList,
                            goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap,
                            goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.buyNum, true);
                }
            }

            if (noModelSpecDialog != null) {
                noModelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                noModelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                noModelSpecDialog.setRedPacketListener(redPacketListener);
            }
        } else if ("1".equals(goodsModel.modelType)) {
            // 多规格
            RedPacketModelSpecTextSelectedDialogV modelSpecDialog = null;
            // For Model products the fragment's customDesignEnabled is set from designAR before
            // the dialog is built: true only when isDesignProduct is "1" and designID is
            // non-empty.
            if ("1".equals(goodsModel.designAR.isDesignProduct)
                    && !TextUtils.isEmpty(goodsModel.designAR.designID)) {
                goodsDetailFragment.customDesignEnabled = true;
            } else {
                goodsDetailFragment.customDesignEnabled = false;
            }
            if (goodsModel.imgList == null || goodsModel.imgList.size() == 0) {
                if (goodsDetailFragment != null) {
                    modelSpecDialog = RedPacketModelSpecTextSelectedDialogV.create(this,
                            goodsModel.stockStyle, "",
                            goodsModel.imgList, goodsDetailFragment.glassSpecIds,
                            goodsModel.specList, goodsModel.suMap, goodsModel.carveInfo,
                            goodsDetailFragment.signInfo,
                            goodsDetailFragment.customDesignEnabled, goodsModel.designAR,
                            goodsDetailFragment.buyNum, true);
                }
            } else {
                if (goodsDetailFragment != null) {
                    modelSpecDialog = RedPacketModelSpecTextSelectedDialogV.create(this,
                            goodsModel.stockStyle,
                            goodsModel.imgList.get(0),
                            goodsModel.imgList, goodsDetailFragment.glassSpecIds,
                            goodsModel.specList,
                            goodsModel.suMap, goodsModel.carveInfo, goodsDetailFragment.signInfo,
                            goodsDetailFragment.customDesignEnabled,
                            goodsModel.designAR,
                            goodsDetailFragment.buyNum, true);
                }

            }

            if (modelSpecDialog != null) {
                modelSpecDialog.setTips(goodsModel.tips,goodsModel.manufacturerSupply);
                modelSpecDialog.setListener(goodsDetailFragment.specConfirmListener);
                modelSpecDialog.setRedPacketListener(redPacketListener);
            }
        }
    }

    /**
     * Instrumentation wraps the base onStart.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Instrumentation wraps the base onRestart.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 延迟重置分享点击锁，防止重复弹出分享框
     */
    private void resetShareClickLock() {
        // The handler is made once and reused for later resets.
        if (handler == null) {
            handler = new Handler();
        }
        // Re-enables sharing 300 ms after a share response.
        handler.postDelayed(() -> isShareClickEnabled = true, 300);
    }

    /**
     * Reports the design share event unless designAR.isDesignProduct is set to a value other than
     * "1"; a missing model, designAR or flag still reports.
     */
    private void reportWhitemodShare() {
        if (goodsModel != null && goodsModel.designAR != null
                && !TextUtils.isEmpty(goodsModel.designAR.isDesignProduct)
                && !"1".equals(goodsModel.designAR.isDesignProduct)) {
            return;
        }

        UBReportUtils.reportEventWithSource("whitemod_edit_share", null, this);
    }

    /**
     * Same design filter as reportWhitemodShare, then reports p=1 for the mini program or WeChat
     * channels, p=2 for the timeline, and nothing for others.
     */
    private void reportShareTier(int index) {
        if (goodsModel != null && goodsModel.designAR != null
                && !TextUtils.isEmpty(goodsModel.designAR.isDesignProduct)
                && !"1".equals(goodsModel.designAR.isDesignProduct)) {
            return;
        }

        String page = "";
        if(index == ShareUtils.wechatMiniShareId || index == ShareUtils.wechatShareId) {
            page = "p=" + "1";
        } else if(index == ShareUtils.wechatTimeLineShareId){
            page = "p=" + "2";
        } else {
            return;
        }

        UBReportUtils.reportEventWithSource("whitemod_edit_share_tier", page, this);
    }

    /**
     * Shows the dialog the cashback check asked for: type "1" exchange card, "2" grab friend card,
     * "3" sign-in prompt; any other type shows nothing.
     */
    private void showCashbackDialog(
            GoodsDetailCashbackCehckRespBean respBean,
            final BuyGoodsNoModelSpecTextSelectedDialog dialog) {
        Activity activity;
        // When the big-image screen is on top, the prompt attaches to the active activity so it
        // appears over that screen.
        if (activeActivity != null && BYActivityManager.getInstance().getTopActivity() instanceof ImageShowerOfFragmentActivity) {
            // 从大图页发起时，弹窗跟随大图页
            activity = activeActivity;
        } else {
            activity = GoodsDetailActivity.this;
        }

        if ("1".equals(respBean.dialogType)) {
            GoodsDetailCashbackCehckRespBean.ExchangeCardBean bean = respBean.exchangeCardInfo;
            PromptManager.showTitleTwoButtonDialog(activity,
                    bean.convertTitle, bean.convertContent,
                    "取消",
                    dOne -> {
                        dOne.dismiss();
                    }, "兑换并继续",
                    dTwo -> {
                        dTwo.dismiss();
                        GoodsDetailCashbackCehckRespBean.ExchangeCardBean cardInfo = respBean.exchangeCardInfo;
                        // After the card exchange succeeds, buy-now is pressed again on the spec
                        // dialog that started the check.
                        goodsDetailFragment.takeCashCard(
                                cardInfo.rewardScene, cardInfo.costCoin,
                                cardInfo.exchangeType, view -> dialog.onBuyNowClick());
                    }).show();
        } else if ("2".equals(respBean.dialogType)) {
            // The grab card dialog always attaches to this page, and the detail fragment listens
            // for its events.
            GrabFriendCardDialog grabDialog = new GrabFriendCardDialog(GoodsDetailActivity.this);
            grabDialog.show();
            grabDialog.setOnGrabEventListener(goodsDetailFragment);
            grabDialog.showDialogWithModel(goodsCode, goodsDetailFragment.getProductShowCode(), respBean.grabInfo, false, "1");
        } else if ("3".equals(respBean.dialogType)) {
            // "Go now" opens the routerUrl from signInfo on the same activity as the prompt.
            GoodsDetailCashbackCehckRespBean.SignBean bean = respBean.signInfo;
            PromptManager.showTitleTwoButtonDialog(activity,
                    bean.title, bean.content,
                    "暂不",
                    d1 -> {
                        d1.cancel();
                    }, "现在就去",
                    d2 -> {
                        d2.cancel();
                        Utils.getRouterUtils().openUrl(activity, respBean.signInfo.routerUrl);
                    }).show();
        }
    }

    /**
     * Sums selectedQuantity over cart items whose saleStatus is "1". Example: items ("1","2"),
     * ("0","5"), ("1","1") give 3; it returns 0 before the cart has loaded.
     */
    public int getShopcartProductCount() {
        int count = 0;
        if (buyTwoReturnOneShopcartModel != null
                && buyTwoReturnOneShopcartModel.productList != null
                && buyTwoReturnOneShopcartModel.productList.size() > 0) {
            for (BuyTwoReturnOneShopcartModel.ProductListBean item : buyTwoReturnOneShopcartModel.productList) {
                if("1".equals(item.saleStatus)) {
                    // selectedQuantity must be an integer string; parseInt throws on anything
                    // else.
                    count += Integer.parseInt(item.selectedQuantity);
                }
            }
        }
        return count;
    }

    /**
     * The cart view asked for its dialog, so the bottom view reloads its cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShopcartDialogEvent(BuyTwoReturnOneShopcartView.ShowShopcartDialogEvent event) {
        if(event != null){
            buyTwoReturnOneBottomView.refreshShopcart();
        }
    }

    /**
     * After a cart add, the cart reloads and is forced to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddShopcartSuccessEvent(BuyTwoReturnOneShopcartView.AddShopcartSuccessEvent event) {
        if(event != null){
            refreshShopcart(true);
        }
    }

    /**
     * Loads the buy-two-return-one cart and passes it to the bottom view; only show types "6" and
     * "7" do this.
     */
    private void refreshShopcart(final boolean forceShow) {
        if(!"6".equals(productShowType) && !"7".equals(productShowType)) {
            return;
        }
        // Argument "2" goes to the request with this page's tag; a failure only shows the error
        // toast.
        NetApi.getBuyTwoReturnOneShopcart(new GsonCallback2<BuyTwoReturnOneShopcartModel>(BuyTwoReturnOneShopcartModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneShopcartModel respBean) throws Exception {
                buyTwoReturnOneShopcartModel = respBean;
                buyTwoReturnOneBottomView.updateShopcart(respBean, forceShow);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(ct, error.getMessage()).show();
            }
        }, "2", getTag());
    }

    /**
     * Asks the server for the settle route for the given id, opens it, and closes the cart dialog
     * if it is showing.
     */
    private void openRouterAfterCart(String orderId) {
        NetApi.requestSettleRouter(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject respBean) throws Exception {
                if (respBean != null) {
                    String routerUrl = respBean.optString("routerUrl");
                    if (!TextUtils.isEmpty(routerUrl)) {
                        Utils.getRouterUtils().openUrl(GoodsDetailActivity.this, routerUrl);

                        // The cart dialog is closed only after a route was opened.
                        if(BuyTwoReturnOneShopcartDialog.isShowing(GoodsDetailActivity.this)){
                            BuyTwoReturnOneShopcartDialog.findDialog(GoodsDetailActivity.this).dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(GoodsDetailActivity.this, error.getMessage()).show();
                refreshShopcart(false);
            }

        }, orderId, getNetTag());
    }


    /**
     * Reports with "suid=" plus goodsCode as the only parameter.
     */
    public void trackEventWithSuid(String event, String locator, String customCoffeeId) {
        UBReportUtils.reportEvent(event, "suid=" + goodsCode, this);
    }

    /**
     * SpecConfirmListener hook for dialogs that use this activity as listener; it forwards to the
     * fragment's specConfirmListener when both exist.
     */
    @Override
    public void onSpecConfirm(int type, String suId, SuItemModel suItemModel, String num, boolean isAddToCart) {
        if (goodsDetailFragment != null) {
            SpecConfirmListener listener = goodsDetailFragment.specConfirmListener;
            if (listener != null) {
                listener.onSpecConfirm(type, suId, suItemModel, num, isAddToCart);
            }
        }
    }

    /**
     * Item confirmations, for example from the increase-purchase dialog, go to confirmRepurchase
     * with the chosen su id.
     */
    @Override
    public void onSpecItemConfirm(String suId, String specKey, String num, SuItemModel suItemModel) {
        confirmRepurchase(suId);
    }

    /**
    * 显示个性化特权提示Layout
    * @param discountTip 特权提示
    * @param anim 动画
    */
    public void showDiscountTip(final IGoodsDetailDiscountTipBean discountTip, Animation anim) {
        // Shows the privilege tip with the given animation only when the bean has a non-zero
        // countdown, then starts the countdown.
        if (null != discountTip && 0 != discountTip.getCountDownTime()) {
            privilegeTipLayout.setVisibility(View.VISIBLE);
            privilegeTipLayout.startAnimation(anim);
            startDiscountCountDown(discountTip);
        }
    }

    /**
     * Runs a countdown that rewrites the privilege tip text on each tick and hides the tip when it
     * ends.
     */
    public void startDiscountCountDown(final IGoodsDetailDiscountTipBean discountTip) {
        if (null == discountTip || 0 == discountTip.getCountDownTime()) {
            return;
        }
        // Stops any earlier timer so only one updates the tip.
        if (null != countDownTimer) {
            countDownTimer.stop();
        }
        countDownTimer = new BYCountDownTimer(discountTip.getCountDownTime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute,
                    String second, String milliSecond) {
                // Type 0 builds coloured HTML: the day part only when it is non-empty and not "0"
                // or "00", then h:m:s and the milliseconds, then the discount text; each colour
                // attribute is the int value from Color.parseColor.
                if (discountTip.getType() == 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!TextUtils.isEmpty(day) && !("00".equals(day)) && !("0").equals(day)){
                        stringBuffer.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + day + "天" + "</font>");
                    }
                    stringBuffer.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + hour + ":" + minute + ":" +
                            second + "." + "</font>");
                    stringBuffer.append("<font color = " + Color.parseColor("#f7a701") + ">"  + milliSecond + "</font>");
                    stringBuffer.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + discountTip.getDiscountStr() + "</font>");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        privilegeTipText.setText(Html.fromHtml(stringBuffer.toString(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        privilegeTipText.setText(Html.fromHtml(stringBuffer.toString()));
                    }
                } else if (1 == discountTip.getType()) {
                    // Type 1 uses discountStr as a format string with one %s for the countdown.
                    // Example: day "00", hour "01", minute "02", second "03", ms "4" gives
                    // "01:02:03.4".
                    String countDown;
                    if (!TextUtils.isEmpty(day) && !("0").equals(day) && !("00").equals(day)){
                        countDown = String.format("%1$s天 %2$s:%3$s:%4$s.%5$s", day, hour, minute, second, milliSecond);
                    } else {
                        countDown = String.format("%1$s:%2$s:%3$s.%4$s", hour, minute, second, milliSecond);
                    }
                    privilegeTipText.setText(String.format(discountTip.getDiscountStr(), countDown));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends the tip is hidden.
                privilegeTipLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        // The tip is made visible even when showDiscountTip was not the caller.
        privilegeTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Confirms the two-goods N-discount for this su and acts on the returned status; the result is
     * reported as succ=1 only for status "0".
     */
    private void addPurchaseForTwoGoods() {
        TextSignParams params = new TextSignParams();
        params.put("suId", goodsCode);
        Net.post(API.TWO_GOODS_N_DISCOUNT_CONFIRM, params, new GsonCallback2<TwoGoodsNDiscountConfirmModel>(TwoGoodsNDiscountConfirmModel.class) {
            @Override
            public void onSuccess(TwoGoodsNDiscountConfirmModel respBean) throws Exception {
                // Status "1" shows NDiscountOlderUserDialog, "2" marks the goods invalid and
                // closes, "3" updates the bag count and shows the toast, "0" opens the buy dialog.
                if ("1".equals(respBean.status)) {
                    new NDiscountOlderUserDialog(getContext()).show();
                } else if ("2".equals(respBean.status)){
                    // 商品失效，通知RN页面后关闭详情页
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("spuId", goodsDetailFragment != null ? goodsDetailFragment.getSpuId() : "");
                    paramsMap.put("toast", respBean.toast);
                    EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.invalidGoods", BYRNEventBean.generateParams("native", paramsMap)));

                    // Set before finish so the page-closed event is skipped there.
                    isTwoGoodsInvalid = true;
                    BYMyToast.makeShortToast(getContext(), respBean.toast).show();
                    finish();
                } else if ("3".equals(respBean.status)){
                    if(nDiscountBottomView != null) {
                        nDiscountBottomView.setShoppingBagNum(respBean.shoppingBagNum, false);
                    }
                    BYMyToast.makeShortToast(getContext(), respBean.toast).show();
                } else if ("0".equals(respBean.status)) {
                    showBuyDialog(GoodsDetailActivity.this);
                }
                UBReportUtils.reportEvent("exclusive_informationpage_addpurchase", "0".equals(respBean.status) ? "succ=1" : "succ=0" , GoodsDetailActivity.this);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                UBReportUtils.reportEvent("exclusive_informationpage_addpurchase", "succ=0" , GoodsDetailActivity.this);
                if (error != null && !TextUtils.isEmpty(error.getMessage()) ) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        });
    }
}
