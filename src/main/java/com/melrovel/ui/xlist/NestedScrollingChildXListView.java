/*
 * Makes the view a nested-scrolling child by handing each NestedScrollingChild call to a single
 * NestedScrollingChildHelper built in the constructor. The helper keeps the enabled flag and the
 * ancestor that accepted the current nested scroll. The dispatch methods report to that ancestor
 * only after startNestedScroll has found one and until stopNestedScroll is called.
 */
package com.melrovel.ui.xlist;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollingChildXListView extends XListView implements NestedScrollingChild {

    private final NestedScrollingChildHelper nestedHelper;

    public NestedScrollingChildXListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        nestedHelper = new NestedScrollingChildHelper(this);
        // Below API 21 this call is skipped, so the helper keeps its default of disabled and the
        // dispatch calls do nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true when an ancestor accepted the scroll on the given axes; the dispatch
        // methods below act only while that parent is held.
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

}
