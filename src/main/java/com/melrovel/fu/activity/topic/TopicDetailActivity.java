/*
 * Shows one topic page by page for the id in the "topicId" intent extra: an optional article
 * header, then rows of two products, then links to related topics. setLayout builds the views and
 * the XListViewHelper that later steps use, so it has to run before setGlobalData and setEvent.
 * setGlobalData starts the first load, and setEvent hooks load-more to the same loadTopicDetail.
 * Each response replaces topicDetail and updates the helper's page range, and onDataRefresh pushes
 * it to the title bar, header and MyAdapter, which appends it to the rows it already holds. The
 * helper's loading flag is raised before every request and dropped on every outcome.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.topic.TopicBean;
import com.melrovel.fu.domain.topic.TopicDetailBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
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

@Route(path = "/product/browse/topicDetail")
@NBSInstrumented
public class TopicDetailActivity extends TitleBarActivity {

    /**
     * Shown instead of the list when the intent has no topic id, or when the server fails with
     * code 99 and a message.
     */
    private LinearLayout emptyLayout;
    private FrameLayout listLayout;
    private XListView listView;

    /**
     * Latest page response. It stays null until the first success, and share, onDataRefresh and
     * onFail use that to tell whether anything has been shown.
     */
    private TopicDetailBean topicDetail;

    /**
     * Topic id sent with every page request; it is read once in setGlobalData.
     */
    private String currentTopicId;
    private XListViewHelper listHelper;
    private MyAdapter adapter;
    private TopicArticleView articleView;
    private ShareButtonView shareButton;

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * One listener shared by every product row: a click opens the product's routerUrl, and a null
     * product or an empty url does nothing.
     */
    private DoubleProductView.OnItemClickListener productClickListener = new DoubleProductView.OnItemClickListener() {
        @Override
        public void onItemClick(DoubleProductView layout, TopicDetailBean.TemplateItemProduct product) {
            if (product == null) {
                return;
            }
            openRouterUrl(product.routerUrl);
        }
    };

    /**
     * Opens the share dialog with the share list of the last loaded page. With no network it shows
     * a toast instead, and before the first load it does nothing.
     */
    private void share() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (topicDetail == null) {
            return;
        }
        Utils.getShareUtils().showShareDialogWithList(TopicDetailActivity.this, topicDetail.shareInfoList, true);
    }

    /**
     * Reports a click on a related topic by its place among the topics, not among all rows. For
     * example, index 1 gives point id "topic_detail.more.1". The url is not sent.
     */
    private void trackMoreClick(int index, String url) {
        String pointId = "topic_detail.more." + index;
        UBReportUtils.reportEvent(pointId, null, this);
    }

    private void trackShareClick() {
        UBReportUtils.reportEvent("topic_detail.share", null, this);
    }

    private void openRouterUrl(String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }
        Utils.getRouterUtils().openUrl(this, routerUrl);
    }

    /**
     * Adds the article view as a list header, wrapped in a FrameLayout that matches the list
     * width. It stays hidden until onDataRefresh finds a topicArticle.
     */
    private void addArticleHeader() {
        articleView = new TopicArticleView(this);
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(articleView, lp);
        //隐藏
        articleView.setVisibility(View.GONE);
        listView.addHeaderView(layout);
    }


    /**
     * Puts the share button into the title bar, hidden at first, and onDataRefresh passes it the
     * share info. A tap runs share and then reports the click, even when share returned early.
     */
    private void setupShareButton() {
        shareButton = ShareButtonView.createInTitleBar(getTitleBar(), this);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                share();
                trackShareClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Requests the page number the helper's PageIndex holds now, 20 items per page. Raising
     * loading first makes XListViewHelper drop load-more events until a callback clears it.
     */
    private void loadTopicDetail() {
        listHelper.loading = true;
        NetApi.loadTopicProducts(new GsonCallback<TopicDetailBean>(TopicDetailBean.class) {
            @Override
            public void onSuccess(TopicDetailBean response) throws Exception {
                hideLoading();
                // A null body ends the request without touching topicDetail or the page range, so
                // the next load-more asks the PageIndex in the same state.
                if (response == null) {
                    listHelper.updateLoadState();
                    listHelper.loading = false;
                    return;
                }
                topicDetail = response;
                // Stores the server's pageIndex and pageCount in the helper's PageIndex. The next
                // request reads its page number from there, and updateLoadState checks it for more
                // pages.
                listHelper.getPageIndex().setPageRange(response.pageIndex, response.pageCount);
                onDataRefresh();
                listHelper.loading = false;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A code 99 failure with a message shows the empty view, and any other failure
                // with a message shows that message. A failure without a message shows nothing
                // here.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    if (error.getCode() == 99) {
                        showEmptyView();
                    } else {
                        showMessage(error.getMessage());
                    }
                }
                // The net error view appears only when no page has loaded yet and the failure is
                // not the code 99 case above, so a failed load-more keeps the rows already shown.
                if (topicDetail == null && !(error != null && error.getCode() == 99 && !TextUtils.isEmpty(error.getMessage()))) {
                    showNetErrorView();
                }
                // Stops the load-more footer and sets load-more from the unchanged page range,
                // then clears loading so the next request can go through.
                listHelper.updateLoadState();
                listHelper.loading = false;
            }
        }, currentTopicId, listHelper.getPageIndex().getPageNumber(), 20, getTag());
    }

    /**
     * Retry from the net error view repeats the same page request behind the loading indicator.
     */
    @Override
    protected void onNetRetry() {
        showLoading3();
        loadTopicDetail();
    }

    /**
     * Applies topicDetail to the screen: share info, the title (the old one is kept when the page
     * has none), the article header shown or hidden per page, and the page's rows passed to the
     * adapter. It returns early before the first successful load.
     */
    @Override
    public void onDataRefresh() {
        if (topicDetail == null) {
            return;
        }
        shareButton.bindShareInfo(topicDetail.shareInfo, topicDetail.shareable);
        //标题
        if (!TextUtils.isEmpty(topicDetail.pageTitle)) {
            setTitle(topicDetail.pageTitle);
        }
        hideNetErrorView();
        listLayout.setVisibility(View.VISIBLE);
        // Relies on the caller having stored the new page range first, so load-more reflects the
        // latest page count.
        listHelper.updateLoadState();
        //文章
        if (topicDetail.topicArticle != null) {
            articleView.setVisibility(View.VISIBLE);
            TopicDetailBean.TopicArticle article = topicDetail.topicArticle;
            articleView.bindArticle(article.image, article.title, article.subTitle, article.content, article.contentAlign);
        } else {
            articleView.setVisibility(View.GONE);
        }
        //商品列表数据
        if (adapter == null) {
            // Created and attached on the first page. Every later page goes through setData, which
            // appends rows rather than replacing them.
            adapter = new MyAdapter(this);
            listView.setAdapter(adapter);
            adapter.setData(topicDetail);
        } else {
            adapter.setData(topicDetail);
        }
    }

    /**
     * Filled from the "topicId" extra by the ARouter injector; the request itself uses
     * currentTopicId.
     */
    String topicId;

    @Override
    protected void setEvent() {
        // Registered through the helper, which forwards onLoadMore only while more pages exist and
        // no request is running. Pull refresh is off, so onRefresh is left empty.
        listHelper.setListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadTopicDetail();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // An empty or absent id stops here with the empty view and no request.
        currentTopicId = getIntent().getStringExtra("topicId");
        if (TextUtils.isEmpty(currentTopicId)) {
            showEmptyView();
            return;
        }
        showLoading3();
        loadTopicDetail();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_topic_detail);
        emptyLayout = findViewById(R.id.layoutEmpty);
        listLayout = findViewById(R.id.layoutListView);
        listView = findViewById(R.id.listView);
        // Passing false turns pull refresh off. Load-more stays off until a response shows more
        // pages.
        listHelper = XListViewHelper.create(listView, false);
        // Added here, before onDataRefresh sets the adapter, which older ListView versions require
        // for header views.
        addArticleHeader();
        setupShareButton();
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls between NBS tracing
     * and instrumentation start and end calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TopicDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TopicDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TopicDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TopicDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TopicDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TopicDetailActivity.class.getName());
        super.onStop();
    }

    /**
     * Flat row list for the detail screen, where each item is either a List holding one product
     * row or a TopicBean. topicItems keeps just the topic objects, so a topic row can be matched
     * by identity as the first one and given its index among topics.
     */
    class MyAdapter extends BaseAdapter {
        protected Context context;
        protected List items = new ArrayList();
        private List topicItems = new ArrayList();

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * False only for the last row, which then draws no bottom divider.
         */
        private boolean isNotLastPosition(int position) {
            return !(position == items.size() - 1);
        }

        private boolean isFirstPosition(int position) {
            return position == 0;
        }

        /**
         * True when the row holds the same TopicBean object as the first stored topic; that row
         * gets the "更多精彩专题" section header.
         */
        private boolean isFirstTopic(int position) {
            Object item = getItem(position);
            if (item instanceof TopicBean) {
                if (topicItems != null) {
                    if (!topicItems.isEmpty()) {
                        return topicItems.get(0) == item;
                    }
                }
            }
            return false;
        }

        /**
         * Finds the index within topicItems of the topic at this row, by identity, or returns 0
         * when there is no match. For rows [products, products, topicA, topicB], position 3 gives
         * 1.
         */
        private int findTopicIndex(int position) {
            if (items == null) {
                return 0;
            }
            if (topicItems == null) {
                return 0;
            }
            for (int i = 0; i < topicItems.size(); i++) {
                Object item = getItem(position);
                if (item == topicItems.get(i)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 有三种类型的视图
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Returns 1 for a product row and 2 for a topic. Anything else gets -1, which is
         * AdapterView.ITEM_VIEW_TYPE_IGNORE, so its placeholder view is never recycled.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof List) {
                return 1;
            } else if (item instanceof TopicBean) {
                return 2;
            } else {
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 1) {
                return getProductView(convertView, position);
            } else if (type == 2) {
                return getTopicView(convertView, position);
            } else {
                return new View(context);
            }
        }

        /**
         * convertView is cast without a check because the list only hands back views recycled from
         * rows of the same type 2.
         */
        private View getTopicView(View convertView, int position) {
            TopicBean item;
            Object obj = getItem(position);
            if (obj instanceof TopicBean) {
                item = (TopicBean) obj;
            } else {
                item = null;
            }
            if (item == null) {
                return new View(context);
            }
            TopicItemView itemView;
            if (convertView == null) {
                itemView = new TopicItemView(context);
            } else {
                itemView = (TopicItemView) convertView;
            }
            if (isFirstTopic(position)) {
                itemView.bindSectionItem(
                        item.image,
                        item.title,
                        item.subTitle,
                        item.priceFormatStr,
                        "更多精彩专题");
            } else {
                itemView.bindItem(
                        item.image,
                        item.title,
                        item.subTitle,
                        item.priceFormatStr);
            }
            itemView.setShowBottomDivider(isNotLastPosition(position));
            // The url travels in the tag, so the handler reads it from the clicked view. The
            // listener is replaced on every bind, so the index it reports follows the current
            // position.
            itemView.topicLayout.setTag(item.routerUrl);
            itemView.topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Utils.getRouterUtils().openUrl(TopicDetailActivity.this, (String) v.getTag());
                    trackMoreClick(findTopicIndex(position), (String) v.getTag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return itemView;
        }

        /**
         * Appends one page: product rows first, then topics. After a page has added topics, any
         * later page is dropped whole, its products included. A page with neither adds nothing but
         * still notifies the list.
         */
        public void setData(TopicDetailBean detail) {
            if (detail == null) {
                return;
            }
            if (!items.isEmpty()) {
                Object lastItem = items.get(items.size() - 1);
                if (lastItem instanceof TopicBean) { // 如果上一次已添加了专题信息, 则忽略本次的响应信息
                    return;
                }
            }
            //商品视图
            if (detail.goodsList != null) {
                if (!detail.goodsList.isEmpty()) {
                    List<TopicDetailBean.TemplateItemProduct> lst = detail.goodsList;
                    int lineCount = 2;
                    // Each group returned for size 2 becomes one row, and getItemViewType
                    // recognises that row because it is a List.
                    List groups = ListAdapter.partition(lst, lineCount);
                    items.addAll(groups);
                }
            }
            //专题视图
            if (detail.topicList != null) {
                if (!detail.topicList.isEmpty()) {
                    items.addAll(detail.topicList);
                    topicItems.addAll(detail.topicList);
                }
            }
            notifyDataSetChanged();
        }

        //商品视图
        private View getProductView(View convertView, int position) {
            // Reuses or builds a DoubleProductView for the row. Only position 0 shows the "为您精选"
            // section title, and an item that is not a List reaches the view as null data.
            Object obj = getItem(position);
            if (obj == null) {
                return new View(context);
            }
            List items = null;
            if (obj instanceof List) {
                items = (List) obj;
            }
            DoubleProductView itemView;
            if (convertView == null) {
                itemView = new DoubleProductView(TopicDetailActivity.this);
            } else {
                itemView = (DoubleProductView) convertView;
            }
            itemView.setData(items);
            itemView.setOnItemClickListener(productClickListener);
            if (isFirstPosition(position)) {
                itemView.setSectionVisible(true, "为您精选");
            } else {
                itemView.setSectionVisible(false, null);
            }
            return itemView;
        }


    }


}
