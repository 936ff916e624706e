/*
 * Shows a channel's product list with a sort and category menu above it. The channel configuration
 * is requested first; on success it fills menuPanel, builds the menu row and loads the first
 * product page. The product request's code is built from the current sortCode and categoryCode,
 * and pages are fetched at the end of scrolling. pageIndex, pageCount, loading and requestSeq are
 * shared by the loaders and callbacks, so that only one request is in flight and stale responses
 * are ignored. Every request carries one tag, and all are cancelled in onDestroy.
 */
package com.melrovel.fu.business.face.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.yqp.YqpChannelCategoryAdapter;
import com.melrovel.fu.business.face.adapter.YqpProductListAdapter;
import com.melrovel.fu.business.face.entity.TabMenuTopInfo;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YqpProductAttachFragment extends BaseFragment {

    private Activity activity;
    private PullRecyclerView productRecyclerView;
    private View closedView;
    private View titlePanel;
    private View menuPanelView;
    private TextView mainTitleView;
    private LinearLayout menuContainer;
    private RecyclerView categoryRecyclerView;
    private View categoryLayout;
    private TextView emptyHintView;

    private YqpProductListAdapter productListAdapter;
    private YqpChannelCategoryAdapter categoryAdapter;
    /**
     * Read by updateTitle; while it is null the title panel keeps its layout default.
     */
    private TabMenuTopInfo topInfo;
    private YqpChannelResultModel.MenuPanel menuPanel;
    private String categoryCode;
    private String sortCode;
    /**
     * True while the category grid is open; showCategoryPanel flips it, and it is passed to the
     * category item on each menu rebuild.
     */
    private boolean categoryShown;
    private boolean categorySelected = true;

    private boolean loading;
    /**
     * Next page to request, starting at 1; it goes up by one only after a successful, not-closed
     * response.
     */
    private int pageIndex = 1;
    /**
     * Total pages reported by the last response; while it is 0, loadMoreProducts does nothing
     * because pageIndex 1 > 0.
     */
    private int pageCount = 0;
    /**
     * Generation counter: each list request captures it, and reloadProducts bumps it so earlier
     * callbacks see a mismatch and return.
     */
    private int requestSeq;

    /**
     * Menu items from the latest buildMenuPanel, kept so setSortCode can push a new code to each
     * of them.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag as both requests, so pending callbacks will not touch views after
        // destruction.
        Net.cancelRequests("YqpProductAttach_Req_Tag");
    }

    @Override
    protected void onRetry() {
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        // A null menuPanel means the channel call has not succeeded, so retry starts from it;
        // otherwise only the current page is requested again.
        if (menuPanel == null) {
            requestChannel();
            return;
        }
        loadProducts();
    }

    @Override
    protected void initData() {
        View contentView = inflateContent(R.layout.fragment_attach_yqp_product);
        bindViews(contentView);
        requestData();
    }

    private void bindViews(View contentView) {
        productRecyclerView = contentView.findViewById(R.id.product_recyclerView);
        closedView = contentView.findViewById(R.id.yqp_activity_closed_view);
        titlePanel = contentView.findViewById(R.id.view_menu_title_panel);
        menuPanelView = contentView.findViewById(R.id.view_menu_panel);
        mainTitleView = contentView.findViewById(R.id.tv_menu_panel);
        menuContainer = contentView.findViewById(R.id.ll_menu_panel);
        categoryRecyclerView = contentView.findViewById(R.id.rv_menu_category);
        categoryLayout = contentView.findViewById(R.id.ll_category);
        emptyHintView = contentView.findViewById(R.id.emptyHint);

        setupRecyclerView();
        updateTitle();
    }

    private void updateTitle() {

        // Returns early because the title fields come from topInfo.
        if(topInfo == null) {
            return;
        }
        if (topInfo.isShowMainTitle() && !TextUtils.isEmpty(topInfo.getMainTitle())) {
            titlePanel.setVisibility(View.VISIBLE);
            mainTitleView.setText(topInfo.getMainTitle());
        } else {
            titlePanel.setVisibility(View.GONE);
        }
    }


    private void requestData() {
        requestChannel();
    }

    private void requestChannel() {
        Net.postWithTag(API.yqpChannel, new TextSignParams(), new GsonCallback2<YqpChannelResultModel>(YqpChannelResultModel.class) {
            @Override
            public void onSuccess(YqpChannelResultModel yqpChannelResultModel) {
                hideNetErrorView();
                // A null model or isClose "1" leaves the menu hidden and loads no products.
                if (yqpChannelResultModel != null && !"1".equals(yqpChannelResultModel.isClose)) {
                    menuPanel = yqpChannelResultModel.menuPanel;
                    buildMenuPanel();
                    // Runs after buildMenuPanel because that step fills in the default sortCode
                    // and categoryCode, and loadProducts sends nothing while both are empty.
                    loadProducts();
                }
            }

            @Override
            public void onFail(BYError byError) {
                showError(byError);
                showNetErrorView();
            }
        }, "YqpProductAttach_Req_Tag");
    }

    private void showError(BYError byError) {
        // Falls back to the generic network message when there is no error or its message is
        // empty; loadProducts passes null when offline.
        String toastStr = byError != null && !TextUtils.isEmpty(byError.getMessage())
                ? byError.getMessage() : StringUtil.getString(R.string.net_error_check_msg);
        BYMyToast.makeShortToast(activity, toastStr).show();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(layoutManager);
        productListAdapter = new YqpProductListAdapter(activity, null);
        productRecyclerView.setAdapter(productListAdapter);
        // Loads the next page once scrolling stops with the last item visible.
        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int scrollState;

            {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, the state checked in onScrollStateChanged.
                this.scrollState = 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                this.scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // With 30 items, lastVisiblePosition 29 >= 29 triggers a load once scrolling is
                // idle; childCount > 0 skips an empty list.
                if (childCount > 0 && this.scrollState == 0 && this.lastVisiblePosition >= itemCount - 1) {
                    loadMoreProducts();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date while scrolling, because onScrollStateChanged does not give the
                // position itself.
                this.lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void loadMoreProducts() {
        // Stops after the last page: with pageCount 3, loading page 3 moves pageIndex to 4, and 4
        // > 3 returns.
        if (pageIndex > pageCount) {
            return;
        }
        loadProducts();
    }

    private void loadProducts() {
        // Drops a call while a request is pending, so scroll events cannot start the same page
        // twice.
        if (loading) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            showError(null);
            return;
        }
        // Joins the non-empty codes, each followed by a comma: sortCode "s1" and categoryCode "c2"
        // give "s1,c2,"; only "c2" gives "c2,".
        String code = "";

        if (!TextUtils.isEmpty(sortCode)) {
            code += sortCode + ",";
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            code += categoryCode + ",";
        }
        // Returns before loading is set, so a later call can still go ahead once a code exists.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        loading = true;
        // Captured so the callbacks can tell whether reloadProducts ran after this request.
        final int seq = requestSeq;
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("pageIndex", String.valueOf(pageIndex));
        textSignParams.put("pageSize", String.valueOf(30));
        textSignParams.put("code", code);
        Net.postWithTag(API.yqpChannelList, textSignParams, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {

            @Override
            public void onSuccess(YqpChannelListResultModel result) {
                // A stale response returns without touching loading, which reloadProducts has
                // already reset for the newer request.
                if (seq != requestSeq) {
                    return;
                }
                hideNetErrorView();
                loading = false;
                // A closed or missing result shows the closed view and leaves pageIndex unchanged,
                // so the same page is asked for again later.
                if (result == null || "1".equals(result.isClose)) {
                    closedView.setVisibility(View.VISIBLE);
                } else {
                    closedView.setVisibility(View.GONE);
                    pageCount = result.pageCount;
                    // Page 1 replaces the list, so a reload after a sort or category change clears
                    // old rows; later pages append.
                    if (pageIndex == 1) {
                        productListAdapter.setProducts(result.list);
                    } else {
                        productListAdapter.appendProducts(result.list);
                    }
                    int count = productListAdapter.getItemCount();
                    // Counts the adapter's whole list, so the hint shows only when no pages have
                    // returned any rows.
                    emptyHintView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);

                    pageIndex++;
                }
            }

            @Override
            public void onFail(BYError byError) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                showError(byError);
            }
        }, "YqpProductAttach_Req_Tag");
    }

    private void buildMenuPanel() {
        // A panel with show "0" leaves menuPanelView in its layout state and adds no items.
        if (menuPanel == null || "0".equals(menuPanel.show)) {
            return;
        }
        menuPanelView.setVisibility(View.VISIBLE);
        // The menu is rebuilt from scratch on every call, so old views and their references are
        // dropped first to avoid duplicates.
        menuContainer.removeAllViews();
        sortItemViews.clear();
        // One params object is shared by all items; width 0 with weight 1 splits the row equally,
        // e.g. three items each take a third.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        if (menuPanel.list != null) {
            // Default sort code comes from the first non-category entry
            if (TextUtils.isEmpty(sortCode)) {
                for (int index = 0; index < menuPanel.list.size(); index++) {
                    YqpChannelResultModel.MenuPanelInfo panelInfo = menuPanel.list.get(index);
                    if (!TextUtils.isEmpty(panelInfo.defaultCode) && !TextUtils.isEmpty(panelInfo.type) && !"category".equals(panelInfo.type)) {
                        sortCode = panelInfo.defaultCode;
                        break;
                    }
                }
            }
            // Adds one item view per entry: category entries get a title and selection state, and
            // other entries show the current sortCode.
            for (int index = 0; index < menuPanel.list.size(); index++) {
                YqpChannelResultModel.MenuPanelInfo panelInfo = menuPanel.list.get(index);
                YqpChannelSortItemView itemView = new YqpChannelSortItemView(activity);
                itemView.setGravity(Gravity.CENTER);
                itemView.setData(panelInfo);
                if (itemView.isCategory()) {
                    // A default is taken only when none is set, so a category chosen earlier
                    // survives rebuilds.
                    if (TextUtils.isEmpty(categoryCode)) {
                        categoryCode = panelInfo.defaultCode;
                    }
                    String titleStr = "";
                    // Shows the title of the chosen category when it is found in this entry's
                    // list.
                    if (!TextUtils.isEmpty(categoryCode) && panelInfo.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo categoryInfo : panelInfo.categoryList) {
                            if (!TextUtils.isEmpty(categoryInfo.code) && categoryInfo.code.equals(categoryCode)) {
                                titleStr = categoryInfo.title;
                                break;
                            }
                        }
                    }
                    // When the chosen code is the entry's default, a fixed title replaces the one
                    // found above and the item is marked selected.
                    if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(panelInfo.defaultCode)) {
                        titleStr = "分类";
                        categorySelected = true;
                    } else {
                        categorySelected = false;
                    }
                    itemView.updateCategory(categoryShown, categorySelected, titleStr);
                } else {
                    itemView.setSortCode(sortCode);
                }
                itemView.setLayoutParams(params);
                itemView.setOnClickListener(view -> {
                    // Returns while the menu list is empty, and for views that are not menu items.
                    if (sortItemViews == null || sortItemViews.size() == 0) {
                        return;
                    }
                    if (!(view instanceof YqpChannelSortItemView)) {
                        return;
                    }
                    YqpChannelSortItemView sortItemView = (YqpChannelSortItemView) view;
                    if (sortItemView.isCategory()) {
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_category_click", null, this);
                        showCategoryPanel(sortItemView.panelInfo);
                        // Opening the grid clears the selected flag; the next rebuild sets it
                        // again from categoryCode.
                        if (categorySelected) {
                            categorySelected = false;
                        }
                    } else {
                        if (sortItemView.isOneWay()) {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_sales_click", null, this);
                        } else if (sortItemView.isTwoWay()) {
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_price_click", null, this);
                        }
                        String nextSortCode = sortItemView.getNextSortCode();
                        // Choosing the code that is already active does nothing, so no reload
                        // runs.
                        if (!TextUtils.isEmpty(nextSortCode) && !TextUtils.isEmpty(sortCode) && nextSortCode.equals(sortCode)) {
                            return;
                        }
                        // Sets the field and refreshes every item before reloading, so the menu
                        // shows the new order as the first page is fetched.
                        setSortCode(nextSortCode);
                        reloadProducts();
                    }
                });
                sortItemViews.add(itemView);
                menuContainer.addView(itemView);
            }
        }
    }

    /**
     * Updates each item from the last build; items are not recreated here.
     */
    private void setSortCode(String sortCode) {
        this.sortCode = sortCode;
        for (YqpChannelSortItemView sortItemView : sortItemViews) {
            sortItemView.setSortCode(sortCode);
        }
    }

    private void reloadProducts() {
        // Responses of earlier list requests are ignored once a new first page is asked for.
        requestSeq++;
        // Cleared so the reload starts even while an older page request is still pending.
        loading = false;
        pageIndex = 1;
        loadProducts();
    }

    private void showCategoryPanel(YqpChannelResultModel.MenuPanelInfo panelInfo) {
        // An entry with no categories neither toggles the grid nor rebuilds the menu.
        if (panelInfo.categoryList != null && panelInfo.categoryList.size() != 0) {
            categoryShown = !categoryShown;
            if (categoryShown) {
                categoryLayout.setVisibility(View.VISIBLE);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                // The adapter and grid decoration are created only once, so repeat opens do not
                // stack dividers; later opens just pass the current categoryCode.
                if (categoryAdapter == null) {
                    categoryAdapter = new YqpChannelCategoryAdapter(activity, panelInfo.categoryList, categoryCode);
                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
                    categoryRecyclerView.setLayoutManager(layoutManager);
                    categoryRecyclerView.addItemDecoration(new GridDividerItemDecoration(activity,
                            BYSystemHelper.dp2px(activity, 15.0f), BYSystemHelper.dp2px(activity, 16.0f)));
                } else {
                    categoryAdapter.setSelectedCode(categoryCode);
                }
                categoryRecyclerView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                categoryAdapter.setOnItemClickListener(code -> {
                    // Reloads when the tapped code differs or either side is empty; tapping the
                    // current category only closes the grid.
                    if (TextUtils.isEmpty(categoryCode) || TextUtils.isEmpty(code) || !categoryCode.equals(code)) {
                        categoryCode = code;
                        reloadProducts();
                    } else {
                        categoryCode = code;
                    }
                    categoryShown = false;
                    categoryLayout.setVisibility(View.GONE);
                    categoryRecyclerView.setVisibility(View.GONE);
                    // Rebuilds the menu so the category item shows the new code and the closed
                    // grid state.
                    buildMenuPanel();
                });
            } else {
                categoryLayout.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.GONE);
            }
            // Rebuilds the menu so the category item shows whether the grid is open or closed.
            buildMenuPanel();
        }
    }
}
