package com.melrovel.fu.activity.swipe;

import com.melrovel.base.activity.swipe.SwipeBackLayout;

/**
 * 滑动返回接口
 *
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * Passing false turns off the swipe-back gesture for this activity; true turns it on again.
     */
    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public abstract void scrollToFinishActivity();

}
