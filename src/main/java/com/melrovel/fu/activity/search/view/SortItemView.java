/*
 * One sort tab: a title, a red dot and a direction icon driven by sortState. bind sets the item up
 * unselected, applySortCode syncs it to the code in effect, and getNextSortCode tells a caller
 * which code a tap should request. fromType "1" swaps in another icon set during bind and switches
 * text styles with the selected state.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;

/**
 * 商品列表组件
 */

public class SortItemView extends LinearLayout {
    private SearchResultBean.OrderByItem orderByItem;

    private TextView titleView;
    private View redPoint;

    /**
     * Default icon set from the constructor; bind replaces all three when fromType is "1", so
     * setFromType must come first.
     */
    private Drawable defaultIcon;
    private Drawable ascIcon;
    private Drawable descIcon;

    // 排序状态：0 单向，1 未排序，2 升序，3 降序
    private int sortState = 1;

    private  String fromType;

    public SortItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.sort_item_layout, this, true);

        this.titleView = findViewById(R.id.tvSortTitle);
        this.redPoint = findViewById(R.id.viewRedPoint);

        this.defaultIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_999);
        this.ascIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_up);
        this.descIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_down);
    }

    public void  setFromType(String fromType){
        this.fromType=fromType;
    }

    public  void  setSortTitleColor(ColorStateList color){
        if (titleView!=null){
            titleView.setTextColor(color);
        }
    }

    /**
     * More than four characters are cut to four plus an ellipsis, so ABCDEF becomes ABCD...; four
     * or fewer are kept, and null or empty gives an empty string.
     */
    private  String shortenTitle(String text){
        if(android.text.TextUtils.isEmpty(text)){
            return "";
        }
        if(text.length()>4){
            String desc = text.substring(0,4)+"...";
            return desc;
        }
        return  text;
    }

    public void bind(@NonNull SearchResultBean.OrderByItem orderByItem,boolean shortTitle) {
        // @NonNull is not enforced at runtime, so this check still guards a null item.
        if (orderByItem == null) {
            return;
        }
        this.orderByItem = orderByItem;
        if(shortTitle){
            this.titleView.setText(shortenTitle(orderByItem.desc));
        }else {
            this.titleView.setText(orderByItem.desc);
        }

        boolean twoWay = "twoWay".equals(this.orderByItem.type);

        if ("1".equals(fromType)){
            this.defaultIcon = getContext().getResources().getDrawable(R.drawable.icon_mefy_channel_sort_unable);
            this.ascIcon = getContext().getResources().getDrawable(R.drawable.icon_mefy_channel_sort_asc);
            this.descIcon = getContext().getResources().getDrawable(R.drawable.icon_mefy_channel_sort_desc);
        }

        // A two-way item starts unsorted with the neutral icon; anything else starts one-way with
        // no icon.
        setSortState(false, twoWay ? 1 : 0);
    }


    public String getCurrentSortCode() {
        return getSortCode(sortState);
    }

    public  void  setRedDotVisible(boolean isShow){
        redPoint.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void  applyMediumStyle(){
       if(titleView!=null){
           titleView.setTextAppearance(getContext(),R.style.MediumStyle);
       }
    }

    /**
     * Cycles two-way items asc, desc, asc: unsorted (1) or descending (3) asks for ascCode,
     * ascending (2) for descCode. One-way items stay at 0 and always ask for ascCode.
     */
    public String getNextSortCode() {

        int sortState = 0;
        if (this.sortState == 3 || this.sortState == 1) {
            sortState = 2;
        } else if (this.sortState == 2) {
            sortState = 3;
        }

        return getSortCode(sortState);
    }


    private void setSortState(boolean selected, int sortState) {
        // setSelected drives state-dependent drawables and colours on the whole item.
        setSelected(selected);
        this.sortState = sortState;
        updateStyle(selected);
    }

    private void updateStyle(boolean selected) {

        Drawable drawable = null;
        // State 0 matches none of these branches, so the icon is removed.
        if (this.sortState == 1) {
            drawable = defaultIcon;
        } else if (this.sortState == 2) {
            drawable = ascIcon;
        } else if (this.sortState == 3) {
            drawable = descIcon;
        }

        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        if("1".equals(fromType)){
            if(selected){
                titleView.setTextAppearance(getContext(),R.style.MediumStyle);
            }else {
                titleView.setTextAppearance(getContext(),R.style.RegularStyle);
            }
        }
    }

    /**
     * A null code or unbound item leaves the state as is. One-way items are selected only when the
     * code equals ascCode; two-way items go to ascending, descending, or back to unselected
     * unsorted; other types are left untouched.
     */
    public void applySortCode(String code) {

        if (code == null || orderByItem == null) {
            return;
        }

        if ("oneWay".equals(this.orderByItem.type)) {
            setSortState(code.equals(this.orderByItem.ascCode), 0);
        } else if ("twoWay".equals(this.orderByItem.type)) {
            if (code.equals(this.orderByItem.ascCode)) {
                setSortState(true, 2);
            } else if (code.equals(this.orderByItem.descCode)) {
                setSortState(true, 3);
            } else {
                setSortState(false, 1);
            }
        }
    }


    /**
     * States 0 and 2 both map to ascCode, 3 to descCode, and unsorted 1 to an empty string; every
     * state but 1 needs orderByItem bound.
     */
    private String getSortCode(int sortState) {

        if (sortState == 2 || sortState == 0) {
            return orderByItem.ascCode;
        } else if (sortState == 3) {
            return orderByItem.descCode;
        }

        return "";
    }
}
