/*
 * Shows the outcome of an order payment as success, failure or unknown. onCreate takes that status
 * from the original router URL, binds the views, shows the matching layout and requests the pay
 * result. When the result arrives, refreshPayResult redraws the status views, the price rows and
 * the follow-shop row. On success it also schedules a WeChat notice banner through statusHandler
 * and starts a chain of promotion dialogs, where each dialog's dismiss listener opens the next
 * one. The check-status button queries the server after a delay; a changed status either redirects
 * to a specialised result page or redraws the page. payStatus and payResult are the state these
 * callbacks share.
 */
package com.melrovel.fu.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.privilege.dialog.ItemCardInPaySuccessDialog;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketDialog;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketStaticDialog;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.gift.bean.GiftPaySucAfterDialogBean;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.business.gift.dialog.GiftPaySucAfterDialog;
import com.melrovel.fu.business.repurchase.dialog.AllowancesDialogForPayResult;
import com.melrovel.fu.business.repurchase.view.AllowancesBannerForPayResult;
import com.melrovel.fu.business.superWelfare.dialog.WelfarePayResultDialog;
import com.melrovel.fu.business.xbuy.dialog.DrainageDialog;
import com.melrovel.fu.business.xbuy.dialog.XBuyAllowanceDialog;
import com.melrovel.fu.business.xbuy.dialog.XBuyPayResultDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.pay.PayResultBean;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.fragment.home.HomeRecommendFragment;
import com.melrovel.fu.fragment.home.HomeRecommendImmediatelyRefreshEvent;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.BYWXHelper;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.model.yqp.YqpEventMessage;
import com.melrovel.fu.model.yqp.YqpWxOrderPaySuccessEvent;
import com.melrovel.fu.push.PushOpenDialog;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.WXNoticeDialog;
import com.melrovel.fu.view.ItemCardEnterInPayResultView;
import com.melrovel.fu.view.ItemPrivilegeInPayResultView;
import com.melrovel.fu.view.PayResultDeductionView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.WeChatBaseUtils;
import com.melrovel.share.templatelayout.GiftLongImageStyle;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.BYBASE64Decoder;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered with ARouter at the internal result path, but the status it shows comes from the
 * "_RouterOriURL" extra. It also serves as the gift dialog's share callback through giveGift.
 */
@NBSInstrumented
@Route(path = "/order/pay/internalResultPage")
public class BYPayResultActivity extends BYBaseActivity implements View.OnClickListener, GiftPaySucAfterDialog.PaySucGiftShare {
    /**
     * Starts true, which keeps the automatic follow request in updateFollowShop silent. It becomes
     * false once the shop is known to be followed or the user taps the follow text, and from then
     * on toggleFollowShop shows a toast after each success.
     */
    private boolean shouldShowFollowToast = true;
    private BYLoadingProgressBar loadingBar;
    private View titleBar;
    private FrameLayout backLayout;
    private View paySuccessLayout;
    private View payFailLayout;
    private LinearLayout successButtonContainer;
    private LinearLayout failButtonContainer;
    private LinearLayout unknownButtonContainer;
    private TextView payTipsText;
    private TextView payTipsUnknownText;
    private TextView payIdText;
    private TextView orderNameText;
    private TextView orderPriceText;
    private TextView payNameText;
    private TextView payPriceText;
    private TextView remainderPriceText;
    private View remainderPriceLayout;
    private TextView deductionPriceText;
    private View deductionPriceLayout;
    private View goldCoinDiscountLayout;
    private View newLimitPriceLayout;
    private TextView newLimitPriceText;
    private TextView newUserDiscountText;
    private View newUserDiscountLayout;
    private TextView goldCoinDiscountText;
    private LinearLayout lotteryPriceLayout;
    private TextView lotteryPriceText;

    private LinearLayout privilegeLayout;
    private TextView privilegePriceText;

    private LinearLayout rightsAndInterestsLayout;
    private TextView rightsAndInterestsPriceText;

    private LinearLayout experienceLayout;
    private TextView experiencePriceText;

    private LinearLayout rightsLayout;
    private TextView rightsPriceText;

    private LinearLayout colorAmountLayout;
    private TextView colorAmountText;

    private View receiverInfoLayout;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    private Button goReduceGoldButton;
    private Button seeOrderButton;
    private Button goShoppingButton;
    private Button checkPayStatusButton;
    private Button goShoppingButton2;
    private TextView repayText;
    private ImageView rebateImage;
    private NetErrorView netErrorView;

    private Button wxNoticeButton;
    private RelativeLayout wxNoticeLayout;
    private TextView wxNoticeText;

    /**
     * Package-visible so the generated injector can assign it. It is treated as Base64: it is
     * decoded before being posted in OrderRefreshModel, but passed undecoded to the network calls
     * and router calls.
     */
    String orderIds;
    /**
     * Read from the "ORDER_TYPE" extra in onCreate; the value "10" marks a gift order.
     */
    String orderType;
    /**
     * When non-empty it is passed to Integer.parseInt in goToOrderList, so it must hold a decimal
     * tab index.
     */
    private String orderListTabIndex;
    /**
     * Null until requestPayResult succeeds. The render methods read it without a null check, so
     * they run only after it is set.
     */
    private PayResultBean payResult;
    /**
     * 1 means success, 2 failure and 0 unknown. It keeps the int default 0 when the router URL
     * matches none of the three result paths. requestPayStatus may replace it with the server's
     * status.
     */
    private int payStatus;
    /**
     * Set to this in onCreate and used wherever a Context is needed, including inside anonymous
     * callbacks.
     */
    Context activityContext;
    private boolean isGiftOrder;//是否是礼物订单
    /**
     * Created by showGiftPaySuccessDialog; the share-result listener dismisses it before it
     * navigates away.
     */
    private GiftPaySucAfterDialog giftDialog;
    /**
     * The route that the share-result listener opens after any gift share; it stays null or empty
     * when no gift dialog was shown, and then the listener does nothing.
     */
    private String giftRouterUrl;
    private TextView swindleWarningText;
    private TextView followShopText;
    private LinearLayout followLayout;
    private ConstraintLayout redPacketAdLayout;
    private TextView redPacketAdAmountText;
    private ImageView redPacketAdImage;

    private ItemCardInPaySuccessDialog itemCardDialog;
    private ItemCardEnterInPayResultView itemCardEnterView;
    private ItemPrivilegeInPayResultView privilegeEnterView;
    private TextView deductionText;
    private PayResultDeductionView deductionView;

    // 两件n折
    private View twoGoodsDiscountLayout;
    private TextView twoGoodsDiscountTitleText;
    private TextView twoGoodsDiscountPriceText;

    private AllowancesBannerForPayResult allowancesBanner;
    /**
     * Created on the first tap in the WeChat notice dialog and reused after that.
     */
    private BYWXHelper wxHelper; // 启动微信


    /**
     * Switches the tab helper to tab 0, then starts ActivityMain with CLEAR_TOP so that activities
     * above an existing instance are removed, and finishes this page.
     */
    private void goToHomeTab() {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(0);
        Intent intent = new Intent(activityContext, ActivityMain.class);
        // 将之前启动的Activity都finish掉
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(activityContext, intent);
        finish();
    }

    /**
     * Only acts when the result carries an order-detail route. It selects tab 3, posts a refresh
     * for the decoded ids with type 1, opens that route and finishes this page.
     */
    private void goToOrderDetail() {
        if (!hasShoppingAllowancesUrl()) {
            return;
        }
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        String ids = Util.decodeBase64(orderIds);
        EventBusUtil.post(new OrderRefreshModel(ids, 1));
        Utils.getRouterUtils().openUrl(this, payResult.shoppingAllowancesInfo.orderDetailRouterUrl);
        BYPageJumpHelper.finishActivity(activityContext);
    }

    /**
     * Unlike the other order navigations, this one does not finish the page, so back returns here.
     * It only acts for two-goods-discount orders.
     */
    private void goToOrderPage() {
        if (!isTwoGoodsNDiscountOrder()) {
            return;
        }
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        String ids = Util.decodeBase64(orderIds);
        EventBusUtil.post(new OrderRefreshModel(ids, 1));
        Utils.getRouterUtils().openUrl(this, payResult.orderRouterUrl);
    }

