/*
 * Lays out three stacked vertical pages: the center page fills the view, and the other two sit
 * just above and below it so pages can be recycled. A Scroller drives the scroll through
 * computeScroll. When the scroll ends, pendingPage decides which end page is emptied and moved to
 * the opposite end. The next onLayout then resets the scroll to 0 and reports pendingPage to the
 * listener. Callers fill the pages through the top, center and bottom getters.
 */
package com.melrovel.design.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class Vertical3PageLayout extends ViewGroup {
    /**
     * One layout-params object is shared by all three pages.
     */
    private ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public interface OnPageScrollListener {

        /**
         * 页面切换完成后回调
         */
        void onPageSelected(int index);

    }

    private OnPageScrollListener scrollListener;
    private Scroller scroller;
    /**
     * A value of -1 means no swap is pending. The values 2 and 1 choose the swap direction in
     * computeScroll, and onLayout passes the value to onPageSelected before clearing it.
     */
    private int pendingPage = -1;
    /**
     * Set by either swap, so that the next onLayout scrolls back to the middle page and reports
     * the change.
     */
    private boolean needsReset = false;// 是否需要重置位置

    public Vertical3PageLayout(Context context) {
        super(context);
        initScroller();
    }

    public Vertical3PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public Vertical3PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void addPages() {
        // Exactly three FrameLayouts are added, and onLayout and the getters index children 0 to 2
        // directly.
        for (int i = 0; i < 3; i++) {
            addView(new FrameLayout(getContext()), pageParams);
        }
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        addPages();
    }


    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.scrollListener = listener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is measured with the container's own specs, so a MATCH_PARENT page is as large
        // as the container.
        for (int i = 0; i < getChildCount(); ++i) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, the view jumps to its current position and postInvalidate
        // schedules another frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            if (pendingPage == 2) { // 移动底部到到顶部
                moveBottomToTop();
            } else if (pendingPage == 1) { // 移动顶部到到底部
                moveTopToBottom();
            }
        }
    }

    private void moveBottomToTop() {
        // Children go from [top, center, bottom] to [emptied old bottom, old top, old center]. The
        // old top becomes the center and the old center becomes the bottom.
        View pageView = this.getChildAt(2);
        if (pageView instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) pageView;
            vp.removeAllViews();
        }
        removeView(pageView);
        addView(pageView, 0);
        requestLayout();
        needsReset = true;
    }

    private void moveTopToBottom() {
        // Children go from [top, center, bottom] to [old center, old bottom, emptied old top]. The
        // old bottom becomes the center.
        View pageView = this.getChildAt(0);
        if (pageView instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) pageView;
            vp.removeAllViews();
        }
        removeView(pageView);
        addView(pageView, 2);
        requestLayout();
        needsReset = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: with a height of 1000, page 0 spans -1000 to 0, page 1 spans 0 to 1000 and page
        // 2 spans 1000 to 2000. A scrollY of 1000 shows the bottom page, and -1000 shows the top
        // page.
        getChildAt(0).layout(0, -getChildAt(0).getMeasuredHeight(), getChildAt(0).getMeasuredWidth(), 0);
        getChildAt(1).layout(0, 0, getChildAt(1).getMeasuredWidth(), getChildAt(1).getMeasuredHeight());
        getChildAt(2).layout(0, getMeasuredHeight(), getChildAt(2).getMeasuredWidth(), getMeasuredHeight() + getChildAt(2).getMeasuredHeight());
        // After a swap, the page now in the center position gets its layout at 0. Scrolling back
        // to 0 therefore shows it in place of the old offset.
        if (needsReset) {  // 如果需要重置，则移动到中间页
            scrollTo(0, 0);
            needsReset = false;
            if (scrollListener != null) {
                scrollListener.onPageSelected(pendingPage);
            }
            pendingPage = -1;
        }
    }

    public ViewGroup getBottomViewGroup() {
        // getChildAt returns null for a missing index. Otherwise the cast relies on addPages
        // having added only FrameLayouts.
        return getChildAt(2) == null ? null : (ViewGroup) getChildAt(2);

    }

    public ViewGroup getCenterViewGroup() {
        return getChildAt(1) == null ? null : (ViewGroup) getChildAt(1);
    }

    public ViewGroup getTopViewGroup() {
        return getChildAt(0) == null ? null : (ViewGroup) getChildAt(0);

    }
}
