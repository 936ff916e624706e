/*
 * Shows a privilege-credit detail page. loadPrivilegeData fetches the detail, and
 * showPrivilegeData stores it, fills the head view and card images, builds the tabbed pager and
 * computes validEndTime. The handlers registered in setEvent then read that stored bean. Scrolling
 * the app bar to full collapse swaps in a compact countdown row driven by a single
 * BYCountDownTimer, which is stopped again on expand or destroy. Tabs, the category overlay and
 * the pager share currentPosition. Back handling depends on the intercept and scene values
 * injected from the Intent, and most exits wait on a new-user discount request that may show a
 * dialog first.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.privilege.PrivilegeIssueSuccessLayerView;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeIssueRuleDialog;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeIssueSuccessDialog;
import com.melrovel.fu.activity.privilege.views.PrivilegeIssueHeadView;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.NewUserDiscountDialogModel;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.domain.PrivilegeIssueSecondPopLayerEvent;
import com.melrovel.fu.fragment.home.HomePagerSlidingTabStrip;
import com.melrovel.fu.fragment.home.JumpUtil;
import com.melrovel.fu.ui.NewUserDiscountDialog;
import com.melrovel.fu.view.MultiItemsFlowForPrivilegeIssueView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The generated Autowired class fills the Intent-backed fields below when onCreate calls inject.
 */
@Route(path = "/market/privilege/issue")
@NBSInstrumented
public class PrivilegeIssueActivity extends VisitorInterceptActivity {

    public String index;

    public String identity;

    /**
     * When this is "1", the title bar's back arrow goes through handleBackIntercepted, and
     * onBackPressed leaves at once without the overlay and pop-up checks.
     */
    public String intercept;

    /**
     * Compared with "1", "2", "4" and "5". Scenes 1, 2 and 5 post a second-pop-layer event on
     * back, scene 4 jumps through JumpUtil when leaving, and only scene 1 lets the success layer
     * appear.
     */
    protected String scene;

    public String popNumber;

    /**
     * Sent with the detail request and handed to the pager adapter.
     */
    protected String privilegeId;

    private View mainContentView;
    private PrivilegeIssueHeadView headView;
    private TitleBar titleBar;

    private AppBarLayout appBarLayout;

    private LinearLayout leftTimeLayout;
    TextView amountText;
    TextView timeText;

    /**
     * Shown only when the detail sets isShowPostageAndExchangeCard to "1".
     */
    private View cardView; //包邮卡、换货卡容器
    private ImageView postageCardImage, exchangeCardImage; //包邮卡，换货卡

    private FixedViewPager viewPager;
    private HomePagerSlidingTabStrip tabStrip;

    private PrivilegeIssueSuccessLayerView successLayerView;
    private MultiItemsFlowForPrivilegeIssueView categoryFlowView;

    /**
     * Holds at most one live timer; every restart stops the previous one first.
     */
    private BYCountDownTimer countDownTimer;

    private WeakHandler handler;

    /**
     * Kept in step with the pager by onPageSelected and by category picks. It also seeds the
     * checked item when the category overlay opens.
     */
    private int currentPosition = 0; //当前tab的position
    /**
     * The last app bar offset, zero when expanded and negative when scrolled. Its magnitude is
     * compared with the total scroll range to tell collapsed from expanded.
     */
    private int verticalOffset = 0;
    /**
     * The expiry time on the elapsedRealtime clock. It stays zero until data loads, and the offset
     * listener does nothing while it is zero.
     */
    private long validEndTime = 0L;
    /**
     * Set only after showPrivilegeData passes its shouldJump check. The tab and strip listeners
     * read it directly, so they rely on data having loaded.
     */
    private PrivilegeIssueBean privilegeIssueBean;

