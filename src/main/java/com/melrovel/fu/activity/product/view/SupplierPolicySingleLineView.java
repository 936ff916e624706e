/*
 * Lays out its children in one horizontal row and shows only as many as fit. onMeasure counts the
 * leading children whose running width, with 15dp between neighbors, stays under the available
 * width. onLayout then places just those children from the left, each centered vertically, and
 * children past the count get no layout call here.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.helper.BYSystemHelper;

/**
 *功能：策略单行view
 */
public class SupplierPolicySingleLineView extends LinearLayout {

    //相邻两项之间的间隔
    private int itemSpacing = 0;
    //可见item的个数
    private int visibleCount = 0;
    public SupplierPolicySingleLineView(Context context) {
        this(context,null);
        initView(context);
    }

    public SupplierPolicySingleLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }

    public SupplierPolicySingleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        itemSpacing = BYSystemHelper.dp2px(getContext(),15.0f);
        visibleCount = 0;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewHeight = getMeasuredHeight();
        int startX = 0;
        int startY = 0;
        // startY centers each child, so a 40px-tall row and a 16px child give (40-16)/2 = 12.
        // Spacing is added only between items, not after the last one.
        for(int i=0;i<visibleCount;i++)
        {
            View item = getChildAt(i);
            if(item!=null)
            {
                //居中
                startY = (int)((viewHeight - item.getMeasuredHeight())*1.0f/2.0f);
                item.layout(startX,startY,startX+item.getMeasuredWidth(), startY + item.getMeasuredHeight());
                if (i!=visibleCount-1) {
                    startX = startX + item.getMeasuredWidth() + itemSpacing;
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The count is reset on every pass because onLayout uses the count from the latest
        // measure.
        visibleCount = 0;
        int thisViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(getChildCount()>0) {
            View item = getChildAt(0);
            int tempWidth = 0;
            if (item!=null)
            {
                item.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
                tempWidth += item.getMeasuredWidth();
            }

            // Traced with a width of 300px, spacing of 15px and children 100, 120 and 90 wide: 100
            // < 300 counts the first child and adds 135; 235 < 300 counts the second and adds 105;
            // 340 >= 300 stops, so 2 are shown. A child counts only when the width up to its end
            // is strictly less than the view width.
            for(int i=0;i<getChildCount();i++)
            {
                if(tempWidth>=thisViewWidth)
                {
                    break;
                }
                visibleCount += 1;
                // 累加下一项的宽度
                View data = getChildAt(i + 1);
                if(data!=null)
                {
                    data.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
                    tempWidth = tempWidth + itemSpacing + data.getMeasuredWidth();
                }

            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
