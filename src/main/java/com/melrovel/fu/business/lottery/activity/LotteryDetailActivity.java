package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 抽奖活动详情：状态、奖品、发起人、权益、免责声明与限时抽奖商品。
 * Loaded by lotteryId (NetApi.getLotteryInfo). Every action opens the router URL the server sent
 * with the clicked module; an empty URL makes the click do nothing.
 */
@NBSInstrumented
public class LotteryDetailActivity extends TitleBarActivity {

    /**
     * Injected from the intent extras of the same names.
     */
    public String lotteryId;
    /**
     * "1" hides the join button of the status module.
     */
    public String forbidJoin;

    private LotteryDetailBean detailBean;

    private View validLayout;
    private TextView statusView;
    private TextView statusSubView;
    private TextView statusButton;

    private View awardLayout;
    private ImageView awardImage;
    private TextView awardTitleView;
    private TextView awardSubTitleView;
    private TextView getAwardButton;
    private TextView logisticsButton;

    private View sponsorLayout;
    private ImageView sponsorPortrait;
    private TextView sponsorNameView;
    private TextView sponsorDescView;

    private View goodsLayout;
    private ImageView goodsImage;
    private TextView goodsTitleView;
    private TextView goodsPriceView;

    private View benefitsLayout;
    private TextView benefitsTitleView;
    private TextView benefitsSubTitleView;
    private TextView benefitsButton;
    private TextView benefitsMoreView;

    private TextView disclaimerView;

    private View timeLimitLayout;
    private TextView timeLimitNameView;
    private TextView timeLimitLeftTimeView;
    private TextView timeLimitMoreView;
    private LinearLayout timeLimitGoodsContainer;

