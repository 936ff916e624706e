/*
 * Shows a privilege-credit grant identified by the routed "sn" extra, with a live countdown to its
 * expiry and a paged, filterable goods list. loadData fetches the grant, and bindBean shows it and
 * starts the countdown through startRefreshIssueTime. loadData then requests page 1 of the first
 * tag through loadGoods. The category popup, the three sort radio buttons and load-more each call
 * loadGoods again, with the current tag index, sort index and page. The countdown ticks on a
 * Handler every 100 ms, is paused in onStop and resumed in onStart, and refetches the grant once
 * time runs out. While a reload or a popup opening is pending, touchLocked drops all touch input.
 */
package com.melrovel.fu.activity.privilege;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.adapter.PrivilegeGoodsListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeObtainSucBean;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.fragment.home.model.OperateModuleRedDotUpdateEvent;
import com.melrovel.fu.view.MultiItemsFlowView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/market/privilege/obtainSuc")
@NBSInstrumented
public class PrivilegeObtainSucActivity extends TitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    private TitleBar titleBar;
    private Handler handler;


    /**
     * Tag sent with the grant request, so onDestroy can cancel that request.
     */
    private String activityTag = PrivilegeObtainSucActivity.class.getSimpleName();
    private AppBarLayout appBarLayout;


    /**
     * Filled from the intent's "sn" extra by the ARouter injection in setLayout, and sent as the
     * key of the grant request.
     */
    @Autowired
    String sn;// 特权金标识


    private View contentView;               // 内容区

    private View privilegeContainer;        // 特权金背景容器
    private TextView dayText;               // 特权金剩余时间－天
    private TextView hourText;              // 特权金剩余时间－时
    private TextView minText;               // 特权金剩余时间－分
    private TextView secText;               // 特权金剩余时间－秒
    private TextView tenthSecText;          // 特权金剩余时间－十分之一秒
    private TextView amountDesText;         // 特权金内容文案

    private LinearLayout leftTimeLayout;    // 倒计时悬浮栏
    private TextView issueAmountText;       // 发放的特权金描述
    private TextView issueTimeText;         // 失效时间


    private View expireContainer;           // 特权金失效
    private View titleContainer;            // 标题背景

    private PrivilegeObtainSucBean bean;

    private LinearLayout selectedCategoryLayout;    // 已选分类布局
    private TextView selectedCategoryText;          // 已选分类
    private RadioGroup sortedRadioGroup;            // 已选的排序条件
    private RadioButton sortTab1;                   // 排序一
    private RadioButton sortTab2;                   // 排序二
    private RadioButton sortTab3;                   // 排序三

    private int selectedTagIndex = 0;         // 已选中的一级商品标签 index
    private ImageView categoryArrow;                // 分类右侧的箭头图标

    private MultiItemsFlowView tagFlowView;         // 分类弹窗

    private int appBarOffset = 0;                   // appBarLayout 滚动偏移量

    private PullRecyclerView goodsListView;         // 商品列表
    /**
     * Page number of the last goods request: reset to 1 for a new grant, tag or sort, and
     * incremented by load more.
     */
    private int pageIndex = 1; //请求分页的起始页
    private int pageSize = 20;  //请求分页的条数

    private List<PrivilegeProductListBean.Product> goodsList = new ArrayList<>();

    private PrivilegeGoodsListAdapter goodsAdapter;

    private boolean touchLocked = false;   // 为 true 时拦截所有触摸事件

    private int selectedSortIndex = -1;                 // 已选中的排序标签 index
    private boolean sortTabSelected;                    // 是否选中了排序 tab

    /**
     * Remaining milliseconds parsed from the response when the countdown was started.
     */
    private long privilegeRemainderTime;//特权金过期时长 毫秒
    /**
     * Scratch value for each tick. It starts as the full remaining time and is reduced unit by
     * unit, so after a tick it holds only the milliseconds below one second.
     */
    private long countDowLeftTime; //剩余时长
    /**
     * elapsedRealtime when the countdown started; elapsed time is measured from it, so time spent
     * stopped or asleep is still deducted.
     */
    private long activityStartRTime;//当前的 开始时间 用于计算特权金剩余时间

    private boolean isTimerPaused;      // onStop 时暂停了倒计时

    /**
     * Each run computes and shows the remaining time and, while time is left, posts itself again.
     */
    private Runnable timerRunnable = () -> refreshRemainderTime();

    /**
     * Chooses between the active grant panel and the expired panel from the server's remaining
     * time; a missing or non-numeric value is left at 0 by the catch and shows the expired panel.
     */
    private void refreshIssueTime() {
        long remainderTime = 0;
        try {
            remainderTime = Long.valueOf(bean.privilegeRemainderTime);
        } catch (Exception e) {
        }

        // All three panels are hidden first, so on a repeat bind only the branch below decides
        // what is visible.
        privilegeContainer.setVisibility(View.GONE);
        expireContainer.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);

        if (remainderTime > 0) {

            SpannableStringBuilder desText = new SpannableStringBuilder();
            desText.append("恭喜你领到 ")
                    .append(PriceUtils.getInstance().formatPrice(bean.privilegePrice, 0.8f))
                    .append(" 特权金");
            amountDesText.setText(desText);
            privilegeContainer.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            startRefreshIssueTime(remainderTime);
        } else {
            expireContainer.setVisibility(View.VISIBLE);
        }
    }

    private void stopCallRefreshRemainderTime() {
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * Removing any pending tick before posting keeps at most one tick queued.
     */
    private void postRefreshTime() {
        stopCallRefreshRemainderTime();
        handler.postDelayed(timerRunnable, 100);
    }

    // 剩余时间刷新
    private void refreshRemainderTime() {

        // handler is nulled in onDestroy, so a tick that arrives after destruction does nothing.
        if (handler == null) {
            return;
        }

        final long now = SystemClock.elapsedRealtime();
        final long timePassed = now - activityStartRTime;
        final long timeLeft = privilegeRemainderTime - timePassed;
        countDowLeftTime = timeLeft;

        if (timeLeft > 0) {
            // Example: timeLeft 90,061,100 ms gives 1 day (86,400,000 ms), then 1 hour of the
            // 3,661,100 left, 1 minute of 61,100, 1 second of 1,100 and 1 tenth of the final 100.
            final long days = timeLeft / 86400000;
            countDowLeftTime -= days * 86400000;

            final long hours = (countDowLeftTime) / 3600000;
            countDowLeftTime -= hours * 3600000;

            final long minutes = (countDowLeftTime) / 60000;
            countDowLeftTime -= minutes * 60000;

            final long seconds = (countDowLeftTime) / 1000;
            countDowLeftTime -= seconds * 1000;

            final long tenth = countDowLeftTime / 100;

            // 显示左上角的剩余时效
            if (leftTimeLayout.getVisibility() == View.VISIBLE) {

                // With under one second left all four units are 0, so the pinned bar switches to
                // the expired text before timeLeft itself reaches 0.
                if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
                    // 已失效
                    issueAmountText.setText(String.format("%s元特权金已失效", formatPrivilegePrice()));
                    issueTimeText.setVisibility(View.GONE);
                } else {
                    // The day part is dropped when it is 0; for example, 0 days 2 h 5 min 9 s
                    // shows as 02 : 05 : 09 before the suffix.
                    issueTimeText.setText(days != 0 ?
                            String.format("%1$02d 天 %2$02d : %3$02d : %4$02d 后失效",
                                    days, hours, minutes, seconds) :
                            String.format("%1$02d : %2$02d : %3$02d 后失效",
                                    hours, minutes, seconds));
                }
            } else {
                // While the pinned bar is hidden the large panel is updated instead, with each
                // unit zero-padded to two digits.
                dayText.setText(String.format("%1$02d", days));
                hourText.setText(String.format("%1$02d", hours));
                minText.setText(String.format("%1$02d", minutes));
                secText.setText(String.format("%1$02d", seconds));
                tenthSecText.setText(tenth+"");
            }

            postRefreshTime();
        } else {
            // Once time runs out the grant is fetched again, and the page rebinds from the
            // server's new state instead of ticking further.
            loadData();
        }
    }

    /**
     * 返回去掉 .00 或 .0 后的特权金金额
     */
    private String formatPrivilegePrice() {

        // Example: "12.00" becomes "12" and "12.0" becomes "12"; any other value is returned
        // unchanged.
        String price = bean.privilegePrice;
        if (price.endsWith(".00")) {
            price = price.replace(".00", "");
        } else if (price.endsWith(".0")) {
            price = price.replace(".0", "");
        }
        return price;
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrivilegeObtainSucActivity.class.getName());

        super.onStart();
        // Restarts the countdown only if onStop paused it.
        resumeTicker();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PrivilegeObtainSucActivity.class.getName());

        super.onStop();
        pauseTicker();
    }

    private void loadData() {

        // An error view left from an earlier failure is hidden while the loading view covers the
        // new request.
        hideNetErrorView();
        showLoading3();
        NetApi.getBySnG4(new GsonCallback2<PrivilegeObtainSucBean>(PrivilegeObtainSucBean.class) {
            @Override
            public void onSuccess(PrivilegeObtainSucBean result) {
                hideLoading();
                if (result != null) {
                    // bindBean sets up the countdown and the sort labels before the goods list is
                    // reloaded.
                    bindBean(result);

                    if (result.tagList != null && result.tagList.size() > 0) {
                        selectedCategoryLayout.setVisibility(View.VISIBLE);
                        selectedCategoryText.setText(result.firstTagName);
                        // A fresh grant always starts at page 1 of the first tag, taking its id
                        // and name from firstTagId and firstTagName rather than from tagList.
                        pageIndex = 1;
                        selectedTagIndex = 0;
                        loadGoods(result.firstTagId, pageIndex, pageSize, "");
                    } else {
                        // With no tags there are no goods: the list is emptied and the adapter is
                        // created or updated, so the list shows empty.
                        selectedCategoryLayout.setVisibility(View.GONE);
                        goodsList.clear();
                        if (goodsAdapter != null) {
                            goodsAdapter.setProducts(goodsList);
                        } else {
                            goodsAdapter = new PrivilegeGoodsListAdapter(PrivilegeObtainSucActivity.this, goodsList);
                            goodsListView.setAdapter(goodsAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // The error view leads to onNetRetry, which calls loadData again.
                showNetErrorView();
            }
        }, sn, activityTag);
    }

    private void pauseTicker() {

        // Ticks are stopped only while the countDowLeftTime from the last tick is positive, and
        // the flag lets resumeTicker restart them. The next tick recomputes from
        // activityStartRTime, so the stopped time is still deducted.
        if (countDowLeftTime > 0) {
            stopCallRefreshRemainderTime();
            isTimerPaused = true;
        } else {
            isTimerPaused = false;
        }
    }

    private void resumeTicker() {
        if (isTimerPaused) {
            // Runs one tick at once, and that tick posts the following ones.
            refreshRemainderTime();
            isTimerPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the grant request. Clearing and nulling handler makes later ticks and the
        // delayed popup task return early.
        Net.cancelRequests(activityTag);
        stopCallRefreshRemainderTime();
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the event, so no view gets taps or scrolls
        // while a goods reload or popup opening is pending.
        if (touchLocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // An open category popup is closed and its arrow turned back, instead of leaving the page.
        if (tagFlowView != null) {
            tagFlowView.hide();
            tagFlowView = null;
            rotateArrowUp(categoryArrow);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setGlobalData() {

        // handler must exist before any countdown tick or popup task is posted, since both go
        // through it.
        handler = new Handler();
        loadData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        goodsListView.setLayoutManager(layoutManager);
        goodsListView.setLoadMoreView(new SimpleRefreshMoreView(this));
        // Load more stays off until a goods page returns a full pageSize of items; pull-to-refresh
        // is left unused.
        goodsListView.setLoadMoreEnabled(false);
        goodsListView.setRefreshEnabled(false);
        goodsListView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is advanced, then requested with the current tag and the chosen sort's
                // id, or with an empty sort id when no sort tab is chosen.
                pageIndex++;
                try {
                    // If bean is still null or an index is out of range, the call throws and the
                    // catch below skips the request.
                    PrivilegeObtainSucBean.Tag currentSelectedTag = bean.tagList.get(selectedTagIndex);
                    PrivilegeObtainSucBean.SortedTag currentSelectedSortedTag = null;
                    if (selectedSortIndex != -1) {
                        currentSelectedSortedTag = bean.sortList.get(selectedSortIndex);
                    }
                    loadGoods(currentSelectedTag.tagId, pageIndex, pageSize, currentSelectedSortedTag == null ? "" : currentSelectedSortedTag.tagId);
                } catch (Exception e) {
                }
            }
        });

        goodsListView.setItemAnimator(null);
    }

    @Override
    protected void setEvent() {
        // Posts an event carrying this page's route path on the event bus.
        EventBusUtil.post(new OperateModuleRedDotUpdateEvent("/market/privilege/obtainSuc"));
    }


    @Override
    protected void setLayout() {
        // Fills sn from the intent before loadData sends it.
        ARouter.getInstance().inject(this);
        inflateContent(R.layout.activity_privilege_obtain);

        contentView = findViewById(R.id.mainContent);
        // Kept invisible until bindBean receives the first grant.
        contentView.setVisibility(View.INVISIBLE);

        goodsListView = (PullRecyclerView) findViewById(R.id.lv_privilege);
        appBarLayout = (AppBarLayout) findViewById(R.id.mainAppBarLayout);

        privilegeContainer = findViewById(R.id.privilegeContainer);
        dayText = (TextView) findViewById(R.id.remainderDay);
        hourText = (TextView) findViewById(R.id.remainderHour);
        minText = (TextView) findViewById(R.id.remainderMin);
        secText = (TextView) findViewById(R.id.remainderSec);
        tenthSecText = (TextView) findViewById(R.id.remainderTenthSec);
        amountDesText = (TextView) findViewById(R.id.privilegeAmountDes);

        expireContainer = findViewById(R.id.privilegeExpireContainer);


        titleContainer = findViewById(R.id.titleContainer);

        leftTimeLayout = (LinearLayout) findViewById(R.id.layout_privilege_left_time);
        issueAmountText = (TextView) findViewById(R.id.tv_privilege_issue_amount);
        issueTimeText = (TextView) findViewById(R.id.tv_privilege_issue_time);

        selectedCategoryLayout = (LinearLayout) findViewById(R.id.ll_selected_category);
        selectedCategoryText = (TextView) findViewById(R.id.tv_selected_category);
        categoryArrow = (ImageView) findViewById(R.id.iv_category_arrow);

        sortedRadioGroup = (RadioGroup) findViewById(R.id.rg_sorted_layout);
        // Sort changes are handled in onCheckedChanged, including the -1 sent when the group is
        // cleared.
        sortedRadioGroup.setOnCheckedChangeListener(this);
        sortTab1 = (RadioButton) findViewById(R.id.rb_sorted_tab01);
        sortTab2 = (RadioButton) findViewById(R.id.rb_sorted_tab02);
        sortTab3 = (RadioButton) findViewById(R.id.rb_sorted_tab03);

        // Shows the pinned time bar once the app bar is fully collapsed and hides it again on
        // expand; for example, with a 600 px scroll range an offset of -600 shows it and -599
        // hides it.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            appBarOffset = verticalOffset;
            if (leftTimeLayout.getVisibility() == View.GONE
                    && Math.abs(appBarOffset) >= appBarLayout.getTotalScrollRange()) {

                leftTimeLayout.setVisibility(View.VISIBLE);
                // The bar's text is set here right away, and later ticks keep its time text
                // current.
                final long timeLeft = privilegeRemainderTime - (SystemClock.elapsedRealtime() - activityStartRTime);
                if (timeLeft > 0) {

                    issueAmountText.setText(String.format("%s元特权金", formatPrivilegePrice()));
                    issueTimeText.setVisibility(View.VISIBLE);
                } else {
                    issueTimeText.setVisibility(View.GONE);
                    issueAmountText.setText(String.format("%s元特权金已失效", formatPrivilegePrice()));
                }
            } else if (leftTimeLayout.getVisibility() == View.VISIBLE
                    && Math.abs(appBarOffset) < appBarLayout.getTotalScrollRange()) {
                leftTimeLayout.setVisibility(View.GONE);
            }
        });

        selectedCategoryLayout.setOnClickListener(view -> {

            // Touch stays locked until the popup's show callback runs.
            touchLocked = true;
            goodsListView.stopScroll();

            Utils.getBiUtils().getUbUtils().trackUb("privilege_app_category", null, PrivilegeObtainSucActivity.this);

            appBarLayout.setExpanded(false);
            // If the app bar is already fully collapsed the popup opens at once; otherwise 200 ms
            // is allowed for the collapse.
            int delay = appBarLayout.getTotalScrollRange() == Math.abs(appBarOffset) ? 0 : 200;
            handler.postDelayed(() -> {
                // The activity may have been destroyed during the delay.
                if (handler == null) {
                    return;
                }
                rotateArrowDown(categoryArrow);
                showTagPopup();
            }, delay);
        });
        findViewById(R.id.ruleContainer).setOnClickListener(v -> {
            // Does nothing until the grant is loaded, or when the grant has no routerUrl.
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, bean.routerUrl);
                }
            }
        });

        initTitleBar();
        setSwipeBackEnable(false);

    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleBarBackgroundColor(0xFFD94240);
        titleBar.setTitle("我的特权金");
        titleBar.setTitleColor(0xFFFFFFFF);
        titleBar.setLeftBtnImageResource(R.drawable.common_icon_white_back);
        titleBar.setOnBackListener(v -> finish());
        titleBar.setDividerShow(false);
    }

    private void bindBean(PrivilegeObtainSucBean bean) {

        // The content first becomes visible on the first successful grant load.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        this.bean = bean;

        // 刷新特权金视图
        refreshIssueTime();
        // 设置排序 tab 文字
        bindSortTabs(this.bean);
    }

    /**
     * Records the remaining time and the current elapsedRealtime as its base, then draws the first
     * tick, which schedules the rest.
     */
    private void startRefreshIssueTime(long remainderTime) {
        privilegeRemainderTime = remainderTime;
        activityStartRTime = SystemClock.elapsedRealtime();
        refreshRemainderTime();
    }

    /**
     * 箭头向下的动画
     */
    public static void rotateArrowDown(ImageView imageView) {

        if (imageView == null) {
            return;
        }
        // Turns the arrow 180 degrees about its centre over 200 ms; fillAfter keeps it pointing
        // down after the animation ends, and rotateArrowUp reverses it.
        RotateAnimation rotate = new RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        imageView.startAnimation(rotate);
    }

    /**
     * 绑定排序的 分页 tab 文字
     */
    private void bindSortTabs(final PrivilegeObtainSucBean bean) {

        // Labels are set only when the server sends exactly three sort entries, one per radio
        // button; otherwise the buttons keep their current text.
        if (bean != null && bean.sortList != null && bean.sortList.size() == 3) {
            sortTab1.setText(bean.sortList.get(0).tagName);
            sortTab2.setText(bean.sortList.get(1).tagName);
            sortTab3.setText(bean.sortList.get(2).tagName);
        }
    }

    /**
     * 创建分类弹出框
     */
    private void showTagPopup() {

        // Without tags there is nothing to show, and a second open while a popup is showing is
        // ignored.
        if (bean == null || bean.tagList == null || bean.tagList.size() == 0) {
            return;
        }
        if (tagFlowView != null) {
            return;
        }
        // The last argument is 118 dp in pixels, for example 354 px at density 3.0; the current
        // tag index is passed so that tag shows as chosen.
        tagFlowView = MultiItemsFlowView.create(
                this,
                bean.tagList,
                selectedTagIndex,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        118,
                        getResources().getDisplayMetrics())
        );

        tagFlowView.categoryItemClickedListener = new MultiItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemChecked(int position) {
                rotateArrowUp(categoryArrow);

                PrivilegeObtainSucBean.Tag tag = bean.tagList.get(position);
                selectedCategoryText.setText(tag.tagName);

                tagFlowView = null;
                pageIndex = 1;
                // Tab 状态栏有选中的, 点击 分类, 仅将 排序状态删除
                if (sortTabSelected && selectedSortIndex != -1) {
                    sortTabSelected = false;
                    selectedSortIndex = -1;
                    // Clearing the group calls onCheckedChanged with -1, which resets the sort
                    // state again and unlocks touch without loading.
                    sortedRadioGroup.check(-1);
                    if (selectedTagIndex != position) {
                        selectedTagIndex = position;
                    }
                    // The chosen tag is reloaded from page 1 without a sort, even if it is the
                    // same tag, because the sort was just cleared.
                    loadGoods(tag.tagId, pageIndex, pageSize, "");
                } else {
                    // Picking the current tag with no sort active changes nothing and sends no
                    // request.
                    if (selectedTagIndex != position) {
                        selectedTagIndex = position;
                        loadGoods(tag.tagId, pageIndex, pageSize, "");
                    }
                }
            }

            @Override
            public void onOverlayClicked() {
                // Closing through the overlay keeps the current tag and list.
                tagFlowView = null;
                rotateArrowUp(categoryArrow);
            }
        };

        // Touch is unlocked once the popup has been shown.
        tagFlowView.show(() -> {
            touchLocked = false;
        });
    }

    /**
     * 箭头向上的动画
     */
    public static void rotateArrowUp(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // 旋转180
        RotateAnimation rotate = new RotateAnimation(
                180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        imageView.startAnimation(rotate);
    }

    /**
     * 加载商品
     */
    private void loadGoods(final String tagId, final int pageIndex, final int pageSize, final String sortID) {

        // 取消上次请求
        Net.cancelRequests(getTag());

        // The parameters shadow the fields with the same names, so the callback below uses this
        // request's page and size, not later field values.
        hideNetErrorView();
        // All values are sent as strings; sortID is empty when no sort tab is chosen.
        TextSignParams params = new TextSignParams();
        params.put("commendTagID", tagId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("sortID", sortID);

        Net.postWithTag(API.privilegeProductList, params, new GsonCallback2<PrivilegeProductListBean>(PrivilegeProductListBean.class) {
            @Override
            public void onSuccess(PrivilegeProductListBean result) {

                // Each outcome of this request releases the touch lock set by the category or sort
                // handlers.
                touchLocked = false;

                hideLoading();
                if (result != null) {
                    if (result.list != null && result.list.size() > 0) {

                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(result.list);

                        // A short page marks the end: 13 items with pageSize 20 turn load more
                        // off, while a full 20 leaves it on.
                        if (result.list.size() < pageSize) {
                            goodsListView.setLoadMoreEnabled(false);
                        } else {
                            goodsListView.setLoadMoreEnabled(true);
                        }
                        goodsListView.finishLoading();

                        if (goodsAdapter == null) {
                            goodsAdapter = new PrivilegeGoodsListAdapter(PrivilegeObtainSucActivity.this, goodsList);
                            goodsListView.setAdapter(goodsAdapter);
                        }
                        goodsAdapter.notifyDataSetChanged();

                    } else {
                        // An empty page after earlier items ends paging; on page 1 the old items
                        // are also cleared, so the new tag or sort shows empty.
                        if (goodsList != null && goodsList.size() > 0) {
                            goodsListView.setLoadMoreEnabled(false);
                            if (pageIndex == 1) {
                                goodsList.clear();
                            }
                        }

                        if (goodsAdapter == null) {
                            goodsAdapter = new PrivilegeGoodsListAdapter(PrivilegeObtainSucActivity.this, goodsList);
                            goodsListView.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.setProducts(goodsList);
                        }
                        // The empty-category message appears only for a first page loaded without
                        // a sort tab.
                        if (pageIndex == 1 && !sortTabSelected) {
                            // 暂无数据时提示
                            showMessage("太火爆啦，该分类已被抢光");
                        }
                    }
                } else if (goodsList != null && goodsList.size() > 0) {
                    // A null result ends paging if items are already listed.
                    goodsListView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFail(BYError error) {

                touchLocked = false;

                // Shows the error view, plus the error's message when there is one.
                showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /*************
     *
     * tab 按钮 点击事件
     *
     * */

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each sort tab records its index into sortList, collapses the app bar and locks touch
        // until loadGoods answers; -1 arrives when the group is cleared.
        switch (checkedId) {
            case R.id.rb_sorted_tab01:
                goodsListView.stopScroll();
                touchLocked = true;
                Utils.getBiUtils().getUbUtils().trackUb("privilege_app_sales", null, PrivilegeObtainSucActivity.this);
                appBarLayout.setExpanded(false);
                selectedSortIndex = 0;
                sortTabSelected = true;
                break;
            case R.id.rb_sorted_tab02:
                goodsListView.stopScroll();
                touchLocked = true;
                Utils.getBiUtils().getUbUtils().trackUb("privilege_app_discount", null, PrivilegeObtainSucActivity.this);
                appBarLayout.setExpanded(false);
                selectedSortIndex = 1;
                sortTabSelected = true;
                break;
            case R.id.rb_sorted_tab03:
                goodsListView.stopScroll();
                touchLocked = true;
                Utils.getBiUtils().getUbUtils().trackUb("privilege_app_comment", null, PrivilegeObtainSucActivity.this);
                appBarLayout.setExpanded(false);
                selectedSortIndex = 2;
                sortTabSelected = true;
                break;
            case -1:
            default:
                // default 是 -1
                selectedSortIndex = -1;
                sortTabSelected = false;
                break;
        }

        Log.e("TAG", "==onCheckedChanged==" + checkedId);

        // Without tags or sorts there is nothing to request, so the list is emptied and touch
        // unlocked.
        if (bean == null || bean.tagList == null || bean.tagList.size() <= 0
                || bean.sortList == null || bean.sortList.size() <= 0) {
            touchLocked = false;
            goodsList.clear();
            if (goodsAdapter != null) {
                goodsAdapter.setProducts(goodsList);
            } else {
                goodsAdapter = new PrivilegeGoodsListAdapter(this, goodsList);
                goodsListView.setAdapter(goodsAdapter);
            }
            return;
        }

        pageIndex = 1;
        Log.e("TAG", "==currentSelectedTag==" + selectedSortIndex);
        // Reloads page 1 of the current tag with the chosen sort; the bound check covers a
        // sortList shorter than the tab index.
        if (selectedSortIndex > -1 && sortTabSelected && selectedSortIndex < bean.sortList.size()) {
            loadGoods(bean.tagList.get(selectedTagIndex).tagId, pageIndex, pageSize, bean.sortList.get(selectedSortIndex).tagId);
        } else {
            // Nothing is loaded once the sort is cleared, so the lock is released here.
            touchLocked = false;
        }
    }

    @Override
    public void onCreate(Bundle b) {
        // This override and the lifecycle overrides after it wrap the superclass calls with
        // performance-tracing hooks and add no page logic.
        NBSTraceEngine.startTracing(PrivilegeObtainSucActivity.class.getName());

        super.onCreate(b);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PrivilegeObtainSucActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PrivilegeObtainSucActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PrivilegeObtainSucActivity.class.getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
