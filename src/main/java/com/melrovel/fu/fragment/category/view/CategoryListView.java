/*
 * Shows a scrollable vertical list of category names with one selected entry. setData copies the
 * given list, rebuilds one CategoryItemView per category, then re-applies selection.
 * setSelectedIndex validates the index, smooth-scrolls the entry toward the middle and restyles
 * every child. Taps arrive in onClick, which maps the tapped child back to its position and, when
 * the position changes, selects it and notifies the listener. Child position i matches categories
 * index i because populateViews builds both in the same order.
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
public class CategoryListView extends FrameLayout implements View.OnClickListener {

    private ScrollView scrollView;
    private LinearLayout nameListLayout;
    private OnCategoryNameSelectListener listener;
    /**
     * Index into categories, and also the child position that updateSelection highlights.
     */
    private int selectedIndex = 0;
    /**
     * An owned copy: setData replaces its contents, so later changes to the caller's list are not
     * seen here.
     */
    private List<CategoryBean> categories = new ArrayList<>();

    public CategoryListView(@NonNull Context context) {
        super(context);

        initView();
    }

    /**
     * Each child uses this view as its click listener, so onClick receives the child itself.
     */
    private void populateViews() {
        nameListLayout.removeAllViews();
        CategoryBean categoryBean;
        for (int i = 0; i < categories.size(); i++) {
            categoryBean = categories.get(i);
            CategoryItemView categoryItemView = new CategoryItemView(getContext());
            categoryItemView.setName(categoryBean.getCategoryName());
            categoryItemView.setOnClickListener(this);
            nameListLayout.addView(categoryItemView);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_category_list_view, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        nameListLayout = (LinearLayout) findViewById(R.id.layoutNameList);
    }

    private void updateSelection() {
        // Every child is cast to CategoryItemView, so nameListLayout must hold only views added by
        // populateViews.
        for (int i = 0; i < nameListLayout.getChildCount(); i++) {
            CategoryItemView categoryItemView = (CategoryItemView) nameListLayout.getChildAt(i);
            if (i == selectedIndex) {
                categoryItemView.setSelect(true);
            } else {
                categoryItemView.setSelect(false);
            }
        }
    }

    /**
     * Centers the selected entry. With an entry top of 490 and bottom of 588 (center 539) in a
     * 400px-tall view, the target is 539 - 200 = 339. ScrollView clamps targets to its range, so
     * entries near the top scroll to 0.
     */
    private void scrollToSelected() {
        View selectedView = nameListLayout.getChildAt(selectedIndex);
        if (selectedView == null) return;
        int listHeight = getHeight();
        int selectCenterY = (selectedView.getTop() + selectedView.getBottom()) / 2;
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
        // Throws when the list is empty, so callers should check getCategoryCount first.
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
        // Throws when the last category is selected. Callers must compare getSelectIndex with
        // getCategoryCount - 1.
        return categories.get(selectedIndex + 1);
    }

    /**
     * 上一个一级类目
     */
    public CategoryBean getSelectPreCategory() {
        // Throws when the first category (index 0) is selected.
        return categories.get(selectedIndex - 1);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Position of the tapped entry, which equals its category index.
        int index = nameListLayout.indexOfChild(v);
        // Tapping the already selected entry does nothing and sends no callback.
        if (selectedIndex != index) {
            setSelectedIndex(index);
            if (listener != null) {
                // Reads the field after setSelectedIndex, which by then equals index.
                listener.onCategoryNameSelected(selectedIndex, categories.get(selectedIndex));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public <T extends CategoryBean> void setData(List<T> data) {
        // A null list is ignored and the current entries stay. An empty list clears them.
        if (data == null) return;
        categories.clear();
        categories.addAll(data);
        populateViews();
        // selectedIndex is not reset, so the same position is highlighted in the new list. No
        // scroll happens here.
        refresh();
    }

    public void setOnCategoryNameSelectListener(OnCategoryNameSelectListener listener) {
        this.listener = listener;
    }

    public CategoryListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range indexes are ignored, so an empty list accepts none.
        if (selectedIndex < 0 || selectedIndex >= categories.size()) return;
        this.selectedIndex = selectedIndex;
        scrollToSelected();
        refresh();
    }

    public CategoryListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public interface OnCategoryNameSelectListener {

        void onCategoryNameSelected(int index, CategoryBean categoryBean);

    }
}
