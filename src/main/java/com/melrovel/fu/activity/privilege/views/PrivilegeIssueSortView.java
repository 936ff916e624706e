/*
 * A horizontal row of PrivilegeIssueSortItem tabs inside an inflated panel. bindSortItems rebuilds
 * the row from a list of beans, works out a default orderBy when none is set, and marks each tab
 * from that code. applyOrderBy later pushes a new code to every tab. Taps on any tab go to
 * conditionListener, which is read at tap time, so it may be set after binding but must be set
 * before the first tap.
 */
package com.melrovel.fu.activity.privilege.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeIssueBean;

import java.util.ArrayList;

public class PrivilegeIssueSortView extends LinearLayout {
    /**
     * The code used when tabs are built. applyOrderBy does not write it; only setOrderBy and the
     * default chosen in bindSortItems do.
     */
    private String orderBy;

    private View panelView;
    private LinearLayout menuLayout;
    /**
     * Holds the last list given to bindSortItems; it is not read again in this class.
     */
    private ArrayList<PrivilegeIssueBean.SortV2Bean> sortList;

    private OnClickListener conditionListener;

    private ArrayList<PrivilegeIssueSortItem> sortViewItems = new ArrayList<>();

    public PrivilegeIssueSortView(Context context) {
        this(context,null);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_yqp_condition, this, false);
        panelView = rootView.findViewById(R.id.view_menu_panel);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu_panel);
        addView(rootView);
    }

    public String getOrderBy() {
        return orderBy;
    }

    public ArrayList<PrivilegeIssueSortItem> getSortViewItems() {
        return sortViewItems;
    }

    public void setConditionListener(OnClickListener conditionListener) {
        this.conditionListener = conditionListener;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public PrivilegeIssueSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivilegeIssueSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initViews();
    }

    public void bindSortItems(final ArrayList<PrivilegeIssueBean.SortV2Bean> sortList) {
        this.sortList = sortList;
        panelView.setVisibility(View.VISIBLE);
        menuLayout.removeAllViews();
        sortViewItems.clear();
        // One params object is shared by every tab: width 0 with weight 1 splits the row evenly,
        // so three tabs get a third each.
        LinearLayout.LayoutParams itemParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1;

        if (sortList != null) {
            //如果orderBy为空，设置为第一个销量排序项的defaultCode
            if(TextUtils.isEmpty(orderBy)) {
                for (int i = 0; i < sortList.size(); i++) {
                    PrivilegeIssueBean.SortV2Bean sortInfo = sortList.get(i);
                    if (!TextUtils.isEmpty(sortInfo.defaultCode) && !TextUtils.isEmpty(sortInfo.type)&&"sales".equals(sortInfo.type)) {
                        orderBy = sortInfo.defaultCode;
                        break;
                    }
                }
            }
            for (int i = 0; i < sortList.size(); i++) {
                PrivilegeIssueBean.SortV2Bean sortInfo = sortList.get(i);
                PrivilegeIssueSortItem sortItemView = new PrivilegeIssueSortItem(getContext());
                sortItemView.setGravity(Gravity.CENTER);
                // setData must run before updateSelection, because updateSelection returns early
                // while the bean is null.
                sortItemView.setData(sortInfo);
                sortItemView.updateSelection(orderBy);
                sortItemView.setLayoutParams(itemParams);
                sortItemView.setOnClickListener(v->conditionListener.onClick(v));
                sortViewItems.add(sortItemView);
                menuLayout.addView(sortItemView);
            }
        }
    }

    /**
     * Each tab decides for itself whether the code matches it, and non-matching tabs go back to
     * their unselected mode.
     */
    public void applyOrderBy(String orderBy) {
        for (PrivilegeIssueSortItem item : sortViewItems) {
            item.updateSelection(orderBy);
        }
    }
}
