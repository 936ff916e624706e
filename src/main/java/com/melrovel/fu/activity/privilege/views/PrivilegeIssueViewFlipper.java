/*
 * Shows a list of tip beans as rotating rows inside a ViewFlipper inflated from a layout. Every
 * constructor inflates the layout the same way. setPrivilegeListData clears and rebuilds the rows
 * on each call. It hides the whole view when the list is null or empty and starts automatic
 * flipping only when there is more than one row.
 */
package com.melrovel.fu.activity.privilege.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeIssueBean;

import java.util.List;

/**
 *
 *  轮播跑马灯组件
 */
public class PrivilegeIssueViewFlipper extends FrameLayout {


    /**
     * Found once in initView; every later call works on this same instance.
     */
    ViewFlipper flipper;

    public PrivilegeIssueViewFlipper(@NonNull Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context mContext){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.privilege_issue_viewflipper, this, true);
        flipper = (ViewFlipper) findViewById(R.id.marquee_viewFlipper);
    }

    /**
     * 设置轮播显示的数据
     */
    public void setPrivilegeListData(List<PrivilegeIssueBean.TipBean> noticeList) {

        // Stopping and clearing first means rows and a running flip from an earlier call do not
        // carry over.
        flipper.stopFlipping();
        flipper.removeAllViews();

        // Returns with the flipper empty and stopped, and the view set to GONE.
        if (noticeList == null || noticeList.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        flipper.setBackgroundColor(getResources().getColor(R.color.transparent));

        int size = noticeList.size();
        PrivilegeIssueBean.TipBean itemData;
        for (int i = 0; i < size; i++) {
            PrivilegeIssueFlipperItemView privilegeIssueFlipperItemView = new PrivilegeIssueFlipperItemView
                    (getContext());
            itemData = noticeList.get(i);
            privilegeIssueFlipperItemView.setData(itemData);
            flipper.addView(privilegeIssueFlipperItemView);
        }

        // For example, with three tips the flipping starts; with one tip there is nothing to
        // rotate, and auto start is switched off so that re-attaching to the window does not start
        // flipping.
        if (flipper.getChildCount() > 1) {
            flipper.setAutoStart(true);
            flipper.startFlipping();
        } else {
            flipper.setAutoStart(false);
        }
    }

    public PrivilegeIssueViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivilegeIssueViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
