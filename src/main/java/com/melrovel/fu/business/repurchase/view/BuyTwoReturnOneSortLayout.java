/*
 * Renders a row of equal-width sort tabs from a BuyTwoReturnOneChannelHeadModel and tracks the
 * chosen sort code and category code across taps. setData resets the selection state and calls
 * updateSortTabs, which rebuilds one BuyTwoReturnOneSortItemView per tab. Tab taps go through
 * itemClickListener, which updates the state and notifies the OnSortClickListener. The public
 * showCategoryFlow opens a MultiItemsFlowViewForMefy category dropdown, and its callbacks write
 * the picked category back. Every rebuild reads the shared fields sortCode, categoryCode,
 * categoryIndex, categoryExpanded and defaultSelected, so change them before calling
 * updateSortTabs.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.fu.business.repurchase.model.CategoryBean;
import com.melrovel.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * @Description 再次购买排序栏
 */

public class BuyTwoReturnOneSortLayout extends FrameLayout {
    private LinearLayout sortLayout;
    private BuyTwoReturnOneChannelHeadModel headModel;
    /**
     * Holds the tab views currently inside sortLayout, in tab order. It is cleared and refilled on
     * each rebuild, and setSortCode walks it.
     */
    private ArrayList<BuyTwoReturnOneSortItemView> sortItemViews = new ArrayList<>();
    private MultiItemsFlowViewForMefy multiItemsFlowView;
    private boolean categoryExpanded;
    /**
     * Index into the category list, passed to the dropdown as its selection. The click handler
     * treats 0 as the default category.
     */
    private int categoryIndex;
    private OnSortClickListener sortClickListener;
    private String sortCode;
    private String categoryCode;
    /**
     * Recomputed on every rebuild of the category tab. A category tap clears it until the next
     * rebuild.
     */
    private boolean defaultSelected = true;
    public interface OnSortClickListener {
        void onSortItemClick(BuyTwoReturnOneSortItemView sortItemView);
        void onSortChanged(String code,String sortCode);// code:分类code；sortCode：排序方式
    }

