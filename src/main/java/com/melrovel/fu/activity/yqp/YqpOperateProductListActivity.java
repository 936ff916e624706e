/*
 * Shows a paged, vertical list of products for one operating tag and adds each new page to the end
 * of the list as the user scrolls to the bottom. Each request asks for 30 items. pageIndex,
 * pageCount and isLoading together decide whether another page may load. Each response can also
 * show a privilege bar with a live countdown, which the user can close. Item taps arrive as
 * event-bus events; each opens the item's router URL and may report a click statistic based on the
 * operate position. The views are looked up in setLayout, and setEvent depends on them because it
 * wires listeners to those views and starts the first load.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.util.YqpAttachBusinessUtil;
import com.melrovel.fu.adapter.yqp.YqpOperateProductAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.StatisticsModel;
import com.melrovel.fu.model.yqp.YqpOperateProductItemClickEvent;
import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;
import com.melrovel.fu.model.yqp.YqpOperateProductResponseModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一起拼-运营落地页商品列表页
 *
 */
@Route(path = "/product/togetherGroup/operateTagProduct")
@NBSInstrumented
public class YqpOperateProductListActivity extends TitleBarActivity {
    private final static String TAG = YqpOperateProductListActivity.class.getSimpleName();

    private View noDataView;
    private RecyclerView productRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private YqpOperateProductAdapter productAdapter;

    /**
     * The page to request next. It starts at 1 and goes up by one after each success callback.
     */
    private int pageIndex = 1;
    /**
     * The total page count from the last response. It is 0 until a response arrives, so scrolling
     * cannot load further pages before the first load finishes.
     */
    private int pageCount = 0;
    /**
     * true while a request is pending. This keeps repeated idle scroll events from starting
     * overlapping page loads.
     */
    private boolean isLoading;

    /**
     * These three fields hold the intent extras. Both setGlobalData and the injector class fill
     * them with the same keys.
     */
    String mTagId;
    String mOperatePosition;
    String mTopContentType;

    private long countdownMillis;
    /**
     * Static, so once the user closes the bar it stays hidden for later instances of this screen
     * in the same process.
     */
    private static boolean isPrivilegeClosed;

    private ConstraintLayout privilegeLayout;
    private TextView privilegeAmountText;
    private TextView privilegeTimeText;
    private ImageView privilegeCloseView;

