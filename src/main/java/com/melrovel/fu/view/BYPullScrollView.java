/*
 * Enlarges a header view while the user drags down from the top of this scroll view, and animates
 * it back when the finger lifts. The header is the first child of the scroll content, found in
 * onFinishInflate. onSizeChanged records its base size, and setZoom scales from that base.
 * onTouchEvent turns finger travel into a width increase, setZoom applies it, and zoomReset
 * animates the increase back to zero. Scroll positions are also forwarded to an optional listener.
 */
package com.melrovel.fu.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.view.BYStickyScrollView;

/**
 * 支持下拉缩放的ScrollView
 */
public class BYPullScrollView extends BYStickyScrollView {
    private OnScrollListener scrollListener;
    private View zoomView;
    private int viewWidth;  //子视图zoomView初测时的宽度px
    private int viewHeight;
    /**
     * Set by the first downward move at scroll position 0 and cleared on lift or cancel; while
     * set, startY is not re-anchored.
     */
    private boolean pulling;
    private int startY;
    private float dragFactor = 0.4f;    //拖拽系数
    private float maxZoomRatio = 2.5f;
    private float animDurationFactor = 0.5f;

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public BYPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void zoomReset() {
        if (zoomView == null) {
            return;
        }
        //当前缩放视图宽度和初始宽度之差
        final float diff = zoomView.getMeasuredWidth() - viewWidth;
        // Animates the extra width from its current value down to 0 over diff × 0.5 ms, calling
        // setZoom each frame; an 80 px increase shrinks back in 40 ms.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(diff, 0).setDuration((long) (diff * animDurationFactor));
        valueAnimator.addUpdateListener(valueAnimator1 -> setZoom((float) valueAnimator1.getAnimatedValue()));
        valueAnimator.start();
    }

    /**
     * @param ratio 宽度增量px，缩放比例不超过maxZoomRatio
     */
    private void setZoom(float ratio) {
        if (zoomView == null) {
            return;
        }

        // Ignores any increase that would push the width past maxZoomRatio times the base; with a
        // 400 px base, increases above 600 px leave the last size in place.
        if ((float) ((viewWidth + ratio)/(viewWidth * 1.0)) > maxZoomRatio) {
            return;
        }

        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.width = (int) (viewWidth + ratio);
        // Height grows by the same factor as width: a 400×300 base with ratio 80 becomes 480×360,
        // and a left margin of -40 keeps it centred. The cast below requires MarginLayoutParams.
        params.height = (int) (viewHeight * ((viewWidth + ratio) / viewWidth));
        ((MarginLayoutParams) params).setMargins(-(params.width - viewWidth)/2, 0, 0, 0);   //缩放后图片居中
        zoomView.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOverScrollMode(OVER_SCROLL_NEVER);   //去除阴影,消除兼容性
        View scrollView = getChildAt(0);
        if (scrollView != null && scrollView instanceof ViewGroup) {
            zoomView = ((ViewGroup) scrollView).getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomView == null) {
            return;
        }
        viewWidth = zoomView.getMeasuredWidth();
        viewHeight = zoomView.getMeasuredHeight();
    }

    /**
     * 在顶部下拉时放大头部视图,抬起手指时动画复原
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    if (getScrollY() != 0) {
                        return super.onTouchEvent(ev);
                    }
                    // The first qualifying move anchors startY at the finger, so it yields
                    // distance 0 and turns pulling on.
                    startY = (int) ev.getY();
                }
                if (ev.getY() - startY < 0) {   //判断手指上推
                    return super.onTouchEvent(ev);
                }
                // Only 40% of finger travel is applied: a 200 px drag widens the header by 80 px.
                int distance = (int) ((ev.getY() - startY) * dragFactor);
                pulling = true;
                setZoom(distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                zoomReset();
                break;
            default:
                break;
        }
        // Every event still reaches the base class, so normal scrolling runs alongside the zoom.
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }
}
