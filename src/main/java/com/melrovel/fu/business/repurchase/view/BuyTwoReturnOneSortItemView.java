/*
 * Shows one tab of a sort bar: a title of at most four characters plus an icon chosen by an
 * integer sortState. setData picks the starting state from the tab type. applySortCode and
 * onCategoryChanged then move it among the codes 0 to 6 listed on the field. Tab types
 * "oneWay"/"normal" map to state 0, "twoWay"/"price" cycle through unable, ascending and
 * descending, and "category" uses states 4 to 6. getCurrentSortCode and getNextSortCode turn a
 * state back into the tab's ascCode or descCode.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;

public class BuyTwoReturnOneSortItemView extends LinearLayout {
    /**
     * Must be set through setData before the code methods are used, since sortCodeForState reads
     * it without a null check.
     */
    public BuyTwoReturnOneChannelHeadModel.SortTabListBean sortTab;
    private int sortState = 1; //0:normal  1:unable  2:asc  3:desc 4:unselected 5:selected 6:category
    /**
     * Records whether the category dialog is open, as passed to onCategoryChanged.
     */
    private boolean categorySelected;
    private TextView titleView;
    private Drawable unableDrawable;
    private Drawable ascDrawable;
    private Drawable descDrawable;
    private Drawable unselectedCategoryDrawable;
    private Drawable selectedCategoryDrawable;
    private Drawable closeCategoryDrawable;

    public BuyTwoReturnOneSortItemView(@NonNull Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.mefy_sort_item_layout, this, true);
        titleView = findViewById(R.id.tvSortTitle);

        unableDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_unable);
        ascDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_asc);
        descDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_desc);
        unselectedCategoryDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_un_select);
        selectedCategoryDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select);
        closeCategoryDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select_close);
        context.getResources().getDrawable(R.drawable.icon_mefy_search);
        context.getResources().getDrawable(R.drawable.icon_mefy_search_selected);
    }

    /**
     * Matches an active code against this tab. One-way tabs are selected only when the code equals
     * ascCode. Two-way tabs go to ascending, descending or unable. For a category tab, "hot"
     * resets to the unselected state with the all-categories title, and any other code reselects
     * the title already shown.
     */
    public void applySortCode(String code) {
        if(code == null){
            return;
        }

        if(sortTab == null){
            return;
        }

        if ("oneWay".equals(sortTab.type) || "normal".equals(sortTab.type)) {
            setSortState(code.equals(sortTab.ascCode), 0);
        } else if ("twoWay".equals(sortTab.type) || "price".equals(sortTab.type)) {
            if (code.equals(sortTab.ascCode)) {
                setSortState(true, 2);
            } else if (code.equals(sortTab.descCode)) {
                setSortState(true, 3);
            } else {
                setSortState(false, 1);
            }
        } else if ("category".equals(sortTab.type)) {
            if (code.equals("hot")) {
                setSortState(false, 4);
                titleView.setText("全部分类");
            } else if(!TextUtils.isEmpty(getCurrentCategoryTitle())) {
                titleView.setText(shortenTitle(getCurrentCategoryTitle()));
                setSortState(true, 5);
            }
        }
    }

    /**
     * Only category tabs react. An open dialog gives state 6 and replaces the title only for a
     * non-default template. Once the dialog is closed, a default template with scroll only
     * unselects; otherwise the given title is shown and "hot" counts as unselected (4) while any
     * other code is selected (5). A non-default template always selects with the given title.
     */
    public void onCategoryChanged(boolean hasCategoryDialog, String code, boolean defaultTemplate, String codeTitle, boolean scroll) {
        if(sortTab == null){
            return;
        }

        if ("category".equals(sortTab.type)) {
            categorySelected = hasCategoryDialog;
            if (hasCategoryDialog) {
                if (!defaultTemplate && !TextUtils.isEmpty(codeTitle)) {
                    titleView.setText(shortenTitle(codeTitle));
                }
                setSortState(true, 6);
            } else {
                if (defaultTemplate) {
                    if(scroll) {
                        setSortState(false, 4);
                    }else if(!TextUtils.isEmpty(codeTitle)) {
                        titleView.setText(shortenTitle(codeTitle));
                        setSortState(!"hot".equals(code), "hot".equals(code) ? 4 : 5);
                    }
                } else {
                    if(!TextUtils.isEmpty(codeTitle)) {
                        titleView.setText(shortenTitle(codeTitle));
                        setSortState(true, 5);
                    }
                }
            }
        }
    }

    public void setData(@NonNull BuyTwoReturnOneChannelHeadModel.SortTabListBean sortTab) {
        if(sortTab == null){
            return;
        }

        this.sortTab = sortTab;
        // The icon state below is reset to unselected on each call, so it discards any earlier
        // ascending or descending choice.
        titleView.setText(shortenTitle(sortTab.title));

        int sortState;
        if ("oneWay".equals(this.sortTab.type) || "normal".equals(this.sortTab.type)) {
            sortState = 0;
        } else if ("twoWay".equals(this.sortTab.type) || "price".equals(this.sortTab.type)) {
            sortState = 1;  //双向排序,默认未排序
        } else if ("category".equals(this.sortTab.type)) {
            sortState = 4;  //分类,默认未选中
        } else {
            sortState = 0;
        }

        setSortState(false, sortState);
    }

    public boolean isCategory() {
        return sortTab != null &&
                !TextUtils.isEmpty(sortTab.type) &&
                "category".equals(sortTab.type);
    }

    public boolean isOneWay() {
        return sortTab != null &&
                !TextUtils.isEmpty(sortTab.type) &&
                ("oneWay".equals(sortTab.type) || "normal".equals(sortTab.type));
    }

    public boolean isTwoWay() {
        return sortTab != null &&
                !TextUtils.isEmpty(sortTab.type) &&
                ("twoWay".equals(sortTab.type) || "price".equals(sortTab.type));
    }

    public String getCurrentCategoryTitle() {
        return titleView.getText().toString();
    }

    public String getCurrentSortCode() {
        return sortCodeForState(sortState);
    }

    /**
     * Two-way tabs alternate: unable or descending goes to ascending, and ascending goes to
     * descending. Every other state maps to 0, which also yields ascCode.
     */
    public String getNextSortCode() {
        int nextState;
        if (sortState == 1 || sortState == 3) {
            nextState = 2;//下一状态应该是升序
        } else if (sortState == 2) {
            nextState = 3;//下一状态应该是降序
        } else if (sortState == 0) {
            nextState = 0;
        } else {
            nextState = 0;
        }

        return sortCodeForState(nextState);
    }

    /**
     * States 0 and 2 give ascCode, state 3 gives descCode, and unable and category states give an
     * empty string.
     */
    private String sortCodeForState(int sortState) {
        if (sortState == 2 || sortState == 0) {
            return sortTab.ascCode;
        } else if (sortState == 3) {
            return sortTab.descCode;
        } else {
            return "";
        }
    }

    /**
     * The selected flag and the state are stored before the icon is redrawn, because
     * updateSortIcon reads the stored sortState.
     */
    private void setSortState(boolean isSelect, int sortState) {
        setSelected(isSelect);
        this.sortState = sortState;
        updateSortIcon(isSelect);
    }

    private void updateSortIcon(boolean isSelected) {
        if(!categorySelected){
            isCategory();
        }

        // 0:normal  1:unable  2:asc  3:desc 4:unselected 5:selected 6:category
        Drawable sortIcon = null;
        // State 0 leaves sortIcon null, so plain one-way tabs show no icon.
        if (sortState == 1) {
            sortIcon = unableDrawable;
        } else if (sortState == 2) {
            sortIcon = ascDrawable;
        } else if (sortState == 3) {
            sortIcon = descDrawable;
        } else if (sortState == 6) {
            sortIcon = selectedCategoryDrawable;
        } else if (sortState == 4) {
            sortIcon = unselectedCategoryDrawable;
        } else if (sortState == 5) {
            sortIcon = closeCategoryDrawable;
        }

        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, sortIcon, null);
        // The bold flag and the text appearance both follow the selected flag, and they are
        // reapplied on every state change.
        titleView.getPaint().setFakeBoldText(isSelected);
        if (isSelected) {
            titleView.setTextAppearance(getContext(), R.style.mefy_sort_item_selected);
        } else {
            titleView.setTextAppearance(getContext(), R.style.mefy_sort_item_unselected);
        }
    }

    /**
     * Keeps up to four characters and adds "...", e.g. "ABCDEFG" gives "ABCD...". Shortening that
     * result again returns the same string, which matters because applySortCode passes the
     * displayed title back through here.
     */
    private String shortenTitle(String title) {
        if(TextUtils.isEmpty(title)){
            return "";
        }
        if (title.length() <= 4) {
            return title;
        }
        return title.substring(0, 4) + "...";
    }
}
