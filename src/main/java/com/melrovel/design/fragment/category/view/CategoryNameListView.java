/*
 * Builds a scrollable list of category names with a sliding indicator, driven by one shared
 * selectedIndex. setData copies the list, rebuilds one CategoryNameView per entry and reapplies
 * the current selection. A tap is mapped back to a position through the child index and goes to
 * setSelectedIndex, and the listener is then told about the new category. setSelectedIndex scrolls
 * the row toward the middle, recolors the names and moves the indicator. setData does not reset
 * selectedIndex, and the getters read it directly.
 */
package com.melrovel.design.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.domain.CategoryBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CategoryNameListView extends FrameLayout implements View.OnClickListener {
    private ScrollView scrollView;
    private LinearLayout listLayout;
    private CategoryIndicator indicator;

    /**
     * The view's own list. setData clears and refills it, so later changes to the caller's list do
     * not affect what is shown.
     */
    private List<CategoryBean.CategoryList> categories = new ArrayList<>();
    private int selectedIndex = 0;
    private OnCategoryNameSelectListener selectListener;

    public CategoryNameListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryNameListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryNameListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void refreshItems() {
        // The indicator's bound is set before the rows are added, so the following setCurrentIndex
        // accepts the selection.
        indicator.setItemSize(categories.size());
        listLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            CategoryBean.CategoryList category = categories.get(i);
            CategoryNameView view = new CategoryNameView(getContext());
            view.setName(category.categoryName);
            view.setOnClickListener(this);
            listLayout.addView(view);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_name_list_indesign, this);
        scrollView = findViewById(R.id.scrollView);
        listLayout = findViewById(R.id.layoutNameList);
        indicator = findViewById(R.id.indicator);
    }

    private void updateSelection() {
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            // Assumes every child of listLayout was added by refreshItems as a CategoryNameView.
            CategoryNameView view = (CategoryNameView) listLayout.getChildAt(i);
            if (i == selectedIndex) {
                view.setSelect(true);
            } else {
                view.setSelect(false);
            }
        }

        indicator.setCurrentIndex(selectedIndex);
    }

    private void scrollToSelected() {
        View view = listLayout.getChildAt(selectedIndex);
        if (view == null) {
            return;
        }
        // Example: with a list height of 600 and a row spanning 900 to 1000, mid is 950. The
        // scroll target is then 650, which puts the row's center in the middle of the view.
        int distance = getHeight();
        int mid = (view.getTop() + view.getBottom()) / 2;
        scrollView.smoothScrollTo(0, mid - distance / 2);
    }

    private void refreshUi() {
        updateSelection();
    }

    public int getCategoryCount() {
        return categories.size();
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public CategoryBean.CategoryList getSelectCategory() {
        return categories.get(selectedIndex);
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    /**
     * Throws at the last row, as getSelectPreCategory does at the first. Callers check against
     * getCategoryCount and getSelectIndex first.
     */
    public CategoryBean.CategoryList getSelectNextCategory() {
        return categories.get(selectedIndex + 1);
    }

    public CategoryBean.CategoryList getSelectPreCategory() {
        return categories.get(selectedIndex - 1);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int index = listLayout.indexOfChild(v);
        // Tapping the row that is already selected does nothing and sends no notification.
        if (selectedIndex != index) {
            setSelectedIndex(index);
            if (selectListener != null) {
                // The listener fires only for taps; calling setSelectedIndex from code does not
                // notify it.
                selectListener.onCategorySelected(selectedIndex, categories.get(selectedIndex));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setData(List<CategoryBean.CategoryList> categories) {
        // Null is ignored and the old rows stay. An empty list clears all rows.
        if (categories == null) {
            return;
        }
        this.categories.clear();
        this.categories.addAll(categories);
        refreshItems();
        refreshUi();
    }


    public void setOnCategoryNameSelectListener(OnCategoryNameSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 设置索引变化
     */
    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored without any change.
        if (index >= 0 && index < categories.size()) {
            selectedIndex = index;
            scrollToSelected();
            refreshUi();
        }
    }

    public interface OnCategoryNameSelectListener {
        void onCategorySelected(int index, CategoryBean.CategoryList category);
    }

}
