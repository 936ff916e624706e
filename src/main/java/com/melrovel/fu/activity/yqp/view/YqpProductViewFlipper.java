/*
 * Pages a list of groups through a ViewFlipper two at a time, each page being a
 * YqpProductJoinListItemView built with this view's listener and type and the given createTime, so
 * setListener and setType must precede showGroups. Pages auto-flip only when there is more than
 * one.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpProductDetailFragment;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;

import java.util.List;

public class YqpProductViewFlipper extends FrameLayout {
    public YqpProductViewFlipper(@NonNull Context context) {
        super(context);
        initView(context);
    }

    ViewFlipper flipper;

    public YqpProductViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpProductViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yqp_product_viewflipper, this, true);
        flipper = findViewById(R.id.marquee_viewFlipper);
    }

    YqpProductDetailFragment.JoinAction listener;

    public void setListener(YqpProductDetailFragment.JoinAction action) {
        listener = action;
    }

    /**
     * type =1 可参团 type =2 不可参团
     */
    private int type = 1;

    public void setType(int theType) {
        type = theType;
    }

    public void showGroups(List<GoodsDetailModel.GroupInfo> groups, long createTime) {
        // Stops and clears first, so a repeated call replaces the previous pages rather than
        // adding to them.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (groups != null && groups.size() >= 1) {
            setVisibility(VISIBLE);
            flipper.setBackgroundColor(getResources().getColor(R.color.transparent));
            int total = groups.size();
            // Steps by two; when there is more than one group, a trailing unpaired group gets no
            // page. Example: five groups give pages (0,1) and (2,3), and group 4 is not shown.
            for (int i = 0; i < total; i += 2) {
                // A single group gets a page of its own with the second slot hidden.
                if (total == 1) { //只有1个
                    YqpProductJoinListItemView view = new YqpProductJoinListItemView(getContext());
                    view.setCreateTime(createTime);
                    view.setListener(listener);
                    view.setType(type);
                    view.setGroups(groups.get(i), null);
                    flipper.addView(view);
                } else {
                    if (i + 1 < total) { //凑成一对时才添加
                        YqpProductJoinListItemView view = new YqpProductJoinListItemView(getContext());
                        view.setCreateTime(createTime);
                        view.setListener(listener);
                        view.setType(type);
                        view.setGroups(groups.get(i), groups.get(i + 1));
                        flipper.addView(view);
                    }

                }

            }

            // Example: two or three groups produce one page, so flipping stays off; four produce
            // two pages and flipping starts.
            if (flipper.getChildCount() > 1) {
                flipper.setAutoStart(true);
                flipper.startFlipping();
            } else {
                flipper.setAutoStart(false);
            }


        } else {
            // A null or empty list hides the whole view.
            setVisibility(GONE);
        }
    }
}
