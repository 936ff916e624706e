/*
 * Shows the detail page of one cashback order, reached through the route path below with orderId
 * and cashbackId extras. onCreate injects those extras and attaches two presenters; setGlobalData,
 * onNetRetry and onNewIntent ask detailPresenter to load the detail, which answers through
 * showDetail or showError. showDetail stores the result in detailBean and fills the page from it:
 * progress steps, product, team status with countdown, counting price, member grid, share shimmer
 * and recommendations. The share buttons fetch share info lazily through sharePresenter, with
 * pendingShareType telling onShareInfoLoaded which share view to open. onDestroy cancels the
 * animators, the timer and queued handler messages.
 */
package com.melrovel.fu.business.cashback.cashbackdetail;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackShareContract;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackSharePresenter;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.CashbackChannelProductAdapter;
import com.melrovel.fu.business.cashback.cashbackdetail.model.CashbackDetailBean;
import com.melrovel.fu.business.cashback.cashbackdetail.model.TeamInfoModel;
import com.melrovel.fu.business.cashback.cashbackdetail.view.CashbackDetailTeamView;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareLongImageView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * Reached at this route path; launch builds its URL from the same literal, so both must change
 * together. The class is the view for both the detail contract and the share contract, and the
 * click listener for the page's buttons.
 */
