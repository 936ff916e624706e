/*
 * Shows a friend's or the user's own profile products split into category tabs, with paged loading
 * and per-item share, gift, open and delete actions. initData builds the views, the adapter and
 * its listeners, then loadCategories fetches the tabs; applyCategories builds them and selects the
 * first, and selectTab calls loadPage(true). loadPage picks the template endpoint for identity
 * type "4" and the design endpoint otherwise, and each callback drops replies for a tab that is no
 * longer selected before merging the page into dataList. One isLoading flag is shared by category
 * and page requests, and pageIndex holds the last page the server returned. Pulling up past the
 * end of a finished category selects the next tab.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CoffeeShareBean;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.profile.DesignListAdapter.DataWrapper;
import com.melrovel.fu.business.friends.activity.profile.DesignListAdapter.OnActionListener;
import com.melrovel.fu.business.friends.bean.profile.DesignListModel;
import com.melrovel.fu.business.friends.bean.profile.DesignListModel.DesignListBean;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileCategoryInfo;
import com.melrovel.fu.business.friends.bean.profile.FriendProfileCategoryInfo.CategoryItem;
import com.melrovel.fu.business.friends.dialog.GoodsInvalidTipDialog;
import com.melrovel.fu.business.friends.view.DesignListTabItemView;
import com.melrovel.fu.business.share.dialog.QRCodeShareDialog;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.category.SupplierBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.RouterBean;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：好友主页定制商品列表<br>
 */
public class DesignProductListFragment extends BaseFragment implements ShareLoadingView {

    //页面参数
    private String friendId;

    /**
     * Set only in onAttach, and only when the host context implements IFriendsProfile. Many
     * methods below read it without a null check, so the host activity is expected to implement
     * that interface.
     */
    private IFriendsProfile profileHost;
    //加载中标志
    private boolean isLoading = false;

    /**
     * Kept from onAttach and later cast to Activity or FragmentActivity for routing, dialogs and
     * sharing.
     */
    private Context context;
    private TextView noProductHint;

    private PullRecyclerView recyclerView;
    private LoadMoreView loadMoreView;
    /**
     * Created in setupRecyclerView, which must run before bindItemActions because that method
     * installs the adapter's listener.
     */
    private DesignListAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private View coffeeEntryView;

    private TextView coffeeShopLabel;
    /**
     * A single type-2 wrapper around the inflated coffee entry view. applyDesignPage removes it
     * and then appends it, so the list never holds more than one copy, always at the end.
     */
    private DataWrapper coffeeEntryWrapper;

    /**
     * Shows "current / total" while the list is scrolling. It is driven by scrollListener, which
     * is attached only while the first category is selected.
     */
    private View indexIndicator;
    private TextView currentIndex;
    private TextView totalIndex;

    private View noDataView;
    private TextView noDataText;

    //数据分页
    private int pageIndex = 0;

    //第一个类别的categoryId
    private String firstCategoryId;
    /**
     * Compared by reference (==), both in selectTab and in the page callbacks, to detect a tab
     * switch. A different object with the same categoryId counts as a new selection.
     */
    private CategoryItem selectedCategory;

    /**
     * Kept in step with categoryTabViews: rebuildCategoryTabs clears both and rebuilds one tab
     * view per item, in the same order.
     */
    private ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    private ArrayList<DesignListTabItemView> categoryTabViews = new ArrayList<>();
    private LinearLayout categoryContainer;
    private NestedScrollView categoryScrollView;
    private View categoryNoDataView;

    private View categoryErrorContainer;
    private NetErrorView categoryNetError;

    /**
     * The list passed to adapter.setDataList. A reset page or an empty first page clears it, and
     * later pages append to it.
     */
    private ArrayList<DataWrapper> dataList = new ArrayList<>();

    private View dataContainer;

    /**
     * Read only in onActivityResult, where it is opened after request code 1099 returns RESULT_OK.
     */
    private String pendingRouterUrl;


