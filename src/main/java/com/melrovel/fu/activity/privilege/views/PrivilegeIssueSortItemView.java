/*
 * A sort or filter tab driven by a MenuPanelInfo, with four types: oneWay, twoWay, category and
 * privilege. It keeps one integer mode that sets the selected flag and the title's compound icons.
 * setData picks the starting mode from the type. After that, updateSelection turns an order code
 * into a mode for the sort types, and updateCategory sets the modes of the category tab, which
 * updateSelection never touches. getCurrentSortCode and getNextSortCode map a mode back to
 * menuInfo's ascCode or descCode, or to "". All mode changes go through applySortMode so the flag,
 * the mode and the icons stay in step.
 */
package com.melrovel.fu.activity.privilege.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

public class PrivilegeIssueSortItemView extends LinearLayout {

    private TextView titleView;

    /**
     * 排序模式，取值见 getSortCode
     */
    private int sortMode = 1;

    /**
     * Null until setData stores a value; getSortCode reads it for modes 0, 2, 3 and 8, so setData
     * must come first.
     */
    public YqpChannelResultModel.MenuPanelInfo menuInfo;

    /**
     * Created once in the constructor; updateIcons only chooses among these.
     */
    private Drawable unableIcon;
    private Drawable ascIcon;
    private Drawable descIcon;
    //品类未选中的状态icon
    private Drawable categoryUnselectIcon;
    //品类筛选展开时的icon
    private Drawable categorySelectIcon;
    //（品类已选中、筛选收起状态)
    private Drawable categorySelectCloseIcon;

    //（特权标签）
    private Drawable privilegeIcon;

    //（特权标签）
    private Drawable privilegeSelectedIcon;
    private Drawable privilegeUnselectedIcon;

