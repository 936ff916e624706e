/*
 * Shows the rebate channel's row of equal-width category and sort tabs and keeps the chosen
 * category code and sort code, reporting changes through OnSortClickListener. setData resets the
 * selection fields and calls renderItems, which rebuilds every AllowanceSortItemView from sortTabs
 * and the shared fields selectedCode, categoryCode, categoryExpanded and allCategorySelected. Tab
 * taps go through itemClickListener, and picks in the popup opened by showCategoryFlow go through
 * its item listener; both update those fields and notify the listener. The views only show these
 * fields after renderItems or setSelectedCode runs, so a field change must be followed by one of
 * them.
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
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利频道的 商品分类和排序 布局
 */
public class AllowanceSortLayout extends FrameLayout {


    /**
     * Parent of the tab views, taken from the inflated layout_mefy_sort and refilled by
     * renderItems.
     */
    private LinearLayout sortContainer;

    private List<BuyTwoReturnOneChannelHeadModel.SortTabListBean> sortTabs;

    /**
     * Holds the children of sortContainer in the same order, so setSelectedCode can update them
     * without walking the view tree; it is cleared and refilled together with the container.
     */
    private ArrayList<AllowanceSortItemView> itemViews = new ArrayList<>();

    /**
     * Current sort code; when it is empty, renderItems with animate true replaces it with a
     * default taken from the tabs.
     */
    private String selectedCode;
    private String categoryCode;//当前选中的分类码
    private boolean allCategorySelected = true;//是否选中的是全部分类

    /**
     * Index into the category tab's categoryList, passed to the popup as its starting selection;
     * setData and the hot tab reset it to 0.
     */
    private int categoryIndex;//选择的分类位置

    /**
     * True while the category popup is open; renderItems passes it to the category item so the
     * item reflects the open state.
     */
    private boolean categoryExpanded;

    /**
     * The most recently created popup; the reference is not cleared when the popup closes, so
     * later dismiss and hideAndRemove calls still reach that instance.
     */
    private MultiItemsFlowViewForMefy categoryFlowView;

    private OnSortClickListener listener;

    public interface OnSortClickListener {
        /**
         * 分类和排序发生变化，请刷新列表
         *
         * @param categoryCode 分类码
         * @param sortCode     排序码
         */
        void onSortChanged(String categoryCode, String sortCode);

        /**
         * 某tab被选中了
         * @param selectedView 选中的view
         */
        void onItemSelected(AllowanceSortItemView selectedView);

    }

    public AllowanceSortLayout(@NonNull Context context) {
        this(context, null);
    }

