/*
 * Shows a paged list of new-user discount items under a sort bar, fed by two network calls: one
 * fetch fills the sort layout, and loadData pages the item list. setLayout finds the views, wires
 * the listeners and starts the first sort fetch. Sort changes, load-more and the adapter's retry
 * button all go through loadData, whose response bindData flattens into templateList. Both fetches
 * share one loading flag, and a requestSeq counter lets responses that arrive after a sort change
 * be dropped. Lifecycle overrides register an EventBus subscriber, cancel tagged requests on
 * destroy and report timing to the instrumentation agent.
 */
package com.melrovel.fu.activity.middle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.NewUserDiscountMiddleAdapter;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.NewUserDiscountMiddleModel;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新手专享
 */
@NBSInstrumented
@Route(path = "/product/browse/newUserDiscountList")
public class NewUserDiscountMiddleActivity extends VisitorInterceptActivity {
    private PullRecyclerView recyclerView;
    private NewUserDiscountMiddleAdapter adapter;
    /**
     * Shared by loadSortData and loadData; while it is true, either call returns without starting
     * a request.
     */
    private boolean loading = false;
    /**
     * Bumped on every sort change; each loadData captures it, and a reply whose captured value
     * differs is dropped. E.g. a request goes out with seq 3, the user re-sorts so requestSeq
     * becomes 4, and the late reply (3 ≠ 4) is ignored.
     */
    private int requestSeq = 0;
    /**
     * Page number taken from the last response; the next request asks for pageIndex + 1, and a
     * refresh resets it to 0 so page 1 is requested.
     */
    private int pageIndex = 0;
    private String sortField;
    private String sortOrder;
    private String pageSize = "20";
    private NewUserSortLayout sortLayout;
    /**
     * Every item shown so far across all loaded pages; the whole list is handed to the adapter on
     * each bind.
     */
    private List<TemplateModel> templateList = new ArrayList<>();
    private NewUserDiscountMiddleModel discountModel;

    /**
     * Filled from the launch Intent extra of the same name when ARouter injection runs.
     */
    @Autowired
    public String intercept;

    @Autowired
    public String identity;

    @Autowired
    public String index;

    @Autowired
    public String popNumber;

