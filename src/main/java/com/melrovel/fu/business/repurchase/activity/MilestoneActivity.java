/*
 * Shows the milestone home page: it loads the page data, runs a chain of pop-ups, and then fills
 * in the statistics, the reward cards and three milestone views. After a successful load,
 * `popupChain` runs first and may show a welcome dialog. Then `guideChain` may show an auto-shown
 * rule guide. Then `dataChain` binds the data, and each step waits for its dialog to close before
 * calling `proceed()`. The scroll listener fades the custom title bar from transparent to white
 * and swaps its icons to dark at 70dp. The milestone views call `showAchieveDialogIfNeeded`, which
 * can show a count dialog before letting the views open their own achieve dialogs. Sharing fetches
 * a share list and, for two share types, renders and shares a long image.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.business.repurchase.adapter.MilestoneRewardAdapter;
import com.melrovel.fu.business.repurchase.bean.BuyTwoReturnOneGuideBean;
import com.melrovel.fu.business.repurchase.bean.MilestonePageBean;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneGuideDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneAchieveDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneDetailDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneRewardDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneWelcomeDialog;
import com.melrovel.fu.business.repurchase.share.MilestoneLongImgStyle;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneGuideItemView;
import com.melrovel.fu.business.repurchase.view.MilestoneView;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

/**
 * 里程碑主页
 */
@Route(path = "/market/repurchase/milestone")
public class MilestoneActivity extends TitleBarActivity {


    /**
     * Custom title bar whose background alpha follows the scroll offset; the base title bar is
     * hidden in its favour.
     */
    private RelativeLayout titleLayout;

    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView titleText;

    /**
     * 0 while the title uses white text and icons, 1 once it has switched to black; the scroll
     * listener checks it so resources are swapped only when the 70dp threshold is crossed.
     */
    private int titleDark = 0;

    private ScrollChangeScrollView scrollView;

    /**
     * Set in `bindPageData` and read afterwards by `bindStatistics`, `bindMilestoneArea` and
     * `showAchieveDialogIfNeeded`; it stays null until the first successful bind.
     */
    private MilestonePageBean pageBean;

    private TextView registerDaysText;
    private TextView registerDaysLabel;
    private TextView orderNumText;
    private TextView orderNumLabel;
    private TextView milestoneNumText;
    private TextView milestoneNumLabel;


    private View rewardTitleLayout;
    private TextView rewardTitleText;
    private RecyclerView rewardRecyclerView;
    private MilestoneRewardAdapter rewardAdapter;
    private TextView milestoneTitleText;
    private MilestoneView activeView;
    private MilestoneView orderView;
    private MilestoneView interactionView;
    /**
     * Shared between `showAchieveDialogIfNeeded`, which creates it lazily, and
     * `bindMilestoneArea`, which may replace it; keeping one instance lets the `isShowing` check
     * stop a second count dialog from opening on top.
     */
    private MilestoneAchieveDialog achieveDialog;


    @Override
    protected void setLayout() {
        // `setEvent` dereferences `scrollView` and the milestone views, so those fields must be
        // filled here by `initViews` before events are wired.
        inflateContent(R.layout.activity_milestone);

        initViews();
    }

    private void initTitleViews() {
        titleLayout = findViewById(R.id.layout_milestone_title);
        // The base title bar stays hidden on this page; `loadPageData` makes it visible again only
        // when the page request fails.
        getTitleBar().setVisibility(View.GONE);

        backIcon = findViewById(R.id.iv_milestone_back);
        backIcon.setOnClickListener(v -> finish());

        titleText = findViewById(R.id.tv_milestone_title);

        shareIcon = findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(v -> {
            // Repeated taps that `ReClickHelper` rejects are ignored, so a double tap does not
            // fire two share-info requests.
            if(!ReClickHelper.canClick()){
                return;
            }
            loadShareInfo();
            Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_share_button",(String)null,this);
        });
    }

