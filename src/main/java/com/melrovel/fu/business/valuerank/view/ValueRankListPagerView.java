/*
 * Shows one ranking category as a pager of ranking lists, with an optional strip of second-level
 * category tabs above it. setData picks one of two handlers: with two or more second categories it
 * renders tappable tabs and backs the pager with one ValueRankListView page per category; with
 * fewer it hides the tab strip and shows a single page. Tab taps and selectCategory go through the
 * handler's select, which moves the pager without animation. Each page view is tagged with a key
 * built from this instance's hash and its page index, so dispatchScroll can forward outer scroll
 * events to the page currently shown.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.fu.R;
import com.melrovel.fu.business.valuerank.model.ValueRankHeaderBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.view.PreventSwitchAbleViewPager;

import java.util.ArrayList;

/**
 * 排行榜列表分页视图
 */
public class ValueRankListPagerView extends FrameLayout {

    private View secondCategoryContainer;
    private LinearLayout secondCategoryTabContainer;
    /**
     * setScrollLocked(true) is applied in initView; the handlers change pages through
     * setCurrentItem.
     */
    private PreventSwitchAbleViewPager pager;

    private BYLoadingProgressBar loadingView;
    private NetErrorView netErrorView;
    private View noDataContainer;

    /**
     * Assigned by setData and null before it, so selectCategory must not be called until setData
     * has run.
     */
    private IHandler handler;
    /**
     * Both adapters read this and requestTag when a page is instantiated, so setData stores them
     * before the handler binds its adapter.
     */
    private String firstCategoryId;
    private String requestTag;

    public ValueRankListPagerView(@NonNull Context context) {
        this(context, null);
    }