    /**
     * Gift orders go to the gift list. Other orders open the order list at the given tab and post
     * refresh type 1, or open it at tab 0 with refresh type 3 when no tab was given. Every path
     * finishes this page.
     */
    private void goToOrderList() {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        String ids = Util.decodeBase64(orderIds);
        if (isGiftOrder) {//礼物大订单，跳转我的礼物
            Utils.getRouterUtils().openUrl(this, "melrovel://market/gift/myGiftList");
            BYPageJumpHelper.finishActivity(activityContext);
        } else {
            if (!TextUtils.isEmpty(orderListTabIndex)) {
                Utils.getRouterUtils().openOrderList(this, Integer.parseInt(orderListTabIndex), false);
                EventBusUtil.post(new OrderRefreshModel(ids, 1));
            } else {
                Utils.getRouterUtils().openOrderList(this, 0, false);
                EventBusUtil.post(new OrderRefreshModel(ids, 3));
            }
            BYPageJumpHelper.finishActivity(activityContext);
        }
    }

    /**
     * Must run after bindViews, because every field used here is assigned there. The retry
     * listener on the error view reaches onClick through NetErrorView.rootViewId.
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        seeOrderButton.setOnClickListener(this);
        goShoppingButton.setOnClickListener(this);
        goReduceGoldButton.setOnClickListener(this);
        repayText.setOnClickListener(this);
        checkPayStatusButton.setOnClickListener(this);
        goShoppingButton2.setOnClickListener(this);
        wxNoticeButton.setOnClickListener(this);
        rebateImage.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        followShopText.setOnClickListener(this);
    }

    /**
     * The base class setup hooks are left empty; all setup is done directly in onCreate.
     */
    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setLayout() {
    }

    /**
     * Null-safe check that decides whether the see-order button opens the shopping-allowance order
     * detail.
     */
    private boolean hasShoppingAllowancesUrl() {
        return payResult != null &&
                payResult.shoppingAllowancesInfo != null &&
                !TextUtils.isEmpty(payResult.shoppingAllowancesInfo.orderDetailRouterUrl);
    }

    /**
     * True only when the server flags the order with "1"; this changes what the see-order and
     * go-shopping buttons do.
     */
    private boolean isTwoGoodsNDiscountOrder() {
        return payResult != null
                && payResult.twoGoodsNDiscountInfo != null
                && "1".equals(payResult.twoGoodsNDiscountInfo.isTwoGoodsNDiscountOrder);
    }


    /**
     * The steps depend on their order. The router URL must be present, because contains is called
     * on it. payStatus must be set before notifyHomeRecommendRefresh reads it. The views must be
     * bound before listeners are attached and visibility is set. The first status view is drawn
     * from the URL alone, before the network result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYPayResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        activityContext = this;

        orderIds = getIntent().getStringExtra("orderIds");
        String url = getIntent().getStringExtra("_RouterOriURL");

        orderListTabIndex = getIntent().getStringExtra("orderListCurrentTabIndex");

        orderType = getIntent().getStringExtra("ORDER_TYPE");
        // Path matching picks the status: for example, a URL containing "/order/pay/resultFail"
        // gives payStatus 2. A URL that matches none leaves payStatus at 0, the unknown view.
        if (url.contains("/order/pay/resultSuccess")) {
            payStatus = 1;
        } else if (url.contains("/order/pay/resultFail")) {
            payStatus = 2;
        } else if (url.contains("/order/pay/resultUnknown")) {
            payStatus = 0;
        }
        // Uses only the status taken from the URL; a later status change from requestPayStatus
        // does not post this refresh.
        notifyHomeRecommendRefresh();
        isGiftOrder = !TextUtils.isEmpty(orderType) && "10".equals(orderType);//判断是否是礼物订单

        bindViews();
        setupStatusBar();
        bindClickListeners();
        updatePayStatusViews();
        requestPayResult();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages, so a queued status query or banner animation cannot run
        // against a destroyed page.
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // The two entry views run countdowns that must be stopped with the page.
        if (itemCardEnterView != null) {
            itemCardEnterView.cancelCountDown();
        }
        if (privilegeEnterView != null) {
            privilegeEnterView.cancelCountDown();
        }
        // Removes the global share-result listener set in loadShareInfo, which refers to this
        // activity.
        ShareResultListenerManager.clearListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYPayResultActivity.class.getName());
        // Consumes the back key, so the system back never closes the page directly;
        // handleBackPressed decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only the requests tagged with this class's simple name, which are the pay-result
        // and pay-status queries. Calls that pass getTag() are not covered by this line.
        Net.cancelRequests(BYPayResultActivity.class.getSimpleName());
    }

    /**
     * On failure the page finishes with result code 3339, the same code the repay button uses.
     * Otherwise gift orders open the gift list, and all other orders go through goToOrderList.
     */
    private void handleBackPressed() {
        if (payStatus == 2) {
            BYPageJumpHelper.finishWithResult(activityContext, null, 3339);
        } else {
            if (isGiftOrder) {//礼物大订单，跳转我的礼物
                Utils.getRouterUtils().openUrl(this, "melrovel://market/gift/myGiftList");
                BYPageJumpHelper.finishActivity(activityContext);
            } else {
                goToOrderList();
            }

        }
    }