    /**
     * Requested only for new-user privileges once data is shown. If the server returns
     * isShowNewPop "1", the animated success dialog shows with that model. A null model, any other
     * value or a failure falls back to the success layer, which itself appears only for scene "1".
     */
    private void loadNewUserPop() {
        NetApi.getNewUserDiscountPop(new GsonCallback2<NewUserDiscountDialogModel>(NewUserDiscountDialogModel.class) {
            @Override
            public void onSuccess(NewUserDiscountDialogModel newUserDiscountDialogModel) throws Exception {
                if (newUserDiscountDialogModel == null || !"1".equals(newUserDiscountDialogModel.isShowNewPop)) {
                    showSuccessLayer();
                } else {
                    showSuccessDialog(newUserDiscountDialogModel);
                }
            }

            @Override
            public void onFail(BYError ex) throws Exception {
                showSuccessLayer();
            }
        }, getTag());
    }

    /**
     * 获取净化数字的特权金
     */
    final String getPriceText(){
        // Reads the stored bean directly, so it must run only after showPrivilegeData has stored
        // one.
        String privilegeIssuesStr = privilegeIssueBean.privilegePriceStr;
        // Only exact suffixes are trimmed: "20.00" and "20.0" both become "20", while "20.50"
        // stays as it is.
        if(privilegeIssuesStr.endsWith(".00")){
            privilegeIssuesStr = privilegeIssuesStr.substring(0, privilegeIssuesStr.length() - 3);
        }else if(privilegeIssuesStr.endsWith(".0")){
            privilegeIssuesStr = privilegeIssuesStr.substring(0, privilegeIssuesStr.length() - 2);
        }
        return privilegeIssuesStr;
    }

    /**
     * Builds the fixed JSON extra passed to SearchActivity. It is a two-key object of string
     * values, serialized through the instrumentation wrapper.
     */
    private String buildSearchParamsJson() {
        Map<String,String> params = new HashMap<>();
        params.put("sourceId","10007");
        params.put("typeId","1");
        JSONObject json = new JSONObject(params);
        return NBSJSONObjectInstrumentation.toString(json);
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleBarBackgroundColor(Color.WHITE);
        titleBar.setTitle("我的特权金");
        titleBar.setTitleColor(0xff4A4A4A);
        titleBar.setLeftBtnImageResource(R.drawable.common_icon_back_black);
        // The back arrow goes through handleTitleBack so the intercept flag is honoured. The rule
        // button text is later blanked for new-user privileges.
        titleBar.setOnBackListener((view) -> handleTitleBack());
        titleBar.setRightBtnText("规则");
        titleBar.setRightBtnTextColor(0xff4A4A4A);
        titleBar.setRightBtnOnClickListener((v) -> openRulePage());
        titleBar.setDividerShow(false);
    }

    /**
     * Used only when intercept is "1". It dismisses any success layer without returning, then
     * closes an open category overlay and stops there. Otherwise, while interceptDialog is still
     * null it calls requestInterceptCheck; once that dialog exists, a press finishes through the
     * parent's back handling, skipping this class's override.
     */
    private void handleBackIntercepted() {
        if (successLayerView != null && successLayerView.isShown()) {
            successLayerView.dismiss();
        }

        if (categoryFlowView != null && categoryFlowView.isShown()) {
            categoryFlowView.hide();
            tabStrip.collapse();
            return;
        }
        if (interceptDialog == null) {
            requestInterceptCheck();
        } else {
            super.onBackPressed();
        }
    }

