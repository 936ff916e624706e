/*
 * An image view for a full-screen viewer that draws its drawable through its own matrix and
 * supports pinch zoom, drag, double-tap zoom, and animated entry from and exit to a thumbnail's
 * on-screen bounds. limitDisplayWidth sets the fitting width, and setImageData then sets the fit
 * scale, offsets and screenRect that the other methods depend on. Touches go from onTouch to the
 * tap detector, the pinch detector and handleDrag; fixTranslation snaps the image back against the
 * screen edges after each change. Every change edits imageMatrix and pushes it with
 * setImageMatrix, and onDraw draws the background and the mapped drawable itself. Changes in zoom
 * state are posted through EventBusUtil as one shared OnScaleEvent.
 */
package com.melrovel.base.activity.zoomimg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.helper.BYSystemHelper;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 复购用的
 * 需要正方形的图默认
 */

public class ReBuyZoomImageViewWithInOutAnimation extends AppCompatImageView implements  View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * One instance of this event is reused and posted each time: scaling becomes true when zoom
     * leaves the fit scale and false when it returns to it, so subscribers receive the same
     * mutable object each time.
     */
    public static class OnScaleEvent {
        public boolean scaling = false;
    }

    /**
     * Set by computeScales: minScale is the fit scale and maxScale is four times that; pinch and
     * auto zoom are clamped to this range.
     */
    private float maxScale = 0f;
    private float minScale = 0f;
    /**
     * 屏幕区域
     */
    private RectF screenRect;

    /**
     * ImageView的matrix
     */
    private float []matrixValues =  new float[9];
    /**
     * Working copy of the image transform; getScale and getImageRect read from it, so every path
     * that calls setImageMatrix also updates this copy.
     */
    private Matrix imageMatrix = new Matrix();
    private boolean lightBackground = false;
    private int backgroundMode;
    /**
     * Background opacity from 0 to 1, read by onDraw; the enter animation raises it from 0 to 1
     * and the exit animation lowers it from 1 to 0.
     */
    private float alpha = 1;
    /**
     * While either animation flag is true, touches are ignored and onDraw uses drawZoomed.
     */
    private volatile boolean enterAnimating = false;

    private volatile boolean exitAnimating = false;

    private GestureDetector gestureDetector;
    /**
     * originalRect is the drawable's intrinsic rect at the origin, thumbRect is the thumbnail's
     * bounds on screen, and thumbScale is the thumbnail size divided by the intrinsic size.
     */
    private Rect originalRect;
    private RectF thumbRect;
    private float thumbScaleX = 1, thumbScaleY = 1;
    /**
     * For the enter animation this is the target rect at fit scale; for the exit animation it is
     * the rect shown when the exit starts.
     */
    private RectF fitRect;
    private float fitScaleX = 1, fitScaleY = 1;
    private ZoomInOutAnimationListener animationListener;
    /**
     * displayWidth stays 0 until limitDisplayWidth runs, and computeScales and computeFitRect
     * divide it by the image width, so that call must come first.
     */
    private int leftOffset = 0;
    private int displayWidth = 0;
    public void setInOutAnimationListener(ZoomInOutAnimationListener p) {
        animationListener = p;
    }

    public ReBuyZoomImageViewWithInOutAnimation(Context context) {
        super(context);
        init();
    }

    public ReBuyZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReBuyZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private Paint paint = new Paint();
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        scaleEvent = new OnScaleEvent();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), new OnTapGestureListener());
        setOnTouchListener(this);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    /**
     * Maps the intrinsic bounds through imageMatrix to get the rect the image covers on screen; it
     * needs a drawable.
     */
    public RectF getImageRect() {
        RectF rectF = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(rectF);

        return rectF;
    }
    public OnScaleEvent getOnScaleEvent() {
        return scaleEvent;
    }
    public boolean isAnimating() {
        return enterAnimating || exitAnimating;
    }
    /**
     * imageInfo is replaced even when the drawable is null and the method returns early; otherwise
     * it animates for 200 ms from the thumbnail rect to the fit rect.
     */
    public void startEnterAnimation(ImageInfoWrapper j) {
        imageInfo = j;
        if (j.drawable == null) {
            return;
        }
        initImageRects(j);
        fitRect = computeFitRect(j.drawable);
        // Example: intrinsic width 1080 and fit width 540 give fitScaleX 0.5.
        fitScaleX = fitRect.width() * 1f/ j.drawable.getIntrinsicWidth() ;
        fitScaleY = fitRect.height() * 1f/ j.drawable.getIntrinsicHeight() ;
        setImageDrawable(j.drawable);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);


        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame places the image's top-left at the interpolated point (h, h1) and
                // scales it by the interpolated sx, sy; at v 0.5 with thumb left 100 and fit left
                // 0, h is 50.
                float v = (float) animation.getAnimatedValue();
                alpha = v;
                Matrix matrix = new Matrix();
                float h = thumbRect.left + (fitRect.left - thumbRect.left) * v;
                float h1 = thumbRect.top + (fitRect.top - thumbRect.top) * v;
                float sx = thumbScaleX + (fitScaleX - thumbScaleX) * v;
                float sy = thumbScaleY + (fitScaleY - thumbScaleY) * v;
                matrix.postTranslate(h, h1);
                RectF sProcessedRectF = new RectF(originalRect);
                sProcessedRectF.offset(h, h1);
                // Scaling about the centre moves the top-left corner away from (h, h1).
                matrix.postScale(sx, sy, sProcessedRectF.centerX(), sProcessedRectF.centerY());

                RectF rectF = new RectF(originalRect);
                matrix.mapRect(rectF);
                // This shift moves the mapped top-left back to exactly (h, h1), so the corner
                // moves in a straight line while the size changes.
                matrix.postTranslate( -(rectF.left - h), -(rectF.top - h1));
                setImageMatrix(matrix);
                // Keeps the working matrix equal to the last frame so that gestures after the
                // animation start from it.
                imageMatrix.set(matrix);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                enterAnimating = true;
                if (animationListener != null) {
                    animationListener.onZoomInStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                enterAnimating = false;
                if (animationListener != null) {
                    animationListener.onZoomInEnd();

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();


    }



    /**
     * The y position of the image top at fit scale; fixTranslation pulls the image back to it in
     * several vertical cases.
     */
    private int topOffset;
    /**
     * Posts itself every 10 ms and scales by stepScale around the tap point on each run until it
     * passes targetScale, then corrects the final scale.
     */
    class AutoScaleRunnable implements Runnable {
        /**
         * 每次缩放的比例
         */

        private float stepScale;
        private float targetScale;
        private float focusX;
        private float focusY;

        public AutoScaleRunnable(float x, float y) {
            this.focusX = x;
            this.focusY = y;

            // At or below the fit scale it zooms in toward twice the fit scale; otherwise it zooms
            // out to the fit scale. With stepScale 1.05, 15 steps give about 2.08 times, which
            // passes the target.
            if (getScale() <= minScale) {
                stepScale = 1.05f; // 每次放大 5%
                targetScale = minScale * 2.0f; // 放大到最小比例的 2 倍
            } else {

                stepScale = 0.95f; // 每次缩小 5%
                targetScale = minScale; // 缩小到最小比例
            }
        }


        @Override
        public void run() {
            if (stepScale > 1.0f && getScale() < targetScale
                || stepScale < 1.0f && getScale() > targetScale) {
                // The zoom-in event is posted only on the first step.
                if (!scaleEvent.scaling) {
                    scaleEvent.scaling = true;
                    EventBusUtil.post(scaleEvent);
                }
                // 还没有达到目标，继续放大或者缩小

                imageMatrix.postScale(stepScale, stepScale, focusX, focusY);
                fixTranslation(stepScale, true, 0);
                setImageMatrix(imageMatrix);
                // No further post happens once the condition above fails, which ends the loop.
                postDelayed(this, 10);
            } else {
                // 已经达到目标，结束放大或者缩小
                autoScaling = false; // 清除标记位
               float scale = 1;
                // Steps overshoot the target: zooming out ends at or below minScale and is snapped
                // back up to it, which posts scaling false. Zooming in ends near 2.08 times the
                // fit scale, which is below maxScale, so the scale stays 1.
                if (getScale() >= maxScale) {
                    scale = maxScale / getScale();
                } else if (getScale() <= minScale) {
                    scale = minScale / getScale();
                    scaleEvent.scaling = false;
                    EventBusUtil.post(scaleEvent);
                }
                imageMatrix.postScale(scale, scale, focusX, focusY);
                // stepScale still carries the direction of the zoom, and it selects the vertical
                // rule inside fixTranslation.
                fixTranslation(stepScale, true, 0);
                setImageMatrix(imageMatrix);
            }
        }
    }
    /**
     * 缩放过程中，修正位置
     * 1. 图像过宽时，保持左右边缘与屏幕一致
     * 2. 图像过窄时，水平居中
     * 3. 图像过长时，保持上下边缘与屏幕一致
     * 4. 图像过短时，上下居中【并没有上下居中，而是超过一个比例就按照该比例居中等】，
     */
    private void fixTranslation(float stepScale, boolean adjustVertical, float dy) {
        float dyt = 0f;
        float dxt = 0f;

        // Measured after the caller's change. Example: screen 0 to 1080, image 540 wide centred at
        // 270, so dxt is 540 − 270 = 270, which moves it to 270 to 810.
        RectF imageRect = getImageRect();
        // 根据图像宽度判断移动方式
        if (imageRect.width() <= screenRect.width()) {
            // 图像过窄时，水平居中
            dxt = screenRect.centerX() - imageRect.centerX();
        } else if (imageRect.left > screenRect.left) {
            // 图像过宽时，保持左边缘与屏幕一致。
            // 此时图像的左边缘已经在屏幕（滚轮自动缩小的情况）/内部（拖动的时候）
            dxt = screenRect.left - imageRect.left;
        } else if (imageRect.right < screenRect.right) {
            // 图像过宽时，保持右边缘与屏幕一致
            // 此时图像右边缘已经在屏幕/内部
            dxt = screenRect.right - imageRect.right;
        }
        // When the image is shorter than the screen, the result depends on the caller: auto zoom
        // passes adjustVertical true, and handleDrag passes false with stepScale 0.
        if (imageRect.height() <= screenRect.height()) {
            // 图像过短时
            if (adjustVertical && stepScale > 1f && autoScaling) {
                // 自动放大过程中，不做垂直修正
            } else if (adjustVertical && stepScale < 1f && autoScaling) {
                // 缩小时自动扩大，且过短恢复到原位
                if (topOffset <= imageRect.top) {
                    // Only pulls the image up when its top has moved below topOffset; a top above
                    // topOffset is left as it is.
                    dyt = topOffset - imageRect.top;
                }
            } else if (adjustVertical && !autoScaling) {
                // 自动缩放结束时
                if (stepScale > 1f) {
                    // 放大过程中，保持上下边缘与屏幕一致
                    if (imageRect.top > screenRect.top) {
                        // 图像过矮时，保持上边缘与屏幕一致。
                        // 此时图像的上边缘已经在屏幕（滚轮自动缩小的情况）/内部（拖动的时候）
                        dyt = screenRect.top - imageRect.top;
                    }
                    // When both the top and bottom checks hold, this second assignment overrides
                    // the first.
                    if (imageRect.bottom < screenRect.bottom) {
                        // 图像过高时，保持上下边缘与屏幕一致
                        // 此时图像上下边缘已经在屏幕/内部
                        dyt = screenRect.bottom - imageRect.bottom;
                    }
                } else if (stepScale < 1f) {
                    // 缩小过程中，允许向下拖到自动恢复原位
                    dyt = topOffset - imageRect.top;
                }


            } else if (!scaleEvent.scaling) {
                // 未处于缩放状态时，顶部对齐到初始位置
                dyt = topOffset - imageRect.top;
            } else {
                dyt = dy;
            }
        } else {
            // 图像过長时，保持上下边缘与屏幕一致
            if (imageRect.top > screenRect.top) {
                // 图像过矮时，保持上边缘与屏幕一致。
                // 此时图像的上边缘已经在屏幕（滚轮自动缩小的情况）/内部（拖动的时候）
                dyt = screenRect.top - imageRect.top;
            }
            if (imageRect.bottom < screenRect.bottom) {
                // 图像过高时，保持上下边缘与屏幕一致
                // 此时图像上下边缘已经在屏幕/内部
                dyt = screenRect.bottom - imageRect.bottom;
            }
        }
        // Both corrections are applied in a single translation after the matrix's current
        // transform.
        imageMatrix.postTranslate(dxt, dyt);

    }


    /**
     * When onDoubleTap returns true, onTouch returns straight away, so that event never reaches
     * the pinch detector or handleDrag.
     */
    private class OnTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (autoScaling) {
                // 如果在缩放中，直接吞噬双击事件
                return true;
            }

            // 这里直接忽略动画期间的双击事件
            if (isAnimating()) {
                return true;
            }

            startAutoScale(e);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return true;
        }
    }

    private OnSingleTapListener singleTapListener;
    public void setOnSingleTapListener(OnSingleTapListener i) {
        singleTapListener = i;
    }


    /**
     * The flag is set before posting, so a second double tap during the run is swallowed; the
     * first step runs after 10 ms with the tap point as the focus.
     */
    private void startAutoScale(MotionEvent e) {
        autoScaling = true; // 增加标记位
        AutoScaleRunnable autoScaleRunnable = new AutoScaleRunnable(e.getX(), e.getY());
        float delayMills = 10;
        postDelayed(autoScaleRunnable, (long)delayMills);
    }


    /**缩放收拾 */
    private ScaleGestureDetector scaleDetector;
    public interface OnSingleTapListener {
        void onSingleTap();
    }
    /**
     * Returns null for a null drawable. Example: a 1000×1000 image, displayWidth 1080 and screen
     * height 2340 give scale 1.08, so the rect is 1080×1080 with its top-left at (leftOffset,
     * topOffset) rather than centred vertically.
     */
    public RectF computeFitRect(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int[]   wh = getScreenWH();

            /**临时图片矩阵 */
            Matrix tMatrix = new Matrix();
            float iw = drawable.getIntrinsicWidth();
            float ih = drawable.getIntrinsicHeight();
            float sw = displayWidth;
            float sh = wh[1];
            float scale = Math.min(sw * 1f/iw, sh * 1f/ ih);
            tMatrix.postScale(scale, scale);
            tMatrix.postTranslate(this.leftOffset, topOffset);
            RectF rectF = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tMatrix.mapRect(rectF);
            Log.d("zoomdebug", "getImageWillShowRectF  left:" + rectF.left + "  right:" +rectF.right);

            return rectF;

    }

    /**
     * Reads only the X scale, which works while scaling is uniform, as it is for pinch and auto
     * zoom.
     */
    private float getScale() {
        imageMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        return scale;
    }
    /**
     * The full display size; its height is used for fitting and both values set screenRect.
     */
    private int[] getScreenWH() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        return new int[]{w, h};
    }
    private boolean autoScaling;

    /**
     * Clamps the step so that the result lands exactly on a limit. Example: scale 1.0, max 2.0 and
     * factor 2.5 give 2.5, so the factor becomes 2.0 / 1.0 = 2.0. No position correction happens
     * here.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        if (isAnimating()) {
            return true;
        }
        float scale = detector.getScaleFactor();
        if (getScale() * scale > maxScale) {
            scale = maxScale / getScale();
        } else if (getScale() * scale < minScale) {
            scale = minScale / getScale();
        }
        imageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        return true;
    }


    /**
     * Exact equality holds only when the image is still at the fit scale that setImageData or a
     * snap to minScale set, so zooming in from the fitted view posts scaling true.
     */
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (getScale() == minScale) {
            scaleEvent.scaling = true;
            EventBusUtil.post(scaleEvent);
        }
        return true;
    }


    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Allows four ulps of error because repeated pinch factors rarely land exactly on
        // minScale; scaling false is posted only once the image is back at fit scale.
        if (Math.abs(getScale() - minScale) <= 4 * Math.ulp(minScale)) {
            scaleEvent.scaling = false;
            EventBusUtil.post(scaleEvent);
        }
    }

    /**
     * Uses the centroid of all pointers as the drag position; lastFocus is updated on every event
     * at the end, so each move is measured from the previous event.
     */
    private boolean handleDrag(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: one finger at (100,100) and a second added at (300,100) move the
                // centroid to (200,100); resetting the base here makes dx 0 for that event instead
                // of a 100 px jump.
                if (pointerCount != lastPointerCount) {
                    // 手指有增加或者减少
                    lastFocusX = x;
                    lastFocusY = y;
                    lastPointerCount = pointerCount;
                }
                /** 图像位移的裸值 */
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                imageMatrix.postTranslate(dx, dy);
                // Passing -dy lets fixTranslation cancel the vertical move when the image is
                // shorter than the screen.
                fixTranslation(0, false, - dy);
                setImageMatrix(imageMatrix);

                // 下面是对于边缘情况的特殊处理

                RectF imageRect = getImageRect();
                int viewWidth = getWidth();
                if ((int)imageRect.width() > viewWidth) {
                    // 图像的宽度超出了控件的宽度

                    if ((imageRect.left >= 0 && dx > 0)
                        || (imageRect.right <= viewWidth && dx < 0)) {
                        // 如果图像的左边缘 >= 0 / 右边缘 <= 控件宽度时，则说明，
                        // 已经滚动到边界，且是按着边界的方向继续移动,则让父控件拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // 否则的话，父控件不应该拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // 当图片宽度并没有超出父控件宽度时，请求父类不拦截滑动事件。
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A count of 0 makes the next move set a new base point.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_UP:



                lastPointerCount = 0;
                break;
        }

        lastFocusX = x;
        lastFocusY = y;
        return true;
    }

    /**上次事件中间点x轴 */
    private float lastFocusX;
    /**上次事件中间点y轴 */
    private float lastFocusY;
    /**上次事件的手指数 */
    private int lastPointerCount;
    /**
     * Scales each axis separately to the exact size with filtering; for example, 1080×720 to
     * 1080×1080 gives a height scale of 1.5.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = newWidth * 1f / width;
        float scaleHeight = newHeight * 1f/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
    private OnScaleEvent scaleEvent;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDrawable() == null) {
            //没有图片，不需要再拦截CLICK事件，
            return false;
        }
        if (isAnimating()) {
            // 动画中，吞噬滑动/双击事件
            return false;
        }

        // 优先由双击板块处理。
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        handleDrag(event);
        return true;
    }


    /**
     * Without image info, a drawable or thumbnail bounds, it reports onZoomOutEnd at once.
     * Otherwise it starts from the rect currently shown, including any zoom or pan, and animates
     * back to thumbRect.
     */
    public void startExitAnimation() {
        if (imageInfo == null || imageInfo.drawable == null || imageInfo.bounds == null) {
            if (animationListener != null) {
                animationListener.onZoomOutEnd();
            }
            return;

        }
        RectF processedRectF = new RectF(originalRect);
        getImageMatrix().mapRect(processedRectF);
        fitRect = processedRectF;
        fitScaleX = fitRect.width() * 1f/ imageInfo.drawable.getIntrinsicWidth() ;
        fitScaleY = fitRect.height() * 1f/ imageInfo.drawable.getIntrinsicHeight() ;

        //使用属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // The background fades out as the image shrinks toward the thumbnail.
                alpha = 1- v;
                Matrix matrix = new Matrix();
                float h = fitRect.left + (thumbRect.left - fitRect.left) * v;
                float h1 = fitRect.top + (thumbRect.top - fitRect.top) * v;
                float sx = fitScaleX + (thumbScaleX - fitScaleX) * v;
                float sy = fitScaleY + (thumbScaleY - fitScaleY) * v;
                matrix.postTranslate(h, h1);
                RectF sProcessedRectF = new RectF(originalRect);
                sProcessedRectF.offset(h, h1);
                matrix.postScale(sx, sy, sProcessedRectF.centerX(), sProcessedRectF.centerY());

                RectF rectF = new RectF(originalRect);
                matrix.mapRect(rectF);
                matrix.postTranslate( -(rectF.left - h), -(rectF.top - h1));
                setImageMatrix(matrix);
                imageMatrix.set(matrix);

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                exitAnimating = true;
                if (animationListener != null) {
                    animationListener.onZoomOutStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onZoomOutEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }
    /**
     * Example: a screen 1800 wide with the limit on gives leftOffset 150 and displayWidth 1500,
     * which centres the fitted image.
     */
    public void limitDisplayWidth(boolean limit) {
        int w = BYSystemHelper.getScreenWidth(getContext());

        if (limit && w > 1500) {
            this.leftOffset = (w - 1500)/2;
            displayWidth = 1500;

        } else {
            displayWidth = w;
        }

    }
    /**
     * topOffset and the background settings are stored before the null check, so they apply even
     * when there is nothing to show.
     */
    public void setImageData(ImageInfoWrapper j, boolean light, int bgMode , int offset) {
        topOffset = offset;
        imageInfo = j;
        lightBackground = light;
        backgroundMode = bgMode;
        if (j == null || j.drawable == null) {
            return;
        }

        Drawable drawable = j.drawable;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();


            // Non-square bitmaps are stretched to a square of ScreenUtils.getScreenWidth() on each side,
            // without keeping the aspect.
            if (bitmap.getHeight() != bitmap.getWidth()) {
                Bitmap b = scaleBitmap(bitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());


                BitmapDrawable drawable1 = new BitmapDrawable(b);
                // imageInfo is the same object as j, so j.drawable now refers to the square
                // bitmap, and everything below uses it.
                imageInfo.drawable = drawable1;
            }
        }
        initImageRects(j);

        int[] wh = getScreenWH();
        // The matrix is rebuilt from identity: example, minScale 1.08, leftOffset 0 and topOffset
        // 200 put the image's top-left at (0,200).
        imageMatrix.reset();
        /**draw的缩放计算 */
        computeScales(j.drawable);
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(leftOffset, topOffset);
        setImageDrawable(j.drawable);
        setImageMatrix(imageMatrix);

        // Covers the full screen from the origin and is not shifted by leftOffset; fixTranslation
        // aligns to it, and it must exist before any touch reaches handleDrag.
        screenRect = new RectF(0f, 0f, wh[0], wh[1]);
        float screenHeight = screenRect.height();
        float minScaleHeight = thumbRect != null ? thumbRect.height() : getImageRect().height();
    }

    /**
     * minScale is the larger scale at which the whole image still fits in displayWidth by the
     * screen height.
     */
    private void computeScales(Drawable drawable) {
        int[] wh = getScreenWH();
        float iw = drawable.getIntrinsicWidth();
        float ih = drawable.getIntrinsicHeight();
        float sw = displayWidth;
        float sh = wh[1] ;
        minScale = Math.min(sw * 1f/iw, sh * 1f/ ih);
        maxScale = minScale * 4f;

    }
    @Override
    protected void onDraw(Canvas canvas) {

        // The background is drawn on every frame; mode 2 uses a fixed translucent black that
        // ignores the animation alpha, and otherwise it is white or black faded by alpha.
        canvas.drawColor(backgroundMode == 2 ? Color.argb(216, 0, 0, 0) :  lightBackground ? Color.argb((int)(255 * alpha), 255, 255, 255) : Color.argb((int)(255 * alpha), 0, 0, 0));

        // super.onDraw is not called, so the drawable is drawn only by the code below.
        if (getDrawable() == null) {
            return;
        }

        /**存储当前的画布大小*/
        int i = canvas.getSaveCount();
        /**保存当前的画布大小*/
        canvas.save();

        // Outside animations, the drawable's bounds are set to its mapped rect and drawn on the
        // untransformed canvas, which matches the matrix for scale and translation.
        if (exitAnimating || enterAnimating) {
            drawZoomed(canvas);
        } else {


            RectF rectF = new RectF(originalRect);
            getImageMatrix().mapRect(rectF);
            getDrawable().setBounds(ShowImageAnimationUtil.toRect(rectF));
            getDrawable().draw(canvas);
        }

        /**恢复当前状态的画布大小*/
        canvas.restoreToCount(i);


    }
    /**
     * Without thumbnail bounds the thumbnail scale falls back to 1.
     */
    private void initImageRects(ImageInfoWrapper j) {

        originalRect = new Rect(0, 0, j.drawable.getIntrinsicWidth(), j.drawable.getIntrinsicHeight());
        thumbRect = j.bounds;
        if (thumbRect == null) {
            thumbScaleX = thumbScaleY = 1;
        } else {
            thumbScaleX = thumbRect.width() * 1f/ j.drawable.getIntrinsicWidth() ;
            thumbScaleY = thumbRect.height() * 1f/ j.drawable.getIntrinsicHeight() ;
        }
    }
    /**
     * Uses the larger axis ratio so the image keeps its aspect and covers the mapped rect, then
     * clips to that rect. Example: a 400×400 original mapped to 200×100 gives ratios 0.5 and 0.25,
     * so the image is drawn at 200×200 and cropped to 200×100 instead of being stretched.
     */
    private void drawZoomed(Canvas canvas) {

        RectF pre = new RectF(originalRect);
        getImageMatrix().mapRect(pre);

        float scale = Math.max(pre.width() * 1f / originalRect.width(), pre.height() * 1f / originalRect.height());
        RectF sCurrentRect = new RectF(0, 0, originalRect.width() * scale, originalRect.height() * scale);
        sCurrentRect.offset(pre.centerX() - sCurrentRect.centerX(), pre.centerY() - sCurrentRect.centerY());
        getDrawable().setBounds(ShowImageAnimationUtil.toRect(sCurrentRect));
        canvas.clipRect(ShowImageAnimationUtil.toRect(pre));


        getDrawable().draw(canvas);
    }

    /** 原始的图像信息*/
    private ImageInfoWrapper imageInfo;


}
