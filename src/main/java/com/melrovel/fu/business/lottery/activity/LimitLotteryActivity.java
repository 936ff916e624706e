/*
 * Shows one lottery activity's goods in a paged list, with a countdown, a rule button and a status
 * footer, all fed from API.LIMIT_LOTTERY. Refresh and load-more both call loadData, which sends
 * pageIndex + 1, the last pageSize and the activityId learned from earlier responses; the loading
 * flag turns away overlapping calls. A successful response becomes lotteryModel, and refreshList
 * redraws everything from it. Status "2" means the activity is running, and its goods then build
 * up in goodsList; any other status clears the list and shows a footer instead. When the countdown
 * ends, it triggers a refresh.
 */
package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.adapter.LimitLotteryAdapter;
import com.melrovel.fu.business.lottery.model.LimitLotteryModel;
import com.melrovel.fu.business.lottery.view.LimitLotteryCountDownView;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 限时抽奖
 */
@Route(path = "/market/lottery/limitedTimeLottery")
@Deprecated
@NBSInstrumented
public class LimitLotteryActivity extends VisitorInterceptActivity implements
        XListView.IXListViewListener {

    /**
     * Last successful response; null until the first one. refreshList, updateCountDown and the
     * rule button all read it.
     */
    private LimitLotteryModel lotteryModel;

    private XListView listView;
    /**
     * Inflated lazily by updateFooter and removed again once goods exist; null means no footer is
     * attached.
     */
    private View footerView;
    private TextView emptyTextView;
    private ImageView footerImage;
    private LimitLotteryCountDownView countDownView;
    private LimitLotteryAdapter adapter;
    private LinearLayout countdownLayout;

    private int pageIndex = 0;
    /**
     * Kept as a String because the server's pageSize is copied in as is; an empty value falls back
     * to "30" when sent.
     */
    private String pageSize = "30";
    private boolean loading = false;
    /**
     * All goods loaded so far across pages; a refresh clears it before the new page is added.
     */
    private List<LimitLotteryModel.LotteryGoodsBean> goodsList = new ArrayList<>();

    /**
     * Empty for the first request; each success replaces it with the server's activityId, which
     * later requests send back.
     */
    private String activityId = "";

    /**
     * Public so the ARouter injector can fill these fields from the intent extras.
     */
    public String intercept;

    public String identity;
    public String index;
    public String popNumber;


    private void initTitleBar() {
        setTitle("每日抽奖");
        getTitleBar().setRightBtnText("规则");
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_666666));
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font28_2));
        getTitleBar().setDividerShow(false);
        // ReClickHelper filters out repeated taps, and the rule page opens only when the response
        // carried a ruleRouterUrl.
        getTitleBar().setRightBtnOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (lotteryModel != null && !TextUtils.isEmpty(lotteryModel.ruleRouterUrl)) {
                Utils.getRouterUtils().openUrl(LimitLotteryActivity.this, lotteryModel.ruleRouterUrl);
            }
        });
    }

    private boolean isActivityActive() {
        // Only status "2" counts as running; a missing model or a missing status counts as not
        // running.
        return lotteryModel != null && lotteryModel.status != null && lotteryModel.status.equals("2");
    }

    private void updateCountDown() {
        // The layout is always made visible here; refreshList hides it again for an inactive
        // activity or an empty list.
        countdownLayout.setVisibility(View.VISIBLE);
        if (isActivityActive()) {
            // An unparsable leftTime is logged and stays 0, so it resets the countdown just like
            // an expired one.
            long leftTime = 0;
            try {
                leftTime = Long.valueOf(lotteryModel.leftTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (leftTime <= 0) {
                countDownView.resetCountDown();
            } else {
                countDownView.setTime(lotteryModel.leftTime);
                if (countDownView.getCountDown() != null && countDownView.getCountDown().isStopped()) {
                    countDownView.pauseCountDown();
                }
                // When the countdown finishes, onRefresh reloads the data from page 1.
                countDownView.setCountDownFinishListener(() -> onRefresh());
            }
        } else {
            countDownView.resetCountDown();
        }
    }

    private void updateFooter(String status) {
        // Inflated and attached only once; later calls just change the image and the text.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.layout_cashback_channel_activie, listView, false);
            footerImage = (ImageView) footerView.findViewById(R.id.imgLimitLotteryFooterView);
            emptyTextView = (TextView) footerView.findViewById(R.id.tvEmpty);
            listView.addFooterView(footerView);
        }
        // Status "1" shows the not-started text and "3" the ended text, both with the finish
        // image. Anything else, including the empty string passed by refreshList, shows the
        // no-goods text.
        if ("1".equals(status)) {
            footerImage.setImageResource(R.mipmap.img_limit_lottery_finish);
            emptyTextView.setText("本场活动未开始");
        } else if ("3".equals(status)) {
            footerImage.setImageResource(R.mipmap.img_limit_lottery_finish);
            emptyTextView.setText("本场活动已结束");
        } else {
            footerImage.setImageResource(R.mipmap.img_limit_lottery_none);
            emptyTextView.setText("暂无商品");
        }
    }

    private void loadData(final boolean isRefresh) {
        if (loading) {
            return;
        }
        loading = true;
        showLoading3();

        TextSignParams params = new TextSignParams();
        if (isRefresh) {
            // A refresh restarts from the first page, so pageIndex 0 sends "1".
            pageIndex = 0;
        }
        params.put("pageIndex", pageIndex + 1 + "");
        params.put("pageSize", TextUtils.isEmpty(pageSize) ? "30" : pageSize);
        params.put("activityId", activityId);
        Net.postWithTag(API.LIMIT_LOTTERY, params, new GsonCallback2<LimitLotteryModel>(LimitLotteryModel.class) {
            @Override
            public void onSuccess(LimitLotteryModel result) throws Exception {
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
                hideLoading();
                hideNetErrorView();
                // A null result keeps the previous lotteryModel, so refreshList redraws from the
                // old data, or returns when there is none yet.
                if (result != null) {
                    lotteryModel = result;
                    activityId = result.activityId;
                }
                refreshList(isRefresh);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
                hideLoading();
                // 如果没填充内容，直接显示错误界面
                if (goodsList.size() == 0) {
                    showNetErrorView();
                    // The rule button is hidden together with the list content.
                    getTitleBar().getTxtRight().setVisibility(View.GONE);
                }
                // Only an error that carries a non-empty message is shown.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getNetTag());
    }

    private void refreshList(boolean isRefresh) {
        if (lotteryModel == null) {
            return;
        }
        // The rule button appears only when the response carries a rule URL.
        if (!TextUtils.isEmpty(lotteryModel.ruleRouterUrl)) {
            getTitleBar().getTxtRight().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getTxtRight().setVisibility(View.GONE);
        }
        updateCountDown();
        // Any status other than "2" clears the adapter, shows the status footer, hides the
        // countdown and turns off every pull gesture.
        if (!isActivityActive()) {
            adapter.setLotteryGoods(null);
            updateFooter(lotteryModel.status);
            countdownLayout.setVisibility(View.GONE);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setAutoLoadEnable(false);
            return;
        }

        if (lotteryModel != null) {
            // Page state follows the server, so this response's pageIndex and pageSize drive the
            // next load-more request.
            pageIndex = lotteryModel.pageIndex;
            pageSize = lotteryModel.pageSize;
        }
        if (isRefresh) {
            // A refresh replaces the accumulated goods; load-more appends to them.
            goodsList.clear();
        }
        if (lotteryModel != null && lotteryModel.lotteryGoods != null && lotteryModel.lotteryGoods.size() > 0) {
            goodsList.addAll(lotteryModel.lotteryGoods);
        }
        adapter.setLotteryGoods(goodsList);

        // A running activity with no goods still gets the no-goods footer and no paging.
        if (goodsList.size() == 0) {
            updateFooter("");
            countdownLayout.setVisibility(View.GONE);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setAutoLoadEnable(false);
        } else {
            //有数据的时候把footer隐藏掉
            if (null != footerView) {
                listView.removeFooterView(footerView);
                // Clearing the field lets updateFooter inflate a new footer if goods disappear
                // later.
                footerView = null;
            }
            // Paging stops once compare returns 0 or more for pageIndex against pageCount. For
            // example, pageIndex 3 with pageCount "3" shows the no-more-data text, while pageIndex
            // 2 keeps load-more on.
            if (BYArithmeticHelper.compare("" + lotteryModel.pageIndex, lotteryModel.pageCount) >= 0) {
                listView.setPullLoadEnable(false);
                listView.setAutoLoadEnable(false);
                listView.setNoMoreData("没有更多了");
            } else {
                listView.setPullLoadEnable(true);
                listView.setAutoLoadEnable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under getNetTag, the same tag loadData posts with.
        Net.cancelRequests(getNetTag());
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setLayout() {
        // The base setLayout runs first, then this screen's content is inflated before any view
        // lookup.
        super.setLayout();
        inflateContent(R.layout.activity_limit_lottery);
        initTitleBar();
        countDownView = (LimitLotteryCountDownView) findViewById(R.id.countDownView);
        countdownLayout = (LinearLayout) findViewById(R.id.countdownLayout);
        listView = (XListView) findViewById(R.id.listview);
        // All paging gestures start enabled; refreshList turns them off depending on each
        // response.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new LimitLotteryAdapter(this);
        listView.setAdapter(adapter);
        // Sets the countdown text size to 14.
        countDownView.setTextSize(14.0F);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry always reloads from page 1.
        onRefresh();
    }

    @Override
    protected void setGlobalData() {
        // 下拉刷新时会有相同的请求
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and clears the loaded goods when the response arrives.
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Continues after the last page the server reported and keeps goodsList.
        loadData(false);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This and the lifecycle overrides below only add NBS tracing calls, which name this
		// class, around the super call.
		NBSTraceEngine.startTracing(LimitLotteryActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, LimitLotteryActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(LimitLotteryActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LimitLotteryActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(LimitLotteryActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(LimitLotteryActivity.class.getName());
		super.onStop();
	}
}