    private void loadPrivilegeData() {
        hideNetErrorView();
        // Clears any earlier error view and shows the loader before the request goes out.
        showLoading3();
        NetApi.getPrivilegeDetail(new GsonCallback2<PrivilegeIssueBean>(PrivilegeIssueBean.class) {
            @Override
            public void onSuccess(PrivilegeIssueBean privilegeIssueBean) {
                hideLoading();
                // A null body only hides the loader, so the content stays invisible.
                if (privilegeIssueBean == null) {
                    return;
                }
                showPrivilegeData(privilegeIssueBean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure shows the error view, whose retry returns here through onNetRetry.
                showNetErrorView();
            }
        }, privilegeId, "1",tag);
    }

    /**
     * For the title bar arrow. With intercept "1", onBackPressed would leave at once, so the
     * intercept flow is used instead.
     */
    private void handleTitleBack() {
        if ("1".equals(intercept)) {
            handleBackIntercepted();
        } else {
            onBackPressed();
        }
    }

    private void jumpOnExit() {
        // Only scene "4" jumps through JumpUtil, and only when called from the exit path in
        // onBackPressed.
        if (!TextUtils.isEmpty(scene) && "4".equals(scene)) {
            JumpUtil.jumpToRouterWithLogin(this, false, "2");
        }
    }

    private void openRulePage() {
        // The tap is logged even when no rule URL is available yet.
        Utils.getBiUtils().getUbUtils().trackUb("privilege_appchannel_rule", "", this);
        if (privilegeIssueBean != null && !TextUtils.isEmpty(privilegeIssueBean.routerUrl)) {
            Utils.getRouterUtils().openUrl(this, privilegeIssueBean.routerUrl);
        }
    }

    private void openSearch() {
        // Passes the raw price string once data exists, or an empty string before it loads.
        if (privilegeIssueBean != null) {
            SearchActivity.startFromHome(this, 0, buildSearchParamsJson(), privilegeIssueBean.privilegePriceStr);
        } else {
            SearchActivity.startFromHome(this, 0, buildSearchParamsJson(), "");
        }
    }

    private void selectCurrentTab() {
        // Takes the first tag the server marks selected; for example, flags [no, yes, yes] give
        // position 1. If no tag is marked, currentPosition keeps its earlier value, which is 0 on
        // the first load.
        for (int i = 0; i <privilegeIssueBean.tagListV2.size(); i++) {
            if (privilegeIssueBean.tagListV2.get(i).isSelected()) {
                currentPosition = i;
                break;
            }
        }
        viewPager.setCurrentItem(currentPosition);
    }

    private void showSuccessLayer() {
        // Requires scene "1" and a success pop in the bean. showPrivilegeData has already set that
        // pop's leftTime to validEndTime.
        if (!"1".equals(scene)) {
            return;
        }
        if(privilegeIssueBean.getSuccessPop == null){
            return;
        }
        successLayerView = new PrivilegeIssueSuccessLayerView(this);
        successLayerView.setData(privilegeIssueBean.getSuccessPop);
        successLayerView.show();
    }

    public void setAppBarExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }


