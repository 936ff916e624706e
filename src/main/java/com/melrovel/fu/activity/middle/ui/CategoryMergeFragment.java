/*
 * Shows one category tab as a paged, sortable and filterable list of product templates. The sort
 * bar is the list's first row, and a pinned copy of that bar appears once the row scrolls away. A
 * load can start in refreshHotList, the pull callbacks, the sort and filter listeners or an
 * OnRefreshEvent; it then passes through loadData and requestList. The result comes back in
 * onListLoaded, which rebuilds displayList through setData and sets the footer in
 * updateEmptyState, or in onRequestFail. These steps share the requesting flag, pageIndex and the
 * current sort and filter values, and sort values are stored only after a successful response.
 */
package com.melrovel.fu.activity.middle.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.adapter.CategoryMergeMiddleRecycleAdapter;
import com.melrovel.fu.activity.middle.view.CategoryMergeLoadMoreView;
import com.melrovel.fu.adapter.home.HomeListHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.CategoryMergeListModel;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.filter.FilterInfoModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.customview.CategoryMergeSortItemView;
import com.melrovel.fu.ui.customview.filter.FilterFacetView;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/product/browse/categoryMerge/listFragment")
public class CategoryMergeFragment extends BaseFragment {
    private PullRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryMergeMiddleRecycleAdapter adapter;
    /**
     * Keeps pull-to-refresh and load-more from overlapping. The pull callbacks and loadData set it
     * before they request, and finishRefreshing clears it.
     */
    private boolean requesting = false;
    /**
     * Filled from the argument Bundle by ARouter.inject in onCreate; these four strings are sent
     * unchanged with every list request.
     */
    @Autowired()
    public String tabId;
    @Autowired()
    public String categoryId;
    @Autowired()
    public String tabIndex;
    @Autowired()
    public String categoryType;
    /**
     * When true, an empty later page finishes loading normally instead of switching the footer to
     * the no-more-data state.
     */
    @Autowired
    public boolean isSingleTab;
    /**
     * Decides whether pull-to-refresh is offered; loadData and finishRefreshing turn refresh back
     * on only when this is true.
     */
    @Autowired
    boolean useRefresh;

    /**
     * Holds the retry layout; making it visible replaces the hidden list, and hideNetErrorView or
     * a new load hides it again.
     */
    private ViewStub emptyViewStub;
    private TextView retryButton;

    private ImageView upwardImage;
    /**
     * Offset in pixels at which the back-to-top image appears, set in initData to three screen
     * heights, e.g. 6000 on a 2000-pixel-high screen.
     */
    private int scrollThreshold;

    /**
     * Latest list offset and the one before it, passed as a pair to scrollListener; scrollToTop
     * sets both back to 0.
     */
    private float scrollY;
    private float lastScrollY;

    /**
     * shadowSortView comes from the layout and sits above the list, while sortView is built in
     * code and placed as row 0 of displayList; both get the same listeners and the same sort and
     * filter state.
     */
    private CategoryMergeSortItemView shadowSortView;
    private CategoryMergeSortItemView sortView;
    private FilterFacetView filterView;

    /**
     * Record which pull gesture came last; loadData skips the full loading view while either is
     * true, and finishRefreshing re-enables refresh only when isRefreshing is false.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;

    /**
     * dataList accumulates the products of every loaded page, displayList is what the adapter
     * shows (the sort row plus products or an empty view), and templateList holds the valid
     * templates of the latest response only.
     */
    private List<Object> dataList = new ArrayList<>();
    private List<Object> displayList = new ArrayList<>();
    private List<Object> templateList = new ArrayList<>();

    /**
     * sortType and sortValue change only in setSortParams after a successful response; filterValue
     * changes when the filter panel closes and is reset by updateFilter.
     */
    private String sortType = "";
    private String sortValue = "";
    private String filterValue = "";

    /**
     * Page of the last successful response; load-more asks for pageIndex + 1, and setData appends
     * rather than replaces when it is above 1.
     */
    private int pageIndex = 1;

    private OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;
    private IPageContainer pageContainer;
    /**
     * Cleared by the OnRefreshEvent handler so that the next first-page result jumps to the top
     * instead of animating; updateEmptyState sets it back.
     */
    private boolean shouldScrollToTop = true;

