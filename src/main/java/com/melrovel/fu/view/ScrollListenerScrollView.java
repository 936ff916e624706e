/*
 * A ScrollView that takes a vertical drag away from its children once the finger has moved far
 * enough, and passes every scroll position change on to one optional listener.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollListenerScrollView extends ScrollView{
    private int lastTouchY;// 用于记录一次Touch事件的Y坐标

    public ScrollListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取第一次按下的坐标
                int tempX = (int) ev.getRawX();
                // Raw screen coordinates are used so the reference point does not shift as the
                // content scrolls.
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取onInterceptTouchEvent中的Y坐标，和按下时的Y坐标进行比较，如果大于一定的距离，则滚动当前的ScrollView
                int y = (int) ev.getRawY();
                // Measured from the press point, not the previous move, so the distance
                // accumulates: after a press at y=400, a move to y=416 or y=384 is intercepted.
                // Horizontal movement alone never triggers it.
                if (Math.abs(y - lastTouchY) > 15) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // One listener at a time; setOnScrollListener replaces it, and null stops the callbacks.
        if(listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
