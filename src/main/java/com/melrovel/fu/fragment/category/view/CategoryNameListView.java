/*
 * Shows a scrollable vertical list of category names, with a sliding indicator bar marking the
 * selected one. setData copies the categories, tells the indicator how many rows exist, rebuilds
 * one CategoryNameView per category and re-applies selection. A selection from setSelectedIndex or
 * a tap in onClick goes through scrollToSelected and then updateSelection. updateSelection
 * restyles every entry and forwards the index to the indicator, so its bar animates to the same
 * row. Entry position i and categories index i stay aligned because populateViews builds both in
 * the same order.
 */
package com.melrovel.fu.fragment.category.view;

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

import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.CategoryBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CategoryNameListView extends FrameLayout implements View.OnClickListener {

    private ScrollView scrollView;
    private LinearLayout nameListLayout;
    /**
     * Taken from the inflated layout. It moves its bar by its own fixed row height, not by the
     * measured heights of the entries.
     */
    private CategoryIndicator indicator;

    private OnCategoryNameSelectListener listener;

    private int selectedIndex = 0;
    private List<CategoryBean> categories = new ArrayList<>();

    public CategoryNameListView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void populateViews() {
        // Must run before any index is forwarded, because the indicator rejects indexes at or
        // above its item count (default 1). Outside SupplierListPageActivity this call also makes
        // the indicator visible.
        indicator.setItemSize(categories.size());
        nameListLayout.removeAllViews();
        CategoryBean categoryBean;
        for (int i = 0; i < categories.size(); i++) {
            categoryBean = categories.get(i);
            CategoryNameView categoryNameView = new CategoryNameView(getContext());
            categoryNameView.setName(categoryBean.getCategoryName());
            categoryNameView.setOnClickListener(this);
            nameListLayout.addView(categoryNameView);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_name_list, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        nameListLayout = (LinearLayout) findViewById(R.id.layoutNameList);
        indicator = findViewById(R.id.indicator);
    }

    private void updateSelection() {
        for (int i = 0; i < nameListLayout.getChildCount(); i++) {
            // The cast requires that nameListLayout holds only the CategoryNameView children added
            // by populateViews.
            CategoryNameView categoryNameView = (CategoryNameView) nameListLayout.getChildAt(i);
            if (i == selectedIndex) {
                categoryNameView.setSelect(true);
            } else {
                categoryNameView.setSelect(false);
            }
        }
        // The indicator animates only when this index differs from its own current one, so
        // repeated refreshes do not restart the slide.
        indicator.setSelectedIndex(selectedIndex);
    }

    private void scrollToSelected() {
        View selectedView = nameListLayout.getChildAt(selectedIndex);
        if (selectedView == null) return;
        int listHeight = getHeight();
        int selectCenterY = (selectedView.getTop() + selectedView.getBottom()) / 2;
        // Example: an entry with top 0 and bottom 98 (center 49) in a 600px view gives 49 - 300 =
        // -251, which ScrollView clamps to 0.
        scrollView.smoothScrollTo(0, selectCenterY - listHeight / 2);
    }

    private void refresh() {
        updateSelection();
    }

    /**
     * 获取一级类目数量
     */
    public int getCategoryCount() {
        return categories.size();
    }

    /**
     * 当前选中的一级类目
     */
    public CategoryBean getSelectCategory() {
        // Throws on an empty list, so callers should check getCategoryCount first.
        return categories.get(selectedIndex);
    }

    /**
     * 当前选中一级类目序号
     */
    public int getSelectIndex() {
        return selectedIndex;
    }

    /**
     * 下一个一级类目
     */
    public CategoryBean getSelectNextCategory() {
        // Throws when the last category is selected, so callers must check bounds with
        // getSelectIndex and getCategoryCount.
        return categories.get(selectedIndex + 1);
    }

    /**
     * 上一个一级类目
     */
    public CategoryBean getSelectPreCategory() {
        // Throws when index 0 is selected.
        return categories.get(selectedIndex - 1);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int index = nameListLayout.indexOfChild(v);
        // A tap on the current entry changes nothing and sends no callback. Otherwise the listener
        // sees the new index, after scrolling and restyling are done.
        if (selectedIndex != index) {
            setSelectedIndex(index);
            if (listener != null) {
                listener.onCategoryNameSelected(selectedIndex, categories.get(selectedIndex));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public <T extends CategoryBean> void setData(List<T> data) {
        // Null input is ignored. selectedIndex survives a data change, so the same position is
        // re-highlighted and re-sent to the indicator.
        if (data == null) return;
        categories.clear();
        categories.addAll(data);
        populateViews();
        refresh();
    }

    public void setOnCategoryNameSelectListener(OnCategoryNameSelectListener listener) {
        this.listener = listener;
    }

    public CategoryNameListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryNameListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Rejects indexes outside the current categories before anything else changes, so the
        // view, the list and the indicator stay in step.
        if (selectedIndex < 0 || selectedIndex >= categories.size()) return;
        this.selectedIndex = selectedIndex;
        scrollToSelected();
        refresh();
    }

    public interface OnCategoryNameSelectListener {
        void onCategoryNameSelected(int index, CategoryBean categoryBean);
    }

}