    public BuyTwoReturnOneSortLayout(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneSortLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneSortLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Uses hideAndRemove, while reset uses dismiss. It is safe to call before any dropdown exists.
     */
    public void dismissCategoryFlow(){
        if (multiItemsFlowView != null) {
            multiItemsFlowView.hideAndRemove();
        }
    }

    protected void initView() {
        // attachToRoot is true, so the inflated content becomes a child of this frame. The
        // inflated layout must contain R.id.sortLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mefy_sort, this, true);
        sortLayout = (LinearLayout) findViewById(R.id.sortLayout);
    }

    /**
     * Hides the whole view when there are no tabs, and otherwise discards and recreates every tab
     * view. Only setData passes defaultCode true, which lets an empty sortCode take the
     * defaultCode of the first non-category tab that has both a type and a defaultCode. Example:
     * with tabs [category, price(default "p1")], sortCode becomes "p1".
     */
    private void updateSortTabs(boolean defaultCode) {
        if (headModel == null || headModel.sortTabList == null || headModel.sortTabList.size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            sortLayout.removeAllViews();
            sortItemViews.clear();
            // One LayoutParams instance with width 0 and weight 1 is shared by all tabs, so they
            // split the row equally. Three tabs each get a third.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            if (headModel.sortTabList != null) {
                // 默认没有选中code，遍历选取非category排序
                if (TextUtils.isEmpty(sortCode) && defaultCode) {
                    for (int i = 0; i < headModel.sortTabList.size(); i++) {
                        BuyTwoReturnOneChannelHeadModel.SortTabListBean bean = headModel.sortTabList.get(i);
                        if (!TextUtils.isEmpty(bean.defaultCode) && !TextUtils.isEmpty(bean.type) && !"category".equals(bean.type)) {
                            sortCode = bean.defaultCode;
                            break;
                        }
                    }
                }
                for (int i = 0; i < headModel.sortTabList.size(); i++) {
                    BuyTwoReturnOneChannelHeadModel.SortTabListBean bean = headModel.sortTabList.get(i);
                    BuyTwoReturnOneSortItemView view = new BuyTwoReturnOneSortItemView(getContext());
                    view.setGravity(Gravity.CENTER);
                    view.setData(bean);

                    if (view.isCategory()) {
                        // An empty category code falls back to this tab's default, so after
                        // setData the category tab starts on its default.
                        if (TextUtils.isEmpty(categoryCode)) {
                            categoryCode = bean.defaultCode;
                        }
                        String categoryTitle = "";
                        if (!TextUtils.isEmpty(categoryCode) && bean.categoryList != null) {
                            for(CategoryBean item : bean.categoryList) {
                                if (!TextUtils.isEmpty(item.code) && item.code.equals(categoryCode)) {
                                    categoryTitle = item.title;
                                    break;
                                }
                            }
                        }
                        // When the selected code is the default, the title looked up above is
                        // replaced by the fixed "all categories" text.
                        if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(bean.defaultCode)) {
                            defaultSelected = true;
                            categoryTitle = "全部分类";
                        } else {
                            defaultSelected = false;
                        }
                        view.onCategoryChanged(categoryExpanded, sortCode, defaultSelected, categoryTitle, defaultCode);
                    } else {
                        // Non-category tabs only need the current sort code to pick their
                        // highlighted state.
                        view.applySortCode(sortCode);
                    }

                    view.setLayoutParams(lp);
                    view.setOnClickListener(itemClickListener);
                    sortItemViews.add(view);
                    sortLayout.addView(view);
                }
            }
        }
    }

    /**
     * Updates the highlight on the existing tab views without rebuilding them.
     */
    private void setSortCode(String sortCode) {
        this.sortCode = sortCode;
        for(BuyTwoReturnOneSortItemView view : sortItemViews) {
            view.applySortCode(sortCode);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sortItemViews == null || sortItemViews.size() == 0) {
                return;
            }
            if (v instanceof BuyTwoReturnOneSortItemView) {
                BuyTwoReturnOneSortItemView view = (BuyTwoReturnOneSortItemView) v;
                if (view.isCategory()) {
                    // Tapping the category tab while a non-default category is chosen replaces
                    // "hot" with the same value that a dropdown pick assigns. No onSortChanged is
                    // sent here, only onSortItemClick.
                    if(categoryIndex != 0) { // 非默认分类下点击分类时，取消热度排序
                        if("hot".equals(sortCode)) {
                            sortCode = "'";
                        }
                    }
                    setSortCode(sortCode);
                    if (sortClickListener != null) {
                        sortClickListener.onSortItemClick(view);
                    }
                    if (defaultSelected) {
                        defaultSelected = false;
                    }
                } else{
                    // The one-way tab forces sort "hot", category "-1" and index 0 before
                    // notifying. onSortChanged fires before onSortItemClick.
                    if (view.isOneWay()) {
                        sortCode = "hot";

                        categoryCode = "-1";
                        setSortCode(sortCode);
                        categoryIndex = 0;
                        if (sortClickListener != null) {
                            sortClickListener.onSortChanged(sortCode, " ");
                            sortClickListener.onSortItemClick(view);
                        }
                    } else {
                        // This local shadows the field, and the qualified name reads the field. If
                        // the next code equals the current one, the tap returns without any
                        // callback.
                        String sortCode = view.getNextSortCode();
                        if (!TextUtils.isEmpty(sortCode) && !TextUtils.isEmpty(BuyTwoReturnOneSortLayout.this.sortCode) && sortCode.equals(BuyTwoReturnOneSortLayout.this.sortCode)) {
                            return;
                        }
                        setSortCode(sortCode);
                        if (sortClickListener != null) {
                            sortClickListener.onSortChanged(categoryCode, BuyTwoReturnOneSortLayout.this.sortCode);
                            sortClickListener.onSortItemClick(view);
                        }
                    }
                }
            }
        }
    };


    /**
     * Does nothing until showCategoryFlow has created a dropdown. It rebuilds without default
     * picking, so the current selection is kept.
     */
    public void reset() {
        if (multiItemsFlowView != null) {
            multiItemsFlowView.dismiss();
            categoryExpanded = false;
            updateSortTabs(false);
        }
    }

    public void showCategoryFlow(BuyTwoReturnOneChannelHeadModel.SortTabListBean sortTabListBean) {
        final BuyTwoReturnOneChannelHeadModel.SortTabListBean sortTab = sortTabListBean;
        // A tab with no categories opens nothing and leaves categoryExpanded unchanged.
        if (sortTab.categoryList == null || sortTab.categoryList.size() == 0) {
            return;
        }
        categoryExpanded = true;
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // The height is this view's bottom edge on screen, plus the status bar height, minus the
        // content top, minus 2dp. Example: y 300, height 100, status bar 60, content top 60, 2dp
        // at density 3 = 6, giving 394.
        int height = location[1] + getHeight() + StatusBarUtil.getStatusBarHeight(getContext()) - getContentVieTop() - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
        multiItemsFlowView = MultiItemsFlowViewForMefy.create(getContext(), sortTab.categoryList, categoryIndex, height);
        multiItemsFlowView.itemClickListener = new MultiItemsFlowViewForMefy.OnCategoryItemClickedListener() {
            @Override
            public void onItemClicked(int index) {
                String code = sortTab.categoryList.get(index).code;
                // Every pick clears the sort to this value. Re-picking the same non-zero category
                // skips onSortChanged, while any other pick, including index 0 again, notifies
                // with the new category.
                sortCode = "'";
                if(!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(code) && categoryCode.equals(code) && index != 0) {
                    categoryCode = code;
                } else{
                    categoryCode = code;
                    if (sortClickListener != null) {
                        sortClickListener.onSortChanged(categoryCode,sortCode);
                    }
                }
                categoryIndex = index;
                categoryExpanded = false;
                updateSortTabs(false);

                // Runs after the rebuild and also pushes the code to the category tab, which the
                // rebuild only configured through onCategoryChanged.
                setSortCode(sortCode);
            }

            @Override
            public void onBackgroundClicked() {
                // A background tap only collapses the dropdown, so the category and sort are kept.
                categoryExpanded = false;
                updateSortTabs(false);
            }
        };
        multiItemsFlowView.show(() -> {
        });
        // The rebuild runs after categoryExpanded is set, so the category tab draws its expanded
        // state.
        updateSortTabs(false);
    }

    /**
     * A null model only hides the view and keeps the old selection fields. A non-null model clears
     * them, and the rebuild may then choose a default sort. The listener receives that sort before
     * any open dropdown is dismissed.
     */
    public void setData(BuyTwoReturnOneChannelHeadModel data) {
        headModel = data;
        if (headModel == null) {
            setVisibility(GONE);
        } else {
            categoryExpanded = false;
            defaultSelected = true;
            sortCode = null;
            categoryCode = null;
            categoryIndex = 0;

            sortCode = "";
            categoryCode = "";
            categoryExpanded = false;
            updateSortTabs(true);
            if (sortClickListener != null) {
                sortClickListener.onSortChanged(sortCode," ");
            }
            dismissCategoryFlow();
        }
    }

    /**
     * Returns the top of the window's content view. When that reads 0 it falls back to the top of
     * the visible display frame. The result is 0 when the context is not an Activity.
     */
    private int getContentVieTop() {
        int contentTop = 0;
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            contentTop = window.findViewById(android.R.id.content).getTop();
            if (contentTop == 0) {
                // 有些时候可能拿不到，做一个备用计算
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                contentTop = rect.top;
            }
        }

        return contentTop;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Collapsing on detach means a reattached layout does not show a stale expanded dropdown.
        this.reset();
    }

    public void setListener(OnSortClickListener listener) {
        this.sortClickListener = listener;
    }
}
