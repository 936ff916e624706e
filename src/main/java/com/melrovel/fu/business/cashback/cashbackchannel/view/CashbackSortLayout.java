/*
 * A filter bar that builds one weighted item view per tab of a NewUserSortModel and keeps the
 * chosen sort code, category code and search keyword across rebuilds. setData resets that state
 * and calls buildSortItems, which recreates every item view from the fields and is called again
 * after each state change. Taps go through sortItemClickListener: sort taps update sortCode and
 * notify OnSortClickListener, while category taps are passed to the host. showCategoryFlow opens a
 * MultiCashBackItemsFlowView dropdown whose category pick, search and dismiss callbacks write back
 * into the same fields and rebuild the bar.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemForCashBackView;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.ArrayList;

public class CashbackSortLayout extends FrameLayout {

    private LinearLayout sortContainer;

    /**
     * Rebuilt from scratch by buildSortItems, so references held elsewhere go stale after any
     * rebuild.
     */
    private ArrayList<YqpChannelSortItemForCashBackView> sortItemViews = new ArrayList<>();
    private NewUserSortModel model;
    private OnSortClickListener sortClickListener;
    private int categoryIndex;
    private MultiCashBackItemsFlowView categoryFlowView;
    private String sortCode;
    /**
     * Passed to each item's setData on rebuild; changed only by setItemsSelected when a filter
     * item exists.
     */
    private boolean sortSelected;
    private String categoryCode;
    private String searchKeyword;
    /**
     * True while the dropdown is open; category items render their expanded state from it.
     */
    private boolean categoryExpanded;
    /**
     * True when the category item shows the fixed all-category title instead of a specific
     * category or keyword.
     */
    private boolean showAllCategory = true;
    private boolean searchActive = false;
    public OnSearchClickedListener searchClickedListener;

    public CashbackSortLayout(Context context) {
        super(context);
        initView();
    }

    public CashbackSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashbackSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the top of the window's android.R.id.content view, or 0 when the context is not an
     * Activity. If that top is still 0, for example before layout, it uses the top of the window's
     * visible display frame instead.
     */
    private int getContentVieTop() {
        if (!(getContext() instanceof Activity)) {
            return 0;
        }
        Window window = ((Activity) getContext()).getWindow();
        int top = window.findViewById(android.R.id.content).getTop();
        if (top == 0) {
            // Fall back to the visible display frame of the window
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            top = rect.top;
        }
        return top;
    }

    public NewUserSortModel getModel() {
        return model;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open dropdown and rebuilds the bar in its collapsed state when this view
        // leaves the window.
        hideCategoryAndRebuild();
    }

    /**
     * A null model hides the bar and leaves the previous state in place; otherwise all selection
     * state is reset before rebuilding.
     */
    public void setData(NewUserSortModel model) {
        this.model = model;
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        // 初始化重置
        sortCode = null;
        categoryCode = null;
        categoryIndex = 0;
        sortCode = "";
        categoryCode = "";
        searchKeyword = "";
        categoryExpanded = false;
        showAllCategory = true;
        searchActive = false;
        sortSelected = false;
        // Must run before the callback: buildSortItems fills in the default sortCode and
        // categoryCode, so the listener receives those defaults rather than empty strings.
        buildSortItems();
        if (sortClickListener != null) {
            sortClickListener.onSortChanged(categoryCode, sortCode, searchKeyword);
        }
        dismissCategoryFlow();
    }

    /**
     * Hides the bar when there are no tabs; otherwise replaces every child with a fresh item view
     * built from the current fields.
     */
    private void buildSortItems() {
        if (model == null || model.tabList == null || model.tabList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        sortContainer.removeAllViews();
        sortItemViews.clear();
        // One shared params object with width 0 and weight 1, so every item takes an equal share
        // of the row.
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLp.weight = 1;
        if (model.tabList != null) {
            // With no sort chosen yet, takes the defaultCode of the first tab that has a type and
            // defaultCode and is neither a category nor a filter tab.
            if (TextUtils.isEmpty(sortCode)) {
                for (int index = 0; index < model.tabList.size(); index++) {
                    YqpChannelResultModel.MenuPanelInfo menuPanelInfo = model.tabList.get(index);
                    if (!TextUtils.isEmpty(menuPanelInfo.defaultCode) && !TextUtils.isEmpty(menuPanelInfo.type) && !"category".equals(menuPanelInfo.type)) {
                        if ("filter".equals(menuPanelInfo.type)) {
                            continue;
                        }
                        sortCode = menuPanelInfo.defaultCode;
                        break;
                    }
                }
            }

            for (int j = 0; j < model.tabList.size(); j++) {
                YqpChannelResultModel.MenuPanelInfo item = model.tabList.get(j);
                YqpChannelSortItemForCashBackView sortItem = new YqpChannelSortItemForCashBackView(getContext());
                sortItem.setGravity(Gravity.CENTER);
                sortItem.setData(item, sortSelected);
                // A category item gets its title from categoryCode and the search state; every
                // other item is only told the current sortCode.
                if (sortItem.isCategory()) {
                    // The first rebuild after setData adopts this tab's defaultCode as the
                    // selected category.
                    if (TextUtils.isEmpty(categoryCode)) {
                        categoryCode = item.defaultCode;
                    }
                    String titleFound = "";
                    if (!TextUtils.isEmpty(categoryCode) && item.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo c : item.categoryList) {
                            if (TextUtils.isEmpty(c.code)) {
                                continue;
                            }
                            if (c.code.equals(categoryCode)) {
                                titleFound = c.title;
                                break;
                            }
                        }
                    }
                    // Three cases: categoryCode equal to the tab default without a search shows
                    // the all-category title; an active search resets the category to the default
                    // and shows the keyword; any other code keeps the title found in categoryList,
                    // or "" if none matched.
                    if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(item.defaultCode) && !searchActive) {
                        showAllCategory = true;
                        titleFound = "全部分类";
                    } else if (!TextUtils.isEmpty(categoryCode) && searchActive) {
                        categoryCode = item.defaultCode;
                        titleFound = searchKeyword;
                        showAllCategory = false;
                    } else {
                        showAllCategory = false;
                    }
                    sortItem.updateCategory(categoryExpanded, showAllCategory, titleFound);
                } else {
                    sortItem.setSortCode(sortCode);
                }
                sortItem.setLayoutParams(containerLp);
                sortItem.setOnClickListener(sortItemClickListener);
                sortItemViews.add(sortItem);
                sortContainer.addView(sortItem);
            }
        }
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(com.melrovel.fu.R.layout.layout_cash_back_sort, this, true);
        sortContainer = findViewById(R.id.sortLayout);
    }

    public void dismissCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.dismiss();
        }
    }

    public void hideCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.animateHide();
            categoryExpanded = false;
        }
    }

    public void setFilterVisible(boolean visiable) {
        if (model.tabList != null) {
            for (int i = 0; i < model.tabList.size(); i++) {
                YqpChannelResultModel.MenuPanelInfo item = model.tabList.get(i);
                if ("filter".equals(item.type)) {
                    item.visiable = visiable;
                }
            }
        }
    }

    /**
     * Applies the selected state to every item and remembers it for the next rebuild only when a
     * filter item is present.
     */
    public void setItemsSelected(boolean selected) {
        for (YqpChannelSortItemForCashBackView c : sortItemViews) {
            if (c.isFilter()) {
                sortSelected = selected;
            }
            c.setItemSelected(selected);
        }
    }

    private View.OnClickListener sortItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores taps before the first successful rebuild.
            if (sortItemViews == null || sortItemViews.size() == 0) {
                return;
            }
            if (v instanceof YqpChannelSortItemForCashBackView) {
                YqpChannelSortItemForCashBackView view = (YqpChannelSortItemForCashBackView) v;
                if (view.isCategory()) {
                    // A category tap with the dropdown closed is reported through onItemClick,
                    // since this class opens the dropdown only in showCategoryFlow; with it open,
                    // the tap closes it.
                    if (categoryFlowView == null || !categoryExpanded) {
                        if (sortClickListener != null) {
                            sortClickListener.onItemClick(view);
                        }
                        if (showAllCategory) {
                            showAllCategory = false;
                        }
                    } else {
                        categoryExpanded = false;
                        categoryFlowView.animateHide();
                    }
                } else {
                    // Any sort tap first closes an open dropdown.
                    if (categoryFlowView != null) {
                        if (categoryExpanded) {
                            categoryExpanded = false;
                            categoryFlowView.animateHide();
                        }
                    }
                    String nextCode = view.getNextSortCode();
                    // Skips a tap that would reselect the current code: with sortCode "a", an item
                    // whose next code is "a" does nothing. Filter items always pass, and get
                    // onItemClick but not onSortChanged.
                    if (TextUtils.isEmpty(nextCode) || TextUtils.isEmpty(sortCode) || !nextCode.equals(sortCode) || view.isFilter()) {
                        applySortCode(nextCode);
                        if (sortClickListener != null) {
                            if (!view.isFilter()) {
                                sortClickListener.onSortChanged(categoryCode, sortCode, searchKeyword);
                            }
                            sortClickListener.onItemClick(view);
                        }
                    }
                }
            }
        }
    };

    /**
     * The code "filter" leaves sortCode unchanged, but all items are still refreshed with the
     * current value.
     */
    private void applySortCode(String code) {
        if (!"filter".equals(code)) {
            sortCode = code;
        }
        for (YqpChannelSortItemForCashBackView c : sortItemViews) {
            c.setSortCode(sortCode);
        }
    }

    public void setListener(OnSortClickListener listener) {
        sortClickListener = listener;
    }

    public void setSortViewBackgroundColor(@ColorRes int colorId) {
        if (sortContainer != null) {
            sortContainer.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    public void setSortViewBackgroundDrawableRes(@DrawableRes int drawableId) {
        if (sortContainer != null) {
            sortContainer.setBackgroundResource(drawableId);
        }
    }

    public void setItemsVisibility(int visibility) {
        for (YqpChannelSortItemForCashBackView c : sortItemViews) {
            c.setItemVisiable(visibility);
        }
    }

    /**
     * Rebuilds only when a dropdown has been created; otherwise the bar is left as is.
     */
    public void hideCategoryAndRebuild() {
        if (categoryFlowView != null) {
            categoryFlowView.animateHide();
            categoryExpanded = false;
            buildSortItems();
        }
    }

    /**
     * An empty category list opens nothing. The expanded flag is set before the closing rebuild so
     * the category item draws as open.
     */
    public void showCategoryFlow(final YqpChannelResultModel.MenuPanelInfo info, int top) {
        if (info.categoryList == null || info.categoryList.size() == 0) {
            return;
        }
        categoryExpanded = true;
        // Passes the current categoryIndex as the preselected cell and searchKeyword to prefill
        // the search box.
        categoryFlowView = MultiCashBackItemsFlowView.create(getContext(), info.categoryList, categoryIndex, top, searchKeyword);
        categoryFlowView.showSearch();
        categoryFlowView.setmOnCashBackSearchClickedListener(new MultiCashBackItemsFlowView.OnCashBackSearchClickedListener() {
            @Override
            public void onSearch(String searchKey) {
                searchActive = true;
                searchKeyword = searchKey;
                searchClickedListener.onSearch(searchKeyword, sortCode, info.defaultCode);
                categoryIndex = 0;
                categoryExpanded = false;
                buildSortItems();
            }
        });
        categoryFlowView.categoryItemClickedListener = new MultiCashBackItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                String code = info.categoryList.get(position).code;
                // Picking the already selected category with no search active only clears the
                // keyword; any other pick also reports onSortChanged with the new code and an
                // empty keyword.
                if (!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(code) && categoryCode.equals(code) && !searchActive) {
                    categoryCode = code;
                    searchKeyword = "";
                    searchActive = false;
                } else {
                    categoryCode = code;
                    searchKeyword = "";
                    searchActive = false;
                    if (sortClickListener != null) {
                        sortClickListener.onSortChanged(categoryCode, sortCode, searchKeyword);
                    }
                }
                categoryIndex = position;
                categoryExpanded = false;
                buildSortItems();
            }

            @Override
            public void onDismiss() {
                // A dismiss by tapping the mask reports no change and only redraws the collapsed
                // bar.
                categoryExpanded = false;
                buildSortItems();
            }
        };
        categoryFlowView.animateShow(new Runnable() {
            @Override
            public void run() {

            }
        });

        buildSortItems();
    }

    public interface OnSortClickListener {

        void onItemClick(YqpChannelSortItemForCashBackView item);

        void onSortChanged(String categoryCode, String sortCode, String searchKey);
    }

    public void setmOnSearchClickedListener(OnSearchClickedListener listener) {
        this.searchClickedListener = listener;
    }

    public interface OnSearchClickedListener {

        void onSearch(String searchKey, String sortCode, String categoryCode);
    }
}
