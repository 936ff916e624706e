/*
 * Shows a paged list of balance usage records fetched from the server, with pull-to-refresh and
 * load-more. The base activity's setLayout, setGlobalData and setEvent hooks build the views,
 * create the adapter and start loading page 1, then wire up the list listener; setLayout has to
 * run first because the other hooks use listView. The inner data helper posts page requests and
 * keeps the current page, the page count and a loading flag. It hands each result to showUsages or
 * appendUsages, which fill the shared adapter and switch load-more on or off. Tapping a row opens
 * the detail screen for that record.
 */
package com.melrovel.fu.activity.remainder;

import android.content.Context;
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
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.remainder.RemainderUsageBean;
import com.melrovel.fu.model.remainder.RemainderUsageListBean;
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
 * 余额明细
 */
@Route(path = "/account/remainingSum/list")
@NBSInstrumented
public class RemainderListActivity extends TitleBarActivity {
    /**
     * Shown in place of the list container when the first page returns no records.
     */
    private TextView emptyView;
    /**
     * Container that wraps the list; it is hidden while the empty view is shown.
     */
    private View remainderListView;
    private XListView listView;

    private RemainderAdapter adapter;
    private RemainderUsageDataHelper usageDataHelper;
    /**
     * Becomes true after the first successful response. After that, a failed request only shows
     * the error message instead of replacing the screen with the network error view.
     */
    private boolean hasLoaded = false;

    private void initViews() {
        emptyView = findViewById(R.id.tvNop);
        remainderListView = findViewById(R.id.vRemainderList);
        listView = findViewById(R.id.lvRemainder);
    }

    @Override
    protected void setLayout() {
        setTitle("余额明细");
        inflateContent(R.layout.activity_remainder_list);
        initViews();

        //默认下拉刷新
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more pages; updateLoadState turns it on.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
    }

    @Override
    protected void setGlobalData() {
        adapter = new RemainderAdapter(this);
        listView.setAdapter(adapter);

        // The loading indicator is dismissed by stopLoading in either callback of the request.
        showLoading3();
        usageDataHelper = new RemainderUsageDataHelper();
        usageDataHelper.loadFirstPage();
    }

