/*
 * Shows a sign-in coin bill: a header with coin totals, an optional shield countdown and a
 * horizontal reward strip, followed by a paged list of bill entries fetched as the user scrolls.
 * setLayout inflates the screen and wires the views, and setGlobalData fetches the header. Only a
 * successful, non-null header response binds the header and then requests the first bill page.
 * Later pages come from the list's load-more callback. pageIndex is the shared paging state, and
 * each request asks for pageIndex + 1. The countdown timer is replaced on every header bind and
 * stopped in onDestroy.
 */
package com.melrovel.fu.business.signin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.adapter.BillListAdapter;
import com.melrovel.fu.business.signin.adapter.RewardListAdapter;
import com.melrovel.fu.business.signin.model.BillHeadBean;
import com.melrovel.fu.business.signin.model.BillListBean;
import com.melrovel.fu.business.signin.ui.BillListRefreshMoreView;
import com.melrovel.fu.business.signin.ui.PrivilegeDividerDecoration;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 账单明细界面
 * @filePath /market/signIn/bill
 */
@Route(path = "/market/signIn/bill")
@NBSInstrumented
public class BillListActivity extends TitleBarActivity {

    /**
     * Visible only while the header's shieldInfo.status equals "1"; countdownView inside it
     * receives the formatted timer text.
     */
    private View shieldView;
    private TextView countdownView;

    /**
     * Pull list whose adapter holds the inflated header as its first item, followed by the bill
     * rows.
     */
    private PullRecyclerView billRecyclerView;
    private BillListAdapter billAdapter;

    private TextView totalCoinView;
    private TextView totalCoinDescView;
    private TextView todayExpiredTitleView;
    private TextView todayExpiredCoinView;
    private TextView hintTitleView;
    private TextView hintContentView;

    private LinearLayout rewardLayout;
    private RewardListAdapter rewardAdapter;

    private TextView listTitleView;//是否隐藏根据是否有列表数据显示

    private BYCountDownTimer countDownTimer;//倒计时

    /**
     * 0 means no page has been accepted yet; it is overwritten with the server's pageIndex after
     * each successful append.
     */
    private int pageIndex = 0;//已加载的页码

    /**
     * Requests page pageIndex + 1 and appends its rows. For example, the first call with pageIndex
     * 0 asks for page 1. If the reply says pageIndex 1 and pageCount 1, load-more is switched off
     * and the no-more footer shown, the rows are still appended, and pageIndex becomes 1.
     */
    private void loadBills() {

        NetApi.getSignInBillList(pageIndex + 1, new GsonCallback2<BillListBean>(BillListBean.class) {
            @Override
            public void onSuccess(BillListBean result) throws Exception {
                // Called before the null check so the load-more indicator stops even when the body
                // is null.
                billRecyclerView.finishLoading();
                if (result == null) {
                    return;
                }

                // An empty first page hides the list title and disables load-more, then returns
                // before pageIndex is updated, so it stays 0.
                if (pageIndex == 0) {
                    if (result.detailList == null || result.detailList.size() == 0) {
                        listTitleView.setVisibility(View.GONE);
                        billRecyclerView.setLoadMoreEnabled(false);
                        return;
                    }
                }

                // The last page has been reached once pageCount <= pageIndex; this page's rows are
                // still appended below.
                if (result.pageCount <= result.pageIndex) {
                    billRecyclerView.setLoadMoreEnabled(false);
                    billRecyclerView.setLoadMoreState(0);
                    billRecyclerView.showNoMoreData();
                }

                billAdapter.appendItems(result.detailList);

                // Takes the server's page number rather than adding one locally, so the next
                // request follows what the server reported.
                pageIndex = result.pageIndex;

            }

            @Override
            public void onFail(BYError error) throws Exception {
                billRecyclerView.finishLoading();
                // Load-more stays enabled here unless no rows exist yet, so scrolling again
                // retries the same page.
                BYMyToast.makeShortToast(BillListActivity.this.getContext(), "加载失败，点击重新加载").show();

                // An item count of 1 means only the header set in initViews31 is present, so the
                // empty list is closed off instead of offering retries.
                if (billAdapter.getItemCount() == 1) {//只剩头部
                    listTitleView.setVisibility(View.GONE);
                    billRecyclerView.setLoadMoreEnabled(false);
                }
            }

        }, getNetTag());
    }

