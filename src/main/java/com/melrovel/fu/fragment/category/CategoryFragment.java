/*
 * Drives a two-pane category screen: a left list of first-level categories and a right XListView
 * of flattened rows. loadCategoryData fetches data with NetApi.updateById, sending the last
 * updateID. A response whose dataUpdate is "1" replaces categoryBean, and onDataRefresh rebuilds
 * the rows with buildItemWrappers and hands them to CategoryItemListAdapter. Scrolling the right
 * list moves the left selection through syncSelectedCategory, and tapping a left entry jumps the
 * right list through scrollToSelectedCategory. suppressScrollSync stops that jump from feeding
 * back into the selection until the user touches the list again. Row clicks open router URLs and
 * report events keyed by the level indexes stored in each wrapper.
 */
package com.melrovel.fu.fragment.category;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchHintView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.fu.domain.search.SearchHintHelper;
import com.melrovel.fu.fragment.category.view.CategoryGroupItemView;
import com.melrovel.fu.fragment.category.view.CategoryHeaderView;
import com.melrovel.fu.fragment.category.view.CategoryListView;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.view.HomeOperationIcon;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分类页
 */
@NBSInstrumented
public class CategoryFragment extends BaseFragment {
    // 信息列表
    private ArrayList<CategoryItemWrapper> itemWrappers;
    /**
     * Created on first use in trackPageView and reused after that.
     */
    private BYAnalysisServiceI analysisService;

    /**
     * 构建List的信息
     */
    public static class CategoryItemWrapper {
        /**
         * Holds the first-level category id on every row except blank rows, so any non-blank row
         * can be mapped back to its left-hand entry.
         */
        String categoryId;
        int type;// 项的类型 TITLE/SUB_TITLE/GROUP_ITEM/BLANK_VIEW/HEAD_INFO
        String name;// 名称
        String routerUrl;// 跳转url
        ArrayList<CategoryBean.CategoryList.SubCategoryList.ItemList> items;
        CategoryBean.HeaderInfo headerInfo;
        /**
         * Pixel height, filled from dp2px(10) in buildItemWrappers.
         */
        int height;// BLANK_VIEW使用，高度
        /**
         * Equals the first-level entry's position in categoryBean.categoryList, because c advances
         * once per entry, in step with i.
         */
        int firstLevelIndex;// 一级条目索引号
        int secondLevelIndex;// 二级条目索引号
        /**
         * Number of items in earlier groups of the same sub-category; a sub-category with 7 items
         * gives groups with bases 0, 3 and 6.
         */
        int thirdLevelBaseIndex;// 三级条目基础索引号
        /**
         * True only for the final group of the last sub-category under a first-level entry; passed
         * on to CategoryGroupItemView.setItems.
         */
        boolean isLastGroup;
    }

    private LinearLayout contentLayout;
    private SearchHintView searchInputView;
    private CategoryListView categoryListView;
    private XListView categoryItemListView;
    private NetErrorView netErrorView;
    private HomeOperationIcon homeOperationIcon;

    /**
     * Null until the first successful load; its updateID is sent with every later request.
     */
    private CategoryBean categoryBean;

    /**
     * Created once in initViews; onDataRefresh swaps its rows.
     */
    private CategoryItemListAdapter itemListAdapter;

    /**
     * 防止循环滚动一致性问题
     */
    private boolean suppressScrollSync;

