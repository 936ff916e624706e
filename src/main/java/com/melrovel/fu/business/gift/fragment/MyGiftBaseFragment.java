/*
 * Lists a paged set of gifts and, when the first page comes back empty, shows an empty-state
 * header with a paged list of recommended products under it in the same XListView. Subclasses
 * supply loadPage, which fetches one gift page, and isAdapterEmpty; initData configures the list
 * and starts with onRefresh. pageIndex holds the last page loaded and is shared by both feeds:
 * refresh and retry reset it to 0 and request page 1, and the success handlers store the server's
 * page number back into it. The loading flag is shared too, so only one gift or product request
 * runs at a time.
 */
package com.melrovel.fu.business.gift.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.NewProductDoubleRowBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;

import java.util.ArrayList;

public abstract class MyGiftBaseFragment extends BaseFragment implements XListView.IXListViewListener {

    protected CategoryProductAdapter productAdapter; // 为我推荐列表的adaper
    protected IntModel intModel = new IntModel();
    protected boolean loading = false; // 加载中标记

    protected ArrayList<Object> dataList;

    protected abstract void loadPage(int page);

    protected abstract boolean isAdapterEmpty();

    private XListView listView;
    private int pageIndex = 0;

    /**
     * Shows the load-more footer only while more pages exist, and also ends both the
     * pull-to-refresh and the load-more indicators.
     */
    protected void setLoadMoreEnabled(boolean pullEnabled) {
        listView.setAutoLoadEnable(pullEnabled);
        listView.setPullLoadEnable(pullEnabled);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    protected void stopRefresh() {
        listView.stopRefresh();
    }

    protected void setPageIndex(int index) {
        this.pageIndex = index;
    }

    // 刷新处理
    @Override
    public void onRefresh() {
        this.pageIndex = 0;
        loadPage(pageIndex + 1);
    }

    @Override
    protected void onRetry() {
        this.pageIndex = 0;
        loadPage(pageIndex + 1);
        hideNetErrorView();
    }

    @Override
    protected void initData() {
        inflateContent(R.layout.fragment_my_gift_send);

        listView = (XListView) contentLayout.findViewById(R.id.lv_gift_send);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);

        listView.setDividerHeight(BYSystemHelper.dp2px(getContext(), 8));

        dataList = new ArrayList<>();

        onRefresh();
    }

    /**
     * Chooses which feed to page. While the gift adapter has items, the next gift page is
     * requested. Otherwise the footer belongs to the recommended products, so after product page 1
     * of 3 (pageIndex 1) this requests product page 2.
     */
    @Override
    public void onLoadMore() {
        if (!isAdapterEmpty()) {
            loadPage(pageIndex + 1);
        }else{
            loadProducts();
        }
    }

    protected void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 显示空页面头部时改为展示为我推荐的商品，否则移除头部
     */
    protected void toggleHeaderView(boolean show, View headerView) {
        if (show) {
            // Checks the header count first, so a repeated empty first page does not add the same
            // header again once two headers are present.
            if (listView.getHeaderViewsCount() < 2) {
                listView.addHeaderView(headerView);
            }

            if (productAdapter == null) {
                productAdapter = new CategoryProductAdapter(dataList, false, getContext(), (position, item) -> {
                });
            }

            // Swaps the list to the product adapter. Subclasses put their gift adapter back with
            // setListAdapter when a non-empty first page arrives.
            listView.setAdapter(productAdapter);

            // Runs after the subclass's onSuccess has cleared loading, so the guard in
            // loadProducts lets this request through. After onRefresh or onRetry, pageIndex is 0,
            // so product page 1 is requested and old products are cleared.
            loadProducts();
        } else {
            listView.removeHeaderView(headerView);
        }
    }

    /**
     * 加载为我推荐的商品
     */
    private void loadProducts() {
        if (loading) {
            return;
        }
        loading = true;

        // Requests product page pageIndex + 1. The result's pageIndex then replaces the shared
        // counter, so the next onLoadMore continues from it.
        NetApi.loadPagedList(pageIndex + 1, 4, new GsonCallback2<NewProductDoubleRowBean>(
                NewProductDoubleRowBean.class) {
            @Override
            public void onSuccess(NewProductDoubleRowBean result)
                    throws Exception {
                loading = false; //加载完成

                // Page 0 means a fresh start, so products from an earlier load are dropped before
                // the new ones are appended to dataList.
                if (pageIndex == 0) {
                    dataList.clear();
                }
                result.getShowData(dataList, intModel);
                productAdapter.setItems(dataList);

                pageIndex = result.pageIndex;
                setLoadMoreEnabled(result.pageIndex < result.pageCount);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loading = false;
                stopRefresh();

                // Shows the error view whatever the list holds. onRetry then restarts from page 1
                // and hides it.
                showNetErrorView();
            }
        }, getTag());
    }
}
