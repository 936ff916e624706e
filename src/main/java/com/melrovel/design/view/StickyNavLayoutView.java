/*
 * Lays out a vertical header, indicator and ViewPager, and lets the whole layout scroll up by the
 * top view's height so the indicator stays at the top while pages keep scrolling. After the first
 * layout pass, initScrollRange sets the scroll range from the top view and grows this view's
 * height, so the pager still fills the space once the header is scrolled off.
 * onInterceptTouchEvent decides, for each vertical drag, whether this layout or the current page's
 * inner ScrollView or ListView gets the gesture. onTouchEvent turns moves into scrollBy calls and
 * releases into flings that computeScroll plays out. Every scroll passes through scrollTo, which
 * clamps the position and reports hide/show changes to the listener.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.melrovel.design.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.helper.BYSystemHelper;

/**
 * 悬停式布局 自定义view
 */
public class StickyNavLayoutView extends LinearLayout {

    /**
     * Its measured height becomes scrollRange, so the layout must contain the topview id before
     * the first layout pass.
     */
    private View topView;
    private View indicatorView;
    private ViewPager viewPager;
    /**
     * Inner scroller of the current page, looked up again on every intercepted move; it keeps the
     * previous value when the adapter is neither of the two handled types.
     */
    private ViewGroup scrollableChild;

    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private float lastTouchY;
    private float lastTouchX;
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * Largest scrollY allowed, equal to the top view's height; scrolled to this value, the top
     * view is fully hidden.
     */
    private int scrollRange;
    private boolean topHidden = false;
    /**
     * Hidden state last reported to the listener; it starts false, so the first report comes when
     * the top view becomes hidden, and it only updates while a listener is set.
     */
    private boolean lastTopHidden = false;
    private boolean rangeInitialized = false;
    private boolean dragging;
    /**
     * While false, onInterceptTouchEvent lets every event through to the children.
     */
    private boolean expanded = true;

    private VelocityTracker velocityTracker;
    private OverScroller scroller;

    private TopViewHiddenListener topViewHiddenListener;

    /**
     * Zero means this view's own measured height at the first layout is used.
     */
    private int headerHeight = 0;

    //获取当前显示的scrollView
    private void getCurrentScrollView() {
        // Finds the view with id id_stickynavlayout_innerscrollview inside the current page's
        // fragment view and stores it in scrollableChild; with no pager, scrollableChild is left
        // unchanged.
        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter a = viewPager.getAdapter();
        if (a instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) a;
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager,
                    currentItem);
            scrollableChild = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        } else if (a instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fsAdapter = (FragmentStatePagerAdapter) a;
            Fragment item = fsAdapter.getItem(currentItem);
            scrollableChild = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        }
    }

    public StickyNavLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context)
                .getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity();
        // Height used by collapse(), taken from the helper's screen height.
        collapsedHeight = BYSystemHelper.getScreenHeight(getContext());
        // Runs on every layout pass; rangeInitialized limits the work to the first pass.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        initScrollRange();
                    }
                });
    }

    private void initScrollRange() {
        if (!rangeInitialized) {
            rangeInitialized = true;
            if(headerHeight == 0) {
                headerHeight = getMeasuredHeight();
            }
            scrollRange = topView.getMeasuredHeight();
            // Example: a measured height of 1800 and a top view of 600 give scrollRange 600 and a
            // height of 2400, so with the top scrolled away 1800 pixels remain below it.
            expandedHeight = headerHeight + scrollRange;
            expand();
        }
    }

    public void fling(int velocityY) {
        // minY 0 and maxY scrollRange keep the fling inside the bounds scrollTo enforces;
        // invalidate starts the computeScroll frames.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, scrollRange);
        invalidate();
    }

    public boolean isTopHidden() {
        return topHidden;
    }

    public void expand() {
        expanded = true;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = expandedHeight;
        setLayoutParams(lp);
        requestLayout();
    }

    public void collapse() {
        expanded = false;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = collapsedHeight;
        setLayoutParams(lp);
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller and scrolls to its position, invalidating again until
        // the fling ends or a new ACTION_DOWN aborts it.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);

        View viewpager = findViewById(R.id.id_stickynavlayout_viewpager);
        // Fails at inflation when the pager id is missing or on another view type, because the
        // adapter lookups need a ViewPager.
        if (!(viewpager instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        this.viewPager = (ViewPager) viewpager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DOWN position stored here is also the base for the first move in onTouchEvent once
        // the gesture is intercepted, so that move includes the distance covered under the touch
        // slop.
        if (expanded) {
            int action = ev.getAction();
            float y = ev.getY();
            float x = ev.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    lastTouchX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = y - lastTouchY;
                    float dx = x - lastTouchX;

                    getCurrentScrollView();

                    // Only a mainly vertical move beyond the slop can be taken over: with a slop
                    // of 16, dy 20 and dx 5 qualifies, but dy 20 and dx 25 does not.
                    if (Math.abs(dy) > Math.abs(dx)
                            && Math.abs(dy) > touchSlop) {
                        dragging = true;
                        if (scrollableChild instanceof ScrollView) {
                            // Takes the drag whenever the top view is at least partly visible, or
                            // when it is hidden, the inner ScrollView is at its top, and the
                            // finger moves down to pull the header back.
                            if (!topHidden
                                    || this.scrollableChild.getScrollY() == 0
                                    && topHidden && dy > 0) {
                                return true;
                            }
                        } else if (scrollableChild instanceof ListView) {
                            ListView lv = (ListView) scrollableChild;
                            // With the top view visible, any vertical drag is taken; once it is
                            // hidden, only a downward drag while the list shows its first item.
                            if (!topHidden && dy > 0) {
                                return true;
                            } else if (!topHidden && dy < 0) {
                                return true;
                            } else if (topHidden && lv.getFirstVisiblePosition() == 0
                                    && dy > 0) {
                                return true;
                            }
                        }
                    }

                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDetachedFromWindow recycles the tracker, so a new one is obtained if touches arrive
        // after reattaching.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean b = true;
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                lastTouchY = y;
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view.
                return b;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Scrolls opposite to the finger: a move from y 400 to 370 gives dy -30 and
                    // scrollBy(0, 30), which hides 30 more pixels of the top view; scrollBy goes
                    // through the clamping scrollTo.
                    scrollBy(0, (int) -dy);
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // Negated because an upward swipe has negative velocity but must increase
                    // scrollY.
                    fling(-velocityY);
                }
                velocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            default:
                break;
        }
        b = super.onTouchEvent(event);
        return b;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > scrollRange) {
            y = scrollRange;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // Hidden only when scrolled exactly to scrollRange, which the clamping above makes
        // reachable.
        topHidden = getScrollY() == scrollRange;

        // The listener is called only on a change, so repeated scrolls within the same state
        // report nothing.
        if (topViewHiddenListener != null && lastTopHidden != topHidden) {
            // view hidden status changed.
            lastTopHidden = topHidden;
            if (topHidden) {
                topViewHiddenListener.onTopViewHidden();
            } else {
                topViewHiddenListener.onTopViewShown();
            }
        }
    }

    public static interface TopViewHiddenListener {
        public void onTopViewHidden();

        public void onTopViewShown();
    }

    public void setTopViewHideListener(TopViewHiddenListener topViewHideListener) {
        this.topViewHiddenListener = topViewHideListener;
    }
}
