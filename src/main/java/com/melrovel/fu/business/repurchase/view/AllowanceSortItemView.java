/*
 * One tab of a sort bar, configured from a SortTabListBean. Its type picks a starting sortState,
 * and the state picks the right-hand icon, the bold text and the sort code reported. Two-way and
 * price tabs cycle through unsorted, descending and ascending; one-way and normal tabs are on or
 * off; category tabs show a category filter and its chosen title. updateFromCode syncs the tab
 * with the list's current sort code, and updateCategory syncs it with the filter panel. setData
 * must come first, since both methods ignore calls while sortTab is null.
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
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel.SortTabListBean;

public class AllowanceSortItemView extends LinearLayout {
    private TextView titleText;

    /**
     * 0-单向排序 1-不可点击 2-升序 3-降序
     * 4-未选择分类筛选 5-已选分类 6-分类筛选选中
     */
    private int sortState = 1;
    /**
     * Null until setData; sortCodeOf reads its codes in states 2 and 3.
     */
    public SortTabListBean sortTab;

    private Drawable unableDrawable;
    private Drawable ascDrawable;
    private Drawable descDrawable;
    private Drawable categoryUnselectedDrawable;
    private Drawable categorySelectedDrawable;
    private Drawable categoryCloseDrawable;
    private Drawable searchDrawable;
    private Drawable searchSelectedDrawable;
    /**
     * 分类筛选是否处于选中状态
     */
    private boolean categoryChecked;


    public AllowanceSortItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mefy_sort_item_layout, this, true);
        titleText = findViewById(R.id.tvSortTitle);
        unableDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_unable);
        ascDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_asc);
        descDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_desc);
        categoryUnselectedDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_un_select);
        categorySelectedDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select);
        categoryCloseDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select_close);
        searchDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_search);
        searchSelectedDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_search_selected);
    }

    /**
     * 根据当前状态设置左右图标及字体加粗
     */
    private void updateDrawables(boolean isSelected) {
        Drawable drawable_Left = null;
        Drawable drawable_Right = null;
        if (!categoryChecked &&
                isCategory()) {
            drawable_Left = isSelected ? searchSelectedDrawable : searchDrawable;
            drawable_Left.setBounds(0, 0, drawable_Left.getIntrinsicWidth(), drawable_Left.getIntrinsicHeight());
        }
        if(sortState == 1){
            drawable_Right = unableDrawable;
        }else if(sortState == 2){
            drawable_Right = ascDrawable;
        }else if(sortState == 3){
            drawable_Right = descDrawable;
        }else if(sortState == 6){
            drawable_Right = categorySelectedDrawable;
        }else if(sortState == 4){
            drawable_Right = categoryUnselectedDrawable;
        }else if(sortState == 5){
            drawable_Right = categoryCloseDrawable;
        }
        titleText.setCompoundDrawablesWithIntrinsicBounds(drawable_Left, null, drawable_Right, null);
        titleText.getPaint().setFakeBoldText(isSelected);
    }

    /**
     * Counts chars: "ABCDEF" becomes "ABCD...", "ABCD" stays as it is, and null or empty gives "".
     */
    private String ellipsize(String strText) {
        if (TextUtils.isEmpty(strText)) {
            return "";
        }
        //当文案超过4个字符，截取显示
        return strText.length() > 4 ? (strText.substring(0, 4) + "...") : strText;
    }

    /**
     * States 2 and 3 give the tab's ascending or descending code; every other state gives a single
     * quote.
     */
    public String getCurrentSortCode() {
        return sortCodeOf(sortState);
    }

    public String getCurrentCategoryTitle() {
        return titleText.getText().toString();
    }

    /**
     * Cycles two-way tabs from 1 to 3 to 2 and back to 1: unsorted asks for descCode, descending
     * asks for ascCode, and ascending gets the quote from sortCodeOf. State 0 stays 0, and states
     * 4, 5 and 6 map to 0, so all of these return the quote.
     */
    public String getNextSortCode() {
        int next = sortState;
        if (sortState == 1) {
            next = 3;
        } else if (sortState == 3) {
            next = 2;
        } else if(sortState == 2){
            next = 1;
        } else if(sortState ==0){

        } else  {
            next = 0;
        }

        return sortCodeOf(next);
    }

    public void setData(@NonNull SortTabListBean sortTabListBean) {
        if (sortTabListBean == null) {
            return;
        }
        sortTab = sortTabListBean;
        titleText.setText(ellipsize(sortTab.title));
        // twoWay and price tabs start at 1, category tabs at 4 and all others at 0; every tab
        // starts unselected.
        int defaultState = 0;
        if("twoWay".equals(sortTab.type) || "price".equals(sortTab.type)){
            defaultState = 1;
        } else if("category".equals(sortTab.type)){
            defaultState = 4;
        }else {
            defaultState =0;
        }
        applySelection(false, defaultState);
    }

    public boolean isOneWay() {
        if (sortTab != null && !TextUtils.isEmpty(sortTab.type)) {
            if ("oneWay".equals(sortTab.type) || "normal".equals(sortTab.type)) {
                return true;
            }
        }
        return false;
    }

    private void applySelection(boolean selected, int state) {
        setSelected(selected);
        // The state must be set before updateDrawables, which reads it.
        sortState = state;
        updateDrawables(selected);
    }

    public void updateFromCode(String sortCode) {
        if (null == sortCode || sortTab == null) {
            return;
        }
        // One-way tabs are selected only when the code equals ascCode. Two-way tabs move to 2 or 3
        // on a matching code and back to 1 otherwise.
        if ("oneWay".equals(sortTab.type)|| "normal".equals(sortTab.type)) {
            applySelection(sortCode.equals(sortTab.ascCode), 0);
        } else if ("twoWay".equals(sortTab.type) || "price".equals(sortTab.type)) {
            if (sortCode.equals(sortTab.ascCode)) {
                applySelection(true,  2);
            } else if (sortCode.equals(sortTab.descCode)) {
                applySelection(true,  3);
            } else {
                applySelection(false,  1);
            }
        } else if("category".equals(sortTab.type)) {
            // The code "hot" resets the category tab to state 4 with a fixed title. Any other
            // code, when a title is shown, keeps that title and selects state 5.
            if("hot".equals(sortCode)){
                applySelection(false,  4);
                titleText.setText("\u5168\u90e8\u5206\u7c7b");
            } else {
                if(!TextUtils.isEmpty(getCurrentCategoryTitle())) {
                    // Re-ellipsizing the shown text keeps it stable: "ABCD..." has 7 chars and is
                    // cut back to "ABCD...".
                    titleText.setText(ellipsize(getCurrentCategoryTitle()));
                    applySelection(true,  5);
                }
            }
        }
    }

    /**
     * Applies only to category tabs. Checked gives state 6 and keeps the old title when the
     * category is the default or the title is empty. Unchecked with a default category and isClose
     * gives state 4 and keeps the title. Any other unchecked case sets the title and gives state
     * 5, or state 4 when a default category's code is "hot". An empty title in those last branches
     * changes only categoryChecked.
     */
    public void updateCategory(boolean isChecked, String categoryCode, boolean isDefaultCategory,String categoryTitle, boolean isClose) {
        if (sortTab == null) {
            return;
        }
        if("category".equals(sortTab.type)){
            // Stored before applySelection because updateDrawables reads it to decide whether to
            // hide the search icon.
            this.categoryChecked = isChecked;
            if(isChecked){
                if(!isDefaultCategory && !TextUtils.isEmpty(categoryTitle)){
                    titleText.setText(ellipsize(categoryTitle));
                }
                applySelection(true,  6);
            } else {
                if(isDefaultCategory){
                    if(isClose){
                        applySelection(false,  4);
                    } else {
                        if(!TextUtils.isEmpty(categoryTitle)){
                            titleText.setText(ellipsize(categoryTitle));
                            applySelection(!"hot".equals(categoryCode),
                                    "hot".equals(categoryCode)?4 : 5);
                        }
                    }
                }else{
                    if(!TextUtils.isEmpty(categoryTitle)){
                        titleText.setText(ellipsize(categoryTitle));
                        applySelection(true,  5);
                    }
                }
            }
        }
    }

    private String sortCodeOf(int state) {
        if (state == 2) {
            return sortTab.ascCode;
        }

        if (state == 3) {
            return sortTab.descCode;
        }

        return "'";
    }

    public boolean isCategory() {
        if (sortTab != null && !TextUtils.isEmpty(sortTab.type)) {
            if ("category".equals(sortTab.type)) {
                return true;
            }
        }
        return false;
    }

}
