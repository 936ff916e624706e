/*
 * Same banner, but the top-right entry view is pushed down below a transparent title bar: by the
 * status bar height plus 44dp, or by 64dp when that height can't be read.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.StatusBarUtil;

public class NoModelGoodsDetailPagerViewForTransTitleBar extends NoModelGoodsDetailPagerView {

    public NoModelGoodsDetailPagerViewForTransTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoModelGoodsDetailPagerViewForTransTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoModelGoodsDetailPagerViewForTransTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // 调整右上角图标位置
        int statusBarHeight = -1;
        // -1 marks a failed lookup; any exception leaves it there, which selects the 64dp fallback
        // below.
        try {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams layoutParams = rightEntry.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // The offset is added to the layout's own margin; a 72px status bar at density 3 adds
            // 72 + 132 = 204px.
            if (statusBarHeight != -1) {
                // 状态栏高度再加44dp
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += (statusBarHeight + BYSystemHelper.dp2px(context, 44));
            } else {
                // 取不到状态栏高度时默认下移64dp
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += BYSystemHelper.dp2px(context, 64);
            }
        }
        rightEntry.setLayoutParams(layoutParams);
    }
}
