package com.melrovel.fu.activity.collection.view.slideTouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides left to reveal its menu. The first child is the row content and fills
 * the width; the second child is the menu (delete and other buttons) laid out just right of it.
 * A tap on the content reports onSlideClicked; a tap while open closes the row.
 */
public class SlideTouchView extends ViewGroup implements ISlide {
    private static final int ANIMATION_DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private SlideStateListener listener;
    private int position;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SlideTouchView(Context context) {
        this(context, null);
    }

    public SlideTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getContentView();
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View menu = getMenuView();
        if (menu != null) {
            int menuHeightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
            height = Math.max(height, menu.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View menu = getMenuView();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onSlideRegistered(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onSlideRemoved(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // A touch on the content of an open row only closes it.
                if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - x);
                    target = Math.max(0, Math.min(getMenuWidth(), target));
                    scrollTo(target, 0);
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (getScrollX() > getMenuWidth() / 2) {
                        open(true);
                    } else {
                        close(true);
                    }
                } else if (isOpen()) {
                    close(true);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() > getMenuWidth() / 2) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onSlideClicked(this, this);
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void smoothScrollTo(int x, boolean animate) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (animate) {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_DURATION);
            postInvalidate();
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public void setOnSlideStateListener(SlideStateListener listener) {
        this.listener = listener;
        if (listener != null && isAttachedToWindow()) {
            listener.onSlideRegistered(this);
        }
    }

    /**
     * Animates unless false is passed.
     */
    @Override
    public void open(boolean... isAnimation) {
        boolean animate = isAnimation == null || isAnimation.length == 0 || isAnimation[0];
        if (listener != null) {
            listener.onSlideOpened(this);
        }
        smoothScrollTo(getMenuWidth(), animate);
    }

    @Override
    public void close(boolean... isAnimation) {
        boolean animate = isAnimation == null || isAnimation.length == 0 || isAnimation[0];
        smoothScrollTo(0, animate);
    }

    /**
     * Counts as open while any of the menu shows or the row is moving towards open.
     */
    @Override
    public boolean isOpen() {
        if (!scroller.isFinished()) {
            return scroller.getFinalX() > 0;
        }
        return getScrollX() > 0;
    }

    @Override
    public int getPostion() {
        return position;
    }

    @Override
    public void setPostion(int pos) {
        this.position = pos;
    }
}