    private View invalidLayout;
    private TextView invalidTitleView;
    private TextView invalidSubTitleView;
    private TextView invalidButton;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_detail);
        validLayout = findViewById(R.id.layoutLotteryValid);
        statusView = findViewById(R.id.tvStatus);
        statusSubView = findViewById(R.id.tvSubTitle);
        statusButton = findViewById(R.id.tvBtn);
        awardLayout = findViewById(R.id.layoutLotteryAward);
        awardImage = findViewById(R.id.imageLotteryAward);
        awardTitleView = findViewById(R.id.tvLotteryAwardTitle);
        awardSubTitleView = findViewById(R.id.tvLotteryAwardSubTitle);
        getAwardButton = findViewById(R.id.tvLotteryGetAward);
        logisticsButton = findViewById(R.id.tvLotteryLogistics);
        sponsorLayout = findViewById(R.id.layoutLotterySponsor);
        sponsorPortrait = findViewById(R.id.imageLotterySponsor);
        sponsorNameView = findViewById(R.id.tvLotterySponsorName);
        sponsorDescView = findViewById(R.id.tvLotterySponsorDesc);
        goodsLayout = findViewById(R.id.layoutLotteryGoods);
        goodsImage = findViewById(R.id.imageLotteryGoods);
        goodsTitleView = findViewById(R.id.tvLotteryGoodsTitle);
        goodsPriceView = findViewById(R.id.tvLotteryGoodsPrice);
        benefitsLayout = findViewById(R.id.layoutLotteryBenefits);
        benefitsTitleView = findViewById(R.id.tvLotteryBenefitsTitle);
        benefitsSubTitleView = findViewById(R.id.tvLotteryBenefitsSubTitle);
        benefitsButton = findViewById(R.id.tvLotteryBenefitsBtn);
        benefitsMoreView = findViewById(R.id.tvLotteryBenefitsMore);
        disclaimerView = findViewById(R.id.tvLotteryDisclaimer);
        timeLimitLayout = findViewById(R.id.layoutLotteryTimeLimit);
        timeLimitNameView = findViewById(R.id.tvLotteryTimeLimitName);
        timeLimitLeftTimeView = findViewById(R.id.tvLotteryTimeLimitLeftTime);
        timeLimitMoreView = findViewById(R.id.tvMore);
        timeLimitGoodsContainer = findViewById(R.id.layoutLotteryTimeLimitGoods);
        invalidLayout = findViewById(R.id.layoutLotteryInvalid);
        invalidTitleView = findViewById(R.id.tvLotteryInvalidTitle);
        invalidSubTitleView = findViewById(R.id.tvLotteryInvalidSubTitle);
        invalidButton = findViewById(R.id.tvLotteryInvalidBtn);
    }

    @Override
    protected void setGlobalData() {
        // Injection must come before loadDetail, which sends lotteryId.
        ARouter.getInstance().inject(this);
        setTitle("抽奖详情");
        loadDetail();
    }

    @Override
    protected void setEvent() {
        statusButton.setOnClickListener(new MainViewClickListener(this));
        getAwardButton.setOnClickListener(new GoodsListActionClickListener(this));
        logisticsButton.setOnClickListener(new GoodsListSecondActionClickListener(this));
    }

    @Override
    protected void onNetRetry() {
        loadDetail();
    }

    private void loadDetail() {
        showLoading3();
        NetApi.getLotteryInfo(new GsonCallback2<LotteryDetailBean>(LotteryDetailBean.class) {
            @Override
            public void onSuccess(LotteryDetailBean bean) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (bean != null) {
                    detailBean = bean;
                    bindDetail(bean);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Without data yet the page shows the retry view; with data the old page stays.
                if (detailBean == null) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, lotteryId, getTag());
    }

    /**
     * valid "1" shows the lottery content, anything else the invalid-content block.
     */
    private void bindDetail(LotteryDetailBean bean) {
        boolean valid = "1".equals(bean.valid) && bean.validContent != null;
        validLayout.setVisibility(valid ? View.VISIBLE : View.GONE);
        invalidLayout.setVisibility(valid ? View.GONE : View.VISIBLE);
        if (!valid) {
            bindInvalidContent(bean.invalidContent);
            return;
        }
        LotteryDetailBean.ValidContent content = bean.validContent;
        bindStatus(content.lotteryStatusInfo);
        bindSponsor(content.sponsorInfo);
        bindGoods(content.goodsInfo);
        bindBenefits(content.lotteryBenefitsInfo);
        bindDisclaimer(content.disclaimer);
        bindTimeLimitLottery(content.timeLimitLottery);
    }

    private void bindStatus(LotteryDetailBean.LotteryStatusInfo statusInfo) {
        if (statusInfo == null) {
            statusView.setVisibility(View.GONE);
            statusSubView.setVisibility(View.GONE);
            statusButton.setVisibility(View.GONE);
            awardLayout.setVisibility(View.GONE);
            return;
        }
        setTextOrHide(statusView, statusInfo.statusDsc);
        setTextOrHide(statusSubView, statusInfo.statusSubDsc);
        if ("1".equals(forbidJoin)) {
            statusButton.setVisibility(View.GONE);
        } else {
            setTextOrHide(statusButton, statusInfo.lotteryBtn);
        }
        LotteryDetailBean.GoodInfo goodInfo = statusInfo.goodInfo;
        if (goodInfo == null) {
            awardLayout.setVisibility(View.GONE);
        } else {
            awardLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(this, goodInfo.imageUrl, awardImage, R.drawable.icon_nopic);
            setTextOrHide(awardTitleView, goodInfo.title);
            setTextOrHide(awardSubTitleView, goodInfo.subTitle);
        }
        getAwardButton.setVisibility(TextUtils.isEmpty(statusInfo.getAwardUrl) ? View.GONE : View.VISIBLE);
        boolean hasLogistics = statusInfo.acceptInfo != null && !TextUtils.isEmpty(statusInfo.acceptInfo.logisticsUrl);
        logisticsButton.setVisibility(hasLogistics ? View.VISIBLE : View.GONE);
    }

    private void bindSponsor(LotteryDetailBean.SponsorInfo sponsorInfo) {
        if (sponsorInfo == null) {
            sponsorLayout.setVisibility(View.GONE);
            return;
        }
        sponsorLayout.setVisibility(View.VISIBLE);
        GlideUtil.loadImageWithPlaceholder(this, sponsorInfo.sponsorPortrait, sponsorPortrait, R.drawable.icon_team_user_default_photo);
        setTextOrHide(sponsorNameView, sponsorInfo.sponsorInfoName);
        setTextOrHide(sponsorDescView, sponsorInfo.sponsorDescription);
        sponsorLayout.setOnClickListener(new SponsorInfoClickListener(this, sponsorInfo));
    }

    private void bindGoods(LotteryDetailBean.GoodsInfo goodsInfo) {
        if (goodsInfo == null) {
            goodsLayout.setVisibility(View.GONE);
            return;
        }
        goodsLayout.setVisibility(View.VISIBLE);
        GlideUtil.loadImageWithPlaceholder(this, goodsInfo.imageUrl, goodsImage, R.drawable.icon_nopic);
        setTextOrHide(goodsTitleView, goodsInfo.title);
        setTextOrHide(goodsPriceView, goodsInfo.priceStr);
        goodsLayout.setOnClickListener(new GoodsInfoClickListener(this, goodsInfo));
    }

    /**
     * Shown only when isShowBenefits is "1".
     */
    private void bindBenefits(LotteryDetailBean.LotteryBenefitsInfo benefitsInfo) {
        if (benefitsInfo == null || !"1".equals(benefitsInfo.isShowBenefits)) {
            benefitsLayout.setVisibility(View.GONE);
            return;
        }
        benefitsLayout.setVisibility(View.VISIBLE);
        setTextOrHide(benefitsTitleView, benefitsInfo.lotteryBenefitsTitle);
        setTextOrHide(benefitsSubTitleView, benefitsInfo.lotteryBenefitsSubTitle);
        setTextOrHide(benefitsButton, benefitsInfo.lotteryBenefitsBtn);
        benefitsButton.setOnClickListener(new BenefitsInfoClickListener(this, benefitsInfo));
        benefitsMoreView.setOnClickListener(new BenefitsInfoMoreClickListener(this, benefitsInfo));
    }

    private void bindDisclaimer(LotteryDetailBean.Disclaimer disclaimer) {
        if (disclaimer == null) {
            disclaimerView.setVisibility(View.GONE);
            return;
        }
        setTextOrHide(disclaimerView, disclaimer.disclaimerBtnTitle);
        disclaimerView.setOnClickListener(new DisclaimerClickListener(this, disclaimer));
    }

    private void bindTimeLimitLottery(LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery) {
        timeLimitGoodsContainer.removeAllViews();
        if (timeLimitLottery == null || timeLimitLottery.lotteryGoods == null || timeLimitLottery.lotteryGoods.isEmpty()) {
            timeLimitLayout.setVisibility(View.GONE);
            return;
        }
        timeLimitLayout.setVisibility(View.VISIBLE);
        setTextOrHide(timeLimitNameView, timeLimitLottery.name);
        setTextOrHide(timeLimitLeftTimeView, timeLimitLottery.leftTime);
        timeLimitMoreView.setVisibility(TextUtils.isEmpty(timeLimitLottery.moreRouterUrl) ? View.GONE : View.VISIBLE);
        timeLimitMoreView.setOnClickListener(new TimeLimitLotteryClickListener(this, timeLimitLottery));
        List<LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean> goods = timeLimitLottery.lotteryGoods;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < goods.size(); i++) {
            LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean item = goods.get(i);
            View itemView = inflater.inflate(R.layout.item_limit_lottery_goods, timeLimitGoodsContainer, false);
            GlideUtil.loadImageWithPlaceholder(this, item.image, (ImageView) itemView.findViewById(R.id.image), R.drawable.icon_nopic);
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView) itemView.findViewById(R.id.tv_manufacturer)).setText(item.manufacturer);
            ((TextView) itemView.findViewById(R.id.lotteryPrice)).setText(item.lotteryPrice);
            ((TextView) itemView.findViewById(R.id.originalPrice)).setText(item.originalPrice);
            itemView.setOnClickListener(new ItemIndexClickListener(this, i));
            timeLimitGoodsContainer.addView(itemView);
        }
    }

    private void bindInvalidContent(LotteryDetailBean.InvalidContent invalidContent) {
        if (invalidContent == null) {
            invalidTitleView.setVisibility(View.GONE);
            invalidSubTitleView.setVisibility(View.GONE);
            invalidButton.setVisibility(View.GONE);
            return;
        }
        setTextOrHide(invalidTitleView, invalidContent.invalidTitle);
        setTextOrHide(invalidSubTitleView, invalidContent.invalidSubTitle);
        setTextOrHide(invalidButton, invalidContent.invalidButtonTitle);
        invalidButton.setOnClickListener(new InvalidContentClickListener(this, invalidContent));
    }

    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Opens url unless it is empty or the tap repeats too fast.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url) || !ReClickHelper.canClick()) {
            return;
        }
        Utils.getRouterUtils().openUrl(this, url);
    }

    private LotteryDetailBean.LotteryStatusInfo getStatusInfo() {
        if (detailBean == null || detailBean.validContent == null) {
            return null;
        }
        return detailBean.validContent.lotteryStatusInfo;
    }

    /**
     * Status button: a channel login route wins while present, else the rights route; with
     * neither the detail is reloaded.
     */
    final void onMainViewClick(View view) {
        LotteryDetailBean.LotteryStatusInfo statusInfo = getStatusInfo();
        if (statusInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(statusInfo.channelLoginRouterUrl)) {
            openUrl(statusInfo.channelLoginRouterUrl);
        } else if (!TextUtils.isEmpty(statusInfo.rightsRouterUrl)) {
            openUrl(statusInfo.rightsRouterUrl);
        } else {
            loadDetail();
        }
    }

    /**
     * 领取奖品
     */
    final void onGoodsListActionClick(View view) {
        LotteryDetailBean.LotteryStatusInfo statusInfo = getStatusInfo();
        if (statusInfo != null) {
            openUrl(statusInfo.getAwardUrl);
        }
    }

    /**
     * 查看物流
     */
    final void onGoodsListSecondActionClick(View view) {
        LotteryDetailBean.LotteryStatusInfo statusInfo = getStatusInfo();
        if (statusInfo != null && statusInfo.acceptInfo != null) {
            openUrl(statusInfo.acceptInfo.logisticsUrl);
        }
    }

    final void onGoodsInfoClick(LotteryDetailBean.GoodsInfo goodsInfo, View view) {
        openUrl(goodsInfo.routerUrl);
    }

    /**
     * index is the position in timeLimitLottery.lotteryGoods of the shown page data.
     */
    final void onItemIndexClick(int index, View view) {
        if (detailBean == null || detailBean.validContent == null || detailBean.validContent.timeLimitLottery == null) {
            return;
        }
        List<LotteryDetailBean.TimeLimitLotteryBean.LotteryGoodsBean> goods = detailBean.validContent.timeLimitLottery.lotteryGoods;
        if (goods != null && index >= 0 && index < goods.size()) {
            openUrl(goods.get(index).routerUrl);
        }
    }

    final void onSponsorInfoClick(LotteryDetailBean.SponsorInfo sponsorInfo, View view) {
        openUrl(sponsorInfo.sponsorRouterUrl);
    }

    final void onInvalidContentClick(LotteryDetailBean.InvalidContent invalidContent, View view) {
        openUrl(invalidContent.invalidButtonRouterUrl);
    }

    final void onTimeLimitLotteryClick(LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery, View view) {
        openUrl(timeLimitLottery.moreRouterUrl);
    }

    final void onBenefitsInfoClick(LotteryDetailBean.LotteryBenefitsInfo benefitsInfo, View view) {
        openUrl(benefitsInfo.benefitsRouterUrl);
    }

    final void onBenefitsInfoMoreClick(LotteryDetailBean.LotteryBenefitsInfo benefitsInfo, View view) {
        openUrl(benefitsInfo.benefitsRouterUrl);
    }

    final void onDisclaimerClick(LotteryDetailBean.Disclaimer disclaimer, View view) {
        openUrl(disclaimer.disclaimerRouterUrl);
    }

    /**
     * Routes a click to the activity's goods-list action handler and holds a strong reference to
     * the activity while the view keeps this listener.
     */
    @NBSInstrumented
    static final class GoodsListActionClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;

        GoodsListActionClickListener(LotteryDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The handler call must stay between enter and exit so the tracked click covers exactly it.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onGoodsListActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Same shape as the first goods-list listener, but routes clicks to the second goods-list action
     * handler instead.
     */
    @NBSInstrumented
    static final class GoodsListSecondActionClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;

        GoodsListSecondActionClickListener(LotteryDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onGoodsListSecondActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class InvalidContentClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * The listener keeps this InvalidContent object for its whole life; rebinding the view to new
         * content needs a new listener.
         */
        private final LotteryDetailBean.InvalidContent invalidContent;

        InvalidContentClickListener(LotteryDetailActivity activity, LotteryDetailBean.InvalidContent invalidContent) {
            this.activity = activity;
            this.invalidContent = invalidContent;
        }

        @Override
        public void onClick(View view) {
            // The handler call sits between enter and exit so the tracked click covers only the
            // invalid-content handling.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onInvalidContentClick(invalidContent, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class TimeLimitLotteryClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Captured at construction; each click passes this same time-limited lottery object, so new data
         * needs a new listener.
         */
        private final LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery;

        TimeLimitLotteryClickListener(LotteryDetailActivity activity, LotteryDetailBean.TimeLimitLotteryBean timeLimitLottery) {
            this.activity = activity;
            this.timeLimitLottery = timeLimitLottery;
        }

        @Override
        public void onClick(View view) {
            // The handler call stays between enter and exit so the tracked click covers the whole
            // time-limited lottery handling.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onTimeLimitLotteryClick(timeLimitLottery, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class BenefitsInfoClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Shares its LotteryBenefitsInfo type with the "more" listener, but calls the main benefits
         * handler, not the more handler.
         */
        private final LotteryDetailBean.LotteryBenefitsInfo benefitsInfo;

        BenefitsInfoClickListener(LotteryDetailActivity activity, LotteryDetailBean.LotteryBenefitsInfo benefitsInfo) {
            this.activity = activity;
            this.benefitsInfo = benefitsInfo;
        }

        @Override
        public void onClick(View view) {
            // Enter and exit must surround the handler so the tracked click covers it.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onBenefitsInfoClick(benefitsInfo, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class BenefitsInfoMoreClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Same benefits object type as the main benefits listener; this one routes to the "more"
         * handler, so keep the two apart.
         */
        private final LotteryDetailBean.LotteryBenefitsInfo benefitsInfo;

        BenefitsInfoMoreClickListener(LotteryDetailActivity activity, LotteryDetailBean.LotteryBenefitsInfo benefitsInfo) {
            this.activity = activity;
            this.benefitsInfo = benefitsInfo;
        }

        @Override
        public void onClick(View view) {
            // The handler call stays between enter and exit so the tracked click covers the whole "more"
            // handling.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onBenefitsInfoMoreClick(benefitsInfo, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class DisclaimerClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * The Disclaimer object is fixed at construction; clicks always report it, even if the page
         * later shows another disclaimer.
         */
        private final LotteryDetailBean.Disclaimer disclaimer;

        DisclaimerClickListener(LotteryDetailActivity activity, LotteryDetailBean.Disclaimer disclaimer) {
            this.activity = activity;
            this.disclaimer = disclaimer;
        }

        @Override
        public void onClick(View view) {
            // The handler call must stay between enter and exit so the tracked click covers it.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onDisclaimerClick(disclaimer, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Routes clicks on the main view to the activity and keeps the activity referenced while the view
     * holds this listener.
     */
    @NBSInstrumented
    static final class MainViewClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;

        MainViewClickListener(LotteryDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onMainViewClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class GoodsInfoClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Fixed at construction, so every click passes this same GoodsInfo object, not whatever item the
         * view shows later.
         */
        private final LotteryDetailBean.GoodsInfo goodsInfo;

        GoodsInfoClickListener(LotteryDetailActivity activity, LotteryDetailBean.GoodsInfo goodsInfo) {
            this.activity = activity;
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void onClick(View view) {
            // The handler runs between enter and exit, so the tracked click spans the whole goods-info
            // handling.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onGoodsInfoClick(goodsInfo, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class ItemIndexClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Position captured when the listener is built; if items are reordered without new listeners,
         * clicks report this old index.
         */
        private final int index;

        ItemIndexClickListener(LotteryDetailActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onItemIndexClick(index, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class SponsorInfoClickListener implements View.OnClickListener {
        private final LotteryDetailActivity activity;
        /**
         * Bound once at construction; clicks always pass this SponsorInfo object, even if the activity
         * later shows different sponsor data.
         */
        private final LotteryDetailBean.SponsorInfo sponsorInfo;

        SponsorInfoClickListener(LotteryDetailActivity activity, LotteryDetailBean.SponsorInfo sponsorInfo) {
            this.activity = activity;
            this.sponsorInfo = sponsorInfo;
        }

        @Override
        public void onClick(View view) {
            // The handler call stays between enter and exit so the tracked click spans it.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onSponsorInfoClick(sponsorInfo, view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryDetailActivity.class.getName());
        super.onStop();
    }
}