    /**
     * At most one timer runs at a time; showPrivilegeBar stops the previous timer before it starts
     * a new one.
     */
    private BYCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(YqpOperateProductListActivity.class.getName());
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus. The countdown is stopped explicitly so it cannot
        // keep updating views that have been torn down.
        EventBusUtil.unregister(this);
        // Cancels the requests that loadData tagged with TAG.
        Net.cancelRequests(TAG);
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    protected void setGlobalData() {
        mTagId = getIntent().getStringExtra("tagId");
        mOperatePosition = getIntent().getStringExtra("yqp_operate_position");
        mTopContentType = getIntent().getStringExtra("topContentType");
        pageIndex = 1;
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_yqp_operate_product_list);
        setupViews();
    }

    @Override
    protected void onNetRetry() {
        // While still offline, a retry only shows a toast and leaves the error view on screen.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        hideNetErrorView();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductItemViewClick(YqpOperateProductItemClickEvent event) {
        // ReClickHelper limits rapid repeated taps. An event with no router URL is ignored, and a
        // click is tracked only after a URL has been opened.
        if (ReClickHelper.canClick() && event != null && !TextUtils.isEmpty(event.getRouterUrl())) {
            Utils.getRouterUtils().openUrl(this, event.getRouterUrl());
            trackOperateClick();
        }
    }

    @Override
    protected void setEvent() {
        // The close listener is only attached while the bar has not been closed, because closing
        // hides the bar for good.
        if (!isPrivilegeClosed) {
            privilegeCloseView.setOnClickListener(v -> {
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
                isPrivilegeClosed = true;
                privilegeLayout.setVisibility(View.GONE);
            });
        }

        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops, since the state callback does
            // not report positions itself.
            private int lastVisiblePosition = 0;
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // Example: with 30 items loaded, the last visible position reaching 29 while the
                // list is idle tries to load the next page. loadNextPage then applies its own
                // guards.
                if (visibleCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalCount - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
        loadData();
    }

    private void setupViews() {
        privilegeLayout = (ConstraintLayout) findViewById(R.id.layout_yqp_operate_privilege);
        privilegeAmountText = (TextView) findViewById(R.id.tv_yqp_operate_privilege_amount);
        privilegeTimeText = (TextView) findViewById(R.id.tv_yqp_operate_privilege_time);
        privilegeCloseView = (ImageView) findViewById(R.id.iv_yqp_operate_privilege_close);
        noDataView = (View) findViewById(R.id.noDataView);
        productRecyclerView = (RecyclerView) findViewById(R.id.product_recyclerView);

        // The list must stay a vertical LinearLayoutManager, because the scroll listener casts to
        // it to call findLastVisibleItemPosition.
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        productRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no items; each page is added through appendItems.
        productAdapter = new YqpOperateProductAdapter(this, null);
        productRecyclerView.setAdapter(productAdapter);
    }

    private void loadData() {
        // When offline, the request is skipped and the failure path runs with a null error, which
        // shows the generic network message.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            onLoadFailed(null);
            return;
        }
        final int pageSize = 30;
        hideNetErrorView();
        showLoading3();
        isLoading = true;
        NetApi.loadTagContents(mTagId, mTopContentType,pageIndex, pageSize, new GsonCallback2<YqpOperateProductResponseModel>(YqpOperateProductResponseModel.class) {
            @Override
            public void onSuccess(YqpOperateProductResponseModel responseModel) throws Exception {
                isLoading = false;
                hideLoading();
                if (responseModel != null) {
                    // The title is set before pageIndex is incremented, so only the first page's
                    // response sets it.
                    showNoDataIfEmpty(responseModel);
                    updateTitle(responseModel.getListTitle());
                    // An empty page count is read as 0, and then loadNextPage stops any further
                    // pages.
                    pageCount = TextUtils.isEmpty(responseModel.getPageCount()) ? 0 : Integer.parseInt(responseModel.getPageCount());
                    // Each page's response can restart the countdown with that response's amount
                    // and time.
                    showPrivilegeBar(responseModel.getCommonPrivilegeAmount(), responseModel.getCommonPrivilegeTime());
                    bindProducts(responseModel.getProductList());
                }
                // The index advances even when the model is null, so a failed parse moves on to
                // the next page instead of retrying the same one.
                pageIndex++;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                isLoading = false;
                hideLoading();
                onLoadFailed(error);
            }

            @Override
            protected YqpOperateProductResponseModel parseJson(String json) throws Exception {
                try {
                    // Any parse exception turns into a null model, and onSuccess then skips
                    // binding for that page.
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, TAG);
    }

    private void loadNextPage() {
        // Example: with pageCount 3, page 3 loads while pageIndex is 3. The index then becomes 4,
        // and 4 <= 3 is false, so loading stops.
        if (!isLoading && pageIndex <= pageCount) {
            loadData();
        }
    }

    private void onLoadFailed(BYError error) {
        BYMyToast.makeShortToast(this, error == null ? StringUtil.getString(R.string.net_error_check_msg) : error.getMessage()).show();
        // The full-screen error view only appears for a failure on the first page; a later page
        // failure leaves the loaded list visible with just a toast.
        if (pageIndex <= 1) {
            showNetErrorView();
        }
    }

    private void showPrivilegeBar(String amount, long time) {
        countdownMillis = time;
        // The bar shows only when the user has not closed it, an amount is present and the time is
        // non-zero.
        if (!isPrivilegeClosed && !TextUtils.isEmpty(amount) && countdownMillis != 0) {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeAmountText.setText(amount + "元特权金");
            // Stopping the old timer first means an earlier page's countdown cannot keep writing
            // to the same text view.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            (countDownTimer = new BYCountDownTimer(countdownMillis) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                    // When the day part is empty, "00" or "0", the day segment is left out. For
                    // example, hour "05", minute "10", second "30" and ms "2" show as "05 : 10 :
                    // 30 . 2 后过期".
                    if (TextUtils.isEmpty(day) || "00".equals(day) || "0".equals(day)) {
                        privilegeTimeText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hour, minute, second, millisecond));
                    } else {
                        privilegeTimeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后过期", day, hour, minute, second, millisecond));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the bar hides but isPrivilegeClosed stays false, so
                    // a later response can show it again.
                    privilegeLayout.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    private void bindProducts(List<YqpOperateProductItemViewTypeModel> productList) {
        productAdapter.appendItems(productList);
    }

    private void updateTitle(String title) {
        if (pageIndex == 1) {
            titleBar.setTitle(TextUtils.isEmpty(title) ? "一起拼运营落地页" : title);
        }
    }

    private void showNoDataIfEmpty(YqpOperateProductResponseModel response) {
        // The no-data view appears only when the response has no page count. Nothing in this class
        // hides it again once it is shown.
        if (!TextUtils.isEmpty(response.getPageCount())) {
            return;
        }
        showNoDataView();
    }

    private void showNoDataView() {
        if (noDataView.getVisibility() != View.VISIBLE) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void trackOperateClick() {
        if (TextUtils.isEmpty(mOperatePosition)) {
            return;
        }
        StatisticsModel statisticsModel = null;
        // Positions "2" and "3" each map to their own click id; any other non-empty position
        // reports with a null model.
        if ("2".equals(mOperatePosition)) {
            statisticsModel = new StatisticsModel();
            // yqp_recommendNO.2.event_all_click
            statisticsModel.setPclk("yqp_recommendNO.2.event_all_click");
        } else if ("3".equals(mOperatePosition)) {
            statisticsModel = new StatisticsModel();
            // yqp_recommendNO.3.event_all_click
            statisticsModel.setPclk("yqp_recommendNO.3.event_all_click");
        }
        YqpAttachBusinessUtil.getInstance().reportPageClick(this, statisticsModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is reported to the NetworkBench agent before the normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode,YqpOperateProductListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    //-----------NetworkBench Instrument------------------------

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(YqpOperateProductListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpOperateProductListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpOperateProductListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpOperateProductListActivity.class.getName());
        super.onStop();
    }

}
