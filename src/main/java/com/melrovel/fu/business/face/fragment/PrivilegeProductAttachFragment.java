/*
 * Shows a product list that the user filters by one category tag and, optionally, by one of three
 * sort tabs. requestTagList loads the tags and sorts first, stores them in issueBean and requests
 * the products of the first tag. After that, tag picks in the category flow view, sort-tab checks,
 * load more and retry all go through loadSelectedProducts or requestProducts. pageIndex, tagIndex,
 * sortIndex and sortChanged hold the paging state, and the loading flag blocks overlapping product
 * requests. The tag-list and product requests share one request tag, which onDestroy cancels.
 */
package com.melrovel.fu.business.face.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.adapter.PrivilegeGoodsListAdapter;
import com.melrovel.fu.business.face.entity.TabMenuTopInfo;
import com.melrovel.fu.business.face.utils.FaceHomeHelpUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.domain.PrivilegeObtainSucBean;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.MultiItemsFlowView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;

import java.util.ArrayList;

/**
 * 特权粘贴商品页-选择商品列表界面
 */

public class PrivilegeProductAttachFragment extends BaseFragment {

    private Activity activity;

    private TextView titleView;//标题
    private TextView subTitleView;//副标题

    private LinearLayout selectedCategoryLayout;//所选分类
    private TextView selectedCategoryText;
    private ImageView categoryArrow;

    private RadioGroup sortedRadioGroup;//排序
    private RadioButton sortTab01;
    private RadioButton sortTab02;
    private RadioButton sortTab03;

    private PullRecyclerView productRecyclerView;
    private PrivilegeGoodsListAdapter goodsAdapter;

    /**
     * loading is true from the moment a product request is sent until it succeeds or fails.
     */
    private boolean loading;
    private boolean refreshing;

    private MultiItemsFlowView categoryFlowView;//分类列表view

    private PrivilegeIssueBean issueBean;//接口返回数据
    private TabMenuTopInfo tabMenuInfo;

    /**
     * tagIndex indexes issueBean.tagList, sortIndex indexes issueBean.sortList with -1 meaning no
     * sort, and pageIndex is the next page to request, starting at 1.
     */
    private int tagIndex = 0;//默认第一个tag-0 被选
    private int sortIndex = -1;//默认不选
    private int pageIndex = 1;//当前页码  1 开始

