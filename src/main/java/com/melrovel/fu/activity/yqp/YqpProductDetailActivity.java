/*
 * Runs the group-buy product detail screen: a three-page ViewPager for product detail, web
 * description and comments under a tabbed title bar, plus a shopping bar, a red-packet button and
 * two privilege countdown strips. setLayout reads the intent extras and binds views, setGlobalData
 * builds the title, bar and pager, and setEvent wires the listeners; setupViewPager and setEvent
 * use views bound earlier, so that order must hold. Most actions read goodsDetailModel, set
 * through setGoodsDetailModel, and detailFragment, which holds the spec key, quantity and sign
 * info. Buying picks a spec dialog by modelType and by the joinGroupType and groupType flags, and
 * login round trips come back through onActivityResult request codes.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.privilege.IOnCommonPrivilegeRefreshListener;
import com.melrovel.fu.activity.product.GoodsCommentFragment;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.GoodsDetailBaseActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.mainView.RedPacketDragView;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketNoModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyDialog;
import com.melrovel.fu.activity.product.util.AddToShoppingCartAniUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailTitleViewV2;
import com.melrovel.fu.activity.report.ReportCenterActivity;
import com.melrovel.fu.activity.yqp.view.GuideView;
import com.melrovel.fu.business.friends.activity.contactlist.view.WelfareGoodsDetailDialog;
import com.melrovel.fu.business.friends.bean.ShareListModel;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.deduction.DeductionTipBean;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.model.yqp.IsQmpProductModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.TitleMorePopUpWindowWhite;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.GoodsDetailLongImgStyle;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYCountDownTimerBase;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.melrovel.view.PreventSwitchAbleViewPager;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path below. As a View.OnClickListener it handles the delivery-tip
 * strip, and as IOnCommonPrivilegeRefreshListener it receives friend-buy privilege updates through
 * onRefresh.
 */
@NBSInstrumented
@Route(path = "/product/togetherGroup/goodsDetail")
public class YqpProductDetailActivity extends GoodsDetailBaseActivity implements View.OnClickListener, IOnCommonPrivilegeRefreshListener, ShareLoadingView {

    /**
     * setLayout fills this from the "suId" extra, and updateSuIdFromIntent refills it on a new
     * intent. It is the id sent with every request, share report and tracking payload on this
     * page, and it is a separate field from suId.
     */
    public String goodsSuId; // 商品id
    public String extraParam;
    /**
     * Read from the "from" extra. It is forwarded to the detail fragment's arguments and to
     * shoppingBar.setRightsData, and setLayout checks it with isValidFromType to decide whether
     * the plain edit-view event is reported.
     */
    public String from;
    public String goodsID;
    public String suId;
    public String rightsId;
    /**
     * Passed as the group id to showSpecDialog by startGroupBuy and startGroupBuyWithFlag, and
     * join adds it to the glass dialog's request parameters when it is non-empty.
     */
    public String groupId; // 拼团团队id
    /**
     * Counts as set only when it equals "1" (see isJoinGroupFlag). When set, the share request
     * uses type "7002" instead of "7001", and onBuyYqp asks for join status instead of opening a
     * spec dialog.
     */
    public String joinGroupType; // 是不是加入团(不是新开团)
    /**
     * When "1", the pager opens on the comments tab, and both back paths finish the activity
     * straight away without stepping back through tabs.
     */
    public String relocateComment;
    /**
     * Defaults to 0 when the extra is absent, and getSourceTag returns it as a decimal string.
     */
    public int sourcePageId;
    /**
     * Counts as set only when it equals "1" (see isGroupFlagSet). When set, requestShare shows the
     * local share dialog, and onBuyYqp opens the group spec dialog with type 3.
     */
    public String groupType;
    /**
     * Set to true by setupViewPager when the page opens on the comments tab.
     */
    public boolean relocating = false;
    /**
     * Chooses the value written to Constants.defaultCode by the two buy handlers: "1" when true;
     * "0" when false, which also reports the carousel buy event.
     */
    public boolean carouselMode = false;
    protected PreventSwitchAbleViewPager viewPager;
    public YqpProductShoppingBar shoppingBar;
    protected RedPacketDragView redPacketDragView;
    public YqpProductDetailFragment detailFragment;
    public GoodsWebDescFragment webDescFragment;
    public GoodsCommentFragment commentFragment;
    protected GoodsDetailTitleViewV2 titleView;
    protected FragmentPagerAdapter pagerAdapter;
    /**
     * At most one timer runs at a time: refreshPrivilegeViews stops the previous timer before
     * creating a new one, and onDestroy stops whatever is still running.
     */
    private BYCountDownTimer privilegeCountDownTimer;
    /**
     * Null until setGoodsDetailModel is called, so most readers check it first. The pager, buy
     * dialogs and result handling all read the same instance.
     */
    protected GoodsDetailModel goodsDetailModel; // 商品详情model对象
    protected MyPagerChangedListener viewPagerListener;
    protected TitleMorePopUpWindowWhite titleMorePopUpWindow; // 标题栏更多弹窗
    protected ShareDialog shareDialog; // 分享dialog
    public View deliveryTipLayout;
    public TextView deliveryTipText;
    public View privilegeGrabHintLayout;
    public TextView privilegeGrabHintContent;
    public BYCircleImageView privilegeGrabHintAvatar;
    /**
     * 通用优惠倒计时-view
     */
    public LinearLayout commonPrivilegeLayout;
    private TextView privilegeTimerText;
    private TextView privilegeNoTimerText;
    private ConstraintLayout privilegeNoTimerLayout;

    //拼一拼
    private YqpProductNoModelSpecTextSelectedDialog noModelSpecDialog;
    /**
     * Set by showSpecDialog according to modelType. refreshPrivilegeViews pushes new friend-buy
     * data to the no-model dialog when it exists, and to this one only when the no-model dialog is
     * null.
     */
    private YqpProductModelSpecTextSelectedDialog modelSpecDialog;
    //自购
    private BuyGoodsNoModelSpecTextSelectedDialog buyNoModelSpecDialog; // 底部弹出框
    /**
     * Set by showBuyDialog, like buyNoModelSpecDialog. Both self-buy dialogs receive privilege
     * countdown updates from refreshPrivilegeViews as long as the fields are non-null.
     */
    private BuyGoodsModelSpecTextSelectedDialog buyModelSpecDialog;
    private WelfareGoodsDetailDialog welfareGoodsDialog; // 商品详情福利弹窗
    public boolean skipNextLoading; // set before a refresh that must not show the loading view; cleared by that refresh
    /**
     * Set to true in the share channel callback and cleared in onResume the first time the page
     * comes back, so task completion and the welfare dialog request run once per share.
     */
    private boolean welfareShareReturn = false; // 福利分享返回（商品详情页打开，福利分享后返回的标识）

    /**
     * refreshPrivilegeViews calls this with true before it updates any dialog or strip.
     */
    public GoodsDetailActivity.IOnPrivilegeRefreshListener privilegeRefreshListener;
    /**
     * The activity that spec dialogs attach to. setLayout starts it as this, and
     * BuyImmediatelyEvent can point it at the sender's activity. getDialogActivity falls back to
     * this once that activity is finishing or destroyed.
     */
    private Activity currentActivity;
    /**
     * Held weakly so that finish can close a still-open image viewer without this activity keeping
     * the viewer alive.
     */
    private WeakReference<ImageShowerOfFragmentActivity> imageShowerRef;
    /**
     * Receives every onActivityResult call before the request-code handling below runs. openReport
     * launches the report page through it.
     */
    protected LoginChecker loginChecker = new LoginChecker(this);
    /**
     * Set by startGroupBuyWithFlag and cleared by startGroupBuy. join then adds joinGroupType "1"
     * to the request, and isJoinedOrDefault treats an empty group id as joining.
     */
    private boolean forceJoinGroup;
    /**
     * Keeps at most one message-count request in flight. refreshMessageBadge sets it, and
     * updateMessageBadge clears it on both success and failure.
     */
    protected boolean messageRequesting = false;

    /**
     * True only for the exact string "1"; null, "" and "01" all give false.
     */
    public static boolean isJoinGroupFlag(String str) {
        return !TextUtils.isEmpty(str) && "1".equals(str);
    }

    /**
     * "1".equals is null-safe, so a null groupType gives false.
     */
    public static boolean isGroupFlagSet(String str) {
        return "1".equals(str);
    }

    /**
     * Accepts only "1", "2" or "3"; null, empty or any other value gives false.
     */
    public static boolean isValidFromType(String str) {
        return !TextUtils.isEmpty(str) && ("1".equals(str) || "2".equals(str) || "3".equals(str));
    }

    /**
     * False only when joinGroupType is not "1", str is empty and forceJoinGroup is false. Example:
     * joinGroupType null, str "" and no force gives false, so the glass dialog gets goods type 1;
     * str "g7" gives true and goods type 2.
     */
    private boolean isJoinedOrDefault(String str) {
        return isJoinGroupFlag(this.joinGroupType)
                || TextUtils.isEmpty(str) && this.forceJoinGroup
                || !TextUtils.isEmpty(str);
    }

    /**
     * Keeps the title bar fully opaque on the web and comment tabs. On the detail tab, alpha and
     * ratio follow the fragment's scroll offset, so this runs on every top-page scroll and every
     * tab change.
     */
    private void updateTitleAlpha() {
        Fragment pageFragment = getPageFragment(this.viewPager.getCurrentItem());
        // This branch also covers a null detail fragment: when both values are null the first test
        // is false, the second is true, and the bar stays opaque.
        if (pageFragment != this.detailFragment || pageFragment == null) {
            updateTitleBarAlpha(1.0f, 1.0f);
            return;
        }
        int scrollOffset = this.detailFragment.getScrollOffset();
        updateTitleBarAlpha(getScrollAlpha(scrollOffset), computeScrollRatio(scrollOffset));
    }

