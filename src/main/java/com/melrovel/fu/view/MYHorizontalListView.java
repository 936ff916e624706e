/*
 * A list view that takes over horizontal drags from its parent containers. When a move goes
 * farther sideways than up or down, it asks its ancestors to stop intercepting touches for the
 * rest of the gesture. It releases that request on up or cancel. Every event is still passed to
 * the superclass, so the base list scrolls as usual. getComputedScrollY estimates a vertical
 * offset from the measured heights of the children.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/*
 * MYHorizontalListView是一个横向的列表。
 */
@SuppressWarnings("deprecation")
public class MYHorizontalListView extends BYHorizontalListView
{

    private float deltaY;

    private int mHeight;
    private boolean scrollIsComputed = false;

    private ArrayList<Integer> mItemsHeight;

    public MYHorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns the summed measured heights of the first `position` visible children minus the top of child
     * 0. It returns -1 with no adapter or for the last position. Example: heights 100 each,
     * position 3, first top -20 gives 300 - (-20) = 320.
     */
    public int getComputedScrollY(int position)
    {
        if (getAdapter() != null&& (position != getAdapter().getCount() - 1))
        {
            int pos = position;
            // 第一个可见子view的Y坐标
            int nItemY = getChildAt(0).getTop();

            int scrollY = 0;
            // The loop stops at position or at the child count, whichever is smaller, so only
            // laid-out children are summed.
            for (int i = 0; i < pos && i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                scrollY += child.getMeasuredHeight();
            }
            nItemY = scrollY - nItemY;// scrollY为前pos个子view总高度；nItemY为第一个子view的getTop()
            return nItemY;
        }
        return -1;
    }

    /*
     * 由于横向ScrollView中的ChildView都有X轴方面的滑动事件，但是父容器ScrollView也有X轴方面的滑动事件设置。
     * 需要重点处理，我们发现当我们左右滑动ChildView的时候，考过来的X使用会带动父容器发生移动，需要解决这个问题。
     */
    private boolean isScrolling;
    private int startX, startY;
    private int mItemCount;

    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A new gesture clears the drag flag, hands interception back to the parents and
                // records the start point that ACTION_MOVE measures from.
                isScrolling = false;
                requestDisallowInterceptTouchEvent(false);
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                Log.e("ACTION_DOWN", startX + "");
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int xMoveDist = moveX - startX; // 滑动的距离
                int yMoveDist = moveY - startY;
                Log.e("ACTION_MOVE", moveX + "");
                // 判断是否滑动，
                if (isScrolling || Math.abs(xMoveDist) > Math.abs(yMoveDist))
                {
                    // Once set, the flag keeps the parents locked out even if later moves turn
                    // vertical. For example, going from (0,0) to (30,10) claims the gesture
                    // because 30 is greater than 10.
                    isScrolling = true;
                    // 设置了此项后相关的若干父容器将不再拦截点击事件子类(孙级)必须处理这个关键
                    requestDisallowInterceptTouchEvent(true);

                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                isScrolling = false;
                requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                isScrolling = false;
                requestDisallowInterceptTouchEvent(false);
                break;
            }
            default:
                break;
        }
        // The superclass always gets the event and decides the return value.
        return super.onTouchEvent(ev);
    }

}