@Route(path = "/market/cashback/cashbackDetail")
@NBSInstrumented
public class CashBackDetailActivity extends TitleBarActivity implements View.OnClickListener
        , CashbackDetailContract.IView
        , CashbackShareContract.IView {
    /**
     * Filled by the generated ARouter injector from Intent extras, so these stay package-private.
     * Either may be null, for example cashbackId when the page is opened through launch, and both
     * go unchanged to loadDetail.
     */
    String orderId;
    String cashbackId;

    private FrameLayout container;
    private LinearLayout contentLayout;

    //拼团进度
    private TextView progressStep1Text;
    private TextView progressStep2Text;
    private LinearLayout progressStep3Layout;
    private ImageView progressStep3Icon;
    private TextView progressStep3Text;

    //商品信息
    private ImageView productImage;
    private TextView productNameText;
    private TextView productStandardText;
    private TextView productPayPriceText;

    //倒计时
    private LinearLayout timeDownLayout;
    private TextView dayText;
    private TextView dayTipText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView millisecondText;

    //组团状态
    private TextView teamStatusText;
    private TextView teamDescText;
    private TextView teamSubDescText;
    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView priceBackText;

    //用户
    private FlexboxLayout teamLayout;
    private LinearLayout shareLayout;
    private TextView wechatShareText;
    private TextView friendsShareText;
    private View wechatLightView;
    private View friendsLightView;

    //同款推荐
    private LinearLayout recommendLayout;
    private PullRecyclerView recommendList;

    private ImageView floatButton;

    /**
     * detailPresenter loads the page data. detailBean is null until the first showDetail, and the
     * rule button checks for that before using it.
     */
    private CashbackDetailPresenter detailPresenter;
    private CashbackDetailBean detailBean;

    private CashbackSharePresenter sharePresenter;
    /**
     * Share info caches per share type. Each is null until the first successful load for that
     * type; after that a click reuses the list without a new request.
     */
    private List<ShareModel> miniProgramShareList;
    private List<ShareModel> longImageShareList;
    private ShareWxMiniView miniProgramShareView;
    private ShareLongImageView longImageShareView;
    /**
     * Set to 1 while a mini-program request (shareType "2") is pending and 2 while a long-image
     * request (shareType "3") is pending. Only the latest request's type is kept, and the value is
     * 0 before any click.
     */
    private int pendingShareType;

    /**
     * Only one countdown runs at a time: startCountDown stops the previous timer, and onDestroy
     * stops the current one.
     */
    private BYCountDownTimer countDownTimer;
    /**
     * Holds only the three-phase price animation; the single-animator path of startPriceAnimation
     * does not store its animator here.
     */
    private AnimatorSet priceAnimatorSet;

    private ValueAnimator wechatLightAnimator;
    private ValueAnimator friendsLightAnimator;
    /**
     * Message 1 starts the wechat shimmer and message 2 the friends shimmer. showDetail posts
     * both, and onDestroy removes them so a delayed one cannot start an animator after the page is
     * gone.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startWechatLightAnimation();
                    break;
                case 2:
                    startFriendsLightAnimation();
                    break;
            }
            return true;
        }
    });

    /**
     * 打开现金返现详情页
     */
    public static void launch(Activity activity, String orderID) {
        // Only orderId is appended, so a page opened this way gets a null cashbackId.
        String url = Utils.getRouterUtils().appendQueryParam("/market/cashback/cashbackDetail", "orderId", orderID);
        Utils.getRouterUtils().openUrl(activity, url);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_cashback_detail);

        container = (FrameLayout) findViewById(R.id.flCashbackDetailContainer);
        contentLayout = (LinearLayout) findViewById(R.id.llCashbackDetailContent);

        progressStep1Text = (TextView) findViewById(R.id.tvCashbackDetailProgressStep1);
        progressStep2Text = (TextView) findViewById(R.id.tvCashbackDetailProgressStep2);
        progressStep3Layout = (LinearLayout) findViewById(R.id.llCashbackDetailProgressStep3);
        progressStep3Icon = (ImageView) findViewById(R.id.ivCashbackDetailProgressStep3);
        progressStep3Text = (TextView) findViewById(R.id.tvCashbackDetailProgressStep3);

        findViewById(R.id.rlCashbackDetailProduct).setOnClickListener(this);
        productImage = (ImageView) findViewById(R.id.ivCashbackDetailProductImg);
        productNameText = (TextView) findViewById(R.id.tvCashbackDetailProductName);
        productStandardText = (TextView) findViewById(R.id.tvCashbackDetailProductStandard);
        productPayPriceText = (TextView) findViewById(R.id.tvCashbackDetailProductPayPrice);
        findViewById(R.id.tvCashbackDetailProductBtn).setOnClickListener(this);

        timeDownLayout = (LinearLayout) findViewById(R.id.llCashbackDetailTimeDown);
        dayText = (TextView) findViewById(R.id.tvCashbackDetailDay);
        dayTipText = (TextView) findViewById(R.id.tvCashbackDetailDayTip);
        hourText = (TextView) findViewById(R.id.tvCashbackDetailHour);
        minuteText = (TextView) findViewById(R.id.tvCashbackDetailMin);
        secondText = (TextView) findViewById(R.id.tvCashbackDetailSec);
        millisecondText = (TextView) findViewById(R.id.tvCashbackDetailMil);
        teamStatusText = (TextView) findViewById(R.id.tvCashbackDetailTeamStatus);
        teamDescText = (TextView) findViewById(R.id.tvCashbackDetailTeamDesc);
        teamSubDescText = (TextView) findViewById(R.id.tvCashbackDetailTeamSubDesc);
        priceLayout = (LinearLayout) findViewById(R.id.llCashbackDetailPrice);
        priceText = (TextView) findViewById(R.id.tvCashbackDetailPrice);
        priceBackText = (TextView) findViewById(R.id.tvCashbackDetailPriceBack);

        teamLayout = (FlexboxLayout) findViewById(R.id.flexCashbackDetialTeam);
        // Clears any children the layout declares, so the grid only ever holds views built by
        // showTeamMembers.
        teamLayout.removeAllViews();
        shareLayout = (LinearLayout) findViewById(R.id.llCashbackDetailShare);
        wechatLightView = (View) findViewById(R.id.imgCashbackDetailShareWechatLight);
        friendsLightView = (View) findViewById(R.id.imgCashbackDetailShareFriendsLight);
        wechatShareText = (TextView) findViewById(R.id.tvCashbackDetailShareWechat);
        friendsShareText = (TextView) findViewById(R.id.tvCashbackDetailShareFriends);
        findViewById(R.id.tvCashbackDetailShareWechat).setOnClickListener(this);
        findViewById(R.id.tvCashbackDetailShareFriends).setOnClickListener(this);

        recommendLayout = (LinearLayout) findViewById(R.id.llCashbackDetailRecommend);
        recommendList = (PullRecyclerView) findViewById(R.id.recyclerViewCashbackDetailRecommend);
        findViewById(R.id.tvCashbackDetailMoreProduct).setOnClickListener(this);

        floatButton = (ImageView) findViewById(R.id.ivCashbackDetailFloatBtn);
        floatButton.setOnClickListener(this);

        setupTitleBar();
    }

    @Override
    protected void setEvent() {
    }

    private void setupTitleBar() {
        setTitle("返现详情");
        getTitleBar().setRightBtnText("规则");
        // The rule button starts hidden; only showDetail reveals it, and only when ruleRouterUrl
        // is non-empty.
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_666666));
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font28_2));
        getTitleBar().setRightBtnOnClickListener(v -> {

            // Drops fast repeated taps and taps made before the detail has loaded, because the
            // target URL lives in detailBean.
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (detailBean == null) {
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_rule_button", "", this);
            Utils.getRouterUtils().openUrl(CashBackDetailActivity.this, detailBean.ruleRouterUrl);
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch logs a tracking event where one is defined, then either opens a URL taken
        // from detailBean or starts a share request.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rlCashbackDetailProduct:
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_goods", "", this);
                Utils.getRouterUtils().openUrl(this, detailBean.productInfo.goodsRouterUrl);
                break;
            case R.id.tvCashbackDetailProductBtn:
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_goods_bill_button", "", this);
                Utils.getRouterUtils().openUrl(this, detailBean.productInfo.orderRouterUrl);
                break;
            case R.id.tvCashbackDetailShareWechat:
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_share_wx_button", "", this);
                requestWechatShare();
                break;
            case R.id.tvCashbackDetailShareFriends:
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_share_pyq_button", "", this);
                requestFriendsShare();
                break;
            case R.id.tvCashbackDetailMoreProduct:
            // The more-products text and the float button lead to the same channel URL. showDetail
            // hides the float button whenever the recommendation block is visible.
            case R.id.ivCashbackDetailFloatBtn:
                Utils.getRouterUtils().openUrl(CashBackDetailActivity.this, detailBean.channelRouterUrl);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CashBackDetailActivity.class.getName());
        // Extras are injected and both presenters attached before super.onCreate. That way
        // orderId, cashbackId and the presenters are already set if the base class calls setLayout
        // or setGlobalData during its own onCreate.
        ARouter.getInstance().inject(this);

        detailPresenter = new CashbackDetailPresenter(this);
        detailPresenter.attachView(this);
        sharePresenter = new CashbackSharePresenter(this);
        sharePresenter.attachView(this);

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the detail request and detaches the share presenter using the same net tag the
        // requests were started with.
        detailPresenter.release(getNetTag());
        sharePresenter.detachView(getNetTag());
        // The shimmer animators repeat without end and the price set can run for up to 3000 ms.
        // Each is cancelled here so its listeners stop updating views of a destroyed activity.
        if (priceAnimatorSet != null) {
            priceAnimatorSet.cancel();
        }
        if (wechatLightAnimator != null) {
            wechatLightAnimator.cancel();
        }
        if (friendsLightAnimator != null) {
            friendsLightAnimator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
        }

        // Removes a still-queued message 2, which is posted 600 ms after message 1 and would
        // otherwise start the friends shimmer after destroy.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Shows the loader, hides the error view and repeats the load from setGlobalData with the
        // current ids.
        showLoading3();
        hideNetErrorView();
        detailPresenter.loadDetail(orderId, cashbackId, getNetTag());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject, because the injector reads getIntent() and would
        // otherwise pick up the old extras.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Reloads the page for the new ids through the same path as the first load.
        setGlobalData();
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        detailPresenter.loadDetail(orderId, cashbackId, getNetTag());
    }

    @Override
    public void showError(BYError error) {
        hideLoading();
        showNetErrorView();
        // The error view is always shown; the message appears only when the error carries text.
        if (!TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    @Override
    public void showDetail(CashbackDetailBean model) {
        hideLoading();
        // Turns the remaining time into an absolute deadline on the elapsedRealtime clock, in that
        // clock's milliseconds. For example, leftTime 60000 received at elapsedRealtime 1,000,000
        // becomes 1,060,000. startCountDown subtracts the clock again, so a later restart shows
        // the true time left. Because the bean's own field is changed, the same bean must not pass
        // through here twice.
        model.lotteryInfo.leftTime += SystemClock.elapsedRealtime();
        detailBean = model;

        // The background is white only when the status is not 2 and there are recommendations to
        // list, the same test that shows the recommendation block further down; otherwise it is
        // #FF7615.
        if (model.lotteryInfo.currentStatus != 2 && (model.recommendList != null && !model.recommendList.isEmpty())) {
            container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            container.setBackgroundColor(Color.parseColor("#FF7615"));
        }
        // The content background depends on status and team size. Status 2 uses the team image.
        // Statuses 3 and 4 pick none, small-team or big-team by member count, so 3 members give
        // small-team and 5 give big-team. Any other status keeps the layout's own background.
        if (model.lotteryInfo.currentStatus == 2) {
            contentLayout.setBackground(getResources().getDrawable(R.mipmap.bg_cashback_detail_team));
        } else if (model.lotteryInfo.currentStatus == 3 || model.lotteryInfo.currentStatus == 4) {
            if (model.lotteryInfo.teamInfo == null || model.lotteryInfo.teamInfo.isEmpty()) {
                contentLayout.setBackground(getResources().getDrawable(R.mipmap.bg_cashback_detail_team_none));
            } else {
                if (model.lotteryInfo.teamInfo.size() <= 4) {
                    contentLayout.setBackground(getResources().getDrawable(R.mipmap.bg_cashback_detail_team_done_smallteam));
                } else if (model.lotteryInfo.teamInfo.size() > 4) {
                    contentLayout.setBackground(getResources().getDrawable(R.mipmap.bg_cashback_detail_team_done_bigteam));
                }
            }
        }

        if (TextUtils.isEmpty(model.ruleRouterUrl)) {
            getTitleBar().getTxtRight().setVisibility(View.GONE);
        } else {
            getTitleBar().getTxtRight().setVisibility(View.VISIBLE);
        }

        //拼团进度
        progressStep1Text.setText(model.progressInfo.get(0));
        progressStep2Text.setText(model.progressInfo.get(1));
        progressStep3Text.setText(model.progressInfo.get(2));
        // Statuses 3 and 4 restyle step 3 as done with semi-transparent text, and only status 4
        // shows its icon. Other statuses leave step 3 as the layout draws it.
        switch (model.lotteryInfo.currentStatus) {
            case 3:
                progressStep3Layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cashback_detail_progress_done));
                progressStep3Text.setTextColor(Color.parseColor("#80FFFFFF"));
                progressStep3Icon.setVisibility(View.GONE);
                break;
            case 4:
                progressStep3Layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cashback_detail_progress_done));
                progressStep3Text.setTextColor(Color.parseColor("#80FFFFFF"));
                progressStep3Icon.setVisibility(View.VISIBLE);
                break;
        }

        //商品信息
        BYImageLoaderUtil.loadImageWithDefault(this, model.productInfo.image, productImage);
        productNameText.setText(model.productInfo.title);
        productStandardText.setText(model.productInfo.specification);
        productPayPriceText.setText(model.productInfo.realPayPriceStr);

        //当前组队状态
        switch (model.lotteryInfo.currentStatus) {
            case 2:
                timeDownLayout.setVisibility(View.VISIBLE);
                teamStatusText.setVisibility(View.GONE);
                teamSubDescText.setVisibility(View.VISIBLE);
                teamLayout.setPadding(0, 0, 0, 0);
                startCountDown();
                break;
            case 3:
                timeDownLayout.setVisibility(View.GONE);
                teamStatusText.setVisibility(View.VISIBLE);
                teamStatusText.setText("组队结束");
                teamSubDescText.setVisibility(View.GONE);
                teamLayout.setPadding(0, BYSystemHelper.dp2px(getContext(), 18), 0, 0);
                break;
            case 4:
                timeDownLayout.setVisibility(View.GONE);
                teamStatusText.setVisibility(View.VISIBLE);
                teamStatusText.setText("组队完成");
                teamSubDescText.setVisibility(View.GONE);
                teamLayout.setPadding(0, BYSystemHelper.dp2px(getContext(), 18), 0, 0);
                break;
        }
        // An "X" in subtitle is a placeholder: every X is replaced by param1, then the first
        // occurrence of param1 in the result is highlighted. For example, "Invite X friends" with
        // param1 "2" becomes "Invite 2 friends" with the "2" at index 7 colored. The replaced text
        // is written back into the bean.
        if (model.lotteryInfo.subtitle.contains("X")) {
            model.lotteryInfo.subtitle = model.lotteryInfo.subtitle.replace("X", model.lotteryInfo.param1);
            SpannableStringBuilder span = new SpannableStringBuilder(model.lotteryInfo.subtitle);
            if (!TextUtils.isEmpty(model.lotteryInfo.param1) && model.lotteryInfo.subtitle.contains(model.lotteryInfo.param1)) {
                int index = model.lotteryInfo.subtitle.indexOf(model.lotteryInfo.param1);
                span.setSpan(new ForegroundColorSpan(0xFFF9D462), index, index + model.lotteryInfo.param1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            teamDescText.setText(span);
        } else {
            teamDescText.setText(model.lotteryInfo.subtitle);
        }
        // priceBackText gets the final amount at once, while startPriceAnimation counts priceText
        // up to it.
        priceBackText.setText(model.lotteryInfo.lotteryPrice);
        teamDescText.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        startPriceAnimation();
        showTeamMembers();

        //显示分享按钮
        if (model.lotteryInfo.currentStatus == 2) {
            shareLayout.setVisibility(View.VISIBLE);
            Utils.getLogUtils().logDebug("================扫光动画=================");
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(2, 600);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        // With no team members, the whole team block is hidden, overriding the visibility set by
        // the steps above, so this check must stay after them.
        if (model.lotteryInfo.teamInfo == null || model.lotteryInfo.teamInfo.isEmpty()) {
            timeDownLayout.setVisibility(View.GONE);
            teamStatusText.setVisibility(View.GONE);
            teamDescText.setVisibility(View.GONE);
            teamSubDescText.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            teamLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

        // Recommendations are listed only outside status 2 and only when the list is non-empty.
        // Refresh and load-more are disabled, which makes it a plain static list.
        if (model.lotteryInfo.currentStatus != 2 && (model.recommendList != null && !model.recommendList.isEmpty())) {
            recommendLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            CashbackChannelProductAdapter adapter = new CashbackChannelProductAdapter(this, model.recommendList);
            recommendList.setLoadMoreView(new SimpleRefreshMoreView(this));
            recommendList.setRefreshEnabled(false);
            recommendList.setLoadMoreEnabled(false);
            recommendList.setLayoutManager(manager);
            recommendList.setAdapter(adapter);
            recommendList.setNestedScrollingEnabled(false);
            // With nested scrolling off, the list is sized to hold all rows at 144 dp per item, so
            // 3 items give three times 144 dp in pixels.
            recommendList.getLayoutParams().height = ConvertUtils.dp2px(144) * model.recommendList.size();
            floatButton.setVisibility(View.GONE);
        } else {
            // Without recommendations, the float button takes over as the way to the channel page.
            recommendLayout.setVisibility(View.GONE);
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShareInfoFailed(BYError error) {
        hideLoading();
        if (!TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    @Override
    public void onShareInfoLoaded(CashbackShareInfoBean model) {
        hideLoading();
        // An empty or missing result only clears the loader: nothing opens and no cache is filled,
        // so the next click sends a new request.
        if (model == null || model.shareInfoList == null || model.shareInfoList.isEmpty()) {
            return;
        }
        // pendingShareType routes the result to the cache and view of the request that was sent. A
        // value of 0 matches neither case, so the result is dropped.
        switch (pendingShareType) {
            case 1:
                miniProgramShareList = model.shareInfoList;
                showMiniProgramShare(miniProgramShareList);
                break;
            case 2:
                longImageShareList = model.shareInfoList;
                showLongImageShare(longImageShareList);
                break;

        }
    }

    /**
     * Opens the first entry whose shareType is "2". The view is created on first use and rebound
     * on later calls; if no entry matches, nothing happens.
     */
    private void showMiniProgramShare(List<ShareModel> shareModels) {
        if (shareModels == null || shareModels.isEmpty()) {
            return;
        }
        for (int i = 0; i < shareModels.size(); i++) {
            ShareModel model = shareModels.get(i);
            if (String.valueOf(2).equals(model.shareType)) {
                if (miniProgramShareView == null) {
                    miniProgramShareView = new ShareWxMiniView(ct);
                }
                miniProgramShareView.bindWithActivity(CashBackDetailActivity.this, model);
                break;
            }
        }
    }

    /**
     * Works like showMiniProgramShare, but takes the first entry with shareType "3" and uses the
     * long-image view.
     */
    private void showLongImageShare(List<ShareModel> shareModels) {
        if (shareModels == null || shareModels.isEmpty()) {
            return;
        }
        for (int i = 0; i < shareModels.size(); i++) {
            ShareModel model = shareModels.get(i);
            if (String.valueOf(3).equals(model.shareType)) {
                if (longImageShareView == null) {
                    longImageShareView = new ShareLongImageView(ct);
                }
                longImageShareView.bindWithActivity(CashBackDetailActivity.this, model);
                break;
            }
        }
    }

    /**
     * 点击微信分享
     */
    private void requestWechatShare() {
        // A cached list opens the share at once; otherwise the loader shows and a request is sent.
        if (miniProgramShareList != null) {
            showMiniProgramShare(miniProgramShareList);
            return;
        }
        showLoading3();
        // Set before the request so that onShareInfoLoaded knows which view to open when the
        // answer arrives.
        pendingShareType = 1;
        // Requests share info using the product's suId, the current status as text and the
        // cashback id. Share type "2" matches the entry showMiniProgramShare looks for.
        sharePresenter.requestShareInfoWithType(detailBean.productInfo.suId, String.valueOf(detailBean.lotteryInfo.currentStatus), detailBean.cashbackId, "2", getNetTag());
    }

    /**
     * 点击朋友圈分享
     */
    private void requestFriendsShare() {
        if (longImageShareList != null) {
            showLongImageShare(longImageShareList);
            return;
        }
        showLoading3();
        pendingShareType = 2;
        // Share type "3" matches the entry showLongImageShare looks for.
        sharePresenter.requestShareInfoWithType(detailBean.productInfo.suId, String.valueOf(detailBean.lotteryInfo.currentStatus), detailBean.cashbackId, "3", getNetTag());
    }

    /**
     * 开始为金额做动画
     */
    public void startPriceAnimation() {
        // Counts priceText from 0 up to lotteryPrice, which must parse as an int. For values up to
        // 3 a single animator runs at 80 ms per unit, so 3 counts from 0 to 3 in 240 ms.
        int cashbackPrice = Integer.valueOf(detailBean.lotteryInfo.lotteryPrice);
        if (cashbackPrice <= 3) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, cashbackPrice);
            valueAnimator.setDuration(80 * cashbackPrice);

            valueAnimator.addUpdateListener(animation -> {
                int currentTime = ((int) animation.getAnimatedValue());
                priceText.setText(String.valueOf(currentTime));
            });
            valueAnimator.start();
        } else {
            // Larger values run three phases in sequence: 0 to price-2, then one step in 80 ms,
            // then the last step in 120 ms, so the count eases into the final digit. For 10,
            // beginFastMilliSecond is 8 and the total is 40*8+200 = 520, so counting 0 to 8 takes
            // 320 ms. The total is capped at 3000, which is reached at price 72, so above that the
            // first phase takes 2800 ms.
            int beginFastMilliSecond = cashbackPrice - 2;
            long totalMilliSecond = 40 * beginFastMilliSecond + 80 + 120;
            totalMilliSecond = totalMilliSecond > 3000 ? 3000 : totalMilliSecond;
            ValueAnimator beginSlowAnimator = ValueAnimator.ofInt(0, beginFastMilliSecond);
            beginSlowAnimator.setDuration(totalMilliSecond - 80 - 120);
            beginSlowAnimator.addUpdateListener(animation -> {
                int currentTime = ((int) animation.getAnimatedValue());
                priceText.setText(String.valueOf(currentTime));
            });

            ValueAnimator beginFastAnimator = ValueAnimator.ofInt(beginFastMilliSecond, cashbackPrice - 1);
            beginFastAnimator.setDuration(80);
            beginFastAnimator.addUpdateListener(animation -> {
                int currentTime = ((int) animation.getAnimatedValue());
                priceText.setText(String.valueOf(currentTime));
            });
            ValueAnimator endSlowAnimator = ValueAnimator.ofInt(cashbackPrice - 1, cashbackPrice);
            endSlowAnimator.setDuration(120);
            endSlowAnimator.addUpdateListener(animation -> {
                int currentTime = ((int) animation.getAnimatedValue());
                priceText.setText(String.valueOf(currentTime));
            });

            priceAnimatorSet = new AnimatorSet();
            priceAnimatorSet.playSequentially(beginSlowAnimator, beginFastAnimator, endSlowAnimator);
            priceAnimatorSet.start();
        }
    }

    /**
     * Sweeps wechatLightView across wechatShareText over a 1200 ms cycle repeated forever. The
     * guard stops a second call from starting another loop while one is running.
     */
    private void startWechatLightAnimation() {
        if (wechatLightAnimator != null && wechatLightAnimator.isRunning()) {
            return;
        }
        wechatLightAnimator = ValueAnimator.ofInt(0, 1200);
        wechatLightAnimator.addUpdateListener(animation -> {
            int time = ((int) animation.getAnimatedValue());
            float percent = animation.getAnimatedFraction();
            // In the second half of each cycle the light parks invisible at the right end, which
            // gives a pause before the next sweep.
            if (time > 600) {
                int end = wechatShareText.getWidth() - wechatLightView.getWidth();
                wechatLightView.setX(end);
                wechatLightView.setAlpha(0);
            } else {
                int end = wechatShareText.getWidth() - wechatLightView.getWidth();
                // In the first half the fraction runs from 0 to 0.5, so doubling it moves the
                // light from 0 to end, the text width minus the light width; at time 300 the
                // fraction is 0.25 and the light sits at end * 0.5. Alpha rises over 0–200, holds
                // at 1 until 400 and falls to 0 by 600.
                wechatLightView.setX(end * percent * 2);
                if (time < 200) {
                    wechatLightView.setAlpha(1.0f * time / 200);
                } else if (time < 400) {
                    wechatLightView.setAlpha(1f);
                } else if (time < 600) {
                    wechatLightView.setAlpha(1.0f - 1.0f * (time - 400) / 200);
                }
            }

        });
        wechatLightAnimator.setDuration(1200);
        wechatLightAnimator.setRepeatCount(-1);
        wechatLightAnimator.setRepeatMode(ValueAnimator.RESTART);
        wechatLightAnimator.start();
    }

    /**
     * Runs the same sweep as startWechatLightAnimation for the friends button; showDetail starts
     * it 600 ms after the wechat one.
     */
    private void startFriendsLightAnimation() {
        if (friendsLightAnimator != null && friendsLightAnimator.isRunning()) {
            return;
        }
        friendsLightAnimator = ValueAnimator.ofInt(0, 1200);
        friendsLightAnimator.addUpdateListener(animation -> {
            int time = ((int) animation.getAnimatedValue());
            float percent = animation.getAnimatedFraction();
            if (time > 600) {
                int end = friendsShareText.getWidth() - friendsLightView.getWidth();
                friendsLightView.setX(end);
                friendsLightView.setAlpha(0);
            } else {
                int end = friendsShareText.getWidth() - friendsLightView.getWidth();
                friendsLightView.setX(end * percent * 2);
                if (time < 200) {
                    friendsLightView.setAlpha(1.0f * time / 200);
                } else if (time < 400) {
                    friendsLightView.setAlpha(1f);
                } else if (time < 600) {
                    friendsLightView.setAlpha(1.0f - 1.0f * (time - 400) / 200);
                }
            }
        });
        friendsLightAnimator.setDuration(1200);
        friendsLightAnimator.setRepeatCount(-1);
        friendsLightAnimator.setRepeatMode(ValueAnimator.RESTART);
        friendsLightAnimator.start();
    }

    /**
     * 显示组员列表
     */
    private void showTeamMembers() {
        teamLayout.removeAllViews();
        if (detailBean.lotteryInfo.teamInfo == null || detailBean.lotteryInfo.teamInfo.isEmpty()) {
            teamLayout.setVisibility(View.GONE);
            return;
        } else {
            teamLayout.setVisibility(View.VISIBLE);
            if (detailBean.lotteryInfo.teamInfo.size() <= 4) {
                teamLayout.setJustifyContent(JustifyContent.SPACE_AROUND);
            } else if (detailBean.lotteryInfo.teamInfo.size() > 4) {
                teamLayout.setJustifyContent(JustifyContent.FLEX_START);
            }
        }
        for (TeamInfoModel model : detailBean.lotteryInfo.teamInfo) {
            CashbackDetailTeamView teamView = new CashbackDetailTeamView(getContext());
            teamView.bindData(model, detailBean.lotteryInfo.currentStatus);
            teamLayout.addView(teamView);
            if (model.isEmpty() && detailBean.lotteryInfo.currentStatus == 2) {
                teamView.setOnClickListener(v -> {
                    requestWechatShare();
                    Utils.getBiUtils().getUbUtils().trackUb("fanxian_mydetail.event_nohead_button", "", CashBackDetailActivity.this);
                });
            }
        }
    }

    /**
     * Stops any earlier timer so ticks from two timers never overlap, then starts one for the
     * deadline minus now. Because showDetail stored a deadline, a restart after a reload shows the
     * real time left. When the timer ends, the countdown row gives way to the status text "已过期".
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        countDownTimer = new BYCountDownTimer(detailBean.lotteryInfo.leftTime - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String day, String ho, String min, String sec, String ms) {
                updateCountDownText(day, ho, min, sec, ms);
            }

            @Override
            public void onFinish() {
                timeDownLayout.setVisibility(View.GONE);
                teamStatusText.setVisibility(View.VISIBLE);
                teamStatusText.setText("已过期");
            }
        };
        countDownTimer.start();
    }

    /**
     * 返现订单倒计时
     */
    private void updateCountDownText(String day, String hour, String minute, String second,
                                     String millsecond) {
        // The day part is hidden when it is empty or "00", so a timer under a day shows only
        // hours, minutes, seconds and the millisecond digit. Other empty parts fall back to zeros.
        if (TextUtils.isEmpty(day) || "00".equals(day)) {
            dayText.setVisibility(View.GONE);
            dayTipText.setVisibility(View.GONE);
        } else {
            dayText.setVisibility(View.VISIBLE);
            dayTipText.setVisibility(View.VISIBLE);
            dayText.setText(day);
        }
        hourText.setText(TextUtils.isEmpty(hour) ? "00" : hour);
        minuteText.setText(TextUtils.isEmpty(minute) ? "00" : minute);
        secondText.setText(TextUtils.isEmpty(second) ? "00" : second);
        millisecondText.setText(TextUtils.isEmpty(millsecond) ? "0" : millsecond);
    }

    @Override
    protected void onResume() {
        // The lifecycle and key overrides below only wrap the super call in instrumentation hooks.
        // Begin calls go before super and end calls after it.
        NBSAppInstrumentation.activityResumeBeginIns(CashBackDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CashBackDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CashBackDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CashBackDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CashBackDetailActivity.class.getName());
        super.onStop();
    }
}