    /**
     * Every id must exist in activity_pay_result, because later code uses these fields without
     * null checks.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.rlTitlebar);
        backLayout = (FrameLayout) findViewById(R.id.fl_goback_pay_result);
        paySuccessLayout = findViewById(R.id.pay_success_layout);
        payFailLayout = findViewById(R.id.pay_fail_layout);
        payTipsUnknownText = (TextView) findViewById(R.id.tv_pay_tips_unknown);
        payTipsText = (TextView) findViewById(R.id.tv_pay_tips);
        payIdText = (TextView) findViewById(R.id.tv_pay_id);
        orderNameText = (TextView) findViewById(R.id.order_name_tv);
        orderPriceText = (TextView) findViewById(R.id.order_price_tv);
        payNameText = (TextView) findViewById(R.id.pay_name_tv);
        payPriceText = (TextView) findViewById(R.id.pay_price_tv);
        remainderPriceText = (TextView) findViewById(R.id.remainder_price_tv);
        remainderPriceLayout = findViewById(R.id.remainder_price_layout);
        deductionPriceText = (TextView) findViewById(R.id.deduction_price_tv);
        deductionPriceLayout = findViewById(R.id.deduction_price_layout);

        twoGoodsDiscountLayout = findViewById(R.id.layoutTwoGoodsNDiscountInfo);
        twoGoodsDiscountTitleText = findViewById(R.id.tvTwoGoodsNDiscountTitle);
        twoGoodsDiscountPriceText = findViewById(R.id.tvTwoGoodsNDiscountPrice);

        newLimitPriceText = (TextView) findViewById(R.id.new_limit_price_tv);
        newLimitPriceLayout = findViewById(R.id.new_limit_price_layout);
        newUserDiscountText = (TextView) findViewById(R.id.new_user_discount_tv);
        newUserDiscountLayout = findViewById(R.id.new_user_discount_layout);
        goldCoinDiscountText = (TextView) findViewById(R.id.gold_coin_discount_tv);
        goldCoinDiscountLayout = findViewById(R.id.gold_coin_discount_layout);
        receiverInfoLayout = findViewById(R.id.receiverInfoView);
        receiverNameText = (TextView) findViewById(R.id.tv_receiver_name2);
        receiverPhoneText = (TextView) findViewById(R.id.tv_receiver_phone2);
        addressText = (TextView) findViewById(R.id.tv_address2);
        successButtonContainer = (LinearLayout) findViewById(R.id.ll_button_container_success);
        seeOrderButton = (Button) findViewById(R.id.btn_see_order);
        goShoppingButton = (Button) findViewById(R.id.btn_go_shopping);
        goReduceGoldButton = (Button) findViewById(R.id.btn_go_reduce_gold);
        failButtonContainer = (LinearLayout) findViewById(R.id.ll_button_container_fail);
        repayText = (TextView) findViewById(R.id.btn_repay);
        unknownButtonContainer = (LinearLayout) findViewById(R.id.ll_button_container_unknown);
        checkPayStatusButton = (Button) findViewById(R.id.btn_check_pay_status);
        goShoppingButton2 = (Button) findViewById(R.id.btn_go_shopping2);

        rebateImage = (ImageView) findViewById(R.id.rebateImage);
        privilegeLayout = (LinearLayout) findViewById(R.id.layoutPrivilege);
        privilegePriceText = (TextView) findViewById(R.id.privilegePriceTxt);

        rightsAndInterestsLayout = (LinearLayout) findViewById(R.id.layoutRightsAndInterests);
        rightsAndInterestsPriceText = (TextView) findViewById(R.id.rightsAndInterestsPriceTxt);

        experienceLayout = (LinearLayout) findViewById(R.id.layoutExperience);
        experiencePriceText = (TextView) findViewById(R.id.experiencePriceTxt);

        rightsLayout = (LinearLayout) findViewById(R.id.rightsLayout);
        rightsPriceText = (TextView) findViewById(R.id.tv_rights_price);

        colorAmountLayout = (LinearLayout) findViewById(R.id.layoutColorAmount);
        colorAmountText = (TextView) findViewById(R.id.tvColorAmount);

        lotteryPriceLayout = (LinearLayout) findViewById(R.id.lotteryPriceLayout);
        lotteryPriceText = (TextView) findViewById(R.id.lottery_price_tv);

        wxNoticeButton = (Button) findViewById(R.id.bt_wx_notice);
        wxNoticeLayout = (RelativeLayout) findViewById(R.id.rl_notice_wx);
        wxNoticeText = (TextView) findViewById(R.id.wx_tv);
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);

        swindleWarningText = (TextView) findViewById(R.id.tvSwindleWarning);
        followLayout = (LinearLayout) findViewById(R.id.followLay);

        followShopText = (TextView) findViewById(R.id.followShop);

        redPacketAdLayout = (ConstraintLayout) findViewById(R.id.layout_pay_result_red_packet_ad);
        redPacketAdAmountText = (TextView) findViewById(R.id.tv_red_packet_ad_amount);
        redPacketAdImage = (ImageView) findViewById(R.id.iv_pay_result_red_packet_ad);

        itemCardEnterView = (ItemCardEnterInPayResultView) findViewById(R.id.itemCardEnterInPayResultView);

        privilegeEnterView = (ItemPrivilegeInPayResultView) findViewById(R.id.itemPrivilegeInPayResultView);

        deductionText = (TextView) findViewById(R.id.tvPayResultDeduction);

        deductionView = (PayResultDeductionView) findViewById(R.id.viewPayResultDeduction);

        allowancesBanner = findViewById(R.id.bannerAllowances);
    }

    private void setupStatusBar() {
        // Adds a top margin equal to the status bar height, so the title bar is drawn below the
        // colored status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_7836FC));
    }

    /**
     * Runs once with the status from the URL and again on every refresh. A payStatus outside 0 to
     * 2 changes nothing. Failure and unknown share the failure layout and differ only in tips and
     * in which button row is shown. On success the rebate image follows a stored preference.
     */
    private void updatePayStatusViews() {
        switch (payStatus) {
            case 1:
                paySuccessLayout.setVisibility(View.VISIBLE);
                payFailLayout.setVisibility(View.GONE);
                failButtonContainer.setVisibility(View.GONE);
                unknownButtonContainer.setVisibility(View.GONE);
                successButtonContainer.setVisibility(View.VISIBLE);

                if (SharedPrefInfo.getInstance(this).isShowRebate()) {
                    rebateImage.setVisibility(View.VISIBLE);
                } else {
                    rebateImage.setVisibility(View.GONE);
                }

                break;
            case 2:
                paySuccessLayout.setVisibility(View.GONE);
                payFailLayout.setVisibility(View.VISIBLE);
                payTipsText.setText(getString(R.string.pay_fail_tips));

                unknownButtonContainer.setVisibility(View.GONE);
                successButtonContainer.setVisibility(View.GONE);
                failButtonContainer.setVisibility(View.VISIBLE);
                swindleWarningText.setVisibility(View.GONE);
                payTipsUnknownText.setText(R.string.pay_result_tips_again);
                break;
            case 0:
                paySuccessLayout.setVisibility(View.GONE);
                payFailLayout.setVisibility(View.VISIBLE);
                payTipsText.setText(getString(R.string.pay_result_unknown));

                successButtonContainer.setVisibility(View.GONE);
                failButtonContainer.setVisibility(View.GONE);
                unknownButtonContainer.setVisibility(View.VISIBLE);
                swindleWarningText.setVisibility(View.GONE);
                payTipsUnknownText.setText(R.string.pay_result_tips_unknown);
                break;
        }
    }

    /**
     * Decodes the value as UTF-8. On an IOException the input is returned unchanged, so a value
     * that is not Base64 is displayed raw.
     */
    private String decodeBase64(String payCode) {
        BYBASE64Decoder decoder = new BYBASE64Decoder();
        try {
            byte[] temp = decoder.decodeString(payCode);
            payCode = new String(temp, "UTF-8");
        } catch (IOException e) {
        }
        return payCode;
    }

