/*
 * Image view that lets the user pan and pinch-zoom a drawable through its image matrix, keeps the
 * image covering the clip square, and cuts out the square's pixels. Each touch goes first to the
 * scale detector, whose onScale clamps the scale between minScale and 20. It then goes to
 * handleTouchEvent, which moves the image by the change in the fingers' average position and snaps
 * it back over the square. On its first global layout with a drawable, the view centres and fits
 * the image. Touch handling and cropping do nothing until both a square and a drawable are
 * present.
 */
package com.melrovel.view.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可平移、缩放的图片控件，用于按选择框裁剪图片。
 */
public class ClipZoomImageView extends ImageView implements View.OnTouchListener,
        ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

    public ClipZoomImageView(Context context) {
        super(context);
        initView();
    }

    public ClipZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Bitmap getClippedBitmap() {
        if (getDrawable() == null || clipSquare == null) {
            return null;
        }
        // The whole view is rendered with its matrix into a view-sized bitmap, and then the
        // square's pixels are copied out. The int casts truncate fractional edges, and the square
        // must lie within the view because createBitmap rejects a region outside its source.
        Bitmap clippedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(clippedBitmap);
        this.draw(canvas);
        RectF squareRect = clipSquare.getSquareRect();

        clippedBitmap = Bitmap.createBitmap(clippedBitmap,
                (int) squareRect.left, (int) squareRect.top,
                (int) squareRect.width(), (int) squareRect.height());
        return clippedBitmap;
    }

    /***
     * 初始化view，设置缩放方式为matrix。
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch even when nothing can be moved yet.
        if (getDrawable() == null || clipSquare == null) {
            return true;
        }
        // handleTouchEvent always returns true, so the result equals the scale detector's result.
        boolean scalled = scaleDetector.onTouchEvent(event);
        boolean moved = handleTouchEvent(event);

        return scalled && moved;
    }

    private boolean handleTouchEvent(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        float x = 0f;
        float y = 0f;
        // The focal point is the mean of all pointer positions, for example fingers at (100,200)
        // and (300,400) give (200,300).
        for (int i = 0; i < pointerCount; i++) {
            x += motionEvent.getX(i);
            y += motionEvent.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //在缩放手势之后，中心点可能发生变化，同步中心偏移量
                //当手指数量变化时,重置x,Y的偏移量
                if (pointerCount != lastPointerCount) {
                    lastX = x;
                    lastY = y;
                    lastPointerCount = pointerCount;
                }
                // The shift is how far the centroid moved since the previous event. After the
                // reset above it is zero on the first move following a change in finger count, so
                // the image does not jump.
                imageMatrix.postTranslate(x - lastX, y - lastY);
                // The shift is clamped before it is applied, so the square never shows area
                // outside the image.
                fixWithinBounds();
                setImageMatrix(imageMatrix);

                break;
            case MotionEvent.ACTION_UP:
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // These are updated for every action, including down, so the first move is measured from
        // the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 修正图片的位置，至填充满选择框
     */
    private void fixWithinBounds() {

        float clipTranslateX = 0f;
        float clipTranslateY = 0f;

        RectF imageRect = getImageRect();
        RectF clipRect = clipSquare.getSquareRect();
        // Each axis gets one correction, for example image left at 50 and square left at 40 gives
        // a shift of -10. If the image were narrower than the square, the right-edge check would
        // win.
        if (imageRect.left > clipRect.left) {
            clipTranslateX = clipRect.left - imageRect.left;
        }
        if (imageRect.right < clipRect.right) {
            clipTranslateX = clipRect.right - imageRect.right;
        }
        if (imageRect.top > clipRect.top) {
            clipTranslateY = clipRect.top - imageRect.top;
        }
        if (imageRect.bottom < clipRect.bottom) {
            clipTranslateY = clipRect.bottom - imageRect.bottom;
        }
        imageMatrix.postTranslate(clipTranslateX, clipTranslateY);
    }

    /**
     * 已知的最小缩放值
     */
    private float minScale = 0;

    private void updateMinScale() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // This is the smallest scale at which the drawable still covers the square on both axes.
        // For example, a 200 square over a 1000x400 image gives max(0.2, 0.5) = 0.5.
        minScale = Math.max(clipSquare.getSquareRect().width() / drawable.getIntrinsicWidth(),
                clipSquare.getSquareRect().height() / drawable.getIntrinsicHeight());
        Log.i("minScale", minScale + "");
    }

    /**
     * 上一次变化后的触摸中心x坐标
     */
    private float lastX;
    /**
     * 上一次变化后的触摸中心y坐标
     */
    private float lastY;
    /**
     * 上一次移动时的手指数量
     */
    private int lastPointerCount;
    /**
     * 方便用于临时计算的矩阵
     */
    private float[] matrixValues = new float[9];
    /**
     * 图像矩阵
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * 首次layout展示完成
     */
    private boolean firstLayout = true;

    private ScaleGestureDetector scaleDetector;
    private ClipSquare clipSquare;
    /**
     * 获得图片放大或者缩小之后的矩形位置
     */
    private RectF getImageRect() {
        // The drawable's intrinsic bounds are mapped through the current matrix to get its
        // on-screen rectangle.
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
                getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /*** 获取平移居中的偏移量 */
    private float[] getMoveCenterTrans() {
        Drawable drawable = getDrawable();
        float[] trans = new float[2];
        // Integer division happens before the float conversion, for example view width 1080 with
        // image width 401 gives 540 - 200 = 340.
        trans[0] = getWidth() / 2 - drawable.getIntrinsicWidth() / 2;
        trans[1] = getHeight() / 2 - drawable.getIntrinsicHeight() / 2;
        return trans;
    }
    /**
     * 第一次layout后的缩放值
     */
    private float getInitScale() {
        Drawable drawable = getDrawable();
        // 控件宽度与图片宽度之比
        float scale1 = getWidth() * 1.0f / drawable.getIntrinsicWidth();
        // 控件高度与图片高度之比
        float scale2 = getHeight() * 1.0f / drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole image in the view, for example a 1080x1920 view with a
        // 2160x1080 image gives min(0.5, 1.78) = 0.5.
        return Math.min(scale1, scale2);
    }
    private float getScale() {
        // Only the x scale is read, since every postScale in this class uses equal x and y
        // factors.
        imageMatrix.getValues(matrixValues);
        // x方向的缩放
        return matrixValues[Matrix.MSCALE_X];
    }

    /***
     * 注册事件观测者
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on each attach and removed on detach, so onGlobalLayout runs
        // on every layout while attached, although its work is done only once.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /***
     * 首次布局时将图片居中并缩放到适应控件
     */
    @Override
    public void onGlobalLayout() {
        // With no drawable, the first-layout setup waits until a later layout finds one.
        if (getDrawable() == null) {
            return;
        }
        // The image is centred first and then scaled about the view centre, so it stays centred.
        // The scale is raised to minScale when fitting alone would leave the square uncovered.
        if (firstLayout) {
            float[] trans = getMoveCenterTrans();
            imageMatrix.postTranslate(trans[0], trans[1]);
            float scale = Math.max(getInitScale(), minScale);
            imageMatrix.postScale(scale, scale,
                    getWidth() / 2, getHeight() / 2);
            // Without a square the bounds fix is skipped, and firstLayout is still cleared, so the
            // fix is not redone later.
            if (clipSquare != null) {
                fixWithinBounds();
            }
            setImageMatrix(imageMatrix);
            firstLayout = false;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        float currentScale = scale * getScale();
        // The factor is rescaled so that the result lands exactly on the limit, for example a
        // current scale of 15 with factor 2 gives 20/15 ≈ 1.33.
        if (currentScale > 20.0f) {
            scale = 20.0f / getScale();
        } else if (currentScale < minScale) {
            // 已最小的缩放值去限制
            scale = minScale / getScale();
        }
        // The scale is applied about the pinch focus, and the same move event then reaches
        // handleTouchEvent, which corrects the bounds.
        imageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * This also recomputes minScale for the current drawable, but the matrix already applied is
     * not rescaled to it.
     */
    public void setClipSquare(ClipSquare clipRect) {
        this.clipSquare = clipRect;
        updateMinScale();
    }
}