    private void initViews() {
        scrollView = findViewById(R.id.scroll_milestone);
        initTitleViews();

        // Manual rule button: it asks for the guide with `isAutoShow` "0" and, unlike the auto
        // path in `guideChain`, neither reports the guide as shown nor continues any chain
        // afterwards.
        findViewById(R.id.tv_milestone_rule).setOnClickListener(v -> {
            if(!ReClickHelper.canClick()){
                return;
            }
            // The loading indicator is cleared in both `onSuccess` and `onFail`, so a failed
            // request does not leave it spinning.
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("pageType","2");
            params.put("isAutoShow","0");
            Net.post(API.repurchaseGuide, params, new GsonCallback2<BuyTwoReturnOneGuideBean>(BuyTwoReturnOneGuideBean.class) {
                @Override
                public void onSuccess(BuyTwoReturnOneGuideBean bean) throws Exception {
                    hideLoading();
                    // Only an `isShow` of "1" opens the dialog; any other value just ends with the
                    // loading indicator hidden.
                    if("1".equals(bean.isShow)){
                        BuyTwoReturnOneGuideDialog dialog = new BuyTwoReturnOneGuideDialog(MilestoneActivity.this);
                        dialog.setOnDismissListener(dialog1 -> Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_guize_tanchaung_gunabi",(String)null,MilestoneActivity.this));
                        dialog.setOnShowEventListener(new BuyTwoReturnOneGuideDialog.OnShowEventListener() {
                            @Override
                            public void onShown() {

                            }

                            @Override
                            public void onFailed() {
                                // If the guide image fails to load, the dialog is cancelled and
                                // the server-supplied `imgLoadFailToast` text is shown on the top
                                // activity.
                                dialog.cancel();
                                BYMyToast.makeShortToast(ActivityUtils.getTopActivity(), bean.imgLoadFailToast).show();
                            }
                        });
                        // Same button background, text colour and rule icon as the auto-shown
                        // guide in `guideChain`, so both entry points look identical.
                        BuyTwoReturnOneGuideItemView.ViewItemStyle style = new BuyTwoReturnOneGuideItemView.ViewItemStyle();
                        style.buttonBackgroundRes = R.mipmap.milestone_guide_btn;
                        style.buttonTextColor = Color.WHITE;
                        style.ruleIconRes = R.mipmap.icon_milestone_guide_rule;
                        dialog.showGuide(bean, style);
                    }
                }

                @Override
                public void onFail(BYError e) throws Exception {
                    hideLoading();
                }
            });
            Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_rule_button",(String)null,this);
        });
        // 奖励
        rewardTitleLayout = findViewById(R.id.layout_milestone_reward_title);
        rewardTitleText = findViewById(R.id.tv_milestone_reward_title);
        rewardRecyclerView = findViewById(R.id.rv_milestone_reward);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reward cards scroll sideways in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rewardRecyclerView.setLayoutManager(layoutManager);
        rewardAdapter = new MilestoneRewardAdapter();
        rewardRecyclerView.setAdapter(rewardAdapter);
        // A tap on any card opens the full reward dialog, the same one the "all" link opens.
        rewardAdapter.setClickListener(v -> {
            if(!ReClickHelper.canClick()){
                return;
            }
            showRewardDialog();
            Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_award_card_button",(String)null,this);
        });

        // 里程碑
        milestoneTitleText = findViewById(R.id.tv_milestone_milestone_title);
        // These three views are bound as types 1, 2 and 3 in `bindMilestoneArea`, matching the
        // type strings passed to `MilestoneDetailDialog` in `setEvent`.
        activeView = findViewById(R.id.milestone_active);
        orderView = findViewById(R.id.milestone_order);
        interactionView = findViewById(R.id.milestone_interaction);
        // 统计
        registerDaysText = findViewById(R.id.tv_milestone_statistic_register_days);
        registerDaysLabel = findViewById(R.id.tv_milestone_statistic_register_days_label);
        orderNumText = findViewById(R.id.tv_milestone_statistic_order_num);
        orderNumLabel = findViewById(R.id.tv_milestone_statistic_order_num_label);
        milestoneNumText = findViewById(R.id.tv_milestone_statistic_milestone_num);
        milestoneNumLabel = findViewById(R.id.tv_milestone_statistic_milestone_num_label);
    }

    @Override
    protected void setEvent() {

        findViewById(R.id.tv_milestone_reward_all).setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_award_all_button",(String)null,this);
            showRewardDialog();
        });
        // Worked example on a 3x density screen, where 100dp is 300px: y = 150 gives offset 150
        // and alpha 150*255/300 = 127, a half-transparent white; the title turns dark once the
        // offset reaches 70dp, or 210px.
        scrollView.setOnScrollYListener(y -> {
            // Past 120dp the offset is treated as 120dp, so the title settles in its fully
            // scrolled state.
            if (Math.abs(y) > BYSystemHelper.dpToPx(120.0F)) {
                y = BYSystemHelper.dpToPx(120.0F);
            }

            // `Math.abs` makes a negative reported offset fade the bar the same way as a positive
            // one, and the cap at 100dp keeps alpha at most 255.
            int offset = Math.min(BYSystemHelper.dpToPx(100.0F), Math.abs(y));
            int alpha = offset * 255 / BYSystemHelper.dpToPx(100.0F);

            // Alpha goes into the top byte over a white RGB of 0xFFFFFF; at 255 the result is
            // 0xFFFFFFFF, which is opaque white.
            titleLayout.setBackgroundColor((alpha << 24) | 0xFFFFFF);

            if (Math.abs(offset) < BYSystemHelper.dpToPx(70.0F) && titleDark == 1) {
                titleText.setTextColor(Color.WHITE);
                backIcon.setImageResource(R.drawable.icon_back_white);
                shareIcon.setImageResource(R.mipmap.icon_moment_share_white);
                titleDark = 0;
            } else if (Math.abs(offset) >= BYSystemHelper.dpToPx(70.0F) && titleDark == 0) {
                titleText.setTextColor(Color.BLACK);
                backIcon.setImageResource(R.drawable.icon_back_black);
                shareIcon.setImageResource(R.mipmap.icon_moment_share_black);
                titleDark = 1;
            }
        });
        // Type strings "1", "2" and "3" select the active, order and interaction detail
        // respectively, mirroring the numbers passed to `showMilestone`.
        findViewById(R.id.milestone_active).setOnClickListener(v -> new MilestoneDetailDialog.Action("1",getContext()).execute());
        findViewById(R.id.milestone_order).setOnClickListener(v -> new MilestoneDetailDialog.Action("2",getContext()).execute());
        findViewById(R.id.milestone_interaction).setOnClickListener(v-> new MilestoneDetailDialog.Action("3",getContext()).execute());
    }

    @Override
    protected void setGlobalData() {
        loadPageData();
    }

    /**
     * Used both for the first load and for `onNetRetry`; the request is tagged with `getNetTag()`.
     */
    private void loadPageData() {
        showLoading3();
        Net.postWithTag(API.milestoneHome, new TextSignParams(), new GsonCallback2<MilestonePageBean>(MilestonePageBean.class) {
            @Override
            public void onSuccess(MilestonePageBean milestonePageBean) throws Exception {
                // This undoes the `setVisibility(VISIBLE)` that an earlier failed attempt may have
                // applied in `onFail`.
                getTitleBar().setVisibility(View.GONE);
                hideLoading();
                hideNetErrorView();

                // A null body is treated like a network failure, so the user still gets the retry
                // view.
                if (milestonePageBean == null) {
                    showNetErrorView();
                    return;
                }
                // 依次展示欢迎弹窗、规则引导弹窗，最后绑定页面数据
                ActionChain dataChain = new ActionChain() {
                    @Override
                    public void execute() {
                        bindPageData(milestonePageBean);
                    }
                };
                // Every exit of this step calls `proceed()`: when the dialog is dismissed, when
                // `isShow` is not "1", and when the request fails. This means a missing or failed
                // guide never blocks binding the page data.
                ActionChain guideChain = new ActionChain() {
                    @Override
                    public void execute() {
                        showLoading3();
                        TextSignParams params = new TextSignParams();
                        params.put("pageType","2");
                        params.put("isAutoShow","1");
                        Net.post(API.repurchaseGuide, params, new GsonCallback2<BuyTwoReturnOneGuideBean>(BuyTwoReturnOneGuideBean.class) {
                            @Override
                            public void onSuccess(BuyTwoReturnOneGuideBean guideBean) throws Exception {
                                hideLoading();
                                if("1".equals(guideBean.isShow)){
                                    BuyTwoReturnOneGuideDialog dialog = new BuyTwoReturnOneGuideDialog(MilestoneActivity.this);
                                    dialog.setOnDismissListener(dialog1 -> {
                                        Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_guize_tanchaung_gunabi",(String)null,MilestoneActivity.this);
                                        proceed();
                                    });
                                    dialog.setOnShowEventListener(new BuyTwoReturnOneGuideDialog.OnShowEventListener() {
                                        @Override
                                        public void onShown() {
                                            // The auto-shown path reports the impression through
                                            // `sendGuideRequest` only once the guide is actually
                                            // displayed.
                                            sendGuideRequest();
                                        }

                                        @Override
                                        public void onFailed() {
                                            dialog.cancel();
                                        }
                                    });
                                    BuyTwoReturnOneGuideItemView.ViewItemStyle style = new BuyTwoReturnOneGuideItemView.ViewItemStyle();
                                    style.buttonBackgroundRes = R.mipmap.milestone_guide_btn;
                                    style.buttonTextColor = Color.WHITE;
                                    style.ruleIconRes = R.mipmap.icon_milestone_guide_rule;
                                    dialog.showGuide(guideBean, style);
                                }else {
                                    proceed();
                                }
                            }

                            @Override
                            public void onFail(BYError e) throws Exception {
                                hideLoading();
                                proceed();
                            }
                        });
                    }
                };
                // The guide step hands off to `dataChain`, so the page is bound only after the
                // guide is dismissed or skipped.
                guideChain.setNext(dataChain);
                ActionChain popupChain = new ActionChain() {
                    @Override
                    public void execute() {
                        // A missing `welcomeAlert`, or an `isShow` other than "1", skips straight
                        // to the guide step.
                        if (milestonePageBean.welcomeAlert != null && "1".equals(milestonePageBean.welcomeAlert.isShow)) {
                            Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_wellcome_show", (String) null, MilestoneActivity.this);
                            MilestoneWelcomeDialog dialog = new MilestoneWelcomeDialog(MilestoneActivity.this);
                            dialog.bindData(milestonePageBean.welcomeAlert);
                            dialog.setOnDismissListener(dialog1 -> proceed());
                            dialog.show();
                        } else {
                            proceed();
                        }
                    }
                };

                // The resulting order is welcome dialog, then rule guide, then data binding.
                popupChain.setNext(guideChain);
                // Posting defers the chain to a later pass of the UI loop, after this network
                // callback has returned and the error view has been hidden.
                getContentLayout().post(() -> popupChain.execute());

            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetErrorView();
                getTitleBar().setVisibility(View.VISIBLE);
            }
        }, getNetTag());
    }

    /**
     * Fire-and-forget report with a null callback; it uses the same `pageType` "2" as the guide
     * requests.
     */
    private void sendGuideRequest() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "2");
        Net.post(API.repurchaseGuideShown, params, null);
    }

    /**
     * On failure `showError` handles the message; on success a null body ends silently after
     * hiding the loading indicator.
     */
    private void loadShareInfo() {
        showLoading3();
        Net.post(API.milestoneShareInfo, new TextSignParams(), new GsonCallback2<ShareInfoListBean>(ShareInfoListBean.class) {
            @Override
            public void onFail(BYError BYError) throws Exception {
                showError(BYError);
            }

            @Override
            public void onSuccess(ShareInfoListBean bean) throws Exception {
                hideLoading();
                if (bean == null) {
                    return;
                }
                showShareDialog(bean);
            }
        });
    }

    /**
     * Called through the listener each milestone view receives in `bindMilestoneArea`. When there
     * are new rewards, it shows the count dialog first and lets the three views open their own
     * achieve dialogs only after it closes; otherwise it tells the views to go ahead at once.
     */
    private void showAchieveDialogIfNeeded(){
        if(isFinishing() || isDestroyed()){
            return;
        }
        if(getContext() == null){
            return;
        }
        if(achieveDialog == null){
            achieveDialog = new MilestoneAchieveDialog(getContext());
        }
        if(achieveDialog.isShowing()){
            return;
        }

        // `pageBean` is non-null here because the listeners that call this method are attached
        // only after `bindPageData` has stored it.
        if(TextUtils.isEmpty(pageBean.newRewardNum)  || "0".equals(pageBean.newRewardNum)){
            activeView.showAchieveDialog();
            orderView.showAchieveDialog();
            interactionView.showAchieveDialog();
            return;
        }
        // For example, a `newRewardNum` of "3" sets the count to 3 before showing the dialog.
        achieveDialog.setAchieveCount(Integer.valueOf(pageBean.newRewardNum));
        achieveDialog.show();

        // The views' dialogs are chained to the dismissal of the count dialog, so the two kinds
        // never appear at the same time.
        achieveDialog.setOnDismissListener(dialog -> {
            activeView.showAchieveDialog();
            orderView.showAchieveDialog();
            interactionView.showAchieveDialog();
        });

    }

    private void showRewardDialog() {
        new MilestoneRewardDialog(this).loadPage(loadingBar);
    }

    @Override
    protected void onNetRetry() {
        loadPageData();
    }

    /**
     * An empty title hides the title text view instead of showing an empty string.
     */
    private void bindPageData(MilestonePageBean milestonePageBean) {
        if (!TextUtils.isEmpty(milestonePageBean.title)) {
            titleText.setText(milestonePageBean.title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // This must come before `bindStatistics`, which reads `pageBean.milestoneArea` to choose
        // which milestone count to display.
        pageBean = milestonePageBean;
        bindStatistics(milestonePageBean.statisticsInfo);
        bindRewardSection(milestonePageBean.rewardTitle, milestonePageBean.rewardList);
        bindMilestoneArea(milestonePageBean.milestoneArea);

    }

    /**
     * Parts of `statisticsInfo` that are null leave their text views unchanged.
     */
    private void bindStatistics(MilestonePageBean.StatisticsInfo statisticsInfo) {
        if (statisticsInfo == null) {
            return;
        }
        if (statisticsInfo.register != null) {
            registerDaysText.setText(statisticsInfo.register.num);
            registerDaysLabel.setText(statisticsInfo.register.text);
        }
        if (statisticsInfo.orders != null) {
            orderNumText.setText(statisticsInfo.orders.num);
            orderNumLabel.setText(statisticsInfo.orders.text);
        }
        if(statisticsInfo.milestone != null){
            // When all three areas are present with a `finishNum` of "0", `currentNum` is
            // displayed; in every other case `beforeNum` is displayed.
            if(pageBean.milestoneArea != null
                    && pageBean.milestoneArea.active != null && "0".equals(pageBean.milestoneArea.active.finishNum)
                    && pageBean.milestoneArea.order != null && "0".equals(pageBean.milestoneArea.order.finishNum)
                    && pageBean.milestoneArea.interaction != null && "0".equals(pageBean.milestoneArea.interaction.finishNum)){
                try{
                    // For example, "12000" is shown as "9999+", while "42" is shown as is. A
                    // non-numeric or null value makes `Integer.valueOf` throw
                    // `NumberFormatException`, and the catch then shows the raw value.
                    if(Integer.valueOf(statisticsInfo.milestone.currentNum) > 9999){
                        milestoneNumText.setText("9999+");
                    }else {
                        milestoneNumText.setText(statisticsInfo.milestone.currentNum);
                    }

                }catch (NumberFormatException e){
                    milestoneNumText.setText(statisticsInfo.milestone.currentNum);
                }
            }else {
                try{
                    if(Integer.valueOf(statisticsInfo.milestone.beforeNum) > 9999){
                        milestoneNumText.setText("9999+");
                    }else {
                        milestoneNumText.setText(statisticsInfo.milestone.beforeNum);
                    }
                }catch (NumberFormatException e){
                    milestoneNumText.setText(statisticsInfo.milestone.beforeNum);
                }
            }
            milestoneNumLabel.setText(statisticsInfo.milestone.text);
        }
    }

    /**
     * A null or empty list hides both the section title and the list; otherwise a blank title
     * falls back to the built-in text.
     */
    private void bindRewardSection(String title, List<MilestonePageBean.RewardItemBean> rewardList) {
        if (rewardList == null || rewardList.size() == 0) {
            rewardTitleLayout.setVisibility(View.GONE);
            rewardRecyclerView.setVisibility(View.GONE);
            return;
        }

        rewardTitleText.setText(TextUtils.isEmpty(title) ? "我的买二返一卡" : title);
        rewardTitleLayout.setVisibility(View.VISIBLE);
        rewardRecyclerView.setVisibility(View.VISIBLE);

        rewardAdapter.setItems(rewardList);
    }

    /**
     * A null area leaves the title and all three views untouched and attaches no listeners.
     */
    private void bindMilestoneArea(MilestonePageBean.MilestoneAreaBean milestoneArea) {
        if (milestoneArea == null) {
            return;
        }
        milestoneTitleText.setText(milestoneArea.title);

        // A missing part leaves its milestone view unbound.
        // 用户行为
        if (milestoneArea.active != null) {
            activeView.showMilestone(1,milestoneArea.active);
        }
        // The listener is attached even when this part is missing, so each view can still trigger
        // the shared achieve-dialog logic.
        activeView.setShowAchieveDialogListener(()->showAchieveDialogIfNeeded());

        // 用户订单
        if (milestoneArea.order != null) {
            orderView.showMilestone(2,milestoneArea.order);
        }
        orderView.setShowAchieveDialogListener(()->showAchieveDialogIfNeeded());
        // 互动行为
        if (milestoneArea.interaction != null) {
            interactionView.showMilestone(3,milestoneArea.interaction);
        }
        interactionView.setShowAchieveDialogListener(()->showAchieveDialogIfNeeded());

        // If no area has finished items (a missing part has none) but newRewardNum is non-zero,
        // the count dialog is shown right away. It is stored in achieveDialog, so later callbacks
        // see it showing and return early.
        if ((milestoneArea.active == null || TextUtils.isEmpty(milestoneArea.active.finishNum) || "0".equals(milestoneArea.active.finishNum))
                && (milestoneArea.order == null || TextUtils.isEmpty(milestoneArea.order.finishNum) || "0".equals(milestoneArea.order.finishNum))
                && (milestoneArea.interaction == null || TextUtils.isEmpty(milestoneArea.interaction.finishNum) || "0".equals(milestoneArea.interaction.finishNum))
                && !TextUtils.isEmpty(pageBean.newRewardNum) && !"0".equals(pageBean.newRewardNum)) {
            // For example, active "0", order "" and interaction null with a `newRewardNum` of "2"
            // open a dialog showing 2. A new instance replaces any earlier `achieveDialog` without
            // checking whether that one is showing.
            achieveDialog = new MilestoneAchieveDialog(getContext());
            achieveDialog.setAchieveCount(Integer.valueOf(pageBean.newRewardNum));
            achieveDialog.show();
        }
    }


    /**
     * The share sheet's callback returns true on each path; only the long QR and timeline share
     * types get the extra rendered-image handling below.
     */
    private void showShareDialog(ShareInfoListBean bean) {
        Utils.getShareUtils().showShareListDialog(this, bean.shareInfoList, (shareType, iShareContainer, dialogInterface) -> {
            if (shareType != ShareUtils.qrLongShareId
                    && shareType != ShareUtils.wechatTimeLineShareId) {
                return true;
            }
            // The long image is always built from the first entry of `shareInfoList`, whichever
            // share type was chosen.
            ShareSourceSyntheticImgBean shareInfo = bean.shareInfoList.get(0);
            MilestoneLongImgStyle style = new MilestoneLongImgStyle(this);
            style.render(shareInfo.bgImgUrl,
                    shareInfo.firstImgUrl,
                    shareInfo.firstContent,
                    shareInfo.secondContent,
                    shareInfo.thirdContent,
                    shareInfo.fourthContent,
                    shareInfo.fiveContent,
                    shareInfo.secondImgUrl
            );
            // The image is shared only when rendering succeeds with a non-null bitmap; otherwise a
            // short retry toast is shown.
            style.setRenderListener((isSucc, bitmap) -> {
                if (!isSucc || bitmap == null) {
                    BYMyToast.makeShortToast(this, "抱歉出了点问题，请重试~").show();
                    return;
                }
                Utils.getShareUtils().shareBitmap(this, bitmap);
            });
            return true;
        }, true);
    }
}
