/*
 * ScrollView that takes a gesture from its children only when a move step is more vertical than
 * horizontal, so horizontal drags still reach nested views.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FScrollView extends ScrollView {
    
    /**
     * Position of the previous event, updated on every call, so each move is compared with the
     * last event, not with the down point.
     */
    private float lastX = 0.0f, lastY = 0.0f;
    
    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        float mx = event.getX();
        float my = event.getY();
        int kill = event.getAction();
        switch (kill & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                super.onInterceptTouchEvent(event);
                result = false;
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                // 如果纵向移动大于横向移动则拦截
                if (Math.abs(mx - lastX) < Math.abs(my - lastY)) {
                    result = true;
                }
                break;
            // 松手
            case MotionEvent.ACTION_UP:
                result = false;
                break;
        }
        lastX = mx;
        lastY = my;
        return result;
    }
}