    private void initSortListener() {
        sortLayout.setListener(new NewUserSortLayout.OnSortClickListener() {

            @Override
            public void onCategoryChanged(String sortField, String sortOrder) {
                NewUserDiscountMiddleActivity.this.sortField = sortField;
                NewUserDiscountMiddleActivity.this.sortOrder = sortOrder;
                // Invalidates any list request still in flight and clears the flag, so the reload
                // below is not skipped by the isLoading check.
                requestSeq++;
                setLoading(false);
                loadData(true);
            }

            @Override
            public void onTabClick(YqpChannelSortItemView itemView) {
                // Only category tabs open the category flow panel; other tabs do nothing here.
                if (sortLayout != null && itemView.isCategory()) {
                    sortLayout.showCategoryFlow(itemView.panelInfo);
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new NewUserDiscountMiddleAdapter(this);
        adapter.setScene("2");
        // Retry from the adapter's error view reloads from page 1.
        adapter.setOnRetryClickListener(() -> loadData(true));
        adapter.setPageContainer(this);

        LoadMoreView loadMoreView = new LoadMoreView(this);
        loadMoreView.setBackgroundColor(ContextCompat.getColor(this, R.color.f8f8f8));
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }

            // Pull-to-refresh is switched off above, so nothing reaches this callback.
            @Override
            public void onRefresh() {
            }
        });

        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        getTitleBar().setDividerShow(false);
        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_order_list_title_back);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.bg_color_f8f8f8));
    }

    private boolean isLoading() {
        return loading;
    }

    /**
     * 加载筛选数据
     */
    private void loadSortData() {
        // Because the flag is shared, this also returns while a list load is in flight, and a list
        // load returns while this runs.
        if (isLoading()) {
            return;
        }
        setLoading(true);

        NetApi.fetchNewUserSort(new GsonCallback2<NewUserSortModel>(NewUserSortModel.class) {

            @Override
            public void onSuccess(NewUserSortModel newUserSortModel) throws Exception {
                NewUserDiscountMiddleActivity.this.setLoading(false);
                if (newUserSortModel != null) {
                    sortLayout.setData(newUserSortModel);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoading(false);
                // On failure the activity-level network error view is shown; its retry goes
                // through onNetRetry, which calls this method again.
                showNetErrorView();
            }
        }, "2", getRequestTag());
    }

    /**
     * Rebuilds the list from discountModel: a refresh empties templateList first, then the items
     * of every block are appended in order.
     */
    private void bindData(boolean refresh) {
        if (discountModel != null) {
            // The server's page number is kept so the next load-more asks for the page after it.
            pageIndex = discountModel.pageIndex;
        }

        if (refresh) {
            templateList.clear();
            recyclerView.smoothScrollToPosition(0);
        }

        List<TemplateModel> tempData = new ArrayList<>();
        // A null or empty blockList adds no items, which the checks below treat as an empty page.
        if (discountModel != null && discountModel.blockList != null && !discountModel.blockList.isEmpty()) {
            for (NewUserDiscountMiddleModel.BlockListBean bean : discountModel.blockList) {
                tempData.addAll(bean.block);
            }
        }

        templateList.addAll(tempData);

        adapter.setItems(templateList);
        // Nothing at all to show: paging is switched off and the adapter's error view is shown
        // instead.
        if (templateList.size() == 0) {
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);

            adapter.setErrorVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        hideNetErrorView();

        // A later page came back empty, so paging stops while the items already shown stay.
        if (tempData.isEmpty()) {
            recyclerView.finishLoading();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);

            recyclerView.setLoadMoreState(View.VISIBLE);
        } else {
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(true);

            // A first page with fewer than 8 items counts as the whole list: page 1 with 5 items
            // shows the no-more footer, while 8 or more keep load-more on.
            if (pageIndex == 1 && tempData.size() < 8) {
                recyclerView.showNoMoreData();
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Requests one page using the current sort as "order,field" with page size 20; a refresh
     * restarts from page 1 and rebinds from an empty list.
     */
    private void loadData(boolean refresh) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        showLoading3();
        if (refresh) {
            pageIndex = 0;
        }
        // Captured so a reply that belongs to an older sort choice can be recognised later.
        final int seq = requestSeq;

        NetApi.loadFilteredOrders(sortOrder + "," + sortField, "2", (pageIndex + 1) + "", pageSize, new GsonCallback2<NewUserDiscountMiddleModel>(NewUserDiscountMiddleModel.class) {

            @Override
            public void onSuccess(NewUserDiscountMiddleModel model) throws Exception {
                // A stale reply returns before touching the flag; the sort change that made it
                // stale already cleared it.
                if (seq != requestSeq) {
                    return;
                }
                recyclerView.finishLoading(true);
                setLoading(false);
                hideLoading();

                hideNetErrorView();
                discountModel = model;
                bindData(refresh);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (seq != requestSeq) {
                    return;
                }
                hideLoading();
                recyclerView.finishLoading(false);
                setLoading(false);
                // The error view appears only when no items are on screen; otherwise the existing
                // items stay and only the message is shown.
                if (templateList.size() == 0) {
                    recyclerView.setRefreshEnabled(false);
                    recyclerView.setLoadMoreEnabled(false);
                    adapter.setErrorVisibility(View.VISIBLE);
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getRequestTag());
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Every request in this class carries this tag, and onDestroy passes the same tag to
     * Net.cancelRequests.
     */
    public String getRequestTag() {
        return hashCode() + "_tag";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewUserDiscountMiddleActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Needed for onUpdateNewUserDiscount to receive events; undone in onDestroy.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (templateList != null) {
            templateList.clear();
        }

        Net.cancelRequests(getRequestTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry re-fetches only the sort bar data.
        loadSortData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean bean) {
        if (bean == null) {
            return;
        }
        if (NewUserDiscountMiddleActivity.class.getSimpleName().equals(bean.currentPageName)) {
            if (sortLayout != null && sortLayout.getVisibility() == View.VISIBLE && sortLayout.hasTabs()) {
                loadSortData();
            }
        }
    }

    @Override
    protected void setGlobalData() {
        setTitle("新手专享");
        getTitleBar().setDividerShow(false);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // The views must be found before initRecyclerView and initSortListener use them.
        inflateContent(R.layout.activity_new_user_discount_middle);
        recyclerView = findViewById(R.id.pullRecyclerView);
        sortLayout = findViewById(R.id.newUserSortLayout);

        initRecyclerView();
        initSortListener();
        // The list itself is not loaded here; loadData is called only from the sort listener, the
        // adapter retry and load-more.
        loadSortData();
        initTitleBar();

        /*放在最后*/
        TaskCompleteManager.getInstance().fetchTaskComplete(this, "9");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewUserDiscountMiddleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The instrumentation calls bracket the super call so the agent can time each lifecycle step.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewUserDiscountMiddleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewUserDiscountMiddleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewUserDiscountMiddleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewUserDiscountMiddleActivity.class.getName());
        super.onStop();
    }
}
