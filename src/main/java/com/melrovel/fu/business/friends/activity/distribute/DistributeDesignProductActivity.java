/*
 * Lets the user pick custom design products from a friend's categories and distribute them.
 * Startup reads friendId and identityType, sets up the paged list, and then fetches the
 * categories. The first category tab is selected, which loads its products from page 1, and later
 * pages come from the list's load-more. One loading flag covers both requests, so only one runs at
 * a time and tab changes are ignored during a load. The distribute button posts the adapter's
 * selection and opens the returned route for a result.
 */
package com.melrovel.fu.business.friends.activity.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.profile.DistributeProductAdapter;
import com.melrovel.fu.business.friends.activity.profile.LoadMoreView;
import com.melrovel.fu.business.friends.bean.profile.DesignListModel;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileCategoryInfo;
import com.melrovel.fu.business.friends.view.DesignListTabItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.DreamFactorySwitchInfo;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Route(path = "/friend/moment/distributeProductSelect")
@NBSInstrumented
public class DistributeDesignProductActivity extends TitleBarActivity {
    private View noDataView;
    private TextView noProductHint;
    private PullRecyclerView recyclerView;

    private View dataContainer;

    private NestedScrollView categoryScrollView;
    private LinearLayout categoryContainer;
    private TextView distributeButton;

    private TextView noDataHint;

    private View categoryErrorContainer;

    private GridLayoutManager layoutManager;

    private DistributeProductAdapter adapter;

    private LoadMoreView loadMoreView;
    /**
     * Shared guard for the category and product requests. It is set before each request and
     * cleared in every success and failure callback. While it is true, loadCategories,
     * loadProducts and selectCategory all return at once.
     */
    private boolean loading = false;

    /**
     * These two fields are not private, so the generated injector in this package can assign them.
     */
    protected String friendId;
    protected String identityType;


    /**
     * Holds the last page number loaded, and 0 means none yet. Each request asks for pageIndex +
     * 1, and a successful load replaces it with the page number the server returns.
     */
    private int pageIndex = 0;

    /**
     * selectCategory compares this field by reference with the tapped tab's data object.
     */
    private FriendProfileCategoryInfo.CategoryItem selectedCategory;
    private ArrayList<FriendProfileCategoryInfo.CategoryItem> categoryItems = new ArrayList<>();

    private ArrayList<DesignListTabItemView> tabViews = new ArrayList<>();
    private ArrayList<DistributeProductAdapter.DataWrapper> dataWrappers = new ArrayList<>();
    private NetErrorView categoryNetError;
    /**
     * The same value is passed to openUrlForResult and checked again in onActivityResult.
     */
    static int requestCode = 0X01;
    private View categoryNoDataView;

    /**
     * Rebuilds the tabs in categoryItems order, so tabViews and the container's children line up
     * with categoryItems, and child 0 is the first category.
     */
    private void renderCategoryTabs() {
        categoryContainer.removeAllViews();
        tabViews.clear();

        for (FriendProfileCategoryInfo.CategoryItem item : categoryItems) {
            DesignListTabItemView view = new DesignListTabItemView(getContext());
            view.setData(item);
            view.setOnClickListener(v -> selectCategory((DesignListTabItemView) v));
            tabViews.add(view);
            categoryContainer.addView(view);
        }
    }

    /**
     * Builds a one-column grid. Pull-to-refresh is turned off, and each load-more asks
     * refreshProducts(false) for the next page of the selected category.
     */
    private void initRecyclerView() {
        HashSet<Integer> repeatChecker = new HashSet<>();
        noProductHint.setText("您还没有定制商品哦~");
        adapter = new DistributeProductAdapter(this);
        adapter.setPageContainer(this);

        layoutManager = new GridLayoutManager(this, 1);

        PullRecyclerView pullView = recyclerView;
        pullView.setLoadMoreView(loadMoreView);
        pullView.setRefreshEnabled(false);
        pullView.setLoadMoreEnabled(true);
        pullView.setLoadMoreEnabled(true);
        pullView.setLayoutManager(layoutManager);
        pullView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                refreshProducts(false);
            }

