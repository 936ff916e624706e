package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下两屏的分页布局（如商品详情：上屏商品信息，上拉进入下屏图文详情）。
 * 上屏滚到底继续上拉、或下屏滚到顶继续下拉时，整屏切换。
 */
public class MultiplePageLayout extends ViewGroup {

    /**
     * 布局中的一屏
     */
    public interface McoySnapPage {
        View getView();

        /** 该屏内容已滚到顶部 */
        boolean isAtTop();

        /** 该屏内容已滚到底部 */
        boolean isAtBottom();
    }

    public interface PageSnapedListener {
        /**
         * @param direction 1进入下一屏，-1回到上一屏
         */
        void onPageSnaped(int direction);
    }

    protected Scroller scroller;
    protected int currentPage;
    protected int targetPage;
    protected PageSnapedListener pageSnapedListener;

    private final List<McoySnapPage> pages = new ArrayList<>();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public MultiplePageLayout(Context context) {
        this(context, null);
    }

    public MultiplePageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiplePageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置上下两屏，替换已有的屏
     */
    public void setPages(McoySnapPage topPage, McoySnapPage bottomPage) {
        pages.clear();
        removeAllViews();
        pages.add(topPage);
        pages.add(bottomPage);
        addView(topPage.getView());
        addView(bottomPage.getView());
        currentPage = 0;
        targetPage = 0;
        scrollTo(0, 0);
    }

    public void setPageSnapListener(PageSnapedListener listener) {
        this.pageSnapedListener = listener;
    }

    public int getCurrentScreen() {
        return currentPage;
    }

    protected View getCurrentView() {
        return getChildAt(currentPage);
    }

    public void scrollToNextPage() {
        if (currentPage < getChildCount() - 1) {
            snapToPage(currentPage + 1);
        }
    }

    public void scrollToPreviousPage() {
        if (currentPage > 0) {
            snapToPage(currentPage - 1);
        }
    }

    /**
     * 滚到whichPage屏；进入下一屏或回到上一屏时通知PageSnapedListener
     */
    protected void snapToPage(int whichPage) {
        if (!scroller.isFinished() || whichPage < 0 || whichPage >= getChildCount()) {
            return;
        }
        int delta = whichPage - currentPage;
        targetPage = whichPage;
        View focusChild = getFocusedChild();
        if (focusChild != null && delta != 0) {
            focusChild.clearFocus();
        }
        int desY = getChildAt(whichPage).getTop();
        if (pageSnapedListener != null && delta != 0) {
            pageSnapedListener.onPageSnaped(delta > 0 ? 1 : -1);
        }
        int scrollY = getScrollY();
        int offsetY = desY - scrollY;
        scroller.startScroll(0, scrollY, 0, offsetY, Math.abs(offsetY));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (currentPage != targetPage) {
            currentPage = targetPage;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(0, childTop, child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                childTop += child.getMeasuredHeight();
            }
        }
        if (getChildCount() > 0) {
            snapToPage(currentPage);
        }
    }

    private McoySnapPage currentSnapPage() {
        return currentPage < pages.size() ? pages.get(currentPage) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        McoySnapPage page = currentSnapPage();
        if (page == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && scroller.isFinished()) {
                    // 上拉且当前屏到底、或下拉且当前屏到顶时接管滑动
                    if ((dy < 0 && currentPage < getChildCount() - 1 && page.isAtBottom())
                            || (dy > 0 && currentPage > 0 && page.isAtTop())) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int dy = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    scrollBy(0, dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View current = getCurrentView();
                    int moved = getScrollY() - current.getTop();
                    int threshold = getHeight() / 8;
                    if (moved > threshold && currentPage < getChildCount() - 1) {
                        snapToPage(currentPage + 1);
                    } else if (moved < -threshold && currentPage > 0) {
                        snapToPage(currentPage - 1);
                    } else {
                        snapToPage(currentPage);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