    /**
     * Right title-bar button labelled for feedback, 13sp grey text with 14dp right padding;
     * ReClickHelper.canClick drops rapid repeat taps before the feedback route opens.
     */
    private void initRightButton() {
        getTitleBar().setRightBtnText("反馈");
        final TextView txtRight = getTitleBar().getTxtRight();
        txtRight.setTextColor(0xff666666);
        txtRight.setTextSize(13);
        txtRight.setPadding(0, 0, BYSystemHelper.dpToPx(14), 0);
        txtRight.setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                Utils.getRouterUtils().openUrl(this, "/account/customerService/feedback");
            }
        });
    }

    /**
     * Must run after inflateContent, because it looks up R.id.rv_bill in the activity layout. The
     * header is inflated on its own and given to the bill adapter, so the totals, shield and
     * rewards scroll with the list.
     */
    private void initViews31() {

        setSwipeBackEnable(false);
        getTitleBar().setTitle("查看明细");
        getTitleBar().setDividerShow(false);
        initRightButton();

        // head
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_bill_list_head, null);
        shieldView = headView.findViewById(R.id.layout_bill_list_shield);
        countdownView = (TextView) headView.findViewById(R.id.tv_bill_list_countdown);
        totalCoinView = (TextView) headView.findViewById(R.id.tv_total_coin);
        totalCoinDescView = (TextView) headView.findViewById(R.id.tv_total_coin_desc);
        todayExpiredCoinView = (TextView) headView.findViewById(R.id.tvTodayExpiredCoin);
        todayExpiredTitleView = (TextView) headView.findViewById(R.id.tvTodayExpiredTitle);
        hintTitleView = (TextView) headView.findViewById(R.id.tvHintTitle);
        hintContentView = (TextView) headView.findViewById(R.id.tvHintContent);


        rewardLayout = (LinearLayout) headView.findViewById(R.id.layout_bill_reward);
        listTitleView = (TextView) headView.findViewById(R.id.tv_bill_list_title);

        RecyclerView rewardRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_bill_list_reward);

        // rewardList
        rewardAdapter = new RewardListAdapter(this);
        // A refresh request from a reward item reloads the whole header, and through it the bill
        // list, via setGlobalData.
        rewardAdapter.setOnRefreshListener(() -> {
            setGlobalData();
        });
        rewardRecyclerView.setAdapter(rewardAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rewardRecyclerView.setLayoutManager(layoutManager);

        // Adds 4dp spacing between reward cards.
        PrivilegeDividerDecoration decoration =
                new PrivilegeDividerDecoration(BYSystemHelper.dp2px(getContext(), 4));
        rewardRecyclerView.addItemDecoration(decoration);

        // billList
        billAdapter = new BillListAdapter(this);
        billAdapter.setHeadView(headView);
        billRecyclerView = (PullRecyclerView) findViewById(R.id.rv_bill);
        billRecyclerView.setAdapter(billAdapter);

        LinearLayoutManager billLayoutManager = new LinearLayoutManager(this);
        billLayoutManager.setOrientation(RecyclerView.VERTICAL);

        PullRecyclerView pullRecyclerView = billRecyclerView;
        pullRecyclerView.setLoadMoreView(new BillListRefreshMoreView(this));
        // Only load-more is active. The first page is not started here but by setGlobalData after
        // the header arrives.
        pullRecyclerView.setLoadMoreEnabled(true);
        pullRecyclerView.setRefreshEnabled(false);
        pullRecyclerView.setLayoutManager(billLayoutManager);
        // onRefresh is left empty because refresh is disabled just above.
        pullRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadBills();
            }
        });
        //设置ItemAnimation为null
        pullRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
    }


    @Override
    protected void setEvent() {
    }

    /**
     * Stops the countdown so it no longer writes to countdownView once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Retrying reruns the header request, which in turn loads bills again.
     */
    @Override
    protected void onNetRetry() {
        setGlobalData();
    }


    /**
     * The header must load first. On success, the bill list is requested only after bindHeadData,
     * and a null body stops everything, including bill loading. On failure, a toast appears and
     * the net error view is shown only if it is not already visible.
     */
    @Override
    protected void setGlobalData() {
        showLoading3();

        NetApi.getSignInBillHead(new GsonCallback2<BillHeadBean>(BillHeadBean.class) {
            @Override
            public void onSuccess(BillHeadBean result) throws Exception {
                hideLoading();
                // Clears an error view left from an earlier failed attempt.
                if (netErrorView.getVisibility() == View.VISIBLE) {
                    hideNetErrorView();
                }
                if (result == null) {
                    return;
                }
                bindHeadData(result);
                loadBills();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(BillListActivity.this.getContext(), StringUtil.getString(R.string.net_error_msg)).show();
                if (netErrorView.getVisibility() == View.GONE) {
                    showNetErrorView();
                }
            }
        }, getNetTag());
    }

    /**
     * The content layout is inflated before initViews31 so its view lookups succeed.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_bill_list);
        initViews31();
    }

    /**
     * Returns early when bean.coin is null, so the shield, totals and rewards all keep their
     * previous state in that case.
     */
    private void bindHeadData(final BillHeadBean bean) {

        if (bean == null || bean.coin == null) {
            return;
        }
        if (bean.shieldInfo != null && "1".equals(bean.shieldInfo.status)) {

            shieldView.setVisibility(View.VISIBLE);

            // Stops any earlier timer so two timers never write to the same TextView after a
            // second header bind.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }

            // If the countdown string is null or not numeric, Long.valueOf throws; the exception
            // is logged and the timer still starts with 0.
            long mil = 0;
            try {
                mil = Long.valueOf(bean.shieldInfo.countdown);
            } catch (Exception e) {
                Utils.getLogUtils().logException(e);
            }

            countDownTimer = new BYCountDownTimer(mil) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String mil) {
                    // With no day part, the text reads "content  hh:mm:ss.mil". Otherwise leading
                    // zeros are stripped from the day, e.g. "02" becomes "2", giving "content
                    // 2天hh:mm:ss.mil".
                    if (TextUtils.isEmpty(day)) {

                        countdownView.setText(
                                String.format("%1$s  %2$s:%3$s:%4$s.%5$s", bean.shieldInfo.content, hour, minute, second, mil));

                    } else {

                        //去掉前导0
                        while (!TextUtils.isEmpty(day) && day.charAt(0) == '0') {
                            day = day.substring(1);
                        }

                        countdownView.setText(
                                String.format("%1$s  %2$s天%3$s:%4$s:%5$s.%6$s", bean.shieldInfo.content, day, hour, minute, second, mil));
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        } else {
            shieldView.setVisibility(View.GONE);
        }

        // An empty total shows "---"; the other header texts are set as received.
        this.totalCoinView.setText(TextUtils.isEmpty(bean.coin.totalCoin) ? "---" : bean.coin.totalCoin);
        this.totalCoinDescView.setText(bean.coin.desc);
        this.todayExpiredCoinView.setText(bean.coin.todayExpiredCoin);
        todayExpiredTitleView.setText(bean.coin.todayExpiredTitle);
        this.hintTitleView.setText(bean.coin.hintTitle);
        this.hintContentView.setText(bean.coin.hintContent);

        // A null or empty reward list hides the whole reward block; otherwise the adapter receives
        // the list.
        if (bean.rewards == null || bean.rewards.size() == 0) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardAdapter.setRewardItems(bean.rewards);
        }

    }

    /**
     * Each lifecycle override here wraps the super call with the NBS tracing hooks; the screen's
     * own setup happens through setLayout, setEvent and setGlobalData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BillListActivity.class.getName()); //开启 插桩代码

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BillListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BillListActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(BillListActivity.class.getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BillListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BillListActivity.class.getName());
        super.onStop();
    }
}
