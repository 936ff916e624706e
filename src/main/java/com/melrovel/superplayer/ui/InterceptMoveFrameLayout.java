/*
 * A FrameLayout the user can drag within its parent while its children still receive taps.
 * dispatchTouchEvent watches each gesture, and once the finger passes the system touch slop it
 * sets dragging and rewrites that move into a down event. onInterceptTouchEvent then takes the
 * gesture from the children, so onTouchEvent starts a fresh drag from the rewritten down.
 * onTouchEvent moves the layout with setX and setY, clamped to the parent, and on release snaps it
 * to the nearer side edge with a 10dp margin.
 */
package com.melrovel.superplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class InterceptMoveFrameLayout extends FrameLayout {

    private int touchSlop;
    private float downRawX;
    private float downRawY;
    /**
     * Set once the slop is exceeded, reset on each real down, and returned by
     * onInterceptTouchEvent.
     */
    private boolean dragging = false;

    private float lastRawX;
    private float lastRawY;
    /**
     * Whether the current gesture has travelled at least 2px; reset on each down that reaches
     * onTouchEvent, it decides snapping and the return value.
     */
    private boolean moved = true;
    private boolean snapEnabled = true;

    private boolean touchEnabled = true;

    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTop = 0;

    public InterceptMoveFrameLayout(Context context) {
        super(context);
        if (0 == touchSlop) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    private int dpToPx(Context context, float dpValue) {
        final float scale = getDisplayMetrics2(context).density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = x;
            downRawY = y;
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if ((Math.abs(x - downRawX) > touchSlop || Math.abs(y - downRawY) > touchSlop)
                    && !dragging) {
                //如果横向或竖向的移动距离大于touchSlop并且还没有拦截 那么拦截该事件并改为按下事件
                dragging = true;
                // ViewGroup treats a down as a new gesture, dropping the child that held the
                // touch, and asks onInterceptTouchEvent, now true, so this layout's onTouchEvent
                // gets the down. downRawX and downRawY keep the original finger-down point.
                ev.setAction(MotionEvent.ACTION_DOWN);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            float x = ev.getRawX();//触点距离屏幕左边
            float y = ev.getRawY();//触点距离屏幕上边
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    this.lastRawX = x;
                    this.lastRawY = y;
                    //这里是获得到父布局相关的尺寸
                    ViewGroup viewGroup = (ViewGroup) this.getParent();
                    if (viewGroup != null) {
                        int[] location = new int[2];
                        viewGroup.getLocationInWindow(location);
                        parentHeight = viewGroup.getMeasuredHeight();
                        parentWidth = viewGroup.getMeasuredWidth();
                        parentTop = location[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A point outside the parent's area is skipped without updating lastRawX and
                    // lastRawY, so the next point inside applies the whole delta accumulated
                    // since.
                    if (x < 0 || x > parentWidth || y < parentTop || y > parentHeight + parentTop) {
                        break;
                    }
                    float dx = x - lastRawX;
                    float dy = y - lastRawY;
                    if (!moved) {
                        //为了更好地消除点击抖动 需要判断距离 当移动距离超过2才算真的移动
                        float totalDx = x - downRawX;
                        float totalDy = y - downRawY;
                        // The distance is measured from the original down: a 1px by 1px drift
                        // gives about 1.41, under 2, so moved stays false, while 3px by 0 sets it;
                        // once true it stays true until the next down.
                        moved = !(Math.sqrt(totalDx * totalDx + totalDy * totalDy) < 2);
                    }

                    float tranX = getX();
                    float tranY = getY();

                    //不能大于最大距离也不能小于最小距离
                    float maxW = parentWidth - this.getWidth();
                    float maxH = parentHeight - this.getHeight();
                    float rawX = tranX + dx;
                    float rawY = tranY + dy;
                    if (rawX < 0) {
                        rawX = 0;
                    } else if (rawX > maxW) {
                        rawX = maxW;
                    }
                    if (rawY < 0) {
                        rawY = 0;
                    } else if (rawY > maxH) {
                        rawY = maxH;
                    }

                    //设置平移
                    setX(rawX);
                    setY(rawY);

                    lastRawX = x;
                    lastRawY = y;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }

            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (snapEnabled && moved) {
                    // The side is chosen by the last finger x against half the parent width. With
                    // 1080 the midpoint is 540, so a finger at 600 snaps right. At density 3 a
                    // 300px-wide view lands at 1080 - 300 - 30 = 750; on the left it lands at 30.
                    // lastRawX is overwritten with that target.
                    int parentX = parentWidth >> 1;
                    if (lastRawX <= parentX) {//在左半侧
                        //贴靠左边 留出10dp
                        lastRawX = dpToPx(getContext(), 10f);
                        ViewPropertyAnimator propertyAnimator = this.animate();
                        propertyAnimator.setInterpolator(new LinearInterpolator())
                                .setDuration(100)
                                .x(lastRawX)
                                .start();
                    } else {
                        //移到右半侧 右半侧的距离要减去控件自身的大小
                        lastRawX = parentWidth - this.getWidth() - dpToPx(getContext(), 10f);
                        ViewPropertyAnimator propertyAnimator = this.animate();
                        propertyAnimator.setInterpolator(new LinearInterpolator())
                                .setDuration(100)
                                .x(lastRawX)
                                .start();
                    }

                }
            }
        }
        // Once moved, the event is consumed without reaching View's own handling, so a drag does
        // not also end as a click; otherwise the base class decides.
        return moved || super.onTouchEvent(ev);
    }

    private DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public InterceptMoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (0 == touchSlop) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    public InterceptMoveFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (0 == touchSlop) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }
}