    @Override
    protected void setEvent() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh gesture during a running request starts no new request; the refresh
                // animation still ends when the running request returns, because stopLoading stops
                // both animations.
                if (!usageDataHelper.isLoading()) {
                    usageDataHelper.loadFirstPage();
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only if the last response reported more pages, and never
                // while a request is running.
                if (usageDataHelper.hasMorePages() && !usageDataHelper.isLoading()) {
                    usageDataHelper.loadNextPage();
                }
            }
        });
    }

    /**
     * Ends every kind of progress UI at once, because the same callbacks serve the first load,
     * refreshes and load-more.
     */
    private void stopLoading() {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Tracks paging for the record list. pageIndex and pageCount are copied from the latest
     * successful response, and loading blocks overlapping requests. Both counters are 0 until the
     * first response, so hasMorePages is false until then.
     */
    private class RemainderUsageDataHelper {
        private int pageIndex = 0;
        private int pageCount = 0;

        private boolean loading = false;

        /**
         * Always asks for page 1; a successful response replaces the list rather than appending to
         * it.
         */
        void loadFirstPage() {
            if (loading) {
                return;
            }

            requestPage(1);
        }

        void loadNextPage() {
            if (loading) {
                return;
            }

            // With pageIndex 2 from the last response, this requests page 3.
            requestPage(pageIndex + 1);
        }

        boolean isLoading() {
            return loading;
        }

        private void requestPage(final int page) {
            // Set before posting and cleared only inside the callbacks, so the flag covers the
            // whole round trip.
            loading = true;

            BaseParams params = new MelrovelTextParams();
            params.put("pageIndex", "" + page);
            // Fixed page size of 30 records per request.
            params.put("pageSize", "30");
            Net.post(API.REMAINDER_USAGE_LIST, params, new GsonCallback<RemainderUsageListBean>(RemainderUsageListBean.class) {
                @Override
                public void onSuccess(RemainderUsageListBean objectBean) throws Exception {
                    stopLoading();
                    hasLoaded = true;

                    // A null body leaves the list and the paging state as they were, but still
                    // clears the loading flag below.
                    if (objectBean != null) {
                        // Paging state comes from the server's reply rather than from the
                        // requested page number, so hasMorePages reflects what the server reports.
                        pageIndex = objectBean.pageIndex;
                        pageCount = objectBean.pageCount;
                        // The requested page decides the path: page 1 replaces the adapter
                        // contents, and later pages are appended.
                        if (page == 1) {
                            showUsages(objectBean.remainderUsageList);
                        } else {
                            appendUsages(objectBean.remainderUsageList);
                        }
                    }

                    loading = false;
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    stopLoading();
                    showError(error);
                    // Before any success, the whole screen switches to the network error view; its
                    // retry goes through onNetRetry.
                    if (!hasLoaded) {
                        showNetErrorView();
                    }

                    loading = false;
                }
            });
        }

        boolean hasMorePages() {
            // For example, pageIndex 2 with pageCount 5 gives true; pageIndex 5 with pageCount 5
            // gives false, and load-more is switched off.
            return pageIndex < pageCount;
        }
    }

    /**
     * Adds a later page to the end of the adapter. A null or empty page adds nothing but still
     * refreshes the load-more state.
     */
    private void appendUsages(List<RemainderUsageBean> remainderUsageList) {
        if (remainderUsageList != null && remainderUsageList.size() > 0) {
            adapter.addUsages(remainderUsageList);
            adapter.notifyDataSetChanged();
        }
        updateLoadState();
    }

    /**
     * Handles page 1. A null or empty list shows the empty view and hides the list container;
     * otherwise the adapter contents are replaced with this page.
     */
    private void showUsages(List<RemainderUsageBean> remainderUsageList) {
        if (remainderUsageList == null || remainderUsageList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            remainderListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            remainderListView.setVisibility(View.VISIBLE);

            adapter.clear();
            adapter.addUsages(remainderUsageList);
            adapter.notifyDataSetChanged();
        }
        updateLoadState();
    }

    /**
     * Turns load-more and auto-load on only while the server reports pages beyond the current one.
     */
    private void updateLoadState() {
        listView.setPullLoadEnable(usageDataHelper.hasMorePages());
        listView.setAutoLoadEnable(usageDataHelper.hasMorePages());
    }

    @Override
    protected void onNetRetry() {
        // ReClickHelper throttles repeated taps on the retry control.
        if (!ReClickHelper.canClick()) {
            return;
        }

        if (!usageDataHelper.isLoading()) {
            usageDataHelper.loadFirstPage();
        }
    }

    @NBSInstrumented
    private static class RemainderUsageHolder implements View.OnClickListener {
        public TextView typeNameView;
        public TextView dealView;
        public TextView remainderView;
        public TextView timeView;
        public View dividerView;

        /**
         * Set in getView each time the row is bound; onClick passes it to the detail screen.
         */
        public RemainderUsageBean usageBean;

        public RemainderUsageHolder(View convertView) {
            typeNameView = convertView.findViewById(R.id.tvTypeName);
            dealView = convertView.findViewById(R.id.tvDeal);
            remainderView = convertView.findViewById(R.id.tvRemainder);
            timeView = convertView.findViewById(R.id.tvTime);
            dividerView = convertView.findViewById(R.id.vDivider);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Taps are throttled by ReClickHelper before the detail screen is opened.
            if (ReClickHelper.canClick()) {
                RemainderDetailActivity.start(v.getContext(), usageBean);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Keeps records in the order they were added; the activity calls notifyDataSetChanged after
     * each change.
     */
    private static class RemainderAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RemainderUsageBean> usages = new ArrayList<>();

        public RemainderAdapter(Context context) {
            this.context = context;
        }

        public void addUsages(List<RemainderUsageBean> remainderUsageList) {
            // Null or empty input is ignored.
            if (remainderUsageList == null || remainderUsageList.size() == 0) {
                return;
            }

            usages.addAll(remainderUsageList);
        }

        @Override
        public int getCount() {
            return usages.size();
        }

        @Override
        public Object getItem(int position) {
            return usages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when there is nothing to recycle. Its holder is
            // stored as the tag and also registered as the click listener.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_remainder, parent, false);
                RemainderUsageHolder remainderHolder = new RemainderUsageHolder(convertView);
                convertView.setTag(remainderHolder);
                convertView.setOnClickListener(remainderHolder);
            }
            RemainderUsageHolder usageHolder = (RemainderUsageHolder) convertView.getTag(); // 取得ViewHolder对象
            RemainderUsageBean usageBean = usages.get(position);
            usageHolder.typeNameView.setText(usageBean.remainderTypeName);
            usageHolder.dealView.setText(usageBean.deal);
            usageHolder.remainderView.setText("余额： " + usageBean.remainder);

            String timeStr = usageBean.remainderTime;
            // Shows only the text before the first space of the record time, so "A B" becomes "A";
            // a value with no space, or an empty one, is shown as it is.
            if (!TextUtils.isEmpty(timeStr) && timeStr.contains(" ")) {
                timeStr = timeStr.substring(0, timeStr.indexOf(" "));
            }
            usageHolder.timeView.setText(timeStr);

            usageHolder.usageBean = usageBean;

            // Hides the divider on the last row: with 3 records, rows 0 and 1 show it and row 2
            // does not.
            usageHolder.dividerView.setVisibility(position >= usages.size() - 1 ? View.GONE : View.VISIBLE);

            return convertView;
        }

        public void clear() {
            if (usages.size() == 0) {
                return;
            }
            usages.clear();
        }
    }

    /**
     * Opens this screen through the app's router helper rather than by building an intent here.
     */
    public static void start(Context context) {
        Utils.getRouterUtils().openRemainingSumList(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and ends after it; the lifecycle overrides
        // below bracket their super calls with the matching instrumentation calls in the same way.
        NBSTraceEngine.startTracing(RemainderListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RemainderListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RemainderListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RemainderListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RemainderListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RemainderListActivity.class.getName());
        super.onStop();
    }
}
