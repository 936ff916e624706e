/*
 * Arranges children left to right in rows, starting a new row when the next child no longer fits
 * the width inside the padding. onMeasure measures every child, sizes the rows and sums their
 * heights, stopping once maxLines rows are complete. onLayout then rebuilds the rows from the
 * measured sizes and places each child. Both passes add horMargin after each child and verMargin
 * below each one, and both break rows by the same rule, so they agree while the gaps and width
 * stay the same between them. Children must carry MarginLayoutParams, which the layout-param
 * overrides create.
 */
package com.melrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    // 存储所有的View，按行记录
    private List<List<View>> rows = new ArrayList<List<View>>();
    // 记录每一行的高度
    private List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * Only onMeasure reads this limit; onLayout places every non-GONE child whatever its value.
     */
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMargins(context);
    }

    private int horMargin = 0;
    private int verMargin = 0;

    /**
     * Both gaps start from the same value of 17 converted by BYSystemHelper.dp2px; the setters
     * below replace them.
     */
    private void initMargins(Context context) {
        horMargin = BYSystemHelper.dp2px(context, 17.0F);
        verMargin = BYSystemHelper.dp2px(context, 17.0F);
    }

    /**
     * The casts to MarginLayoutParams in onMeasure and onLayout depend on children getting these
     * params, whether they are inflated from XML or added in code without params.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first because onLayout can run many times and each pass appends rows.
        rows.clear();
        rowHeights.clear();
        // 当前ViewGroup的可用宽度
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // 记录当前行的宽度，用于判断是否需要换行
        int lineWidth = 0;
        // 记录当前行的View
        List<View> lineViews = new ArrayList<View>();

        int childCount = getChildCount();
        // 记录当前行的最大高度
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            // 此处获得子view宽和高，并将margin加入计算
            int childWidth = childView.getMeasuredWidth() + horMargin;
            int childHeight = childView.getMeasuredHeight() + verMargin;

            // 如果子view的宽度大于剩余宽度，需要换行
            if (childWidth + lineWidth > width) {
                // A child that overflows only by its own trailing gap stays on the row. Example:
                // width 100, gap 17, children 40 wide: the second child gives 57 + 57 = 114 > 100,
                // but 114 - 17 = 97 fits, so it stays and lineWidth becomes 114; the third gives
                // 171 - 17 = 154, so a new row starts.
                int childWidthWithoutLastHorMargin = childWidth + lineWidth - horMargin;
                if (childWidthWithoutLastHorMargin > width) {
                    // 保存这一行
                    rowHeights.add(lineHeight);
                    rows.add(lineViews);
                    // 对这个childView开始新的一行，所以重置宽度为0，最大高度为0
                    lineWidth = 0;
                    lineHeight = 0;
                    lineViews = new ArrayList<View>();
                }
            }
            // 每个子view都需要加
            lineWidth += childWidth;
            // 记录这一行最大高度
            lineHeight = Math.max(lineHeight, childHeight);

            // 记录当前行里所有的View
            lineViews.add(childView);
        }

        // 记录最后一行
        rowHeights.add(lineHeight);
        // Rows and heights are always added in pairs, so both lists end with the same size and at
        // least one entry, even with no visible children.
        rows.add(lineViews);

        // 行数
        int lineNum = rows.size();

        int left = 0;
        int top = 0;
        for (int i = 0; i < lineNum; i++) {
            // 每一行的所有的Views
            lineViews = rows.get(i);
            // 当前行的最大高度，用于摆放时候定位
            lineHeight = rowHeights.get(i);

            // 遍历摆放到当前行的所有View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // 不显示状态则直接跳过，否则会占了位置
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 左、顶为当前位置
                int lc = left + getPaddingLeft();
                // Only the top margin from the params is used; horizontal spacing comes from
                // horMargin, not from leftMargin or rightMargin.
                int tc = top + lp.topMargin + getPaddingTop();
                // 右、底为左、顶与自身宽高相加
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + horMargin;
            }
            left = 0;
            // Row heights already include verMargin, so the next row starts one gap below the
            // tallest child. Example: rows of 30-pixel children with gap 17 start at tops 0 and
            // 47.
            top += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call only sets a provisional size; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int cCount = getChildCount();
        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;
        int height = 0;
        // 已经完成的行数
        int lineCount = 0;
        int width = 0;

        // 测量子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Runs before the GONE check, so hidden children are measured too.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == View.GONE) {
                // 最后一个子view不显示时，仍需加上最后一行
                if (i == cCount - 1 && lineHeight > 0) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight - verMargin;
                }
                continue;
            }

            // 此处获得子view宽和高，并将margin加入计算
            int childWidth = child.getMeasuredWidth() + horMargin;
            int childHeight = child.getMeasuredHeight() + verMargin;
            int availableWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
            int newLineWidth = lineWidth + childWidth;

            if (newLineWidth > availableWidth) {
                // This is the same trailing-gap rule as in onLayout. The row then grows by the
                // whole child width, gap included, as it does there.
                if (newLineWidth - horMargin <= availableWidth) {
                    // 去掉最后的水平间距后仍能放下，留在当前行
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                } else {
                    // 换行，记录当前行的宽高
                    width = Math.max(width, Math.max(lineWidth, childWidth));
                    height += lineHeight;
                    lineCount++;
                    // lineCount counts closed rows, so with maxLines 2 the loop stops when the
                    // second row closes, and the child that would start the third row is not
                    // counted.
                    if (lineCount >= maxLines) {
                        // 达到最大行数，去除最后一行的行间距
                        height -= verMargin;
                        break;
                    }
                    lineHeight = childHeight;
                    lineWidth = childWidth;
                }
            } else {
                // 否则继续累加
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth = newLineWidth;
            }

            // 最后一个子view，加上最后一行并去除行间距
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                // Height ends as the sum of the row heights minus one gap: two rows of 30-pixel
                // children with gap 17 give 47 + 47 - 17 = 77.
                height += lineHeight - verMargin;
            }
        }

        // An EXACTLY spec keeps the parent's size. AT_MOST and UNSPECIFIED both use the content
        // size plus padding, and the result is not clamped to the AT_MOST limit.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(), modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Unlike setShowMaxLines, this setter calls no requestLayout, so the new gap applies from the
     * next measure and layout pass.
     */
    public void setHorMargin(int horMargin) {
        this.horMargin = horMargin;
    }

    public void setShowMaxLines(int maxLines) {
        // Values below 1 become 1, so at least one row is measured before the loop can stop.
        this.maxLines = Math.max(1, maxLines);
        requestLayout();
    }

    public void setVerMargin(int verMargin) {
        this.verMargin = verMargin;
    }
}
