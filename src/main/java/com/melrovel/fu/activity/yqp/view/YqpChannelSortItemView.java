/*
 * Renders one sort-bar entry like the cash-back variant, but without twoWayNew handling or title
 * recolouring. setData sets an initial sortState from panelInfo.type, and setSortCode and
 * updateCategory move it. applyState stores the state and redraws the compound icons. The
 * constructor's type argument picks one of two icon sets before any data arrives.
 * getCurrentSortCode and getNextSortCode turn the state into ascCode or descCode and need setData
 * to have run first.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

public class YqpChannelSortItemView extends LinearLayout {

    public YqpChannelResultModel.MenuPanelInfo panelInfo;
    private TextView titleView;

    //1.默认排序       2.升序:排序icon为"↑"       3.降序:排序icon为"↓"
    private int sortState = 1;

    private Drawable sortDefaultIcon;
    private Drawable sortUpIcon;
    private Drawable sortDownIcon;
    private Drawable categoryUnfoldIcon;
    private Drawable categoryUpIcon;
    private Drawable categoryDownIcon;
    private Drawable privilegeIcon;
    private Drawable privilegeSelectedIcon;
    private Drawable privilegeUnselectedIcon;

    /**
     * Defaults to icon style 1, which takes initIcons' non-2 branch.
     */
    public YqpChannelSortItemView(@NonNull final Context context) {
        this(context, 1);
    }

    /**
     * initIcons runs after findViewById because it may set titleView's text colour.
     */
    public YqpChannelSortItemView(@NonNull final Context context, int type){
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.yqp_channel_sort_item_layout, this, true);
        titleView = (TextView) findViewById(R.id.tvSortTitle);

        initIcons(context, type);
    }

    /**
     * setSelected on this layout also reaches titleView, whose colour list in style 2 can react to
     * it. sortState is stored before updateIcons reads it.
     */
    private void applyState(boolean selected,int state){
        setSelected(selected);
        sortState = state;
        updateIcons();
    }

    /**
     * 1-3 give sort icons and 4-6 give category icons. 7 and 8 add privilegeIcon on the left. 0
     * and any other state clear both sides.
     */
    private void updateIcons(){
        Drawable left = null;
        Drawable right = null;

        if(sortState == 1){
            right = sortDefaultIcon;
        }else if(sortState == 2){
            right = sortUpIcon;
        }else if(sortState == 3){
            right = sortDownIcon;
        }else if(sortState == 6){
            right = categoryUpIcon;
        }else if(sortState == 4){
            right = categoryUnfoldIcon;
        }else if(sortState == 5){
            right = categoryDownIcon;
        }else if(sortState == 7){
            right = privilegeSelectedIcon;
            left =privilegeIcon;
        }else if(sortState == 8){
            right = privilegeUnselectedIcon;
            left =privilegeIcon;
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    public boolean isOneWay(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type)
                && ("oneWay".equals(panelInfo.type) || "normal".equals(panelInfo.type)));
    }
    /**
     * These are the types setSortCode moves between states 1, 2 and 3.
     */
    public boolean isTwoWay(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type)
                &&("twoWay".equals(panelInfo.type) || "price".equals(panelInfo.type) || "coin".equals(panelInfo.type)));
    }

    public String getCurrentSortCode(){
        return codeForState(sortState);
    }

    /**
     * 获取点击后的sortCode
     */
    public String getNextSortCode(){
        // Every state other than 1, 2, 3 and 8 maps to 0, which is ascCode. Example: a price item
        // at 3 returns ascCode, and one at 2 returns descCode.
        int nextState = 0;
        if (sortState == 1 || sortState == 3 || sortState==8){
            nextState = 2;
        } else if (sortState == 2){
            nextState = 3;
        } else {
            nextState =0;
        }
        return codeForState(nextState);
    }

    /**
     * twoWay, price and coin start at 1, category at 4 and privilege at 8. Other types, such as
     * oneWay, start at 0 with no icons. All start unselected.
     */
    public void setData(@NonNull YqpChannelResultModel.MenuPanelInfo panelInfo){
        if (panelInfo == null){
            return;
        }
        this.panelInfo = panelInfo;
        titleView.setText(panelInfo.title);
        int state = 0;
        if("twoWay".equals(this.panelInfo.type) || "price".equals(this.panelInfo.type) || "coin".equals(this.panelInfo.type)){
            state = 1;
        } else if("category".equals(this.panelInfo.type)){
            state = 4;
        } else if("privilege".equals(this.panelInfo.type)){
            state = 8;
        }
        applyState(false,state);
    }

    /**
     * A code matching neither ascCode nor descCode resets two-way items to 1 and privilege items
     * to 8. Category items are left to updateCategory.
     */
    public void setSortCode(String code){
        if (code == null || panelInfo == null){
           return;
        }
        // One-way items never show icons. They are selected only when the code is their ascCode.
        if("oneWay".equals(this.panelInfo.type) || "normal".equals(this.panelInfo.type)){
            applyState(code.equals(this.panelInfo.ascCode), 0);
            return;
        }

        if("twoWay".equals(this.panelInfo.type) || "price".equals(this.panelInfo.type) || "coin".equals(this.panelInfo.type)){
            if (code.equals(this.panelInfo.ascCode)){
                applyState(true, 2);
            } else if (code.equals(this.panelInfo.descCode)){
                applyState(true, 3);
            } else {
                applyState(false, 1);
            }
        } else if ("privilege".equals(this.panelInfo.type)){
            // Either code selects a privilege item, so both directions show state 7.
            if (code.equals(this.panelInfo.ascCode)){
                applyState(true, 7);
            } else if (code.equals(this.panelInfo.descCode)){
                applyState(true, 7);
            } else {
                applyState(false, 8);
            }
        }
    }

    /**
     * Selected shows state 6 and, if collapsed, the chosen category title. Unselected and expanded
     * shows 4. Unselected and collapsed applies selected true with state 5.
     */
    public void updateCategory(boolean isSelected, boolean isExpand, String selectedCategoryTitle){
        if(panelInfo == null){
            return;
        }
        if(!"category".equals(this.panelInfo.type)){
            return;
        }
        if(isSelected){
            if(!isExpand && !TextUtils.isEmpty(selectedCategoryTitle)){
                titleView.setText(selectedCategoryTitle);
            }
            applyState(isSelected, 6);
        }else{
            if(isExpand){
                applyState(isSelected, 4);
            }else{
                if(!TextUtils.isEmpty(selectedCategoryTitle)){
                    titleView.setText(selectedCategoryTitle);
                }
                applyState(true, 5);
            }
        }
    }

    /**
     * 0, 2 and 8 give ascCode, and 3 gives descCode. Anything else gives an empty string, so
     * getCurrentSortCode at state 1 returns "".
     */
    private String codeForState(int state){
        String result = "";
        if (state == 2 || state == 0 || state==8){
            result = panelInfo.ascCode;
        } else if (state == 3){
            result = panelInfo.descCode;
        }
        return result;
    }

    public boolean isCategory(){
        return Boolean.valueOf(panelInfo != null && !TextUtils.isEmpty(panelInfo.type)
                && "category".equals(panelInfo.type));
    }

    /**
     * Style 2 uses the sizer icons and a selector colour list for the title. Every other style
     * uses the channel icons and keeps the layout's text colour. Both styles share the privilege
     * icons.
     */
    private void initIcons(Context context, int type) {
        if(type == 2){
            sortDefaultIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_999);
            sortUpIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_up);
            sortDownIcon = context.getResources().getDrawable(R.drawable.icon_sizer_sort_down);
            categoryUnfoldIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_unfold);
            categoryUpIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_up);
            categoryDownIcon = context.getResources().getDrawable(R.drawable.icon_sizer_classify_down);

            titleView.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_selected_999999_784dfa));
        }else {
            sortDefaultIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_unable);
            sortUpIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_asc);
            sortDownIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_desc);
            categoryUnfoldIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_un_select);
            categoryUpIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_select);
            categoryDownIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_select_close);
        }

        privilegeIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege);
        privilegeSelectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_selected);
        privilegeUnselectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_unselected);
    }
}
