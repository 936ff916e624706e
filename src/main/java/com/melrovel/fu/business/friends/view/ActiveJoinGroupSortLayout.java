/*
 * A row of equal-width sort tabs with a drop-down category picker. setData stores the tab list,
 * resets the selection, creates one ActiveJoinGroupSortItemView per tab and reports the starting
 * codes through onSortChanged. rebuildItems re-reads the shared fields (sort code, category code,
 * picked index, expanded flag and default flag) whenever it recreates the tabs. Each click path
 * therefore updates those fields first, then rebuilds or re-applies them. Sort-tab clicks are
 * handled here, while category-tab clicks are forwarded; showCategoryFlow opens the picker, and
 * its callbacks close it and rebuild.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupHeadBean;
import com.melrovel.fu.business.repurchase.model.CategoryBean;
import com.melrovel.fu.business.repurchase.view.MultiItemsFlowViewForMefy;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveJoinGroupSortLayout extends FrameLayout {
    /**
     * Kept in the same order as tabList and as the children of sortContainer, and cleared and
     * refilled on every rebuild.
     */
    private ArrayList<ActiveJoinGroupSortItemView> sortItemViews = new ArrayList<>();
    private LinearLayout sortContainer;
    private List<ActiveJoinGroupHeadBean.SortTabListBean> tabList;
    private String currentSortCode;
    private String currentCategoryCode;
    private OnSortClickListener sortClickListener;
    private int selectedCategoryIndex;
    private boolean categoryExpanded;
    private MultiItemsFlowViewForMefy categoryFlowView;
    /**
     * True while the category tab shows its default code; rebuildItems recomputes it for each
     * category tab.
     */
    private boolean defaultSelection = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Acts only once a picker has been created; it then dismisses the picker and rebuilds the
        // tabs closed.
        resetCategoryFlow();
    }

    /**
     * Returns the screen y of the activity's content area, or 0 when the context is not an
     * Activity. When the content view reports 0, for example before layout, it falls back to the
     * top of the window's visible display frame.
     */
    private int getContentVieTop() {
        int contentViewTop = 0;
        if (getContext() instanceof Activity) {
            //window代表整个窗口，contentView代表除去标题栏以后的内容区域
            Window window = ((Activity) getContext()).getWindow();
            View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            contentViewTop = contentView.getTop();
            //这里说明一下，如果获取的contentViewTop为0，试着重新获取一下
            if (contentViewTop == 0) {
                Rect outRect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(outRect);
                contentViewTop = outRect.top;
            }
        }
        return contentViewTop;
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sortItemViews == null || sortItemViews.size() == 0) {
                return;
            }
            if (v instanceof ActiveJoinGroupSortItemView) {
                ActiveJoinGroupSortItemView itemView = (ActiveJoinGroupSortItemView) v;
                // Category tab: the unchanged sort code is re-applied to every tab, the click is
                // forwarded so the listener can react, and defaultSelection is cleared.
                if (itemView.isCategory()) {
                    if (itemView.getCurrentState() == 2 || itemView.getCurrentState() == 3) {
                        updateSelectedCode(currentSortCode);
                    } else {
                        updateSelectedCode(currentSortCode);
                    }
                    if (sortClickListener != null) {
                        sortClickListener.onSortItemClicked(itemView);
                    }

                    if (defaultSelection){
                        defaultSelection = false;
                    }
                    return;
                }

                // Example: a two-way tab in state 2 asks for its descending code, which differs
                // from the active code, so sorting switches. An already selected one-way tab asks
                // for its ascending code again, and the click is dropped. The comparison is made
                // only when both codes are non-empty, so with no active code every click goes
                // through.
                String nextSortCode = itemView.getNextSortCode();
                if (!TextUtils.isEmpty(nextSortCode) && !TextUtils.isEmpty(currentSortCode)) {
                    if (nextSortCode.equals(currentSortCode)) {
                        return;
                    }
                }
                updateSelectedCode(nextSortCode);
                if (sortClickListener != null) {
                    sortClickListener.onSortChanged(currentCategoryCode, currentSortCode);
                    sortClickListener.onSortItemClicked(itemView);
                }
            }

        }
    };

    public ActiveJoinGroupSortLayout(@NonNull Context context) {
        this(context, null);
    }

    public ActiveJoinGroupSortLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ActiveJoinGroupSortLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mefy_sort, this, true);
        sortContainer = findViewById(R.id.sortLayout);
    }

    /**
     * A null list hides the layout and keeps the old state, and an empty list is hidden by
     * rebuildItems. Codes are reset to "" so that rebuildItems(true) seeds the defaults. The
     * listener receives those defaults, and any picker left from a previous list is removed.
     */
    public void setData(List<ActiveJoinGroupHeadBean.SortTabListBean> sorts) {
        tabList = sorts;
        if (tabList == null) {
            this.setVisibility(View.GONE);
            return;
        }

        currentSortCode = null;
        currentCategoryCode = null;
        categoryExpanded = false;
        selectedCategoryIndex = 0;
        defaultSelection = true;
        currentSortCode = "";
        currentCategoryCode = "";
        categoryExpanded = false;
        rebuildItems(true);

        if (sortClickListener != null) {
            sortClickListener.onSortChanged(currentCategoryCode, currentSortCode);
        }
        refreshCategoryFlow();
    }

    public void setListener(OnSortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    //刷新category
    public void refreshCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.hideAndRemove();
        }
    }

    /**
     * Recreates every tab view from tabList and the current fields instead of updating them in
     * place. isConfim is true only from setData; it allows an empty sort code to be seeded, and it
     * makes a default-selected category tab keep its own title.
     */
    private void rebuildItems(boolean isConfim) {
        if (tabList == null || tabList.size() < 1) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        sortContainer.removeAllViews();
        sortItemViews.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        if (tabList != null) {
            // Example: for tabs [category with default C, two-way with default S], the category
            // tab is skipped and currentSortCode becomes S.
            if (TextUtils.isEmpty(currentSortCode) && isConfim) {
                for (int i = 0; i < tabList.size(); i++) {
                    ActiveJoinGroupHeadBean.SortTabListBean tabBean = tabList.get(i);
                    if (!TextUtils.isEmpty(tabBean.getDefaultCode()) && !TextUtils.isEmpty(tabBean.getType()) && !"category".equals(tabBean.getType())) {
                        currentSortCode = tabBean.getDefaultCode();
                        break;
                    }
                }
            }
            for (int i = 0; i < tabList.size(); i++) {
                ActiveJoinGroupHeadBean.SortTabListBean tabBean = tabList.get(i);
                ActiveJoinGroupSortItemView itemView = new ActiveJoinGroupSortItemView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setData(tabBean);

                if (itemView.isCategory()) {
                    // The category code is seeded from the default only when none is set, so a
                    // picked category survives rebuilds.
                    if (TextUtils.isEmpty(currentCategoryCode)) {
                        currentCategoryCode = tabBean.getDefaultCode();
                    }
                    String title = "";
                    // The title is found by matching code and stays "" when no category matches.
                    if (!TextUtils.isEmpty(currentCategoryCode) && tabBean.getCategoryList() != null) {
                        for (CategoryBean item : tabBean.getCategoryList()) {
                            if (!TextUtils.isEmpty(item.code) && item.code.equals(currentCategoryCode)) {
                                title = item.title;
                                break;
                            }
                        }
                    }
                    // Being on the default code marks the tab default-selected and forces the
                    // fixed label over the looked-up title.
                    if (!TextUtils.isEmpty(currentCategoryCode) && currentCategoryCode.equals(tabBean.getDefaultCode())) {
                        defaultSelection = true;
                        title = "全部分类";
                    } else {
                        defaultSelection = false;
                    }
                    itemView.applyCategoryState(categoryExpanded, currentSortCode, defaultSelection, title, isConfim);
                } else {
                    itemView.applySortCode(currentSortCode);
                }

                // One shared LayoutParams with width 0 and weight 1 splits the row evenly among
                // the tabs.
                itemView.setLayoutParams(layoutParams);
                itemView.setOnClickListener(itemClickListener);
                sortItemViews.add(itemView);
                sortContainer.addView(itemView);
            }
        }
    }

    /**
     * Updates only the field and the views; callers send onSortChanged themselves.
     */
    private void updateSelectedCode(String code) {
        currentSortCode = code;
        for (ActiveJoinGroupSortItemView sortLayout :
                sortItemViews) {
            sortLayout.applySortCode(currentSortCode);
        }
    }

    public void resetCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.dismiss();
            categoryExpanded = false;
            rebuildItems(false);
        }
    }


    /**
     * Returns without opening anything when the category list is null or empty. The picker's top
     * offset is this row's bottom edge on screen, minus the content-area top, minus 2 dp.
     */
    public void showCategoryFlow(ActiveJoinGroupHeadBean.SortTabListBean tabBean) {
        if (tabBean.getCategoryList() == null || tabBean.getCategoryList().size() == 0) {
            return;
        }
        categoryExpanded = true;
        int[] points = new int[2];
        getLocationOnScreen(points);
        int selectedPosition = selectedCategoryIndex;
        int gap = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                getContext().getResources().getDisplayMetrics());
        // Example: row top 300 px, height 120, content top 72, and 2 dp at density 3 equal to 6 px
        // give an offset of 342.
        int titleBarHeight = points[1] + getHeight() - getContentVieTop() - gap;
        categoryFlowView = MultiItemsFlowViewForMefy.create(getContext(),
                tabBean.getCategoryList(),
                selectedPosition, titleBarHeight);
        categoryFlowView.itemClickListener = new MultiItemsFlowViewForMefy.OnCategoryItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                String preCategoryCode = currentCategoryCode;
                String code = tabBean.getCategoryList().get(position).code;
                // 重复点击同一分类（第一项除外）时不重新通知
                if (TextUtils.isEmpty(preCategoryCode) || TextUtils.isEmpty(code) || !preCategoryCode.equals(code) || position == 0) {
                    currentCategoryCode = code;
                    if (sortClickListener != null) {
                        sortClickListener.onSortChanged(currentCategoryCode, currentSortCode);
                    }
                    // Reached on a change, or when either code is empty; tracking reports the
                    // clicked position as the option.
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_dtctlanding_filter_categorydetail", "option=" + position,
                            (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                } else {
                    currentCategoryCode = code;
                }
                // Kept so that the next showCategoryFlow opens with this item preselected.
                selectedCategoryIndex = position;
                categoryExpanded = false;
                rebuildItems(false);
                // Marks the active sort tab again on the freshly built views; the category tab
                // keeps its picked title.
                updateSelectedCode(currentSortCode);
            }

            @Override
            public void onBackgroundClicked() {
                categoryExpanded = false;
                rebuildItems(false);
            }
        };
        categoryFlowView.show(() -> {
        });
        // The rebuild shows the category tab in open state 6, because categoryExpanded is now
        // true.
        rebuildItems(false);
    }

    /**
     * onSortChanged carries both codes after each change; onSortItemClicked is sent for every
     * handled tab click.
     */
    public interface OnSortClickListener {
        void onSortItemClicked(ActiveJoinGroupSortItemView itemView);

        void onSortChanged(String categoryCode, String sortCode);
    }
}