    public ValueRankListPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_pager, this);
        secondCategoryContainer = findViewById(R.id.secondCategoryContainer);
        secondCategoryTabContainer = findViewById(R.id.secondCategoryTabContainer);
        pager = findViewById(R.id.valueRankListPager);

        loadingView = findViewById(R.id.loadingView);
        netErrorView = findViewById(R.id.netErrorView);
        netErrorView.setRetryClickListener(v -> {

        });
        noDataContainer = findViewById(R.id.noDataContainer);

        pager.setScrollLocked(true);
    }


    /**
     * Fewer than two second categories means no tab strip: a list of one uses its id for the
     * single page, and a null or empty list uses an empty string. Two or more render tabs and
     * select the first, e.g. [a, b, c] shows three tabs with a highlighted and page 0 current.
     * Each call builds a fresh handler, which sets a new adapter on the pager.
     */
    public void setData(String firstCategoryId, ArrayList<ValueRankHeaderBean.SecondCategoryItem> secondCategories, String requestTag) {
        this.firstCategoryId = firstCategoryId;
        this.requestTag = requestTag;
        if (secondCategories == null || secondCategories.size() < 2) {
            String categoryId = secondCategories != null && secondCategories.size() > 0 ?
                    secondCategories.get(0).categoryId : "";
            handler = new NoSecondCategoryHandler(categoryId);
            handler.bind();
        } else {
            handler = new SecondCategoryHandler(secondCategories);
            handler.bind();
            handler.select(secondCategories.get(0).categoryId);
        }
    }

    /**
     * Delegates to whichever handler setData installed last.
     */
    public void selectCategory(String categoryId) {
        handler.select(categoryId);
    }

    /**
     * Finds the current page through the tag instantiateItem gave it; if that page is not a
     * ValueRankListView or was not found, the event is dropped.
     */
    public void dispatchScroll(int y, boolean isDragScroll) {
        int index = pager.getCurrentItem();
        String itemTag = getItemTag(index);
        View view = findViewWithTag(itemTag);
        if (view instanceof ValueRankListView) {
            ((ValueRankListView) view).onScroll(y, isDragScroll);
        }
    }

    /**
     * Combines the class name, this instance's hash and the index, e.g. index 2 ends in
     * _<hash>_item_2, so tags stay distinct from those of other pager instances.
     */
    private String getItemTag(int index) {
        return ValueRankListPagerView.class.getName() + "_" + hashCode() + "_item_" + index;
    }

    /**
     * Strategy chosen by setData: bind prepares the tab strip and the pager adapter, and select
     * moves to a category.
     */
    private interface IHandler {
        void bind();

        void select(String categoryId);
    }

    // 有二级分类的处理
    private class SecondCategoryHandler implements IHandler {
        /**
         * The list setData received; the adapter reads it directly for its count and each page's
         * id.
         */
        private ArrayList<ValueRankHeaderBean.SecondCategoryItem> secondCategories;
        private RankListPagerAdapter adapter;

        public SecondCategoryHandler(@NonNull ArrayList<ValueRankHeaderBean.SecondCategoryItem> secondCategories) {
            this.secondCategories = secondCategories;
            this.adapter = new RankListPagerAdapter();
        }


        @Override
        public void bind() {
            // 渲染二级分类
            renderTabs();
            pager.setAdapter(adapter);
        }

        /**
         * Rebuilds one single-line, ellipsized TextView per category, tagged with its item so
         * updateTabSelection can match it; a tap selects that item's id. Every tab starts bold
         * until the first select leaves only the selected one bold.
         */
        private void renderTabs() {
            secondCategoryContainer.setVisibility(VISIBLE);
            secondCategoryTabContainer.removeAllViews();
            for (ValueRankHeaderBean.SecondCategoryItem item : secondCategories) {
                TextView textView = new TextView(getContext());
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(item.title);
                textView.setTextSize(13);
                textView.setMaxLines(1);
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                ColorStateList textColor = createTabColors();
                textView.setTextColor(textColor);
                textView.setTag(item);
                textView.setOnClickListener(v -> select(item.categoryId));
                secondCategoryTabContainer.addView(textView);
            }
        }

        /**
         * The selected state comes first because a ColorStateList uses the first matching state
         * set; the empty set matches every other state.
         */
        private ColorStateList createTabColors() {
            int[][] states = {
                    new int[]{android.R.attr.state_selected},
                    new int[]{}
            };

            int[] colors = {
                    0xFF784CFA, // 选中颜色
                    0xFF999999 // 默认颜色
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            return colorStateList;
        }

        /**
         * Marks as selected exactly the tabs whose tagged item id equals categoryId, which
         * switches their color through the state list, and makes only those bold; categoryId must
         * be non-null since equals is called on it.
         */
        private void updateTabSelection(String categoryId) {
            for (int i = 0; i < secondCategoryTabContainer.getChildCount(); i++) {
                View childView = secondCategoryTabContainer.getChildAt(i);
                boolean selected = false;
                if (childView.getTag() instanceof ValueRankHeaderBean.SecondCategoryItem) {
                    ValueRankHeaderBean.SecondCategoryItem item = (ValueRankHeaderBean.SecondCategoryItem) childView.getTag();
                    if (categoryId.equals(item.categoryId)) {
                        selected = true;
                    }
                }
                childView.setSelected(selected);
                if (childView instanceof TextView) {
                    TextPaint paint = ((TextView) childView).getPaint();
                    paint.setFakeBoldText(selected);
                }
            }
        }

        /**
         * Calls equals on the argument, so categoryId must be non-null.
         */
        private boolean containsCategory(String categoryId) {
            if (secondCategories == null || secondCategories.size() == 0) {
                return false;
            }
            for (ValueRankHeaderBean.SecondCategoryItem item : secondCategories) {
                if (categoryId.equals(item.categoryId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An unknown id falls back to the first category, e.g. select("x") with categories [a, b]
         * highlights a and shows page 0; setCurrentItem gets smoothScroll false, so the page jumps
         * without animation.
         */
        @Override
        public void select(String categoryId) {
            if (secondCategories == null || secondCategories.size() == 0) {
                return;
            }
            // 确认是否存在这个id，不然选中第一项
            String effectiveId = categoryId;
            if (containsCategory(categoryId) == false) {
                effectiveId = secondCategories.get(0).categoryId;
            }

            // 更新tab选中态
            updateTabSelection(effectiveId);
            int index = adapter.indexOfCategory(effectiveId);
            if (index >= 0) {
                pager.setCurrentItem(index, false);
            }

        }

        /**
         * One page per second category in list order, so a page's position equals its category's
         * index.
         */
        private class RankListPagerAdapter extends PagerAdapter {
            @Override
            public int getCount() {
                return secondCategories.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // The object returned by instantiateItem is the page view itself, so identity
                // comparison identifies it.
                return view == o;
            }

            /**
             * Returns the first matching position, or -1 when absent, in which case select leaves
             * the current page as it is.
             */
            public int indexOfCategory(String categoryId) {
                for (int i = 0; i < secondCategories.size(); i++) {
                    if (categoryId.equals(secondCategories.get(i).categoryId)) {
                        return i;
                    }
                }
                return -1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each new page gets this pager's first category, its own second category and the
                // request tag; setCategories starts that page's first load right away, and the tag
                // lets dispatchScroll find it.
                ValueRankListView listView = new ValueRankListView(getContext());
                listView.setCategories(firstCategoryId, secondCategories.get(position).categoryId, requestTag);
                listView.setTag(getItemTag(position));
                container.addView(listView);
                return listView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        }
    }

    // 无二级分类的处理
    private class NoSecondCategoryHandler implements IHandler {
        /**
         * Second category id for the single page; an empty string when setData received no
         * categories.
         */
        private final String categoryId;
        private RankListPagerAdapter adapter;

        public NoSecondCategoryHandler(String categoryId) {
            this.categoryId = categoryId;
            this.adapter = new RankListPagerAdapter();
        }

        @Override
        public void bind() {
            // 隐藏分类的容器，并直接使用第一个二级分类的id查询。
            secondCategoryContainer.setVisibility(GONE);
            pager.setAdapter(adapter);
        }

        @Override
        public void select(String secondCategoryId) {

        }

        private class RankListPagerAdapter extends PagerAdapter {
            @Override
            public int getCount() {
                // Always exactly one page, at position 0.
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ValueRankListView listView = new ValueRankListView(getContext());
                listView.setCategories(firstCategoryId, NoSecondCategoryHandler.this.categoryId, requestTag);
                listView.setTag(getItemTag(position));
                container.addView(listView);
                return listView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

        }
    }

}
