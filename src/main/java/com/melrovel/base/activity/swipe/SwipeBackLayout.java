package com.melrovel.base.activity.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content: dragging it from the left edge to the right slides the page out
 * and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Fraction of the width past which a release finishes the activity. */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int trackingEdges = ViewDragHelper.EDGE_LEFT;
    private boolean touchDismissKeyboard = true;
    private boolean finishing = false;
    private int contentLeft;
    /** Width in px of the edge strip that starts a swipe; 0 keeps ViewDragHelper's own. */
    private int edgeSize;
    private float downX;
    private final List<View> ignoredViews = new ArrayList<>();
    private final Rect tmpRect = new Rect();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Width in px of the strip along the tracked edge in which a touch can start a swipe.
     */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    private boolean isDownInEdge() {
        return ((trackingEdges & ViewDragHelper.EDGE_LEFT) != 0 && downX <= edgeSize)
                || ((trackingEdges & ViewDragHelper.EDGE_RIGHT) != 0 && downX >= getWidth() - edgeSize);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Whether starting a swipe hides the soft keyboard.
     */
    public void setTouchDismissKeybord(boolean dismiss) {
        touchDismissKeyboard = dismiss;
    }

    /**
     * Touches that start inside this view never start a swipe.
     */
    public void addIgnoredView(View view) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /**
     * Moves the activity's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            Drawable background = a.getDrawable(0);
            a.recycle();
            decorChild.setBackground(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out to the right and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        finishing = true;
        dragHelper.smoothSlideViewTo(contentView, getWidth(), contentView.getTop());
        invalidate();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(tmpRect)
                    && tmpRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (isInIgnoredView(ev)) {
                return false;
            }
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void hideKeyboard() {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView
                    && (edgeSize > 0 ? isDownInEdge() : dragHelper.isEdgeTouched(trackingEdges, pointerId));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (touchDismissKeyboard) {
                hideKeyboard();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (left >= getWidth() && (finishing || dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING
                    || dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE)) {
                finishActivity();
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean finish = xvel > 0 || releasedChild.getLeft() > width * SCROLL_THRESHOLD;
            finishing = finish;
            dragHelper.settleCapturedViewAt(finish ? width : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && finishing && contentLeft >= getWidth()) {
                finishActivity();
            }
        }
    }
}
