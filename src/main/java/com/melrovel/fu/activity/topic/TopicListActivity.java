/*
 * Lists topics page by page and opens a topic's routerUrl when its row is tapped. loadTopics
 * fetches a page, appends its topics to topicList and calls onDataRefresh. onDataRefresh switches
 * between the empty layout and the list, and creates the adapter over topicList the first time.
 * Load-more events come straight from the XListView listener set in setEvent, which checks the
 * helper's loading flag and page range itself before calling loadTopics. setLayout has to run
 * before setGlobalData and setEvent, because both use the list and the helper it creates.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.topic.TopicBean;
import com.melrovel.fu.domain.topic.TopicListBean;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/browse/topicList")
@NBSInstrumented
public class TopicListActivity extends TitleBarActivity {

    private LinearLayout emptyLayout;
    private FrameLayout listLayout;
    private XListView listView;

    private XListViewHelper listHelper;
    /**
     * Every topic loaded so far, in page order. It is never null and is only appended to.
     */
    private List<TopicBean> topicList = new ArrayList<TopicBean>();
    private MyAdapter adapter;

    /**
     * Sends the BI page and pv ids with the current page number and a page size of 20. loading
     * stays true until either callback returns.
     */
    private void loadTopics() {
        listHelper.loading = true;
        NetApi.loadPageContent(new GsonCallback<TopicListBean>(TopicListBean.class) {
            @Override
            public void onSuccess(TopicListBean response) throws Exception {
                hideLoading();
                // A null body leaves the topics and the page range as they were.
                if (response == null) {
                    listHelper.updateLoadState();
                    listHelper.loading = false;
                    return;
                }
                List<TopicBean> topics = response.topicList;
                if (topics != null) {
                    if (!topics.isEmpty()) {
                        topicList.addAll(response.topicList);
                    }
                }
                // Stored even when the page had no topics, so updateLoadState decides on load-more
                // from this page's counts.
                listHelper.getPageIndex().setPageRange(response.pageIndex, response.pageCount);
                onDataRefresh();
                listHelper.loading = false;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // The net error view is shown only when nothing has loaded yet; a failed later
                // page keeps the rows already shown.
                showError(error);
                if (topicList == null) {
                    showNetErrorView();
                } else if (topicList.isEmpty()) {
                    showNetErrorView();
                }
                listHelper.updateLoadState();
                listHelper.loading = false;
            }
        }, getBiPageId(), getBiPvId(), listHelper.getPageIndex().getPageNumber(), 20, getTag());
    }

    /**
     * Creates and attaches the adapter on first use, and after that only notifies it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter(this, topicList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNetRetry() {
        showLoading3();
        loadTopics();
    }

    /**
     * A first page with no topics shows the empty layout. updateLoadState runs only when there are
     * rows.
     */
    @Override
    public void onDataRefresh() {
        hideNetErrorView();
        if (topicList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            refreshAdapter();
            listHelper.updateLoadState();
        }
    }

    @Override
    protected void setEvent() {
        // Set on the list directly rather than through XListViewHelper.setListener, so this
        // handler makes the loading and hasMorePages checks itself.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (listHelper.loading) {
                    return;
                }
                if (!listHelper.getPageIndex().hasMorePages()) {
                    return;
                }
                loadTopics();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (adapter == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Uses the row id rather than the position, because ListView positions also count
                // header views. The adapter item at that id gives the url that is opened and
                // reported.
                int pos = (int) id;
                Utils.getRouterUtils().openUrl(TopicListActivity.this, adapter.getItem(pos).routerUrl);
                trackItemClick(pos, adapter.getItem(pos).routerUrl);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        loadTopics();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_topic_list);
        emptyLayout = findViewById(R.id.layoutEmpty);
        listLayout = findViewById(R.id.layoutListView);
        listView = findViewById(R.id.listView);
        listHelper = XListViewHelper.create(listView, false);
        setTitle("专题");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TopicListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TopicListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TopicListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TopicListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TopicListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TopicListActivity.class.getName());
        super.onStop();
    }

    /**
     * There is a single view type, so a recycled convertView is always a TopicItemView. Rows use
     * bindItem, so none of them gets a section header.
     */
    static class MyAdapter extends ListAdapter<TopicBean> {

        public MyAdapter(Context context, List<TopicBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TopicItemView(context);
            }
            TopicItemView itemView = (TopicItemView) convertView;
            TopicBean item = getItem(position);
            itemView.bindItem(item.image, item.title, item.subTitle, item.priceFormatStr);
            return convertView;
        }
    }

    /**
     * The point id is "topic_list." plus the row id, for example "topic_list.3" for id 3. The url
     * is not sent.
     */
    private void trackItemClick(int position, String url) {
        String pointId = "topic_list." + position;
        UBReportUtils.reportEvent(pointId, null, this);
    }
}
