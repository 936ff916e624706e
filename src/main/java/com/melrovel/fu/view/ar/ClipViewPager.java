/*
 * A ViewPager that treats a short tap as a page choice: on finger-up it finds the child whose
 * on-screen area, adjusted for page scaling, holds the touch point, and makes that page current.
 * Each child's tag must be an Integer page position, as ArGlassAdapter sets it. The event still
 * reaches the normal ViewPager handling afterward.
 */
package com.melrovel.fu.view.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 裁切滑动ViewPager的边缘
 */
public class ClipViewPager extends ViewPager {
    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //点击相关
    private static final float MIN_SCALE = 1.1f;
    private float downX; //按下的点
    private float downY; //按下的y
    private static final float MARGIN_SCALE = 0f;

    //查找可见区域的子View
    private View findChildAt(MotionEvent ev) {
        View view = null;
        int childCount = this.getChildCount();
        int currentItem = this.getCurrentItem();
        int[] position = new int[2];
        for (int i = 0; i < childCount; i++) {
            view = this.getChildAt(i);
            // A child without an Integer tag makes this cast throw.
            int wrapPosotion = (Integer) view.getTag();
            view.getLocationOnScreen(position);
            //可见区域的左上角和右下角
            int left = position[0];
            int top = position[1];
            int right = position[0] + view.getWidth();
            int bottom = position[1] + this.getHeight(); //这个用自身的高度
            // With MARGIN_SCALE 0 and MIN_SCALE 1.1, pages before the current one shift both edges
            // left by 5% of their width, so a 400 px page moves 20 px.
            if (wrapPosotion < currentItem) {
                //加上右边屏幕之外的便宜部分
                right = (int) (right - (view.getWidth() * MARGIN_SCALE * 0.5 + view.getWidth() * Math.abs(1 - MIN_SCALE) * 0.5));
                left = (int) (left - (view.getWidth() * MARGIN_SCALE * 0.5 + view.getWidth() * Math.abs(1 - MIN_SCALE) * 0.5));
            } else if (wrapPosotion == currentItem) {
                //当前view往左移动了
                left = (int) (left + view.getWidth() * Math.abs(1 - MIN_SCALE));
            } else if (wrapPosotion > currentItem) {
                // Later pages also shift left by 5% of their width, while the current page only
                // has its left edge moved right by 10%, 40 px for a 400 px page.
                right = (int) (right - view.getWidth() * Math.abs(1 - MIN_SCALE) * 0.5);
                left = (int) (left - view.getWidth() * Math.abs(1 - MIN_SCALE) * 0.5);
            }
            float eventX = ev.getRawX(); // 在屏幕上的位置 所以不用区分用left和right
            float eventY = ev.getRawY(); // 在屏幕上的位置
            // Strict comparisons leave points exactly on an edge unmatched, and the first child
            // that matches wins.
            if (eventX > left && eventX < right && eventY > top && eventY < bottom) {
                return view;
            }
        }
        return null;
    }

    //点击某一个View，滑动到其中心
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            float y = ev.getY();
            // Movement over 10 px on either axis counts as a drag, so the tap handling is skipped.
            if (Math.abs(x - this.downX) > 10 || Math.abs(y - this.downY) > 10) {
                return super.dispatchTouchEvent(ev);
            }
            View child = this.findChildAt(ev);
            if (child != null) {
                int i = (Integer) child.getTag();
                // setCurrentItem is called only when the tapped page differs from the current one.
                if (this.getCurrentItem() != i) {
                    this.setCurrentItem(i);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
