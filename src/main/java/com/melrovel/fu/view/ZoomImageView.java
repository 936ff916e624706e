/*
 * An ImageView that lets the user pan and pinch-zoom its drawable through a matrix, and toggles
 * zoom on double tap. On the first global layout with a drawable present, it centers the image and
 * scales it to fit the view, which fixes minScale and maxScale (four times the fit). Touch events
 * go first to a GestureDetector for taps, then to the ScaleGestureDetector and the pan handler.
 * All of them edit the shared imageMatrix, which setImageMatrix applies after each change. Touches
 * are ignored until that first layout has run. Panning and the double-tap animation clamp the
 * image so it stays centered when smaller than the view and leaves no gap when larger.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener{

    // 最大放大比例
    private float maxScale = 0;
    // 最小缩小比例
    private float minScale= 0;

    // 手势操作过程，记录上一次双指中心点的x坐标
    private float lastFocusX;
    // 手势操作过程，记录上一次双指中心点的y坐标
    private float lastFocusY;
    // 记录上一次手势操作时的手指个数，用于判断用户是否更改了手指个数
    private int lastPointerCount;

    // 监听缩放手势
    private ScaleGestureDetector scaleDetector;
    // 监听点击手势
    private GestureDetector gestureDetector;

    // 是否正在自动缩放中
    private boolean isAutoScaling;

    // 保存matrix中的参数值
    private float[] matrixValues = new float[9];

    // 是否是第一次加载图片
    private boolean isFirstLayout = true;

    // 图片矩阵，可表示图片的缩放、移动、旋转
    private Matrix imageMatrix = new Matrix();

    // 当前View的区域
    private RectF viewRect;

    /**
     * Notified on a confirmed single tap. It may be null, and then taps do nothing.
     */
    private OnSingleTapListener singleTapListener;


    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 获取缩放后图片所占的矩形区域
     * @return 缩放后图片所在的矩形区域
     */
    private RectF getImageRect() {
        // Maps the drawable's intrinsic bounds through the current matrix. For example, a 200x100
        // drawable scaled by 2 and shifted 10px right maps to (10, 0, 410, 200). A drawable must
        // be set.
        RectF imageRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        return imageRect;
    }

    /**
     * 获取图片需要平移到中心的x和y距离
     * @return 数组：{ x, y}
     */
    private float[] getMoveCenterTrans() {
        Drawable drawable = getDrawable();
        // Offset that centers the unscaled drawable. For example, a 1080x1920 view with a 540x960
        // drawable gives dx 270 and dy 480.
        float dx = getWidth() / 2.0f - drawable.getIntrinsicWidth() / 2.0f;
        float dy = getHeight() / 2.0f - drawable.getIntrinsicHeight() / 2.0f;
        return new float[] {dx, dy};
    }

    /**
     * 获取矩阵缩放因子
     * @return 当前矩阵的缩放因子
     */
    private float getScale() {
        // Reading MSCALE_X alone is enough because every postScale here uses the same factor on
        // both axes and no rotation is ever applied.
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void startAutoScale(MotionEvent event) {
        // The flag is set before posting, so further double taps are ignored until the runnable
        // clears it. The first animation step runs after 10 ms.
        isAutoScaling = true;
        postDelayed(new AutoScaleRunnable(event.getX(), event.getY()), 10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 监听布局变化，用于首次布局时初始化图片位置
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener exists from API 16 onward; older releases only have the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // 如果Drawable为空，直接返回（isFirstLayout仍为true，即意味着可以重新进行初始化）
        if(getDrawable() == null) {
            return;
        }

        // Runs once, on the first layout that has a drawable. Later layout passes do not recompute
        // minScale or viewRect. Translating first puts the image center on the view center, so the
        // following scale about that point keeps it centered.
        if(isFirstLayout) {
            // 获取图片移动到中心需要的x和y轴移动距离
            float[] trans = getMoveCenterTrans();
            // 将图片移动到中心
            imageMatrix.postTranslate(trans[0], trans[1]);

            // 计算当前情况下，图片的最小缩放因子
            calculateMinScale();
            // 将图片按最小缩放因子缩放
            imageMatrix.postScale(minScale, minScale, getWidth() / 2.0f, getHeight() / 2.0f);
            // 将计算得到的矩阵参数值应用到imageView上
            setImageMatrix(imageMatrix);

            // viewRect is set only here, and keepImageInBounds depends on it.
            viewRect = new RectF(0, 0, getWidth(), getHeight());
            isFirstLayout = false;
        }
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 本次缩放因子
        float scaleFactor = detector.getScaleFactor();

        // 当前真实缩放因子
        final float currentScale = getScale() * scaleFactor;

        // 真实缩放因子大于最大缩放因子A，则根据比例B=A/当前缩放因子，调整本次缩放因子scaleFactor=当前缩放因子*B=本次缩放因子*比例B
        if(currentScale > maxScale){
            // Example: minScale 0.5, maxScale 2, current scale 1.8 and factor 1.2 give 2.16, so
            // the factor becomes 2 / 1.8 ≈ 1.11 and the scale lands exactly on 2.
            scaleFactor = (maxScale / getScale());
        } else if(currentScale < minScale){
            scaleFactor = (minScale / getScale());
        }

        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 如果正在初始化或Drawable为null，直接返回false（不消费事件）
        if(getDrawable() == null || isFirstLayout) {
            return false;
        }
        // 双击事件在GestureDetector中，双击事件可认为也是一种特殊（两次）单击事件
        if(gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // The scale detector and the pan handler both see every event, so during a pinch the image
        // also follows the movement of the fingers' center.
        scaleDetector.onTouchEvent(event);

        handleTouchEvent(event);

        // Once initialized, the view consumes every event so that it keeps receiving the rest of
        // the gesture.
        return true;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener){
        singleTapListener = listener;
    }

    /**
     * 计算当前状态下情况缩小时的最小缩放因子
     */
    private void calculateMinScale() {
        Drawable drawable = getDrawable();
        // 当前状态下的最小缩放因子
        minScale = Math.min(1.0f * getWidth() / drawable.getIntrinsicWidth(), 1.0f * getHeight() / drawable.getIntrinsicHeight());
        // 最大缩放因子为最小缩放因子的4倍
        maxScale = minScale * 4;
    }

    /**
     * 让图片始终处于View内部，并且不能移出View范围
     */
    private void keepImageInBounds() {
        // Only adjusts imageMatrix; callers apply it with setImageMatrix afterwards. For each
        // axis, one of the edge tests below can hold, because the image is wider or taller than
        // the view there.
        RectF imageRect = getImageRect();

        float dx = 0;
        float dy = 0;

        // 图片宽度小于View宽度，水平居中，左右留有空隙
        if(imageRect.width() <= viewRect.width()) {
            dx = viewRect.centerX() - imageRect.centerX();
        }
        // 图片宽度大于View宽度，填充满View，左右不能有空隙
        else {
            if(imageRect.left > viewRect.left) {
                dx = viewRect.left - imageRect.left;
            }
            if(imageRect.right < viewRect.right) {
                dx = viewRect.right - imageRect.right;
            }
        }

        // 图片高度小于View高度，垂直居中，上下留有空隙
        if(imageRect.height() <= viewRect.height()) {
            dy = viewRect.centerY() - imageRect.centerY();
        }
        // 图片高度大于View高度，填充满View，上下不能有空隙
        else {
            if(imageRect.top > viewRect.top) {
                dy = viewRect.top - imageRect.top;
            }
            if(imageRect.bottom < viewRect.bottom) {
                dy = viewRect.bottom - imageRect.bottom;
            }
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // MATRIX scale type is required for setImageMatrix to control how the drawable is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), new OnTapGestureListener());
        setOnTouchListener(this);
    }

    /**
     * 处理手势移动事件
     * @param event motion event
     * @return motion event consumed
     */
    private boolean handleTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        float x = 0;
        float y = 0;
        // 求所有手指的中心点坐标
        for(int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // A MotionEvent always has at least one pointer, so this division is safe. Using the
        // centroid gives one focus point for any number of fingers.
        x /= pointerCount;
        y /= pointerCount;

        // getAction is compared directly, so pointer down and up events, which carry a pointer
        // index in the action value, match no case and only refresh the last focus below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            // 处理手指移动操作
            case MotionEvent.ACTION_MOVE:
                // When the finger count changes, the reference moves to the new centroid, which
                // makes dx and dy zero for this event instead of a jump.
                if(pointerCount != lastPointerCount) {
                    lastFocusX = x;
                    lastFocusY = y;
                    lastPointerCount = pointerCount;
                }
                // 计算移动距离
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;

                imageMatrix.postTranslate(dx, dy);
                keepImageInBounds();
                setImageMatrix(imageMatrix);

                RectF rf = getImageRect();
                // 拦截移动事件
                if(rf.width() > getWidth()){
                    if((rf.left >= 0 && dx > 0)  || (rf.right <= getWidth() &&  dx < 0)){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // 每次移动完，记录当前点的位置信息
        lastFocusX = x;
        lastFocusY = y;
        return true;
    }


    public interface OnSingleTapListener{
        void onSingleTap();
    }


    /**
     * GestureDetector的内部类，用于监听手势事件
     */
    private class OnTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 如果正在缩放中，则不执行我们的缩放操作，停止接收下次双击事件，防止暴力双击
            if (isAutoScaling)
                return true;
            // 进行双击缩放
            startAutoScale(e);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector confirms a single tap only after the double-tap timeout, so a double
            // tap does not also trigger this listener.
            if(singleTapListener != null){
                singleTapListener.onSingleTap();
            }
            return true;
        }
    }

    /**
     * 用于根据给定中心点自动缩放图片
     */
    class AutoScaleRunnable implements Runnable {
        private float targetScale;
        private float scaleStep;
        private float focusX;
        private float focusY;

        public AutoScaleRunnable(float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;

            // Toggles zoom. At or below the fit scale, it grows toward twice the fit in 1.05
            // steps; otherwise it shrinks back toward the fit in 0.95 steps.
            if(getScale() <= minScale) {
                scaleStep = 1.05f;
                targetScale = minScale * 2;
            } else {
                scaleStep = 0.95f;
                targetScale = minScale;
            }
        }

        @Override
        public void run() {
            // 稍微乘上一定比例，以实现动画
            if((scaleStep > 1.0f && getScale() < targetScale)
                    || (scaleStep < 1.0f && getScale() > targetScale)) {
                imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
                keepImageInBounds();

                setImageMatrix(imageMatrix);
                // Reposts itself every 10 ms until the target is passed, then clears isAutoScaling
                // so double taps work again.
                postDelayed(this, 10);
            }
            // 缩放结束
            else {
                isAutoScaling = false;
            }
        }
    }

}
