/*
 * Lays radio buttons out in wrapping rows instead of one line. onMeasure measures every child and
 * simulates the wrapping to total the row widths and heights. onLayout repeats the wrapping to
 * place each child. Both passes use the same test: a child starts a new row when its margins, its
 * width and the horizontal padding no longer fit. Each child's layout params are cast to
 * MarginLayoutParams in both passes.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the children left to right. On a wrap, x returns to the left padding and y moves down
     * by the tallest child of the finished row. Example: width 300, no padding or margins,
     * children 120 wide: the first two sit at x 0 and x 120, and the third (240 + 120 > 300) wraps
     * to x 0 on row two.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = getChildCount();
        int currentX = getPaddingLeft();
        int currentY = getPaddingTop();
        int maxHeight = 0;
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            //如果宽度不够，则换行
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // If the very first child does not fit, the wrap adds a maxHeight of 0, so no empty
            // row appears. A child wider than the group still gets its own row at the left edge.
            if (currentX + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + getPaddingRight() > r - l) {
                currentX = getPaddingLeft();
                currentY += maxHeight;
                // The new row's height starts from this child alone, which is why this branch
                // resets maxHeight instead of taking a max.
                maxHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int left = currentX + lp.leftMargin;
            int top = currentY + lp.topMargin;
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();

            child.layout(left, top, right, bottom);

            currentX += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    /**
     * Children are measured with the group's own specs. currentWidth and currentHeight track the
     * open row; each wrap feeds the finished row into maxWidth and maxHeight. Padding is added
     * once at the end. The computed size is used wherever the mode is not EXACTLY and is not
     * clamped to an AT_MOST limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 计算出所有的childView的宽和高
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childrenCount = getChildCount();
        int maxHeight = 0;
        int maxWidth = 0;
        int currentWidth = 0;
        int currentHeight = 0;
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // width is the spec size even under UNSPECIFIED, where it may be 0. In that case every
            // child wraps onto its own row and the width comes out as padding only.
            if (currentWidth + childWidth + getPaddingLeft() + getPaddingRight() > width) {
                maxWidth = Math.max(currentWidth, maxWidth);
                maxHeight += currentHeight;
                currentWidth = childWidth;
                currentHeight = childHeight;
                Log.v("RadioGroup", "maxHeight:" + maxHeight + "---maxWidth:" + maxWidth);
            } else {
                currentWidth += childWidth;
                currentHeight = Math.max(currentHeight, childHeight);
            }
            // The last row is closed inside the loop, so with no children both totals stay 0 and
            // the size is just the padding.
            if (i == childrenCount - 1) {
                maxHeight += currentHeight;
                maxWidth = Math.max(currentWidth, maxWidth);
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        width = widthMode == MeasureSpec.EXACTLY ? width : maxWidth;
        height = heightMode == MeasureSpec.EXACTLY ? height : maxHeight;

        setMeasuredDimension(width, height);
    }
}