    /**
     * Attached through addScrollListener only while the first category is selected. It hides the
     * indicator when scrolling stops and refreshes it during non-upward scrolling.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滚动停止，隐藏索引指示器
                indexIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Identity type "4" lists template products, so the listener returns before changing
            // the indicator at all.
            if("4".equals(profileHost.getIdentityType())){
                return;
            }
            // A dy of 0 or more while dragging or settling shows and updates the indicator. An
            // upward scroll (negative dy) hides it.
            if(dy >= 0 && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                //身份类型为2或6时不显示索引
                if(profileHost != null) {
                    // The same identity rule as in initData: types "2" and "6" never show the
                    // indicator, although the counts below are still updated.
                    if("2".equals(profileHost.getIdentityType()) || "6".equals(profileHost.getIdentityType())) {
                        indexIndicator.setVisibility(View.GONE);
                    } else {
                        indexIndicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    indexIndicator.setVisibility(View.VISIBLE);
                }
                // Walks back from the last visible position to the nearest item of view type 1.
                // For example, if position 12 is the coffee entry and position 11 is a product,
                // the index becomes 11. If no product is found the position is left unchanged, and
                // -1 (nothing visible) displays as 0.
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                //从后往前找到第一个商品位置（类型1为商品条目）
                for(int i = lastVisibleItem; i >=0; i--) {
                    if(adapter.getItemViewType(i) == 1) {
                        lastVisibleItem = i;
                        break;
                    }
                }
                // Positions are zero-based, hence the +1. The total comes from the host's page
                // count, not from the adapter, and formatCount caps both numbers at "999+".
                currentIndex.setText(formatCount(lastVisibleItem + 1));
                totalIndex.setText(formatCount(profileHost.getPageCount()));
            }else {
                indexIndicator.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate runs, because onCreate builds loadMoreView from this context.
        this.context = context;
        if(context instanceof IFriendsProfile) {
            profileHost = (IFriendsProfile) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing argument leaves friendId null. A present bundle without the key yields "",
            // and fetchShareInfo then falls back to the logged-in user's id.
            friendId = bundle.getString("friendId", "");
        }
        // Built here, before initData, because setupRecyclerView attaches it to the list as its
        // footer.
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setBlankVisible(profileHost != null && profileHost.isBlankVisible());
    }

    @Override
    public void showLoading() {
        // The base class's plain loading entry point is routed to the same showLoading3 style used
        // by every request in this class.
        showLoading3();
    }

    @Override
    protected void onRetry() {
        // Called by the base fragment's retry action after loadCategories has shown its net error
        // view. It restarts from the category list, not from a single page.
        loadCategories();
    }

    @Override
    protected void initData() {
        // The order below matters: views are looked up first, the coffee wrapper is built,
        // setupRecyclerView creates the adapter, bindItemActions wires it, and only then does
        // loadCategories start the first request.
        inflateContent(R.layout.fragment_friend_profile_design_list);
        noDataView = contentLayout.findViewById(R.id.llNoData);
        noProductHint = contentLayout.findViewById(R.id.tvNoProductHint);
        recyclerView = contentLayout.findViewById(R.id.recyclerView);
        dataContainer = contentLayout.findViewById(R.id.dataContainer);
        categoryScrollView = contentLayout.findViewById(R.id.categoryScrollView);
        categoryContainer = contentLayout.findViewById(R.id.categoryContainer);
        categoryNoDataView = contentLayout.findViewById(R.id.categoryNoData);
        noDataText = contentLayout.findViewById(R.id.tvNoData);
        // The empty-category text uses the shorter wording for identity type "4", whose list holds
        // templates rather than custom products.
        noDataText.setText("4".equals(profileHost.getIdentityType()) ? "暂无商品哦~" :"暂无定制商品哦~");

        categoryErrorContainer = contentLayout.findViewById(R.id.categoryNetErrorContainer);
        categoryNetError = contentLayout.findViewById(R.id.categoryNetError);

        // Inflated with a null parent, so it stays detached until the adapter shows it as the
        // type-2 list item carried by coffeeEntryWrapper.
        coffeeEntryView = LayoutInflater.from(getContext()).inflate(R.layout.view_friend_profile_coffee_entry, null);
        coffeeShopLabel = coffeeEntryView.findViewById(R.id.tvCoffeeShopLabel);
        coffeeEntryWrapper = new DataWrapper();
        //类型2为咖啡馆入口
        coffeeEntryWrapper.type = 2;
        coffeeEntryWrapper.view = coffeeEntryView;

        indexIndicator = contentLayout.findViewById(R.id.indexIndicator);
        currentIndex = contentLayout.findViewById(R.id.currentIndex);
        totalIndex = contentLayout.findViewById(R.id.totalIndex);

        // Sets the starting visibility with the same rule the scroll listener uses: hidden for
        // identity types "2" and "6", visible otherwise or when there is no host.
        if(profileHost != null) {
            if("2".equals(profileHost.getIdentityType()) || "6".equals(profileHost.getIdentityType())) {
                indexIndicator.setVisibility(View.GONE);
            } else {
                indexIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            indexIndicator.setVisibility(View.VISIBLE);
        }

        // When the host reports a blank area at the bottom, the tab column and the coffee entry
        // get matching bottom padding. clipToPadding false lets the tabs scroll into that padding
        // so none is hidden behind the blank area.
        boolean isBlankVisible = profileHost != null && profileHost.isBlankVisible();
        categoryContainer.setPadding(0, 0, 0, isBlankVisible ? BYSystemHelper.dpToPx(86.0F) : 0);
        categoryContainer.setClipToPadding(false);
        coffeeEntryView.setPadding(0, 0, 0, isBlankVisible ? BYSystemHelper.dpToPx(85.0F) : 0);

        setupRecyclerView();

        bindItemActions();

        loadCategories();
    }

    /**
     * Public entry point for the host to reload everything. It resets the hint text and empty
     * view, re-enables load more, and reloads categories; if a request is already in flight,
     * loadCategories ignores the call.
     */
    public void refreshData() {
        loadMoreView.setBlankVisible(profileHost != null && profileHost.isBlankVisible());
        if(isHomeType()) {
            noProductHint.setText("您还没有定制商品哦~");
        } else {
            noProductHint.setText("暂无定制商品哦~");
        }
        noDataView.setVisibility(View.GONE);
        recyclerView.setLoadMoreEnabled(true);
        loadCategories();
    }

    /**
     * 按身份类型加载列表
     * @param reset 重置列表
     */
    private void loadPage(boolean reset) {
        // Identity type "4" goes to the template endpoint, which returns SupplierBean. Every other
        // value, including no match, goes to the design endpoint, which returns DesignListModel.
        if("4".equals(profileHost.getIdentityType())){
            loadProductPage(reset);
        }else {
            loadDesignPage(reset);
        }
    }

