package com.melrovel.base.activity.swipe;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.PageSignPointActivity;

/**
 * Activity that can be closed by swiping from the left edge.
 */
public abstract class SwipeBackActivity extends PageSignPointActivity {

    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper == null ? null : swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEnableGesture(enable);
        }
    }

    /**
     * Which edges start a swipe (ViewDragHelper.EDGE_* flags; 1 is the left edge).
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEdgeTrackingEnabled(edgeFlags);
        }
    }

    /**
     * Width in px of the edge strip in which a touch can start the swipe.
     */
    public void setEdgeSize(int size) {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEdgeSize(size);
        }
    }

    public void scrollToFinishActivity() {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
