/*
 * Builds a row of equal-width sort and category items from a menu panel model, and keeps the
 * chosen sort code and category code across rebinds. bindMenuPanel empties the row and, if no sort
 * code is set yet, takes the default code of the first non-category entry that has one. It then
 * creates one item per entry: category items get a label derived from categoryCode, and the other
 * items are marked against orderBy. refreshMenuPanel rebinds the stored panel, so values changed
 * through the setters show up. setConditionListener must be called before binding, because the
 * listener is handed to each item as it is created.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.views.PrivilegeIssueSortItemView;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.ArrayList;

/**
 * 分类与排序条件栏
 */
public class YqpConditionView extends LinearLayout {
    private LinearLayout menuPanelContainer;
    private View menuPanelView;
    private YqpChannelResultModel.MenuPanel menuPanel;
    /**
     * Item views from the last bind, in list order; cleared and refilled on every bind.
     */
    private ArrayList<PrivilegeIssueSortItemView> sortItemViews = new ArrayList<>();
    /**
     * Once set, this code survives rebinds, so the panel's default only applies while it is empty.
     */
    private String orderBy;
    private String categoryCode;
    /**
     * Recomputed by bindMenuPanel for each category item, so a value set through
     * setmIsFirstCategory only lasts until the next bind.
     */
    private boolean isFirstCategory = true;
    private OnClickListener conditionListener;
    private boolean isMenuOpen;
    public YqpConditionView(Context context) {
        this(context,null);
    }

    public YqpConditionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YqpConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_yqp_condition, this, false);
        menuPanelView = rootView.findViewById(R.id.view_menu_panel);
        menuPanelContainer = rootView.findViewById(R.id.ll_menu_panel);
        addView(rootView);
    }

    public void setIsMenuOpen(boolean isOpen) {
        this.isMenuOpen = isOpen;
    }

    public void setConditionListener(OnClickListener l) {
        this.conditionListener = l;
    }

    /**
     * The panel must not be null, because its list is read directly; this includes
     * refreshMenuPanel called before any bind.
     */
    public void bindMenuPanel(YqpChannelResultModel.MenuPanel panel) {
        this.menuPanel = panel;
        menuPanelView.setVisibility(VISIBLE);
        menuPanelContainer.removeAllViews();
        sortItemViews.clear();
        // One shared params object with width 0 and weight 1 gives each item an equal share of the
        // row, for example a third each with three entries.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        if (panel.list != null) {
            // Example: with entries [type "category", default "c0"] and [type "price", default
            // "p1"] and an empty orderBy, the category entry is skipped and orderBy becomes "p1".
            if (TextUtils.isEmpty(orderBy)) {
                for (int i = 0; i < panel.list.size(); i++) {
                    YqpChannelResultModel.MenuPanelInfo info = panel.list.get(i);
                    if (!TextUtils.isEmpty(info.defaultCode) && !TextUtils.isEmpty(info.type) && !"category".equals(info.type)) {
                        orderBy = info.defaultCode;
                        break;
                    }
                }
            }
            for (int i = 0; i < panel.list.size(); i++) {
                YqpChannelResultModel.MenuPanelInfo info = panel.list.get(i);
                PrivilegeIssueSortItemView itemView = new PrivilegeIssueSortItemView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setData(info);
                String categoryName = "";
                if (itemView.isCategoryType()) {
                    // The first category item seeds categoryCode from its own default when nothing
                    // has been chosen yet.
                    if (TextUtils.isEmpty(categoryCode)) {
                        categoryCode = info.defaultCode;
                    }
                    // Looks up the title of the chosen code in the item's categories; the label
                    // stays "" when no code matches.
                    if (!TextUtils.isEmpty(categoryCode) && info.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo categoryInfo : info.categoryList) {
                            if (!TextUtils.isEmpty(categoryInfo.code) && categoryInfo.code.equals(categoryCode)) {
                                categoryName = categoryInfo.title;
                                break;
                            }
                        }
                    }
                    // Example: with defaultCode "all" and categoryCode "all", the label is forced
                    // to "搜索" and isFirstCategory becomes true; any other code keeps the title
                    // found above and sets it false.
                    if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(info.defaultCode)) {
                        isFirstCategory = true;
                        categoryName = "搜索";
                    } else {
                        isFirstCategory = false;
                    }
                    itemView.updateCategory(isMenuOpen, isFirstCategory, categoryName);
                } else {
                    // Non-category items compare their own code with orderBy to show whether they
                    // are selected.
                    itemView.updateSelection(orderBy);
                }
                itemView.setLayoutParams(params);
                itemView.setOnClickListener(conditionListener);
                sortItemViews.add(itemView);
                menuPanelContainer.addView(itemView);
            }
        }
    }

    public void refreshMenuPanel() {
        bindMenuPanel(menuPanel);
    }

    public void setmIsFirstCategory(boolean mIsFirstCategory) {
        this.isFirstCategory = mIsFirstCategory;
    }

    public boolean getIsFirstCategory() {
        return isFirstCategory;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Only changes how the items look; orderBy is untouched, so call setOrderBy as well if the
     * next rebind should keep this choice.
     */
    public void updateSortItems(String selectCode) {
        for (PrivilegeIssueSortItemView itemView : sortItemViews) {
            itemView.updateSelection(selectCode);
        }
    }

    /**
     * Returns the field itself, so caller changes affect it and the next bind clears it.
     */
    public ArrayList<PrivilegeIssueSortItemView> getSortViewItems() {
        return sortItemViews;
    }
}
