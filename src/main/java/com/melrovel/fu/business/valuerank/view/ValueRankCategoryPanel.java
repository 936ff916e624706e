/*
 * Overlay panel that shows first-level categories in a grid and reports a newly picked one to a
 * listener. setCategories wraps each category with a selected flag and hands the list to the inner
 * adapter. A click on an unselected cell moves the flag there and notifies the listener, while a
 * click on the current cell does nothing. show attaches the panel to a given parent and slides the
 * grid in; dismiss slides it out and detaches it after the 200 ms animation. The isShowing flag
 * makes repeated show calls no-ops.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.valuerank.model.ValueRankHeaderBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

import java.util.ArrayList;

/**
 * @Description: 价值榜品类选择浮层
 */
public class ValueRankCategoryPanel extends FrameLayout {

    private View panelContainer;
    private GridView categoryGrid;

    private CategoryItemAdapter categoryAdapter;

    private ValueRankSliderTab.ValueRankSliderTabEventListener eventListener;

    /**
     * Set true at once in show but set false only when the delayed removal runs, so a show call
     * during the slide-out is ignored.
     */
    private boolean isShowing;
    private ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    public ValueRankCategoryPanel(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_category_panel, this);

        panelContainer = findViewById(R.id.panelContainer);
        categoryGrid = findViewById(R.id.categoryItemContainer);
        categoryAdapter = new CategoryItemAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener, clicks change nothing, not even the highlight.
            if (eventListener == null) {
                return;
            }

            if (categoryAdapter.getItem(position).selected) {
                return;
            }

            // The highlight moves before the callback, so the listener sees the adapter already
            // updated.
            categoryAdapter.selectItem(position);
            eventListener.onCategorySelected(categoryAdapter.getItem(position).category);
        });

        // Slide-in starts one full own height above and ends at rest, and slide-out is the
        // reverse; both use 200 ms to match the delay in dismiss.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        slideInAnimation.setDuration(200);
        slideOutAnimation.setDuration(200);
    }

    public void setListener(ValueRankSliderTab.ValueRankSliderTabEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Changes the container's height through its existing layout params and places its top at
     * offset pixels inside this panel.
     */
    public void setPanelOffset(int offset, int height) {
        panelContainer.getLayoutParams().height = height;
        panelContainer.setY(offset);
    }

    public void show(ViewGroup parent) {
        if (isShowing) {
            return;
        }

        isShowing = true;
        categoryGrid.startAnimation(slideInAnimation);
        // Replaces any earlier layout params so the overlay fills the parent it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(this);
        // Refreshes cells so they reflect the current selection flags.
        categoryAdapter.notifyDataSetChanged();
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }

        categoryGrid.startAnimation(slideOutAnimation);
        // The delay equals the 200 ms slide-out, so the panel is removed only after the animation
        // has run.
        postDelayed(() -> {
            isShowing = false;
            ViewParent parent = getParent();
            // If the panel is already detached, only the flag is reset.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }, 200);
    }

    /**
     * categories must be non-null. A null or empty selectedCategoryId selects nothing; if several
     * ids match, every match is flagged and the grid scrolls to the last one.
     */
    public void setCategories(ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories, String selectedCategoryId) {
        this.categories = categories;
        int select = -1;

        ArrayList<CategoryItemWrapper> categoryWrappers = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            ValueRankHeaderBean.FirstCategoryItem category = categories.get(i);
            boolean selected = false;
            if (!TextUtils.isEmpty(selectedCategoryId) && selectedCategoryId.equals(category.categoryId)) {
                selected = true;
            }

            CategoryItemWrapper wrapper = new CategoryItemWrapper();
            wrapper.selected = selected;
            wrapper.category = category;
            categoryWrappers.add(wrapper);
            if (selected) {
                select = i;
            }
        }
        categoryAdapter.setItems(categoryWrappers);

        // 还原选项scroll position
        if (select > -1) {
            final  int index = select;
            // Posted so the grid has taken the new items before it scrolls; a match at index 5
            // ends with the grid scrolled to cell 5.
            categoryGrid.post(() -> categoryGrid.setSelection(index));
        }
    }

    private int dpToPx(float dp) {
        return BYSystemHelper.dpToPx(dp);
    }

    /**
     * Adapter over wrappers; getItem returns the wrapper itself so the click handler can read and
     * flip its selected flag.
     */
    private class CategoryItemAdapter extends BaseAdapter {

        private ArrayList<CategoryItemWrapper> items = new ArrayList<>();

        public CategoryItemAdapter() {
        }

        public void setItems(ArrayList<CategoryItemWrapper> items) {
            // Keeps the passed list by reference and refreshes the grid right away.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryItemWrapper wrapper = items.get(position);
            final TextView text;
            // Cells are plain TextViews built in code; a recycled view is reused and fully
            // restyled below, so no styling from an earlier selection remains.
            if (convertView == null) {
                text = new TextView(getContext());
            } else {
                text = (TextView) convertView;
            }

            // Selected cells get the accent color for text and border plus bold text; the others
            // get grey text and a light border.
            text.setTextColor(wrapper.selected ? 0xFF784CFA : 0xFF999999);
            text.setTextSize(13);
            text.getPaint().setFakeBoldText(wrapper.selected);
            text.setMaxLines(1);
            // Sizes are given in dp and converted to pixels through dpToPx.
            text.setHeight(dpToPx(29));
            text.setBackground(ByDrawableUtils.createBorderedDrawable(
                    Color.TRANSPARENT,
                    wrapper.selected ? 0xFF784CFA : 0xFFF4F4F4,
                    (float) dpToPx(3),
                    dpToPx(1)));
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER);
            text.setText(wrapper.category.title);
            return text;
        }

        @Override
        public CategoryItemWrapper getItem(int position) {
            return items.get(position);
        }

        /**
         * At most one item ends up selected: the one at position, or none if position is out of
         * range.
         */
        public void selectItem(int position) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = i == position;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Mutable pairing of a category with its highlight state, so selection lives here and not in
     * the bean.
     */
    private class CategoryItemWrapper {
        ValueRankHeaderBean.FirstCategoryItem category;
        boolean selected;
    }
}
