package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout的Behavior，处理fling阶段与触摸滑动之间的嵌套滚动
 */

public class CustomBehavior extends AppBarLayout.Behavior {

    private boolean isNestedFling;
    private boolean isScrollBlocked;
    private OverScroller scroller;

    /**
     * Replaces the field named mScroller two superclasses up, so this class can see and abort the
     * running fling. If reflection fails, the exception is swallowed and aborting this scroller
     * has no effect on the superclass. The no-argument constructor never injects, so scroller
     * stays null in that case.
     */
    private void injectScroller(Context context) {
        if (scroller != null) return;
        scroller = new OverScroller(context);
        try {
            final Field fScroller = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            fScroller.setAccessible(true);
            fScroller.set(this, scroller);
        } catch (Exception ignored) {
        }
    }

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectScroller(context); // 为AppBarLayout的滚动类赋值
    }

    /**
     * type == 1 表示非触摸（fling）引起的嵌套滚动
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH.
        if (type == 1) {
            isNestedFling = true;
        }
        // While blocked, the app bar consumes nothing in pre-scroll.
        if (!isScrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    /**
     * fling阶段（type == 1）先终止自身的滚动动画
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        if (type == 1) { // fling阶段
            // Aborts the app bar's own fling so it does not run alongside the target's fling.
            if (scroller != null && scroller.computeScrollOffset()) {// 滚动动画仍在进行
                scroller.abortAnimation(); // 终止滚动动画
            }
            // An offset of 0 means fully expanded. Stopping the target here ends the fling at the
            // top.
            if (getTopAndBottomOffset() == 0) { // AppBarLayout完全展开
                ViewCompat.stopNestedScroll(target, type); // 停止滑动
            }
            super.onNestedScroll(coordinatorLayout, child, target,
                    dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        } else if (!isScrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target,
                    dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    /**
     * 嵌套滚动结束时重置状态
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                   View target, int type) {
        // Both flags clear on every stop, whether touch or non-touch.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        isNestedFling = false;
        isScrollBlocked = false;
    }

    /**
     * fling过程中触摸时，阻止后续嵌套滚动交给父类处理
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child,
                                         MotionEvent ev) {
        // Recomputed on each intercepted event. Scrolling is blocked only while a non-touch nested
        // scroll is still marked active.
        isScrollBlocked = false;
        if (isNestedFling) {
            isScrollBlocked = true;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