    public AllowanceSortLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AllowanceSortLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mefy_sort, this, true);
        sortContainer = findViewById(R.id.sortLayout);
    }

    /**
     * Gives the screen y where the activity content starts, which showCategoryFlow subtracts from
     * screen coordinates. When the content view's top is 0, the top of the decor view's visible
     * display frame is used instead. Any context that is not an Activity yields 0.
     */
    private int getContentVieTop() {
        int top = 0;
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            //获取状态栏高度
            Rect rectangle = new Rect();
            top = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            //top Is 0 when this Activity's window is displayed full-screen
            if (top == 0) {
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                top = rectangle.top;
            }
        }
        return top;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any popup left open when the view leaves the window; this also rebuilds the tabs
        // without animation.
        dismissCategoryFlow();
    }

    public boolean hasSortTabs() {
        return !CollectionUtils.isEmpty(sortTabs);
    }

    /**
     * 设置数据，重置分类选择到第一个，重置排序选择到第一个
     *
     * @param sortTabs 上部导航分类数据
     */
    public void setData(List<BuyTwoReturnOneChannelHeadModel.SortTabListBean> sortTabs) {
        // Stored before the empty check so hasSortTabs reports false for null or empty data.
        this.sortTabs = sortTabs;
        if (CollectionUtils.isEmpty(sortTabs)) {
            setVisibility(GONE);
        } else {
            // Both codes are cleared so renderItems derives them again: the sort code from the
            // tabs and the category code from the category tab's defaultCode.
            categoryExpanded = false;
            allCategorySelected = true;
            categoryIndex = 0;
            this.selectedCode = "";
            categoryCode = "";
            categoryExpanded = false;
            renderItems(true);

            if (listener != null) {
                // Called after renderItems has filled selectedCode, so the listener gets the
                // default chosen there as the first argument and a single-quote string as the
                // second.
                listener.onSortChanged(selectedCode, "'");
            }
            // Removes any popup created for the previous data.
            refreshCategoryFlow();
        }
    }

    /**
     * 设置点击事件监听
     */
    public void setListener(OnSortClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绘制items
     */
    private void renderItems(boolean animate) {
        // With null or empty tabs the whole row is hidden and nothing is rebuilt.
        if (!hasSortTabs()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Every call rebuilds the views from scratch, so data, click listener and layout params
        // are set again on each item.
        sortContainer.removeAllViews();
        itemViews.clear();

        // Width 0 with weight 1 splits the row evenly across all tabs; every item shares this one
        // params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        // Only an animated render with no sort code, as from setData, picks a default: the first
        // tab with both defaultCode and type set whose type is not category. If no tab qualifies,
        // selectedCode stays empty.
        if (TextUtils.isEmpty(selectedCode) && animate) {
            for (int i = 0; i < sortTabs.size(); i++) {
                BuyTwoReturnOneChannelHeadModel.SortTabListBean tab = sortTabs.get(i);
                if (!TextUtils.isEmpty(tab.defaultCode) && !TextUtils.isEmpty(tab.type)) {
                    if (!"category".equals(tab.type)) {
                        selectedCode = tab.defaultCode;
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < sortTabs.size(); i++) {
            BuyTwoReturnOneChannelHeadModel.SortTabListBean tab = sortTabs.get(i);
            AllowanceSortItemView itemView = new AllowanceSortItemView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setData(tab);

            if (itemView.isCategory()) {
                // Label for the category tab; it stays empty when no entry in categoryList has the
                // current code.
                String categoryContent = "";
                //更新分类的选择
                if (TextUtils.isEmpty(categoryCode)) {
                    // An empty category code falls back to the tab's defaultCode, which the check
                    // below treats as the all-categories choice.
                    categoryCode = tab.defaultCode;
                }

                if (!TextUtils.isEmpty(categoryCode) && tab.categoryList != null) {
                    for (CategoryBean category : tab.categoryList) {
                        if (!TextUtils.isEmpty(category.code) && category.code.equals(categoryCode)) {
                            categoryContent = category.title;
                            break;
                        }
                    }
                }

                // A code equal to the tab's defaultCode means all categories. For example, with
                // defaultCode "c0", categoryCode "c0" shows 全部分类 and sets the flag, while "c3"
                // shows the title of the entry coded "c3".
                if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(tab.defaultCode)) {
                    allCategorySelected = true;
                    categoryContent = "全部分类";
                } else {
                    allCategorySelected = false;
                }
                itemView.updateCategory(categoryExpanded, selectedCode, allCategorySelected, categoryContent, animate);
            } else {
                //更新排序的选择
                itemView.updateFromCode(selectedCode);
            }

            itemView.setLayoutParams(params);
            // All items share itemClickListener, which branches on the kind of item tapped.
            itemView.setOnClickListener(itemClickListener);
            itemViews.add(itemView);
            sortContainer.addView(itemView);

        }
    }

    /**
     * 更新标签的选择，入参是sortCode，只更新选中的状态，不回调监听
     *
     * @param code 排序码
     */
    private void setSelectedCode(String code) {
        // Category items are updated through updateFromCode too; itemViews must already have been
        // filled by renderItems.
        this.selectedCode = code;
        for (AllowanceSortItemView view : itemViews) {
            view.updateFromCode(selectedCode);
        }
    }

    /**
     * 收起分类列表泡层
     */
    public void dismissCategoryFlow() {
        // Does nothing if no popup was ever created; otherwise it clears categoryExpanded and
        // re-renders without animation.
        if (categoryFlowView != null) {
            categoryFlowView.dismiss();
            categoryExpanded = false;
            renderItems(false);
        }
    }

    public void showCategoryFlow(final BuyTwoReturnOneChannelHeadModel.SortTabListBean tab) {
        // A null or empty category list opens nothing and leaves categoryExpanded unchanged.
        if (tab.categoryList == null || tab.categoryList.size() == 0) {
            return;
        }
        categoryExpanded = true;

        int[] location = new int[2];
        this.getLocationOnScreen(location);

        // The bottom edge of this view on screen, minus the content top, minus 2dp. Example:
        // screen y 300, height 100, content top 75, density 3 gives 300 + 100 − 75 − 6 = 319 px.
        int contentHeight = location[1] + this.getHeight() - getContentVieTop() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());

        categoryFlowView = MultiItemsFlowViewForMefy.create(getContext(), tab.categoryList, categoryIndex, contentHeight);
        categoryFlowView.itemClickListener = new MultiItemsFlowViewForMefy.OnCategoryItemClickedListener() {

            @Override
            public void onItemClicked(int index) {
                CategoryBean category = tab.categoryList.get(index);
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_quanbufenlei_leimu", String.format("leimuid=%1$s", category.title), (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                String categoryCode = category.code;
                // Any category pick replaces the sort code with a single-quote string.
                selectedCode = "'";

                // Picking the current category at a nonzero index keeps the code and fires no
                // callback; every other pick, including index 0 with an unchanged code, stores the
                // code and calls onSortChanged. Example: current "X", tap "X" at index 2 gives no
                // callback, tap "X" at index 0 gives one.
                if (!TextUtils.isEmpty(AllowanceSortLayout.this.categoryCode) && !TextUtils.isEmpty(categoryCode) && AllowanceSortLayout.this.categoryCode.equals(categoryCode) && index != 0) {
                    AllowanceSortLayout.this.categoryCode = categoryCode;
                } else {
                    AllowanceSortLayout.this.categoryCode = categoryCode;
                    if (listener != null) {
                        listener.onSortChanged(AllowanceSortLayout.this.categoryCode, AllowanceSortLayout.this.selectedCode);
                    }
                }
                // The tabs are collapsed and rebuilt, then setSelectedCode applies the
                // single-quote sort code to every item.
                categoryIndex = index;
                categoryExpanded = false;
                renderItems(false);
                setSelectedCode(selectedCode);
            }

            @Override
            public void onBackgroundClicked() {
                // A background tap only collapses the tab; both codes stay unchanged.
                categoryExpanded = false;
                renderItems(false);
            }

        };

        categoryFlowView.show(() -> {
        });
        // Re-rendered after show so the category item picks up categoryExpanded being true.
        renderItems(false);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each return path calls onClickEventExit first, so every enter call is paired with an
            // exit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (itemViews == null || itemViews.size() == 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (!(v instanceof AllowanceSortItemView)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AllowanceSortItemView itemView = (AllowanceSortItemView) v;

            if (itemView.isCategory()) {
                //分类点击
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_quanbufenlei", null, (IBiParamSource) ActivityUtils.getActivityByContext(itemView.getContext()));
                // Tapping the category tab while a nonzero category index and the hot sort are
                // both active swaps hot for the single-quote code; at index 0, hot is kept.
                if (categoryIndex != 0 && "hot".equals(selectedCode)) {
                    selectedCode = "'";
                }
                setSelectedCode(selectedCode);
                if (listener != null) {
                    listener.onItemSelected(itemView);
                }
                // Only the flag is cleared here; renderItems derives it again on the next rebuild.
                if (allCategorySelected) {
                    allCategorySelected = false;
                }
            } else if (itemView.isOneWay()) {
                //热门点击
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_remen", null, (IBiParamSource) ActivityUtils.getActivityByContext(itemView.getContext()));
                // The hot tab uses fixed values: sort code "hot", category code "-1" and index 0.
                // It reports "hot" as the first argument and the single-quote string as the
                // second.
                selectedCode = "hot";
                categoryCode = "-1";//选中热门时categoryCode固定传‘-1’
                setSelectedCode(selectedCode);
                categoryIndex = 0;
                if (listener != null) {
                    listener.onSortChanged("hot", "'");
                    listener.onItemSelected(itemView);
                }
            } else {
                //抵扣金点击
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_dikoujine", null, (IBiParamSource) ActivityUtils.getActivityByContext(itemView.getContext()));
                // A tap whose next sort code equals the current one is ignored with no callback;
                // any other code is applied to all items and reported with the current
                // categoryCode.
                String sortCode = itemView.getNextSortCode();
                if (!TextUtils.isEmpty(sortCode) && !TextUtils.isEmpty(selectedCode) && sortCode.equals(selectedCode)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                setSelectedCode(sortCode);
                if (listener != null) {
                    listener.onSortChanged(categoryCode, selectedCode);
                    listener.onItemSelected(itemView);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Unlike dismissCategoryFlow, this neither resets categoryExpanded nor re-renders the tabs.
     */
    public void refreshCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.hideAndRemove();
        }
    }
}
