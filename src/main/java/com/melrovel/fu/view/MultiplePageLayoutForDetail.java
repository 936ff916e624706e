/*
 * Pages its children vertically, so that every page after the first stops secondPageAnchorOffset
 * pixels below the top and leaves that strip of the previous page in view. onMeasure gives the
 * pages after the first the parent height minus that offset, so each one fills the remaining space
 * exactly. onLayout stacks the children top to bottom and, unless auto scroll is turned off, snaps
 * back to the current page. snapToPage picks the target scroll position from the page delta and
 * starts the inherited scroller toward it. Scroll changes are forwarded to an optional listener.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 商品详情页使用的分页布局，第二页起保留顶部锚点偏移
 */
public class MultiplePageLayoutForDetail extends MultiplePageLayout {

    private OnScrollListener scrollListener;
    /**
     * Pixels of the previous page kept visible above every page after the first; 0 makes pages
     * align to the top like plain paging.
     */
    private int secondPageAnchorOffset;
    /**
     * When true, every layout pass re-snaps to currentPage, so a size change keeps the current
     * page aligned.
     */
    private boolean autoScrollOnLayout = true;

    public MultiplePageLayoutForDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiplePageLayoutForDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void snapToPage(int whichPage) {
        // A snap already in progress is never interrupted; calls made meanwhile are ignored.
        if (!scroller.isFinished()) {
            return;
        }
        // Only a delta of -1, 0 or 1 sets desY; a jump of more than one page leaves desY at 0,
        // which scrolls to the very top.
        int delta = whichPage - currentPage;
        targetPage = whichPage;
        boolean pageChanged = whichPage != currentPage;
        View focusChild = getFocusedChild();
        if (focusChild != null && pageChanged) {
            focusChild.clearFocus();
        }
        int desY = 0;
        switch (delta) {
            case -1:
                // scroll to previous page
                desY = getCurrentView().getTop() - getHeight();
                if (this.pageSnapedListener != null) {
                    this.pageSnapedListener.onPageSnaped(-1);
                }
                break;
            case 1:
                // scroll to next page
                desY = getCurrentView().getBottom() - secondPageAnchorOffset;
                if (this.pageSnapedListener != null) {
                    this.pageSnapedListener.onPageSnaped(1);
                }
                break;
            case 0:
                // current page
                desY = getCurrentView().getTop();
                // The first page sits flush at the top; later pages keep the anchor strip,
                // matching the next-page case above.
                if (currentPage > 0) {
                    desY -= secondPageAnchorOffset;
                }
                break;
        }
        int scrollY = getScrollY();
        int offsetY = desY - scrollY;
        // The pixel distance is also passed as the duration argument, so a longer scroll gets a
        // proportionally longer duration.
        scroller.startScroll(0, scrollY, 0, offsetY, Math.abs(offsetY));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Each visible child is placed directly below the previous one at its measured size; GONE
        // children are skipped and take no space.
        int childTop = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                childView.layout(0, childTop, childWidth, childTop + childHeight);
                childTop += childHeight;
            }
        }

        if (count > 0 && autoScrollOnLayout) {
            snapToPage(currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight is set before the children are measured against
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            try {
                // The first child keeps the parent's own height spec; every later child gets
                // exactly the parent height minus the offset. For example, 1920px with an offset
                // of 200 gives 1720px.
                int heightSpec = i > 0 ? MeasureSpec.makeMeasureSpec(getMeasuredHeight() - secondPageAnchorOffset, MeasureSpec.EXACTLY) : heightMeasureSpec;
                getChildAt(i).measure(widthMeasureSpec, heightSpec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires for every change of scroll position, including the steps driven by the scroller
        // during a snap.
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    public void setOnLayoutAutoScroll(boolean autoScroll) {
        this.autoScrollOnLayout = autoScroll;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScroll();
    }

    public void setSecondPageAnchorOffset(int offset) {
        this.secondPageAnchorOffset = offset;
    }
}