    @Override
    public void onBackPressed() {
        // With intercept "1", the page leaves at once and nothing below runs.
        if ("1".equals(intercept)) {
            super.onBackPressed();
            return;
        }
        // ReClickHelper throttles repeated presses, so a quick second press is ignored.
        if (!ReClickHelper.canClick()) {
            return;
        }

        // Dismissing the success layer still continues to exit. The category overlay below only
        // closes itself and keeps the page open.
        if (successLayerView != null && successLayerView.isShown()) {
            successLayerView.dismiss();
            // super.onBackPressed inside these lambdas calls the parent version, so the delayed
            // exit does not run this override's checks again.
            checkNewUserPopThen(() -> super.onBackPressed());
            return;
        }

        if (categoryFlowView != null && categoryFlowView.isShown()) {
            categoryFlowView.hide();
            tabStrip.collapse();
            return;
        }

        // Scenes 1, 2 and 5 post a second-pop-layer event through EventBus before leaving. Scene 4
        // leaves after jumping, and any other or empty scene just leaves. Every branch waits on
        // the discount check.
        boolean isFromPopLayer = "1".equals(scene) || "2".equals(scene) || "5".equals(scene);
        if (!TextUtils.isEmpty(scene) && isFromPopLayer) {
            EventBusUtil.post(new PrivilegeIssueSecondPopLayerEvent());
            checkNewUserPopThen(() -> super.onBackPressed());
        } else if (!TextUtils.isEmpty(scene) && "4".equals(scene)) {
            checkNewUserPopThen(() -> {
                jumpOnExit();
                super.onBackPressed();
            });

        } else {
            checkNewUserPopThen(() -> super.onBackPressed());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PrivilegeIssueActivity.class.getName());
        // Fills the Intent fields before super.onCreate, so any code reached from it already sees
        // privilegeId, scene and intercept set.
        ARouter.getInstance().inject(this);
        handler = new WeakHandler();
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
        // Stopping the countdown prevents its callbacks from updating this page's text views after
        // teardown.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        if (successLayerView != null) {
            successLayerView = null;
        }
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retrying from the error view repeats the whole detail load, including rebuilding the
        // pager.
        loadPrivilegeData();
    }

    @Override
    protected void setEvent() {

        // Swaps the header for a compact countdown row when the app bar is fully collapsed, and
        // hides the row again as soon as it expands.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            this.verticalOffset = verticalOffset;
            if (validEndTime == 0) {
                return;
            }
            // These are just flags for the row being gone or visible. Each transition therefore
            // runs once, not on every scrolled pixel.
            int minOffset = leftTimeLayout.getVisibility() == View.GONE ? 1 : 0;
            int maxOffset = leftTimeLayout.getVisibility() == View.VISIBLE ? 1 : 0;
            // Collapsed means the offset's magnitude has reached the range. For example, a range
            // of 300 with an offset of -300 shows the row, while -299 does not.
            if (minOffset == 1 && Math.abs(PrivilegeIssueActivity.this.verticalOffset) >= appBarLayout.getTotalScrollRange()) { //折叠状态
                leftTimeLayout.setVisibility(View.VISIBLE);
                if (SystemClock.elapsedRealtime() >= validEndTime) {
                    // 已失效
                    timeText.setVisibility(View.GONE);
                    amountText.setText(String.format("%s元特权金已失效", PrivilegeIssueActivity.this.getPriceText()));
                } else {
                    //显示倒计时；关闭已存在倒计时
                    long leftTime = validEndTime - SystemClock.elapsedRealtime();
                    amountText.setText(String.format("%s元特权金", PrivilegeIssueActivity.this.getPriceText()));
                    timeText.setVisibility(View.VISIBLE);
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                    }
                    countDownTimer = new BYCountDownTimer(leftTime) {
                        @Override
                        protected void updateDisplay(String day, String hour, String minute, String second, String milliSecond) {
                            // The day part is shown only when it is non-empty and not zero: day
                            // "01" uses the long format, while "00" or "0" drops it.
                            if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                                timeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", day, hour, minute, second, milliSecond));
                            } else {
                                timeText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后作废", hour, minute, second, milliSecond));
                            }
                        }

                        @Override
                        public void onFinish() {
                            amountText.setText(String.format("%s元特权金已失效", PrivilegeIssueActivity.this.getPriceText()));
                            timeText.setVisibility(View.GONE);
                        }
                    };
                    countDownTimer.start();
                }
            } else  if (maxOffset == 1 && Math.abs(PrivilegeIssueActivity.this.verticalOffset) < appBarLayout.getTotalScrollRange()) { //展开状态
                // Expanding stops the timer. The row's text is left as it is until the next
                // collapse restarts it.
                leftTimeLayout.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
            }

        });

        // Only an expand event acts. It collapses the app bar, opens the category overlay and logs
        // by privilegeType: "1" and "0" each send their own event, and other types send none.
        tabStrip.setListener((expanded)->{
            if (!expanded) {
                return;
            }
            appBarLayout.setExpanded(false);
            //显示分类浮层
            showCategoryFlowView(privilegeIssueBean.tagListV2);
            if ("1".equals(privilegeIssueBean.privilegeType)) {
                //新用户
                Utils.getBiUtils().getUbUtils().trackUb("couponsend_new_unfold", "", PrivilegeIssueActivity.this);
            } else if ("0".equals(privilegeIssueBean.privilegeType)) {
                Utils.getBiUtils().getUbUtils().trackUb("couponsend_open_unfold", "", PrivilegeIssueActivity.this);
            }
        });

        // Tab taps collapse the header and log the tag's own pclk event when it has one. The
        // position indexes tagListV2, the same list the pager adapter was built from.
        tabStrip.setOnTabClickListener((v,position)->{
            appBarLayout.setExpanded(false);
            //新老用户都发
            String categoryPclk = privilegeIssueBean.tagListV2.get(position).pclk;
            if (!TextUtils.isEmpty(categoryPclk)) {
                Utils.getBiUtils().getUbUtils().trackUb(categoryPclk, "", PrivilegeIssueActivity.this);
            }
        });

        // Only page selection matters here. It keeps currentPosition in sync so that the category
        // overlay opens with the shown tab checked.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        postageCardImage.setOnClickListener(v -> onPostageCardClick(v));
        exchangeCardImage.setOnClickListener(v -> onExchangeCardClick(v));
    }

    @Override
    protected void setGlobalData() {
        loadPrivilegeData();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        inflateContent(R.layout.activity_privilege_issue);
        initTitleBar();
        headView = findViewById(R.id.view_privilege_issue_head);
        mainContentView= findViewById(R.id.mainContent);
        // The content stays invisible until showPrivilegeData receives data that does not
        // redirect.
        mainContentView.setVisibility(View.INVISIBLE);
        appBarLayout = findViewById(R.id.mainAppBarLayout);
        leftTimeLayout = findViewById(R.id.layout_privilege_left_time);
        amountText = findViewById(R.id.tv_privilege_issue_amount);
        timeText = findViewById(R.id.tv_privilege_issue_time);

        cardView = findViewById(R.id.vCard);
        postageCardImage = findViewById(R.id.ivPostCard);
        exchangeCardImage = findViewById(R.id.ivExchangeCard);
        viewPager = findViewById(R.id.vpPrivilegeIssue);
        tabStrip = findViewById(R.id.slidingTabStripPrivilegeIssue);
        tabStrip.setTextColor(0xff4A4A4A);
        tabStrip.setAllCategoryTipText("全部分类");
        tabStrip.setTabHeight(40);
        tabStrip.setUpDownViewDrawable(tabStrip.getResources().getDrawable(R.drawable.icon_home_down));
    }

    /**
     * Returns the center in window coordinates, halving the size with a shift. For example, a view
     * at (100, 200) sized 80x40 gives (140, 220). A null view yields (0, 0).
     */
    private static PointF getViewCenter(View view) {
        PointF center = new PointF();
        if (view == null) {
            return center;
        }
        int[] posOnScreen = new int[2];
        view.getLocationInWindow(posOnScreen);
        center.x = posOnScreen[0] + (view.getWidth() >> 1);
        center.y = posOnScreen[1] + (view.getHeight() >> 1);
        return center;
    }

    /**
     * The explanation dialog opens only when tips text exists, but the tap is logged with type=1
     * either way. Display events from showPrivilegeData use type=0.
     */
    private void onExchangeCardClick(View v) {
        if (privilegeIssueBean != null && privilegeIssueBean.exchangeFreeCard != null &&
                !TextUtils.isEmpty(privilegeIssueBean.exchangeFreeCard.tipsInfo)) {
            PrivilegeIssueRuleDialog dialog = new PrivilegeIssueRuleDialog(this, "解释说明", privilegeIssueBean.exchangeFreeCard.tipsInfo);
            dialog.show();
        }
        Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_exchange", "type=1", getBiParamSource());
    }

    /**
     * Mirrors onExchangeCardClick for the free-postage card, with its own tracking event.
     */
    private void onPostageCardClick(View v) {
        if (privilegeIssueBean != null && privilegeIssueBean.postageFreeCard != null &&
                !TextUtils.isEmpty(privilegeIssueBean.postageFreeCard.tipsInfo)) {
            PrivilegeIssueRuleDialog dialog = new PrivilegeIssueRuleDialog(this, "解释说明", privilegeIssueBean.postageFreeCard.tipsInfo);
            dialog.show();
        }
        Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_FreeShipping", "type=1", getBiParamSource());
    }

    private void showPrivilegeData(PrivilegeIssueBean privilegeIssueBean) {
        if (privilegeIssueBean == null) {
            return;
        }

        // A shouldJump of "1" opens jumpRouter and finishes before the bean is stored, so nothing
        // else on the page is set up.
        if ("1".equals(privilegeIssueBean.shouldJump)) {
            Utils.getRouterUtils().openUrl(this, privilegeIssueBean.jumpRouter);
            finish();
            return;
        }

        if(mainContentView.getVisibility() !=  View.VISIBLE){
            mainContentView.setVisibility(View.VISIBLE);
        }
        this.privilegeIssueBean = privilegeIssueBean;

        // Each card falls back to a bundled image when its URL is empty; otherwise that image
        // serves as the placeholder while loading. A display event is logged for each card that is
        // present.
        if ("1".equals(privilegeIssueBean.isShowPostageAndExchangeCard)) {
            cardView.setVisibility(View.VISIBLE);
            if (this.privilegeIssueBean.postageFreeCard != null) {
                if (TextUtils.isEmpty(this.privilegeIssueBean.postageFreeCard.bgImageUrl)) {
                    postageCardImage.setImageResource(R.mipmap.img_privilege_list_free_post_card);
                } else {
                    GlideUtil.loadImageWithPlaceholder(this, this.privilegeIssueBean.postageFreeCard.bgImageUrl, postageCardImage, R.mipmap.img_privilege_list_free_post_card);
                }
                Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_FreeShipping", "type=0", getBiParamSource());
            }

            if (this.privilegeIssueBean.exchangeFreeCard != null) {
                if (TextUtils.isEmpty(this.privilegeIssueBean.exchangeFreeCard.bgImageUrl)) {
                    exchangeCardImage.setImageResource(R.mipmap.img_privilege_list_free_exchange_card);
                } else {
                    GlideUtil.loadImageWithPlaceholder(this, this.privilegeIssueBean.exchangeFreeCard.bgImageUrl, exchangeCardImage, R.mipmap.img_privilege_list_free_exchange_card);
                }
                Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_exchange", "type=0", getBiParamSource());
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
        //计算失效时间的相对时间
        long leftTimeMillis = 1000 * Long.valueOf(TextUtils.isEmpty(privilegeIssueBean.privilegeLeftTime) ? "0" : privilegeIssueBean.privilegeLeftTime);
        validEndTime = SystemClock.elapsedRealtime() + leftTimeMillis;
        headView.setData(privilegeIssueBean);
        headView.setValidTime(validEndTime);
        // New-user privileges hide the rule button by blanking its text.
        if ("1".equals(privilegeIssueBean.privilegeType)) {
            titleBar.setRightBtnText("");
        }

        // A fresh adapter is built on every load, including retries, from the tag and sort lists.
        PrivilegeIssueFragmentPagerAdapter adapter = new PrivilegeIssueFragmentPagerAdapter(getSupportFragmentManager(),
                privilegeId,privilegeIssueBean.privilegeType, privilegeIssueBean.privilegeCommonType, privilegeIssueBean.tagListV2, privilegeIssueBean.sortListV2,privilegeIssueBean.orderSource);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        selectCurrentTab();
        // The pop's leftTime is overwritten with the absolute end time on the elapsedRealtime
        // clock, not a remaining duration.
        if (privilegeIssueBean.getSuccessPop != null) {
            privilegeIssueBean.getSuccessPop.leftTime = String.valueOf(validEndTime);
        }
        if("1".equals(privilegeIssueBean.privilegeType)){
            loadNewUserPop();
        }
    }

    /**
     * Runs runnable directly when the request fails or returns no image URL. Otherwise it defers
     * runnable until the discount dialog's close button. Since it waits on the network, an exit
     * that reaches here happens only after the reply.
     */
    private void checkNewUserPopThen(Runnable runnable) {
        NetApi.getNewUserDiscountPop(new GsonCallback2<NewUserDiscountDialogModel>(NewUserDiscountDialogModel.class) {
            @Override
            public void onSuccess(NewUserDiscountDialogModel newUserDiscountDialogModel) throws Exception {
                if (newUserDiscountDialogModel != null && !TextUtils.isEmpty(newUserDiscountDialogModel.imageUrl)) {
                    showNewUserDiscountDialog(newUserDiscountDialogModel, runnable);
                } else {
                    runnable.run();
                }
            }

            @Override
            public void onFail(BYError ex) throws Exception {
                runnable.run();
            }
        }, getTag());
    }

    private void showNewUserDiscountDialog(NewUserDiscountDialogModel discountModel, Runnable onClosed) {
        NewUserDiscountDialog dialog = new NewUserDiscountDialog(this);
        dialog.setImageUrl(discountModel.imageUrl);
        // Image taps log the event and may open a route but keep the dialog open. Only the close
        // button runs onClosed, so the pending exit happens there.
        dialog.setListener(new NewUserDiscountDialog.onNewUserDiscountDialogClickListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
                onClosed.run();
            }

            @Override
            public void onImageClick() {
                Utils.getBiUtils().getUbUtils().trackUb("newuser_layer.event_click", null, PrivilegeIssueActivity.this);
                if (discountModel != null && !TextUtils.isEmpty(discountModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl(PrivilegeIssueActivity.this, discountModel.routerUrl);
                }
            }
        });
        dialog.show();
    }

    private void showSuccessDialog(NewUserDiscountDialogModel discountModel) {
        PrivilegeIssueSuccessDialog dialog = new PrivilegeIssueSuccessDialog(this, getLifecycle());
        dialog.setPageContainer(this);
        dialog.setDiscountModel(discountModel);
        // Window centers of the head view and both cards are measured now, so these views must
        // already be laid out.
        dialog.setCardTargets(getViewCenter(headView),
                getViewCenter(postageCardImage), getViewCenter(exchangeCardImage));
        dialog.setClickListener(() -> {
            dialog.dismiss();
            Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_pop_button", "", getBiParamSource());
        });
        dialog.show();
    }

    private void showCategoryFlowView(ArrayList<PrivilegeIssueBean.TagV2Bean> tagListV2) {
        // A missing or empty tag list opens nothing, so the strip can stay marked expanded.
        if (tagListV2 == null || tagListV2.isEmpty()) {
            return;
        }
        // The 110 dp value is converted to pixels for the current display before it is passed on.
        categoryFlowView = MultiItemsFlowForPrivilegeIssueView.create(this, tagListV2, currentPosition, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()));
        categoryFlowView.showSearchView();
        // Search closes the overlay and collapses the strip after launching the search page.
        categoryFlowView.setmOnSearchClickedListener(() -> {
            openSearch();
            categoryFlowView.hide();
            tabStrip.collapse();
        });

        // Picking a category logs its pclk, collapses the strip and moves the pager. Tapping the
        // overlay drops the reference, so back handling no longer sees an open overlay.
        categoryFlowView.categoryItemClickedListener = new MultiItemsFlowForPrivilegeIssueView.OnCategoryItemClickedListener() {
            @Override
            public void onItemChecked(int position) {
                String categoryPclk = tagListV2.get(position).pclk;
                if (!TextUtils.isEmpty(categoryPclk)) {
                    Utils.getBiUtils().getUbUtils().trackUb(categoryPclk, "", PrivilegeIssueActivity.this);
                }
                currentPosition = position;
                tabStrip.collapse();
                viewPager.setCurrentItem(currentPosition);
            }

            @Override
            public void onOverlayClicked() {
                categoryFlowView = null;
                tabStrip.collapse();
            }
        };
        categoryFlowView.show(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PrivilegeIssueActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the parent calls with performance tracing hooks, and the
     * order around each super call is kept.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PrivilegeIssueActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PrivilegeIssueActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Start and stop report this activity's visibility to the app-state monitor before the parent
     * calls run.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrivilegeIssueActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PrivilegeIssueActivity.class.getName());
        super.onStop();
    }
}
