/*
 * Adds generic page-by-page loading on top of BaseListPageActivity, for result type T. loadPage
 * calls the subclass's requestPage and stores the parsed result in pageInfo. onPageLoaded then
 * copies the server's page index and, on page 1, the title and share data, after which
 * showPageData appends rows to dataList. The loading flag and Net.cancelRequests keep at most one
 * page request of this screen's tag pending.
 */
package com.melrovel.fu.activity.middle;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.BasePageInfo;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;

public abstract class BaseMiddlePageActivity<T extends BasePageInfo> extends BaseListPageActivity {

    protected T pageInfo;
    /**
     * Holds the index the server reported for the last loaded page, not the index that was
     * requested.
     */
    protected int pageIndex;

    /**
     * Set while a next-page request is pending so that repeated scroll triggers do not start a
     * second one.
     */
    protected boolean loading;

    protected void onLoadFailed(BYError error) {

        showMessage(error.getMessage());
        // The full error view appears only when nothing is shown yet; already loaded items stay
        // visible after a failed load.
        if (dataList == null || dataList.size() == 0) {
            showNetErrorView();
        }
        loading = false;
        stopListRefreshing();
        hideLoading();
    }

    @Override
    public void reloadData() {

        // Cancels any pending next-page request before reloading page 1, so an older page can't
        // land after the fresh first page.
        Net.cancelRequests(getTag());
        listView.stopLoadMore();
        loading = false;
        loadPage(1);
    }

    protected void onPageLoaded() {
        stopListRefreshing();
        hideLoading();

        if (pageInfo == null) {
            return;
        }
        pageIndex = pageInfo.getPageIndex();
        // Title, share data and share button visibility come only from the first page.
        if (pageIndex == 1) {
            shareInfo = pageInfo.getShareInfo();
            shareInfoList = pageInfo.getShareInfoList();
            setTitle(pageInfo.getListTitle());
            setShareButtonVisible(pageInfo.isShowShare());
        }
        showPageData();

        loading = false;
    }

    protected void showPageData() {
        updatePullLoadState(pageInfo);
        // 显示数据
        if (dataList == null) {
            dataList = new ArrayList<Object>();
        }
        // Page 1 replaces the content and restarts the counter; any later page appends through
        // getShowData.
        if (pageIndex == 1) {
            counter.count = 0;
            dataList.clear();
        }
        pageInfo.getShowData(dataList, counter);
        if (adapter == null) {
            adapter = new CategoryProductAdapter(dataList, false, ct, new CategoryProductAdapter.ItemClickListener() {

                @Override
                public void onItemClick(int position, ProductItem productItem) {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    BaseMiddlePageActivity.this.onProductClick(productItem);
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    protected void updatePullLoadState(BasePageInfo pageInfo) {
        // For example, with 3 pages: page 1 enables pull-load, page 2 leaves it unchanged, and
        // page 3 disables it. With 1 page, the first check disables it and the second does not
        // apply.
        if (pageIndex >= pageInfo.getPageCount()) {
            listView.setPullLoadEnable(false);
        }

        if (pageIndex == 1 && pageInfo.getPageCount() > 1) {
            listView.setPullLoadEnable(true);
        }
    }

    protected void loadPage(int pageIndex) {
        requestPage(new GsonCallback<T>(getPageInfoClass()) {

            @Override
            public void onSuccess(T result) {
                pageInfo = result;
                onPageLoaded();
            }

            @Override
            public void onFail(BYError error) {
                onLoadFailed(error);
            }
        }, pageIndex);
    }

    @Override
    protected void setGlobalData() {
        initPageState();
        // Unlike the base class, this loads pageIndex directly, so it uses whatever value
        // initPageState left there (0 if it sets none).
        loadPage(pageIndex);
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        // Cancels a pending refresh and stops its indicator so the two requests do not overlap.
        Net.cancelRequests(getTag());
        listView.stopRefresh();
        loadPage(pageIndex + 1);
    }

    protected abstract void onProductClick(ProductItem productItem);
    public abstract Class<T> getPageInfoClass();

    /**
     * Implementations must send the request for pageIndex and report to the given callback, which
     * stores the result and updates the list.
     */
    protected abstract void requestPage(GsonCallback net, int pageIndex);
}
