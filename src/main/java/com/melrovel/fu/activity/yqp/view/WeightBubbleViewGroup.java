/*
 * Shows a horizontal row of equal-width category tabs and keeps the selected category as a
 * categoryType string. setCategoryItems rebuilds the tabs. It adds one tab for each item that has
 * products, hides the whole row when that leaves fewer than two tabs, and otherwise makes sure one
 * tab is selected. A tab click updates the selection and reports the item, either to the
 * registered OnTabClickListener or, when none is set, by posting a reused event through
 * EventBusUtil. setSelectedCategory lets outside code move the selection by category type.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpOperateMergeCategoryItemModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeTabClickEvent;

import java.util.ArrayList;
import java.util.List;

public class WeightBubbleViewGroup extends LinearLayout implements YqpOperateMergeTabView.OnTabItemClickListener {

    /**
     * Holds every item passed in, including ones that get no tab. tabViews holds only the tabs
     * actually built, which is what hasHiddenTabs compares.
     */
    private List<YqpOperateMergeCategoryItemModel> categoryItems = new ArrayList<>();
    private List<YqpOperateMergeTabView> tabViews = new ArrayList<>();

    /**
     * Created on the first click that has no listener, then reused, so every later post sends this
     * same instance with its item replaced.
     */
    private YqpOperateMergeTabClickEvent tabClickEvent;

    private Context context;
    private String categoryType;

    /**
     * Passed to each tab view. It stays 0 when no attributes are given or the attribute is absent.
     */
    private int itemLayoutRes = 0;
    private boolean animationEnabled = true;

    private OnTabClickListener tabClickListener;

    public WeightBubbleViewGroup(Context context) {
        this(context, null);
    }

    public WeightBubbleViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeightBubbleViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeightBubbleViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            // Reads attributes by their raw index: index 1 is the tab layout resource (default 0)
            // and index 0 is the animation flag (default true). recycle runs in finally even if a
            // read throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.weight_bubble_view);
            try {
                itemLayoutRes = a.getResourceId(1, 0);
                animationEnabled = a.getBoolean(0, true);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * If selectedCategoryType is empty, the first item's type becomes the selection. If that item
     * has no products it gets no tab, no tab matches, and selectFirstTabIfNone then selects the
     * first tab that was built.
     */
    public void setCategoryItems(List<YqpOperateMergeCategoryItemModel> categoryItems, String selectedCategoryType) {
        this.categoryItems.clear();
        tabViews.clear();
        this.categoryType = selectedCategoryType;
        if (categoryItems != null && !categoryItems.isEmpty()) {
            this.categoryItems.addAll(categoryItems);
        }
        if (!this.categoryItems.isEmpty()) {
            removeTabs();
            if (TextUtils.isEmpty(this.categoryType)) {
                // 没有选中的品类，选择第一个品类作为默认选中品类
                this.categoryType = this.categoryItems.get(0).getCategoryType();
            }
            final int size = this.categoryItems.size();
            for (int i = 0; i < size; i++) {
                YqpOperateMergeCategoryItemModel item = this.categoryItems.get(i);
                // Every tab except the last is asked to animate, and only when the
                // animationEnabled attribute allows it.
                addTab(item, i == (size - 1) ? false : true);
            }
            // With zero or one tab the row is hidden and the method returns before
            // selectFirstTabIfNone, so that method never sees an empty tabViews.
            if (tabViews.size() <= 1) {
                setVisibility(GONE);
                return;
            }
            requestLayout();
            setVisibility(VISIBLE);
            selectFirstTabIfNone();
        } else {
            removeTabs();
            setVisibility(GONE);
        }
    }

    /**
     * True when at least one item was skipped, because it was null or had a null or empty product
     * list.
     */
    public boolean hasHiddenTabs() {
        return categoryItems.size() > tabViews.size();
    }

    private void removeTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
            requestLayout();
        }
    }

    /**
     * Precondition: tabViews is non-empty, which the size check in setCategoryItems guarantees
     * before the call.
     */
    private void selectFirstTabIfNone () {
        boolean hasSelectedTab = false;
        for (YqpOperateMergeTabView tabView : tabViews) {
            if (tabView.isTabSelected()) {
                hasSelectedTab = true;
                break;
            }
        }
        if (!hasSelectedTab) {
            tabViews.get(0).setTabSelected(true);
        }
    }

    public void setListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Skipped items still count toward the size used for the animate flag, so the last tab built
     * may animate if later items were skipped.
     */
    private void addTab(YqpOperateMergeCategoryItemModel item, boolean animate) {
        if (item == null
                || item.getProductList() == null
                || item.getProductList().isEmpty()) {
            // 防止无商品的品类进行显示
            return;
        }
        boolean selected = false;
        String output = item.getCategoryType();
        if (!TextUtils.isEmpty(output) && output.equals(this.categoryType)) {
            selected = true;
        }

        YqpOperateMergeTabView tabView = new YqpOperateMergeTabView(context, itemLayoutRes);
        tabView.setOnTabItemClickListener(this);
        // A width of 0 with weight 1.0 splits the row's width equally among all tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tabView.setLayoutParams(layoutParams);
        tabView.bindCategoryItem(item, animate && animationEnabled, selected);
        tabViews.add(tabView);
        addView(tabView);
    }

    /**
     * 品类item点击
     * @param item
     */
    @Override
    public void onItemClick(YqpOperateMergeCategoryItemModel item) {
        if (item == null) {
            return;
        }
        // 更新选中样式
        for (YqpOperateMergeTabView tabView : tabViews) {
            // Matches tabs by object identity with the clicked item, not by categoryType, so only
            // the tab bound to that exact instance stays selected.
            tabView.setTabSelected(tabView.getCategoryItem() == item);
        }
        // A registered listener replaces the event bus post. categoryType is updated either way,
        // so a later setSelectedCategory with a different type reapplies selection.
        if (tabClickListener != null) {
            this.categoryType = item.getCategoryType();
            tabClickListener.onTabClick(item);
            return;
        }
        if (tabClickEvent == null) {
            tabClickEvent = new YqpOperateMergeTabClickEvent(item);
        } else {
            tabClickEvent.setCategoryItem(item);
        }
        this.categoryType = item.getCategoryType();
        EventBusUtil.post(tabClickEvent);
    }

    /**
     * 从外部同步设置选中品类
     * @param categoryType
     */
    public void setSelectedCategory(String categoryType) {

        // Ignored while the row is not visible, for example when it holds one tab or fewer, so
        // categoryType then keeps its old value.
        if (TextUtils.isEmpty(categoryType) || getVisibility() != View.VISIBLE) {
            return;
        }

        if (categoryType.equals(this.categoryType)) {
            // 选中Tab没有变化
            return;
        }

        // 更新成其他品类
        this.categoryType = categoryType;

        // 取消上一次选中状态
        for (YqpOperateMergeTabView tabView : tabViews) {
            YqpOperateMergeCategoryItemModel itemModel = tabView.getCategoryItem();
            // 重新设置选中状态
            tabView.setTabSelected(itemModel != null && categoryType.equals(itemModel.getCategoryType()));
        }
    }

    public interface OnTabClickListener {
        void onTabClick(YqpOperateMergeCategoryItemModel item);
    }
}
