/*
 * Full-screen image view that lets the user pinch-zoom, drag and double-tap an image, and animates
 * it between a thumbnail rectangle and its full-size position. Before touches are handled,
 * setImageInfo must have run: it builds the base matrix that centres and fits the image, sets
 * minScale and maxScale, and records screenRect, which dragging and auto-scaling clamp against.
 * animateEnter and animateExit build a fresh matrix each frame over 200 ms, moving between the
 * thumbnail bounds and the displayed rect while fading the background. onDraw clips the drawable
 * to the mapped rect during those animations. Taps go to a GestureDetector, pinches to a
 * ScaleGestureDetector and pans to handleMultiTouch, all editing the shared imageMatrix.
 */
package com.melrovel.fu.activity.animation_image;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 支持双指控制放大缩小，单指拖动。最重要的addition是实现了进入和退出的动画效果。
 */
public class ZoomImageViewWithInOutAnimation extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    /**
     * Set to four times minScale by computeMinMaxScale; onScale clamps pinch zoom to this ceiling.
     */
    private float maxScale = 0;// 最大放大倍数，这个值根据图片而定。
    /**
     * Scale at which the whole image fits the screen; double tap toggles between this and twice
     * it, and pinch cannot go below it.
     */
    private float minScale = 0;// 最小缩放倍数，这个值根据图片而定。
    /**
     * Scratch buffer for reading a matrix; index 0 is the x scale that getScale returns.
     */
    private float[] matrixValues = new float[9];
    /**
     * Working matrix edited by gestures and animations; each change is pushed to the view with
     * setImageMatrix so onDraw uses it.
     */
    private Matrix imageMatrix = new Matrix();
    private boolean isWhiteBackground = false;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Paint paint = new Paint();
    /**
     * Fraction from 0 to 1 for the background alpha; the animations ramp it and it stays at 1
     * otherwise.
     */
    private float backgroundAlpha = 1;
    private ImageInfoWrapper imageInfo;
    private OnSingleTapListener singleTapListener;
    private ZoomInOutAnimationListener animationListener;
    /**
     * The drawable's intrinsic rect at the origin; mapping it through the view matrix gives where
     * the image is drawn.
     */
    private Rect originalBounds;
    /**
     * Thumbnail bounds from the wrapper: where the enter animation starts and the exit animation
     * ends.
     */
    private RectF thumbnailRect;
    /**
     * Screen-sized rect set by setImageInfo; keepImageInBounds centres or clamps the image against
     * it.
     */
    private RectF screenRect;
    /**
     * Full-size end of the animations: the fitted rect on enter, the currently displayed rect on
     * exit.
     */
    private RectF displayRect;
    /**
     * True while AutoScaleRunnable is stepping; further double taps are ignored until it clears.
     */
    private boolean isAutoScaling;
    /**
     * These flags block touch input and switch onDraw to clipped drawing while an animation runs.
     */
    private volatile boolean isAnimatingIn = false;
    private volatile boolean isAnimatingOut = false;
    /**
     * Previous average finger position; drag deltas are measured from it.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Pointer count at the last move; a change re-seeds the focus so adding or lifting a finger
     * does not make the image jump.
     */
    private int lastPointerCount;

    /**
     * Thumbnail-to-intrinsic size ratios, the scale at the thumbnail end of both animations.
     */
    private float startScaleX = 1;
    private float startScaleY = 1;

    /**
     * Displayed-to-intrinsic size ratios, the scale at the full-size end of both animations.
     */
    private float endScaleX = 1;
    private float endScaleY = 1;

    public ZoomImageViewWithInOutAnimation(Context context) {
        super(context);
        initView();
    }

    public ZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // MATRIX scale type makes ImageView use setImageMatrix instead of fitting the drawable
        // itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), new OnTapGestureListener());
        // The view listens to its own touches so onTouch can feed both detectors.
        setOnTouchListener(this);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background fills the whole canvas first, white or black with alpha from
        // backgroundAlpha, e.g. 0.5 gives alpha 127.
        canvas.drawColor(isWhiteBackground ? Color.argb((int) (backgroundAlpha * 255), 255, 255, 255) : Color.argb((int) (backgroundAlpha * 255), 0, 0, 0));

        // super.onDraw is not called; the drawable is placed and drawn here by hand.
        if (getDrawable() != null) {
            int saveCount = canvas.getSaveCount();//保存当前画布状态
            canvas.save();

            // During animations the x and y scales can differ, so the image is drawn at one
            // uniform scale and clipped to the mapped rect rather than stretched.
            if (isAnimatingOut || isAnimatingIn) {
                drawClippedImage(canvas);
            } else {
                // At rest the drawable's bounds are its intrinsic rect mapped through the view
                // matrix, drawn without clipping.
                RectF imageRect = new RectF(originalBounds);
                getImageMatrix().mapRect(imageRect); //采用当前matrix映射
                getDrawable().setBounds(ShowImageAnimationUtil.toRect(imageRect));
                getDrawable().draw(canvas);
            }
            canvas.restoreToCount(saveCount); //回复画布
        }
    }

    private void drawClippedImage(Canvas canvas) {
        RectF imageRect = new RectF(originalBounds);
        getImageMatrix().mapRect(imageRect); //采用当前matrix映射
        // The larger axis ratio is used so the uniformly scaled image covers the whole mapped
        // rect: a 100x50 image mapped to 80x60 gives ratios 0.8 and 1.2, so it is drawn 120x60 and
        // clipped to 80x60.
        float ratio = imageRect.width() * 1.0f / originalBounds.width();
        ratio = Math.max(ratio, imageRect.height() * 1.0f / originalBounds.height());
        RectF scaledImageRect = new RectF(0, 0, originalBounds.width() * ratio, originalBounds.height() * ratio);
        // Centres the scaled image on the mapped rect so the clip trims equally from opposite
        // sides.
        scaledImageRect.offset(imageRect.centerX() - scaledImageRect.centerX(), imageRect.centerY() - scaledImageRect.centerY());
        getDrawable().setBounds(ShowImageAnimationUtil.toRect(scaledImageRect));//Drawable 设置scale后的大小位置
        canvas.clipRect(ShowImageAnimationUtil.toRect(imageRect));//裁切读取得到的imageRect区域
        getDrawable().draw(canvas);
    }

    private class OnTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Ignored while an auto-scale or an enter or exit animation is running, but still
            // reported as handled.
            if (isAutoScaling == true || isAnimating()) {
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

    /**
     * Steps the zoom by 5% every 10 ms around the tap point until the target is reached or passed.
     */
    class AutoScaleRunnable implements Runnable {
        private float startX;
        private float startY;
        private float scaleStep;
        private float targetScale;

        public AutoScaleRunnable(float startX, float startY) {
            this.startX = startX;
            this.startY = startY;
            // At or below minScale it zooms in toward twice minScale; otherwise it shrinks by 0.95
            // per tick back to minScale. E.g. minScale 0.5 takes 15 steps of 1.05, ending near 0.5
            // × 1.05^15 ≈ 1.04, slightly past the target.
            if (getScale() <= minScale) {
                scaleStep = 1.05f;
                targetScale = minScale * 2;
            } else {
                scaleStep = .95f;
                targetScale = minScale;
            }
        }

        @Override
        public void run() {
            if ((scaleStep > 1 && getScale() < targetScale) || (scaleStep < 1 && getScale() > targetScale)) {
                imageMatrix.postScale(scaleStep, scaleStep, startX, startY);
                // Each step re-centres or pulls edges back, so zooming about the tap point leaves
                // no gap at the screen edges.
                keepImageInBounds();
                setImageMatrix(imageMatrix);
                // Reposts itself every 10 ms; isAutoScaling is cleared only when the loop stops.
                postDelayed(this, 10);
            } else {
                isAutoScaling = false;
            }
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable or during an animation, returns false so the event is not consumed.
        if (getDrawable() == null || isAnimating()) {
            return false;
        }
        // When the gesture detector reports the event handled, pinch and pan handling skip it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Pinch scaling and panning both run on each remaining event and both edit imageMatrix.
        scaleDetector.onTouchEvent(event);
        handleMultiTouch(event);
        return true;
    }

    private boolean handleMultiTouch(MotionEvent event) {
        // The average of all pointers is the focus, so a two-finger drag pans by the fingers'
        // midpoint.
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            //计算多个触摸点的平均位置
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // When a finger is added or lifted the focus is re-seeded first, giving zero
                // movement for this event instead of a jump.
                if (pointerCount != lastPointerCount) {
                    lastFocusX = x;
                    lastFocusY = y;
                    lastPointerCount = pointerCount;
                }
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                //按手指移动的距离平移图片
                imageMatrix.postTranslate(dx, dy);
                // Clamping runs after the pan and also corrects any overshoot left by onScale on
                // the same move event.
                keepImageInBounds();
                setImageMatrix(imageMatrix);
                RectF imageRect = getImageRect();
                // For an image wider than the view, the parent may intercept only when the image
                // sits at its left edge and is dragged right, or at its right edge and is dragged
                // left; otherwise it is kept from intercepting.
                if (imageRect.width() > getWidth()) {
                    if (imageRect.left >= 0 && dx > 0 || imageRect.right <= getWidth() && dx < 0) {
                        // 如果图片被拖到了边界，就不拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // An image no wider than the view never keeps the parent from intercepting.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting the count makes the next gesture's first move re-seed the focus.
                lastPointerCount = 0;
                break;
        }
        // The focus is stored on every event, including the down event, so the first move's delta
        // is measured from the touch-down point.
        lastFocusX = x;
        lastFocusY = y;
        return true;
    }

    public RectF getImageRect() {
        // Maps the drawable's intrinsic rect through imageMatrix rather than the view matrix; a
        // drawable must be set.
        RectF rectF = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(rectF);
        return rectF;
    }

    private void keepImageInBounds() {
        RectF imageRect = getImageRect();
        // On each axis an image no larger than the screen is centred; a larger one has any edge
        // gap closed. E.g. screen width 1080, image left 20, width 1500: xOffset is -20. Only
        // imageMatrix is changed, so callers still push it with setImageMatrix.
        float xOffset = 0, yOffset = 0;

        if (imageRect.width() <= screenRect.width()) {
            xOffset = screenRect.centerX() - imageRect.centerX();
        } else {
            if (imageRect.left > screenRect.left) {
                xOffset = screenRect.left - imageRect.left;
            }
            if (imageRect.right < screenRect.right) {
                xOffset = screenRect.right - imageRect.right;
            }
        }

        if (imageRect.height() <= screenRect.height()) {
            yOffset = screenRect.centerY() - imageRect.centerY();
        } else {
            if (imageRect.top > screenRect.top) {
                yOffset = screenRect.top - imageRect.top;
            }
            if (imageRect.bottom < screenRect.bottom) {
                yOffset = screenRect.bottom - imageRect.bottom;
            }
        }

        imageMatrix.postTranslate(xOffset, yOffset);
    }

    private float getScale() {
        imageMatrix.getValues(matrixValues);
        // Returns only the x scale; after an animation with unequal scales the y scale can differ.
        return matrixValues[0];
    }

    private int[] getScreenWH() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The default display size serves as the layout area for all fitting, not the view's own
        // size.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new int[]{width, height};
    }

    private void startAutoScale(MotionEvent e) {
        // The flag is set before posting so a second double tap before the first step runs is
        // ignored.
        isAutoScaling = true;
        postDelayed(new AutoScaleRunnable(e.getX(), e.getY()), 10);
    }

    /***
     * 计算图片适配屏幕并居中显示时的区域
     *
     * @param drawable 要显示的图片
     */
    public RectF getFitRect(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int[] whArray = getScreenWH();//屏幕的宽度和高度
        int measuredWidth = whArray[0];
        int measuredHeight = whArray[1];

        // Builds the same centring and fitting as setImageInfo. E.g. screen 1080x1920 and image
        // 2000x1000: scale = min(0.54, 1.92) = 0.54, giving a 1080x540 rect with top 690.
        Matrix matrix = new Matrix();
        float[] offset = {measuredWidth / 2.0f - drawable.getIntrinsicWidth() / 2.0f, measuredHeight / 2.0f - drawable.getIntrinsicHeight() / 2.0f};//偏移量数组
        matrix.postTranslate(offset[0], offset[1]);
        float scale = Math.min(measuredWidth * 1.0f / drawable.getIntrinsicWidth(), measuredHeight * 1.0f / drawable.getIntrinsicHeight());
        matrix.postScale(scale, scale, measuredWidth / 2.0f, measuredHeight / 2.0f);

        RectF rectF = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rectF);
        Log.d("zhangsan", "getImageWillShowRectF  left:" + rectF.left + "  right:" + rectF.right);

        return rectF;
    }

    /**
     * 执行退出的时候进行移动的动画，放大或者缩小
     */
    public void animateExit() {
        // imageInfo must already be set; without a drawable or thumbnail bounds there is nothing
        // to move toward, so exit ends at once through onExitEnd.
        if (imageInfo.drawable == null) {
            if (animationListener != null) {
                animationListener.onExitEnd();
            }
            return;
        }
        if (imageInfo.bounds == null) {
            if (animationListener != null) {
                animationListener.onExitEnd();
            }
            return;
        }

        // The exit starts from where the image currently appears, including any user zoom or pan.
        RectF imageRect = new RectF(originalBounds);
        getImageMatrix().mapRect(imageRect); //采用当前matrix映射
        displayRect = imageRect;
        endScaleX = displayRect.width() * 1.0f / imageInfo.drawable.getIntrinsicWidth();
        endScaleY = displayRect.height() * 1.0f / imageInfo.drawable.getIntrinsicHeight();
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // The background fades out as the image moves and shrinks toward the thumbnail.
                backgroundAlpha = 1 - fraction;
                Matrix internalMatrix = new Matrix();
                // The top-left corner and each axis scale are interpolated linearly from the
                // displayed values to the thumbnail values.
                float dx = displayRect.left + (thumbnailRect.left - displayRect.left) * fraction;
                float dy = displayRect.top + (thumbnailRect.top - displayRect.top) * fraction;
                float scaleX = endScaleX + (startScaleX - endScaleX) * fraction;
                float scaleY = endScaleY + (startScaleY - endScaleY) * fraction;

                internalMatrix.postTranslate(dx, dy);
                RectF curRectF = new RectF(originalBounds);
                curRectF.offset(dx, dy); //用移动后的来作为初始值
                // Scaling about the centre of the moved rect shifts its top-left corner, so the
                // following steps measure that shift and translate back. E.g. a 100x100 image at
                // (0,0) scaled 0.5 about (50,50) lands at 25 and is moved by -25, pinning its
                // top-left at (dx, dy).
                internalMatrix.postScale(scaleX, scaleY, curRectF.centerX(), curRectF.centerY());

                //进行偏移修正
                RectF trueRect = new RectF(originalBounds);
                internalMatrix.mapRect(trueRect);
                float offsetX = -(trueRect.left - dx);
                float offsetY = -(trueRect.top - dy);
                internalMatrix.postTranslate(offsetX, offsetY);

                // The view matrix drives drawing; imageMatrix is kept in step so later reads match
                // what is shown.
                setImageMatrix(internalMatrix);
                imageMatrix.set(internalMatrix);
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting this flag blocks touch input and switches onDraw to clipped drawing for
                // the rest of the exit.
                isAnimatingOut = true;
                if (animationListener != null) {
                    animationListener.onExitStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onExitEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 执行进入的动画，放大或者缩小
     */
    public void animateEnter(ImageInfoWrapper info) {
        // The wrapper is stored even without a drawable; then no animation runs and no listener is
        // called.
        imageInfo = info;
        if (imageInfo.drawable == null) {
            return;
        }

        // Must come first: it sets originalBounds, thumbnailRect and the start scales used below
        // and in every frame.
        applyImageInfo(imageInfo);
        displayRect = getFitRect(imageInfo.drawable);

        // Per-axis end scales, e.g. a 1080-wide fitted rect for a 2000-wide image gives 0.54.
        endScaleX = displayRect.width() * 1.0f / imageInfo.drawable.getIntrinsicWidth();
        endScaleY = displayRect.height() * 1.0f / imageInfo.drawable.getIntrinsicHeight();

        // The drawable is set before the animator starts so the first frame has something to draw.
        setImageDrawable(imageInfo.drawable);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // The background fades in with the animation fraction.
                backgroundAlpha = fraction;
                Matrix internalMatrix = new Matrix();
                // Same per-frame construction as the exit animation, running from the thumbnail
                // values to the fitted values.
                float dx = thumbnailRect.left + (displayRect.left - thumbnailRect.left) * fraction;
                float dy = thumbnailRect.top + (displayRect.top - thumbnailRect.top) * fraction;
                float scaleX = startScaleX + (endScaleX - startScaleX) * fraction;
                float scaleY = startScaleY + (endScaleY - startScaleY) * fraction;

                internalMatrix.postTranslate(dx, dy);
                RectF curRectF = new RectF(originalBounds);
                curRectF.offset(dx, dy); //用移动后的来作为初始值
                internalMatrix.postScale(scaleX, scaleY, curRectF.centerX(), curRectF.centerY());

                //进行偏移修正
                RectF trueRect = new RectF(originalBounds);
                internalMatrix.mapRect(trueRect);
                float offsetX = -(trueRect.left - dx);
                float offsetY = -(trueRect.top - dy);
                internalMatrix.postTranslate(offsetX, offsetY);

                setImageMatrix(internalMatrix);
                imageMatrix.set(internalMatrix);
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks touch input and switches onDraw to clipped drawing while the image grows.
                isAnimatingIn = true;
                if (animationListener != null) {
                    animationListener.onEnterStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag re-enables touch handling and normal drawing once the image
                // fills its fitted rect.
                isAnimatingIn = false;
                if (animationListener != null) {
                    animationListener.onEnterEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public void setImageInfo(ImageInfoWrapper info, boolean white) {
        imageInfo = info;
        isWhiteBackground = white;

        // With a null wrapper or drawable, only the wrapper and background choice are stored; the
        // matrix, scales and screenRect are left as they were.
        if (imageInfo == null || imageInfo.drawable == null) {
            return;
        }
        applyImageInfo(imageInfo);
        int[] whArray = getScreenWH();//屏幕的宽度和高度
        float[] offset = computeCenterOffset(info.drawable); // 将图片中心点移动到屏幕中心
        // Reset first so no earlier gesture or animation state remains in the base matrix.
        imageMatrix.reset();
        imageMatrix.postTranslate(offset[0], offset[1]);
        computeMinMaxScale(info.drawable);// 计算最小的缩放,完全显示图片的缩放倍数
        //Matrix缩放的基准点，这里设置的是屏幕中心点，否则图片会按照左上角放大
        imageMatrix.postScale(minScale, minScale, whArray[0] / 2.0f, whArray[1] / 2.0f);
        setImageDrawable(info.drawable);
        setImageMatrix(imageMatrix);// 再做图片到屏幕的映射

        // Keeping screenRect here makes setImageInfo a precondition for panning and auto-scaling,
        // which clamp against it.
        screenRect = new RectF(0, 0, whArray[0], whArray[1]);
    }

    private void applyImageInfo(ImageInfoWrapper info) {
        // Derives the animation start: null bounds give start scale 1; otherwise the
        // thumbnail-to-intrinsic ratios, e.g. a 200x100 thumbnail of a 2000x1000 image gives 0.1
        // on both axes.
        originalBounds = new Rect(0, 0, info.drawable.getIntrinsicWidth(), info.drawable.getIntrinsicHeight());// Drawable 的初始大小位置
        thumbnailRect = info.bounds;
        if (thumbnailRect == null) {
            startScaleX = 1;
            startScaleY = 1;
        } else {
            startScaleX = thumbnailRect.width() * 1.0f / info.drawable.getIntrinsicWidth();
            startScaleY = thumbnailRect.height() * 1.0f / info.drawable.getIntrinsicHeight();
        }
    }

    public boolean isAnimating() {
        return isAnimatingIn || isAnimatingOut;
    }

    /**
     * 计算完全显示图片的最小缩放倍数，以及最大缩放倍数
     */
    private void computeMinMaxScale(Drawable d) {
        int[] whArray = getScreenWH();//屏幕的宽度和高度
        // The fit ratio may enlarge small images: screen 1080x1920 with a 540x960 image gives
        // min(2, 2) = 2, so maxScale is 8.
        minScale = Math.min(whArray[0] * 1.0f / d.getIntrinsicWidth(), whArray[1] * 1.0f / d.getIntrinsicHeight());
        maxScale = 4 * minScale;
    }

    /***
     * 计算将图片中心移动到屏幕中心的偏移量（x,y）
     *
     * @param drawable 图片
     */
    private float[] computeCenterOffset(Drawable drawable) {
        // Returns null for a null drawable; setImageInfo calls it only after checking its
        // drawable.
        if (drawable == null) {
            return null;
        }
        int[] whArray = getScreenWH();//屏幕的宽度和高度
        int measuredWidth = whArray[0];
        int measuredHeight = whArray[1];
        //图片的宽度和高度
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // E.g. a 1080-wide screen and 2000-wide image give an x offset of 540 - 1000 = -460.
        float[] offset = {measuredWidth / 2.0f - dw / 2.0f, measuredHeight / 2.0f - dh / 2.0f};
        return offset;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (isAnimating()) {
            return true;
        }
        // The factor is clamped so the scale stays within minScale and maxScale: at scale 1.9 with
        // max 2 and factor 1.1, it becomes 2 / 1.9 ≈ 1.053.
        float scaleFactor = detector.getScaleFactor();
        float scale = getScale() * scaleFactor;
        // 将缩放倍数限制在 min 与 max 之间
        if (scale > maxScale) {
            scaleFactor = maxScale / getScale();
        } else if (scale < minScale) {
            scaleFactor = minScale / getScale();
        }
        //使输入的点成为imageMatrix的坐标的变换中心点
        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        // Edges are not corrected here; handleMultiTouch does that right after, on the same move
        // event.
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

    /**
     * The listener may be null; each call site checks it before invoking.
     */
    public void setInOutAnimationListener(ZoomInOutAnimationListener listener) {
        animationListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