    private void renderPriceDetails() {
        // Requires a non-null payResult. Each amount row below is hidden when its string is empty
        // or when compare("0", amount) returns 0 or more, as the existing comments describe for
        // zero; otherwise the row shows the string as received.
        String payFee = payResult.totalPriceStr;

        // 应付金额为0 不显示应付金额
        if (TextUtils.isEmpty(payResult.remainderPriceStr) ||
                BYArithmeticHelper.compare("0", payResult.remainderPriceStr) >= 0) {
            remainderPriceLayout.setVisibility(View.GONE);
        } else {
            remainderPriceLayout.setVisibility(View.VISIBLE);
            remainderPriceText.setText(payResult.remainderPriceStr);
        }

        if (TextUtils.isEmpty(payResult.deductionStr) ||
                BYArithmeticHelper.compare("0", payResult.deductionStr) >= 0) {
            deductionPriceLayout.setVisibility(View.GONE);
        } else {
            deductionPriceLayout.setVisibility(View.VISIBLE);
            deductionPriceText.setText(payResult.deductionStr);
        }

        // This row uses the server's "1" show flag instead of an amount comparison, and the title
        // gets a full-width colon appended.
        if (payResult.twoGoodsNDiscountInfo != null
                && "1".equals(payResult.twoGoodsNDiscountInfo.isShow)) {
            twoGoodsDiscountLayout.setVisibility(View.VISIBLE);
            twoGoodsDiscountTitleText.setText(payResult.twoGoodsNDiscountInfo.title + "：");
            twoGoodsDiscountPriceText.setText(payResult.twoGoodsNDiscountInfo.priceStr);
        } else {
            twoGoodsDiscountLayout.setVisibility(View.GONE);
        }

        // 新品优惠金额为0 不显示新品优惠金额
        if (TextUtils.isEmpty(payResult.newGoodDiscountsStr) ||
                BYArithmeticHelper.compare("0", payResult.newGoodDiscountsStr) >= 0) {
            newLimitPriceLayout.setVisibility(View.GONE);
        } else {
            newLimitPriceLayout.setVisibility(View.VISIBLE);
            newLimitPriceText.setText(payResult.newGoodDiscountsStr);
        }
        // 新人优惠金额为0 不显示新人优惠金额
        if (TextUtils.isEmpty(payResult.newUserDiscountsStr) ||
                BYArithmeticHelper.compare("0", payResult.newUserDiscountsStr) >= 0) {
            newUserDiscountLayout.setVisibility(View.GONE);
        } else {
            newUserDiscountLayout.setVisibility(View.VISIBLE);
            newUserDiscountText.setText(payResult.newUserDiscountsStr);
        }
        // 金币优惠金额
        if (TextUtils.isEmpty(payResult.glodDiscountsStr) ||
                BYArithmeticHelper.compare("0", payResult.glodDiscountsStr) >= 0) {
            goldCoinDiscountLayout.setVisibility(View.GONE);
        } else {
            goldCoinDiscountLayout.setVisibility(View.VISIBLE);
            goldCoinDiscountText.setText(payResult.glodDiscountsStr);
        }

        // 特权金
        if (TextUtils.isEmpty(payResult.redBagCashPriceStr) ||
                BYArithmeticHelper.compare("0", payResult.redBagCashPriceStr) >= 0) {
            privilegeLayout.setVisibility(View.GONE);
        } else {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegePriceText.setText(payResult.redBagCashPriceStr);
        }

        // 权益金额
        if (TextUtils.isEmpty(payResult.rightsAndInterestsPriceStr) ||
                BYArithmeticHelper.compare("0", payResult.rightsAndInterestsPriceStr) >= 0) {
            rightsAndInterestsLayout.setVisibility(View.GONE);
        } else {
            rightsAndInterestsLayout.setVisibility(View.VISIBLE);
            rightsAndInterestsPriceText.setText(payResult.rightsAndInterestsPriceStr);
        }


        // 体验金
        if (TextUtils.isEmpty(payResult.experiencePriceStr) ||
                BYArithmeticHelper.compare("0", payResult.experiencePriceStr) >= 0) {
            experienceLayout.setVisibility(View.GONE);
        } else {
            experienceLayout.setVisibility(View.VISIBLE);
            experiencePriceText.setText(payResult.experiencePriceStr);
        }


        // 权益金
        if (TextUtils.isEmpty(payResult.rightsPriceStr) ||
                BYArithmeticHelper.compare("0", payResult.rightsPriceStr) >= 0) {
            rightsLayout.setVisibility(View.GONE);
        } else {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsPriceText.setText(payResult.rightsPriceStr);
        }

        if (TextUtils.isEmpty(payResult.colorAmount) ||
                BYArithmeticHelper.compare("0", payResult.colorAmount) >= 0) {
            colorAmountLayout.setVisibility(View.GONE);
        } else {
            colorAmountLayout.setVisibility(View.VISIBLE);
            colorAmountText.setText(payResult.colorAmount);
        }

        // 订单金额
        String orderPrice = payResult.originalPriceStr;
        // The deduction info and the allowance banner are redrawn on every render, whatever the
        // status.
        showDeductionInfo();
        showAllowancesBanner();

        // The two price rows swap roles. For example, with original "100" and total "80", success
        // shows order amount 100 then paid 80, while failure or unknown shows amount due 80 then
        // order amount 100.
        switch (this.payStatus) {
            case 1:
                orderPriceText.setText(orderPrice);
                orderNameText.setText(R.string.order_pay_money);
                payPriceText.setText(payFee);
                payNameText.setText(R.string.pay_money);
                // On every success render this posts message 1, which fades in the WeChat notice
                // after 500 ms, asks for push permission and starts the post-payment dialogs. A
                // later switch to success through requestPayStatus therefore triggers them as
                // well.
                statusHandler.sendEmptyMessageDelayed(1, 500);
                checkPushPermission();
                showSwindleWarning(payResult.paySuccessTip);
                showPostPayDialogs();
                lotteryPriceLayout.setVisibility(View.GONE);
                break;
            case 2:
            case 0:
                orderPriceText.setText(payFee);
                orderNameText.setText(R.string.need_money);
                payPriceText.setText(orderPrice);
                payNameText.setText(R.string.order_pay_money);
                // 抽奖金额大于0时显示
                if (!TextUtils.isEmpty(payResult.lotteryPriceStr) && BYArithmeticHelper.compare("0", payResult.lotteryPriceStr) < 0) {
                    lotteryPriceLayout.setVisibility(View.VISIBLE);
                    lotteryPriceText.setText(payResult.lotteryPriceStr);
                } else {
                    lotteryPriceLayout.setVisibility(View.GONE);
                }
                break;

        }
        // The order id list arrives Base64-encoded and is decoded only for display.
        String showPayId = decodeBase64(payResult.orderIdList);
        payIdText.setText(showPayId);
        PayResultBean.ExpressBean expressBean = payResult.express;
        if (expressBean != null) {
            receiverNameText.setText(expressBean.receiver);
            receiverPhoneText.setText(expressBean.phone);

            // cityName must be non-null whenever express is present. City values equal to "市辖区" or
            // "县" are replaced by an empty string before the address is joined as province + city
            // + area + " " + street.
            String city = expressBean.cityName;
            if (city.equals("市辖区") || city.equals("县")) {
                city = "";
            }
            addressText.setText(expressBean.provinceName + city + expressBean.areaName + " " + expressBean.address);
        } else {
            // The receiver block is only hidden here, never shown again, so it stays hidden after
            // a later refresh that does include express.
            receiverInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created at field initialisation, so it runs on the thread that builds the activity. Message
     * 0 is posted 3 s after the check-status tap; message 1 is posted 500 ms after a success
     * render.
     */
    @SuppressLint("HandlerLeak")
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The tap opened a progress dialog, so the dialog must be closed even when
                    // there is no result to query.
                    if (payResult == null) {
                        BYPromptManager.closeProgressDialog();
                        break;
                    }
                    requestPayStatus(payResult.mergeOrderId);
                    break;
                case 1:
                    wxNoticeLayout.setVisibility(View.VISIBLE);
                    // The banner fades in from the bottom over 1000 ms, overriding the animation's
                    // own duration.
                    Animation anim = AnimationUtils.loadAnimation(activityContext, R.anim.dialog_bottom_fade_in);
                    anim.setDuration(1000);
                    wxNoticeLayout.startAnimation(anim);
                    break;
            }
        }
    };

    /**
     * Tagged with the class simple name, so onPause cancels it. A null success only hides the
     * loading bar and keeps the initial status views. A failure shows a toast and the error view,
     * whose retry tap calls this method again.
     */
    private void requestPayResult() {
        showLoading2();
        NetApi.getOrdersPayInfo(
                new GsonCallback2<PayResultBean>(PayResultBean.class) {
                    @Override
                    public void onSuccess(PayResultBean result) throws Exception {
                        hideLoading();

                        if (result == null) {
                            return;
                        }

                        payResult = result;

                        refreshPayResult();
                    }

                    @Override
                    public void onFail(BYError result) throws Exception {
                        hideLoading();
                        BYMyToast.makeShortToast(BYPayResultActivity.this, result.getMessage()).show();
                        showNetErrorView();
                    }
                }, orderIds, orderType, BYPayResultActivity.class.getSimpleName());
    }

    /**
     * With no result yet it requests one; otherwise it redraws status, prices and the follow row
     * from the current payStatus and payResult.
     */
    private void refreshPayResult() {
        if (payResult == null) {
            requestPayResult();
        } else {
            updatePayStatusViews();
            renderPriceDetails();
            updateFollowShop();
        }
    }

    /**
     * Decodes the Base64 mergeOrderId as UTF-8. If decoding fails, the request is still sent with
     * an empty string.
     */
    private void requestPayStatus(String payCode) {
        String decodedPayCode = "";
        try {
            BYBASE64Decoder decoder = new BYBASE64Decoder();
            byte[] temp = decoder.decodeString(payCode);
            decodedPayCode = new String(temp, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        BYLogHelper.logInfoTag("BYPayResultActivity", "payCodeDecode : " + decodedPayCode);
        NetApi.getPayCodeStatus(decodedPayCode,
                new GsonCallback2<PayStatusBean>(PayStatusBean.class) {
                    @Override
                    public void onSuccess(PayStatusBean success) throws Exception {
                        BYPromptManager.closeProgressDialog();
                        // A null body is treated as unknown status, and the page is redrawn as
                        // unknown.
                        if (success == null) {
                            payStatus = 0;
                            refreshPayResult();
                            return;
                        }
                        // An unchanged status ends here without a redraw, so repeated taps on an
                        // unknown order change nothing on screen.
                        if (success.status == payStatus) {
                            return;
                        }
                        payStatus = success.status;

                        // 拼团支付成功 请求结果跳转到拼团支付成功页面
                        if (payStatus == 1 && success.isGroupOrder()) {
                            // Success for a group, yqp, ladder or lottery order leaves this page
                            // for that order type's own result page. The checks run in that order,
                            // so only the first matching type is used. Any other change is redrawn
                            // here.
                            GroupPayResultActivity.navigateTo(activityContext, orderIds);
                            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                        } else if (payStatus == 1 && success.isYqpOrder()) {
                            Utils.getRouterUtils().openTogetherGroupPayResult(BYPayResultActivity.this, orderIds, "1");
                            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                            EventBus.getDefault().post(new YqpEventMessage(YqpEventMessage.ORDER_YQP_PAY_SUCCESS));
                        } else if (payStatus == 1 && success.isLadderOrder()) {
                            Utils.getRouterUtils().openLadderPayResult(BYPayResultActivity.this, orderIds, "1", null);
                            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                            EventBusUtil.post(new YqpWxOrderPaySuccessEvent(true));
                        } else if (payStatus == 1 && success.isLotteryOrder()) {
                            EventBusUtil.post(new CashBackRefreshEvent());
                            CashBackDetailActivity.launch(BYPayResultActivity.this, orderIds);
                            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                            BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
                        } else {
                            refreshPayResult();
                        }
                    }

                    @Override
                    public void onFail(BYError result) throws Exception {
                        BYPromptManager.closeProgressDialog();
                        // Failure codes pick different destinations. 212011 opens the group result
                        // page without finishing this one, and 602012 opens the new-user discount
                        // failure page, also without finishing. The four codes on the next branch
                        // open the failure page with the code and finish; 205125 to 205127 open
                        // the ladder failure page. Any other code only shows a network error
                        // toast.
                        if (result.getCode() == 212011) {// 拼团支付，但是拼团错误返回结果页
                            GroupPayResultActivity.navigateTo(activityContext, orderIds);
                        } else if (result.getCode() == 215044 || result.getCode() == 205130 || result.getCode() == 604001 || result.getCode() == 606003) {
                            Utils.getRouterUtils().openPayResultFailStp(BYPayResultActivity.this, orderIds, "2", String.valueOf(result.getCode()));
                            BYPageJumpHelper.finishActivityNoAnim(activityContext);

                        } else if (result.getCode() == 602012) {
                            NewUserDiscountPayFailActivity.startWithErrorCode(activityContext, 602012);
                        } else if (result.getCode() == 205125 || result.getCode() == 205126 || result.getCode() == 205127) {
                            EventBusUtil.post(new YqpWxOrderPaySuccessEvent(true));
                            Utils.getRouterUtils().openLadderPayResult(BYPayResultActivity.this, orderIds, "2", String.valueOf(result.getCode()));
                            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                        } else {
                            BYMyToast.makeShortToast(activityContext, getString(R.string.net_error_msg)).show();
                        }
                    }
                }, BYPayResultActivity.class.getSimpleName());
    }

    private void updateFollowShop() {
        // Requires supplierInfo in the result. When the shop is already followed the row is
        // hidden, and the loading bar and error view are cleared here, because no follow request
        // will clear them.
        if ("1".equals(payResult.supplierInfo.isFollow)) {
            //不显示关注
            shouldShowFollowToast = false;
            followLayout.setVisibility(View.GONE);
            hideLoading();
            hideNetErrorView();
        } else {
            followLayout.setVisibility(View.VISIBLE);
            followShopText.setText("关注" + payResult.supplierInfo.supplierName);
            // Clearing the selection makes toggleFollowShop send state "1", so showing the row
            // also fires a follow request. That request stays silent while shouldShowFollowToast
            // is still true.
            followShopText.setSelected(false);
            toggleFollowShop();
        }
    }

    /**
     * Opens the returned route only when redPacketStatus is "1". A toast from the server also
     * hides the ad. A null result or an empty toast only hides the loading bar.
     */
    private void receiveRedPacket(String redPacketId) {
        showLoading2();
        NetApi.openRedPacket(
                new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
                    @Override
                    public void onSuccess(RedPacketValidInfoBean result) throws Exception {
                        hideLoading();
                        if (result != null && "1".equals(result.redPacketStatus)) {
                            Utils.getRouterUtils().openUrl(BYPayResultActivity.this, result.routerUrl);
                        } else if (result != null && !TextUtils.isEmpty(result.toastStr)) {
                            BYMyToast.makeShortToast(getBaseContext(), result.toastStr).show();
                            redPacketAdLayout.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onFail(BYError result) throws Exception {
                        hideLoading();
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            BYMyToast.makeShortToast(BYPayResultActivity.this, result.getMessage()).show();
                        }
                    }
                }, redPacketId, "4", getTag());
    }

    private void showSwindleWarning(String text) {
        if (!TextUtils.isEmpty(text)) {
            swindleWarningText.setVisibility(View.VISIBLE);
            swindleWarningText.setText(text);
        } else {
            swindleWarningText.setVisibility(View.GONE);
        }
    }

    /**
     * 关注/取消关注店铺
     */
    private void toggleFollowShop() {
        // The state sent is the inverse of the current selection: selected sends "0", unselected
        // sends "1". The selection changes only on success, so a failed request leaves the text as
        // it was, and a toast follows only when shouldShowFollowToast is false.
        showLoading2();
        final String followState = followShopText.isSelected() ? "0" : "1";
        NetApi.followSupplier(payResult.supplierInfo.supplierId, followState, "1", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                followShopText.setSelected(!"0".equals(followState));
                hideLoading();
                hideNetErrorView();
                if (!shouldShowFollowToast) {
                    if (followShopText.isSelected()) {
                        BYMyToast.makeShortToast(activityContext, "关注成功！").show();
                    } else {
                        BYMyToast.makeShortToast(activityContext, "已取消关注！").show();
                    }
                }
            }

            @Override
            public void onFail(BYError result) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(activityContext, result.getMessage()).show();
            }
        }, getTag());

    }

    private void openXBuyPage() {
        // Null guard, because the button can be tapped before the result has loaded.
        if (payResult != null) {
            Utils.getRouterUtils().openUrl(this, payResult.xBuyRouterUrl);
        }
    }

    @Override
    public void onClick(View v) {

        // The enter and exit instrumentation calls are paired; the early return in the go-shopping
        // branch calls exit itself to keep the pair.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (v.getId() == R.id.fl_goback_pay_result) {
            handleBackPressed();
        } else if (v.getId() == R.id.btn_see_order) {
            // The see-order button picks its target in this order: two-goods-discount orders go to
            // the order page, shopping-allowance orders go to their order detail, and all others
            // go to the order list.
            if (isTwoGoodsNDiscountOrder()) {
                // 两件n折订单，点击去订单页
                goToOrderPage();
            } else if (hasShoppingAllowancesUrl()) {
                // 购物补贴订单，跳转订单详情
                goToOrderDetail();
            } else {
                // back to order tab
                goToOrderList();
            }
        } else if (v.getId() == R.id.btn_go_shopping || v.getId() == R.id.btn_go_shopping2) {
            // For two-goods-discount orders this opens the home tab and asks home recommendations
            // to refresh, but does not finish this page.
            if (isTwoGoodsNDiscountOrder()) {
                // 两件n折订单，点击回首页
                ActivityMain.start(activityContext, 0);
                EventBusUtil.post(new HomeRecommendImmediatelyRefreshEvent());
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            goToHomeTab();
        } else if (v.getId() == R.id.btn_go_reduce_gold) {
            openXBuyPage();
            Utils.getBiUtils().getUbUtils().trackUb("xbuy_ordersuc_welfarebutton", null, this);
        } else if (v.getId() == R.id.btn_repay) {
            BYPageJumpHelper.finishWithResult(activityContext, null, 3339);
        } else if (v.getId() == R.id.btn_check_pay_status) {
            // The query waits 3 s before it runs through statusHandler message 0. The progress
            // dialog is closed by the status callback, or by the handler when there is no result.
            BYPromptManager.showProgressDialog(activityContext, "", "正在查询支付结果，请稍后...");
            statusHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (v.getId() == R.id.bt_wx_notice) {
            showWxNoticeDialog();
        } else if (v.getId() == R.id.rebateImage) {
            String routerUrl = SharedPrefInfo.getInstance(this).getRebateRouterUrl();
            if (!TextUtils.isEmpty(routerUrl)) {
                Utils.getRouterUtils().openUrl(this, routerUrl);
            }
        } else if (v.getId() == NetErrorView.rootViewId) {
            requestPayResult();
        } else if (v.getId() == R.id.followShop) {//关注收藏
            // From now on the follow request shows a toast with the new state.
            shouldShowFollowToast = false;
            toggleFollowShop();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    private void checkPushPermission() {
        // The dialog is shown only when push is disabled, with source 3 and this class's simple
        // name.
        if (!PushOpenDialog.isPushEnabled(this)) {
            PushOpenDialog.show(this, 3, null, BYPayResultActivity.class.getSimpleName());
        }
    }

    private void showWxNoticeDialog() {
        WXNoticeDialog dialog = new WXNoticeDialog(activityContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The helper is created lazily on the first tap inside the dialog.
                if (wxHelper == null) {
                    wxHelper = new BYWXHelper();
                }
                wxHelper.openWeChat();

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.show();
    }

    private void notifyHomeRecommendRefresh() {
        // Posts only when the home fragment's static user status is "1" and this page opened as a
        // success.
        if ("1".equals(HomeRecommendFragment.sUserStatus) && payStatus == 1) {
            EventBusUtil.post(new HomeRecommendImmediatelyRefreshEvent());
        }
    }

    private void showAllowancesBanner() {
        // On each render where the flag is "1", the result dialog is shown together with the
        // banner, so a second success render shows the dialog again.
        if (payResult.shoppingAllowancesInfo != null &&
                "1".equals(payResult.shoppingAllowancesInfo.isShowAllowances)) {
            allowancesBanner.setVisibility(View.VISIBLE);
            allowancesBanner.setData(payResult.shoppingAllowancesInfo);
            AllowancesDialogForPayResult.showResult(activityContext, payResult.shoppingAllowancesInfo);
        } else {
            allowancesBanner.setVisibility(View.GONE);
        }
    }

    private void showDeductionInfo() {
        // The X-Buy button follows the server flag. The hint text is only ever made visible here,
        // so it keeps the layout's initial visibility until a hint arrives.
        if ("1".equals(payResult.isShowXBuy)) {
            goReduceGoldButton.setVisibility(View.VISIBLE);
        } else {
            goReduceGoldButton.setVisibility(View.GONE);
        }
        if (payResult.deductionInfo != null && !TextUtils.isEmpty(payResult.deductionInfo.hintStr)) {
            deductionText.setText(payResult.deductionInfo.hintStr);
            deductionText.setVisibility(View.VISIBLE);
        }

        if (payResult.deductionInfo != null && payResult.deductionInfo.isShowNext()) {
            deductionView.setVisibility(View.VISIBLE);
            deductionView.setData(payResult.deductionInfo);
        } else {
            deductionView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRestart() {
        // Instrumentation marks start before super and end after it, so the timing covers the base
        // class lifecycle work.
        NBSAppInstrumentation.activityRestartBeginIns(BYPayResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYPayResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYPayResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYPayResultActivity.class.getName());
        super.onStop();

    }

    /**
     * Static entry points for other screens. Each one forwards its arguments unchanged to a single
     * RouterUtils method, and that method, not this method's name, decides which result route
     * opens.
     */
    public static void openRouterUrl(Context context, String url, String payCode) {
        Utils.getRouterUtils().openPayResultFail(context, url, payCode);
    }

    public static void openRouterUrlWithCode(Context context, String url, String payCode, String payErrorCode) {
        Utils.getRouterUtils().openPayResultFailStp(context, url, payCode, payErrorCode);
    }

    public static void openRouterUrlNewTask(Context context, String url, String payCode) {
        // Opens the success route through the Stp variant.
        Utils.getRouterUtils().openPayResultSuccessStp(context, url, payCode);
    }

    public static void openRouterUrlForResult(Context context, String url, String payCode, String payErrorCode) {
        // Opens the unknown-result route and passes the error code.
        Utils.getRouterUtils().openPayResultUnknownStp(context, url, payCode, payErrorCode);
    }

    public static void openRouterUrlWithFlags(Context context, String url) {
        // Opens the success route with only the URL.
        Utils.getRouterUtils().openPayResultSuccessIds(context, url);
    }

    public static void openRouterUrlWithExtra(Context context, String url, String payCode) {
        Utils.getRouterUtils().openPayResultSuccess(context, url, payCode);
    }

    public static void openRouterUrlWithParams(Context context, String url, String payCode, String fromPage) {
        Utils.getRouterUtils().openPayResultSuccessTypeStp(context, url, payCode, fromPage);
    }

    public static void openRouterUrlSingleTop(Context context, String url, String payCode) {
        Utils.getRouterUtils().openPayResultSuccessTab(context, url, payCode);
    }

    public static void openRouterUrlClearTop(Context context, String url, String payCode) {
        // Opens the unknown-result route without an error code.
        Utils.getRouterUtils().openPayResultUnknown(context, url, payCode);
    }

    private void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    private void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void showLoading2() {
        loadingBar.setVisible(true);
    }

    /**
     * Package-visible and final; the entry-view listeners call it through
     * BYPayResultActivity.this.
     */
    final void hideLoading() {
        loadingBar.setVisible(false);
    }

    private void beforeShowDrainageDialog(PayResultDialogInfoBean bean) {
        // The drainage dialog needs its background image, so without a URL the chain skips
        // straight to the X-Buy selection, which uses the same priority without drainage.
        if (bean.drainageInfo != null && "1".equals(bean.drainageInfo.isShow) && !TextUtils.isEmpty(bean.drainageInfo.bgImgUrl)) {
            showDrainageDialog(bean);
            return;
        }
        beforeShowXBuyEntranceDialog(bean);
    }

    /**
     * 引流弹窗
     *
     * @param bean
     */
    private void showDrainageDialog(PayResultDialogInfoBean bean) {
        // The background is loaded before any dialog is built, and the dialog appears only if the
        // load succeeds. Both load failure and dismissal continue the chain at
        // beforeShowXBuyEntranceDialog, so drainage never blocks the later dialogs.
        final PayResultDialogInfoBean.DrainageInfo drainageInfo = bean.drainageInfo;
        showLoading2();
        GlideUtil.loadImageWithCallback(this, drainageInfo.bgImgUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap resource) {
                hideLoading();
                final DrainageDialog dialog = new DrainageDialog(activityContext);
                // Back and outside taps cannot close it; only the close button cancels it, and
                // that cancel triggers the dismiss listener.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setListener(new DrainageDialog.OnEventListener() {
                    @Override
                    public void onCloseClick() {
                        // 上报关闭埋点
                        UBReportUtils.reportEvent("cps_seeduser-payent_close", "", BYPayResultActivity.this);
                        dialog.cancel();
                    }

                    @Override
                    public void onBgClick() {
                        UBReportUtils.reportEvent("cps_seeduser-payent_click", "is_jump_type=" + drainageInfo.routerType, BYPayResultActivity.this);
                        // Route type "0" opens an in-app URL and "1" launches a mini program; a
                        // tap with any other type is only reported. The dialog stays open after a
                        // tap.
                        if ("0".equals(drainageInfo.routerType)) {
                            Utils.getRouterUtils().openUrl(BYPayResultActivity.this, drainageInfo.routerUrl);
                        } else if ("1".equals(drainageInfo.routerType)) {
                            if (!WXLogin.isWeChatAvailable()) {
                                BYMyToast.makeShortToast(BYPayResultActivity.this, "请下载微信").show();
                                return;
                            }
                            // Falls back to the default mini app id; when both are empty nothing
                            // launches.
                            String miniAppId = drainageInfo.miniAppId;
                            if (TextUtils.isEmpty(miniAppId))
                                miniAppId = WeChatBaseUtils.getMiniAppId();

                            if (TextUtils.isEmpty(miniAppId)) return;
                            Utils.getRouterMiniUtils().launchMiniProgram(BYPayResultActivity.this, miniAppId, drainageInfo.miniRouterUrl);
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        beforeShowXBuyEntranceDialog(bean);
                    }
                });

                dialog.showImage(resource);

                Utils.getBiUtils().getExpUtils().uploadParams(BYPayResultActivity.this, drainageInfo.routerUrl);
            }

            @Override
            public void onLoadFailed() {
                hideLoading();
                beforeShowXBuyEntranceDialog(bean);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 任性兑弹层
     *
     * @param bean
     */
    private void showXBuyAllowanceDialog(final PayResultDialogInfoBean bean) {
        // Dismissing this dialog continues with the welfare dialog, the red packet alert or the
        // old-visitor dialog, whichever is flagged first. Each of those ends in the X-Buy entrance
        // dialog.
        XBuyAllowanceDialog dialog = new XBuyAllowanceDialog(activityContext);
        dialog.showAllowance(bean.xBuyAlertInfo, 2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //继续执行福利金流程或者扫码红包
                if (bean.welfareInfo != null && "1".equals(bean.welfareInfo.showWelfareAd)) {
                    showWelfareDialog(bean);
                } else if (bean.redPacketInfo != null && "1".equals(bean.redPacketInfo.showRedPacketAlert)) {
                    showRedPacketAlert(bean);
                } else if (bean.oldVistorInfo != null && "1".equals(bean.oldVistorInfo.showAlert)) {
                    showOldVisitorDialog(bean);
                }
            }
        });
        // The confirm tap only records an analytics event; closing is left to the dialog.
        dialog.setOnConfirmListener(view ->
                Utils.getBiUtils().getUbUtils().trackUb("xbuy_ordersuc_iknow", null, BYPayResultActivity.this));
    }

    private void showWelfareDialog(PayResultDialogInfoBean bean) {
        WelfarePayResultDialog dialog = new WelfarePayResultDialog(this);
        dialog.setWelfareInfo(bean.welfareInfo);
        dialog.show();
        // Ends the chain. After welfare, the entrance dialog comes next even if a red packet alert
        // or old-visitor dialog is also flagged.
        dialog.setOnDismissListener(dialog1 -> {
            // 任性兑权益入口弹窗
            showXBuyEntranceDialog(bean);
        });
    }

    private void showPrivilegeAd(PayResultDialogInfoBean bean) {
        // initTime runs before binding. The listener lets the view hide itself and drive the
        // page's loading bar, and the page's net tag is passed as the view's request tag.
        if (bean.privilegeInfo != null && "1".equals(bean.privilegeInfo.showPrivilegeAd)) {
            bean.privilegeInfo.initTime();
            privilegeEnterView.requestTag = getNetTag();
            privilegeEnterView.parentListener = new ItemCardEnterInPayResultView.UpdateParentViewListener() {
                @Override
                public void refreshParentView() {
                    privilegeEnterView.setVisibility(View.GONE);
                }

                @Override
                public void hideLoading() {
                    BYPayResultActivity.this.hideLoading();
                }

                @Override
                public Activity getHostActivity() {
                    return BYPayResultActivity.this;
                }

                @Override
                public void showLoading() {
                    showLoading2();
                }
            };
            privilegeEnterView.bindData(bean.privilegeInfo);
            privilegeEnterView.setVisibility(View.VISIBLE);
        } else {
            privilegeEnterView.setVisibility(View.GONE);
        }
    }

    private void showItemCardAd(PayResultDialogInfoBean bean) {
        // Same wiring as the privilege entry, but the net tag goes into sourceId, and initTime
        // runs after the listener is set and before the card is shown.
        if (bean.itemCardInfo != null && "1".equals(bean.itemCardInfo.showItemCardAd)) {
            itemCardEnterView.sourceId = getNetTag();
            itemCardEnterView.parentListener = new ItemCardEnterInPayResultView.UpdateParentViewListener() {
                @Override
                public void refreshParentView() {
                    itemCardEnterView.setVisibility(View.GONE);
                }

                @Override
                public void hideLoading() {
                    BYPayResultActivity.this.hideLoading();
                }

                @Override
                public Activity getHostActivity() {
                    return BYPayResultActivity.this;
                }

                @Override
                public void showLoading() {
                    showLoading2();
                }
            };
            bean.itemCardInfo.initTime();
            itemCardEnterView.showItemCard(bean.itemCardInfo);
            itemCardEnterView.setVisibility(View.VISIBLE);
        } else {
            itemCardEnterView.setVisibility(View.GONE);
        }

    }

    private void shareGiftLongImage(List<ShareSourceSyntheticImgBean> shareList) {
        ShareSourceSyntheticImgBean imgBean = null;
        // Picks the first entry whose shareType is "8" or "7"; null entries are skipped.
        for (int i = 0; i < shareList.size(); i++) {
            ShareSourceSyntheticImgBean bean = shareList.get(i);
            final boolean isLongImg = bean != null && String.valueOf(8).equals(bean.shareType)
                    || (bean != null && String.valueOf(7).equals(bean.shareType));
            if (isLongImg) {
                imgBean = bean;
                break;
            }
        }
        // An image is composed only when the background image, both item images and firstContent
        // are present; shareTitle is what is passed to the renderer. In every other case the
        // bundled default image is shared.
        if (imgBean != null && !TextUtils.isEmpty(imgBean.bgImgUrl) && !TextUtils.isEmpty(imgBean.firstImgUrl) &&
                !TextUtils.isEmpty(imgBean.secondImgUrl) && !TextUtils.isEmpty(imgBean.firstContent)) {
            // 合成图
            new GiftLongImageStyle(BYPayResultActivity.this).render(imgBean.bgImgUrl, imgBean.firstImgUrl,
                    imgBean.secondImgUrl, imgBean.shareTitle, (success, bitmap) -> {
                        // A failed or empty composition falls back to the same default image, so
                        // the user always gets a bitmap to share.
                        if (success && bitmap != null) {
                            ShareUtils.getInstance().shareBitmap(BYPayResultActivity.this, bitmap);
                        } else {
                            // 合成图失败
                            Bitmap defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                                    R.mipmap.bg_gift_longimg_share_default);
                            ShareUtils.getInstance().shareBitmap(BYPayResultActivity.this, defaultBitmap);
                        }
                    });
        } else {
            Bitmap defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.mipmap.bg_gift_longimg_share_default);
            ShareUtils.getInstance().shareBitmap(BYPayResultActivity.this, defaultBitmap);
        }

    }


    private void showPostPayDialogs() {
        // Gift orders get only the gift dialog; all other orders go through the promotion dialog
        // chain and the inline ad.
        if (isGiftOrder) {
            requestGiftInfo();
        } else {
            requestPayDialogInfo();
        }
    }

    private void requestGiftInfo() {
        TextSignParams params = new TextSignParams();
        // The order id is sent undecoded; a failed request is ignored and no dialog appears.
        params.put("orderId", orderIds);

        Net.postWithTag(API.GIFT_PAY_SUCCESS_DIALOG_INFO, params,
                new GsonCallback2<GiftPaySucAfterDialogBean>(GiftPaySucAfterDialogBean.class) {
                    @Override
                    public void onSuccess(GiftPaySucAfterDialogBean result) {
                        // isGiftOrder is checked again, and the dialog appears only when the
                        // server's show flag is "1".
                        if (isGiftOrder && result != null && "1".equals(result.isShow)) {
                            showGiftPaySuccessDialog(result);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {

                    }

                }, getTag());
    }

    /**
     * 请求支付成功弹窗接口
     */
    public void requestPayDialogInfo() {
        // Two separate choices. First, at most one dialog starts the chain, in the priority
        // drainage, X-Buy alert, welfare, red packet alert, old visitor, then entrance. Second, at
        // most one inline ad appears: red packet, then privilege, then item card. Failures are
        // ignored.
        NetApi.getOrderI7(new GsonCallback2<PayResultDialogInfoBean>(PayResultDialogInfoBean.class) {
            @Override
            public void onFail(BYError result) throws Exception {
            }

            @Override
            public void onSuccess(PayResultDialogInfoBean success) {
                if (success != null) {
                    // For example, with welfare and red packet alert both flagged "1", the welfare
                    // dialog opens, its dismissal opens the entrance dialog, and the red packet
                    // alert is not shown.
                    if (success.drainageInfo != null && "1".equals(success.drainageInfo.isShow)) {
                        beforeShowDrainageDialog(success);
                    } else if (success.xBuyAlertInfo != null && "1".equals(success.xBuyAlertInfo.isShow)) {
                        showXBuyAllowanceDialog(success);
                    } else if (success.welfareInfo != null && "1".equals(success.welfareInfo.showWelfareAd)) {
                        showWelfareDialog(success);
                    } else if (success.redPacketInfo != null && "1".equals(success.redPacketInfo.showRedPacketAlert)) {
                        showRedPacketAlert(success);
                    } else if (success.oldVistorInfo != null && "1".equals(success.oldVistorInfo.showAlert)) {
                        showOldVisitorDialog(success);
                    } else if (success.xBuyEntraceInfo != null && "1".equals(success.xBuyEntraceInfo.isShow)) {
                        showXBuyEntranceDialog(success);
                    }
                    if (success.redPacketInfo != null && "1".equals(success.redPacketInfo.showRedPacketAd)) {
                        showRedPacketAd(success);
                    } else if (success.privilegeInfo != null && "1".equals(success.privilegeInfo.showPrivilegeAd)) {
                        showPrivilegeAd(success);
                    } else if (success.itemCardInfo != null && "1".equals(success.itemCardInfo.showItemCardAd)) {
                        showItemCardAd(success);
                    }
                }
            }
        }, orderIds, "1", getTag());
    }

    private void showGiftPaySuccessDialog(GiftPaySucAfterDialogBean bean) {
        // The route is kept for the share-result listener; passing this as the share callback
        // makes the dialog's give action call giveGift.
        giftRouterUrl = bean.routerUrl;
        giftDialog = new GiftPaySucAfterDialog(this, bean, this);
        giftDialog.show();
    }

    @Override
    public void giveGift(String giftOrderId) {
        // Called by the gift dialog: records the give tap, then loads the share options for that
        // gift order.
        Utils.getBiUtils().getUbUtils().trackUb("gift_situp_present_click", null,
                this);//详情赠送成功赠送按钮
        loadShareInfo(giftOrderId);
    }

    /**
     * 获取分享信息
     */
    private void loadShareInfo(final String giftOrderId) {
        // An empty id does nothing. If the list has exactly one entry whose numeric shareType
        // equals the WeChat share id, it shares directly and reports the share. Otherwise it shows
        // the share picker; a non-numeric type in a single entry throws at Integer.valueOf.
        if (TextUtils.isEmpty(giftOrderId)) {
            return;
        }
        showLoading2();
        NetApi.getGiftPacketShare(giftOrderId,
                "2",
                new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
                    @Override
                    public void onFail(BYError result) throws Exception {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(final ShareInfoListBean result) throws Exception {
                        hideLoading();
                        if (result.shareInfoList != null && result.shareInfoList.size() == 1 && !TextUtils.isEmpty(result.shareInfoList.get(0).shareType)
                                && ShareUtils.wechatShareId == Integer.valueOf(result.shareInfoList.get(0).shareType)) {//直接弹出微信分享
                            Utils.getShareUtils().loadShareData(result.shareInfoList,
                                    new ShareDataLoaderV2(BYPayResultActivity.this, ShareSourceParser.toShareInfo(result.shareInfoList)));
                            // 分享赠礼大订单
                            NetApi.shareGiftPacket(giftOrderId, "1",
                                    BYPayResultActivity.this.getTag());
                        }else{
                            Utils.getShareUtils().showShareListDialogWithCancel((Activity) BYPayResultActivity.this, result.shareInfoList,(shareType,container,view)->{
                                // Returning true marks the long-image choice as handled here,
                                // because the image is composed and shared locally. The
                                // mini-program choice is only tracked; any other choice reports
                                // the gift share; both return false.
                                if (shareType == ShareUtils.qrLongShareId){
                                    Utils.getBiUtils().getUbUtils().trackUb("gift_situp_present_click_2", null, BYPayResultActivity.this);
                                    shareGiftLongImage(result.shareInfoList);
                                    return true;
                                }else if (shareType ==ShareUtils.wechatMiniShareId){
                                    Utils.getBiUtils().getUbUtils().trackUb("gift_situp_present_click_1", null, BYPayResultActivity.this);
                                }else{
                                    // 分享赠礼大订单
                                    NetApi.shareGiftPacket(giftOrderId, "1",
                                            BYPayResultActivity.this.getTag());
                                }
                                return false;
                            },false,(OnShareCancleClickListener) null);
                        }


                        // Set on either path. On any share result with a gift route, it closes the
                        // gift dialog, opens that route and finishes the page. onDestroy clears
                        // it.
                        ShareResultListenerManager.setListener(shareResult -> {
                            if (!TextUtils.isEmpty(giftRouterUrl)) {
                                if (giftDialog != null && giftDialog.isShowing()) {
                                    giftDialog.dismiss();
                                }
                                Utils.getRouterUtils().openUrl(BYPayResultActivity.this, giftRouterUrl);
                                BYPageJumpHelper.finishActivity(activityContext);
                            }
                        });
                    }
                },
                getTag());

    }

    /**
     * 任性兑一款老用户弹窗
     *
     */
    private void showOldVisitorDialog(final PayResultDialogInfoBean bean) {
        // The flag is checked again here because dismiss listeners can reach this method.
        // Dismissal continues to the entrance dialog.
        if (bean.oldVistorInfo != null && "1".equals(bean.oldVistorInfo.showAlert)) {
            itemCardDialog = new ItemCardInPaySuccessDialog(this);
            itemCardDialog.setVisitorInfo(bean.oldVistorInfo, orderIds);
            itemCardDialog.loadBackground(bean.oldVistorInfo.alertBgImgUrl, this);
            itemCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // 任性兑权益入口弹窗
                    showXBuyEntranceDialog(bean);
                }
            });
        }
    }

    /**
     * 扫码红包
     *
     * @param bean
     */
    private void showRedPacketAlert(PayResultDialogInfoBean bean) {
        // The caller ensures redPacketInfo is non-null. showDynamic "1" picks the animated dialog
        // and "0" the static one; any other value shows nothing, and the chain stops before the
        // entrance dialog.
        if ("1".equals(bean.redPacketInfo.showRedPacketAlert) && "1".equals(bean.redPacketInfo.showDynamic)) {
            RedPacketDialog dialog = new RedPacketDialog(this, bean.redPacketInfo, orderIds);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // 任性兑权益入口弹窗
                    showXBuyEntranceDialog(bean);
                }
            });
        } else if ("1".equals(bean.redPacketInfo.showRedPacketAlert) && "0".equals(bean.redPacketInfo.showDynamic)) {
            RedPacketStaticDialog dialog = new RedPacketStaticDialog(this, bean.redPacketInfo, orderIds);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // 任性兑权益入口弹窗
                    showXBuyEntranceDialog(bean);
                }
            });
        }
    }


    private void beforeShowXBuyEntranceDialog(final PayResultDialogInfoBean bean) {
        // 进入任性兑的排序为： 任性兑 -> 福利金 -> 扫码红包 -> 老用户弹窗 -> 权益弹窗
        //任性券
        if (bean.xBuyAlertInfo != null && "1".equals(bean.xBuyAlertInfo.isShow)) {
            // Each branch returns, so only the first flagged dialog opens here; the later steps
            // come from the dismiss listeners.
            showXBuyAllowanceDialog(bean);
            return;
        }
        //福利金
        if (bean.welfareInfo != null && "1".equals(bean.welfareInfo.showWelfareAd)) {
            showWelfareDialog(bean);
            return;
        }
        //扫码红包
        if (bean.redPacketInfo != null && "1".equals(bean.redPacketInfo.showRedPacketAlert)) {
            showRedPacketAlert(bean);
            return;
        }
        //老用户弹框
        if (bean.oldVistorInfo != null && "1".equals(bean.oldVistorInfo.showAlert)) {
            showOldVisitorDialog(bean);
            return;
        }
        //任性券权益入口
        if (bean.xBuyEntraceInfo != null && "1".equals(bean.xBuyEntraceInfo.isShow)) {
            showXBuyEntranceDialog(bean);
        }
    }

    /**
     * 任性券权益入口
     *
     * @param bean
     */
    protected void showXBuyEntranceDialog(PayResultDialogInfoBean bean) {
        // Opens whenever xBuyEntraceInfo is present. The isShow flag is checked only where the
        // chain starts, not by the dismiss listeners that end here.
        if (bean.xBuyEntraceInfo == null) {
            return;
        }
        XBuyPayResultDialog.showEntrance(activityContext, bean.xBuyEntraceInfo, 1);
    }

    /**
     * 支付成功页展示扫码红包广告
     *
     * @param bean
     */
    private void showRedPacketAd(final PayResultDialogInfoBean bean) {
        // The item-card entry is hidden so the two ads do not show together. The amount is
        // formatted with the given scale, and a tap tries to receive the red packet by its id.
        if ("1".equals(bean.redPacketInfo.showRedPacketAd)) {
            redPacketAdLayout.setVisibility(View.VISIBLE);
            itemCardEnterView.setVisibility(View.GONE);
            redPacketAdAmountText.setText(PriceUtils.getInstance().formatPrice(bean.redPacketInfo.redPacketPrice, 0.78f));
            redPacketAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveRedPacket(bean.redPacketInfo.redPacketId);
                    Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_advertising", null, BYPayResultActivity.this);
                }
            });
            GlideUtil.loadImageWithPlaceholder(this, bean.redPacketInfo.redPacketAdImgUrl, redPacketAdImage, R.mipmap.pay_success_ad);
        } else {
            redPacketAdLayout.setVisibility(View.GONE);
        }
    }
}
