/*
 * Vertical layout with a top header, an indicator and a ViewPager, where the whole layout scrolls
 * up until the header is gone. Once laid out, its own height is set to the first measured height
 * plus the header height, so the pager still fills the first measured height with the header
 * scrolled off. Touch interception decides whether a vertical drag moves this layout or the
 * current page's inner scroll view, depending on whether the header is hidden and the inner view
 * is at its top. Drags scroll directly, releases fling through an OverScroller, and scrollTo
 * clamps every position to 0 through the header height and reports header hide and show changes.
 */
package com.melrovel.fu.view;

import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.helper.BYSystemHelper;

public class StickyNavLayoutView extends LinearLayout {

    private View topView;
    private View indicatorView;
    private ViewPager viewPager;

    /**
     * Also the maximum scroll offset; scrollTo and flingScroll clamp to it.
     */
    private int topViewHeight;//topView的高度
    private boolean topViewHidden = false;
    /**
     * Last state sent to the listener, so callbacks fire only when the hidden state flips.
     */
    private boolean lastTopViewHidden = false;

    /**
     * Shared by the intercept and touch handlers; onTouchEvent moves it forward on every drag
     * step, so each move scrolls only the delta since the previous event.
     */
    private float initialTouchY;
    private float initialTouchX;

    /**
     * Guards initLayoutMetrics so the height adjustment runs once per requestRemeasure and not on
     * every layout pass.
     */
    private boolean measured = false;
    private boolean interceptEnabled = true;
    private boolean dragging;

    /**
     * Refreshed from the pager's current page on each intercepted move; only a ScrollView or a
     * ListView changes the intercept decision.
     */
    private ViewGroup innerScrollView;

    private int expandedHeight;//baseHeight与topView高度之和

    /**
     * Captured only while still 0, so requestRemeasure re-reads the header height but keeps the
     * first measured layout height.
     */
    private int baseHeight = 0;//布局初始测量高度

    private TopViewHiddenListener topViewHideListener;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    public StickyNavLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        BYSystemHelper.getScreenHeight(getContext());
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initLayoutMetrics();
            }
        });
    }

    /**
     * Runs on global layout, when both this layout and the header have measured sizes. Setting the
     * layout height causes another layout pass, and the measured flag stops that pass from adding
     * the header height a second time. Example: measured height 1200 and a 300 px header give an
     * expanded height of 1500.
     */
    private void initLayoutMetrics() {
        if (!measured) {
            if (baseHeight == 0) {
                baseHeight = getMeasuredHeight();
            }
            measured = true;
            topViewHeight = topView.getMeasuredHeight();
            expandedHeight = baseHeight + topViewHeight;
            restoreLayoutHeight();
        }
    }

    /**
     * 获取当前选中的 ViewPager Item
     */
    private void getCurrentScrollView() {
        if (viewPager == null) {
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) pagerAdapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(viewPager, currentIndex);
            innerScrollView = (ViewGroup) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        } else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fragmentPagerAdapter = (FragmentStatePagerAdapter) pagerAdapter;

            Fragment fragment = fragmentPagerAdapter.getItem(currentIndex);
            innerScrollView = (ViewGroup) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
    }

    /**
     * Makes the next global layout recompute the header height and the expanded height.
     */
    public void requestRemeasure() {
        measured = false;
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Advances the fling on each frame and keeps invalidating until the scroller reports it is
        // done.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found by id once inflation completes; initLayoutMetrics reads topView, so the layout
        // must contain a view with this id.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        View vp = findViewById(R.id.id_stickynavlayout_viewpager);
        if (vp instanceof ViewPager) {
            viewPager = (ViewPager) vp;
        } else {
            // The view with the pager id must be a ViewPager, otherwise inflating this layout
            // fails.
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX(); // important to avoid interfering with yDiff verification in horizontal scrolls.

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = y;
                initialTouchX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                final float yDiff = y - initialTouchY;
                final float xDiff = x - initialTouchX;
                getCurrentScrollView();
                // Only a drag that is mostly vertical and longer than the touch slop is
                // considered, so horizontal page swipes reach the ViewPager.
                if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > touchSlop) {
                    dragging = true;
                    if (innerScrollView instanceof ScrollView) {
                        // With the header visible, every vertical drag goes to this layout. Once
                        // hidden, only a downward pull with the inner view at its top is taken, so
                        // the header can be revealed again.
                        if (!topViewHidden) {
                            return true;
                        } else {
                            if (innerScrollView.getScrollY() == 0 && topViewHidden && yDiff > 0) {
                                return true;
                            }
                        }
                    } else if (innerScrollView instanceof ListView) {
                        ListView listView = (ListView) innerScrollView;
                        // For a ListView the header-visible case takes both directions. Once the
                        // header is hidden, a downward pull is taken when the first visible item
                        // is at position 0.
                        if (!topViewHidden && yDiff > 0) {
                            return true;
                        } else if (!topViewHidden && yDiff < 0) {
                            return true;
                        } else if (topViewHidden && listView.getFirstVisiblePosition() == 0 && yDiff > 0) {
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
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
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                initialTouchY = y;
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentDiff = y - initialTouchY;
                if (!dragging && Math.abs(currentDiff) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Scrolling is the negated finger movement: moving the finger up 30 px gives
                    // scrollBy(0, 30), which hides 30 more pixels of the header.
                    int scrollDiff = (int) -currentDiff;
                    scrollBy(0, scrollDiff);
                    initialTouchY = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is measured in pixels per second and capped at the system maximum. It
                // is negated for the fling because a finger moving up means scrolling toward a
                // larger offset.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int yVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(yVelocity) > minFlingVelocity) {

                    flingScroll(-yVelocity);
                }
                // Cleared on release so the next gesture's velocity doesn't include this one's
                // samples.
                velocityTracker.clear();
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including drag steps and fling frames, is clamped here to 0 through
        // topViewHeight.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // The header counts as hidden only when the offset equals its full height exactly.
        topViewHidden = getScrollY() == topViewHeight;
        if (topViewHideListener != null) {
            if (lastTopViewHidden != topViewHidden) {
                lastTopViewHidden = topViewHidden;
                if (topViewHidden) {
                    topViewHideListener.onTopViewHidden();
                } else {
                    topViewHideListener.onTopViewShown();
                }
            }
        }
    }

    public void setTopViewHideListener(TopViewHiddenListener listener) {
        topViewHideListener = listener;
    }

    /**
     * 恢复拦截，并把布局高度设为展开后的高度
     */
    public void restoreLayoutHeight() {
        // Re-enables interception and applies the expanded height. Before the first global layout,
        // expandedHeight is still 0.
        interceptEnabled = true;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = expandedHeight;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    public void flingScroll(int velocityY) {
        // The fling's vertical range is limited to 0 through the header height, matching the clamp
        // in scrollTo.
        scroller.fling(
                0, getScrollY(),
                0, velocityY,
                0, 0,
                0, topViewHeight);
        invalidate();
    }

    public interface TopViewHiddenListener {
        void onTopViewShown();
        void onTopViewHidden();
    }

}
