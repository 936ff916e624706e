/*
 * Shows one tab's list of privilege products and pages through it with a sort bar on top. The
 * routed factory puts the arguments, and onCreate fills the public fields from them. initData
 * wires the views and starts the first load. privilegeType picks the path: "1" loads a plain
 * product list into the pull recycler view, and "0" loads a channel list into the yqp list view.
 * Both paths share pageIndex as the count of pages already loaded, and they read the current sort
 * code from sortView. A sort change resets pageIndex and reloads.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.adapter.PrivilegeIssueGoodsListAdapter;
import com.melrovel.fu.activity.privilege.views.PrivilegeIssueSortItem;
import com.melrovel.fu.activity.privilege.views.PrivilegeIssueSortView;
import com.melrovel.fu.activity.privilege.views.PrivilegeYqpProductListView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益产品发行Fragment
 */
@Route(path = "/market/privilege/issue/fragment")
public class PrivilegeIssueFragment extends BaseFragment {


    /**
     * Filled from the parcelable list in onCreate and bound to the sort bar in initData.
     */
    public ArrayList<PrivilegeIssueBean.SortV2Bean> sortV2BeanList;

    public String privilegeId;

    /**
     * When true, the sort bar is hidden and the yqp request sends "isWntj" instead of tag and sort
     * parameters.
     */
    public boolean isWntj;

    public String isTag;

    public String tagCode;

    public String privilegeType;

    public String privilegeCommonType;

    public String orderSource;

    private PrivilegeIssueSortView sortView;

    private PrivilegeIssueGoodsListAdapter goodsListAdapter;
    private PullRecyclerView recyclerView;

    private PrivilegeYqpProductListView yqpProductListView;