    public PrivilegeIssueSortItemView(@NonNull Context context) {
        super(context);
        // attachToRoot true puts the layout's views under this view, so tvSortTitle is found
        // directly.
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_sort_item_layout,
                this,
                true);
        titleView = (TextView) findViewById(R.id.tvSortTitle);
        unableIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_unable);
        ascIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_asc);
        descIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_desc);
        categoryUnselectIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_un_select);
        categorySelectIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_select);
        categorySelectCloseIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_category_select_close);
        privilegeIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege);
        privilegeSelectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_selected);
        privilegeUnselectedIcon = context.getResources().getDrawable(R.mipmap.icon_yqp_channel_privilege_unselected);
    }

    private void applySortMode(boolean isSelected, int sortMode) {
        setSelected(isSelected);
        this.sortMode = sortMode;
        updateIcons();
    }

    /**
     * Mode 0 (oneWay) leaves both sides empty; modes 4–6 set only the right icon; modes 7 and 8
     * also add the privilege icon on the left.
     */
    private void updateIcons() {
        Drawable rightDrawable = null;
        Drawable leftDrawable = null;
        if (sortMode == 1) {
            rightDrawable = unableIcon;
        }
        if (sortMode == 2) {
            rightDrawable = ascIcon;
        }
        if (sortMode == 3) {
            rightDrawable = descIcon;
        }
        if (sortMode == 6) {
            rightDrawable = categorySelectIcon;
        }
        if (sortMode == 4) {
            rightDrawable = categoryUnselectIcon;
        }
        if (sortMode == 5) {
            rightDrawable = categorySelectCloseIcon;
        }
        if (sortMode == 7) {
            rightDrawable = privilegeSelectedIcon;
            leftDrawable = privilegeIcon;
        }
        if (sortMode == 8) {
            rightDrawable = privilegeUnselectedIcon;
            leftDrawable = privilegeIcon;
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                null,
                rightDrawable,
                null);
    }

    /**
     * This check and the two below return false when there is no menuInfo or when its type is
     * empty.
     */
    public boolean isOneWayType() {
        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.type)) {
            return "oneWay".equals(menuInfo.type);
        }
        return false;
    }

    public boolean isTwoWayType() {
        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.type)) {
            return "twoWay".equals(menuInfo.type);
        }
        return false;
    }

    public boolean isCategoryType() {
        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.type)) {
            return "category".equals(menuInfo.type);
        }
        return false;
    }

    public String getCurrentSortCode() {
        return getSortCode(sortMode);
    }

    /**
     * There is no defaultCode branch here: category modes 4–6 and mode 7 fall through to mode 0,
     * so tapping a category tab yields ascCode.
     */
    public String getNextSortCode() {
        int nextMode;
        if (sortMode == 1) {
            //不排序点击后变成升序
            nextMode = 2;
        } else if (sortMode == 3) {
            //降序点击后变成升序
            nextMode = 2;
        } else if (sortMode == 2) {
            //升序点击后变成降序
            nextMode = 3;
        } else if (sortMode == 8){
            //特权标签点击后变成升序
            nextMode = 2;
        } else if (sortMode == 0) {
            nextMode = 0;
        } else {
            nextMode = 0;
        }

        return getSortCode(nextMode);
    }


    /**
     * Unlike the sales handling in PrivilegeIssueSortItem, mode 0 always resolves to ascCode.
     */
    private String getSortCode(int sortMode) {
        /**
         * 价格升降序的key ascCode、descCode
         *
         * 排序状态值
         * 0  单向排序
         * 1  双向排序未选中
         * 2  选中升序
         * 3  选中降序
         * 4、5、6  品类筛选，没有sortCode
         * 7  特权标签选中
         * 8  特权标签未选中
         *
         */

        if(sortMode==2||sortMode==0||sortMode==8) {
            return menuInfo.ascCode;
        } else if (sortMode == 3) {
            return menuInfo.descCode;
        } else {
            // Modes 1 and 4–7 yield "".
            return "";
        }

    }

    /**
     * Unknown types, including oneWay, start at mode 0; twoWay → 1, category → 4, privilege → 8.
     * The tab always starts unselected.
     */
    public void setData(@NonNull YqpChannelResultModel.MenuPanelInfo menuInfo) {
        if (menuInfo == null) {
            return;
        }
        this.menuInfo = menuInfo;
        titleView.setText(menuInfo.title);

        //设置默认的sort
        int defaultSortMode = 0;
        if ("twoWay".equals(this.menuInfo.type)) {
            defaultSortMode = 1;
        } else if ("category".equals(this.menuInfo.type)) {
            defaultSortMode = 4;
        }else if("privilege".equals(this.menuInfo.type)){
            defaultSortMode = 8;
        }
        applySortMode(false, defaultSortMode);

    }

    //根据排序code更新选中状态
    public void updateSelection(String code) {

        if (null == code || menuInfo == null){
            return;
        }

        // A oneWay tab counts as selected only when the code equals its ascCode; the mode stays 0
        // in both cases.
        if ("oneWay".equals(menuInfo.type)) {
            boolean selected = code.equals(menuInfo.ascCode);
            applySortMode(selected, 0);
        } else if ("twoWay".equals(menuInfo.type)) {
            if (code.equals(menuInfo.ascCode)) {
                //升序
                applySortMode(true, 2);
            } else if (code.equals(menuInfo.descCode)) {
                //降序
                applySortMode(true, 3);
            } else {
                //未选中
                applySortMode(false, 1);
            }
        } else if ("privilege".equals(menuInfo.type)) {
            // Both directions map to mode 7, so the icon does not show which code matched.
            if (code.equals(menuInfo.ascCode)) {
                applySortMode(true, 7);
            } else if (code.equals(menuInfo.descCode)) {
                applySortMode(true, 7);
            } else {
                applySortMode(false, 8);
            }
        }
    }

    /**
     * Only acts on a category tab. Expanded: selected, mode 6, and the title is replaced unless
     * isAll is set or the title is empty. Collapsed with isAll: unselected, mode 4, and the title
     * is left as it is. Collapsed on a specific category: selected, mode 5, and the title is set.
     */
    public void updateCategory(boolean expandIcon, boolean isAll, String title){
        if(menuInfo==null){
            return;
        }
        if("category".equals(menuInfo.type)){
            if(expandIcon) {
                if(!isAll&&!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                applySortMode(expandIcon, 6);
            }else{
                if(isAll){
                    applySortMode(expandIcon, 4);
                }else {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    applySortMode(true, 5);
                }
            }
        }
    }
}
