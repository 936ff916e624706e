/*
 * A single sort tab whose title text and side icons show an integer sort mode taken from a
 * SortV2Bean. setData picks the starting mode from the bean's type, which is price → 1, privilege
 * → 8 and anything else → 0. updateSelection then maps an order code back to a mode and a selected
 * flag. getCurrentSortCode and getNextSortCode turn a mode back into one of the bean's codes.
 * Every state change goes through applySortMode, which keeps the selected flag, the stored mode
 * and the icons in step. getSortCode reads sortBean for modes 0, 2, 3 and 8, so setData must run
 * before those getters are used.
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
import com.melrovel.fu.domain.PrivilegeIssueBean;

public class PrivilegeIssueSortItem extends LinearLayout {

    /**
     * Shows the title text and also carries the left and right compound drawables that mark the
     * mode.
     */
    private TextView titleView;

    /**
     * 排序模式，取值见 getSortCode
     */
    private int sortMode = 1;

    /**
     * Null until setData stores a bean; while it is null, the type checks return false and
     * updateSelection does nothing.
     */
    public PrivilegeIssueBean.SortV2Bean sortBean;

    /**
     * Loaded once in the constructor; updateIcons only swaps references to these, and the right
     * side shows the sort direction.
     */
    private Drawable unableIcon;
    private Drawable ascIcon;
    private Drawable descIcon;
    //（特权标签）
    private Drawable privilegeIcon;
    //（特权标签）
    private Drawable privilegeSelectedIcon;
    private Drawable privilegeUnselectedIcon;

    public PrivilegeIssueSortItem(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this item, which
        // is why findViewById can find tvSortTitle.
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_sort_item_layout,
                this,
                true);
        titleView = (TextView) findViewById(R.id.tvSortTitle);
        unableIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_unable);
        ascIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_asc);
        descIcon = context.getResources().getDrawable(R.drawable.icon_yqp_channel_sort_desc);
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
     * Mode 0 leaves both sides null, so a sales tab shows no icon; modes 7 and 8 also put the
     * privilege icon on the left; a mode not listed clears both sides.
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

        if (sortMode == 7) {
            rightDrawable = privilegeSelectedIcon;
            leftDrawable = privilegeIcon;
        }
        if (sortMode == 8) {
            rightDrawable = privilegeUnselectedIcon;
            leftDrawable = privilegeIcon;
        }
        // Each drawable is drawn at its intrinsic size, and null removes the icon on that side.
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                null,
                rightDrawable,
                null);
    }


    /**
     * A null bean or an empty type gives false, as in the two checks below.
     */
    public boolean isPrivilegeType() {
        if (sortBean != null && !TextUtils.isEmpty(sortBean.type)) {
            return "privilege".equals(sortBean.type);
        }
        return false;
    }

    public boolean isPriceType() {
        if (sortBean != null && !TextUtils.isEmpty(sortBean.type)) {
            return "price".equals(sortBean.type);
        }
        return false;
    }

    public boolean isSalesType() {
        if (sortBean != null && !TextUtils.isEmpty(sortBean.type)) {
            return "sales".equals(sortBean.type);
        }
        return false;
    }

    /**
     * For example, a price tab in mode 3 returns descCode, and in mode 1 it returns "".
     */
    public String getCurrentSortCode() {
        return getSortCode(sortMode);
    }

    /**
     * This only computes the code a tap would request and leaves sortMode unchanged. The tab
     * changes only when updateSelection receives a code. Only mode 2 (ascending) leads to
     * descCode; a sales tab (mode 0) leads to defaultCode, and every other mode ends in ascCode.
     */
    public String getNextSortCode() {
        int nextMode;
        // Trace for a price tab: mode 1 → 2 → ascCode; only after updateSelection applies that
        // code (mode 2) does a second tap yield descCode.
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
            // A sales tab keeps re-requesting its own defaultCode.
            nextMode = 0;
        } else {
            nextMode = 0;
        }

        return getSortCode(nextMode);
    }


    /**
     * Mode 0 on a tab that is not sales skips the first branch and returns ascCode.
     */
    private String getSortCode(int sortMode) {
        /**
         * 价格升降序的key ascCode、descCode
         * 销量排序的key defaultCode
         *
         * 排序状态值
         * 0  销量等单一排序
         * 1  价格未选中
         * 2  选中升序
         * 3  选中降序
         * 7  特权标签选中
         * 8  特权标签未选中
         *
         */

        if (sortMode == 0 && isSalesType()) {
            return sortBean.defaultCode;
        } else if(sortMode==2||sortMode==0||sortMode==8) {
            return sortBean.ascCode;
        } else if (sortMode == 3) {
            return sortBean.descCode;
        } else {
            // Modes 1 and 7 and any unlisted mode give an empty string, not null.
            return "";
        }

    }

    public void setData(@NonNull PrivilegeIssueBean.SortV2Bean sortBean) {
        if (sortBean == null) {
            return;
        }
        this.sortBean = sortBean;
        titleView.setText(sortBean.name);

        //设置默认的sort
        int defaultSortMode = 0;
        if ("price".equals(this.sortBean.type)) {
            defaultSortMode = 1;
        }else if("privilege".equals(this.sortBean.type)){
            defaultSortMode = 8;
        }
        applySortMode(false, defaultSortMode);

    }

    //根据排序code更新选中状态
    public void updateSelection(String code) {

        // A null code keeps the current state instead of clearing it.
        if (null == code || sortBean == null){
            return;
        }

        if ("sales".equals(sortBean.type)) {
            // The mode stays 0 either way, so only the selected flag tells the two sales states
            // apart.
            boolean selected = code.equals(sortBean.defaultCode);
            applySortMode(selected, 0);
        } else if ("price".equals(sortBean.type)) {
            if (code.equals(sortBean.ascCode)) {
                //升序
                applySortMode(true, 2);
            } else if (code.equals(sortBean.descCode)) {
                //降序
                applySortMode(true, 3);
            } else {
                //未选中
                applySortMode(false, 1);
            }
        } else if ("privilege".equals(sortBean.type)) {
            // Both the ascending and the descending code map to mode 7, so a privilege tab shows
            // no direction; any other code gives mode 8. Types other than sales, price and
            // privilege are not changed here.
            if (code.equals(sortBean.ascCode)) {
                applySortMode(true, 7);
            } else if (code.equals(sortBean.descCode)) {
                applySortMode(true, 7);
            } else {
                applySortMode(false, 8);
            }
        }
    }
}