    /**
     * Shows the pinned sort bar when the first fully visible row is past the inline sort row. For
     * example, the sort row at index 0 plus a refresh header gives position 1, so a first visible
     * row of 2 shows the bar. It is also shown when the inline row's parent has no parent of its
     * own.
     */
    private void updateSortViewVisibility(){
        int pos = getSortViewPosition();
        if(layoutManager.findFirstCompletelyVisibleItemPosition() > pos){
            shadowSortView.setVisibility(View.VISIBLE);
        }else {
            if(sortView.getParent() != null && sortView.getParent().getParent() == null) {
                shadowSortView.setVisibility(View.VISIBLE);
            }else {
                shadowSortView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated without a parent and added as a list row by setData when an active filter returns
     * no products.
     */
    private LinearLayout createEmptyView() {
        LinearLayout noDataVIew = (LinearLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.recommend_middle_list_no_data_layout, null);
        return noDataVIew;
    }

    /**
     * Runs when the filter panel is dismissed, and an unchanged value does nothing. Otherwise both
     * sort bars mark the filter as selected or not, and page 1 is reloaded with the current sort,
     * scrolling to the sort row.
     */
    private void onFilterChanged(){
        if(filterValue != null && filterValue.equals(getFilterValue())){
            return;
        }
        filterValue = getFilterValue();
        if("".equals(filterValue)){
            setFilterSelected(false);
        }else {
            setFilterSelected(true);
        }
        loadData(1, sortType, sortValue, filterValue,true, false);
    }

    /**
     * Reads the panel's value only while the sort bar shows its filter entry, so a hidden filter
     * always counts as no filter.
     */
    private String getFilterValue(){
        if(sortView.isFilterVisible()){
            return filterView.getFilterValue();
        }
        return "";
    }

    /**
     * Adapter position of the inline sort row, counting one extra row for the refresh header;
     * returns 0 when the row is not in displayList.
     */
    private int getSortViewPosition(){
        if(displayList == null || displayList.indexOf(sortView) == -1){
            return 0;
        }
        return displayList.indexOf(sortView) + (recyclerView.hasRefreshHeader() ? 1 : 0);
    }

    private boolean isRequesting(){
        return requesting;
    }

    /**
     * Resets to page 1 with the hot sort and no sort value or filter; the background flag lets
     * onListLoaded refresh the sort entries and the filter facets.
     */
    private void refreshHotList(){
        loadData(1, "hot", "","",false, true);
    }

    private void initRecyclerView(){
        upwardImage.setOnClickListener(view -> {
            if(recyclerView != null){
                scrollToTop();
            }
        });
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(getActivity()));
        recyclerView.setLoadMoreView((new CategoryMergeLoadMoreView(getActivity())));
        recyclerView.setRefreshEnabled(useRefresh);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Each callback records its gesture before checking requesting, so a dropped gesture still
        // updates the flags. It then turns off the other gesture before calling loadData.
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                isRefreshing = false;
                isLoadingMore = true;
                if(isRequesting()){
                    return;
                }
                if(isLoadingMore){
                    recyclerView.setRefreshEnabled(false);
                }
                setRequesting(true);
                loadData(pageIndex + 1, sortType, sortValue, filterValue, false,false);
            }

            @Override
            public void onRefresh() {
                isRefreshing = true;
                isLoadingMore = false;
                if(isRequesting()){
                    return;
                }
                if(isRefreshing){
                    recyclerView.setLoadMoreEnabled(false);
                }
                setRequesting(true);
                refreshHotList();
            }
        });
        // With no animator, the notifyDataSetChanged calls in setData swap rows without item
        // animations.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setScrollTopCallback(() -> scrollParentToTop());
        recyclerView.setAdapter(adapter);
        // Tracks the offset and passes it with the previous one to scrollListener. It also toggles
        // the back-to-top image around scrollThreshold and re-checks the pinned sort bar; the
        // isShown checks keep visibility from being set on every event.
        recyclerView.setScrollOffsetListener(offset -> {
            scrollY = offset;
            if(scrollListener != null){
                scrollListener.onScrolled(scrollY, lastScrollY);
            }
            lastScrollY = scrollY;
            if(!upwardImage.isShown() && offset >= scrollThreshold){
                upwardImage.setVisibility(View.VISIBLE);
            }else if(upwardImage.isShown() && offset < scrollThreshold){
                upwardImage.setVisibility(View.GONE);
            }
            updateSortViewVisibility();
        });

