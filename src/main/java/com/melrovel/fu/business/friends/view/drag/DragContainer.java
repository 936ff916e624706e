package com.melrovel.fu.business.friends.view.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melrovel.fu.business.friends.view.drag.footer.IFooterDrawer;

/**
 * Holds one horizontally scrolling content view. When the content can't scroll further toward its
 * end and is dragged on, it follows the finger (damped) and the footer drawer fills the revealed
 * area. Releasing past the drawer's trigger distance calls the drag listener; the content always
 * springs back. With no footer drawer the container does nothing.
 */
public class DragContainer extends FrameLayout {

    /**
     * The content moves this share of the finger's distance.
     */
    private static final float DAMPING = 0.5f;
    private static final long BACK_DURATION = 250;

    public interface DragListener {
        void onDragEvent();
    }

    private IFooterDrawer footerDrawer;
    private DragListener dragListener;
    /**
     * Whether the content may also be pulled at its start (revealing space on the left).
     */
    private boolean dragBegin;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Current pull in px: positive at the end, negative at the start.
     */
    private float dragOffset;
    private ValueAnimator backAnimator;

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setFooterDrawer(IFooterDrawer footerDrawer) {
        if (this.footerDrawer == footerDrawer) {
            return;
        }
        this.footerDrawer = footerDrawer;
        if (footerDrawer == null) {
            setDragOffset(0);
        }
        invalidate();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDragBegin(boolean dragBegin) {
        this.dragBegin = dragBegin;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (footerDrawer == null || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    boolean atEnd = dx < 0 && !content.canScrollHorizontally(1);
                    boolean atStart = dragBegin && dx > 0 && !content.canScrollHorizontally(-1);
                    if (atEnd || atStart) {
                        dragging = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = dragOffset + (lastX - ev.getX()) * DAMPING;
                lastX = ev.getX();
                if (!dragBegin && offset < 0) {
                    offset = 0;
                }
                setDragOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && footerDrawer != null
                        && dragOffset >= footerDrawer.getTriggerDistance();
                springBack();
                if (trigger && dragListener != null) {
                    dragListener.onDragEvent();
                }
                return true;
            default:
                return true;
        }
    }

    private void setDragOffset(float offset) {
        dragOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(-offset);
        }
        invalidate();
    }

    private void springBack() {
        if (dragOffset == 0) {
            return;
        }
        backAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        backAnimator.setDuration(BACK_DURATION);
        backAnimator.addUpdateListener(animation -> setDragOffset((Float) animation.getAnimatedValue()));
        backAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (footerDrawer != null && dragOffset > 0) {
            footerDrawer.drawFooter(canvas, getWidth() - dragOffset, 0, getWidth(), getHeight(), dragOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
