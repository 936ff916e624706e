package com.melrovel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView with one sticky child: the descendant tagged "sticky" stays pinned at the top
 * once it has been scrolled past, and the listener hears when it becomes sticky or not.
 */
public class BYStickyScrollView extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    public interface OnStickyChangeListener {
        void onStickyChange(boolean sticky);
    }

    private OnStickyChangeListener stickyChangeListener;
    private View stickyView;
    private boolean sticky = false;

    public BYStickyScrollView(Context context) {
        super(context);
    }

    public BYStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYStickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStickyChangeListener(OnStickyChangeListener listener) {
        this.stickyChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyView = findStickyView(this);
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private View findStickyView(View view) {
        if (view != this && STICKY_TAG.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findStickyView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Top of the view in this scroll view's content coordinates. */
    private int contentTop(View view) {
        int top = 0;
        View current = view;
        while (current != null && current != this) {
            top += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return top;
    }

    private void updateSticky() {
        boolean nowSticky = stickyView != null && stickyView.getVisibility() == VISIBLE
                && getScrollY() > contentTop(stickyView);
        if (nowSticky != sticky) {
            sticky = nowSticky;
            invalidate();
            if (stickyChangeListener != null) {
                stickyChangeListener.onStickyChange(sticky);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sticky && stickyView != null) {
            int save = canvas.save();
            canvas.translate(contentLeft(stickyView), getScrollY());
            canvas.clipRect(0, 0, stickyView.getWidth(), stickyView.getHeight());
            stickyView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private int contentLeft(View view) {
        int left = 0;
        View current = view;
        while (current != null && current != this) {
            left += current.getLeft();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return left;
    }
}
