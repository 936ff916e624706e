/*
 * Touch listener that drags a floating view inside a FrameLayout and treats a touch that never
 * passes the slop as a click. onTouch records the down point and turns each move into a step.
 * Depending on dragDirection it passes that step to moveHorizontally, moveVertically or both, and
 * each of these clamps the step, shifts the view and writes the new position into its margins. On
 * release it calls performClick for a tap and, if a dragFinishListener is set, reports the view's
 * top to it.
 */
package com.melrovel.fu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

/**
 * <p>Title:  浮层拖动监听触摸监听事件</p>
 * <p>Description:  关键方法： moveHorizontally moveVertically </p>
 */
public class OnFloatDragListener implements View.OnTouchListener {
    private IOnDragFinishListener dragFinishListener;
    /**
     * True from ACTION_DOWN until a move passes the slop in an allowed direction. On ACTION_UP it
     * tells a tap from a drag, and it is also the value onTouch returns.
     */
    private boolean dragging = false;
    private int downX = 0;
    private int downY = 0;
    /**
     * Read again from ViewConfiguration on every event.
     */
    private int touchSlop;
    //拖动方向，1：上下左右，2：上下，3：左右
    private int dragDirection =2;

    private void moveHorizontally(View v, int moveDistence) {
        int parentRight = ((View) (v.getParent())).getRight();
        int parentLift = ((View) (v.getParent())).getLeft();
        int right = v.getRight();
        int left = v.getLeft();

        Utils.getLogUtils().logDebug("parentRight:" + parentRight + "；parentLift:" + parentLift + "；right:" + right + "；left:" + left);

        // Clamps the step so the right edge stays at or before parentRight and the left edge at or
        // after parentLift. For example, with right at 1000 and parentRight at 1080, a step of 120
        // becomes 80.
        if (right + moveDistence > parentRight) {
            moveDistence = parentRight - right;
        }
        if (left + moveDistence < parentLift){
            moveDistence = parentLift - left;
        }

        v.offsetLeftAndRight(moveDistence);

        // Margins are updated because offsetLeftAndRight alone would be undone by the next layout
        // pass; this cast needs the view to sit in a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.leftMargin = v.getLeft();
        lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
        v.setLayoutParams(lp);
    }

    private void moveVertically(View v, int moveDistence) {
        // The vertical range is fixed rather than taken from the parent: from 64dp at the top down
        // to the screen height minus tab_host_height. For example, at density 3, 64dp is 192px, so
        // with top at 250px a step of -100 is cut to -58.
        int parentTop = BYSystemHelper.dp2px(v.getContext(), 64);
        int parentBottom = BYSystemHelper.getScreenHeight(v.getContext()) - (int) v.getResources().getDimension(R.dimen.tab_host_height);
        int top = v.getTop();
        int bottom = v.getBottom();

        Utils.getLogUtils().logDebug("parentTop:" + parentTop + "；parentBottom:" + parentBottom + "；top:" + top + "；bottom:" + bottom);

        if (top + moveDistence < parentTop) {
            moveDistence = parentTop - top;
        }
        if (bottom + moveDistence > parentBottom) {
            moveDistence = parentBottom - bottom;
        }

        v.offsetTopAndBottom(moveDistence);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.topMargin = v.getTop();
        lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
        v.setLayoutParams(lp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                dragging = true;
                downX = x;
                downY = y;
                break;

            case (MotionEvent.ACTION_MOVE):
                // getX and getY are in the view's own coordinates and the view moves with the
                // finger, so this is the distance still to apply, not the total since ACTION_DOWN.
                int dx = x - downX;
                int dy = y - downY;
                //如果dragDirection==1,上下左右方向的拖动都支持
                if((1 == dragDirection)&&(Math.abs(dx) > touchSlop||Math.abs(dy) > touchSlop)){
                    dragging = false;
                    moveHorizontally(v, dx);
                    moveVertically(v, dy);
                }
                //如果dragDirection==2,只移动上下
                if((2 == dragDirection)&&Math.abs(dy) > touchSlop){
                    dragging = false;
                    moveVertically(v, dy);
                }
                //如果dragDirection==3,只移动左右
                if((3 == dragDirection)&&Math.abs(dx) > touchSlop) {
                    dragging = false;
                    moveHorizontally(v, dx);
                }
                break;

            case (MotionEvent.ACTION_UP):
                if (dragging) {
                    v.performClick();
                }
                if (dragFinishListener != null) {
                    dragFinishListener.onDragFinish(v.getTop());
                }
                break;

        }
        // While dragging is still true the event is consumed. Once a drag has started, returning
        // false lets the view's own onTouchEvent see the rest of the gesture.
        return dragging;
    }

    /**
     * 拖拽完成监听器
     */
    public interface IOnDragFinishListener {
        /**
         * 拖拽完成后返回距离顶部的距离
         * @param offsetY 返回距离父View顶部的距离
         */
        void onDragFinish(int offsetY);
    }
}