        initSortViews();
        // Closing the filter panel is the point where a changed filter triggers a reload.
        filterView.setDismissListener(()->onFilterChanged());
        filterView.setButtonClickListener(new FilterFacetView.FilterButtonClickListener(){
            @Override
            public void onConfirm() {
                UBReportUtils.reportEvent("click_leafcategory_filter_search",null,CategoryMergeFragment.this);
            }

            @Override
            public void onReset() {
                UBReportUtils.reportEvent("click_leafcategory_filter_reset",null,CategoryMergeFragment.this);
            }
        });
        filterView.setItemClickListener(facetName -> UBReportUtils.reportEvent("click_leafcategory_filter." + facetName,null,this));
    }

    private void initSortViews(){
        // Shared by both sort bars. The first argument becomes loadData's sortType and the second
        // becomes its sortValue. Choosing newProduct hides the red point on both bars.
        CategoryMergeSortItemView.OnSortClickListener sortClickListener = (sort, sortType) -> {

            if("newProduct".equals(sort)){
                sortView.setSortNewRedPointVisible(false);
                shadowSortView.setSortNewRedPointVisible(false);
            }
            showLoading3();
            reportSortClick(sort);
            loadData(1, sort, sortType, filterValue, true, false);
        };

        CategoryMergeSortItemView.FilterClickListener filterClickListener = () -> {
            this.filterView.show();
            UBReportUtils.reportEvent("click_leafcategory_sort_filter",null,this);
        };

        sortView.setSortClickListener(sortClickListener);
        sortView.setFilterClickListener(filterClickListener);
        shadowSortView.setSortClickListener(sortClickListener);
        shadowSortView.setFilterClickListener(filterClickListener);
        // Starts hidden; from then on updateSortViewVisibility decides.
        shadowSortView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the retry layout, then looks up the retry button in contentLayout
     * and rebinds it each time. A retry is ignored on a repeated click, shows a toast when there
     * is no network, and otherwise reloads the hot list.
     */
    private void showRetryView() {
        recyclerView.setVisibility(View.GONE);
        emptyViewStub.setVisibility(View.VISIBLE);

        retryButton = (TextView) contentLayout.findViewById(R.id.tv_retry_btn);
        retryButton.setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (!BYNetworkHelper.isNetworkAvailable(getActivity())) {
                BYMyToast.makeShortToast(getActivity(),
                        StringUtil.getString(R.string.net_error_check_msg)).show();
                return;

            }
            refreshHotList();
        });
    }

    @Override
    protected void onRetry() {

    }

    /**
     * 让Activity当前的Fragment滚动到顶部
     */
    private void scrollParentToTop(){
        // Does nothing outside CategoryMergeActivity, and scrolls only when advanceToNextFragment
        // returns a CategoryMergeFragment.
        if(getActivity() == null || !(getActivity() instanceof CategoryMergeActivity)){
            return;
        }
        Fragment fragment = ((CategoryMergeActivity)getActivity()).advanceToNextFragment();
        if(fragment instanceof CategoryMergeFragment){
            ((CategoryMergeFragment)fragment).scrollToTop();
        }
    }

    /**
     * Jumps to row 0 and resets the tracked offsets; scrollListener receives (0, previous offset)
     * before lastScrollY is zeroed.
     */
    public void scrollToTop(){
        if(recyclerView == null || recyclerView.getLayoutManager() == null){
            return;
        }
        recyclerView.getLayoutManager().scrollToPosition(0);
        recyclerView.setScrollY(0);
        if(scrollListener != null){
            scrollListener.onScrolled(0, lastScrollY);
        }
        recyclerView.setLastY(-1);
        scrollY = 0;
        lastScrollY = 0;
    }

    /**
     * 可见且视图已创建时加载
     */
    public void loadIfVisible(){
        // viewCreated comes from BaseFragment, so this does nothing before the views exist.
        if(this.getUserVisibleHint() && viewCreated){
            refreshHotList();
        }
    }

    /**
     * Called on success, on failure and when there is no network. It ends the list's loading state
     * and clears requesting. Refresh comes back only after a load that was not a pull-to-refresh,
     * and only when useRefresh allows it.
     */
    public void finishRefreshing(){
        recyclerView.finishLoading(true);

        if(!isRefreshing && useRefresh){
            recyclerView.setRefreshEnabled(true);
        }

        setRequesting(false);
    }

    @Override
    public void hideNetErrorView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before registration, so the routed fields are set before the fragment
        // can receive an OnRefreshEvent.
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest response's templates are dropped; dataList and displayList keep their
        // rows.
        if(templateList != null){
            templateList.clear();
        }
    }

    /**
     * Any posted OnRefreshEvent reloads page 1 on the main thread in every registered instance,
     * keeping the current sort and filter. The result then jumps to the top instead of animating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(OnRefreshEvent event) {
        shouldScrollToTop = false;
        loadData(1, sortType, sortValue, filterValue, false, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null emptyViewStub shows that initData has already run, so recyclerView is set; a
        // GONE list means the retry layout is showing.
        if (emptyViewStub != null && recyclerView.getVisibility() == View.GONE && isVisibleToUser) {
            //有错误时自动重试
            loadIfVisible();
        }
    }

    @Override
    public void showNetErrorView() {
        showRetryView();
    }

    @Override
    protected void initData() {
        // The views are found first, the list is wired next, and only then is the first hot list
        // requested.
        inflateContent(R.layout.fragment_category_merge);
        recyclerView = contentLayout.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());

        emptyViewStub = contentLayout.findViewById(R.id.view_stub_layout);
        upwardImage = contentLayout.findViewById(R.id.upward_img);
        filterView = new FilterFacetView(getActivity());
        shadowSortView = (CategoryMergeSortItemView)contentLayout.findViewById(R.id.sortViewShadow);
        sortView = new CategoryMergeSortItemView(getActivity());

        // The adapter is created once over displayList, so later setData calls reach it through
        // notifyDataSetChanged; the page container is passed again on every initData.
        if (adapter == null) {
            adapter = new CategoryMergeMiddleRecycleAdapter(getActivity(), displayList);
            adapter.setEventListener(templateEventListener);
        }
        adapter.setPageContainer(pageContainer);
        initRecyclerView();

        scrollThreshold = BYSystemHelper.getScreenHeight(getContext()) * 3;

        refreshHotList();

    }

    public float getScrollY() {
        return scrollY;
    }

    private void setFilterEnabled(boolean enabled){
        shadowSortView.setFilterEnable(enabled);
        sortView.setFilterEnable(enabled);
    }

    private void setFilterSelected(boolean selected){
        sortView.setFilterSelect(selected);
        shadowSortView.setFilterSelect(selected);
    }

    private void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * Keeps products that are already loaded on screen and shows the retry layout only when no
     * product has loaded yet; a non-empty error message is shown either way.
     */
    public void onRequestFail(BYError error) {
        hideLoading();
        finishRefreshing();

        if(dataList.size() == 0){
            showRetryView();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    /**
     * Puts the arguments under the keys the injector reads, then lets ARouter create the fragment
     * for this route.
     */
    public static CategoryMergeFragment newInstance(String categoryId, String tabId, String tabIndex, String categoryType, boolean useRefresh, boolean isSingleTab){
        Postcard postcard = ARouter.getInstance().build("/product/browse/categoryMerge/listFragment");
        postcard.withString("categoryId", categoryId);
        postcard.withString("tabIndex", tabIndex);
        postcard.withString("categoryType", categoryType);
        postcard.withBoolean("isSingleTab", isSingleTab);
        postcard.withString("tabId", tabId);
        postcard.withBoolean("useRefresh", useRefresh);
        return (CategoryMergeFragment)postcard.navigation();
    }

    /**
     * A pageIndex of 1 replaces the accumulated products and later pages append. For example, 10
     * new items after 20 give 30 products, or 31 rows with the sort row. When nothing is
     * accumulated and a filter is active, an empty view follows the sort row instead.
     */
    public void setData(List<Object> dataList){
        if(pageIndex > 1){
            this.dataList.addAll(dataList);
        }else {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        displayList.clear();
        displayList.add(sortView);
        if(this.dataList.size() == 0 && !"".equals(filterValue)){
            displayList.add(createEmptyView());
        }else {
            displayList.addAll(this.dataList);
        }
        adapter.notifyDataSetChanged();
    }

    public void setRefreshEnabled(boolean enabled){
        if(recyclerView != null ){
            recyclerView.setRefreshEnabled(enabled);
        }
    }

    /**
     * Maps the four known sorts to report events; any other sort reports nothing.
     */
    private void reportSortClick(String sortType){
        String actionName = "";
        if("hot".equals(sortType)){
            actionName = "click_leafcategory_sort_hot";
        }else if("sales".equals(sortType)){
            actionName = "click_leafcategory_sort_sales";
        }else if("newProduct".equals(sortType)){
            actionName = "click_leafcategory_sort_update";
        }else if("price".equals(sortType)){
            actionName = "click_leafcategory_sort_price";
        }
        if(!TextUtils.isEmpty(actionName)){
            UBReportUtils.reportEvent(actionName, null, this);
        }
    }

    public void setPageContainer(IPageContainer pageContainer){
        this.pageContainer = pageContainer;
    }

    /**
     * Sends a synthetic ACTION_CANCEL so a gesture in progress ends before the rows are replaced,
     * then recycles the event.
     */
    public static void cancelTouch(RecyclerView recyclerView) {
        long curTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(curTime, curTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(event);
        event.recycle();
    }



    /*SECTION 数据逻辑*/
    private void loadData(int pageIndex, String sortType, String sortValue, String filterValue, boolean scrollList, boolean backGroundRequest) {

        // Without network, a list that already has items keeps them and shows a toast, while an
        // empty one shows the retry layout. In both cases finishRefreshing clears requesting.
        if(!BYNetworkHelper.isNetworkAvailable(getActivity())){
            if(adapter.getItems().size() > 0){
                Toast.makeText(getActivity(), StringUtil.getString(R.string.net_error_check_msg), Toast.LENGTH_SHORT).show();
            }else{
                showRetryView();
            }
            finishRefreshing();
            return;
        }

        // Otherwise the list is shown again, both pull gestures are re-enabled and requesting is
        // set. The full loading view appears only for loads that did not start from a pull.
        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);
        recyclerView.setRefreshEnabled(useRefresh);
        recyclerView.setLoadMoreEnabled(true);
        setRequesting(true);
        if(!isLoadingMore && !isRefreshing){
            showLoading3();
        }
        requestList(pageIndex, tabId, categoryId, tabIndex, 
                categoryType, sortType, sortValue, filterValue, scrollList, backGroundRequest);
    }

    /**
     * Called only from a successful response, so a failed request leaves both bars on the previous
     * sort.
     */
    private void setSortParams(String sortType, String sortValue){
        this.sortType = sortType;
        this.sortValue = sortValue;
        shadowSortView.setSort(this.sortType, this.sortValue);
        sortView.setSort(this.sortType, this.sortValue);
    }

    public void requestList(int pageIndex,String tabId,String categoryId,String tabIndex,String categoryType, String sortType, String sortValue, String filterValue, boolean scrollList, boolean backGroundRequest) {

        // Pending requests under this fragment's tag are cancelled before the new one is posted
        // under the same tag.
        Net.cancelRequests(getNetTag());

        TextSignParams params = new TextSignParams();
        params.put("tabId", tabId);
        params.put("tabIndex", tabIndex);
        params.put("categoryId", categoryId);
        params.put("categoryType", categoryType);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("sortType", sortType);
        params.put("sortValue", sortValue);
        params.put("facet", filterValue);
        // Asks for topped items only while the host CategoryMergeActivity still has firstLoad set;
        // a success then calls updateFirstLoadFlag.
        params.put("showTopping", (getActivity() instanceof CategoryMergeActivity && ((CategoryMergeActivity)getActivity()).firstLoad) ? "1" : "0");

        Net.postWithTag(API.categoryMergeList, params, new GsonCallback2<CategoryMergeListModel>(CategoryMergeListModel.class) {
            @Override
            public void onSuccess(CategoryMergeListModel model) {
                if (getActivity() instanceof CategoryMergeActivity) {
                    ((CategoryMergeActivity) getActivity()).updateFirstLoadFlag();
                }
                setSortParams(sortType, sortValue);
                // Sort entries and filter facets are refreshed only for background loads without a
                // filter, and refreshListener is called only for background loads.
                onListLoaded(model, scrollList, backGroundRequest && "".equals(filterValue));
                if(refreshListener != null && backGroundRequest){
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onFail(BYError e) {
                onRequestFail(e);
            }
        }, getNetTag());

    }

    /**
     * @param slideToTop 完成后是否滑动到置顶的位置
     */
    public void onListLoaded(CategoryMergeListModel model, boolean slideToTop, boolean backGroundRequest) {
        cancelTouch(recyclerView);

        // A page index of 0 or less from the server counts as page 1.
        pageIndex = model.pageIndex > 0 ? model.pageIndex : 1;


        recyclerView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);
        hideLoading();
        finishRefreshing();

        // updateFilter also resets filterValue to the empty string.
        if(pageIndex == 1 && backGroundRequest) {
            sortView.setSortNewVisible(model.couldShowNewest());
            sortView.setSortNewRedPointVisible(model.couldShowNewestRedPoint());
            shadowSortView.setSortNewVisible(model.couldShowNewest());
            shadowSortView.setSortNewRedPointVisible(model.couldShowNewestRedPoint());
            updateFilter(model.filterInfo);
        }

        // Only templates that pass HomeListHelper.isTemplateValid are kept; a null list gives no
        // rows.
        templateList.clear();
        if(model.templateProductList != null){
            for(TemplateModel template : model.templateProductList){
                if(HomeListHelper.isTemplateValid(template)){
                    templateList.add(template);
                }
            }
        }

        setData(templateList);

        updateEmptyState(model);


        if(slideToTop){
            recyclerView.smoothScrollToPosition(getSortViewPosition());
        }
        // A later page with no templates ends paging unless the fragment is a single tab.
        if(!isSingleTab && pageIndex > 1 && (model.templateProductList == null || model.templateProductList.isEmpty())){
            recyclerView.showNoMoreData();
        }
    }

    /**
     * With new templates, a first page or a refresh scrolls to the top and load-more stays on;
     * fewer than 7 adapter items trigger an immediate load-more check. With no templates but items
     * already in the adapter, load-more is turned off. With nothing at all, the retry layout
     * replaces the list.
     */
    private void updateEmptyState(CategoryMergeListModel model){
        if(model != null){
            if(model.templateProductList != null && model.templateProductList.size() > 0){
                if(isRefreshing || pageIndex == 1){
                    if(shouldScrollToTop){
                        recyclerView.smoothScrollToPosition(0);
                    }else {
                        recyclerView.scrollToPosition(0);
                        shouldScrollToTop = true;
                    }
                }
                recyclerView.finishLoading(true);
                recyclerView.setLoadMoreEnabled(true);
                if(adapter.getItemCount() < 7){
                    recyclerView.checkLoadMore();
                }
            }else if(adapter.getItems() != null && adapter.getItems().size() > 0){
                if(!isSingleTab && pageIndex > 1){
                    recyclerView.showNoMoreData();
                }else {
                    recyclerView.finishLoading(true);
                }
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreState(View.VISIBLE);
            }else {
                showRetryView();
                recyclerView.setRefreshEnabled(false);
                recyclerView.setLoadMoreEnabled(false);
            }
        }else if(adapter.getItems() != null && adapter.getItems().size() > 0){
            recyclerView.finishLoading(true);
        }else {
            showRetryView();
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
        }
    }

    /**
     * Clears the filter value, then enables the filter entry only when isShow is "1" and there are
     * facets; a defaultUnfoldStatus of "1" opens the facets expanded.
     */
    private void updateFilter(FilterInfoModel filterInfo){
        filterValue = "";
        if(filterInfo == null || !"1".equals(filterInfo.isShow) || filterInfo.facet == null || filterInfo.facet.isEmpty()){
            setFilterEnabled(false);
        }else {
            boolean isFacetExpand = !TextUtils.isEmpty(filterInfo.defaultUnfoldStatus) && "1".equals(filterInfo.defaultUnfoldStatus);
            filterView.setData(filterInfo.facet, isFacetExpand);
            setFilterEnabled(true);
            setFilterSelected(false);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }


    /*SECTION 广告模板逻辑*/
    private TemplateBaseView.IEventListener templateEventListener = new TemplateBaseView.IEventListener() {

        // An advertisement click is reported, then checkQualification runs; its first callback
        // opens the ad's routerUrl and its second reloads the hot list.
        @Override
        public void onAdvertisementClick(TemplateDoubleRowsForAdvertisementModel advertisementData) {
            UBReportUtils.reportEventWithSource("classC_xbuy_entrance", "", getActivity());

            NetApi.checkQualification(getActivity(),() ->{
                Utils.getRouterUtils().openUrl(getActivity(), advertisementData.routerUrl);
            },() ->{
                refreshHotList();
            }, getNetTag());


        }
    };



    /*SECTION 广告模板逻辑 END */


    public interface OnScrollListener{
        /**
         * Receives the current offset and the previous one, e.g. (0, 1500) when scrollToTop is
         * called from an offset of 1500.
         */
        void onScrolled(float scrollY, float lastScrollY);
    }

    public interface OnRefreshListener{
        /**
         * Called after each successful background load, such as refreshHotList or an
         * OnRefreshEvent reload.
         */
        void onRefresh();
    }

    /**
     * Empty marker posted on EventBus; its arrival alone triggers the reload in onRefresh.
     */
    public static class OnRefreshEvent{


    }

}
