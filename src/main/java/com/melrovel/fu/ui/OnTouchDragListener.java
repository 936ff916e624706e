/*
 * Touch listener that drags a view within its FrameLayout parent, kept inside the parent's bounds,
 * and turns a touch that stays within the touch slop into performClick. onTouch keeps the down
 * point and the dragging flag between events. Depending on dragDirection it sends each move to
 * moveHorizontally, moveVertically or both. Each of these clamps the step, offsets the view and
 * copies its new left and top into its margins so the next layout keeps the position.
 */
package com.melrovel.fu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melrovel.utils.Utils;

public class OnTouchDragListener implements View.OnTouchListener{
    private boolean dragging = false;
    private int downX = 0;
    private int downY = 0;
    private int touchSlop;
    //拖动方向，1：上下左右，2：上下，3：左右
    private int dragDirection =2;

    private void moveHorizontally(View v, int moveDistence) {
        int parentRight = ((View) (v.getParent())).getRight();
        int parentLift = ((View) (v.getParent())).getLeft();
        int right = v.getRight();
        int left = v.getLeft();

        Utils.getLogUtils().logDebug("parentRight:"+parentRight+"；parentLift:"+parentLift+"；right:"+right+"；left:"+left);

        // Keeps the right edge at or before parentRight and the left edge at or after parentLift;
        // if both limits apply, the left check wins because it runs second.
        if (right + moveDistence > parentRight) {
            moveDistence = parentRight - right;
        }
        if (left + moveDistence < parentLift){
            moveDistence = parentLift - left;
        }

        v.offsetLeftAndRight(moveDistence);

        // This cast needs a FrameLayout parent. The margins keep the offset, which
        // offsetLeftAndRight alone would lose on the next layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.leftMargin = v.getLeft();
        lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
        v.setLayoutParams(lp);
    }

    /**
     * Limits are the parent's own top and bottom edges, in its local coordinates. If the view is
     * taller than that span, the bottom check wins because it runs last.
     */
    private void moveVertically(View v, int moveDistence) {
        int parentTop = 0;
        int parentBottom = ((View) (v.getParent())).getHeight();
        int top = v.getTop();
        int bottom = v.getBottom();

        Utils.getLogUtils().logDebug("parentTop:"+parentTop+"；parentBottom:"+parentBottom+"；top:"+top+"；bottom:"+bottom);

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
        // The touch slop is fetched on each event from ViewConfiguration, in pixels scaled for
        // this device.
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()){
            case (MotionEvent.ACTION_DOWN):
                dragging = true;
                downX = x;
                downY = y;
                break;

            case (MotionEvent.ACTION_MOVE):
                // Measured in the view's own coordinates, so after each applied move the finger is
                // back near downX and downY, and dx and dy are the remaining step rather than the
                // total drag.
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
                // Still true only if no move passed the slop in an allowed direction, so the touch
                // counts as a tap.
                if (dragging) {
                    v.performClick();
                }
                break;

        }
        // Returning false after a drag has started passes later events on to the view's
        // onTouchEvent.
        return dragging;
    }
}
