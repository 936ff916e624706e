/*
 * Shows a paged list of followed suppliers, fetched from the supplier follow API through
 * pull-to-refresh and load-more on an XListView. loadPage is the single entry for fetching: it
 * requests pageIndex + 1, and its callbacks update pageIndex, the empty view and whether more
 * pages can load. A row can be removed by a delete tap, which calls the follow API first, or by a
 * detail screen that returns with request code 30. In both cases a list left empty triggers a
 * fresh load of page 1. The lifecycle overrides add tracing hooks around their super calls.
 */
package com.melrovel.fu.activity.collection;

import android.content.Intent;
import com.melrovel.utils.UBReportUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.adapter.SupplierFollowAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.collection.SupplierFollowResult;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class SupplierFollowListActivity extends TitleBarActivity implements XListView.IXListViewListener {

    /**
     * Index of the last page the server confirmed; 0 means nothing is loaded yet, so the next
     * request asks for page 1.
     */
    private int pageIndex = 0;

    private XListView listView;
    private View emptyView;
    private ImageView backToTopButton;

    private SupplierFollowAdapter adapter;

    /**
     * Set while a page request is in flight, so overlapping refresh, load-more or retry calls are
     * dropped; both callbacks clear it.
     */
    private boolean loading = false;

    private TextSignParams buildPageParams(int pageIndex) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        return params;

    }

    /**
     * Called after a row is removed: once the adapter holds no rows, pageIndex is reset to 0 so
     * that loadPage fetches page 1 again.
     */
    private void loadFirstPageIfEmpty() {
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            pageIndex = 0;
            loadPage();
        }
    }

    private void loadPage() {
        // A second call while a request is pending returns at once, so a retry during load-more
        // does not send a duplicate page request.
        if (loading) {
            return;
        }
        loading = true;
        // Example: after a refresh pageIndex is 0, so page 1 is requested; after page 2 has loaded
        // it is 2, so page 3 is requested.
        final int nextPage = pageIndex + 1;

        showLoading3();
        hideNetErrorView();

        Net.postWithTag(API.SUPPLIER_FOLLOW_LIST, buildPageParams(nextPage), new GsonCallback2<SupplierFollowResult>(SupplierFollowResult.class) {

            @Override
            public void onSuccess(SupplierFollowResult result) {
                // The list starts INVISIBLE from setLayout; the first success reveals it, and
                // onFail later uses that visibility to tell whether any data was shown.
                listView.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                listView.stopLoadMore();

                // A null result disables further loading; when no page has been loaded yet
                // (pageIndex still 0), the empty view replaces the list.
                if (result == null) {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    // 显示空页面
                    if (pageIndex == 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The server's page number becomes the new pageIndex, and load-more stays
                    // enabled only while pages remain: pageIndex 1 with pageCount 3 enables it,
                    // while pageIndex 3 with pageCount 3 disables it.
                    pageIndex = result.pageIndex;
                    listView.setPullLoadEnable(result.pageCount > pageIndex);
                    // Page 1 replaces the rows, or shows the empty view when it has no rows; later
                    // pages go to showSuppliers with isRefresh false.
                    if (pageIndex == 1) {
                        if (result.list == null || result.list.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            showSuppliers(result.list, true);
                        }
                    } else {
                        showSuppliers(result.list, false);
                    }

                }
                loading = false;
                hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
                // The network error view appears only when no page has succeeded yet; otherwise
                // the loaded rows stay and only showError is called.
                if (listView.getVisibility() != View.VISIBLE) {
                    showNetErrorView();
                }
                showError(error);
                hideLoading();
            }
        }, BYBaseActivity.TAG);
    }

    @Override
    protected void setGlobalData() {
        loadPage();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen opened by onItemClick with request code 30 are
        // handled.
        if (resultCode != RESULT_OK || requestCode != 30 || data == null) {
            return;
        }
        boolean cancelSupplierFollow = data.getBooleanExtra("dis_collect", false);
        String supplierId = data.getStringExtra("supplier_id");
        int updatePosition = -1;

        // Nothing is done unless rows are loaded and the returned screen reports a cancelled
        // follow for a non-empty supplier id.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0 || TextUtils.isEmpty(supplierId) ||  !cancelSupplierFollow) {
            return;
        }

        // Finds the first row whose supplierId equals the returned id, skipping rows with an empty
        // id.
        for (int i = 0; i < adapter.getData().size(); i++) {
            String sId = ((SupplierFollowResult.SupplierFollowInfo) adapter.getData().get(i)).supplierId;
            if (TextUtils.isEmpty(sId)) {
                continue;
            }
            if (supplierId.equals(sId)) {
                updatePosition = i;
                break;
            }
        }
        adapter.removeItem(updatePosition);
        loadFirstPageIfEmpty();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_supplier_follow_list);
        listView = findViewById(R.id.lv_follow_list);
        View divideView = LayoutInflater.from(this).inflate(R.layout.layout_collect_divide, null);
        // A divider layout sits above the rows as a list header.
        listView.addHeaderView(divideView);
        emptyView = findViewById(R.id.noDataView);
        backToTopButton = findViewById(R.id.btnBackToTop);

        setTitle("店铺关注");

        List<SupplierFollowResult.SupplierFollowInfo> data = new ArrayList<>();
        adapter = new SupplierFollowAdapter(this, data);

        listView.setAdapter(adapter);
        // bindListView installs a scroll listener, which the back-to-top listener set further down
        // in this method replaces.
        adapter.bindListView(listView);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Kept INVISIBLE until the first page arrives, because loadPage's callbacks decide between
        // the error view and the list from this visibility.
        listView.setVisibility(View.INVISIBLE);

        adapter.setListener(new OnClickSlideItemListener() {
            @Override
            public void onDeleteClick(ISlide v, View view, int pos) {
                // Only taps on the delete view send a removal request; the position is
                // bounds-checked against the current rows before use.
                if (view.getId() == R.id.tv_delete) {
                    UBReportUtils.reportEvent("click.deletesupplier", null, SupplierFollowListActivity.this);
                    if (adapter != null && adapter.getData() != null && pos < adapter.getData().size()) {
                        // 删除某个店铺关注
                        deleteSupplier(((SupplierFollowResult.SupplierFollowInfo) adapter.getData().get(pos)).supplierId, pos);
                    }
                }
            }

            @Override
            public void onItemClick(ISlide v, View view, int pos) {
                UBReportUtils.reportEvent("click.visitsupplier2", null, SupplierFollowListActivity.this);
                if (adapter != null && adapter.getData() != null && pos < adapter.getData().size()
                        && !TextUtils.isEmpty(((SupplierFollowResult.SupplierFollowInfo) adapter.getData().get(pos)).routerUrl)) {
                    // Opens the row's router URL with request code 30, so that onActivityResult
                    // can drop the row if the follow was cancelled there.
                    Utils.getRouterUtils().openUrlForResult(SupplierFollowListActivity.this, ((SupplierFollowResult.SupplierFollowInfo) adapter.getData().get(pos)).routerUrl, 30);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last visible position recorded while the list sat at the top, which marks how far
            // the first screen reaches.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildCount() != 0 && view.getLastVisiblePosition() > 0) {
                    if (view.getFirstVisiblePosition() == 0)
                        lastVisiblePosition = view.getLastVisiblePosition();
                    // The back-to-top button appears once the first visible position passes that
                    // mark; for example, if positions 0 to 7 fit at the top, it shows from first
                    // visible item 8 onward.
                    if (firstVisibleItem > lastVisiblePosition) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backToTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listView.smoothScrollToPosition(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void deleteSupplier(String supplierId, int position) {
        // An empty id shows a toast and sends no request.
        if (TextUtils.isEmpty(supplierId)) {
            BYMyToast.makeShortToast(this, "supplierId不存在").show();
            return;
        }

        showLoading3();
        // On success the row at the position captured at tap time is removed, and a list left
        // empty reloads page 1; on failure the error message is shown as a toast.
        NetApi.followSupplierDefault(supplierId, "0", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                hideLoading();
                if (adapter != null) {
                    adapter.removeItem(position);
                    loadFirstPageIfEmpty();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(SupplierFollowListActivity.this, error.getMessage()).show();
            }
        }, getTag());
    }

    /**
     * Page 1 passes false to updateData, and later pages pass true.
     */
    private void showSuppliers(List<SupplierFollowResult.SupplierFollowInfo> allSuppliers, boolean isRefresh) {

        if (isRefresh) {
            adapter.updateData(allSuppliers, false);
        } else {
            adapter.updateData(allSuppliers, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under this activity's tag.
        Net.cancelRequests(tag);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadPage request page 1, whose result then replaces the rows.
        pageIndex = 0;
        loadPage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing hooks bracket each lifecycle super call below.
        NBSTraceEngine.startTracing(SupplierFollowListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SupplierFollowListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SupplierFollowListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SupplierFollowListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SupplierFollowListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SupplierFollowListActivity.class.getName());
        super.onStop();
    }
}
