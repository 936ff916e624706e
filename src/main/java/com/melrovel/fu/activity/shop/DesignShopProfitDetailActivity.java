/*
 * Shows a paged list of profit records under a header that holds the total profit and links to a
 * tax policy page and a withdrawal description. PageDataHelper requests 30 records per page: page
 * 1 fills the header and replaces the list, and later pages are appended. The refreshing and
 * loadingMore flags keep only one kind of load active. Starting one cancels the other by
 * cancelling every request under this activity's tag. Whether the list offers loading more comes
 * from the server's pageIndex and pageCount, re-evaluated after each page arrives.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.shop.withdrawDesc.WithdrawDescActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.shop.DesignShopProfitDetailListBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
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

@Route(path = "/design/shop/profitDetail")
@Deprecated
@NBSInstrumented
public class DesignShopProfitDetailActivity extends TitleBarActivity
        implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * True while a page-1 reload started by onRefresh is in flight.
     */
    private boolean refreshing;
    /**
     * True while a next-page request started by onLoadMore is in flight.
     */
    private boolean loadingMore;

    private View emptyView;

    private XListView listView;
    private TextView profitView;
    private TextView taxPolicyView;

    private TextView detailView;
    private ProfitDetailAdapter profitAdapter;
    private PageDataHelper pageHelper = new PageDataHelper();

    /**
     * Set on the first successful page. After that, failures show only a message instead of the
     * full-screen error view.
     */
    private boolean loaded;
    /**
     * Taken from the page-1 response. While it is empty, tapping the tax policy link does nothing.
     */
    private String taxPolicyUrl;

    /**
     * Run on both success and failure, so the loading indicator and both list spinners stop
     * whichever load was running.
     */
    private void resetLoadState() {
        hideLoading();
        refreshing = false;
        loadingMore = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // A second load-more while one is pending is dropped.
        if (loadingMore) {
            return;
        }
        // Any refresh in flight is cancelled first. This cancels all requests under the tag, not
        // just the refresh.
        stopRefresh();

        // When the last known page has been reached, no request is made and loadingMore stays
        // false.
        if (pageHelper.hasMore()) {
            loadingMore = true;
            pageHelper.loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        // The reverse case: a refresh cancels a pending load-more before reloading page 1.
        stopLoadMore();

        refreshing = true;
        pageHelper.loadFirstPage();
    }

    private void stopLoadMore() {
        if (loadingMore) {
            Net.cancelRequests(getTag());
            listView.stopLoadMore();
            loadingMore = false;
        }
    }

    private void stopRefresh() {
        if (refreshing) {
            Net.cancelRequests(getTag());
            listView.stopRefresh();
            refreshing = false;
        }
    }

    /**
     * Page numbers start at 1. pageIndex and pageCount start at 0, so hasMore is false until a
     * response arrives. After a response with pageIndex 2 and pageCount 5, hasMore is true and
     * loadNextPage asks for page 3.
     */
    private class PageDataHelper {

        private int pageIndex = 0;
        private int pageCount = 0;

        private void loadNextPage() {
            requestPage(pageIndex + 1);
        }

        private void requestPage(final int index) {
            BaseParams params = new MelrovelTextParams();
            // Both values are sent as strings; the page size is fixed at 30.
            params.put("pageIndex", index + "");
            params.put("pageSize", "30");

            Net.postWithTag(API.DESIGN_SHOP_PROFIT_LIST, params,
                    new GsonCallback<DesignShopProfitDetailListBean>(DesignShopProfitDetailListBean.class) {

                        @Override
                        public void onSuccess(DesignShopProfitDetailListBean result) throws Exception {
                            DesignShopProfitDetailActivity.this.resetLoadState();

                            loaded = true;
                            DesignShopProfitDetailActivity.this.hideNetErrorView();
                            if (result != null) {
                                // The server's numbers replace the local ones, so the next request
                                // follows the page the server reports, not the page that was asked
                                // for.
                                PageDataHelper.this.pageIndex = result.pageIndex;
                                PageDataHelper.this.pageCount = result.pageCount;

                                // Uses the requested index, captured in the closure. Only a page-1
                                // request refreshes the header and replaces the list.
                                if (index == 1) {
                                    bindProfitData(result.profitData);
                                    setProfits(result.profitList);
                                } else {
                                    appendProfits(result.profitList);
                                }
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            DesignShopProfitDetailActivity.this.resetLoadState();
                            DesignShopProfitDetailActivity.this.showMessage(error.getMessage());
                            // The error view appears only if no page has ever loaded.
                            if (!loaded) {
                                DesignShopProfitDetailActivity.this.showNetErrorView();
                            }
                        }
                    }, DesignShopProfitDetailActivity.this.getTag());
        }

        private void loadFirstPage() {
            requestPage(1);
        }

        private boolean hasMore() {
            return pageIndex < pageCount;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignShopProfitDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setGlobalData() {
        // First load. It shows the full-screen loading indicator, which resetLoadState hides when
        // the response comes back.
        hideNetErrorView();
        showLoading3();
        pageHelper.loadFirstPage();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_shop_profit_detail);
        setTitle("收益详情");

        initPageViews();
        // Pull-to-refresh is off, so onRefresh is not started by the user here. Load-more starts
        // enabled and is then set from hasMore after each page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
    }

    @Override
    protected void setEvent() {
        taxPolicyView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    @Override
    protected void onNetRetry() {
        if (ReClickHelper.canClick()) {
            // A retry always restarts from page 1, gated by ReClickHelper.canClick() like the
            // other screen.
            pageHelper.loadFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any page request still pending under this activity's tag.
        Net.cancelRequests(getTag());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tvTaxPolicy) {
            openTaxPolicy();

        } else if (i == R.id.tvDetail) {
            openWithdrawDesc();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces the whole list with page 1's records. For an empty or null list, it clears the
     * adapter and shows the empty view.
     */
    private void setProfits(List<DesignShopProfitDetailListBean.Profit> list) {
        refreshing = false;

        if (list == null || list.size() == 0) {
            profitAdapter.clearProfits();
            profitAdapter.notifyDataSetChanged();

            emptyView.setVisibility(View.VISIBLE);
        } else {
            profitAdapter.clearProfits();
            profitAdapter.addProfits(list);

            // showList also calls notifyDataSetChanged, so the non-empty branch still refreshes
            // the rows.
            showList();
        }

        updateLoadEnable();
    }

    private void bindProfitData(DesignShopProfitDetailListBean.ProfitData profitData) {
        if (profitData != null) {
            profitView.setText(profitData.profits);
            taxPolicyUrl = profitData.taxPolicyUrl;
        }
    }

    private void appendProfits(List<DesignShopProfitDetailListBean.Profit> list) {
        // Empty or null later pages add nothing, but they still update the load-more state.
        loadingMore = false;

        if (list != null && list.size() > 0) {
            profitAdapter.addProfits(list);
            profitAdapter.notifyDataSetChanged();
        }

        updateLoadEnable();
    }

    /**
     * Turns off both manual and automatic load-more once the server's pageIndex reaches pageCount.
     */
    private void updateLoadEnable() {
        listView.setPullLoadEnable(pageHelper.hasMore());
        listView.setAutoLoadEnable(pageHelper.hasMore());
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        profitAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the records for every page loaded so far, in arrival order. Rows are built with a
     * ViewHolder stored in each recycled view's tag.
     */
    private class ProfitDetailAdapter extends BaseAdapter {

        private List<DesignShopProfitDetailListBean.Profit> profits = new ArrayList<>();

        @Override
        public int getCount() {
            return profits.size();
        }

        @Override
        public Object getItem(int position) {
            // For any position from 0 to size − 1, the modulus returns the position unchanged.
            return profits.get(position % profits.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void addProfits(List<DesignShopProfitDetailListBean.Profit> list) {
            if (list != null && list.size() > 0) {
                profits.addAll(list);
            }
        }

        private void clearProfits() {
            profits.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated and given a ViewHolder only when there is no recycled view.
            // Recycled views reuse the holder found in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_design_shop_profit_detail, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            DesignShopProfitDetailListBean.Profit profit = profits.get(position % profits.size());

            viewHolder.periodView.setText(profit.period + " 收益");

            viewHolder.profitView.setText("净收益：" + profit.profit);
            viewHolder.taxView.setText("扣税：-" + profit.tax);
            viewHolder.timeView.setText(profit.time);
            // Hides the divider only under the last row; with 3 records, row 2 has no divider.
            viewHolder.dividerView.setVisibility(
                    position == profits.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private TextView periodView;
            private TextView profitView;
            private TextView taxView;
            private TextView timeView;
            private View dividerView;

            public ViewHolder(View view) {
                periodView = (TextView) view.findViewById(R.id.tvPeroid);
                profitView = (TextView) view.findViewById(R.id.tvProfit);
                taxView = (TextView) view.findViewById(R.id.tvTax);
                timeView = (TextView) view.findViewById(R.id.tvTime);
                dividerView = view.findViewById(R.id.divider);
            }
        }
    }

    private void openTaxPolicy() {
        if (!TextUtils.isEmpty(taxPolicyUrl)) {
            H5WebActivity.start(this, taxPolicyUrl);
        }
    }

    /**
     * Opens this screen through the app's router utility; DesignShopManageActivity's detail link
     * calls this method.
     */
    public static void start(Activity activity) {
        Utils.getRouterUtils().openProfitDetail(activity);
    }

    private void openWithdrawDesc() {
        WithdrawDescActivity.start(this);
    }

    /**
     * The profit total and both links live in a list header, so they are looked up in the inflated
     * header view rather than the activity layout. The header is added before the adapter is set.
     */
    private void initPageViews() {
        emptyView = findViewById(R.id.tvNop);
        listView = ((XListView) findViewById(R.id.listView));
        listView.setXListViewListener(this);

        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.view_design_shop_profit_detail_header, null);
        profitView = (TextView) headerView.findViewById(R.id.tvProfit);
        taxPolicyView = (TextView) headerView.findViewById(R.id.tvTaxPolicy);
        detailView = (TextView) headerView.findViewById(R.id.tvDetail);
        listView.addHeaderView(headerView);

        profitAdapter = new ProfitDetailAdapter();
        listView.setAdapter(profitAdapter);
    }

    /**
     * These lifecycle and key overrides only add the monitoring library's hooks around the super
     * calls.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignShopProfitDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignShopProfitDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignShopProfitDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignShopProfitDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignShopProfitDetailActivity.class.getName());
        return super.onKeyDown(keyCode, e);
    }

}
