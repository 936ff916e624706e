/*
 * Shows a vertically scrolling, paged list of products for one tag, reached through the route
 * "/product/browse/tagGoodsList". setGlobalData reads the tag id and title, setLayout builds the
 * RecyclerView, and setEvent attaches the scroll listener and starts the first request, so
 * setLayout must have run before setEvent. Each request asks NetApi for page pageIndex with 20
 * items. A successful reply sets pageTotal, appends its products to the adapter and advances
 * pageIndex. Scrolling to the last row while idle calls loadNextPage, and item clicks arrive as
 * EventBus events that open their router URL.
 */
package com.melrovel.fu.activity.tag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.tag.adapter.TagProductAdapter;
import com.melrovel.fu.activity.tag.model.TagProductItemClickEvent;
import com.melrovel.fu.activity.tag.model.TagProductItemViewTypeModel;
import com.melrovel.fu.activity.tag.model.TagProductResponseModel;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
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

@Route(path = "/product/browse/tagGoodsList")
@NBSInstrumented
public class TagProductListActivity extends TitleBarActivity {

    private static final String TAG = TagProductListActivity.class.getSimpleName();

    /**
     * Written both by the ARouter injector and by setGlobalData, and sent to NetApi as the tag to
     * load. It is package-private so the injector can assign it.
     */
    String mTagId;

    String mTitleName;

    /**
     * 1-based number of the next page to request. It advances only after a successful, non-null
     * reply, so a failed page is requested again on retry.
     */
    private int pageIndex = 1;
    /**
     * Page count from the latest reply. It stays 0 until the first reply arrives, so loadNextPage
     * requests nothing before then.
     */
    private int pageTotal = 0;
    /**
     * True while a page request is running, so loadNextPage does not ask for the same page twice.
     */
    private boolean isLoading = false;

    // recyclerView
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TagProductAdapter adapter;

    /**
     * A null error stands for no network or an unusable reply and shows the generic message. The
     * full-screen error view appears only while page 1 has not loaded (pageIndex still 1). After
     * that only the toast shows, so the rows already loaded stay visible.
     */
    private void showLoadError(BYError error) {
        String msg = error == null ? StringUtil.getString(R.string.net_error_msg) : error.getMessage();
        BYMyToast.makeShortToast(this, msg).show();
        if (pageIndex <= 1) {
            showNetErrorView();
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.product_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; each page is added later through appendItems.
        adapter = new TagProductAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests page pageIndex with a page size of 20, tagged with TAG so that onDestroy can cancel
     * it.
     */
    private void loadProducts() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showLoadError(null);
            return;
        }
        hideNetErrorView();
        showLoading3();
        // Set before sending, so scroll callbacks during the request cannot start a second request
        // for the same page.
        isLoading = true;
        NetApi.loadTagProducts(mTagId, pageIndex, 20, new GsonCallback2<TagProductResponseModel>(TagProductResponseModel.class) {
            @Override
            public void onSuccess(TagProductResponseModel responseModel) throws Exception {
                hideLoading();
                isLoading = false;
                if(responseModel != null){
                    // pageCount arrives as text. For example, "5" allows pages 1 to 5 to be
                    // requested.
                    pageTotal = Integer.parseInt(responseModel.getPageCount());
                    showProducts(responseModel.getProductList());
                } else {
                    showLoadError(null);
                    return;
                }
                // Reached only for a non-null reply. For example, after page 1 loads pageIndex
                // becomes 2, and loadNextPage asks for page 2 while 2 <= pageTotal.
                pageIndex++;
            }

            @Override
            protected TagProductResponseModel parseJson(String msg) throws Exception {
                TagProductResponseModel dataModel = null;
                try {
                    dataModel = NBSGsonInstrumentation.fromJson(new Gson(), msg, mClazz);
                } catch (Exception e) {
                    dataModel = null;
                }
                return dataModel;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                isLoading = false;
                showLoadError(error);
            }
        }, TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TagProductListActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registers for TagProductItemClickEvent; onDestroy unregisters.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Cancels outstanding page requests made with TAG.
        Net.cancelRequests(TAG);
    }

    @Override
    protected void onNetRetry() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        hideNetErrorView();
        loadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductItemViewClick(TagProductItemClickEvent event) {
        // Ignores the event when ReClickHelper refuses the click, when the event is null, or when
        // it has no router URL.
        if (ReClickHelper.canClick() && event != null && !TextUtils.isEmpty(event.getRouterUrl())) {
            Utils.getRouterUtils().openUrl(TagProductListActivity.this, event.getRouterUrl());
        }
    }

    @Override
    protected void setEvent() {
        // 设置监听滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled with the adapter position of the last visible row.
            private int lastVisiblePosition;
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // getChildCount counts the rows currently attached and getItemCount counts all
                // items. The check below needs at least one row on screen.
                int itemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // For example, with 40 items loaded, stopping with row 39 visible triggers
                // loadNextPage.
                if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
        // The first load starts only after the listener is attached. recyclerView must already
        // exist from setLayout.
        loadProducts();
    }

    @Override
    protected void setGlobalData() {
        // Reads the same extras that the ARouter injector reads.
        mTagId = getIntent().getStringExtra("tagId");
        mTitleName = getIntent().getStringExtra("tagName");
        // Uses a fixed default title when no tag name was passed.
        titleBar.setTitle(TextUtils.isEmpty(mTitleName) ? "标签产品列表页" : mTitleName);
        // Resets paging so the first request asks for page 1.
        pageIndex = 1;
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_tag_product_list);

        // Must follow inflateContent, because it looks up product_recyclerView in the inflated
        // layout.
        initRecyclerView();
    }

    private void showProducts(List<TagProductItemViewTypeModel> products) {
        // Appends rather than replaces, so each page lands below the earlier ones. A null or empty
        // list only triggers a redraw.
        adapter.appendItems(products);
    }

    private void loadNextPage() {
        // For example, with pageTotal 3, pageIndex is 4 after three pages, so no further request
        // is made.
        if (!isLoading && pageIndex <= pageTotal) {
            loadProducts();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only report to performance tracing, then
        // defer to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TagProductListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TagProductListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TagProductListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TagProductListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TagProductListActivity.class.getName());
        super.onStop();
    }
}
