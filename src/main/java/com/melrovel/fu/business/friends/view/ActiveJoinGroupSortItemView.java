/*
 * One sort tab: a title cut to four characters plus an ellipsis, a right-side icon, and bold text
 * marking selection. The bean's type string picks the state model. "twoWay" and "price" tabs move
 * between unselected (1), ascending (2) and descending (3). "oneWay" and "normal" tabs stay in
 * state 0 and are selected only while the active code equals their ascending code. "category" tabs
 * use 5 when closed and 6 when open. setData must run first, because the sort-code getters and the
 * apply methods read tabBean.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupHeadBean;

public class ActiveJoinGroupSortItemView extends LinearLayout {
    private TextView titleView;

    /**
     * Loaded once per view here; applyDrawableState picks one of them from currentState.
     */
    private Drawable unableDrawable;
    private Drawable ascDrawable;
    private Drawable descDrawable;
    private Drawable unselectedCategoryDrawable;
    private Drawable selectedCategoryDrawable;
    private Drawable selectedCloseDrawable;

    /**
     * Set only by setData and null until then.
     */
    public ActiveJoinGroupHeadBean.SortTabListBean tabBean;

    // 1:未选中/默认
    // 2:升序
    // 3:降序
    private int currentState = 1;

    public ActiveJoinGroupSortItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.active_join_group_sort_item_layout, this, true);
        titleView = findViewById(R.id.tvSortTitle);
        //默认
        unableDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_unable);
        //升序的
        ascDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_asc);
        //降序
        descDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_sort_desc);
        //category未选中
        unselectedCategoryDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_un_select);
        //category选中
        selectedCategoryDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select);
        //category选中收起
        selectedCloseDrawable = context.getResources().getDrawable(R.drawable.icon_mefy_channel_category_select_close);
    }

    /**
     * Maps the current state through sortCodeFor, so an unselected two-way tab (state 1) yields
     * "".
     */
    public String getCurrentSortCode() {
        return sortCodeFor(currentState);
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Returns the code a click would request without changing any state. States 1 and 3 go to 2
     * and state 2 goes to 3. Any other non-zero state, such as 5 or 6, goes to 0, and 0 stays 0.
     * Example: a two-way tab in state 2 returns its descending code. Because 0 maps to the
     * ascending code, a one-way tab always returns its ascending code.
     */
    public String getNextSortCode() {
        int nextState = currentState;
        if (nextState == 1 || nextState == 3) {
            nextState = 2;
        } else if (nextState == 2) {
            nextState = 3;
        } else if (nextState != 0) {
            nextState = 0;
        }
        return sortCodeFor(nextState);
    }

    /**
     * The parameter shadows the field and only the argument is read. States 2 and 0 give the
     * ascending code, 3 gives the descending code, and 1, 5 and 6 give "".
     */
    private String sortCodeFor(int currentState) {
        if (currentState == 2 || currentState == 0) {
            return tabBean.getAscCode();
        } else if (currentState == 3) {
            return tabBean.getDescCode();
        }
        return "";
    }

    /**
     * Resets the state from the type alone, discarding any earlier state; an unknown type falls
     * back to unselected state 0.
     */
    public void setData(@NonNull ActiveJoinGroupHeadBean.SortTabListBean tabBean) {
        if (tabBean == null) {
            return;
        }
        this.tabBean = tabBean;
        titleView.setText(shortenTitle(tabBean.getTitle()));
        if ("twoWay".equals(this.tabBean.getType()) || "price".equals(this.tabBean.getType())) {
            setSelectedState(false, 1);
        } else if ("oneWay".equals(this.tabBean.getType()) || "normal".equals(this.tabBean.getType())) {
            setSelectedState(false, 0);
        } else if ("category".equals(this.tabBean.getType())) {
            setSelectedState(true, 5);
        } else {
            setSelectedState(false, 0);
        }
    }

    /**
     * Example: an 11-character title becomes its first four characters plus "..."; titles of four
     * characters or fewer come back unchanged, and null or empty gives "".
     */
    private String shortenTitle(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }
        if (raw.length() > 4) {
            return raw.substring(0, 4) + "...";
        }
        return raw;
    }

    /**
     * 根据排序码更新选中状态
     *
     * @param sortCode 当前排序码
     */
    public void applySortCode(String sortCode) {
        if (sortCode == null || tabBean == null) {
            return;
        }
        // A null code or a missing bean leaves the state untouched. A one-way tab is selected in
        // state 0 only when the code equals its ascending code.
        if ("oneWay".equals(this.tabBean.getType()) || "normal".equals(this.tabBean.getType())) {
            boolean isSelected = sortCode.equals(tabBean.getAscCode());
            setSelectedState(isSelected, 0);
        } else if ("twoWay".equals(this.tabBean.getType()) || "price".equals(this.tabBean.getType())) {
            // The ascending code gives 2 and the descending code gives 3; any other code,
            // including another tab's, gives unselected 1.
            if (sortCode.equals(tabBean.getAscCode())) {
                setSelectedState(true, 2);
            } else if (sortCode.equals(tabBean.getDescCode())) {
                setSelectedState(true, 3);
            } else {
                setSelectedState(false, 1);
            }
        } else if ("category".equals(this.tabBean.getType())) {
            // The tab re-reads its own displayed title, so it stays selected in state 5 whatever
            // code is passed. Re-shortening is stable: a 7-character "Reco..." shortens to "Reco"
            // plus "...", the same text.
            if (!TextUtils.isEmpty(getCurrentCategoryTitle())) {
                titleView.setText(shortenTitle(getCurrentCategoryTitle()));
                setSelectedState(true, 5);
            }
        }
    }

    /**
     * Returns the displayed, possibly shortened text, not the full category title.
     */
    public String getCurrentCategoryTitle() {
        return titleView.getText().toString();
    }

    /**
     * 更新category状态
     *
     * @param isOpenFlatLayout 分类浮层是否展开
     * @param sortStatus       当前排序码
     * @param isSelected       category是否选择
     * @param title            类别标题
     * @param isConfim         是否已经确定
     */
    public void applyCategoryState(boolean isOpenFlatLayout, String sortStatus, boolean isSelected, String title, boolean isConfim) {
        if (tabBean == null) {
            return;
        }
        // Only category tabs react here, and sortStatus is not read.
        if ("category".equals(this.tabBean.getType())) {
            // With the overlay open the tab goes to state 6, and the title is replaced only when
            // the tab is not selected and a title is given.
            if (isOpenFlatLayout) {
                if (!isSelected && !TextUtils.isEmpty(title))
                    titleView.setText(shortenTitle(title));
                setSelectedState(true, 6);
            } else {
                // With the overlay closed the tab goes to state 5. A selected and confirmed tab
                // keeps its current title. In the other cases an empty title leaves both the title
                // and the state unchanged.
                if (isSelected) {
                    if (isConfim) {
                        setSelectedState(true, 5);
                    } else {
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(shortenTitle(title));
                            setSelectedState(true, 5);
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(shortenTitle(title));
                        setSelectedState(true, 5);
                    }
                }

            }
        }
    }

    /**
     * Both "oneWay" and "normal" count as one-way; a null bean or an empty type gives false.
     */
    public boolean isOneWay() {
        return tabBean != null && !TextUtils.isEmpty(tabBean.getType()) && ("oneWay".equals(tabBean.getType()) || "normal".equals(tabBean.getType()));
    }

    //是否是category
    public boolean isCategory() {
        return tabBean != null && !TextUtils.isEmpty(tabBean.getType()) && "category".equals(tabBean.getType());
    }

    /**
     * currentState must be assigned before applyDrawableState, because that method reads the field
     * to choose the icon.
     */
    private void setSelectedState(boolean selected, int state) {
        setSelected(selected);
        currentState = state;
        applyDrawableState(selected);
    }

    private void applyDrawableState(boolean selected) {
        Drawable drawable = null;
        if (currentState == 1) {
            drawable = unableDrawable;
        } else if (currentState == 2) {
            drawable = ascDrawable;
        } else if (currentState == 3) {
            drawable = descDrawable;
        } else if (currentState == 6) {
            drawable = selectedCategoryDrawable;
        } else if (currentState == 4) {
            drawable = unselectedCategoryDrawable;
        } else if (currentState == 5) {
            drawable = selectedCloseDrawable;
        }
        // State 0, and any state not listed, clears the right icon; selection is then shown only
        // by the fake-bold text.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleView.getPaint().setFakeBoldText(selected);
    }
}