    /**
     * Opens the cart route for result with request code 1. onActivityResult then refreshes the
     * group count when the user comes back, whatever the result code.
     */
    private void openShopCart() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment != null) {
            GoodsDetailModel goodsDetailModel = yqpProductDetailFragment.goodsDetail;
            if (goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailModel.shopCarRouterUrl)) {
                Utils.getRouterUtils().openUrlForResult(this, this.detailFragment.goodsDetail.shopCarRouterUrl, 1);
            }
        }
    }

    private boolean shareClickable = true;
    private Handler shareHandler;

    /**
     * Called from both share callbacks after the loading view is hidden. The Handler is created on
     * first use on the calling thread's looper and then reused.
     */
    private void enableShareAfterDelay() {
        if (this.shareHandler == null) {
            this.shareHandler = new Handler();
        }
        // Until this runs 300 ms later, shareClickable stays false and requestShare ignores
        // further taps.
        this.shareHandler.postDelayed(() -> shareClickable = true, 300L);
    }

    /**
     * Keeps dialogs from attaching to an activity that is finishing or destroyed. Example: if the
     * image viewer set as currentActivity has finished, dialogs open on this activity instead.
     */
    public Activity getDialogActivity() {
        Activity activity = this.currentActivity;
        if (activity == null || activity.isFinishing() || this.currentActivity.isDestroyed()) {
            return this;
        }
        return this.currentActivity;
    }

    /**
     * The shared-preference flag is checked here and again in the callback, because the guide may
     * have been shown while the request was in flight.
     */
    public void showOldCustomerGuide() {
        // 被邀请的老客特权引导页展示一次后，下次不再展示
        if (SharedPrefInfo.getInstance(BYApplication.getAppContext()).isGuideViewAlreadyShown()) {
            return;
        }
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", this.goodsSuId);
        Net.postWithTag(API.IS_QMP_PRODUCT, textSignParams, new GsonCallback2<IsQmpProductModel>(IsQmpProductModel.class) {
            @Override
            public void onSuccess(IsQmpProductModel isQmpProductModel) throws Exception {
                // All conditions must hold: a non-empty tip image, the guide not yet shown, the
                // activity still alive, and a normal purchase, meaning neither the join flag nor
                // the group flag is set.
                if (isQmpProductModel != null && !TextUtils.isEmpty(isQmpProductModel.qmpOldCustomerTipImage)
                        && !SharedPrefInfo.getInstance(BYApplication.getAppContext()).isGuideViewAlreadyShown()
                        && !YqpProductDetailActivity.this.isFinishing() && !YqpProductDetailActivity.this.isDestroyed()
                        // 弹出条件判断，普通购买才展示老客特权提示
                        && YqpProductDetailActivity.this.isNormalPurchase()) {
                    YqpProductDetailActivity.this.showGuideView(isQmpProductModel.qmpOldCustomerTipImage, null);
                }
            }

            // On failure no guide is shown and nothing is retried.
            @Override
            public void onFail(BYError bYError) throws Exception {
            }
        }, getNetTag());
    }

    /**
     * Delivered on the main thread after setEvent registers this instance. The identity check
     * ignores events meant for other instances of this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BuyImmediatelyEvent(ReBuyImgFragment.BuyNowEvent event){
        if (event.activity != null && event.activity == this) {
            // Remembers the sender's activity so that dialogs opened through getDialogActivity
            // attach to it. Without a reference, dialogs attach to this activity.
            if (event.activityRef != null) {
                currentActivity = event.activityRef.get();
            } else {
                currentActivity = this;
            }
            this.shoppingBar.performPrimaryClick();
        }
    }

    /**
     * When logged out, the red dot is cleared without a request. While a request is in flight,
     * further calls do nothing until updateMessageBadge resets messageRequesting.
     */
    protected void refreshMessageBadge() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            updateMessageBadge(null);
        } else if (!this.messageRequesting) {
            this.messageRequesting = true;
            NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                public void onSuccess(MessageNumberModel messageNumberModel) throws Exception {
                    YqpProductDetailActivity.this.updateMessageBadge(messageNumberModel);
                }

                @Override
                public void onFail(BYError bYError) throws Exception {
                    YqpProductDetailActivity.this.updateMessageBadge(null);
                }
            }, getNetTag());
        }
    }

    /**
     * Empty string until the detail fragment exists; after that it returns the fragment's
     * calculated price text.
     */
    public String getDetailTag() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        return yqpProductDetailFragment != null ? yqpProductDetailFragment.calculatePriceText() : "";
    }

    /**
     * Logged-out users go to login with request code 11, and onActivityResult opens the message
     * center after a successful login.
     */
    protected void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            openLoginForResult(11);
        }
    }

    /**
     * The adapter always has three pages and gets them from getPageFragment, which caches each
     * fragment. So pager-created pages and direct field access share the same instances.
     */
    protected void setupViewPager() {
        this.pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return YqpProductDetailActivity.this.getPageFragment(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
        if ("1".equals(this.relocateComment)) {
            this.relocating = true;
            // Creating the comment fragment here makes commentFragment non-null before the
            // observer below is added to its lifecycle.
            getPageFragment(2);
            this.viewPager.setCurrentItem(2);
            trackTabEvent(2);
            this.titleView.setSelectedTitleItem(2);
            // The observer calls onPageTabChanged(2) on the fragment's first resume, which loads
            // comments if the list is empty. It then removes itself, so this happens only once.
            this.commentFragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void ON_RESUME() {
                    YqpProductDetailActivity.this.onPageTabChanged(2);
                    YqpProductDetailActivity.this.commentFragment.getLifecycle().removeObserver(this);
                }
            });
            trackTabEvent(2);
            // On the comments tab this makes the title bar fully opaque.
            updateTitleAlpha();
            return;
        }
        // On a normal open the pager is still on item 0, so the product tab is selected and the
        // product view is tracked.
        this.titleView.setSelectedTitleItem(this.viewPager.getCurrentItem());
        trackTabEvent(0);
    }

    /**
     * The bar stays hidden until updateShoppingBarState makes it visible.
     */
    protected void initShoppingBar() {
        this.shoppingBar = (YqpProductShoppingBar) findViewById(R.id.shoppingBar);
        this.shoppingBar.setVisibility(View.GONE);
    }

    protected void initTitleView() {
        this.titleView = new GoodsDetailTitleViewV2(this);
        this.titleView.showTabs();
        setContent(this.titleView);
    }

    /**
     * Example: joinGroupType "1" or groupType "1" gives false; both null gives true. onResume and
     * the old-customer guide act only when this is true.
     */
    public boolean isNormalPurchase() {
        return !isJoinGroupFlag(this.joinGroupType) && !isGroupFlagSet(this.groupType);
    }

    /**
     * Needs both the model and the web fragment. It is called on every switch to tab 1, so the URL
     * is loaded again each time.
     */
    public void loadWebDescUrl() {
        if (this.goodsDetailModel != null && this.webDescFragment != null) {
            this.webDescFragment.loadUrl(this.goodsDetailModel.goodsDetailUrl);
        }
    }

    /**
     * The popup is built once and reused. Item positions map to actions: 0 messages, 1 home tab, 2
     * cart, 3 main tab 3, 4 share, 5 report; any other position does nothing.
     */
    protected void showMoreMenu() {
        if (this.titleMorePopUpWindow == null) {
            this.titleMorePopUpWindow = new TitleMorePopUpWindowWhite(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    if (position != 0) {
                        if (position != 1) {
                            if (position != 2) {
                                if (position != 3) {
                                    if (position != 4) {
                                        if (position == 5) {
                                            YqpProductDetailActivity yqpProductDetailActivity = YqpProductDetailActivity.this;
                                            yqpProductDetailActivity.openReport(yqpProductDetailActivity.goodsSuId);
                                        }
                                    } else {
                                        YqpProductDetailActivity.this.trackPageEvent("pdetail.menu.share");
                                        YqpProductDetailActivity.this.requestShare();
                                    }
                                } else {
                                    YqpProductDetailActivity.this.trackPageAction("pdetail.menu.mine", "mine");
                                    YqpProductDetailActivity.this.gotoMainTab(3);
                                }
                            } else {
                                YqpProductDetailActivity.this.trackPageAction("pdetail.menu.shopcart", "shopcart");
                                YqpProductDetailActivity.this.openShopCart();
                            }
                        } else {
                            YqpProductDetailActivity.this.trackPageAction("pdetail.menu.home", "home");
                            YqpProductDetailActivity.this.gotoMainTab(0);
                        }
                    } else {
                        YqpProductDetailActivity.this.openMessageCenter();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        // The popup is shifted right by the screen width minus 130 dp and pulled up by 18 dp.
        // Example: on a 1080 px screen where 130 dp is 390 px, the x offset is 690 px.
        int offsetX = BYSystemHelper.getScreenWidth(this.ct) - BYSystemHelper.dp2px(this.ct, 130.0f);
        this.titleMorePopUpWindow.showAsDropDown(this.normalTitleBar, offsetX, -BYSystemHelper.dp2px(this.ct, 18.0f));
        // The badge is refreshed each time the menu opens. updateMessageBadge changes the dot only
        // while the popup is showing.
        refreshMessageBadge();
    }

    /**
     * Only modelType "0" or "1" shows a dialog. An empty or null image list passes "" as the first
     * image, and the dialog is built only when the detail fragment exists.
     */
    protected void showRedPacketDialog() {
        if (this.goodsDetailModel != null) {
            if ("0".equals(this.goodsDetailModel.modelType)) {
                RedPacketNoModelSpecTextSelectedDialogV redPacketNoModelSpecTextSelectedDialogV = null;
                List<String> imgList = this.goodsDetailModel.imgList;
                if (imgList == null || imgList.size() == 0) {
                    if (this.detailFragment != null) {
                        redPacketNoModelSpecTextSelectedDialogV = RedPacketNoModelSpecTextSelectedDialogV.create(this, "", this.goodsDetailModel.imgList, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.quantity, true);
                    }
                } else if (this.detailFragment != null) {
                    String firstImage = this.goodsDetailModel.imgList.get(0);
                    redPacketNoModelSpecTextSelectedDialogV = RedPacketNoModelSpecTextSelectedDialogV.create(this, firstImage, this.goodsDetailModel.imgList, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.quantity, true);
                }
                if (redPacketNoModelSpecTextSelectedDialogV != null) {
                    redPacketNoModelSpecTextSelectedDialogV.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                    redPacketNoModelSpecTextSelectedDialogV.setListener(this.detailFragment.specConfirmListener);
                    redPacketNoModelSpecTextSelectedDialogV.setRedPacketListener(this.redPacketStatistic);
                }
            } else if ("1".equals(this.goodsDetailModel.modelType)) {
                RedPacketModelSpecTextSelectedDialogV redPacketModelSpecTextSelectedDialogV = null;
                // designSelected is true only when designAR is present, isDesignProduct is "1" and
                // designID is non-empty.
                if (this.goodsDetailModel.designAR == null || !"1".equals(this.goodsDetailModel.designAR.isDesignProduct)
                        || TextUtils.isEmpty(this.goodsDetailModel.designAR.designID)) {
                    this.detailFragment.designSelected = false;
                } else {
                    this.detailFragment.designSelected = true;
                }
                List<String> imgList = this.goodsDetailModel.imgList;
                if (imgList == null || imgList.size() == 0) {
                    if (this.detailFragment != null) {
                        redPacketModelSpecTextSelectedDialogV = RedPacketModelSpecTextSelectedDialogV.create(this, this.goodsDetailModel.stockStyle, "", this.goodsDetailModel.imgList, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.designSelected, this.goodsDetailModel.designAR, this.detailFragment.quantity, true);
                    }
                } else if (this.detailFragment != null) {
                    String stockStyle = this.goodsDetailModel.stockStyle;
                    String firstImage = this.goodsDetailModel.imgList.get(0);
                    redPacketModelSpecTextSelectedDialogV = RedPacketModelSpecTextSelectedDialogV.create(this, stockStyle, firstImage, this.goodsDetailModel.imgList, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.designSelected, this.goodsDetailModel.designAR, this.detailFragment.quantity, true);
                }
                if (redPacketModelSpecTextSelectedDialogV != null) {
                    redPacketModelSpecTextSelectedDialogV.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                    redPacketModelSpecTextSelectedDialogV.setListener(this.detailFragment.specConfirmListener);
                    redPacketModelSpecTextSelectedDialogV.setRedPacketListener(this.redPacketStatistic);
                }
            }
        }
    }

    /**
     * Returns true when it handled the back step itself. Off tab 0 it jumps to tab 0 without
     * animation; on tab 0 the fragment's backToFirstPage decides. The cast holds because
     * getPageFragment always puts the detail fragment at position 0.
     */
    protected boolean backToFirstTab() {
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0, false);
            return true;
        }
        return ((YqpProductDetailFragment) this.pagerAdapter.getItem(this.viewPager.getCurrentItem())).backToFirstPage();
    }

    /**
     * Passes the router URL that opened this page, from the "_RouterOriURL" extra, together with
     * the goods id. loginChecker launches the report page and requires login.
     */
    protected void openReport(String str) {
        UBReportUtils.reportEvent("hg_detail_more_report", "", this);
        String stringExtra = getIntent().getStringExtra("_RouterOriURL");
        Intent intent = new Intent(this, ReportCenterActivity.class);
        intent.putExtra("suId", str);
        intent.putExtra("detailRouterUrl", stringExtra);
        this.loginChecker.launchWithLogin(intent);
    }

    /**
     * Share dialog position 0 maps to moments, 1 to the performShareSecond target and 2 to the
     * performShareThird target. Each does nothing until the detail fragment exists.
     */
    protected void performShareFirst() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment != null) {
            yqpProductDetailFragment.shareToMoments();
        }
    }

    protected void performShareThird() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment != null) {
            yqpProductDetailFragment.shareToWeibo();
        }
    }

    /**
     * Tracks the event without a label by delegating to trackPageAction.
     */
    public void trackPageEvent(String str) {
        trackPageAction(str, null);
    }

    protected void performShareSecond() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment != null) {
            yqpProductDetailFragment.shareToWeixin();
        }
    }

    /**
     * Replaces the tabs with a single title; resetTitleView brings the tabs back. Both do nothing
     * while the activity is finishing.
     */
    public void showGraphicDetailTitle() {
        if (!isFinishing() && this.titleView != null) {
            this.titleView.showTitle("图文详情");
        }
    }

    /**
     * The dialog is built once. Every item click first reports the share to tracking and to the
     * server with the spu and su ids, then starts the channel chosen by position.
     */
    public void showShareDialog() {
        if (this.shareDialog == null) {
            this.shareDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    String shareParams = "is_share=1&spu_id=" + YqpProductDetailActivity.this.detailFragment.goodsDetail.spuId;
                    Utils.getBiUtils().getUbUtils().trackUb("commodity_share", shareParams, YqpProductDetailActivity.this);
                    NetApi.reportShare("1", "1", YqpProductDetailActivity.this.goodsSuId, "", "", YqpProductDetailActivity.this.getNetTag());
                    if (position != 0) {
                        if (position != 1) {
                            if (position == 2) {
                                YqpProductDetailActivity.this.performShareThird();
                            }
                        } else {
                            YqpProductDetailActivity.this.performShareSecond();
                        }
                    } else {
                        YqpProductDetailActivity.this.performShareFirst();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        this.shareDialog.show();
    }

    /**
     * With the group flag set, the local dialog opens at once. Otherwise a share needs
     * shareClickable, a network connection and a non-empty goodsSuId, and the list type is "7002"
     * when joining or "7001" otherwise.
     */
    public void requestShare() {
        if (isGroupFlagSet(this.groupType)) {
            showShareDialog();
        } else if (this.shareClickable) {
            if (!BYNetworkHelper.isNetworkAvailable(this)) {
                BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            } else if (!TextUtils.isEmpty(this.goodsSuId)) {
                // Blocks repeated taps while the request runs. Both callbacks give the taps back
                // through enableShareAfterDelay.
                this.shareClickable = false;
                TextSignParams textSignParams = new TextSignParams();
                if (isJoinGroupFlag(this.joinGroupType)) {
                    textSignParams.put("type", "7002");
                } else {
                    textSignParams.put("type", "7001");
                }
                textSignParams.put("suId", this.goodsSuId);
                // Both callbacks hide this loading view before doing anything else.
                showLoading3();
                Net.postWithTag(API.SHARE_INFO_LIST, textSignParams, new GsonCallback2<ShareListModel>(ShareListModel.class) {
                    @Override
                    public void onSuccess(ShareListModel shareListModel) throws Exception {
                        YqpProductDetailActivity.this.hideLoading();
                        YqpProductDetailActivity.this.enableShareAfterDelay();
                        List shareInfoList = shareListModel.shareInfoList;
                        // The channel callback returns true when this page handled the share
                        // itself and false otherwise. Which case applies depends on the channel id
                        // and the matching bean in the returned list.
                        Utils.getShareUtils().showShareListDialog((Activity) YqpProductDetailActivity.this.ct, shareInfoList, (i, container, loader) -> {
                            // Set before the channel is handled, so the next onResume runs task
                            // completion and the welfare dialog even if the share is abandoned.
                            YqpProductDetailActivity.this.welfareShareReturn = true;
                            YqpProductDetailFragment fragment = YqpProductDetailActivity.this.detailFragment;
                            if (fragment != null && fragment.goodsDetail != null) {
                                String shareParams = "is_share=1&spu_id=" + YqpProductDetailActivity.this.detailFragment.goodsDetail.spuId;
                                Utils.getBiUtils().getUbUtils().trackUb("commodity_share", shareParams, YqpProductDetailActivity.this);
                            }
                            NetApi.reportShare("1", "1", YqpProductDetailActivity.this.goodsSuId, "", "", YqpProductDetailActivity.this.getNetTag());
                            // For the mini-program channel, a type-2 bean with firstContent "1"
                            // returns false. Otherwise loadWeChatMiniShare renders the card and
                            // returns whether it found a type-2 bean.
                            if (i == ShareUtils.wechatMiniShareId) {
                                ShareSourceSyntheticImgBean bean = YqpProductDetailActivity.this.findShareBeanByType(2, shareInfoList);
                                if (bean != null && "1".equals(bean.firstContent)) {
                                    return false;
                                }
                                return YqpProductDetailActivity.this.loadWeChatMiniShare(i, shareInfoList, loader);
                            }
                            // The long-image channel prefers a type-8 bean and falls back to type
                            // 7. The long image is rendered only when firstContent is "1";
                            // otherwise false is returned.
                            if (i == ShareUtils.qrLongShareId) {
                                ShareSourceSyntheticImgBean bean = YqpProductDetailActivity.this.findShareBeanByType(8, shareInfoList);
                                if (bean == null) {
                                    bean = YqpProductDetailActivity.this.findShareBeanByType(7, shareInfoList);
                                }
                                if (bean != null && "1".equals(bean.firstContent)) {
                                    YqpProductDetailActivity.this.showLongImageShare(bean);
                                    return true;
                                }
                                return false;
                            }
                            // The friend channel passes the type-13 bean, which may be null, to
                            // the strategy the factory chooses, and always reports the share as
                            // handled.
                            if (i == ShareUtils.friendShareId) {
                                ShareSourceSyntheticImgBean bean = YqpProductDetailActivity.this.findShareBeanByType(13, shareInfoList);
                                MelrovelFriendStrategyFactory.createStrategy(bean)
                                        .shareSyntheticImage(YqpProductDetailActivity.this.ct, bean, i, loader, YqpProductDetailActivity.this, null);
                                return true;
                            }
                            return false;
                        }, true);
                    }

                    @Override
                    public void onFail(BYError bYError) throws Exception {
                        YqpProductDetailActivity.this.hideLoading();
                        YqpProductDetailActivity.this.enableShareAfterDelay();
                        if (!TextUtils.isEmpty(bYError.getMessage())) {
                            BYMyToast.makeShortToast(YqpProductDetailActivity.this.ct, bYError.getMessage()).show();
                        }
                    }
                }, this.ct);
            }
        }
    }

    public void resetTitleView() {
        if (!isFinishing() && this.titleView != null) {
            this.titleView.showTabs();
        }
    }

    /**
     * Also finishes the image viewer if it is still alive, so it cannot stay on screen after this
     * page.
     */
    @Override
    public void finish() {
        WeakReference<ImageShowerOfFragmentActivity> weakReference = this.imageShowerRef;
        if (!(weakReference == null || weakReference.get() == null || this.imageShowerRef.get().isFinishing())) {
            this.imageShowerRef.get().finish();
        }
        super.finish();
    }

    /**
     * Runs on every getResources call, so the 375 passed to AdaptScreenUtils.adaptWidth applies to every
     * resource lookup of this activity.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // With the blankj adaptWidth call, 375 design units span the screen width. On a 1080 px
        // wide screen, one unit becomes 2.88 px.
        AdaptScreenUtils.adaptWidth(resources, 375);
        return resources;
    }

    /**
     * The page this detail was opened from, handed to the image viewer as its source.
     */
    public String getSourceTag() {
        // Gives "0" when the extra was absent, because setLayout reads it with a default of 0.
        return String.valueOf(sourcePageId);
    }

    /**
     * Re-enables the title items that showNetErrorView disabled.
     */
    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        if (this.titleView != null) {
            this.titleView.setItemClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loginChecker sees the result first, so a launch it deferred for login can continue
        // before the page-specific refreshes below.
        this.loginChecker.onLoginResult(requestCode, resultCode, data);
        // Code 1 comes back from the cart route. The group count is refreshed regardless of the
        // result code.
        if (requestCode == 1) {
            if (this.detailFragment != null) {
                this.detailFragment.requestGroupCount();
            }
        } else if (requestCode != 2) {
            if (requestCode != 11) {
                if (requestCode != 13) {
                    if (requestCode != 1701) {
                        if (requestCode != REQUEST_LOGIN) {
                            switch (requestCode) {
                                // Code 100: after a successful login, join status is requested
                                // with both flags false, and the friend-buy tip and message flip
                                // restart.
                                case 100:
                                    if (resultCode == RESULT_CODE_LOGIN_SUC) {
                                        if (this.detailFragment != null) {
                                            this.detailFragment.requestJoinStatus(false, false);
                                            this.detailFragment.refreshFriendBuyTip();
                                            this.detailFragment.restartMsgFlip();
                                        }
                                        if (this.commentFragment != null) {
                                            this.commentFragment.loadIfEmpty();
                                            break;
                                        }
                                    }
                                    break;
                                // Code 101 is the login started by onBuyYqp. After success, join
                                // status is requested with the second flag true, the same as the
                                // closed friend-buy path in onBuyYqp.
                                case 101:
                                    if (resultCode == RESULT_CODE_LOGIN_SUC) {
                                        if (this.detailFragment != null) {
                                            this.detailFragment.requestJoinStatus(false, true);
                                            this.detailFragment.restartMsgFlip();
                                        }
                                        if (this.commentFragment != null) {
                                            this.commentFragment.loadIfEmpty();
                                            break;
                                        }
                                    }
                                    break;
                                // Code 102 is passed unchanged to the detail fragment.
                                case 102:
                                    this.detailFragment.onActivityResult(requestCode, resultCode, data);
                                    break;
                            }
                        } else if (resultCode == RESULT_CODE_LOGIN_SUC) {
                            if (this.detailFragment != null) {
                                this.detailFragment.requestGroupCount();
                                this.detailFragment.restartMsgFlip();
                            }
                            if (this.commentFragment != null) {
                                this.commentFragment.loadIfEmpty();
                            }
                        }
                    } else {
                        // Code 1701 is the chat login. The chat opens only if login succeeded and
                        // the user is now logged in, but the comment list reloads if empty either
                        // way.
                        if (resultCode == RESULT_CODE_LOGIN_SUC && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                            openCustomerService();
                            if (this.detailFragment != null) {
                                this.detailFragment.restartMsgFlip();
                            }
                        }
                        if (this.commentFragment != null) {
                            this.commentFragment.loadIfEmpty();
                        }
                    }
                } else if (resultCode == RESULT_CODE_LOGIN_SUC) {
                    if (this.detailFragment != null) {
                        this.detailFragment.requestGroupCount();
                        this.detailFragment.restartMsgFlip();
                    }
                    if (this.commentFragment != null) {
                        this.commentFragment.loadIfEmpty();
                    }
                    // Code 13: after a successful login the buy continues in whichever spec dialog
                    // is open for modelType "0" or "1". Other model types only get the refreshes
                    // above.
                    if ("0".equals(this.goodsDetailModel.modelType)) {
                        NoModelSpecTextSelectedDialog findDialog = NoModelSpecTextSelectedDialog.findDialog(this);
                        if (findDialog != null) {
                            findDialog.onBuyNowClick();
                        }
                    } else if ("1".equals(this.goodsDetailModel.modelType)) {
                        ModelSpecTextSelectedDialog dialog = ModelSpecTextSelectedDialog.getDialog(this);
                        if (dialog != null) {
                            dialog.buyNow();
                        }
                    }
                }
            } else if (resultCode == RESULT_CODE_LOGIN_SUC && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                if (this.detailFragment != null) {
                    this.detailFragment.requestGroupCount();
                    this.detailFragment.restartMsgFlip();
                }
                if (this.commentFragment != null) {
                    this.commentFragment.loadIfEmpty();
                }
                MainMessageActivity.start(this);
            }
        } else if (resultCode == RESULT_CODE_LOGIN_SUC) {
            this.detailFragment.requestGroupCount();
            this.detailFragment.restartMsgFlip();
            if (this.commentFragment != null) {
                this.commentFragment.onCommentDataChanged(new CommentBean());
            }
        }
    }

    public void onAddShoppingCartSuc(View view) {
        // Animates from the tapped view into the shopping bar.
        AddToShoppingCartAniUtil.addToCartWithBarAnimation(this, view, this.shoppingBar);
    }

    /**
     * Each press closes at most one layer, in this order: relocated pages finish, then supplier
     * policy, manufacturer supply, no-model, model and glass dialogs, then the welfare dialog,
     * then return to tab 0, and only then leave the page.
     */
    @Override
    public void onBackPressed() {
        if ("1".equals(this.relocateComment)) {
            finish();
        } else if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
        } else if (GoodsDetailManufacturerSupplyDialog.isShowing(this)) {
            GoodsDetailManufacturerSupplyDialog.hide(this);
        } else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
        } else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
        } else if (GlassSpecTextSelectedDialog.isDialogShowing(this)) {
            GlassSpecTextSelectedDialog.dismissIfShowing(this);
        } else {
            WelfareGoodsDetailDialog welfareGoodsDetailDialog = this.welfareGoodsDialog;
            if (welfareGoodsDetailDialog != null && welfareGoodsDetailDialog.isShown()) {
                this.welfareGoodsDialog.dismiss();
            } else if (!backToFirstTab()) {
                // 为第一页，设置更新商品信息
                if (this.detailFragment != null && this.detailFragment.goodsDetail != null) {
                    Intent intent = getIntent();
                    // Result extras: goods_id always; dis_collect only when collect info exists
                    // and its state is not "1"; shelve_off when shelfStatus is not "1". Example:
                    // collectState "0" and shelfStatus "1" return goods_id and dis_collect only.
                    intent.putExtra("goods_id", this.detailFragment.goodsDetail.suID);
                    GoodsDetailModel.CollectInfo collectInfo = this.detailFragment.goodsDetail.collect;
                    if (collectInfo != null) {
                        String collectState = collectInfo.collectState;
                        if (TextUtils.isEmpty(collectState) || !collectState.equals("1")) {
                            intent.putExtra("dis_collect", true);
                        }
                    }
                    if (TextUtils.isEmpty(this.detailFragment.goodsDetail.shelfStatus) || !this.detailFragment.goodsDetail.shelfStatus.equals("1")) {
                        intent.putExtra("shelve_off", true);
                    }
                    setResult(RESULT_OK, intent);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // ReClickHelper drops taps that come too soon after the last one, but the exit call is
        // still made so enter and exit stay paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Only the delivery-tip strip is wired to this listener, which opens the delivery address
        // picker after tracking the tap.
        if (view.getId() == R.id.shoppingBarNotDeliveryTipLayout) {
            Utils.getBiUtils().getUbUtils().trackUb("yqp_details.event_change_address", null, this);
            YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
            if (yqpProductDetailFragment != null) {
                yqpProductDetailFragment.openDeliveryAddress();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in setEvent. Any running privilege countdown is
        // stopped here too.
        EventBusUtil.unregister(this);
        BYCountDownTimerBase bYCountDownTimerBase = this.privilegeCountDownTimer;
        if (bYCountDownTimerBase != null) {
            bYCountDownTimerBase.stop();
        }
    }

    @Override
    protected void onNetRetry() {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment != null) {
            // Reloads the goods detail through the fragment; nothing happens before the fragment
            // exists.
            yqpProductDetailFragment.refreshGoodsDetail();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent readers, such as openReport and the back result, see the
        // new extras. Only suId is read again; all other fields keep their earlier values.
        setIntent(intent);
        updateSuIdFromIntent(intent);
        this.detailFragment.reloadWith(this.goodsSuId, "", false);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        PopupWindow popupWindow = this.titleMorePopUpWindow;
        // The badge is refreshed only while the more-menu is open, because updateMessageBadge
        // changes nothing when the popup is hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            refreshMessageBadge();
        }
        // Join status is requested on every resume, but only for logged-in users in normal
        // purchase mode.
        if (LoginUser.getInstance(this).isLoggedIn() && this.detailFragment != null && isNormalPurchase()) {
            this.detailFragment.requestJoinStatus(true, false);
        }
        // Consumes the share-return flag once: task completion is reported with type "5", and the
        // welfare dialog is created on first use and asked to load its data.
        if (this.welfareShareReturn && !TextUtils.isEmpty(this.goodsSuId)) {
            this.welfareShareReturn = false;
            TaskCompleteManager.getInstance().fetchTaskComplete(this, "5", this.goodsSuId);
            if (this.welfareGoodsDialog == null) {
                this.welfareGoodsDialog = new WelfareGoodsDetailDialog(this.ct);
            }
            this.welfareGoodsDialog.requestData();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void startGroupBuy(int type) {
        // Clears any force flag left by startGroupBuyWithFlag, so a later plain group buy is not
        // treated as joining.
        this.forceJoinGroup = false;
        showSpecDialog(type, this.groupId);
    }

    @Override
    protected void preInitHook(Bundle bundle) {
        super.preInitHook(bundle);
        // Only when state is restored. The fragment manager already holds the old page fragments,
        // so the fields and listeners are attached to them, and getPageFragment returns these
        // instead of creating duplicates.
        if (bundle != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof YqpProductDetailFragment) {
                        this.detailFragment = (YqpProductDetailFragment) fragment;
                        this.detailFragment.setTopPageScrollListener(() -> updateTitleAlpha());
                        this.detailFragment.setPageContainer((IPageContainer) this);
                    } else if (fragment instanceof GoodsWebDescFragment) {
                        this.webDescFragment = (GoodsWebDescFragment) fragment;
                        this.webDescFragment.setContentPaddingTop(GoodsDetailBaseActivity.getTitleBarHeight());
                    } else if (fragment instanceof GoodsCommentFragment) {
                        this.commentFragment = (GoodsCommentFragment) fragment;
                        this.commentFragment.setContentPaddingTop(GoodsDetailBaseActivity.getTitleBarHeight());
                    }
                }
            }
        }
    }

    /**
     * Returns offset / (slideHeight - titleBarHeight), clamped to 0..1. It returns 0 with no
     * fragment, or when the divisor would be zero or slideHeight is 0. Example: slide 600, title
     * bar 150, offset 225 gives 0.5; offset 900 gives 1.
     */
    protected float computeScrollRatio(int scrollOffset) {
        YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
        if (yqpProductDetailFragment == null) {
            return 0.0f;
        }
        int slideHeight = yqpProductDetailFragment.getSlideHeight();
        int titleBarHeight = GoodsDetailBaseActivity.getTitleBarHeight();
        if (slideHeight == 0 || slideHeight == titleBarHeight) {
            return 0.0f;
        }
        return Math.max(0.0f, Math.min(1.0f, (((float) scrollOffset) * 1.0f) / ((float) (slideHeight - GoodsDetailBaseActivity.getTitleBarHeight()))));
    }

    /**
     * Creates each page on first request and caches it in its field. Position 0 is the detail
     * fragment, 1 the web description and 2 the comments; any other position returns a new empty
     * Fragment each time.
     */
    protected Fragment getPageFragment(int position) {
        if (position == 0) {
            if (this.detailFragment == null) {
                this.detailFragment = YqpProductDetailFragment.newInstance(this.goodsSuId);
                Bundle arguments = this.detailFragment.getArguments();
                // These arguments tell the detail fragment which purchase mode it is in: the
                // source, the join flag, the group flag and the group id.
                arguments.putString("from", from);
                arguments.putString("joinGroupType", this.joinGroupType);
                arguments.putString("groupType", this.groupType);
                arguments.putString("groupId", this.groupId);
                this.detailFragment.setArguments(arguments);
                // The scroll listener drives updateTitleAlpha, and the page container lets the
                // fragment call back into this activity.
                this.detailFragment.setTopPageScrollListener(() -> updateTitleAlpha());
                this.detailFragment.setPageContainer((IPageContainer) this);
            }
            return this.detailFragment;
        } else if (position == 1) {
            if (this.webDescFragment == null) {
                this.webDescFragment = GoodsWebDescFragment.newInstance();
                this.webDescFragment.setContentPaddingTop(GoodsDetailBaseActivity.getTitleBarHeight());
            }
            return this.webDescFragment;
        } else if (position != 2) {
            return new Fragment();
        } else {
            if (this.commentFragment == null) {
                this.commentFragment = GoodsCommentFragment.newInstanceBySuId(this.goodsSuId);
                this.commentFragment.setContentPaddingTop(GoodsDetailBaseActivity.getTitleBarHeight());
            }
            return this.commentFragment;
        }
    }

    protected void openLoginForResult(int requestCode) {
        // The request code comes back to onActivityResult, which picks the follow-up by that code.
        LoginActivity.startLoginForResult(this, requestCode);
    }

    @Override
    protected void setEvent() {
        // Registration allows BuyImmediatelyEvent to be received; onDestroy unregisters it.
        EventBusUtil.register(this);
        this.titleView.setOnTitleItemClickListener(new TopTabClickListener());
        this.shoppingBar.setListener(new ShoppingBarListener());
        this.viewPagerListener = new MyPagerChangedListener();
        this.viewPager.setOnPageChangeListener(this.viewPagerListener);
        this.redPacketDragView.setOnRedPacketClickListener(new RedPacketDragView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick() {
                // The red packet needs a login. Logged-out users are sent to login without a
                // result code, so the tap is not replayed afterwards.
                if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    LoginActivity.startLogin(YqpProductDetailActivity.this);
                    return;
                }
                YqpProductDetailActivity.this.showRedPacketDialog();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // initTitleView must run before setupViewPager, which selects a title item, and
        // initShoppingBar must run before setEvent attaches the bar listener.
        initTitleView();
        initShoppingBar();
        setupViewPager();
    }

    @Override
    protected void setLayout() {
        if (getIntent() != null) {
            // goodsSuId comes from the "suId" extra. Missing extras leave the string fields null
            // and sourcePageId at 0.
            this.goodsSuId = getIntent().getStringExtra("suId");
            this.from = getIntent().getStringExtra("from");
            getIntent().getStringExtra("rightsId");
            this.joinGroupType = getIntent().getStringExtra("joinGroupType");
            this.groupType = getIntent().getStringExtra("groupType");
            this.sourcePageId = getIntent().getIntExtra("sourcePageId", 0);
            this.groupId = getIntent().getStringExtra("groupId");
            this.relocateComment = getIntent().getStringExtra("relocateComment");
        }
        // The view event depends on the mode: joining reports the join event; no group flag and a
        // from value outside "1" to "3" reports the edit-view event. Example: from "2" with no
        // flags reports neither.
        if (isJoinGroupFlag(this.joinGroupType)) {
            Utils.getBiUtils().getUbUtils().trackUb("yiqipin_join_edit_view", null, this);
        } else if (!isGroupFlagSet(this.groupType) && !isValidFromType(this.from)) {
            Utils.getBiUtils().getUbUtils().trackUb("yiqipin_edit_view", null, this);
        }
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_yqp_product_detail);
        this.viewPager = (PreventSwitchAbleViewPager) findViewById(R.id.viewpager);
        this.viewPager.setScrollLocked(true);
        // A limit of 3 keeps all three pages attached once they are created, so switching tabs
        // does not rebuild them.
        this.viewPager.setOffscreenPageLimit(3);
        this.redPacketDragView = (RedPacketDragView) findViewById(R.id.redPacketDragView);
        this.deliveryTipLayout = findViewById(R.id.shoppingBarNotDeliveryTipLayout);
        this.deliveryTipText = (TextView) findViewById(R.id.shoppingBarNotDelivevaryTip);
        this.privilegeTimerText = (TextView) findViewById(R.id.tv_yqp_common_privilege);
        this.commonPrivilegeLayout = (LinearLayout) findViewById(R.id.commonPrivilegeLayout);
        this.privilegeNoTimerText = (TextView) findViewById(R.id.tv_yqp_common_privilege_notimer);
        this.privilegeNoTimerLayout = (ConstraintLayout) findViewById(R.id.commonPrivilegeNoTimerLayout);
        this.deliveryTipLayout.setOnClickListener(this);
        // 福利购买横条
        this.privilegeGrabHintLayout = findViewById(R.id.layout_privilege_grab_hint);
        this.privilegeGrabHintContent = (TextView) findViewById(R.id.tv_privilege_grab_hint_content);
        this.privilegeGrabHintAvatar = (BYCircleImageView) findViewById(R.id.iv_privilege_grab_hint_avatar);
        GrabWelfareManager.getInstance().uploadPageStats("2", this);
        // Dialogs attach to this activity until a BuyImmediatelyEvent points them elsewhere.
        this.currentActivity = this;
    }

    @Override
    public void showLoading() {
        // Every loading request on this page uses the same loading style as showLoading3.
        showLoading3();
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        if (this.titleView != null) {
            // Disables the title items while the error view shows; hideNetErrorView enables them
            // again.
            this.titleView.setItemClickable(false);
        }
    }

    /**
     * Tab 1 reloads the web description URL each time it is selected, and tab 2 loads comments
     * only while the list is empty. Tab 0 needs nothing.
     */
    protected void onPageTabChanged(int position) {
        if (position == 1) {
            loadWebDescUrl();
        } else if (position == 2 && this.commentFragment != null) {
            this.commentFragment.loadIfEmpty();
        }
    }

    public void setCurrentPage(int position) {
        // Switches without animation, and is ignored while finishing or before the pager is bound.
        if (!isFinishing() && this.viewPager != null) {
            this.viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Same layering as onBackPressed but without the dialog checks. It ends with finish
        // instead of the default back handling, after setting the same result extras.
        if ("1".equals(this.relocateComment)) {
            finish();
        } else if (!backToFirstTab()) {
            // 为第一页，设置更新商品信息
            if (this.detailFragment != null && this.detailFragment.goodsDetail != null) {
                Intent intent = getIntent();
                intent.putExtra("goods_id", this.detailFragment.goodsDetail.suID);
                GoodsDetailModel.CollectInfo collectInfo = this.detailFragment.goodsDetail.collect;
                if (collectInfo != null) {
                    String collectState = collectInfo.collectState;
                    if (TextUtils.isEmpty(collectState) || !collectState.equals("1")) {
                        intent.putExtra("dis_collect", true);
                    }
                }
                if (TextUtils.isEmpty(this.detailFragment.goodsDetail.shelfStatus) || !this.detailFragment.goodsDetail.shelfStatus.equals("1")) {
                    intent.putExtra("shelve_off", true);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    public void hideRedPacket(int visibility) {
        // The visibility value is passed straight through, so callers use the View visibility
        // constants.
        this.redPacketDragView.setVisibility(visibility);
    }

    @Override
    protected void onMoreClick() {
        super.onMoreClick();
        showMoreMenu();
    }

    protected void gotoMainTab(int tabIndex) {
        // Clears the tracked back stack and announces the target tab, then brings the main
        // activity forward with CLEAR_TOP and no animation before finishing this page.
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);
        Intent intent = new Intent();
        intent.setClass(this.ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(this.ct, intent);
        BYPageJumpHelper.finishActivity(this.ct);
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        trackPageEvent("pdetail.menu.share");
        requestShare();
    }

    /**
     * Tab 0 is reported as a page event; tabs 1 and 2 are reported with the suid payload. Other
     * positions report nothing.
     */
    protected void trackTabEvent(int position) {
        if (position == 0) {
            trackPageEvent("pdetail.product");
        } else if (position == 1) {
            trackSuidClick("pdetail.detail.tab", null, null);
        } else if (position == 2) {
            trackSuidClick("pdetail.comment", null, null);
        }
    }

    protected void openCustomerService() {
        // Does nothing until the model has chat info. The chat starts with the model's router URL,
        // chat URL and shop id.
        if (this.goodsDetailModel != null && this.goodsDetailModel.live800Info != null) {
            Live800Info live800Info = this.goodsDetailModel.live800Info;
            Live800IMHelper.startLiveChat(this, live800Info.routerUrl, live800Info.chatUrl, 1, live800Info.shopID);
        }
    }

    protected void callSupplierTel() {
        // The dial prompt uses the model's supplier number and is skipped while the model is null.
        if (this.goodsDetailModel != null) {
            BYPromptManager.showDialDialog(this, this.goodsDetailModel.supplierTel);
        }
    }

    public void setShoppingBarData(GoodsDetailModel model) {
        // Ignored while finishing or before initShoppingBar has bound the bar.
        if (!isFinishing()) {
            YqpProductShoppingBar bar = this.shoppingBar;
            if (bar != null) {
                bar.setYqpData(model);
            }
        }
    }

    protected void trackPageAction(String str, String str2) {
        trackSuidEvent(str, str2, null);
    }

    /**
     * Builds the extra group-buy parameters for the glass dialog. Example: type 3, empty group id,
     * joinGroupType null and forceJoinGroup true give type "3", isBuyIfGroupFailed "1" and
     * joinGroupType "1".
     */
    private TextSignParams join(int type, String str) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("type", String.valueOf(type));
        // This parameter is always "1", whatever the type or group.
        textSignParams.put("isBuyIfGroupFailed", "1");
        if (!TextUtils.isEmpty(str)) {
            textSignParams.put("groupId", str);
        }
        if (!TextUtils.isEmpty(this.joinGroupType)) {
            textSignParams.put("joinGroupType", this.joinGroupType);
        }
        if (this.forceJoinGroup) {
            textSignParams.put("joinGroupType", "1");
        }
        if (!TextUtils.isEmpty(this.groupType)) {
            textSignParams.put("groupType", this.groupType);
        }
        // Reads goodsDetailModel directly, so the callers' non-null model check is a precondition.
        if (this.goodsDetailModel.itemCard != null) {
            textSignParams.put("cardType", this.goodsDetailModel.itemCard.cardType);
        }
        return textSignParams;
    }

    public void setImageShowerRef(WeakReference<ImageShowerOfFragmentActivity> weakReference) {
        this.imageShowerRef = weakReference;
    }

    public static void routeToUrl(Context context, String url) {
        // The context must be an Activity, because openUrl receives it through a cast.
        context.getClass().getSimpleName();
        Utils.getRouterUtils().openUrl((Activity) context, url);
    }

    /**
     * Makes the bar visible and pushes all group and friend-buy state before updateState. The
     * privilege tip shows only when the allowance flag is "1" and privilegeTip is non-empty.
     */
    public void updateShoppingBarState(boolean isContactMessageMode, boolean canBuy, String salePrice, String yqpSalePrice, String privilegeTip) {
        if (!isFinishing()) {
            FrameLayout frameLayout = this.shoppingBar;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
                this.shoppingBar.setRightsData(this.from);
                this.shoppingBar.setJoinGroupData(this.joinGroupType);
                this.shoppingBar.setGroupData(this.groupType);
                if (this.detailFragment != null) {
                    // Friend-buy data, the closed state and the privilege tip are pushed only when
                    // the detail fragment exists; updateState always runs.
                    this.shoppingBar.setFriendBuyData(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                    this.shoppingBar.setIsYqpClosed(this.detailFragment.isClosedGroup());
                    // Example: isShowAllowancesInfo "1" with privilegeTip "" sets the tip hidden;
                    // any other flag hides it whatever the tip says.
                    if (this.goodsDetailModel != null && this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo)) {
                        this.shoppingBar.setPrivilegeTip(!TextUtils.isEmpty(privilegeTip), privilegeTip);
                    } else {
                        this.shoppingBar.setPrivilegeTip(false, "");
                    }
                }
                this.shoppingBar.updateState(isContactMessageMode, canBuy, salePrice, yqpSalePrice);
            }
        }
    }

    @Override
    public void hideLoading4() {
        hideLoading();
    }

    public void setShopCarGoodsNum(long num) {
        // Needs the bar bound by initShoppingBar first.
        this.shoppingBar.setShopCarGoodsNum(num);
    }

    public void trackSuidClick(String str, String str2, String str3) {
        // The payload is always "suid=" followed by goodsSuId; only the first argument is used as
        // the event name.
        Utils.getBiUtils().getUbUtils().trackUb(str, "suid=" + this.goodsSuId, this);
    }

    /**
     * Notifies the listener, pushes the model to every open spec or buy dialog, and then either
     * starts a fresh countdown for the privilege strips or, when the conditions fail or the model
     * is null, stops any timer and hides both strips.
     */
    private void refreshPrivilegeViews(FriendBuyDetailModel model) {
        GoodsDetailActivity.IOnPrivilegeRefreshListener listener = this.privilegeRefreshListener;
        if (listener != null) {
            listener.onPrivilegeRefresh(true);
        }
        if (this.noModelSpecDialog != null) {
            this.noModelSpecDialog.setFriendBuyDetail(model, this.detailFragment.isFriendBuyClosed());
        } else if (this.modelSpecDialog != null) {
            this.modelSpecDialog.setFriendBuyDetail(model, this.detailFragment.isFriendBuyClosed());
        }
        if (this.buyNoModelSpecDialog != null) {
            this.buyNoModelSpecDialog.updatePrivilegeCountdown(model, this.detailFragment.isFriendBuyClosed());
        }
        if (this.buyModelSpecDialog != null) {
            this.buyModelSpecDialog.updatePrivilegeCountdown(model, this.detailFragment.isFriendBuyClosed());
        }
        if (model != null) {
            DeductionTipBean deductionInfo = model.deductionInfo;
            long endTime = 0L;
            // A countdown starts only when the model has a non-zero deduction countdown or a
            // non-empty privilege price, and the goods can be delivered.
            if ((deductionInfo != null && deductionInfo.getCountDownTime() != 0L
                    || !TextUtils.isEmpty(model.canUsePrivilegePriceStr)) && this.detailFragment.isDeliverable()) {
                try {
                    // A type-1 discount gives a relative countdown, which is turned into an end
                    // time on the elapsed-realtime clock. Otherwise commonPrivilegeTime is parsed
                    // as the end time directly. Example: countdown 60000 gives a 60 s timer; an
                    // unparseable string leaves the end time at 0.
                    if (model.getDiscount() != null && 1 == model.getDiscount().getType()) {
                        long countDownTime = model.getDiscount().getCountDownTime();
                        endTime = countDownTime + SystemClock.elapsedRealtime();
                    } else if (!TextUtils.isEmpty(model.commonPrivilegeTime)) {
                        endTime = Long.valueOf(model.commonPrivilegeTime);
                    }
                } catch (NumberFormatException e) {
                }
                // Stopping the old timer first keeps two timers from writing to the same strips.
                if (this.privilegeCountDownTimer != null) {
                    this.privilegeCountDownTimer.stop();
                }
                // The timer length is the end time minus now on the same elapsed-realtime clock
                // that produced it.
                this.privilegeCountDownTimer = new BYCountDownTimer(endTime - SystemClock.elapsedRealtime()) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String millis) {
                        StringBuffer buffer = new StringBuffer();
                        // Three display modes: a type-1 discount with a countdown uses the timer
                        // strip with the discount text; a visible item card uses the no-timer
                        // strip with the price text only; anything else uses the timer strip with
                        // the time and the group label.
                        if (model.getDiscount() != null && 1 == model.getDiscount().getType()
                                && model.getDiscount().getCountDownTime() != 0L) {
                            YqpProductDetailActivity.this.privilegeNoTimerLayout.setVisibility(View.GONE);
                            YqpProductDetailActivity.this.commonPrivilegeLayout.setVisibility(View.VISIBLE);
                            // The day part is shown only when day is non-empty and not "0" or
                            // "00". Example: day "00", 02:03:04.5 shows just the clock part; day
                            // "01" puts the day and its escaped label in front.
                            String time = !TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)
                                    ? String.format("%1$s\u5929 %2$s:%3$s:%4$s.%5$s", day, hour, minute, second, millis)
                                    : String.format("%1$s:%2$s:%3$s.%4$s", hour, minute, second, millis);
                            // The discount string from the model is used as the format, with the
                            // formatted time as its only argument.
                            YqpProductDetailActivity.this.privilegeTimerText.setText(String.format(model.getDiscount().getDiscountStr(), time));
                        } else {
                            YqpProductDetailFragment fragment = YqpProductDetailActivity.this.detailFragment;
                            if (fragment != null && fragment.isItemCardVisible()) {
                                YqpProductDetailActivity.this.commonPrivilegeLayout.setVisibility(View.GONE);
                                YqpProductDetailActivity.this.privilegeNoTimerLayout.setVisibility(View.VISIBLE);
                                StringBuffer text = buffer.append("<font color = " + Color.parseColor("#ff5b5b")
                                        + ">\u7279\u6743\u91d1\u518d\u51cf" + model.canUsePrivilegePriceStr
                                        + "\u5143</font>");
                                YqpProductDetailActivity.this.privilegeNoTimerText.setText(Html.fromHtml(text.toString()));
                            } else {
                                YqpProductDetailActivity.this.privilegeNoTimerLayout.setVisibility(View.GONE);
                                YqpProductDetailActivity.this.commonPrivilegeLayout.setVisibility(View.VISIBLE);
                                YqpProductDetailFragment currentFragment = YqpProductDetailActivity.this.detailFragment;
                                // The label is chosen by the fragment's friend-buy closed state;
                                // with no fragment, the second label is used.
                                String groupLabel = currentFragment != null && currentFragment.isFriendBuyClosed() ? "\u5185\u53c2\u56e2" : "\u5185\u5f00\u56e2";
                                // Same day rule as the discount branch: the day is added only when
                                // it is non-empty and not "00" or "0".
                                if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                                    buffer.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + day
                                            + "\u5929</font>");
                                }
                                StringBuffer text = buffer.append("<font color = " + Color.parseColor("#ff5b5b")
                                        + ">" + hour + ":" + minute + ":" + second + ".</font>")
                                        .append("<font color = " + Color.parseColor("#f7a701") + ">" + millis + "</font>")
                                        .append("<font color = " + Color.parseColor("#ff5b5b") + ">" + groupLabel
                                        + "\uff0c\u518d\u51cf" + model.canUsePrivilegePriceStr
                                        + "\u5143\u7279\u6743\u91d1</font>");
                                YqpProductDetailActivity.this.privilegeTimerText.setText(Html.fromHtml(text.toString()));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        YqpProductDetailActivity.this.commonPrivilegeLayout.setVisibility(View.GONE);
                        YqpProductDetailActivity.this.privilegeNoTimerLayout.setVisibility(View.GONE);
                        YqpProductDetailFragment fragment = YqpProductDetailActivity.this.detailFragment;
                        if (fragment != null) {
                            fragment.refreshFriendBuyTip();
                        }
                    }
                };
                this.privilegeCountDownTimer.start();
                // Returns early so the fallback below does not hide the strips that were just
                // scheduled.
                return;
            }
        }
        // Fallback when the conditions fail or the model is null: stop any countdown and hide both
        // strips.
        if (this.privilegeCountDownTimer != null) {
            this.privilegeCountDownTimer.stop();
        }
        this.privilegeNoTimerLayout.setVisibility(View.GONE);
        this.commonPrivilegeLayout.setVisibility(View.GONE);
    }

    public void setGoodsDetailModel(GoodsDetailModel model) {
        this.goodsDetailModel = model;
    }

    protected void updateMessageBadge(MessageNumberModel model) {
        // Cleared first on every result, so refreshMessageBadge can send a new request.
        this.messageRequesting = false;
        // A null model, meaning logged out or failed, clears the dot at index 0. Both outcomes
        // change the popup only while it is showing.
        if (model == null) {
            PopupWindow window = this.titleMorePopUpWindow;
            if (window != null && window.isShowing()) {
                this.titleMorePopUpWindow.setRedDotVisible(0, false);
            }
            return;
        }
        if (model.hasNewMessage()) {
            PopupWindow window = this.titleMorePopUpWindow;
            if (window != null && window.isShowing()) {
                this.titleMorePopUpWindow.setRedDotVisible(0, true);
            }
        } else {
            PopupWindow window = this.titleMorePopUpWindow;
            if (window != null && window.isShowing()) {
                this.titleMorePopUpWindow.setRedDotVisible(0, false);
            }
        }
    }

    /**
     * Returns the first non-null bean whose shareType equals the type in decimal, or null.
     * Example: type 8 matches "8" but not "08".
     */
    private ShareSourceSyntheticImgBean findShareBeanByType(int type, List<ShareSourceSyntheticImgBean> list) {
        for (int i = 0; i < list.size(); i++) {
            ShareSourceSyntheticImgBean bean = list.get(i);
            if (bean != null && String.valueOf(type).equals(bean.shareType)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The loading view stays until bindData calls back. A successful bitmap is shared; any failure
     * shows the escaped failure toast.
     */
    private void showLongImageShare(ShareSourceSyntheticImgBean bean) {
        GoodsDetailLongImgStyle style = new GoodsDetailLongImgStyle(this);
        showLoading3();
        style.bindData(bean.firstImgUrl, bean.secondImgUrl, bean.secondContent, bean.thirdContent, bean.fourthContent,
                bean.fiveContent, (success, bitmap) -> {
            hideLoading();
            if (success && bitmap != null) {
                Utils.getShareUtils().shareBitmap(getContext(), bitmap);
            } else {
                BYMyToast.makeShortToast(BYApplication.getAppContext(), "\u5206\u4eab\u5931\u8d25").show();
            }
        });
    }

    /**
     * Uses the first bean whose shareType is "2" and returns true once its image load starts, or
     * false when none exists. Entries and their shareType must be non-null here.
     */
    private boolean loadWeChatMiniShare(int shareChannel, List<ShareSourceSyntheticImgBean> list, ShareDataLoaderV2 loader) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).shareType.equals(String.valueOf(2))) {
                ShareSourceBean1 shareBean = list.get(i);
                String shareImageUrl = shareBean.shareImageUrl;
                GlideUtil.loadImageWithCallback(this.ct, shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onLoadFailed() {
                        // If the image fails to load, the mini-program card is still rendered,
                        // without the image, so the share continues.
                        YqpProductDetailActivity.this.hideLoading();
                        ProductDetailWeChatMiniStyle style = new ProductDetailWeChatMiniStyle(YqpProductDetailActivity.this.ct);
                        style.render(shareBean.manufacture, null);
                        Bitmap bitmap = BitmapUtils.captureView(style);
                        loader.shareWithBitmap(shareChannel, bitmap);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        YqpProductDetailActivity.this.hideLoading();
                        ProductDetailWeChatMiniStyle style = new ProductDetailWeChatMiniStyle(YqpProductDetailActivity.this.ct);
                        style.render(shareBean.manufacture, bitmap);
                        Bitmap shareBitmap = BitmapUtils.captureView(style);
                        loader.shareWithBitmap(shareChannel, shareBitmap);
                    }

                    @Override
                    public void onStart() {
                        // The loading view shown here is hidden in both the success and the
                        // failure callback.
                        YqpProductDetailActivity.this.showLoading3();
                    }
                });
                return true;
            }
        }
        return false;
    }

    protected void showBuyDialog(Activity activity) {
        // The plain buy path with gift mode off, so the privilege countdown applies and no stock
        // check runs.
        showBuyDialog(false, activity);
    }

    /**
     * With giftMode true, the dialogs open in gift mode: the stock check runs first, the gift login URL,
     * gift data and quantity are set, and the privilege countdown is skipped. With giftMode false, the
     * countdown is applied and there is no stock check.
     */
    public void showBuyDialog(boolean giftMode, Activity activity){
        if (!giftMode || goodsDetailModel.isHasStoreAndEnough(activity)) {
            if (this.goodsDetailModel != null) {
                // The dialog type follows modelType: "0" no-model, "1" model, "2" glass. Other
                // values open nothing. An empty or null image list gives "" as the first image.
                if ("0".equals(this.goodsDetailModel.modelType)) {
                    if (this.goodsDetailModel.imgList == null || this.goodsDetailModel.imgList.size() == 0) {
                        if (this.detailFragment != null) {
                            this.buyNoModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogForBuyEntry(activity, "", this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, "", this.detailFragment.quantity, giftMode);
                            this.buyNoModelSpecDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                            if (!giftMode) {
                                this.buyNoModelSpecDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                            }else{
                                this.buyNoModelSpecDialog.cashBackLoginUrl = goodsDetailModel.giftLoginRouterUrl;
                            }
                            this.buyNoModelSpecDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                        }
                    } else if (this.detailFragment != null) {
                        this.buyNoModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogForBuyEntry(activity, this.goodsDetailModel.imgList.get(0), this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, "", this.detailFragment.quantity, giftMode);
                        this.buyNoModelSpecDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                        if (!giftMode) {
                            this.buyNoModelSpecDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                        }else{
                            this.buyNoModelSpecDialog.cashBackLoginUrl = goodsDetailModel.giftLoginRouterUrl;
                        }
                        this.buyNoModelSpecDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                    }
                    // Listeners are attached only when a dialog exists. In gift mode, gift data
                    // and the current quantity are set after the dialog is built.
                    if (this.buyNoModelSpecDialog != null) {
                        this.buyNoModelSpecDialog.setListener(this.detailFragment.specConfirmListener);
                        this.buyNoModelSpecDialog.setStatisticListener(this.statisticListener);
                        if (giftMode) {
                            this.buyNoModelSpecDialog.setGiftData(this.goodsDetailModel.giftData);
                            this.buyNoModelSpecDialog.setBuyNumber(this.detailFragment.quantity);
                        }
                    }
                } else if ("1".equals(this.goodsDetailModel.modelType)) {
                    if (this.goodsDetailModel.imgList == null || this.goodsDetailModel.imgList.size() == 0) {
                        if (this.detailFragment != null) {
                            this.buyModelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithBuyEntry(activity, this.goodsDetailModel.stockStyle, "", this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.designSelected, this.goodsDetailModel.designAR, this.detailFragment.quantity,giftMode);
                            if (!giftMode) {
                                this.buyModelSpecDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                            }else{
                                this.buyModelSpecDialog.memberLoginRouterUrl = goodsDetailModel.giftLoginRouterUrl;
                            }
                            this.buyModelSpecDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                        }
                    } else if (this.detailFragment != null) {
                        this.buyModelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithBuyEntry(activity, this.goodsDetailModel.stockStyle, this.goodsDetailModel.imgList.get(0), this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo, this.detailFragment.designSelected, this.goodsDetailModel.designAR, this.detailFragment.quantity,giftMode);
                        if (!giftMode) {
                            this.buyModelSpecDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                        }else {
                            this.buyModelSpecDialog.memberLoginRouterUrl = goodsDetailModel.giftLoginRouterUrl;
                        }
                        this.buyModelSpecDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                    }
                    if (this.buyModelSpecDialog != null) {
                        this.buyModelSpecDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                        this.buyModelSpecDialog.setListener(this.detailFragment.specConfirmListener);
                        this.buyModelSpecDialog.setStatisticListener(this.statisticListener);
                        if (giftMode) {
                            this.buyModelSpecDialog.setGiftData(this.goodsDetailModel.giftData);
                            this.buyModelSpecDialog.setBuyNumber(this.detailFragment.quantity);
                        }
                    }
                } else if ("2".equals(this.goodsDetailModel.modelType) && this.goodsDetailModel != null && this.detailFragment != null) {
                    // An existing glass dialog is reused: it gets the current spec and sign info,
                    // goods type 0 and a refreshed price, and is shown again. Otherwise a new one
                    // is built.
                    if (GlassSpecTextSelectedDialog.hasDialog(activity)) {
                        BuyGoodsGlassSpecTextSelectedDialog buyGoodsGlassSpecTextSelectedDialog = (BuyGoodsGlassSpecTextSelectedDialog) GlassSpecTextSelectedDialog.findDialog(activity);
                        buyGoodsGlassSpecTextSelectedDialog.applySignInfo(this.detailFragment.specKey, this.detailFragment.signInfo);
                        buyGoodsGlassSpecTextSelectedDialog.setGoodsType(0);
                        buyGoodsGlassSpecTextSelectedDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                        if (!giftMode) {
                            buyGoodsGlassSpecTextSelectedDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                        }
                        buyGoodsGlassSpecTextSelectedDialog.refreshBottomPrice();
                        buyGoodsGlassSpecTextSelectedDialog.show();
                    } else {
                        BuyGoodsGlassSpecTextSelectedDialog buyGoodsGlassSpecTextSelectedDialog = BuyGoodsGlassSpecTextSelectedDialog.create(activity, this.goodsDetailModel.stockStyle, this.goodsDetailModel.getDefaultGoodsImageUrl(), this.goodsDetailModel.otometryImageUrl, "1".equals(this.goodsDetailModel.supportGlassPlain), this.detailFragment.useProfile, this.detailFragment.specKey, this.goodsDetailModel.glassData, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo);
                        buyGoodsGlassSpecTextSelectedDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                        // Goods type 0 marks this self-buy path. showSpecDialog sets 1 or 2 for
                        // group buys.
                        buyGoodsGlassSpecTextSelectedDialog.setGoodsType(0);
                        buyGoodsGlassSpecTextSelectedDialog.setAllowanceInfo(this.goodsDetailModel.allowancesInfo != null && "1".equals(this.goodsDetailModel.allowancesInfo.isShowAllowancesInfo));
                        if (!giftMode) {
                            buyGoodsGlassSpecTextSelectedDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                        }
                        buyGoodsGlassSpecTextSelectedDialog.setListener(this.detailFragment.specConfirmListener);
                        buyGoodsGlassSpecTextSelectedDialog.setStatisticListener(this.statisticListener);
                    }
                }
            }
        }
    }

    /**
     * 进行下单购买
     */
    public void startGroupBuyWithFlag(int type, boolean isForceFlagIne) {
        // Unlike startGroupBuy, this keeps the caller's force flag, so join and isJoinedOrDefault
        // treat the purchase as joining.
        this.forceJoinGroup = isForceFlagIne;
        showSpecDialog(type, groupId);
    }

    public void showSpecDialog(int type, String str) {
        // Needs both the model and the detail fragment; otherwise nothing opens. str is the group
        // id passed to each dialog's group info.
        if (this.goodsDetailModel != null && this.detailFragment != null) {
            String firstImage = "";
            if (this.goodsDetailModel.imgList != null && this.goodsDetailModel.imgList.size() > 0) {
                firstImage = this.goodsDetailModel.imgList.get(0);
            }
            if ("0".equals(this.goodsDetailModel.modelType)) {
                this.noModelSpecDialog = YqpProductNoModelSpecTextSelectedDialog.newInstance(getDialogActivity(),firstImage, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.detailFragment.quantity, type, true, groupType, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo,this.goodsDetailModel.priceText);
                this.noModelSpecDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                this.noModelSpecDialog.setListener(this.detailFragment.specConfirmListener);
                // The selectable quantity is capped by the model's group-buy maximum.
                this.noModelSpecDialog.setMaxNum(this.goodsDetailModel.yqpStatus.yqpMaxNum);
                this.noModelSpecDialog.setGroupInfo(str, this.joinGroupType, this.forceJoinGroup);
                this.noModelSpecDialog.setFriendBuyDetail(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                this.noModelSpecDialog.setChannelLoginRouterUrl(this.goodsDetailModel.channelLoginRouterUrl);
            } else if ("1".equals(this.goodsDetailModel.modelType)) {
                this.modelSpecDialog = YqpProductModelSpecTextSelectedDialog.create(getDialogActivity(), this.goodsDetailModel.stockStyle, firstImage, this.detailFragment.specKey, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.detailFragment.quantity, type, true, groupType, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo,this.goodsDetailModel.priceText);
                this.modelSpecDialog.setTips(this.goodsDetailModel.tips, this.goodsDetailModel.manufacturerSupply);
                this.modelSpecDialog.setListener(this.detailFragment.specConfirmListener);
                this.modelSpecDialog.setMaxNum(this.goodsDetailModel.yqpStatus.yqpMaxNum);
                this.modelSpecDialog.setGroupInfo(str, this.joinGroupType, this.forceJoinGroup);
                this.modelSpecDialog.setFriendBuyDetail(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                this.modelSpecDialog.setChannelLoginRouterUrl(this.goodsDetailModel.channelLoginRouterUrl);
            } else if ("2".equals(this.goodsDetailModel.modelType) && this.goodsDetailModel != null && this.detailFragment != null) {
                // Glass goods reuse an open dialog when one exists. Both paths set goods type 2
                // when joining or 1 for a new group, turn allowance info off, and attach the join
                // parameters.
                if (GlassSpecTextSelectedDialog.hasDialog(getDialogActivity())) {
                    BuyGoodsGlassSpecTextSelectedDialog buyGoodsGlassSpecTextSelectedDialog
                            = (BuyGoodsGlassSpecTextSelectedDialog) GlassSpecTextSelectedDialog.findDialog(getDialogActivity());
                    buyGoodsGlassSpecTextSelectedDialog.applySignInfo(this.detailFragment.specKey, this.detailFragment.signInfo);
                    buyGoodsGlassSpecTextSelectedDialog.setGoodsType(isJoinedOrDefault(str) ? 2 : 1);
                    buyGoodsGlassSpecTextSelectedDialog.setAllowanceInfo(false);
                    buyGoodsGlassSpecTextSelectedDialog.setPriceText(goodsDetailModel.priceText);
                    buyGoodsGlassSpecTextSelectedDialog.refreshBottomPrice();
                    buyGoodsGlassSpecTextSelectedDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                    // The parameters are built at call time, so they reflect the current
                    // forceJoinGroup and flags.
                    buyGoodsGlassSpecTextSelectedDialog.setYqpRequestParam(join(type, str));
                    buyGoodsGlassSpecTextSelectedDialog.show();
                } else {
                    BuyGoodsGlassSpecTextSelectedDialog yqpProductGlassSpecTextSelectedDialog;
                    if (this.goodsDetailModel.imgList == null || this.goodsDetailModel.imgList.size() == 0) {
                        yqpProductGlassSpecTextSelectedDialog = BuyGoodsGlassSpecTextSelectedDialog.create(getDialogActivity(), this.goodsDetailModel.stockStyle, "", this.goodsDetailModel.otometryImageUrl, "1".equals(this.goodsDetailModel.supportGlassPlain), this.detailFragment.useProfile, this.detailFragment.specKey, this.goodsDetailModel.glassData, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo);
                    } else {
                        yqpProductGlassSpecTextSelectedDialog = BuyGoodsGlassSpecTextSelectedDialog.create(getDialogActivity(), this.goodsDetailModel.stockStyle, this.goodsDetailModel.imgList.get(0), this.goodsDetailModel.otometryImageUrl, "1".equals(this.goodsDetailModel.supportGlassPlain), this.detailFragment.useProfile, this.detailFragment.specKey, this.goodsDetailModel.glassData, this.goodsDetailModel.specList, this.goodsDetailModel.suMap, this.goodsDetailModel.carveInfo, this.detailFragment.signInfo);
                    }
                    yqpProductGlassSpecTextSelectedDialog.setTips(this.goodsDetailModel.tips,this.goodsDetailModel.manufacturerSupply);
                    yqpProductGlassSpecTextSelectedDialog.setGoodsType(isJoinedOrDefault(str) ? 2 : 1);
                    yqpProductGlassSpecTextSelectedDialog.setAllowanceInfo(false);
                    yqpProductGlassSpecTextSelectedDialog.setPriceText(this.goodsDetailModel.priceText);
                    yqpProductGlassSpecTextSelectedDialog.updatePrivilegeCountdown(this.detailFragment.getFriendBuyModel(), this.detailFragment.isFriendBuyClosed());
                    yqpProductGlassSpecTextSelectedDialog.setYqpRequestParam(join(type, str));
                    yqpProductGlassSpecTextSelectedDialog.setListener(this.detailFragment.specConfirmListener);
                    yqpProductGlassSpecTextSelectedDialog.setStatisticListener(this.statisticListener);
                }
            }
        }
    }

    protected void updateSuIdFromIntent(Intent intent) {
        // A null intent leaves the current goodsSuId unchanged.
        if (intent != null) {
            this.goodsSuId = intent.getStringExtra("suId");
        }
    }

    @Override
    public void onRefresh(FriendBuyDetailModel friendBuyDetailModel) {
        // Friend-buy privilege updates from outside use the same path as the animated refresh,
        // without the animation.
        refreshPrivilegeViews(friendBuyDetailModel);
    }

    /**
     * Decides which strip animates in before the full refresh. With no visible item card, or with
     * a deduction countdown, the timer strip animates; a visible card without a countdown animates
     * the no-timer strip. refreshPrivilegeViews then sets the final content.
     */
    public void refreshPrivilegeWithAnimation(FriendBuyDetailModel friendBuyDetailModel, Animation animation) {
        if (friendBuyDetailModel != null) {
            DeductionTipBean deductionInfo = friendBuyDetailModel.deductionInfo;
            if ((deductionInfo != null && deductionInfo.getCountDownTime() != 0L
                    || !TextUtils.isEmpty(friendBuyDetailModel.canUsePrivilegePriceStr)) && this.detailFragment.isDeliverable()) {
                YqpProductDetailFragment yqpProductDetailFragment = this.detailFragment;
                if (yqpProductDetailFragment == null || !yqpProductDetailFragment.isItemCardVisible()) {
                    this.privilegeNoTimerLayout.setVisibility(View.GONE);
                    this.commonPrivilegeLayout.setVisibility(View.VISIBLE);
                    this.commonPrivilegeLayout.startAnimation(animation);
                } else if (friendBuyDetailModel.deductionInfo == null || friendBuyDetailModel.deductionInfo.getCountDownTime() == 0) {
                    this.commonPrivilegeLayout.setVisibility(View.GONE);
                    this.privilegeNoTimerLayout.setVisibility(View.VISIBLE);
                    this.privilegeNoTimerLayout.startAnimation(animation);
                } else {
                    this.privilegeNoTimerLayout.setVisibility(View.GONE);
                    this.commonPrivilegeLayout.setVisibility(View.VISIBLE);
                    this.commonPrivilegeLayout.startAnimation(animation);
                }
            }
        }
        refreshPrivilegeViews(friendBuyDetailModel);
    }

    public void trackSuidEvent(String str, String str2, String str3) {
        // Same payload as trackSuidClick: the event name with "suid=" and goodsSuId; the other
        // arguments are not sent.
        Utils.getBiUtils().getUbUtils().trackUb(str, "suid=" + this.goodsSuId, this);
    }

    public void showGuideView(String imageGuideUrl, GuideView.OnGuideDismissListener onGuideDismissListener) {
        // The guide is drawn over the window's content view, so it covers the whole page below the
        // status bar.
        GuideView.show(this.ct, (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), imageGuideUrl, onGuideDismissListener);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls wrap the super call; the page's own setup runs inside super.onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * activity onStop
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Given to both red-packet spec dialogs; it reports the send-to-friend event with the suid
     * that the dialog passes in.
     */
    public StatisticListenerV2.RedPacketListener redPacketStatistic = new StatisticListenerV2.RedPacketListener() {
        @Override
        public void onRedPacket(String suid) {
            Utils.getBiUtils().getUbUtils().trackUb("pdetail.send2friend", "suid=" + suid, YqpProductDetailActivity.this);
        }
    };

    /**
     * Given to the buy and glass dialogs: show reports the buy-now event and hide reports the
     * add-to-cart event, both with this page's suid.
     */
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {
            YqpProductDetailActivity.this.trackSuidClick("pdetail.buynow", "dorder_edit", null);
        }

        @Override
        public void onStatisticHide() {
            YqpProductDetailActivity.this.trackSuidClick("pdetail.addshopcart", null, null);
        }
    };

    protected class TopTabClickListener implements GoodsDetailTitleViewV2.OnTitleItemClickListener {
        @Override
        public void onTitleItemClick(View view, int index) {
            // Switches pages without animation, then loads the tab's data and tracks it.
            YqpProductDetailActivity.this.viewPager.setCurrentItem(index, false);
            YqpProductDetailActivity.this.onPageTabChanged(index);
            YqpProductDetailActivity.this.trackTabEvent(index);
        }
    }

    protected class ShoppingBarListener implements YqpProductShoppingBar.YapProductShoppingBarListener {
        @Override
        public void onContactService() {
            YqpProductDetailActivity.this.callSupplierTel();
        }

        @Override
        public void onContactChat() {
            // Logged-out users log in with code 1701, and onActivityResult opens the chat after a
            // successful login. The tap is tracked either way.
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                YqpProductDetailActivity.this.openCustomerService();
            } else {
                YqpProductDetailActivity.this.openLoginForResult(1701);
            }
            YqpProductDetailActivity.this.trackSuidClick("pdetail.cservice", null, null);
        }

        @Override
        public void onGotoShopCar() {
            YqpProductDetailActivity.this.openShopCart();
        }

        @Override
        public void onBuyImmediately() {
            // The carousel buy event is reported only outside carousel mode. The chosen code is
            // written to Constants.defaultCode before the dialog opens.
            if (!YqpProductDetailActivity.this.carouselMode) {
                UBReportUtils.reportEvent("products_carousel_buynow_button", "location=0", this);
                Constants.defaultCode = "0";
            } else {
                Constants.defaultCode = "1";
            }
            // The dialog attaches to getDialogActivity, so it can open over the activity that sent
            // a buy-now event.
            YqpProductDetailActivity.this.showBuyDialog(getDialogActivity());
            Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_buy_directly", null, YqpProductDetailActivity.this);
        }

        @Override
        public void onBuyYqp() {
            // Ignored while finishing or before the detail fragment exists, because every branch
            // below uses it.
            if (!YqpProductDetailActivity.this.isFinishing() && YqpProductDetailActivity.this.detailFragment != null) {
                if (!YqpProductDetailActivity.this.carouselMode) {
                    UBReportUtils.reportEvent("products_carousel_buynow_button", "location=0", this);
                    Constants.defaultCode = "0";
                } else {
                    Constants.defaultCode = "1";
                }
                // Joining asks for join status and tracks one of two events depending on whether
                // friend-buy is closed.
                if (YqpProductDetailActivity.isJoinGroupFlag(YqpProductDetailActivity.this.joinGroupType)) {
                    YqpProductDetailActivity.this.detailFragment.requestJoinStatus(true, false);
                    if (detailFragment != null) {
                        if (detailFragment.isFriendBuyClosed()) {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_ct_details.event_ct1_button", null, YqpProductDetailActivity.this);
                        } else {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_ct_details.event_ct2_button", null, YqpProductDetailActivity.this);
                        }
                    }
                } else {
                    if (YqpProductDetailActivity.isGroupFlagSet(YqpProductDetailActivity.this.groupType)) {
                        YqpProductDetailActivity.this.startGroupBuy(3);
                    } else if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                        if (YqpProductDetailActivity.this.goodsDetailModel == null || TextUtils.isEmpty(YqpProductDetailActivity.this.goodsDetailModel.channelLoginRouterUrl)) {
                            LoginActivity.startLoginWithFlag(YqpProductDetailActivity.this, true, 101);
                        } else {
                            Utils.getRouterUtils().openUrlForResult(YqpProductDetailActivity.this, YqpProductDetailActivity.this.goodsDetailModel.channelLoginRouterUrl, 101);
                        }
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_ct_button", null, YqpProductDetailActivity.this);
                    } else if (YqpProductDetailActivity.this.detailFragment.isFriendBuyClosed()) {
                        YqpProductDetailActivity.this.detailFragment.requestJoinStatus(true, true);
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_ct_button", null, YqpProductDetailActivity.this);
                    } else {
                        YqpProductDetailActivity.this.startGroupBuy(3);
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_buy_cheaper", null, YqpProductDetailActivity.this);
                    }
                    // The group flag also reports its own event, on top of the group dialog opened
                    // above.
                    if (YqpProductDetailActivity.isGroupFlagSet(YqpProductDetailActivity.this.groupType)) {
                        Utils.getBiUtils().getUbUtils().trackUb("jtt_kt_details.event_buy_cheaper", null, YqpProductDetailActivity.this);
                    }
                }
            }
        }
    }

    @NBSInstrumented
    protected class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Keeps the title tab, tab data, tracking and bar alpha in step with the page shown.
            YqpProductDetailActivity.this.titleView.setSelectedTitleItem(position);
            YqpProductDetailActivity.this.onPageTabChanged(position);
            YqpProductDetailActivity.this.trackTabEvent(position);
            YqpProductDetailActivity.this.updateTitleAlpha();
            // The detail fragment's resume and pause are called by hand, so its resume-time work
            // runs only while tab 0 is showing.
            if (YqpProductDetailActivity.this.detailFragment != null) {
                if (position == 0) {
                    YqpProductDetailActivity.this.detailFragment.onResume();
                } else {
                    YqpProductDetailActivity.this.detailFragment.onPause();
                }
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }
}
