/*
 * Holds three FrameLayout pages stacked vertically: child 0 sits above the visible area, child 1
 * fills it and child 2 sits below it. goToNextPage or goToPreviousPage starts a 200 ms Scroller
 * animation toward the top or bottom page, and computeScroll advances it frame by frame. When the
 * animation ends, the page on the far side is emptied and moved to the opposite end, so the page
 * just shown becomes child 1. onLayout then resets the scroll to zero and reports onScrollEnd.
 * pendingPage is -1 while idle, and a new page change is ignored until it returns to -1.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 垂直方向的三页循环布局
 * 每个页面都是 {@link ViewGroup}
 *
 */
public class Vertical3PageLayout extends ViewGroup {

    public static final String TAG = Vertical3PageLayout.class.getSimpleName();

    // Vertical3PageLayout滑动事件 监听
    public interface OnPageScrollListener {
        void onScrollStart(int targetPage);  // 滑动开始回调

        void onScrollEnd(int targetPage);    // 滑动停顿回调
    }

    private Scroller scroller;
    private OnPageScrollListener pageScrollListener;

    /**
     * 2 while moving toward the top page, 1 while moving toward the bottom page, -1 when idle.
     */
    private int pendingPage = -1;        // 即将显示的page
    /**
     * Set by the recycle methods so the next onLayout, after the children are reordered, resets
     * the scroll and finishes the page change.
     */
    private boolean needsReset = false;
    /**
     * One MATCH_PARENT params object is shared by the pages and by every view put into them.
     */
    private ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public Vertical3PageLayout(Context context) {
        super(context);
        init();
    }

    public Vertical3PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vertical3PageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * 开始滑动到，指定目标高度
     */
    private void smoothScrollTo(int targetY) {
        // Animates only the vertical offset from the current scroll to targetY over 200 ms;
        // invalidate triggers drawing, which calls computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), 0, targetY - getScrollY(), 200);
        invalidate();
    }


    private void init() {
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        addPages();
    }


    /**
     * 添加三个空的FrameLayout
     */
    private void addPages() {
        for (int i = 0; i < 3; ++i) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            addView(frameLayout, childLayoutParams);
        }
    }


    /**
     * 循环使用底部页面，使其到顶部，接收新数据
     */
    private void recycleBottomPage() {
        // The bottom page is emptied and moved to index 0; the old top becomes the center and the
        // old center becomes the bottom.
        View view = getChildAt(2);
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
            viewGroup.removeAllViews();
        }

        removeView(view);
        addView(view, 0);

        requestLayout();        //重设置view
        needsReset = true;
    }


    /**
     * 循环使用顶部页面到底部，接收新数据
     */
    private void recycleTopPage() {
        // The top page is emptied and moved to index 2; the old center becomes the top and the old
        // bottom becomes the center.
        View view = getChildAt(0);
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
            viewGroup.removeAllViews();
        }

        removeView(view);
        addView(view, 2);

        requestLayout();    // 重设置view
        needsReset = true;
    }


    /**
     * 滚动显示顶部页面
     */
    public void goToNextPage() {
        if (pendingPage == -1) {
            pendingPage = 2;
            // A negative scroll of one page height brings the top page into view: with 800 px
            // pages the scroll goes from 0 to -800.
            smoothScrollTo(-getChildAt(0).getMeasuredHeight());
            if (pageScrollListener != null) {
                pageScrollListener.onScrollStart(pendingPage);
            }
        }
    }


    /**
     * 设置顶部页面的 视图 细节
     */
    public boolean setTopView(View view) {
        if (getChildAt(0) != null) {
            // The cast holds for the FrameLayout pages made in addPages; any previous content is
            // removed, and a null view just leaves the page empty.
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            viewGroup.removeAllViews();
            if (view != null) {
                viewGroup.addView(view, childLayoutParams);
            }
            return true;
        }
        return false;
    }


    /*
        滚动显示底部页面
     */
    public void goToPreviousPage() {
        if (pendingPage == -1) {
            pendingPage = 1;
            // A positive scroll of the bottom page's height brings it into view, e.g. 0 to 800
            // with 800 px pages.
            smoothScrollTo(getChildAt(2).getMeasuredHeight());
            if (pageScrollListener != null) {
                pageScrollListener.onScrollStart(pendingPage);
            }
        }
    }


    // 设置中间页面View
    public boolean setCenterView(View view) {
        if (getChildAt(1) != null) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(1);
            viewGroup.removeAllViews();
            if (view != null) {
                viewGroup.addView(view, childLayoutParams);
            }
            return true;
        }
        return false;
    }


    // 设置底部页面View
    public boolean setBottomView(View view) {
        if (getChildAt(2) != null) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(2);
            viewGroup.removeAllViews();
            if (view != null) {
                viewGroup.addView(view, childLayoutParams);
            }
            return true;
        }
        return false;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, each frame scrolls to the current position and posts another
        // redraw; once it ends, the pending direction picks which page to recycle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingPage == 2) {
            recycleBottomPage();
        } else if (pendingPage == 1) {
            recycleTopPage();
        }
    }


    // 获取底部viewGroup
    public ViewGroup getBottomViewGroup() {
        return (getChildAt(2) == null) ? null : (ViewGroup) getChildAt(2);
    }


    // 获取中间viewGroup
    public ViewGroup getCenterViewGroup() {
        return (getChildAt(1) == null) ? null : (ViewGroup) getChildAt(1);
    }


    // 获取顶部viewGroup
    public ViewGroup getTopViewGroup() {
        return (getChildAt(0) == null) ? null : (ViewGroup) getChildAt(0);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The top page is placed just above the view, at minus its own height, and the bottom page
        // starts at this view's own measured height, so only child 1 is visible at scroll zero.
        getChildAt(0).layout(0, -getChildAt(0).getMeasuredHeight(), getChildAt(0).getMeasuredWidth(), 0);
        getChildAt(1).layout(0, 0, getChildAt(1).getMeasuredWidth(), getChildAt(1).getMeasuredHeight());
        getChildAt(2).layout(0, getMeasuredHeight(), getChildAt(2).getMeasuredWidth(), getMeasuredHeight() + getChildAt(2).getMeasuredHeight());
        if (needsReset) {
            // Scrolling back to zero after the reorder keeps the same content on screen, since the
            // page that was shown is now child 1 at offset zero.
            scrollTo(0, 0);
            needsReset = false;
            if (pageScrollListener != null) {
                // Reports the same target page that onScrollStart reported, then clears
                // pendingPage so further page changes are accepted.
                pageScrollListener.onScrollEnd(pendingPage);
            }
            pendingPage = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is measured with this view's own specs, so with MATCH_PARENT params the pages
        // take this view's size.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            // Ask children to set their size ASAP
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * 设置滑动监听
     */
    public void setOnPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }
}
