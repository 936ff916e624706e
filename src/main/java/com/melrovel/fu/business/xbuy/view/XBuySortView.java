/*
 * Builds a horizontal tab bar from a list of tab descriptions. Sort tabs ("oneWay" or "twoWay")
 * share the width equally; a "category" tab is sized to its content. A sort tap works out the next
 * sort code, moves the selection to the tapped tab, and reports the code. Category taps and
 * category changes are passed to the same listener. getFilterCode joins the current sort code and
 * category code for callers.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean.CategoryItem;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean.TabItem;

import java.util.ArrayList;

public class XBuySortView extends LinearLayout {

    private ArrayList<XBuySortItemView> sortItemViews;
    private XBuyCategoryItemView categoryItemView;

    public interface XBuySortViewListener {
        /**
         * forceRefresh is passed through unchanged from the category tab's change callback.
         */
        void onCategoryChanged(CategoryItem item, boolean forceRefresh);

        /**
         * uiChanged is false when an already selected one-way tab is tapped again, since its
         * appearance stays the same.
         */
        void onSortChanged(String code, boolean uiChanged);

        void onCategoryToggled(boolean open);
    }

    private XBuySortViewListener sortViewListener;

    public XBuySortView(@NonNull Context context) {
        this(context, null);
    }

    public XBuySortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        sortItemViews = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    private boolean isSortItem(TabItem item) {
        return isOneWay(item) || isTwoWay(item);
    }

    private boolean isOneWay(TabItem item) {
        return "oneWay".equals(item.type);
    }

    private boolean isTwoWay(TabItem item) {
        return "twoWay".equals(item.type);
    }

    private boolean isCategory(TabItem item) {
        return "category".equals(item.type);
    }

    public void setTabs(ArrayList<TabItem> items, String sortCode, String categoryCode) {
        // Clears the old tabs and views so calling it again rebuilds the bar from scratch.
        sortItemViews.clear();
        this.removeAllViews();
        categoryItemView = null;
        for (TabItem item : items) {
            if (isSortItem(item)) {
                XBuySortItemView v = new XBuySortItemView(getContext());
                boolean selected = false;
                if (!TextUtils.isEmpty(sortCode)) {
                    // A tab is selected if sortCode matches either of its direction codes.
                    // Unselected tabs get an empty code, so their arrows show neutral.
                    if (sortCode.equals(item.descCode) || sortCode.equals(item.ascCode)) {
                        selected = true;
                    }
                }
                v.bind(item, selected, selected ? sortCode : "");
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.weight = 1;
                v.setLayoutParams(params);
                this.addView(v);
                v.setOnClickListener(this::onSortItemClicked);
                sortItemViews.add(v);
            } else if (isCategory(item)) {
                // Only one category view is kept. If several category tabs are given, each one is
                // added, but only the last is tracked.
                categoryItemView = new XBuyCategoryItemView(getContext());
                // An empty categoryCode falls back to the tab's defaultCode.
                categoryItemView.bindTab(item, !TextUtils.isEmpty(categoryCode) ? categoryCode : item.defaultCode);
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                categoryItemView.setLayoutParams(params);
                this.addView(categoryItemView);
                categoryItemView.setOnClickListener(this::onCategoryClicked);
                categoryItemView.setOnCategoryChangedListener((categoryItem, forceRefresh) -> onCategoryChanged(categoryItem, forceRefresh));
            }
        }
    }

    public String getCategoryCode() {
        return categoryItemView == null ? "" : categoryItemView.getCurCategoryCode();
    }

    /**
     * If several tabs are selected, the last one wins; if none is, the sort part is empty.
     * Example: sort code "s1" with category "c1" gives "s1,c1", and with no sort selected it gives
     * ",c1". Without a category view, only the sort code is returned.
     */
    public String getFilterCode() {
        String sortCode = "";
        for (XBuySortItemView v : sortItemViews) {
            if (v.isSelected()) {
                sortCode = v.getCurrentSortCode();
            }
        }
        if (categoryItemView != null) {
            sortCode += "," + categoryItemView.getCurCategoryCode();
        }
        return sortCode;
    }

    private void onSortItemClicked(View v) {
        XBuySortItemView view = (XBuySortItemView) v;
        TabItem item = view.getItem();
        if (!isSortItem(item)) {
            return;
        }
        boolean isUiChanged = true;
        if (isOneWay(item)) {
            if (view.isSelected()) {
                isUiChanged = false;
            }
        }

        // This must run before the loop below resets every tab, because it reads the tapped tab's
        // current selected state and code.
        String code = resolveSortCode(view);
        for (XBuySortItemView sortItemView : sortItemViews) {
            // Clears every tab, including the tapped one, before the tapped tab is set as the only
            // selected tab.
            sortItemView.bind(sortItemView.getItem(), false, "");
        }
        view.bind(item, true, code);
        notifySortChanged(code, isUiChanged);
    }

    // A selected two-way item toggles between ascending and descending; otherwise the default code applies.
    private String resolveSortCode(XBuySortItemView view) {
        TabItem item = view.getItem();
        String sortCode;
        // Only a tab that is already selected and two-way flips direction. Example: a current
        // ascCode becomes descCode; a current descCode, or any other non-empty code, becomes
        // ascCode; an empty code becomes defaultCode.
        if (view.isSelected() && isTwoWay(item)) {
            String oldCode = view.getCurrentSortCode();
            if (TextUtils.isEmpty(oldCode)) {
                sortCode = item.defaultCode;
            } else if (oldCode.equals(item.ascCode)) {
                sortCode = item.descCode;
            } else {
                sortCode = item.ascCode;
            }

        } else {
            sortCode = item.defaultCode;
        }
        return sortCode;
    }

    private void onCategoryClicked(View v) {
        // Reports the category view's current open state.
        boolean b = ((XBuyCategoryItemView) v).isPanelOpen();
        notifyCategoryState(b);
    }

    private void notifyCategoryState(boolean b) {
        if (sortViewListener != null) {
            sortViewListener.onCategoryToggled(b);
        }
    }

    private void onCategoryChanged(CategoryItem item, boolean forceRefresh) {
        notifyCategoryChanged(item, forceRefresh);
    }

    private void notifyCategoryChanged(CategoryItem category, boolean forceRefresh) {
        if (sortViewListener != null) {
            sortViewListener.onCategoryChanged(category, forceRefresh);
        }
    }

    private void notifySortChanged(String code, boolean uiChanged) {
        if (sortViewListener != null) {
            sortViewListener.onSortChanged(code, uiChanged);
        }
    }

    public void setCategoryExpanded(boolean expanded) {
        // Requires setTabs to have created a category tab; categoryItemView is null otherwise.
        categoryItemView.setPanelOpen(expanded);
    }

    public boolean isCategoryExpanded() {
        // Returns false when there is no category tab.
        return categoryItemView == null ? false : categoryItemView.isPanelOpen();
    }

    public void setSortViewListener(XBuySortViewListener listener) {
        this.sortViewListener = listener;
    }

}