    /**
     * 获取列表
     * @param reset 重置列表
     */
    private void loadProductPage(final boolean reset) {
        // Only one request runs at a time: a second call is ignored until a callback clears the
        // flag. selectTab clears the flag itself so that a tab switch can always start its own
        // request.
        if(isLoading) return;
        isLoading = true;
        showLoading3();
        if(reset) {
            pageIndex = 0; //重置索引加载第一页
        }
        // While the list is empty, load more is turned off so the footer cannot fire a second page
        // request during the first load. The apply methods turn it back on when more pages exist.
        if(adapter.getItemCount() == 0) {
            recyclerView.setLoadMoreEnabled(false);
        }
        TextSignParams params = new TextSignParams();
        if (profileHost!= null){
            params.put("type",profileHost.getProfileType());
        }
        // Server pages start at 1, and pageIndex stores the last page received, with 0 meaning
        // none. After page 2 arrives pageIndex is 2, so the next request asks for page 3; a reset
        // sets it to 0, so the request asks for page 1.
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", "20");
        params.put("friendId",friendId);
        if(selectedCategory!=null){
            params.put("categoryId",selectedCategory.categoryId);
        }
        // Sends the selected tab's position. indexOfCategory returns 0 both for the first tab and
        // when no tab matches.
        params.put("tabIndex", String.valueOf(indexOfCategory(selectedCategory)));
        // Captures the tab this request belongs to, so a reply arriving after the user has
        // switched tabs can be recognised and ignored.
        final CategoryItem requestedCategory = selectedCategory;

        Net.postWithTag(API.friendProfileTemplateListUrl, params, new GsonCallback2<SupplierBean>(SupplierBean.class) {
            @Override
            public void onSuccess(SupplierBean supplierBean) {
                // A stale reply is dropped without touching isLoading, because selectTab already
                // cleared the flag when it started the newer request.
                if (requestedCategory != selectedCategory) return;
                isLoading = false;
                hideCategoryError();
                hideLoading();
                applySupplierPage(reset,supplierBean);
            }

            @Override
            public void onFail(BYError byError) {
                if (requestedCategory != selectedCategory) return;
                isLoading = false;
                hideLoading();
                // Ends the footer's loading state so that a later pull can retry the next page.
                recyclerView.finishLoading();
                if(adapter.getItemCount() <= 0 && (!"4".equals(profileHost.getIdentityType()))) {
                    showCategoryError();
                }
                if(byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getNetTag());
    }

    /**
     * 获取列表
     * @param reset 重置列表
     */
    private void loadDesignPage(final boolean reset) {
        // Same flow as loadProductPage, but against the design list endpoint and without tabIndex.
        // Its pages are merged by applyDesignPage.
        if(isLoading) return;
        isLoading = true;
        showLoading3();
        if(reset) {
            pageIndex = 0; //重置索引加载第一页
        }
        if(adapter.getItemCount() == 0) {
            recyclerView.setLoadMoreEnabled(false);
        }
        TextSignParams params = new TextSignParams();
        if (profileHost!= null){
            params.put("type",profileHost.getProfileType());
        }
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", "20");
        params.put("friendId",friendId);
        if(selectedCategory!=null){
            params.put("categoryId",selectedCategory.categoryId);
        }
        final CategoryItem requestedCategory = selectedCategory;
        Net.postWithTag(API.friendProfileDesignListUrl, params, new GsonCallback2<DesignListModel>(DesignListModel.class) {
            @Override
            public void onSuccess(DesignListModel designListModel) {
                if (requestedCategory != selectedCategory) return;
                isLoading = false;
                hideCategoryError();
                hideLoading();
                applyDesignPage(reset,designListModel);
            }

            @Override
            public void onFail(BYError byError) {
                if (requestedCategory != selectedCategory) return;
                isLoading = false;
                hideLoading();
                recyclerView.finishLoading();
                // The category error overlay appears only when nothing is listed yet. Its retry
                // button, set in bindItemActions, reloads page 1 of the current tab.
                if(adapter.getItemCount() <= 0) {
                    showCategoryError();
                }
                if(byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getNetTag());
    }

    private void showCategoryError() {
        categoryErrorContainer.setVisibility(View.VISIBLE);
    }

    private void hideCategoryError() {
        categoryErrorContainer.setVisibility(View.GONE);
    }

    /**
     * Called on pull-up at the end of a finished category. It finds the tab after the selected
     * one, centres it in the tab column and selects it, which loads that tab's first page. For
     * example, with a viewport of 600, a tab top of 900 and a tab height of 80, it scrolls to 900
     * − 300 + 40 = 640.
     */
    private void scrollToSelectedTab() {
        // There is no next tab to move to when the selected category is the last one, or when
        // there is only one category.
        if(isLastCategory(selectedCategory)) {
            return;
        }
        boolean found = false;
        for (DesignListTabItemView tabView : categoryTabViews) {
            if (!found) {
                if (tabView.getData() != null
                        && tabView.getData().categoryId.equals(selectedCategory.categoryId)) {
                    found = true;
                }
            } else {
                //滚动到下一个tab并选中
                int viewportHeight = categoryScrollView.getHeight();
                int willScrollTo = tabView.getTop() - (viewportHeight / 2) + (tabView.getMeasuredHeight() / 2);
                categoryScrollView.smoothScrollTo(categoryScrollView.getScrollX(), willScrollTo);
                selectTab(tabView);
                break;
            }
        }
    }

    /**
     * Wraps each design bean as a type-1 item, the view type the scroll indicator counts. A null
     * list gives an empty result.
     */
    private ArrayList<DataWrapper> wrapDesignBeans(List<DesignListBean> list) {
        ArrayList<DataWrapper> wrappers = new ArrayList<>();
        if (list == null) return wrappers;
        for (DesignListBean bean : list) {
            DataWrapper wrapper = new DataWrapper();
            wrapper.product = bean;
            //类型1为定制商品
            wrapper.type = 1;
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /**
     * Wraps each template as a type-3 item. A null list gives an empty result.
     */
    private ArrayList<DataWrapper> wrapTemplates(List<TemplateModel> list) {
        ArrayList<DataWrapper> wrappers = new ArrayList<>();
        if (list == null) return wrappers;
        for (TemplateModel bean : list) {
            DataWrapper wrapper = new DataWrapper();
            wrapper.template = bean;
            //类型3为模板商品
            wrapper.type = 3;
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /**
     * Called after a server delete or when a request reports that the item is gone. It removes the
     * item from the adapter and asks the host to refresh its header.
     */
    private void removeItemFromList(DesignListBean bean) {
        adapter.removeProduct(bean);
        if(profileHost != null) {
            profileHost.refreshHeader();
        }
        // An emptied list reloads page 1 of the current tab. Otherwise, if more pages remain and
        // auto load is on, the next page is fetched to fill the gap. Either call is ignored while
        // another request is in flight.
        if(adapter.getItemCount() <= 0) {
            //当前列表为空，刷新列表
            loadPage(true);
        } else {
            //未加载完全,继续加载
            if(recyclerView.isLoadMoreEnabled() && recyclerView.isAutoLoadMore()) {
                loadPage(false);
            }
        }
    }

    /**
     * Profile type "2" selects the home-page wording, event names and request values used across
     * this class. Without a host the non-home values are used.
     */
    private boolean isHomeType() {
        if(profileHost == null) {
            return false;
        } else {
            return "2".equals(profileHost.getProfileType());
        }
    }

    /**
     * Returns "" when no tab is selected, so comparisons with firstCategoryId or "-2" fail instead
     * of throwing.
     */
    private String getSelectedCategoryId() {
        if(selectedCategory != null) {
            return selectedCategory.categoryId;
        } else {
            return "";
        }
    }

    /**
     * Sets the hint and coffee-entry texts for the home or friend variant, then builds a
     * one-column grid with pull-to-refresh off, load more and auto load on, and no item animator.
     */
    private void setupRecyclerView() {
        if(isHomeType()) {
            noProductHint.setText("您还没有定制商品哦~");
            coffeeShopLabel.setText("去逛逛 我的咖啡馆");
        } else {
            noProductHint.setText("暂无定制商品哦~");
            coffeeShopLabel.setText("去逛逛 TA的咖啡馆");
        }

        adapter = new DesignListAdapter(context);
        adapter.setPageContainer(profileHost);
        gridLayoutManager = new GridLayoutManager(context, 1);

        PullRecyclerView pullView = recyclerView;
        pullView.setLoadMoreView(loadMoreView);
        pullView.setRefreshEnabled(false);// 关闭下拉刷新
        pullView.setLoadMoreEnabled(true);// 开启加载更多
        pullView.setAutoLoadMore(true);// 开启滑动到底部自动加载
        pullView.setLayoutManager(gridLayoutManager);// 设置布局管理器
        pullView.setPullListener(new PullListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadPage(false);
            }
        }); // 设置监听器
        pullView.setItemAnimator((RecyclerView.ItemAnimator) null);
        // 上滑到底时切换到下一个类别
        pullView.setOnPullUpListener(() -> scrollToSelectedTab());
        pullView.setAdapter(adapter); // 设置Adapter
    }

    /**
     * Scans every item and keeps the last one with a matching categoryId. A null argument or no
     * match returns 0, which cannot be told apart from the first tab. For example, with ids [a, b,
     * c] and c selected, the result is 2.
     */
    private int indexOfCategory(CategoryItem categoryItem) {
        int index = 0;
        int size = categoryItems.size();
        for(int i = 0; i < size; i ++) {
            if(categoryItem != null && categoryItems.get(i) != null && categoryItem.categoryId.equals(categoryItems.get(i).categoryId)) {
                index = i;
            }
        }
        return index;
    }

    private void bindItemActions() {
        adapter.setActionListener(new OnActionListener() {
            @Override
            public void onShareClick(DesignListBean installBean, int position) {
                // A logged-out user gets no share. The host's onHeaderUpdated is called instead,
                // and no request is sent.
                if(!LoginUser.getInstance(getContext()).isLoggedIn()) {
                    if(profileHost != null) {
                        profileHost.onHeaderUpdated();
                    }
                    return;
                }
                //检验，请求分享接口，再请求分享参数
                requestProductRouter(installBean, 1, position);
                if(isHomeType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("home_Vgoodsshare", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                } else {
                    Utils.getBiUtils().getUbUtils().trackUb("profile_Vgoodsshare", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                }
            }

            @Override
            public void onItemClick(DesignListBean installBean, int position) {
                // Items flagged by isShowCheck open the invalid-goods tip instead of routing to
                // the product.
                if(installBean.isShowCheck()) {
                    new GoodsInvalidTipDialog(getContext(), profileHost != null ? profileHost.getIdentityType() : "").show();
                } else {
                    requestProductRouter(installBean, 3, position);
                    if(isHomeType()) {
                        Utils.getBiUtils().getUbUtils().trackUb("home_Vgoods", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    } else {
                        // The tracking parameter maps identity "2" to "type=2", "3" to "type=3"
                        // and "6" to "type=5". Any other identity sends an empty string.
                        String extParams = "";
                        if ("2".equals(profileHost.getIdentityType())) {
                            extParams = "type=2";
                        } else if ("3".equals(profileHost.getIdentityType())) {
                            extParams = "type=3";
                        } else if ("6".equals(profileHost.getIdentityType())) {
                            extParams = "type=5";
                        }
                        Utils.getBiUtils().getUbUtils().trackUb("profile_Vgoods", extParams, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }
                }
            }

            @Override
            public void onDistributeCountChanged(int distributeCount) {
            }

            @Override
            public void onGiftClick(DesignListBean installBean, int position) {
                requestProductRouter(installBean, 2, position);
                if(isHomeType()) {
                    Utils.getBiUtils().getUbUtils().trackUb("home_gift", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                } else {
                    Utils.getBiUtils().getUbUtils().trackUb("profile_gift", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                }
            }

            @Override
            public void onDeleteClick(DesignListBean installBean, int position) {
                confirmDeleteProduct(installBean);
                Utils.getBiUtils().getUbUtils().trackUb("home_Vgoodsdelete", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
            }
        });

        // The category error's retry reloads page 1 of the current tab, not the category list.
        categoryNetError.setRetryClickListener(view -> loadPage(true));

        coffeeEntryView.setOnClickListener((v) -> {
            // ReClickHelper.canClick limits repeated taps, and the entry only opens when the
            // context is an Activity. The value passed to openUrl is the host's getFriendId().
            if(getContext() instanceof Activity && ReClickHelper.canClick()) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), profileHost.getFriendId());
                Utils.getBiUtils().getUbUtils().trackUb(isHomeType() ? "home_coffee" : "profile_coffee", "", (getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null));
            }
        });
    }

    private void addScrollListener() {
        // Removing first means the listener is never registered twice, even when the first tab is
        // selected repeatedly.
        removeScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        recyclerView.removeOnScrollListener(scrollListener);
        // Hides the indicator, because without the listener nothing else would hide it.
        indexIndicator.setVisibility(View.GONE);
    }

    // 检查商品
    private void checkProductAction(final DesignListBean bean, final int action ) {
        // Checks the item on the server before acting. Action 1 fetches share info, action 2
        // deletes, and any other value does nothing on success. Here it is only called with 2,
        // from the delete confirmation.
        TextSignParams params = new TextSignParams();
        params.put("suId", bean.suId);
        params.put("designId", bean.designId);
        params.put("customCoffeeId", bean.customCoffeeId);

        Net.postWithTag(API.checkDesignProductUrl, params, new GsonCallback2<Object>(Object.class) {
            public void onSuccess(Object obj) {
                if(action == 1) { //分享
                    //请求分享内容接口
                    fetchShareInfo(bean);
                } else if(action == 2) { //删除
                    deleteProduct(bean);
                }
            }


            public void onFail(BYError err) {
                if(err != null) {
                    // Error code 605019 removes the item locally. Any error that carries a message
                    // is also shown as a toast.
                    if(err.getCode() == 605019) {
                        removeItemFromList(bean);
                    }
                    if(!TextUtils.isEmpty(err.getMessage())) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), err.getMessage()).show();
                    }
                }
            }
        }, getNetTag());
    }

    // 获取商品跳转地址：1分享，2送礼，3查看商品
    private void requestProductRouter(final DesignListBean bean, final int action, int position) {
        // Fetches the route for an item. isGift is "1" only for action 2, pageType is "1" on the
        // home page and "2" elsewhere, and the item position is sent only when opening a product
        // (action 3).
        TextSignParams params = new TextSignParams();
        params.put("suId", bean.suId);
        params.put("designId", bean.designId);
        params.put("customCoffeeId", bean.customCoffeeId);
        params.put("isGift", action == 2 ? "1" : "0");
        params.put("pageType", !isHomeType() ? "2" : "1");
        if(action == 3) {
            params.put("index", String.valueOf(position));
        }
        params.put("tabIndex", String.valueOf(indexOfCategory(selectedCategory)));

        Net.postWithTag(API.designProductRouterUrl, params, new GsonCallback2<RouterBean>(RouterBean.class) {
            @Override
            public void onSuccess(RouterBean routerBean) {
                // For action 1 the returned URL is not used; the code goes straight to the share
                // info request. Actions 2 and 3 open the URL when it is not empty.
                if(action == 1) {
                    fetchShareInfo(bean);
                } else if(action == 2 || action == 3) {
                    if(!TextUtils.isEmpty(routerBean.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) context, routerBean.routerUrl);
                    }
                }
            }

            @Override
            public void onFail(BYError err) {
                if(err != null) {
                    // Codes 605019 and 619206 remove the item. Code 619201 keeps it on the home
                    // page, marked invalid with every action flag set to "0", but removes it on
                    // other profiles. Any error that carries a message is also toasted.
                    if(err.getCode() == 605019 || err.getCode() == 619206) {
                        removeItemFromList(bean);
                    } else if(err.getCode() == 619201) {
                        if(isHomeType()) {
                            //自己的主页保留商品，标记为失效
                            bean.isShowInvalid = "1";
                            bean.isShowShare = "0";
                            bean.isShowGift = "0";
                            bean.isShowBuy = "0";
                            bean.isShowDistribute = "0";
                            adapter.notifyDataSetChanged();
                        } else {
                            removeItemFromList(bean);
                        }
                    }
                    if(!TextUtils.isEmpty(err.getMessage())) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), err.getMessage()).show();
                    }
                }
            }
        }, getNetTag());
    }

    private void confirmDeleteProduct(final DesignListBean bean) {
        if(bean == null) {
            return;
        }
        // The context must be a FragmentActivity, since the dialog is shown through its support
        // fragment manager.
        BYCommonDialog dialog = BYCommonDialog.create(((FragmentActivity) context).getSupportFragmentManager());
        dialog.setLayoutRes(R.layout.dialog_friends_moment_delete);
        dialog.setViewListener((view, dialog1) -> {
            TextView textView = view.findViewById(R.id.dialog_content);
            textView.setText("是否确认删除？");
            TextView navButton = view.findViewById(R.id.navButton);
            navButton.setText("否");
            TextView posButton = view.findViewById(R.id.posButton);
            posButton.setText("是");
            navButton.setOnClickListener(v -> dialog1.dismiss());
            // Dismisses the dialog first, then runs the server check with action 2, which deletes
            // only if the check succeeds.
            posButton.setOnClickListener(v -> {
                dialog1.dismiss();
                checkProductAction(bean, 2);
            });
        });
        // Width is 0.8 times ScreenUtils.getScreenWidth(). The dialog closes only through its two buttons,
        // since outside taps and the back key are ignored.
        dialog.setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        //点击外部时是否关闭弹窗
        dialog.setCancelOutside(false);
        //返回键时是否关闭弹窗
        dialog.setDismissOnBack(false);
        // The dialog is centred, with a half-dimmed background and a zoom animation.
        dialog.setDimAmount(0.5f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
        dialog.setThemeStyle(R.style.TransparentDialog);
        // Tags the dialog so that the fragment manager can identify it.
        dialog.setTag("profile_delete_product_dialog");
        dialog.display();
    }

    /**
     * goodsType "1" deletes a design through the design endpoint, sending designId as designSuId.
     * "2" deletes a custom coffee by its id. Any other type does nothing and shows no loading.
     */
    private void deleteProduct(final DesignListBean bean) {
        if(bean == null) {
            return;
        }
        if("1".equals(bean.goodsType)) {
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("suId", bean.suId);
            params.put("designSuId", bean.designId);

            Net.postWithTag(com.melrovel.design.constants.API.deleteCustomizationDesignUrl, params, new GsonCallback2<Void>(Void.class) {
                @Override
                public void onSuccess(Void aVoid) {
                    hideLoading();
                    removeItemFromList(bean);
                }

                @Override
                public void onFail(BYError byError) {
                    hideLoading();
                    if(byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                        showMessage(byError.getMessage());
                    }
                }
            }, getNetTag());
        } else if("2".equals(bean.goodsType)) {
            showLoading3();

            NetApi.delCustomCoffee(new GsonCallback2<Void>(Void.class) {
                @Override
                public void onSuccess(Void aVoid) {
                    hideLoading();
                    removeItemFromList(bean);
                }

                @Override
                public void onFail(BYError byError) {
                    hideLoading();
                    // On failure a fixed string resource is shown rather than the server's
                    // message.
                    showToast2(R.string.del_coffee_fail);
                }
            }, bean.customCoffeeId, getNetTag());
        }
    }

    private void fetchShareInfo(final DesignListBean bean) {
        // Logs an event with empty names before any checks run, so the event is sent even when the
        // bean is null.
        Utils.getBiUtils().getUbUtils().trackUb("", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
        if(bean == null) {
            return;
        }
        String fRequestUrl = null;
        TextSignParams tParams = new TextSignParams();
        tParams.put("goodsType", bean.goodsType);
        // The id sent depends on goodsType: designId for "1", customCoffeeId for "2", and neither
        // for any other value.
        if("1".equals(bean.goodsType)) {
            tParams.put("designId", bean.designId);
        } else if("2".equals(bean.goodsType)) {
            tParams.put("customCoffeeId", bean.customCoffeeId);
        }
        tParams.put("suId", bean.suId);
        // On one's own page friendId is empty, so the logged-in user's id is sent as the friend
        // id.
        String shareFriendId = TextUtils.isEmpty(friendId) ? LoginUser.getInstance(context).getUserInfo().userID : friendId;
        tParams.put("friendId", shareFriendId);
        fRequestUrl = API.designShareInfoUrl;
        showLoading3();
        Net.postWithTag(fRequestUrl, tParams, new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {
            @Override
            public void onSuccess(CoffeeShareBean shareBean) {
                hideLoading();
                // The share dialog receives this whole response and picks one share source per
                // platform from its shareInfoList.
                showShareDialog(shareBean);
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                if(!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Opens the platform picker. The callback looks up the share source for the tapped platform by
     * shareType and hands it to a platform strategy, returning true when it took the tap and false
     * otherwise.
     */
    public void showShareDialog(CoffeeShareBean shareBean) {
        List<ShareSourceSyntheticImgBean> list = shareBean.shareInfoList;

        Utils.getShareUtils().showShareListDialog((Activity) context, list, (platId, dialog, shareView) -> {
            // The timeline uses share type 3. Business types 803 and 804 are rewritten to 8909,
            // and 804 first has its second and third image URLs swapped. The change is made on the
            // bean inside the list, so it remains for later taps in the same dialog.
            if(platId == ShareUtils.wechatTimeLineShareId) {
                //朋友圈,二维码长图
                ShareSourceSyntheticImgBean shareSourceBean = null;
                shareSourceBean = findShareSource(3, list);
                if(shareSourceBean != null && (shareSourceBean.shareBusinessType == 803 || shareSourceBean.shareBusinessType == 804)) {
                    if(shareSourceBean.shareBusinessType == 804) {
                        String temp = shareSourceBean.thirdImgUrl;
                        shareSourceBean.thirdImgUrl = shareSourceBean.secondImgUrl;
                        shareSourceBean.secondImgUrl = temp;
                    }
                    shareSourceBean.shareBusinessType = 8909;
                }
                TimelineStrategyFactory.selectTimelineStrategy(shareSourceBean).shareSyntheticImage(context, shareSourceBean, platId, shareView, null, null);
                return true;
            } else if(platId == ShareUtils.qrLongShareId) {
                //二维码长图
                ShareSourceSyntheticImgBean shareSourceBean = null;
                // The long QR image uses share type 8 and applies the same 803/804 to 8909 rewrite
                // as the timeline branch.
                shareSourceBean = findShareSource(8, list);
                if(shareSourceBean != null && (shareSourceBean.shareBusinessType == 803 || shareSourceBean.shareBusinessType == 804)) {
                    if(shareSourceBean.shareBusinessType == 804) {
                        String temp = shareSourceBean.thirdImgUrl;
                        shareSourceBean.thirdImgUrl = shareSourceBean.secondImgUrl;
                        shareSourceBean.secondImgUrl = temp;
                    }
                    shareSourceBean.shareBusinessType = 8909;
                }
                TimelineStrategyFactory.selectTimelineStrategy(shareSourceBean).shareSyntheticImage(context, shareSourceBean, platId, shareView, null, null);
                return true;
            } else if(platId == ShareUtils.wechatMiniShareId) {
                //小程序,小程序码
                ShareSourceSyntheticImgBean shareSourceBean = null;
                // The mini program uses share type 2. This fragment is passed as the
                // ShareLoadingView, so the strategy can call hideLoading4.
                shareSourceBean = findShareSource(2, list);
                WechatStrategyFactory.selectWechatStrategy(shareSourceBean).shareSyntheticImage(context, shareSourceBean, platId, shareView, this, null);
                return true;
            } else if(platId == ShareUtils.weiboShareId) {
                //微博,简版微博带链接
                ShareSourceSyntheticImgBean shareSourceBean = null;
                // Weibo uses share type 5. Business types 502, 503 and 504 are changed to 5606
                // before the strategy is chosen.
                shareSourceBean = findShareSource(5, list);
                //处理降级特殊业务类型
                if(shareSourceBean != null && (shareSourceBean.shareBusinessType == 502
                        || shareSourceBean.shareBusinessType == 503
                        || shareSourceBean.shareBusinessType == 504)) {
                    shareSourceBean.shareBusinessType = 5606;
                }
                WeiboStrategyFactory.getStrategy(shareSourceBean).shareSyntheticImage(context, shareSourceBean, platId, shareView, this, null);
                return true;
            } else if(platId == ShareUtils.friendShareId) {
                ShareSourceSyntheticImgBean shareSourceBean = null;
                // Friend sharing uses share type 13 and passes this fragment as the loading view.
                shareSourceBean = findShareSource(13, list);
                MelrovelFriendStrategyFactory.createStrategy(shareSourceBean).shareSyntheticImage(context, shareSourceBean, platId, shareView, this, null);
                return true;
            } else if(platId == ShareUtils.miniCodeShareId) {
                //二维码小程序码
                ShareSourceBean shareSourceBean = findShareSource(15, list);
                // The QR code branches use share types 15 and 14. When no source is found they
                // return false, leaving the tap unhandled.
                if(shareSourceBean == null) {
                    return false;
                }
                new QRCodeShareDialog(context, shareSourceBean.shareTitle, shareSourceBean.shareUrl).show();
                return true;
            } else if(platId == ShareUtils.qrCodeShareId) {
                //二维码普通码
                ShareSourceBean shareSourceBean = findShareSource(14, list);
                if(shareSourceBean == null) {
                    return false;
                }
                new QRCodeShareDialog(context, shareSourceBean.shareTitle, shareSourceBean.shareUrl).show();
                return true;
            }
            // Any platform id not matched above is reported as unhandled.
            return false;
        }, false);
    }

    @Override
    public void hideLoading4() {
        // Lets share strategies close this fragment's loading indicator through the
        // ShareLoadingView interface.
        hideLoading();
    }

    /**
     * Returns the first non-null entry whose shareType equals the decimal text of type (for
     * example 13 matches "13"), or null when there is none.
     */
    private ShareSourceSyntheticImgBean findShareSource(int type, List<ShareSourceSyntheticImgBean> shareList) {
        ShareSourceSyntheticImgBean sourceBean = null;
        for(int i = 0; i < shareList.size(); i ++) {
            sourceBean = shareList.get(i);
            if(sourceBean != null && String.valueOf(type).equals(sourceBean.shareType)) {
                return sourceBean;
            }
        }
        return null;
    }

    // ~ Category stuffs.
    /**
     * 加载并显示类别
     */
    private void loadCategories() {
        // Shares the isLoading flag with page loads, so a call made while a page is loading is
        // ignored. Type "2" is sent on the home page and "3" elsewhere, and friendId is sent only
        // on a friend's page. This request goes through Net.post without the fragment's net tag.
        if(isLoading) return;
        isLoading = true;
        showLoading3();
        hideNetErrorView();
        TextSignParams params = new TextSignParams();
        params.put("type", isHomeType() ? "2" : "3");
        if(!isHomeType()) {
            params.put("friendId", friendId);
        }
        params.put("identityType", profileHost.getIdentityType());

        Net.post(API.friendProfileCategoryUrl, params, new GsonCallback2<FriendProfileCategoryInfo>(FriendProfileCategoryInfo.class) {
            @Override
            public void onSuccess(FriendProfileCategoryInfo friendProfileCategoryInfo) throws Exception {
                // Clear the flag before applying categories. applyCategories selects the first
                // tab, which clears it too and calls loadPage(true).
                isLoading = false;
                hideLoading();
                applyCategories(friendProfileCategoryInfo);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                isLoading = false;
                hideLoading();
                // Shows the base fragment's error view, whose retry calls onRetry and so reloads
                // the categories.
                showNetErrorView();
            }
        });
    }

    private void applyCategories(FriendProfileCategoryInfo info) {
        // A missing or empty category list shows the page-level empty view and hides the tabs and
        // list. The earlier tabs, categoryItems and selectedCategory are left as they were.
        if(info == null || info.categoryList == null || info.categoryList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            categoryItems.clear();
            categoryItems.addAll(info.categoryList);
            noDataView.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
            // 记录第一个类别的categoryId
            firstCategoryId = categoryItems.get(0).categoryId;
            rebuildCategoryTabs();
            // Selects the first tab view. selectTab skips this when that tab's item is the same
            // object as the one already selected; otherwise it loads page 1 of the tab.
            selectTab((DesignListTabItemView) categoryContainer.getChildAt(0));
        }
    }

    private boolean isLastCategory(CategoryItem item) {
        // A single category always counts as the last one. Otherwise the item's categoryId is
        // compared with that of the final item.
        if(categoryItems == null || categoryItems.size() == 1) {
            return true;
        }
        return categoryItems.get(categoryItems.size() - 1).categoryId.equals(item.categoryId);
    }

    private void rebuildCategoryTabs() {
        categoryContainer.removeAllViews();
        categoryTabViews.clear();
        for (CategoryItem ci : categoryItems) {
            DesignListTabItemView tabView = new DesignListTabItemView(getContext());
            tabView.setData(ci);
            // Each tab selects itself when tapped; selectTab ignores a tap on the tab that is
            // already selected.
            tabView.setOnClickListener(view -> selectTab(tabView));
            categoryTabViews.add(tabView);
            categoryContainer.addView(tabView);
        }
    }

    private void selectTab(DesignListTabItemView tabView) {
        // Reference equality: tapping the selected tab again does nothing, so its list is not
        // reloaded.
        if(selectedCategory == tabView.getData()) {
            return;
        }
        selectedCategory = tabView.getData();
        for (DesignListTabItemView ti : categoryTabViews) {
            ti.setStatus(ti == tabView);
        }
        // The index indicator listener is attached only for the first category. Any other tab
        // removes it and hides the indicator.
        if(!TextUtils.isEmpty(firstCategoryId) && firstCategoryId.equals(getSelectedCategoryId())) {
            addScrollListener();
        } else {
            removeScrollListener();
        }
        // Runs after selectedCategory is set, so the request carries the new categoryId and
        // tabIndex. A page still loading for the tab before is dropped when it answers.
        isLoading = false;
        loadPage(true);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens pendingRouterUrl when request code 1099 returns RESULT_OK; any other result is
        // ignored.
        if(requestCode == 1099 && resultCode == Activity.RESULT_OK) {
            Utils.getRouterUtils().openUrl((Activity) context, pendingRouterUrl);
        }
    }

    private void applySupplierPage(boolean reset, SupplierBean supplierBean) {
        // Always ends the footer's loading state first, whichever branch follows.
        recyclerView.finishLoading();
        // A later page arriving for a non-empty list skips the empty check, so an empty later page
        // still continues below. A first page, or any page for an empty list, with no templates
        // shows the category empty view, clears the list and stops.
        if (pageIndex > 0 && adapter.getItemCount() > 0) {

        } else if (supplierBean.templateProductList == null || supplierBean.templateProductList.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            categoryNoDataView.setVisibility(View.VISIBLE);
            // clear adapter
            dataList.clear();
            adapter.setDataList(dataList);
            return;
        }
        categoryNoDataView.setVisibility(View.GONE);
        // Takes the page number from the server, and loadProductPage adds 1 to it for the next
        // request.
        pageIndex = supplierBean.pageIndex;

        if (reset) {
            dataList.clear();
            dataList.addAll(wrapTemplates(supplierBean.templateProductList));
            // 重置时滚动到RecyclerView顶部
            recyclerView.scrollToPosition(0);
        } else {
            dataList.addAll(wrapTemplates(supplierBean.templateProductList));
        }

        int totalPage = supplierBean.pageCount;
        int currentPage = supplierBean.pageIndex;
        // At the last page, when pageCount is not greater than pageIndex, the footer reads "no
        // more" for the last category and "pull up to switch" otherwise. Load more is turned off,
        // the list scrolls back to position 0 and the footer is reset.
        if (supplierBean.pageCount <= supplierBean.pageIndex) {
            if(isLastCategory(selectedCategory)) {
                loadMoreView.setNoMoreText("没有更多了");
            } else {
                loadMoreView.setNoMoreText("上滑切换其他分类");
            }
            setLoadMoreHeight(true);
            // 已是最后一页，关闭加载更多
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.scrollToPosition(0);
            recyclerView.resetFooter();
            loadMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            setLoadMoreHeight(true);
            recyclerView.setLoadMoreEnabled(true);
        }
        adapter.setDataList(dataList);
        // After a page with items, a list of fewer than 10 entries triggers checkLoadMore to fill
        // the screen. For example, a first page of 6 templates would fetch page 2 straight away.
        if (supplierBean.templateProductList != null && supplierBean.templateProductList.size() > 0) {
            if (adapter.getItemCount() < 10) {
                recyclerView.checkLoadMore();
            }
        }
    }

    /**
     * Mirrors applySupplierPage for design beans, but adds the coffee entry case and has no
     * fewer-than-10 fill check.
     */
    private void applyDesignPage(boolean reset, DesignListModel designListModel) {
        recyclerView.finishLoading();
        if (pageIndex > 0 && adapter.getItemCount() > 0) {

        } else if (designListModel.goodsList == null || designListModel.goodsList.size() == 0) {
            recyclerView.setLoadMoreEnabled(false);
            categoryNoDataView.setVisibility(View.VISIBLE);
            // clear adapter
            dataList.clear();
            adapter.setDataList(dataList);
            return;
        }
        categoryNoDataView.setVisibility(View.GONE);
        pageIndex = designListModel.pageIndex;

        if (reset) {
            dataList.clear();
            dataList.addAll(wrapDesignBeans(designListModel.goodsList));
            // 重置时滚动到RecyclerView顶部
            recyclerView.scrollToPosition(0);
        } else {
            dataList.addAll(wrapDesignBeans(designListModel.goodsList));
        }

        if (designListModel.pageCount <= designListModel.pageIndex) {
            if(isLastCategory(selectedCategory)) {
                loadMoreView.setNoMoreText("没有更多了");
            } else {
                loadMoreView.setNoMoreText("上滑切换其他分类");
            }
            // 类别"-2"且满足条件时，在列表末尾显示咖啡馆入口
            if ("-2".equals(getSelectedCategoryId()) && profileHost.isPrivateProfile()) {
                setLoadMoreHeight(false);
                recyclerView.setLoadMoreEnabled(false);
                dataList.remove(coffeeEntryWrapper);
                dataList.add(coffeeEntryWrapper);
            } else {
                // The other last-page case matches the template list: a visible "no more" footer,
                // load more off, and a scroll back to position 0.
                setLoadMoreHeight(true);
                // 已是最后一页，关闭加载更多
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.scrollToPosition(0);
                recyclerView.resetFooter();
                loadMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            }
        } else {
            setLoadMoreHeight(true);
            recyclerView.setLoadMoreEnabled(true);
        }
        adapter.setDataList(dataList);
    }

    /**
     *
     * @param hasCoffeeShop true 底部加载视图自适应高度，false 隐藏底部加载视图
     */
    private void setLoadMoreHeight(boolean hasCoffeeShop){
        // true sets the footer to wrap its content and false collapses it to 0. Nothing changes
        // when the footer has no layout params yet.
        if(loadMoreView!=null && loadMoreView.getLayoutParams()!=null) {
            loadMoreView.getLayoutParams().height = hasCoffeeShop ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
    }

    /**
     * Values up to 999 are shown as they are; 1000 and above show "999+".
     */
    private String formatCount(int count) {
        if(count <= 999) {
            return Integer.toString(count);
        } else {
            return "999+";
        }
    }
}
