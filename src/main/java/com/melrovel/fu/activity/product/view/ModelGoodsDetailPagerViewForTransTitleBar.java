/*
 * Pager view variant that pushes the function container down below a transparent title bar. After
 * the parent's initView, the container's top margin is set to 44dp plus the status bar height. A
 * fixed 64dp is used when that height can't be read.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.StatusBarUtil;

public class ModelGoodsDetailPagerViewForTransTitleBar extends ModelGoodsDetailPagerView {
    public ModelGoodsDetailPagerViewForTransTitleBar(Context context) {
        super(context);
    }

    public ModelGoodsDetailPagerViewForTransTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelGoodsDetailPagerViewForTransTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ViewGroup.LayoutParams viewGroup = functionContainer.getLayoutParams();
        if(viewGroup instanceof ViewGroup.MarginLayoutParams){
            // -1 marks a failed lookup, so an exception falls through to the fixed 64dp margin.
            // Example: at density 3 with a 72px status bar, the margin is 132 + 72 = 204px.
            int statusBarHeight = -1;
            try {
                statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(statusBarHeight!=-1){
                ((ViewGroup.MarginLayoutParams) viewGroup).topMargin = BYSystemHelper.dp2px(getContext(),44.0F)+StatusBarUtil.getStatusBarHeight(context);
            }else{
                ((ViewGroup.MarginLayoutParams) viewGroup).topMargin = BYSystemHelper.dp2px(getContext(),64.0F);
            }
        }
        // Reassigning the params applies the new margin; non-margin params are passed back
        // unchanged.
        functionContainer.setLayoutParams(viewGroup);
    }
}
