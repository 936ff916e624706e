/*
 * Builds a horizontal strip of sort tabs plus an optional category picker from a list of tab
 * items, and turns taps into listener callbacks. populate creates one RedemptionBuySortItemView
 * for each one-way or two-way item, and a divider followed by a RedemptionBuyCategoryItemView for
 * a category item. On a sort tap the view works out the next sort code from the tapped tab's
 * stored state, rebinds every tab and reports the code. getFilterCode later reads the selected
 * tab's code and the category code back out of these child views, so the children are the only
 * store of the current selection.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;

import java.util.ArrayList;
import java.util.List;

public class RedemptionBuySortView extends LinearLayout {
    public RedemptionBuySortView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Holds only the last category item built by populate, or null when the list had none.
     */
    private RedemptionBuyCategoryItemView categoryView;
    private ArrayList<RedemptionBuySortItemView> itemViews;
    private RedemptionBuySortViewListener listener;

    public RedemptionBuySortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        itemViews = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    /**
     * Discards all previous children before rebuilding, so it can be called again with new data. A
     * tab is selected only when curCode equals its ascending or descending code; that tab receives
     * curCode and the others receive an empty code. Example: curCode "down" selects the tab whose
     * descCode is "down", and that tab's arrow points down.
     */
    public void populate(List<RedemptionBuyListBean.TabItem> items, String curCode, String rootCode) {
        itemViews.clear();
        categoryView = null;
        removeAllViews();

        for (RedemptionBuyListBean.TabItem item : items) {
            if (isSortItem(item)) {
                RedemptionBuySortItemView itemView = new RedemptionBuySortItemView(getContext());
                final boolean selected = !TextUtils.isEmpty(curCode) && (curCode.equals(item.descCode) || curCode.equals(item.ascCode));
                itemView.bind(item, selected, selected ? curCode : "");
                // Every sort tab gets weight 1 with wrapped width, so the tabs share the width
                // left after the category view, which has no weight.
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                itemView.setLayoutParams(layoutParams);
                addView(itemView);
                itemView.setOnClickListener(v -> onSortItemClick(v));
                itemViews.add(itemView);
            } else if (isCategory(item)) {
                categoryView = new RedemptionBuyCategoryItemView(getContext());
                // An empty rootCode falls back to the item's default category code.
                categoryView.setData(item, !TextUtils.isEmpty(rootCode) ? rootCode : item.defaultCode);
                LayoutParams categoryLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                categoryView.setLayoutParams(categoryLayoutParams);
                // 分割线
                RedemptionDividerView dividerView = new RedemptionDividerView(getContext());
                // The divider is added before the category view, so it sits between the sort tabs
                // and the category view.
                addView(dividerView);
                addView(categoryView);
                // 点击事件
                categoryView.setOnClickListener(v -> onCategoryClick(v));
                categoryView.setOnCategoryChangedListener((index, categoryItem, expand, lastExpand) -> dispatchCategoryChanged(index, categoryItem, expand, lastExpand));
            }
        }
    }

    /**
     * Reports the expanded state the category view holds at the moment its click is handled.
     */
    private void onCategoryClick(View view) {
        dispatchCategoryToggle(((RedemptionBuyCategoryItemView) view).isExpanded());
    }

    private void dispatchCategoryChanged(int index, RedemptionBuyListBean.CategoryItem categoryItem, boolean expand, boolean lastExpand) {
        if (listener != null) {
            listener.onCategoryChanged(index, categoryItem, expand, lastExpand);
        }
    }

    private boolean isCategory(RedemptionBuyListBean.TabItem item) {
        return "category".equals(item.type);
    }

    private void onSortItemClick(View view) {
        RedemptionBuySortItemView sortItem = (RedemptionBuySortItemView)view;
        RedemptionBuyListBean.TabItem item = sortItem.getItem();
        if (isSortItem(item)) {
            // A tap counts as a change unless it repeats an already selected one-way tab. A
            // two-way tap always counts, because it flips the direction.
            boolean change = !isOneWay(item) || !sortItem.isSelected();
            // The next code has to be read before the loop below, because that loop clears every
            // tab's selection and stored code.
            String code = nextSortCode(sortItem);
            for (RedemptionBuySortItemView itemView : itemViews) {
                itemView.bind(itemView.getItem(), false, "");
            }
            sortItem.bind(item, true, code);
            dispatchSortChanged(code, change);
        }
    }

    private boolean isOneWay(RedemptionBuyListBean.TabItem item) {
        return "oneWay".equals(item.type);
    }

    private boolean isTwoWay(RedemptionBuyListBean.TabItem item) {
        return "twoWay".equals(item.type);
    }

    private boolean isSortItem(RedemptionBuyListBean.TabItem item) {
        return isOneWay(item) || isTwoWay(item);
    }

    private void dispatchSortChanged(String code, boolean change) {
        if (listener != null) {
            listener.onSortChanged(code, change);
        }
    }

    private void dispatchCategoryToggle(boolean expand) {
        if (listener != null) {
            listener.onCategoryToggled(expand);
        }
    }

    /**
     * For a selected tab the code flips. A stored ascending code gives the descending code, any
     * other non-empty code gives the ascending code, and an empty code gives the default code. An
     * unselected tab starts at its default code. Example: with ascCode "up" and descCode "down", a
     * stored "up" returns "down", and the next tap returns "up".
     */
    private String nextSortCode(RedemptionBuySortItemView itemView) {
        RedemptionBuyListBean.TabItem item = itemView.getItem();
        String code = "";
        if (itemView.isSelected()) {
            String curCode = itemView.getCurrentSortCode();
            code = TextUtils.isEmpty(curCode) ? item.defaultCode : curCode.equals(item.ascCode) ? item.descCode : item.ascCode;
        } else {
            code = item.defaultCode;
        }
        return code;
    }

    /**
     * 获取筛选参数，有两部分组成，排序和品类
     */
    public String getFilterCode() {
        // If no tab is selected the sort part is empty; if several are selected, the last one
        // wins. With a category view the result is the two codes joined by a comma, for example
        // "down,c1", or ",c1" when no sort is selected.
        String sortCode = "";
        for (RedemptionBuySortItemView itemView : itemViews) {
            if (itemView.isSelected()) {
                sortCode = itemView.getCurrentSortCode();
            }
        }
        String codes;
        if (categoryView != null) {
            codes = sortCode + "," + categoryView.getCurCategoryCode();
        } else {
            codes = sortCode;
        }
        return codes;
    }

    public void setSortViewListener(RedemptionBuySortViewListener listener) {
        this.listener = listener;
    }

    public void setCategoryExpanded(boolean expand) {
        categoryView.setExpanded(expand);
    }

    public boolean isCategoryExpanded() {
        // Reports false when the list had no category item.
        return categoryView != null ? categoryView.isExpanded() : false;
    }

    public interface RedemptionBuySortViewListener {
        void onSortChanged(String sortCode, boolean change);
        void onCategoryToggled(boolean expand);
        void onCategoryChanged(int index, RedemptionBuyListBean.CategoryItem categoryItem, boolean expand, boolean lastExpand);
    }
}
