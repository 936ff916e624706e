/*
 * Places visible children left to right in rows, starting a new row when the next child does not
 * fit the width inside the padding, with fixed gaps between them (17dp each way by default).
 * onMeasure finds the total size using the same wrap rule, and onLayout rebuilds the rows and then
 * positions each child. Both passes count each child as its measured width plus horSpacing and its
 * height plus verSpacing, but let a child's trailing gap run past the right edge.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout; rowHeights runs parallel, each entry being the tallest child on
     * that row plus verSpacing.
     */
    private List<List<View>> rows = new ArrayList<>();

    private List<Integer> rowHeights = new ArrayList<>();

    private int horSpacing = 0;

    private int verSpacing = 0;

    /**
     * 只实现了横向两边padding留白模式，未处理居中
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        horSpacing = BYSystemHelper.dp2px(context, 17.f);
        verSpacing = BYSystemHelper.dp2px(context, 17.f);
    }

    /**
     * MarginLayoutParams are produced in all three factories because onMeasure and onLayout cast
     * every child's params to that type.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared so that repeated layout passes do not pile up rows.
        rows.clear();
        rowHeights.clear();

        int width = getWidth();

        int paddingContent = getPaddingLeft() + getPaddingRight();
        int cWidth = width - paddingContent;
        int cHeight = 0;

        int lineWidth = 0;

        List<View> lineViews = new ArrayList<>();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();

            int chilWidth = childView.getMeasuredWidth() + horSpacing;
            int chilHeight = childView.getMeasuredHeight() + verSpacing;

            // A child wraps only if it does not fit even without its own trailing gap. For
            // example, with cWidth 300, lineWidth 200 and horSpacing 17, a child 90 wide counts as
            // 107: 307 exceeds 300 but 290 does not, so it stays on the row. A child 110 wide
            // (127) gives 310 and starts a new row.
            if (chilWidth + lineWidth > cWidth) {
                if (lineWidth + chilWidth - horSpacing > cWidth) {
                    rowHeights.add(cHeight);
                    rows.add(lineViews);
                    lineViews = new ArrayList<>();
                    lineWidth = 0;
                    cHeight = 0;
                }
            }

            lineWidth += chilWidth;
            cHeight = Math.max(cHeight, chilHeight);

            lineViews.add(childView);
        }

        // The open row is always added, so with no visible children there is a single empty row of
        // height 0.
        rowHeights.add(cHeight);
        rows.add(lineViews);

        int left = 0;
        int top = 0;

        int lineCount = rows.size();

        for (int i = 0; i < lineCount; i++) {
            lineViews = rows.get(i);
            int lineHeight = rowHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View view = lineViews.get(j);

                // GONE children are left out of the rows above too.
                if (view.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();

                // Only topMargin is applied; left, right and bottom margins play no part in
                // placement.
                int lc = left + getPaddingLeft();
                int tc = top + layoutParams.topMargin + getPaddingTop();
                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();

                view.layout(lc, tc, rc, bc);

                left += view.getMeasuredWidth() + horSpacing;
            }

            left = 0;
            // Row heights already include verSpacing, so the next row starts one gap below the
            // tallest child.
            top += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size set here is always replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int totalWidth = 0;
        int totalHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            // Every child is measured, GONE ones included, before its visibility is checked.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE, the closing step at the bottom of the loop is
                // skipped, so the open row is closed here instead.
                if (i == count - 1 && lineHeight > 0) {
                    totalWidth = Math.max(totalWidth, lineWidth);
                    totalHeight += lineHeight - verSpacing;
                }
                continue;
            }

            int childWidth = child.getMeasuredWidth() + horSpacing;
            int childHeight = child.getMeasuredHeight() + verSpacing;

            int maxWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

            if (lineWidth + childWidth > maxWidth) {
                if (lineWidth + childWidth - horSpacing > maxWidth) {
                    // The width takes the larger of the finished row and the new child, since a
                    // single child can be wider than any finished row.
                    totalWidth = Math.max(totalWidth, Math.max(lineWidth, childWidth));
                    totalHeight += lineHeight;

                    lineWidth = childWidth;
                    lineHeight = childHeight;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == count - 1) {
                totalWidth = Math.max(totalWidth, lineWidth);
                // The last row's verSpacing is removed so that no gap is counted below it. For
                // example, two rows whose tallest children are 40 tall give 57 + 57 - 17 = 97,
                // plus padding.
                totalHeight += lineHeight - verSpacing;
            }
        }

        totalWidth += getPaddingLeft();
        totalWidth += getPaddingRight();

        totalHeight += getPaddingTop();
        totalHeight += getPaddingBottom();

        // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both take the content size,
        // which is not clipped to the AT_MOST limit.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : totalWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : totalHeight);
    }

    /**
     * The setters request no new layout, so a new spacing takes effect only on the next measure
     * and layout pass.
     */
    public void setHorMargin(int margin) {
        horSpacing = margin;
    }

    public void setVerMargin(int margin) {
        verSpacing = margin;
    }
}