            @Override
            public void onRefresh() {

            }
        });
        // Passing null removes the item animator, so replacing the list through setItems is not
        // animated.
        pullView.setItemAnimator((RecyclerView.ItemAnimator)null);

        // Scrolling past the end of a category moves on to the next one
        pullView.setOnPullUpListener(()->{
            scrollToSelectedCategory();
        });
        pullView.setAdapter(adapter);


    }

    /**
     * Fetches the category list. A failure shows the page-level network error view, whose retry
     * runs this method again through onNetRetry.
     */
    private void loadCategories() {
        if (loading) return;
        loading = true;
        showLoading3();
        hideNetErrorView();
        TextSignParams params = new TextSignParams();
        params.put("type", "2");
        params.put("friendId", friendId);
        params.put("identityType", identityType);
        params.put("scene", "2");
        Net.post(API.friendCategoryList, params, new GsonCallback2<FriendProfileCategoryInfo>(FriendProfileCategoryInfo.class) {
            @Override
            public void onSuccess(FriendProfileCategoryInfo o) throws Exception {
                // loading is cleared before showCategories runs, so the first-tab selection inside
                // it passes selectCategory's guard and starts the product load.
                loading = false;
                hideLoading();
                showCategories(o);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                loading = false;
                hideLoading();
                showNetErrorView();
            }
        });
    }

    private void showCategoryError() {
        categoryErrorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * true resets to page 1 and scrolls the list to the top; false appends the next page.
     */
    private void refreshProducts(boolean scrollToTop) {

        loadProducts(scrollToTop);
    }

    private void loadProducts(final boolean reset) {
        if (loading) return;
        loading = true;
        showLoading3();
        if (reset) {
            pageIndex = 0;
        }

        // Load-more stays off while the list is empty, and onProductsLoaded turns it back on only
        // when more pages remain.
        if (adapter.getItemCount() == 0) {
            recyclerView.setLoadMoreEnabled(false);
        }


        TextSignParams params = new TextSignParams();
        // Example: right after a reset pageIndex is 0, so page 1 is requested; if the server
        // answers with pageIndex 1, the next load-more asks for page 2, with 20 items per page.
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize","20");
        params.put("type", "2");
        params.put("scene", "2");
        params.put("friendId", friendId);
        // Without a selected category, no categoryId is sent.
        if(selectedCategory!= null) {
            params.put("categoryId", selectedCategory.categoryId);
        }

        Net.postWithTag(API.designList, params, new GsonCallback2<DesignListModel>(DesignListModel.class) {
            @Override
            public void onSuccess(DesignListModel o) {
                loading = false;
                hideCategoryError();
                hideLoading();
                onProductsLoaded(reset, o);
            }

            @Override
            public void onFail(BYError e) {
                loading = false;
                hideLoading();
                recyclerView.finishLoading();
                // A failed reset drops the previous category's items. The full error view appears
                // only when nothing is listed. With items already shown, a failed later page only
                // shows the message and keeps the list.
                if (reset) {
                    dataWrappers.clear();
                    adapter.setItems(dataWrappers);
                    recyclerView.setLoadMoreEnabled(false);
                }
                if (adapter.getItemCount() <= 0) {
                    showCategoryError();
                }

                if (e!= null && !TextUtils.isEmpty(e.getMessage())) {
                    showMessage(e.getMessage());
                }
            }
        }, getNetTag());
    }

    /**
     * true lets the footer wrap its content, and false collapses it to zero height. Nothing
     * happens before the footer has layout params.
     */
    private void updateLoadMoreHeight(boolean showMore) {
        if (loadMoreView == null || loadMoreView.getLayoutParams() == null) {
            return;
        }
        loadMoreView.getLayoutParams().height = showMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    /**
     * Finds the tab that follows the selected one, scrolls the tab column so that tab is centred,
     * and selects it, which reloads products from page 1. Example: with a scroll view 800 high and
     * a tab 100 high, the offset is 350, so the scroll stops 350 above the tab's top. Nothing
     * happens when the selected category is the last one. If a load is running, the scroll still
     * happens but selectCategory ignores the switch.
     */
    private void scrollToSelectedCategory() {

        if(isLastCategory(selectedCategory)) {
            return;
        }
        boolean flag = false;
        for (DesignListTabItemView view : tabViews) {
            if (!flag) {
                if (view.getData() != null && view.getData().categoryId.equals(selectedCategory.categoryId)) {
                    flag = true;
                }

                continue;
            }
            int offset = categoryScrollView.getHeight() / 2 - view.getMeasuredHeight() / 2;
            categoryScrollView.smoothScrollTo(categoryScrollView.getScrollX(), view.getTop() - offset);
            selectCategory(view);
            break;
        }
    }

    private void hideCategoryError() {
        categoryErrorContainer.setVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK for the distribute request closes this screen, passing RESULT_OK back to its
     * caller. Any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK);
            finish();

        }
    }

    /**
     * The page-level network error is shown only after a failed category request, so retrying
     * reloads the categories.
     */
    @Override
    protected void onNetRetry() {
        loadCategories();
    }

    @Override
    protected void setEvent() {
        // Only selection changes matter here, and the other adapter actions do nothing on this
        // screen.
        adapter.setOnActionListener(new DistributeProductAdapter.OnActionListener() {
            @Override
            public void onSelectionChanged(int count) {
                distributeButton.setEnabled(count > 0);
                // The button is enabled only when at least one product is selected. The label
                // shows the count against a fixed 100, so 3 selected items read (3/100).
                distributeButton.setText(count == 0 ? "分发商品" : String.format("分发商品(%1$d/%2$d)", count, 100));
            }

            @Override
            public void onShare(DesignListModel.DesignListBean design, int position) {

            }

            @Override
            public void onBuy(DesignListModel.DesignListBean design, int position) {

            }

            @Override
            public void onGift(DesignListModel.DesignListBean design, int position) {

            }

            @Override
            public void onDelete(DesignListModel.DesignListBean design, int position) {

            }
        });

        // Retrying from the category error area reloads the current category from page 1, not the
        // category list.
        categoryNetError.setRetryClickListener(v -> refreshProducts(true));

        // Posts the adapter's joined selection as goodsInfo. Only a response with a non-empty
        // routerUrl leads anywhere, by opening that route for a result under requestCode. A
        // failure or an empty route does nothing.
        distributeButton.setOnClickListener(v -> {
            TextSignParams params = new TextSignParams();
            params.put("goodsInfo", adapter.joinSelected());
            Net.post(API.distributeGoods, params, new GsonCallback2<DreamFactorySwitchInfo>(DreamFactorySwitchInfo.class) {

                @Override
                public void onSuccess(DreamFactorySwitchInfo dreamFactorySwitchInfo) throws Exception {
                    if(dreamFactorySwitchInfo != null && !TextUtils.isEmpty(dreamFactorySwitchInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrlForResult(DistributeDesignProductActivity.this, dreamFactorySwitchInfo.routerUrl, requestCode);
                    }
                }

                @Override
                public void onFail(BYError e) throws Exception {

                }
            });

        });

    }

    /**
     * initRecyclerView creates the adapter that setEvent adds listeners to, so this method must
     * run before setEvent.
     */
    @Override
    protected void setGlobalData() {
        friendId = getIntent().getStringExtra("friendId");
        identityType = getIntent().getStringExtra("identityType");
        initRecyclerView();
        loadCategories();

    }

    /**
     * Binds the views and sets the hint texts. It also creates loadMoreView, which
     * initRecyclerView later hands to the list, so it must run first.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_distribute_design_product);
        getTitleBar().setTitle("选择分发商品");
        noDataView = findViewById(R.id.llNoData);
        noProductHint = (TextView) findViewById(R.id.tvNoProductHint);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        dataContainer = findViewById(R.id.dataContainer);

        categoryScrollView = (NestedScrollView) findViewById(R.id.categoryScrollView);
        categoryContainer = (LinearLayout) findViewById(R.id.categoryContainer);
        distributeButton = (TextView) findViewById(R.id.tv_distribute);


        categoryNoDataView = findViewById(R.id.categoryNoData);
        noDataHint = (TextView) findViewById(R.id.tvNoData);
        noDataHint.setText("暂无定制商品哦~");

        categoryErrorContainer = findViewById(R.id.categoryNetErrorContainer);
        categoryNetError = (NetErrorView) findViewById(R.id.categoryNetError);


        loadMoreView = new LoadMoreView(this);
        loadMoreView.setBlankVisible(false);
    }

    /**
     * Wraps each design in a type 1 item, keeping the server's order.
     */
    private ArrayList<DistributeProductAdapter.DataWrapper> wrapProducts(List<DesignListModel.DesignListBean> productList) {
        ArrayList<DistributeProductAdapter.DataWrapper> products = new ArrayList<>();

        for (DesignListModel.DesignListBean item : productList) {
            DistributeProductAdapter.DataWrapper wrapper = new DistributeProductAdapter.DataWrapper();
            wrapper.design = item;
            wrapper.type = 1;
            products.add(wrapper);
        }

        return products;
    }

    /**
     * A null or empty list shows the whole-page no-data view and hides the data area. Otherwise
     * the categories are copied, the tabs are rebuilt, and the first tab is selected, which starts
     * its product load.
     */
    private void showCategories(FriendProfileCategoryInfo info) {
        if (info == null || info.categoryList == null || info.categoryList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
            return;
        }
        categoryItems.clear();
        categoryItems.addAll(info.categoryList);
        noDataView.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);

        String defCategoryId = categoryItems.get(0).categoryId;

        renderCategoryTabs();


        selectCategory((DesignListTabItemView) categoryContainer.getChildAt(0));
    }

    /**
     * The tap is ignored during any load and when the tab's item is already selected. Only the
     * tapped tab is marked active, and the products then reload from page 1.
     */
    private void selectCategory(DesignListTabItemView tabView) {
        if (loading || selectedCategory == tabView.getData()) {
            return;
        }
        selectedCategory = tabView.getData();
        for (DesignListTabItemView view : tabViews) {
            view.setStatus(view == tabView);
        }
        refreshProducts(true);
    }

    private void onProductsLoaded(boolean reset, DesignListModel data) {
        recyclerView.finishLoading();
        // On a first page, or while the list is empty, an empty or missing goodsList shows the
        // category no-data view. It also clears the list and stops paging.
        if (pageIndex == 0 || adapter.getItemCount() <= 0) {
            if (data.goodsList == null || data.goodsList.size() == 0) {
                recyclerView.setLoadMoreEnabled(false);
                categoryNoDataView.setVisibility(View.VISIBLE);
                dataWrappers.clear();
                adapter.setItems(dataWrappers);
                return;
            }
        }
        categoryNoDataView.setVisibility(View.GONE);

        pageIndex = data.pageIndex;

        // A reset replaces the items and jumps to the top, while any other load appends to them.
        if (reset) {
            dataWrappers.clear();
            dataWrappers.addAll(wrapProducts(data.goodsList));
            recyclerView.scrollToPosition(0);
        } else {
            dataWrappers.addAll(wrapProducts(data.goodsList));
        }

        // More pages remain while pageCount exceeds pageIndex. Example: with pageCount 3, pages 1
        // and 2 keep load-more on, and page 3 ends it.
        if (data.pageCount > data.pageIndex) {
            updateLoadMoreHeight(true);
            recyclerView.setLoadMoreEnabled(true);
        } else {
            // At the end of a category, the last category's footer gets one text and any other
            // gets the text that goes with the pull-up switch to the next category.
            if (isLastCategory(selectedCategory)) {
                loadMoreView.setNoMoreText("没有更多了");
            } else {
                loadMoreView.setNoMoreText("上滑切换其他分类");
            }
            updateLoadMoreHeight(true);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreState(0);
            recyclerView.resetFooter();
            loadMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The same dataWrappers list is handed to the adapter after every load.
        adapter.setItems(dataWrappers);
    }

    /**
     * Returns true when exactly one category exists, or when the given category's id equals the
     * last category's id.
     */
    private boolean isLastCategory(FriendProfileCategoryInfo.CategoryItem category) {
        if (categoryItems == null || categoryItems.size() == 1) {
            return true;
        }

        return categoryItems.get(categoryItems.size() - 1).categoryId.equals(category.categoryId);
    }
    /**
     * The lifecycle overrides from here on wrap the usual calls with performance-tracing hooks.
     * onCreate starts tracing before super, so the screen's setup is included in the trace.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DistributeDesignProductActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, DistributeDesignProductActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DistributeDesignProductActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DistributeDesignProductActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DistributeDesignProductActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DistributeDesignProductActivity.class.getName());
        super.onStop();
    }

}