    /**
     * Set when a sort tab triggers the reload and cleared when a new tag is picked. It suppresses
     * the sold-out toast for an empty first page.
     */
    private boolean sortChanged;//排序改变的标记

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any tag-list or product request still pending under the shared request tag.
        Net.cancelRequests("PrivilegeProductAttach_Req_Tag");
    }

    @Override
    protected void onRetry() {
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // Reloads with the current tag, sort and page. While issueBean is null, the tag list is
        // requested again.
        if (issueBean == null) {
            requestTagList();
            return;
        }
        loadSelectedProducts();
    }

    @Override
    protected void initData() {
        // Views must be bound before loading starts, because the request callbacks write into
        // them.
        bindViews(inflateContent(R.layout.fragment_attach_privilege_product));

        loadInitialData();
    }

    /**
     * 加载首次数据
     */
    private void loadInitialData() {
        requestTagList();
    }

    /**
     * 绑定view
     */
    private void bindViews(View rootView) {
        productRecyclerView = rootView.findViewById(R.id.product_recyclerView);
        titleView = rootView.findViewById(R.id.tv_privilegeTitle);
        subTitleView = rootView.findViewById(R.id.tv_privilegeSubTitle);

        selectedCategoryLayout = rootView.findViewById(R.id.ll_selected_category);
        // Ignored until a non-empty tag list has loaded. Otherwise it stops the list's scrolling,
        // turns the arrow and opens the category overlay.
        selectedCategoryLayout.setOnClickListener(v -> {
            if (issueBean == null || issueBean.tagList == null || issueBean.tagList.size() <= 0) {
                return;
            }
            productRecyclerView.stopScroll();
            FaceHomeHelpUtil.getInstance().expandArrow(categoryArrow);
            showCategoryFlow();
        });
        selectedCategoryText = rootView.findViewById(R.id.tv_selected_category);
        categoryArrow = rootView.findViewById(R.id.iv_category_arrow);

        sortedRadioGroup = rootView.findViewById(R.id.rg_sorted_layout);
        sortedRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A cleared check reports -1; the code that clears it makes its own request.
            if (checkedId == -1) {
                return;
            }
            // A tab sets sortIndex only when its label has text. bindSortTabs fills the labels
            // only for a three-entry sortList. A check on a tab with no text keeps the old
            // sortIndex but still reloads from page 1.
            switch (checkedId){
                case R.id.rb_sorted_tab01:
                    if (!TextUtils.isEmpty(sortTab01.getText())) {
                        productRecyclerView.stopScroll();
                        sortIndex = 0;
                    }
                    break;
                case R.id.rb_sorted_tab02:
                    if (!TextUtils.isEmpty(sortTab02.getText())) {
                        productRecyclerView.stopScroll();
                        sortIndex = 1;
                    }
                    break;
                case R.id.rb_sorted_tab03:
                    if (!TextUtils.isEmpty(sortTab03.getText())) {
                        productRecyclerView.stopScroll();
                        sortIndex = 2;
                    }
                    break;
                default:
                    break;
            }

            // Scrolling to the top and resetting pageIndex to 1 make the next response replace the
            // adapter contents instead of appending to them.
            productRecyclerView.smoothScrollToPosition(0);
            pageIndex = 1;

            // Reloads only when both tags and sorts are present; otherwise the list is emptied.
            if(issueBean != null && issueBean.tagList != null && issueBean.tagList.size() > 0 && issueBean.sortList != null && issueBean.sortList.size() > 0) {
                sortChanged = true;
                loadSelectedProducts();
            }else {
                goodsAdapter.setProducts(null);
            }
        });
        sortTab01 = rootView.findViewById(R.id.rb_sorted_tab01);
        sortTab02 = rootView.findViewById(R.id.rb_sorted_tab02);
        sortTab03 = rootView.findViewById(R.id.rb_sorted_tab03);

        setupRecyclerView();

        updateTitle();
    }

    /**
     * 设置recyclerView，作为滚动容器
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(linearLayoutManager);

        this.goodsAdapter = new PrivilegeGoodsListAdapter(activity, null);
        productRecyclerView.setAdapter(goodsAdapter);

        SimpleRefreshMoreView normalFooter = new SimpleRefreshMoreView(activity);
        productRecyclerView.setLoadMoreView(normalFooter);
        // Load more starts off and is switched on only after a full page of 20 arrives.
        // Pull-to-refresh stays off, so onRefresh is never needed.
        productRecyclerView.setLoadMoreEnabled(false);
        productRecyclerView.setRefreshEnabled(false);
        productRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Uses the current tag, sort and pageIndex. The last successful page has already
                // advanced pageIndex to the next one.
                loadSelectedProducts();
            }
        });
        productRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
    }

    /**
     * 请求指定分类，特定排序下的产品list
     */
    private void requestProducts(String tagId, String sortId) {
        // Drops the call while another product request is in flight, so a call made during a
        // pending request is not queued.
        if (loading) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // Set only after the network check, so a call made while offline leaves loading false.
        loading = true;

        //请求参数
        TextSignParams params = new TextSignParams();
        params.put("commendTagID", tagId);
        // pageIndex is sent as decimal text. The page size is fixed at 20, which is the same count
        // onSuccess tests for a full page.
        params.put("pageIndex", String.format("%d", pageIndex));//页码
        params.put("pageSize", String.format("%d", 20));
        params.put("sortID", sortId);

        //产品list请求
        Net.postWithTag(API.PRIVILEGE_PRODUCT_LIST, params, new GsonCallback2<PrivilegeProductListBean>(PrivilegeProductListBean.class) {
            @Override
            public void onSuccess(PrivilegeProductListBean privilegeProductListBean) {
                hideNetErrorView();
                loading = false;
                refreshing = false;

                // Null or empty page: on later pages load more is switched off, and on the first
                // page the adapter is cleared and a toast shows unless the sort changed.
                if (null == privilegeProductListBean || privilegeProductListBean.list == null || privilegeProductListBean.list.size() <= 0) {
                    if (goodsAdapter.getItemCount() > 0 && pageIndex > 1) {
                        productRecyclerView.setLoadMoreEnabled(false);//已经加载全部了
                        productRecyclerView.finishLoading();
                    }
                    if (pageIndex == 1) {
                        goodsAdapter.setProducts(null);
                    }
                    if (pageIndex == 1 && !sortChanged) {
                        BYMyToast.makeShortToast(activity, "太火爆啦，该分类已被抢光").show();
                    }

                    return;
                }
                // A page of fewer than 20 items is treated as the last, so load more is switched
                // off. For example, pages of 20, 20 and 7 leave load more on, on and then off. A
                // page of exactly 20 keeps it on, and the following empty page turns it off.
                if (privilegeProductListBean.list.size() < 20) {
                    productRecyclerView.setLoadMoreEnabled(false);
                } else {
                    productRecyclerView.setLoadMoreEnabled(true);
                }
                productRecyclerView.finishLoading();

                if (pageIndex == 1) {
                    goodsAdapter.setProducts(privilegeProductListBean.list);
                } else {
                    goodsAdapter.addProducts(privilegeProductListBean.list);
                }
                // Advances only after a non-empty page, so after page 1 returns its items the next
                // load asks for page 2.
                pageIndex++;
            }

            @Override
            public void onFail(BYError error) {
                loading = false;
                refreshing = false;
                // pageIndex is unchanged on failure, so retry or load more asks for the same page
                // again.
                productRecyclerView.finishLoading(false);
                showError(error);
            }
        }, "PrivilegeProductAttach_Req_Tag");
    }

    private void showError(BYError error) {
        String errMsg = "";
        if (null != error && !TextUtils.isEmpty(error.getMessage())) {
            errMsg = error.getMessage();
        } else {
            errMsg = StringUtil.getString(R.string.net_error_check_msg);
        }
        BYMyToast.makeShortToast(activity, errMsg).show();
        // Only a failure on the first page replaces the content with the error view; on later
        // pages the toast is shown alone.
        if (pageIndex <= 1) {
            showNetErrorView();
        }
    }

    /**
     * 更新标题 txt
     */
    private void updateTitle() {
        // With no menu info the layout's own titles stay, and each title changes only when its new
        // text is non-empty.
        if (tabMenuInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(tabMenuInfo.getMainTitle())) {
            titleView.setText(tabMenuInfo.getMainTitle());
        }
        if (!TextUtils.isEmpty(tabMenuInfo.getSubTitle())) {
            subTitleView.setText(tabMenuInfo.getSubTitle());
        }
    }

    /**
     * 请求标签点按切换/加载数据
     */
    private void loadSelectedProducts() {
        if (this.issueBean == null) {
            return;
        }
        if (this.issueBean.tagList == null) {
            return;
        }

        String selectedTagId = "";
        // Requires tagIndex to be a valid position in tagList.
        PrivilegeObtainSucBean.Tag selectedTag = this.issueBean.tagList.get(tagIndex);

        String selectedSortId = "";
        PrivilegeIssueBean.SortedTag selectedSort = null;
        // With a sort chosen, sortList must be non-null and hold sortIndex. When sortIndex is -1,
        // an empty sortID is sent.
        if (sortIndex != -1) {
            selectedSort = this.issueBean.sortList.get(sortIndex);
        }

        // A null tag entry stops the load, while a null sort just sends the empty sort id.
        if (selectedTag != null) {
            selectedTagId = selectedTag.tagId;
        } else {
            return;
        }
        if (selectedSort != null) {
            selectedSortId = selectedSort.sortId;
        }

        requestProducts(selectedTagId, selectedSortId);
    }

    /**
     * 显示分类浮层
     */
    private void showCategoryFlow() {
        if (this.issueBean == null) {
            return;
        }
        if (this.issueBean.tagList == null || this.issueBean.tagList.size() <= 0) {
            return;
        }

        // Opens only when no overlay is showing. Checking an item or clicking the overlay clears
        // the field, so the next tap builds a fresh view that starts on the current tagIndex.
        if (categoryFlowView == null) {
            // 90dp is converted to pixels for the current screen density.
            int flowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
            categoryFlowView = MultiItemsFlowView.create(activity, issueBean.tagList, tagIndex, flowHeight);
            categoryFlowView.categoryItemClickedListener = new MultiItemsFlowView.OnCategoryItemClickedListener() {
                @Override
                public void onItemChecked(int pos) {
                    productRecyclerView.smoothScrollToPosition(0);

                    FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrow);

                    PrivilegeObtainSucBean.Tag itemTag = issueBean.tagList.get(pos);
                    // A tag pick resets the sort. clearCheck makes the radio listener fire with
                    // -1, which returns at once, so no second request is sent.
                    if (sortIndex != -1) {
                        sortedRadioGroup.clearCheck();
                        sortIndex = -1;
                    }
                    selectedCategoryText.setText(itemTag.tagName);

                    categoryFlowView = null;
                    pageIndex = 1;
                    // Only a different tag sends a request, with an empty sort id. The request
                    // uses itemTag.tagId directly, so updating tagIndex afterwards does not affect
                    // it.
                    if (tagIndex != pos) {
                        sortChanged = false;
                        requestProducts(itemTag.tagId, "");
                    }
                    tagIndex = pos;
                }

                @Override
                public void onOverlayClicked() {
                    categoryFlowView = null;
                    FaceHomeHelpUtil.getInstance().collapseArrow(categoryArrow);
                }
            };
            // Shown with an empty callback; the overlay's listener does all the work.
            categoryFlowView.show(() -> {
            });
        }
    }

    /**
     * 请求获取 tag list
     */
    private void requestTagList() {
        // When offline, showError(null) toasts the generic network message and, with pageIndex
        // still at 1, shows the error view.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showError(null);
            return;
        }

        NetApi.getPrivilegeIssue(new GsonCallback2<PrivilegeIssueBean>(PrivilegeIssueBean.class) {
            @Override
            public void onSuccess(PrivilegeIssueBean privilegeIssueBean) {
                if (null != privilegeIssueBean) {
                    // Stored before the tag check so that onRetry and the sort listener can see
                    // the loaded data even when no tags came back.
                    applyIssueBean(privilegeIssueBean);
                    if (privilegeIssueBean.tagList != null && privilegeIssueBean.tagList.size() > 0) {
                        selectedCategoryLayout.setVisibility(View.VISIBLE);
                        // The label and the first request use the response's firstTagName and
                        // firstTagId rather than the tagList entry at tagIndex.
                        selectedCategoryText.setText(privilegeIssueBean.firstTagName);

                        requestProducts(privilegeIssueBean.firstTagId, "");
                    }else {
                        selectedCategoryLayout.setVisibility(View.GONE);
                        goodsAdapter.setProducts(null);
                    }
                }
            }
            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only shows a toast when there is a non-empty message, and issueBean
                // keeps its previous value.
                if(null != error && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }
        , "", "PrivilegeProductAttach_Req_Tag");
    }

    /**
     *
     * @param privilegeIssueBean 标签及排序list
     */
    private void applyIssueBean(PrivilegeIssueBean privilegeIssueBean) {
        issueBean = privilegeIssueBean;
        bindSortTabs(privilegeIssueBean);
    }

    /**
     * 绑定标签排序数据
     */
    private void bindSortTabs(PrivilegeIssueBean privilegeIssueBean) {
        if (privilegeIssueBean != null) {
            // Labels are filled only when sortList has exactly three entries, one per tab; for any
            // other size the tab labels stay as they were.
            if (privilegeIssueBean.sortList != null && privilegeIssueBean.sortList.size() == 3) {
                sortTab01.setText(privilegeIssueBean.sortList.get(0).sortName);
                sortTab02.setText(privilegeIssueBean.sortList.get(1).sortName);
                sortTab03.setText(privilegeIssueBean.sortList.get(2).sortName);
            }
        }
    }
}