    /**
     * Pages already loaded, zero-based; requests send pageIndex + 1, so 0 asks the server for page
     * "1".
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private int firstPageIndex = 0;

    /**
     * Shared with the adapter by reference, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the list.
     */
    private List<PrivilegeProductListBean.Product> products = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Reads the list as a parcelable list, matching how newInstance stores it, and this value
        // replaces whatever inject put in the field.
        sortV2BeanList = getArguments().getParcelableArrayList("sortV2BeanList");
    }

    @Override
    protected void onRetry() {
        // Reloads with the current pageIndex and sort, so only the page that failed is requested
        // again.
        loadByPrivilegeType();
    }

    @Override
    protected void initData() {
        inflateContent(R.layout.fragment_privilege_issue);

        sortView = contentLayout.findViewById(R.id.sortViewPrivilegeIssue);
        // The sort bar is hidden here, and the yqp request for this case sends no sort code
        // either.
        if (isWntj) {
            sortView.setVisibility(View.GONE);
        }

        yqpProductListView = contentLayout.findViewById(R.id.lvPrivilegeIssueYqp);
        // A load-more from the yqp list asks for the page after the one the server last reported.
        yqpProductListView.setOnLoadMoreListener(new PrivilegeYqpProductListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadByPrivilegeType();
            }

            @Override
            public void onRetry() {

            }
        });

        recyclerView = contentLayout.findViewById(R.id.recyclerViewPrivilegeIssueProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter is created only once and kept if initData runs again, so it keeps pointing
        // at the same products list.
        if (goodsListAdapter == null) {
            goodsListAdapter = new PrivilegeIssueGoodsListAdapter(getActivity(), products);
        }
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(getActivity()));
        // Pull-to-refresh is off and only load-more is used; onRefresh below is never reached.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadByPrivilegeType();
            }
        });
        recyclerView.setAdapter(goodsListAdapter);

        //请求数据
        sortView.bindSortItems(sortV2BeanList);
        sortView.setConditionListener((v) -> {
            // Clicks are ignored until the bar has sort items.
            if (sortView.getSortViewItems() == null || sortView.getSortViewItems().size() == 0) {
                return;
            }
            if (v instanceof PrivilegeIssueSortItem) {
                // Tracking and collapsing the app bar happen before the duplicate check, so a
                // repeated click is still tracked; the cast needs the host activity to be
                // PrivilegeIssueActivity.
                trackSortClick(v);
                ((PrivilegeIssueActivity) getActivity()).setAppBarExpanded(false);
                String orderBy = ((PrivilegeIssueSortItem) v).getNextSortCode();
                // Clicking the sort that is already active, with both codes non-empty, neither
                // changes the order nor reloads.
                if (!TextUtils.isEmpty(orderBy) && !TextUtils.isEmpty(sortView.getOrderBy())
                        && orderBy.equals(sortView.getOrderBy())) {
                    return;
                }
                applyOrderBy(orderBy);
                // A new order must start from the first page so the success handler clears the old
                // results before adding new ones.
                pageIndex = firstPageIndex;
                loadByPrivilegeType();
            }
        });

        pageIndex = firstPageIndex;
        loadByPrivilegeType();

        // The view must already be built, which inflateContent above ensures.
        Utils.getBiUtils().getExpUtils().trackScrollable(getView());
    }

    private void trackSortClick(View v) {
        // Only privilege types "0" and "1" send events, each with a type-specific prefix; a sort
        // item that matches no kind sends nothing.
        switch (privilegeType) {
            case "0":
                PrivilegeIssueSortItem privilegeIssueSortItem = (PrivilegeIssueSortItem)v;
                if (privilegeIssueSortItem.isPrivilegeType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_open_ticket", "", this);
                } else if (privilegeIssueSortItem.isSalesType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_open_sales", "", this);
                } else if (privilegeIssueSortItem.isPriceType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_open_price", "", this);
                }
                break;
            case "1":
                privilegeIssueSortItem = (PrivilegeIssueSortItem)v;
                if (privilegeIssueSortItem.isPrivilegeType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_new_ticket", "", this);
                } else if (privilegeIssueSortItem.isSalesType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_new_sales", "", this);
                } else if (privilegeIssueSortItem.isPriceType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_new_price", "", this);
                }
                break;
            default:
                break;
        }
    }

    private void loadByPrivilegeType() {
        // privilegeType must not be null, because a switch on a null String throws
        // NullPointerException; values other than "0" and "1" load nothing and leave both lists as
        // they are.
        switch (privilegeType) {
            case "1":
                yqpProductListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadProducts();
                break;
            case "0":
                yqpProductListView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadYqpProducts();
                break;
        }
    }

    private void loadYqpProducts() {
        // The loading view is shown before the network check, and the error view replaces it when
        // offline.
        showLoading3();
        if(!BYNetworkHelper.isNetworkAvailable(getActivity())){
            showNetErrorView();
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("privilegeId", privilegeId);
        params.put("fromPage", PageIdUtils.getPageId(PrivilegeIssueActivity.class));
        params.put("orderSource", orderSource);
        // For the isWntj case only the "isWntj" flag is sent; otherwise the tag and the current
        // sort code are sent.
        if (isWntj) {
            params.put("isWntj", "1");
        } else {
            params.put("isTag", isTag);
            params.put("tagCode", tagCode);
            params.put("sortCode", sortView.getOrderBy());
        }

        Net.postWithTag(API.privilegeYqpProductList, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {

            @Override
            public void onSuccess(YqpChannelListResultModel result) {
                hideLoading();
                // The list is updated only when the result says isClose is "0"; any other result
                // just refreshes the list's status.
                if (result != null && "0".equals(result.isClose)) {
                    //设置数据
                    yqpProductListView.setProductList(result.list, result.pageIndex > 1, privilegeCommonType);
                    // For isWntj, more pages are assumed while pages come back non-empty;
                    // otherwise more exist while pageIndex < pageCount, so page 2 of 3 allows more
                    // and page 3 of 3 does not.
                    if (isWntj) {
                        if (result.list == null || result.list.isEmpty()) {
                            yqpProductListView.setHasMore(false);
                        } else {
                            yqpProductListView.setHasMore(true);
                        }
                    } else {
                        //加载更多
                        if (result.pageIndex < result.pageCount) {
                            yqpProductListView.setHasMore(true);
                        } else {
                            yqpProductListView.setHasMore(false);
                        }
                    }
                    // Takes the page number from the server; after page 2, the next request asks
                    // for 3.
                    pageIndex = result.pageIndex;
                }
                yqpProductListView.refreshStatus();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                yqpProductListView.refreshStatus();
                showMessage(error.getMessage());
            }
        }, getTag());
    }

    public static PrivilegeIssueFragment newInstance(String privilegeId, String privilegeType, String privilegeCommonType, boolean isWntj, String isTag, String tagCode, ArrayList<PrivilegeIssueBean.SortV2Bean> sortList, String orderSource) {
        // The path matches the @Route on this class, so navigation returns a new instance of this
        // fragment carrying these extras as its arguments.
        Postcard postcard = ARouter.getInstance().build("/market/privilege/issue/fragment");
        postcard.withString("privilegeId", privilegeId);
        postcard.withBoolean("isWntj", isWntj);
        postcard.withString("isTag", isTag);
        postcard.withString("tagCode", tagCode);
        postcard.withString("privilegeType", privilegeType);
        postcard.withString("privilegeCommonType", privilegeCommonType);
        // Stored as a parcelable list, which is why onCreate reads it back with
        // getParcelableArrayList.
        postcard.withParcelableArrayList("sortV2BeanList", sortList);
        postcard.withString("orderSource", orderSource);
        return (PrivilegeIssueFragment) postcard.navigation();
    }

    /**
     * 获取商品列表
     */
    private void loadProducts() {
        // Cancels requests still pending under this fragment's tag before a new one is posted, so
        // an answer for an older order or page does not arrive after the new request.
        Net.cancelRequests(getTag());
        hideNetErrorView();

        TextSignParams params = new TextSignParams();
        params.put("commendTagID", tagCode);
        params.put("pageIndex", "" + (pageIndex + 1));
        params.put("pageSize", "" + pageSize);
        params.put("sortCode", sortView.getOrderBy());
        params.put("isTag", isTag);
        params.put("privilegeId", privilegeId);
        params.put("orderSource", orderSource);

        Net.postWithTag(API.privilegeProductList, params, new GsonCallback2<PrivilegeProductListBean>(PrivilegeProductListBean.class) {

            @Override
            public void onSuccess(PrivilegeProductListBean result) {
                hideLoading();
                recyclerView.finishLoading(true);
                // A null result or an empty list is treated the same way.
                if (result == null || result.list == null || result.list.size() <= 0) {
                    // An empty answer for the first page clears the list and shows the empty view.
                    // For a later page, it only ends paging.
                    if (pageIndex == firstPageIndex) {
                        products.clear();
                        goodsListAdapter.notifyDataSetChanged();
                        goodsListAdapter.setEmptyVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.showNoMoreData();
                    }
                    return;
                }

                // With pageSize 20, a page of 13 items is the last one; a full page of 20 keeps
                // load-more on, and if nothing follows, the next empty answer ends paging through
                // the branch above.
                if (result.list.size() < pageSize) {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                }
                // The first page replaces any earlier results, for example those of a previous
                // sort order.
                if (pageIndex == firstPageIndex) {
                    products.clear();
                }

                products.addAll(result.list);
                goodsListAdapter.notifyDataSetChanged();
                // Advanced only after items are added, so a failed page is not counted as loaded.
                pageIndex++;
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                recyclerView.finishLoading(false);
                // A failure on the first page shows the empty view, and a failure on a later page
                // stops further paging.
                if (pageIndex == firstPageIndex) {
                    goodsListAdapter.setEmptyVisibility(View.VISIBLE);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.showNoMoreData();
                }

                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());

    }

    /**
     * 设置排序
     */
    private void applyOrderBy(String orderBy) {
        // The code is stored first so later loads read it from getOrderBy, then the items are
        // updated to show it.
        sortView.setOrderBy(orderBy);
        sortView.applyOrderBy(orderBy);
    }


}
