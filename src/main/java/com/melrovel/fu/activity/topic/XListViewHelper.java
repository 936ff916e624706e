/*
 * Sets up an XListView for paged loading and gates its pull events. create registers the helper as
 * the list's listener with load-more off. updateLoadState turns load-more on or off from the
 * PageIndex after each response. onRefresh and onLoadMore reach the listener given to setListener
 * only while no request is flagged as loading. Callers own the loading flag and the page range.
 */
package com.melrovel.fu.activity.topic;

import com.melrovel.fu.activity.search.PageIndex;
import com.melrovel.ui.xlist.XListView;

/**
 * XListView的公用设置类,
 */

public class XListViewHelper implements XListView.IXListViewListener {
    public XListView listView;
    private boolean pullRefreshEnabled;
    private PageIndex pageIndex = new PageIndex();
    public boolean loading = false;
    private XListView.IXListViewListener externalListener;

    public static XListViewHelper create(XListView listView, boolean pullRefreshEnabled) {
        XListViewHelper helper = new XListViewHelper();
        helper.listView = listView;
        helper.pullRefreshEnabled = pullRefreshEnabled;
        helper.configure();
        return helper;
    }

    private void configure() {
        //下拉刷新
        listView.setPullRefreshEnable(pullRefreshEnabled);
        //加载更多
        listView.setPullLoadEnable(false);
        //自动加载
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
    }

    public PageIndex getPageIndex() {
        return pageIndex;
    }

    /**
     * Call after every response, success or failure, so the footer stops and load-more matches the
     * current page range.
     */
    public void updateLoadState() {
        if (pullRefreshEnabled) {
            listView.stopRefresh();
        }
        listView.stopLoadMore();
        if (pageIndex.hasMorePages()) {
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
        }
    }

    /**
     * Refresh events are dropped when pull refresh was off at create time, and while a request is
     * running.
     */
    @Override
    public void onRefresh() {
        if (!pullRefreshEnabled) {
            return;
        }
        if (loading) {
            return;
        }
        if (externalListener != null) {
            externalListener.onRefresh();
        }
    }

    public void setListener(XListView.IXListViewListener listener) {
        externalListener = listener;
    }


    @Override
    public void onLoadMore() {
        if (!pageIndex.hasMorePages()) {
            return;
        }
        if (loading) {
            return;
        }
        if (externalListener != null) {
            externalListener.onLoadMore();
        }
    }
}