    /**
     * 构建itemWrappers数据
     *
     * @return 数据
     */
    @NonNull
    private ArrayList<CategoryItemWrapper> buildItemWrappers() {
        // Flattens the tree in display order: a blank row before every entry but the first, a
        // TITLE, an optional HEAD_INFO, then for each sub-category a SUB_TITLE followed by
        // GROUP_ITEM rows of up to three items. For example, a second entry with a shown header
        // and one sub-category of 4 items adds BLANK, TITLE, HEAD_INFO, SUB_TITLE, GROUP(3) and
        // GROUP(1).
        ArrayList<CategoryItemWrapper> result = new ArrayList<>();
        // With no bean or no category list, the result is an empty list and the adapter shows
        // nothing.
        if (categoryBean != null && categoryBean.categoryList != null) {
            for (int i = 0, c = 0; i < categoryBean.categoryList.size(); i++) {

                // 构建空白项
                if (i > 0) {
                    CategoryItemWrapper wrapper = new CategoryItemWrapper();
                    wrapper.type = CategoryItemListAdapter.BLANK_VIEW;
                    // Fixed 10dp gap between first-level sections, converted to pixels for the
                    // current context.
                    wrapper.height = BYSystemHelper.dp2px(getContext(), 10);
                    result.add(wrapper);
                }

                CategoryBean.CategoryList categoryListItem = categoryBean.categoryList.get(i);

                // 构建一级标题
                CategoryItemWrapper wrapper = new CategoryItemWrapper();
                wrapper.type = CategoryItemListAdapter.TITLE;
                wrapper.name = categoryListItem.categoryName;
                wrapper.routerUrl = categoryListItem.routerUrl;
                wrapper.categoryId = categoryListItem.categoryID;
                wrapper.firstLevelIndex = c;// 在构建二级标题前就增长索引号了
                result.add(wrapper);

                // 构建头部数据
                if (categoryListItem.headerInfo != null && "1".equals(categoryListItem.headerInfo.isShow)) {
                    CategoryItemWrapper headerItem = new CategoryItemWrapper();
                    headerItem.type = CategoryItemListAdapter.HEAD_INFO;
                    headerItem.headerInfo = categoryListItem.headerInfo;
                    headerItem.categoryId = categoryListItem.categoryID;
                    headerItem.firstLevelIndex = c;
                    result.add(headerItem);
                }

                // 一级索引递增
                c++;
                // A null sub-category list leaves the section with just its title, and its header
                // if shown.
                if (categoryListItem.subCategoryList != null) {
                    int subIndex = 0;// 三级条目基础索引号
                    for (int j = 0; j < categoryListItem.subCategoryList.size(); j++) {
                        CategoryBean.CategoryList.SubCategoryList subCategoryListItem =
                                categoryListItem.subCategoryList.get(j);

                        // 构建二级标题
                        CategoryItemWrapper subTitle = new CategoryItemWrapper();
                        subTitle.type = CategoryItemListAdapter.SUB_TITLE;
                        subTitle.name = subCategoryListItem.title;
                        subTitle.routerUrl = subCategoryListItem.routerUrl;
                        subTitle.categoryId = categoryListItem.categoryID;
                        subTitle.firstLevelIndex = wrapper.firstLevelIndex;
                        subTitle.secondLevelIndex = j;
                        result.add(subTitle);

                        // A null item list gives a sub-title with no group rows beneath it.
                        if (subCategoryListItem.itemList != null) {
                            // 物品
                            ArrayList<CategoryBean.CategoryList.SubCategoryList.ItemList> sub =
                                    new ArrayList<CategoryBean.CategoryList.SubCategoryList.ItemList>();
                            for (int k = 0; k < subCategoryListItem.itemList.size(); k++) {
                                CategoryBean.CategoryList.SubCategoryList.ItemList item =
                                        subCategoryListItem.itemList.get(k);
                                sub.add(item);

                                // 每3个为一组
                                if (sub.size() == 3 || k == subCategoryListItem.itemList.size() - 1) {
                                    CategoryItemWrapper itemWrapper = new CategoryItemWrapper();
                                    itemWrapper.type = CategoryItemListAdapter.GROUP_ITEM;
                                    // Copied because sub is cleared and refilled right after this
                                    // row is added.
                                    itemWrapper.items = new ArrayList(sub);
                                    itemWrapper.categoryId = categoryListItem.categoryID;
                                    itemWrapper.firstLevelIndex = wrapper.firstLevelIndex;
                                    itemWrapper.secondLevelIndex = subTitle.secondLevelIndex;
                                    itemWrapper.thirdLevelBaseIndex = subIndex;
                                    // Both checks must hold: the last sub-category and its last
                                    // item.
                                    itemWrapper.isLastGroup = j == categoryListItem.subCategoryList.size() - 1
                                            && k == subCategoryListItem.itemList.size() - 1;

                                    result.add(itemWrapper);

                                    // Advances by the size of the group just flushed, so the next
                                    // group's base follows on from it.
                                    subIndex += sub.size();
                                    sub.clear();
                                }
                            }

                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * 加载类目数据
     */
    private void loadCategoryData() {
        // An empty updateId is sent on the first request, or when the stored bean has no updateID.
        String updateId = "";

        // 已有数据时带上updateId，首次请求updateId为空
        if (categoryBean != null && !TextUtils.isEmpty(categoryBean.updateID)) {
            updateId = categoryBean.updateID;
        }

        // 没有数据则显示正在加载
        if (categoryBean == null) {
            // The loading indicator is shown only when nothing is on screen yet; a refresh keeps
            // the old content visible.
            showLoading3();
        }

        NetApi.updateById(new GsonCallback2<CategoryBean>(CategoryBean.class) {

            @Override
            public void onSuccess(CategoryBean t) throws Exception {
                // A null response, or any dataUpdate other than "1", leaves categoryBean and the
                // list untouched.
                if (t != null && "1".equals(t.dataUpdate)) {
                    categoryBean = t;
                    onDataRefresh();
                }
                // Runs on both success paths, so the loading indicator and the pull-to-refresh
                // header always end.
                hideLoading();
                categoryItemListView.stopRefresh();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The error view appears only when there is no data at all; with old data shown,
                // only the message is displayed.
                if (categoryBean == null) {
                    showNetErrorView();
                }
                hideLoading();
                showMessage(error.getMessage());
                categoryItemListView.stopRefresh();
            }
        }, updateId, bindPvLogTracker());
    }

    /**
     * 获取选中的类目id
     */
    @NonNull
    private String getSelectedCategoryId() {
        // Uses the left list's own CategoryBean type, not the response bean. Returns "" when
        // nothing is selected or the id is null, so callers can call equals without a null check.
        com.melrovel.fu.domain.category.CategoryBean categoryListItem = categoryListView.getSelectCategory();
        String result = categoryListItem == null ? "" : categoryListItem.getCategoryId();
        return result == null ? "" : result;
    }

    /**
     * Builds a two-entry JSON object and serializes it through the monitoring wrapper around
     * JSONObject.toString.
     */
    private String getSearchExtraParams() {
        Map<String, String> map = new HashMap<>();
        map.put("sourceId", "10002");
        map.put("typeId", "1");
        JSONObject jsonObject = new JSONObject(map);
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * 页面埋点
     */
    private void trackPageView() {
        // Lazy creation lets both onActivityCreated and onHiddenChanged call this without setup
        // order mattering.
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.trackPageVisit("CategoryFragment", null, null);
    }

    /**
     * 当滚动时同步选中类目
     */
    private void syncSelectedCategory() {

        // Maps the first visible right-hand row to its first-level entry and selects that entry on
        // the left.
        int firstVisibleItem = categoryItemListView.getFirstVisiblePosition();
        ListAdapter adapter = categoryItemListView.getAdapter();

        // 程序触发滚动时或者没有适配器时，不用同步了
        if (suppressScrollSync || adapter == null) {
            return;
        }

        // 取第一个可见项
        if (firstVisibleItem >= 0) {
            // getItem returns null for out-of-range positions, and the instanceof check rejects
            // that.
            Object wrapperObject = adapter.getItem(firstVisibleItem);
            if (!(wrapperObject instanceof CategoryItemWrapper)) {
                return;
            }

            CategoryItemWrapper wrapper = (CategoryItemWrapper) wrapperObject;

            String categoryId = wrapper.categoryId;
            // Blank rows carry no categoryId, so the left selection stays as it is while one is at
            // the top.
            if (categoryId == null || categoryBean == null || categoryBean.categoryList == null) {
                return;
            }

            String selectCategoryId = getSelectedCategoryId();
            // Skips setSelectedIndex when the left list already shows this category.
            if (selectCategoryId.equals(categoryId)) {
                return;
            }

            // 循环找到这个CategoryId在哪个index，并设置选中它
            int index = 0;
            for (int i = 0; i < categoryBean.categoryList.size(); i++) {
                if (categoryId.equals(categoryBean.categoryList.get(i).categoryID)) {
                    index = i;
                    break;
                }
            }

            categoryListView.setSelectedIndex(index);
        }
    }

    private void bindListeners() {
        // Retry simply reloads; with no bean yet, this shows the loading indicator again.
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadCategoryData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Does nothing without an activity or a configured category search URL. The current hint
        // text, when present, is passed on as searchHint.
        searchInputView.setOnClickListener(v -> {
            String routerUrl = SearchHintHelper.getInstance().getCategorySearchRouterUrl();
            if (getActivity() == null || TextUtils.isEmpty(routerUrl)) {
                return;
            }
            String currentHintContent = SearchHintHelper.getInstance().getCurrentContent();
            if (!TextUtils.isEmpty(currentHintContent)) {
                routerUrl = Utils.getRouterUtils().appendQueryParam(routerUrl, "searchHint", currentHintContent);
            }
            // Tracked only after both early returns, so the event counts only searches that are
            // actually opened.
            trackSearchClick();
            // 加sch参数
            if (!routerUrl.contains("sch")) {
                routerUrl = Utils.getRouterUtils().appendQueryParam(routerUrl, "sch", getSearchExtraParams());
            }
            Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
        });

        // The left list calls this on a tap; position is also the index used in the cate1 event
        // key.
        categoryListView.setOnCategoryNameSelectListener(new CategoryListView.OnCategoryNameSelectListener() {
            @Override
            public void onCategoryNameSelected(int position, com.melrovel.fu.domain.category.CategoryBean selectCategory) {
                // 滚动到选中类目
                scrollToSelectedCategory(selectCategory);
                // 统计
                trackCategoryEvent(String.format("category.cate1.%d", position));
            }
        });

        categoryItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called for every scroll callback, including those caused by setSelection.
                syncSelectedCategory();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A new touch scroll clears the flag, so sync resumes only once the user drags the
                // list again after a programmatic jump.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    suppressScrollSync = false; // 用户触摸时恢复同步
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    // The idle check reconciles the left selection once a fling settles; it also
                    // respects suppressScrollSync.
                    syncSelectedCategory(); // 停止滚动的时候，校验一致性
                }
            }
        });

        // Pull-to-refresh reloads; load-more is disabled in initViews.
        categoryItemListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadCategoryData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void cancelListTouch() {
        // A synthetic ACTION_CANCEL at (0,0) is dispatched so the list drops any gesture it is
        // tracking before a programmatic jump.
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        categoryItemListView.dispatchTouchEvent(cancelEvent);
    }

    private void trackSearchClick() {
        Utils.getBiUtils().getUbUtils().trackUb("category.search", null, this);
    }

    private void trackCategoryEvent(String pageId) {
        Utils.getBiUtils().getUbUtils().trackUb(pageId, "", this);
    }

    /**
     * Plain constructor; no arguments are passed through a Bundle.
     */
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    /**
     * 刷新运营入口图标的数据展示
     */
    public void refreshOperationIcon() {
        // Pulls JSON from the shared HomeOperationIcon.Info instance, the same source the icon
        // observes after initViews.
        homeOperationIcon.bindJsonData(HomeOperationIcon.Info.getInstance().getJsonData());
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Uses views assigned in initViews, so those views must exist before this runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategoryData();
        SearchHintHelper.getInstance().watchCategorySearchHintView(searchInputView);
        refreshOperationIcon();
        trackPageView();
    }

    /**
     * Each time the fragment is shown again, it reloads with the stored updateID, refreshes the
     * icon and reports another page visit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadCategoryData();
            refreshOperationIcon();
            trackPageView();
        }
    }

    /**
     * The gif animation runs only between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        homeOperationIcon.stopGif();
    }

    @Override
    public void onResume() {
        super.onResume();
        homeOperationIcon.startGif();
    }

    /**
     * Refresh resets the view state: the first category is selected and the right list returns to
     * its top, so the user's place is lost.
     */
    @Override
    public void onDataRefresh() {
        // Nothing to show yet; the error or loading state set by loadCategoryData stays in place.
        if (categoryBean == null) {
            return;
        }

        hideNetErrorView();
        if ("1".equals(categoryBean.dataUpdate)) {

            // 设置类目选中
            categoryListView.setData(categoryBean.categoryList);
            categoryListView.setSelectedIndex(0);
            // 统计
            trackCategoryEvent(String.format("category.cate1.%d", 0));

            // 设置右侧的信息流
            itemWrappers = buildItemWrappers();
            itemListAdapter.setItems(itemWrappers);
            // This jump is not suppressed; the first row is TITLE 0, whose id already matches
            // selection 0, so sync leaves it alone.
            categoryItemListView.setSelection(0);
        }
    }

    @Override
    public void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Views must be found before bindListeners attaches listeners to them.
        View contentView = inflateContent(R.layout.fragment_category);
        initViews(contentView);
        bindListeners();
    }

    private void initViews(View contentView) {
        searchInputView = contentView.findViewById(R.id.searchInputView);// 搜索框
        contentLayout = contentView.findViewById(R.id.layoutContent);// 内容
        categoryListView = contentView.findViewById(R.id.categoryNameListView); // 一级标题列表
        categoryItemListView = contentView.findViewById(R.id.categoryItemListView);// 内容列表
        netErrorView = contentView.findViewById(R.id.netErrorView);// 网络错误
        homeOperationIcon = contentView.findViewById(R.id.homeOperationIcon);// 运营入口图标

        // The icon subscribes to the shared Info instance so later changes reach it.
        HomeOperationIcon.Info.getInstance().addObserver(homeOperationIcon);

        itemListAdapter = new CategoryItemListAdapter(getContext());
        categoryItemListView.setAdapter(itemListAdapter);
        // Pull-to-refresh is on and load-more is off, which is why onLoadMore is empty.
        categoryItemListView.setPullRefreshEnable(true);
        categoryItemListView.setPullLoadEnable(false);

        searchInputView.setRoundBackgroundResource(R.drawable.bg_shape_ffffff_15dp);

        LinearLayout llRootContent = contentView.findViewById(R.id.ll_root_content);
        //设置顶部高度
        SystemBarUtil.fitStatusBar(getContext(), llRootContent);
    }

    /**
     * 滚动到选中的类目
     *
     * @param clickedCategory 点击的类目
     */
    private void scrollToSelectedCategory(com.melrovel.fu.domain.category.CategoryBean clickedCategory) {
        // A tap before any data has loaded does nothing.
        if (itemWrappers == null || itemWrappers.size() == 0) {
            return;
        }
        int index = 0;
        for (int i = 0; i < itemWrappers.size(); i++) {
            CategoryItemWrapper indexedWrapper = itemWrappers.get(i);
            if (indexedWrapper != null) {

                // 如果选中的类目和index这条数据的一级品类对应上了，就跳
                if (indexedWrapper.categoryId != null && indexedWrapper.categoryId.equals(getSelectedCategoryId())) {
                    index = i;
                    break;
                }
            }
        }
        // The flag must be set before setSelection. Near the end of the list, the target title may
        // not reach the top, and without the flag onScroll would select whichever earlier category
        // is visible first.
        cancelListTouch();
        suppressScrollSync = true;
        categoryItemListView.setSelection(index);
    }

    /**
     * 商品列表的适配器
     */
    private class CategoryItemListAdapter extends BaseAdapter {

        /**
         * Also used as view type ids, so each must stay in the range 0 to 4 that getViewTypeCount
         * allows.
         */
        static final int TITLE = 0; // 标题
        static final int SUB_TITLE = 1; // 小标题
        static final int GROUP_ITEM = 2; // 组的商品
        static final int BLANK_VIEW = 3;// 空白项
        static final int HEAD_INFO = 4;// 头部广告信息

        private Context context;
        private LayoutInflater inflater;
        @NonNull
        private ArrayList<CategoryItemWrapper> items;

        CategoryItemListAdapter(@NonNull Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = new ArrayList<CategoryItemWrapper>();
        }

        /**
         * 设置数据
         */
        public void setItems(@NonNull ArrayList<CategoryItemWrapper> items) {
            // Keeps the caller's list as given, which is the same list the fragment holds in
            // itemWrappers for scrollToSelectedCategory.
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * 位置的总数量
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * 获取位置的数据
         */
        @Override
        public Object getItem(int position) {
            // Returns null out of range instead of throwing; syncSelectedCategory relies on this.
            return (position >= 0 && position < items.size()) ? items.get(position) : null;
        }

        /**
         * 获取位置的id
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取ViewType的数量
         */
        @Override
        public int getViewTypeCount() {
            // Matches the five type constants above.
            return 5;
        }

        /**
         * 获取使用的对应model的ViewType
         */
        @Override
        public int getItemViewType(int position) {
            // No bounds check; ListView only asks for positions below getCount.
            return items.get(position).type;
        }

        /**
         * 获取ItemView，没有可复用的View时先创建，再进行数据绑定
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView recycles views by type, so a reused view already matches this position's
            // type and only needs rebinding.
            View view = convertView;
            if (view == null) {
                view = createItemView(position);
            }
            bindItemView(view, position);
            return view;
        }

        /**
         * 创建新的ItemView
         */
        private View createItemView(int position) {
            switch (getItemViewType(position)) {
                case TITLE:
                    // Inflated with no parent, so the layout's root layout parameters are not
                    // applied.
                    return inflater.inflate(R.layout.view_category_first_title_item, null);
                case SUB_TITLE:
                    return inflater.inflate(R.layout.view_category_second_title_item, null);
                case GROUP_ITEM:
                    return new CategoryGroupItemView(context);
                case BLANK_VIEW:
                    return new View(context);
                case HEAD_INFO:
                    return new CategoryHeaderView(context);
                default:
                    return new View(context);
            }
        }

        /**
         * 绑定itemView，包括点击事件
         */
        private void bindItemView(View convertView, int position) {
            // Binding runs on every getView, and click listeners are set again, so a recycled view
            // always acts on the current row's wrapper.
            CategoryItemWrapper wrapper = (CategoryItemWrapper) getItem(position);
            int type = wrapper.type;
            switch (type) {
                case TITLE:
                    TextView categoryName = (TextView) convertView.findViewById(R.id.categoryTitle);
                    categoryName.setText(wrapper.name);
                    break;
                case SUB_TITLE:
                    final TextView subCategoryName = (TextView) convertView.findViewById(R.id.categoryTitle);
                    subCategoryName.setText(wrapper.name);
                    convertView.setOnClickListener(v -> onSubCategoryTitleClick(wrapper));
                    break;
                case GROUP_ITEM:
                    CategoryGroupItemView categoryGridView = (CategoryGroupItemView) convertView;
                    categoryGridView.setItems(wrapper.items, wrapper.isLastGroup);
                    categoryGridView.setOnCategoryItemClickListener(
                            (itemPosition, item) -> onItemClick(itemPosition, wrapper, item));
                    break;
                case BLANK_VIEW:
                    View blankView = convertView;
                    // Minimum height only; the bare View has no content to give it size.
                    blankView.setMinimumHeight(wrapper.height);
                    break;
                case HEAD_INFO:
                    CategoryHeaderView advertiseView = (CategoryHeaderView) convertView;
                    advertiseView.setData(wrapper.headerInfo);
                    advertiseView.setOnClickListener(v -> onHeaderClick(wrapper));
                    // Exposure tracking is registered on every bind of the header row.
                    Utils.getBiUtils().getExpUtils().trackSpot(advertiseView, wrapper.headerInfo.routerUrl, CategoryFragment.this);
                    break;
            }
        }
    }

    /**
     * Only HEAD_INFO rows reach here, and they are built only with a non-null headerInfo.
     */
    private void onHeaderClick(CategoryItemWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        // Reported on every header tap, even when there is no URL to open.
        UBReportUtils.reportEvent("classA_xbuy_entrance", "", CategoryFragment.this);
        if (!TextUtils.isEmpty(wrapper.headerInfo.routerUrl)) {
            // The URL opens only through the success callback of checkQualification;
            // loadCategoryData is passed as its other callback.
            NetApi.checkQualification(getActivity(), () -> {
                Utils.getRouterUtils().openUrl(getActivity(), wrapper.headerInfo.routerUrl);
            }, this::loadCategoryData, getNetTag());
        }
    }

    /**
     * The item index in the event is thirdLevelBaseIndex plus the position inside the group; base
     * 3 with position 1 reports 4.
     */
    private void onItemClick(int itemPosition, CategoryItemWrapper wrapper, CategoryBean.CategoryList.SubCategoryList.ItemList item) {
        // 点击第三级
        if (wrapper != null && item != null) {
            if (!TextUtils.isEmpty(item.routerUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), item.routerUrl);
            }
            // 统计
            trackCategoryEvent(String.format("category.cate3.%d.%d", wrapper.firstLevelIndex, wrapper.thirdLevelBaseIndex + itemPosition));
        }
    }

    /**
     * Sub-title rows carry their own routerUrl and secondLevelIndex, set in buildItemWrappers.
     */
    private void onSubCategoryTitleClick(CategoryItemWrapper wrapper) {
        // 点击第二级
        if (wrapper == null) {
            return;
        }

        if (!TextUtils.isEmpty(wrapper.routerUrl)) {
            Utils.getRouterUtils().openUrl(getActivity(), wrapper.routerUrl);
        }

        // 统计
        trackCategoryEvent(String.format("category.cate2title.%s.%d", wrapper.firstLevelIndex, wrapper.secondLevelIndex));
    }
}
