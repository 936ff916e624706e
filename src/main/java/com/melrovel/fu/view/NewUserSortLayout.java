/*
 * Sort and filter bar that builds a row of equal-width tabs from model.tabList. A tab of type
 * category reports its taps so the caller can open a floating category panel; the other tabs
 * select a sort code. selectedTabCode and selectedCategoryCode hold the current choice, and
 * changes that need the list reloaded go to OnSortClickListener.onCategoryChanged. rebuildTabs
 * recreates every tab view from the model and this state. It runs after each change: new data,
 * panel opened or closed, a category picked, or the view detached. The panel is a
 * MultiNewUserItemsFlowView placed just below the bar, using screen coordinates minus the content
 * area's top.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.utils.SystemBarUtil;

import java.util.ArrayList;

public class NewUserSortLayout extends FrameLayout {

    private LinearLayout tabContainer;
    /**
     * Tab views in display order, cleared and refilled by each rebuildTabs.
     */
    private ArrayList<YqpChannelSortItemView> tabViews = new ArrayList<>();

    /**
     * Stored even when null, so hasTabs and getModel reflect the latest setData call.
     */
    private NewUserSortModel model;
    private OnSortClickListener sortClickListener;
    /**
     * Null until showCategoryFlow first creates a panel; resetCategoryFlow and refreshCategoryFlow
     * do nothing before then.
     */
    private MultiNewUserItemsFlowView categoryFlowView;

    /**
     * Empty means no tab is chosen yet; rebuildTabs then fills in the first non-category tab's
     * default code.
     */
    private String selectedTabCode;
    private String selectedCategoryCode;
    /**
     * True when the chosen category equals the category tab's default code; rebuildTabs recomputes
     * it.
     */
    private boolean allCategorySelected = true;

    /**
     * Replaced by the first styled attribute when it is set in XML.
     */
    private int bgColor = Color.WHITE;//默认白色

    /**
     * Passed to the category tab so it can show the panel as open or closed.
     */
    private boolean categoryPanelShown;

    /**
     * 记录上次分类选中的位置
     */
    private int categoryIndex;


    public NewUserSortLayout(Context context) {
        this(context, null);
    }

    public NewUserSortLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserSortLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Returns the on-screen y of the window's content area. It is 0 in full screen. Otherwise it
     * is the content view's top, or the visible display frame's top when that is 0. A context that
     * is not an Activity gives 0.
     */
    private int getContentVieTop(){
        boolean isFull = SystemBarUtil.isFullScreen(this.getContext());
        if (isFull){
            return 0;
        }else{
            int top = 0;
            if (this.getContext() instanceof Activity){
                final Window window = ((Activity)this.getContext()).getWindow();
                View view = window.findViewById(Window.ID_ANDROID_CONTENT);
                top = view.getTop();
                if(top == 0){
                    Rect rect = new Rect();
                    window.getDecorView().getWindowVisibleDisplayFrame(rect);
                    top = rect.top;
                }
            }
            return top;
        }
    }

    public NewUserSortModel getModel(){
        return model;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hiding the panel on detach also rebuilds the tabs in their closed state.
        super.onDetachedFromWindow();
        //退出界面时恢复状态
        resetCategoryFlow();
    }

    /**
     * 重置原始状态
     */
    public void setData(NewUserSortModel model) {
        this.model = model;

        if (model == null) {
            setVisibility(GONE);
            return;
        }

        // Clears all selection state so that rebuildTabs picks the model's defaults again.
        categoryPanelShown = false;
        allCategorySelected = true;
        selectedTabCode = null;
        selectedCategoryCode = null;
        categoryIndex = 0;

        selectedTabCode = "";
        selectedCategoryCode = "";
        categoryPanelShown = false;

        // Runs before the listener call so the listener gets the default codes that rebuildTabs
        // chose.
        rebuildTabs();// 重建Tab
        if(sortClickListener != null) {
            sortClickListener.onCategoryChanged(selectedCategoryCode, selectedTabCode);
        }
        // Detaches any panel from an earlier model.
        refreshCategoryFlow();
    }

    /**
     * 重建当前Tab
     */
    private void rebuildTabs() {
        // With no tabs the bar is hidden and no tab views are built.
        if(model == null || model.tabList == null || model.tabList.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        tabContainer.removeAllViews();
        tabViews.clear();
        // Width 0 with weight 1 splits the row equally; this same params object is shared by every
        // tab.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        if(model.tabList != null) {
            // Only when no tab code is chosen: takes the first tab with a non-empty defaultCode
            // and a type other than category. For example, tabs [category, sort with defaultCode
            // "s1"] set the code to "s1".
            if(TextUtils.isEmpty(selectedTabCode)) {
                for (int m = 0; m < model.tabList.size(); m++) {
                    YqpChannelResultModel.MenuPanelInfo entity = model.tabList.get(m);
                    if(!TextUtils.isEmpty(entity.defaultCode) && !TextUtils.isEmpty(entity.type)
                            && !"category".equals(entity.type)) {
                        selectedTabCode = entity.defaultCode;
                        break;
                    }
                }
            }

            for (int j = 0; j < model.tabList.size(); j++) {// 创建每个tab

                YqpChannelResultModel.MenuPanelInfo menuPanelInfo = model.tabList.get(j);
                YqpChannelSortItemView view =
                        new YqpChannelSortItemView(getContext(), 2);
                view.setGravity(Gravity.CENTER);
                view.setData(menuPanelInfo);

                // The category tab shows the chosen category's name; other tabs only mark whether
                // they match selectedTabCode.
                if (view.isCategory()) {
                    // The first build uses the category tab's own default as the chosen category.
                    if(TextUtils.isEmpty(selectedCategoryCode)) {
                        selectedCategoryCode = menuPanelInfo.defaultCode;
                    }

                    String categoryName = "";
                    // Looks up the title of the chosen code in categoryList, skipping entries with
                    // an empty code.
                    if (!TextUtils.isEmpty(selectedCategoryCode)) {
                        if (menuPanelInfo.categoryList != null) {
                            for (YqpChannelResultModel.CategoryInfo categoryInfo : menuPanelInfo.categoryList) {
                                if (TextUtils.isEmpty(categoryInfo.code)) {
                                    continue;
                                }
                                if (categoryInfo.code.equals(selectedCategoryCode)) {
                                    categoryName = categoryInfo.title;
                                    break;
                                }
                            }
                        }
                    }
                    // A chosen code equal to the default counts as all categories, and the fixed
                    // all-categories label replaces the looked-up name.
                    if(!TextUtils.isEmpty(selectedCategoryCode)
                            && selectedCategoryCode.equals(menuPanelInfo.defaultCode)) {//默认
                        allCategorySelected = true;
                        categoryName = "全部分类";
                    }else {
                        allCategorySelected = false;
                    }
                    view.updateCategory(categoryPanelShown, allCategorySelected, categoryName);
                }else {
                    view.setSortCode(selectedTabCode);
                }
                view.setLayoutParams(params);
                view.setOnClickListener(tabClickListener);
                tabViews.add(view);
                tabContainer.addView(view);
            }
        }
    }

    protected void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_user_sort, this, true);
        tabContainer = (LinearLayout)findViewById(R.id.sortLayout);

        // Reads the attributes before the background is applied, so an XML color overrides the
        // white default.
        readStyleAttributes(attrs);//获取自定义属性
        tabContainer.setBackgroundColor(bgColor);
    }

    public void setListener(OnSortClickListener listener) {
        sortClickListener = listener;
    }

    public boolean hasTabs(){
        // True only when the model has at least one tab.
        return model == null || model.tabList == null || model.tabList.size() <= 0 ? false : true;
    }

    /**
     * Updates every tab so that only the one matching the new code shows as selected.
     */
    private void selectTab(String tabCode){
        selectedTabCode = tabCode;
        for(YqpChannelSortItemView view : tabViews){
            view.setSortCode(selectedTabCode);
        }
    }

    public void refreshCategoryFlow() {
        if (categoryFlowView != null) {
            // Removes the panel entirely, unlike resetCategoryFlow, which only hides it.
            categoryFlowView.detachSelf();
        }
    }

    /**
     * Does nothing before a panel has been created.
     */
    public void resetCategoryFlow() {
        if (categoryFlowView != null) {
            categoryFlowView.hide();
            categoryPanelShown = false;
            rebuildTabs();
        }
    }

    private void readStyleAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.NewUserSortLayout, 0, 0);

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                // Index 0 is the first attribute declared in the NewUserSortLayout styleable.
                case 0:
                    bgColor = typedArray.getColor(index, bgColor);
                    break;
            }
        }
        // The TypedArray must be recycled after reading.
        typedArray.recycle();
    }

    public void showCategoryFlow(final YqpChannelResultModel.MenuPanelInfo menuPanelInfo) {


        // With no categories no panel opens and the state stays unchanged.
        if(menuPanelInfo.categoryList == null || menuPanelInfo.categoryList.size() == 0){
            return;
        }
        categoryPanelShown = true;

        int[] location = new int[2];
        getLocationOnScreen(location);

        // Top of the panel equals the bar's bottom on screen, minus the content top, minus 2 dp.
        // For example, with y = 300, height 120, content top 75 and 2 dp = 6 px, the result is 300
        // + 120 - 75 - 6 = 339.
        int top = location[1] + getHeight() - getContentVieTop()
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getContext().getResources().getDisplayMetrics());

        // categoryIndex lets the panel open with the last picked category marked.
        categoryFlowView = MultiNewUserItemsFlowView.create(getContext(), menuPanelInfo.categoryList, categoryIndex, top);
        categoryFlowView.categoryItemClickedListener = new MultiNewUserItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemChecked(int index) {


                String code = menuPanelInfo.categoryList.get(index).code;
                // An empty current or new code always counts as a change; only equal non-empty
                // codes skip the notification.
                if(TextUtils.isEmpty(selectedCategoryCode) || TextUtils.isEmpty(code) || !selectedCategoryCode.equals(code)){
                    //选中的分类有变化
                    selectedCategoryCode = code;

                    if(sortClickListener != null) {//选择分类,通知刷新列表
                        sortClickListener.onCategoryChanged(selectedCategoryCode, selectedTabCode);
                    }
                }else {
                    selectedCategoryCode = code;
                }
                // Remembered so the next panel opens on this item.
                categoryIndex = index;
                categoryPanelShown = false;//选中分类后关闭浮层

                // The rebuild shows the panel as closed and the new category name on the tab.
                rebuildTabs();//重建Tab
            }

            @Override
            public void onOverlayClicked() {
                // Tapping outside closes the panel without changing the selection.
                categoryPanelShown = false;
                rebuildTabs();
            }
        };
        categoryFlowView.show(new Runnable() {
            @Override
            public void run() {

            }
        });

        // Rebuilds so the category tab shows the panel as open.
        rebuildTabs();//重建Tab
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Only YqpChannelSortItemView tabs built by rebuildTabs are handled.
            if(tabViews == null || tabViews.size() == 0 || !(v instanceof YqpChannelSortItemView)){
                return;
            }

            YqpChannelSortItemView itemView = (YqpChannelSortItemView) v;
            // A category tap only informs the listener and changes no codes; nothing reloads until
            // a category is picked in the panel.
            if (itemView.isCategory()) {//分类
                if (sortClickListener != null) {
                    sortClickListener.onTabClick(itemView);
                }
                if (allCategorySelected) {
                    allCategorySelected = false;
                }
                return;
            }

            // Asks the tapped tab for its next sort code rather than its current one.
            String sortCode = itemView.getNextSortCode();
            // Tapping again when the next code equals the current one sends no reload.
            if(!TextUtils.isEmpty(sortCode) && !TextUtils.isEmpty(selectedTabCode)
                    && sortCode.equals(selectedTabCode)){
                //多次点击同一个Tab不需要刷新
                return;
            }
            selectTab(sortCode);//选中当前Tab
            // onCategoryChanged runs before onTabClick, so the reload request goes out first.
            if(sortClickListener != null) {
                //选择分类,通知刷新列表
                sortClickListener.onCategoryChanged(selectedCategoryCode, selectedTabCode);
                sortClickListener.onTabClick(itemView);//选中tab
            }

        }
    };

    public interface OnSortClickListener {
        /**
         * 点击tab
         * @param view 被点击的tab
         */
        void onTabClick(YqpChannelSortItemView view);

        /**
         * 切换分类或排序
         * @param categoryCode 当前分类
         * @param tabCode 当前排序码
         */
        void onCategoryChanged(String categoryCode, String tabCode);
    }
    

}
