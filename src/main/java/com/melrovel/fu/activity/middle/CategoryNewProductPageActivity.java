/*
 * Shows a paged product list for one category aggregation, using the base middle-page class for
 * loading and display. initPageState reads the aggregation id from the Intent, starts the loading
 * state and adds a hidden tap-to-reload placeholder. requestPage then asks NetApi for pages of
 * that aggregation. After each display, showPageData toggles the placeholder and the title bar's
 * right area by whether any template products arrived, and setGlobalData may prompt the user to
 * turn on push notifications.
 */
package com.melrovel.fu.activity.middle;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.NewProductBean;
import com.melrovel.fu.push.PushOpenDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 分类下的当日更新页
 */
@Route(path = "/product/browse/specificDailyPage")
@NBSInstrumented
public class CategoryNewProductPageActivity extends BaseMiddlePageActivity<NewProductBean> {
    /**
     * ARouter's injector fills this from the "categoryAggregationId" extra, and readIntentExtras
     * reads the same extra again, so whichever runs last it holds that value.
     */
    @Autowired
    String categoryAggregationId;

    @Override
    public void initPageState() {
        // Reads the aggregation id here as well, so requestPage has it even when the injector has
        // not run.
        readIntentExtras();
        showLoading3();
        getTitleBar();
        // Paging restarts at 1 each time the page state is initialised.
        pageIndex = 1;
        // Inflated with no parent so it can be added to contentLayout below; it starts hidden and
        // only showPageData makes it visible, when no products arrive.
        emptyView = LayoutInflater.from(this).inflate(
                R.layout.blank_recommand_list_page, null);
        contentLayout.addView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onProductClick(ProductItem item) {

    }

    @Override
    public Class<NewProductBean> getPageInfoClass() {
        return NewProductBean.class;
    }

    @Override
    protected void requestPage(GsonCallback callback, int pageIndex) {
        // Requests pages of 4 items for the current aggregation id.
        NetApi.loadCategoryPage(categoryAggregationId, pageIndex, 4, callback, getTag());
    }

    @Override
    protected void setGlobalData() {
        super.setGlobalData();
        // The push prompt is checked only after the base class has applied its global data.
        showPushOpenDialog();
    }

    @Override
    protected void showPageData() {
        super.showPageData();
        // A null page, a null list and an empty list all count as empty: the placeholder shows and
        // the title bar's right area hides; otherwise the reverse.
        if (pageInfo == null || pageInfo.templateProductList == null || pageInfo.templateProductList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            getTitleBar().getLayoutRight().setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            getTitleBar().getLayoutRight().setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        categoryAggregationId = getIntent().getStringExtra("categoryAggregationId");
    }

    /**
     * 推送未开启且允许提示时，弹出开启推送的提示弹窗
     */
    private void showPushOpenDialog(){
        if(!PushOpenDialog.isPushEnabled(this) && PushOpenDialog.isDailyUpdateDialogEnabled(this)){
            PushOpenDialog.show(this, 2, null, getTag());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate; each lifecycle override below likewise brackets
        // its super call with the monitoring agent's hooks for this class name.
        NBSTraceEngine.startTracing(CategoryNewProductPageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CategoryNewProductPageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CategoryNewProductPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CategoryNewProductPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CategoryNewProductPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CategoryNewProductPageActivity.class.getName());
        super.onStop();
    }

    /**
     * Placeholder shared by initPageState and showPageData; it is null until initPageState runs.
     */
    private View emptyView;
}
