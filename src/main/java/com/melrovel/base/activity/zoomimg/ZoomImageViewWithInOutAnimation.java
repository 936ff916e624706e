/*
 * An ImageView that shows one drawable full screen through its image matrix, animates it between a
 * thumbnail rectangle and a screen-fitted rectangle, and lets the user pinch, drag and double-tap
 * to zoom. setImageInfo or setImageInfoAndMode should run first: they fill drawableBounds, the
 * thumb scales, fitScale, maxScale and screenRect, which onDraw, the touch handlers and animateOut
 * read. suppMatrix is the shared working matrix: the animators, pinch, drag and the auto-scale
 * runnable all write it and push it with setImageMatrix. While animatingIn or animatingOut is set,
 * touch and scale input is ignored and onDraw draws the image centre-cropped inside the animated
 * rectangle, over a background whose alpha follows the animation.
 */
package com.melrovel.base.activity.zoomimg;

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

public class ZoomImageViewWithInOutAnimation extends ImageView implements
        View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zero until computeScales runs, then four times fitScale; pinch zoom is capped here.
     */
    private float maxScale = 0;
    /**
     * Largest uniform scale at which the whole drawable fits the screen; the pinch lower limit and
     * the level a double tap returns to. A 1080x1920 screen and a 2160x1920 drawable give min(0.5,
     * 1.0) = 0.5, so maxScale is 2.0.
     */
    private float fitScale = 0;
    /**
     * Scratch array reused by getScale so each call does not allocate.
     */
    private float[] matrixValues = new float[9];
    /**
     * True from a double tap until AutoScaleRunnable reaches its target; further double taps are
     * ignored meanwhile.
     */
    private boolean autoScaling;

    private Matrix suppMatrix = new Matrix();

    /**
     * Set only by setImageInfo and setImageInfoAndMode; fixTranslation centres and clamps against
     * it.
     */
    private RectF screenRect;


    private boolean whiteBackground = false;


    private Paint bitmapPaint = new Paint();

    /**
     * Ranges from 0 to 1; animateIn raises it and animateOut lowers it, and onDraw multiplies it
     * by 255 for the background alpha.
     */
    private float backgroundAlpha = 1.0f;

    /**
     * Taken from imageInfo.bounds, the rectangle the image animates from and back to; animateOut
     * skips animating when the bounds are null.
     */
    private RectF thumbRect;

    /**
     * End rectangle for animateIn, the fitted rect, or start rectangle for animateOut, the image's
     * current mapped rect.
     */
    private RectF targetRect;

    /**
     * Per-axis scale that maps the intrinsic drawable size onto thumbRect; both stay 1 without
     * bounds.
     */
    private float thumbScaleX = 1.0f;
    private float thumbScaleY = 1.0f;

    /**
     * Per-axis scale that maps the intrinsic size onto targetRect.
     */
    private float fitScaleX = 1.0f;
    private float fitScaleY = 1.0f;

    private volatile boolean animatingIn = false;
    private volatile boolean animatingOut = false;
    /**
     * Intrinsic size placed at the origin; drawing maps it through the image matrix to find where
     * the image lands.
     */
    private Rect drawableBounds;

    private ZoomInOutAnimationListener animationListener;
    private OnSingleTapListener singleTapListener;

    private ImageInfoWrapper imageInfo;
    public ZoomImageViewWithInOutAnimation(Context context) {
        super(context);
        init();
    }

    public ZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // MATRIX scale type makes setImageMatrix the only thing that positions the drawable.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), new OnTapGestureListener());
        // The view listens to its own touches so onTouch can route them to the tap, scale and drag
        // handlers.
        setOnTouchListener(this);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setColor(Color.BLACK);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * A 200x100 thumbnail of a 1000x500 drawable gives thumbScaleX = thumbScaleY = 0.2.
     */
    private void computeThumbRects(ImageInfoWrapper imageInfo) {
        drawableBounds = new Rect(0, 0, imageInfo.drawable.getIntrinsicWidth(),
                imageInfo.drawable.getIntrinsicHeight());
        this.thumbRect = imageInfo.bounds;
        if (thumbRect == null) {
            thumbScaleX = 1;
            thumbScaleY = 1;
        } else {
            thumbScaleX = thumbRect.width() * 1.0f
                    / imageInfo.drawable.getIntrinsicWidth();
            thumbScaleY = thumbRect.height() * 1.0f
                    / imageInfo.drawable.getIntrinsicHeight();
        }
    }

    /**
     * Reads only the X scale; gestures always scale uniformly, and the non-uniform animation
     * matrices are written while touch input is blocked.
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Uses the default display size, not the view size, so scales and centring assume a
     * full-screen view.
     */
    private int[] getScreenWH() {
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return new int[]{manager.getDefaultDisplay().getWidth(),
                manager.getDefaultDisplay().getHeight()};
    }

    private void computeScales(Drawable drawable) {
        int[] screenWH = getScreenWH();
        fitScale = Math.min(screenWH[0] * 1.0f
                / drawable.getIntrinsicWidth(), screenWH[1] * 1.0f
                / drawable.getIntrinsicHeight());

        maxScale = fitScale * 4;
    }

    /**
     * Translation that puts the drawable centre on the screen centre; a 2160-wide drawable on a
     * 1080-wide screen gives 540 - 1080 = -540.
     */
    private float[] getCenteredOffset(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int[] screenWH = getScreenWH();
        return new float[]{screenWH[0] / 2.0f - drawable.getIntrinsicWidth() / 2.0f,
                screenWH[1] / 2.0f - drawable.getIntrinsicHeight() / 2.0f};
    }

    /**
     * Centres first, then scales about the screen centre so the image stays centred. With the
     * example above, left goes to 540 + (-540 - 540) * 0.5 = 0, filling the width exactly. On a
     * null drawable it returns early, after imageInfo and whiteBackground are already replaced.
     */
    public void setImageInfo(ImageInfoWrapper info, boolean hasBackground) {
        imageInfo = info;
        this.whiteBackground = hasBackground;
        if (imageInfo == null || imageInfo.drawable == null) {
            return;
        }
        computeThumbRects(imageInfo);

        int[] screenWH = getScreenWH();
        float[] centerOffset = getCenteredOffset(imageInfo.drawable);

        suppMatrix.reset();
        suppMatrix.postTranslate(centerOffset[0], centerOffset[1]);
        computeScales(imageInfo.drawable);
        suppMatrix.postScale(fitScale, fitScale, screenWH[0] / 2.0f,
                screenWH[1] / 2.0f);

        setImageDrawable(imageInfo.drawable);
        setImageMatrix(suppMatrix);

        screenRect = new RectF(0, 0, screenWH[0], screenWH[1]);

    }

    /**
     * Same setup as setImageInfo, also storing the mode onDraw reads.
     */
    public void setImageInfoAndMode(ImageInfoWrapper info, boolean hasBackground, int mode) {
        imageInfo = info;
        this.whiteBackground = hasBackground;
        this.animationMode = mode;
        if (imageInfo == null || imageInfo.drawable == null) {
            return;
        }
        computeThumbRects(imageInfo);

        int[] screenWH = getScreenWH();
        float[] centerOffset = getCenteredOffset(imageInfo.drawable);

        suppMatrix.reset();
        suppMatrix.postTranslate(centerOffset[0], centerOffset[1]);
        computeScales(imageInfo.drawable);
        suppMatrix.postScale(fitScale, fitScale, screenWH[0] / 2.0f,
                screenWH[1] / 2.0f);
        setImageDrawable(imageInfo.drawable);
        setImageMatrix(suppMatrix);

        screenRect = new RectF(0, 0, screenWH[0], screenWH[1]);

    }

    /**
     * Read only by onDraw; mode 2 forces a fixed dark background.
     */
    private int animationMode;
    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 2 draws black at alpha 216 (255 * 0.85) whatever backgroundAlpha is; otherwise
        // white or black faded by backgroundAlpha.
        canvas.drawColor(animationMode == 2 ? Color.argb((int) (255 * 0.85f), 0, 0, 0) : whiteBackground ? Color.argb((int) (255 * backgroundAlpha), 255, 255, 255) :
                        Color.argb((int) (255 * backgroundAlpha), 0, 0, 0));
        if (getDrawable() == null) {
            return;
        }
        // Saving the count lets restoreToCount undo the clip drawClipped adds.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        if (animatingOut || animatingIn) {
            drawClipped(canvas);
        } else {
            // not animating: draw the drawable at its matrix-mapped bounds
            RectF videoRect = new RectF(drawableBounds);
            // The superclass onDraw is not called, so the image matrix takes effect only by
            // mapping the bounds here and drawing the drawable into them.
            getImageMatrix().mapRect(videoRect);
            getDrawable().setBounds(ShowImageAnimationUtil.toRect(videoRect));
            getDrawable().draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    // scales the drawable to cover the mapped rect and clips it to that rect
    private void drawClipped(Canvas canvas) {
        RectF videoRect = new RectF(drawableBounds);
        getImageMatrix().mapRect(videoRect);

        float scale = Math.max(videoRect.width() * 1.0f
                        / drawableBounds.width(), videoRect.height()
                        * 1.0f / drawableBounds.height());

        RectF newVideoRect = new RectF(0, 0, drawableBounds.width() * scale,
                drawableBounds.height() * scale);
        newVideoRect.offset(videoRect.centerX() - newVideoRect.centerX(),
                videoRect.centerY() - newVideoRect.centerY());

        getDrawable().setBounds(ShowImageAnimationUtil.toRect(newVideoRect));
        canvas.clipRect(ShowImageAnimationUtil.toRect(videoRect));
        getDrawable().draw(canvas);
    }

    /**
     * Touch, scale and double-tap handling all return early while this is true.
     */
    public boolean isAnimating() {
        return animatingIn || animatingOut;
    }

    /**
     * Runs from thumbRect to the screen-fitted rect, resetting thumb scales from the new image
     * info.
     */
    public void animateIn(ImageInfoWrapper imageInfo) {
        this.imageInfo = imageInfo;
        if (imageInfo.drawable == null) {
            return;
        }
        computeThumbRects(imageInfo);

        targetRect = getFittedRect(imageInfo.drawable);

        fitScaleX = targetRect.width() * 1.0f
                / imageInfo.drawable.getIntrinsicWidth();
        fitScaleY = targetRect.height() * 1.0f
                / imageInfo.drawable.getIntrinsicHeight();

        setImageDrawable(imageInfo.drawable);

        // Fraction runs 0 to 1 over 200 ms and drives both the matrix and the background alpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);

        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (Float) animation.getAnimatedValue();
                        backgroundAlpha = fraction;
                        Matrix matrix = new Matrix();
                        // Linear interpolation from the thumbnail to the target; with thumb left
                        // 100, target left 0 and fraction 0.5, matrixTranslateX is 50.
                        float matrixTranslateX = thumbRect.left
                                + (targetRect.left - thumbRect.left) * fraction;
                        float matrixTranslateY = thumbRect.top
                                + (targetRect.top - thumbRect.top) * fraction;
                        float matrixScaleX = thumbScaleX
                                + (fitScaleX - thumbScaleX) * fraction;
                        float matrixScaleY = thumbScaleY
                                + (fitScaleY - thumbScaleY) * fraction;
                        // Translate, then scale about the centre of the translated rect, which
                        // moves its top-left; mapping bounds and translating back puts the
                        // top-left exactly on the interpolated point. Net rect is left tx, top ty,
                        // width w * scaleX, height h * scaleY.
                        matrix.postTranslate(matrixTranslateX, matrixTranslateY);
                        RectF newDrawableRect = new RectF(drawableBounds);
                        newDrawableRect.offset(matrixTranslateX, matrixTranslateY);
                        matrix.postScale(matrixScaleX, matrixScaleY,
                                newDrawableRect.centerX(), newDrawableRect.centerY());
                        RectF bound = new RectF(drawableBounds);
                        matrix.mapRect(bound);
                        matrix.postTranslate(-(bound.left - matrixTranslateX),
                                -(bound.top - matrixTranslateY));
                        setImageMatrix(matrix);
                        // Copying into suppMatrix lets gestures after the animation start from its
                        // last frame.
                        suppMatrix.set(matrix);
                    }
                });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatingIn = true;
                if (animationListener != null) {
                    animationListener.onZoomInStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingIn = false;
                if (animationListener != null) {
                    animationListener.onZoomInEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        valueAnimator.start();
    }

    /**
     * Starts from the image's current on-screen rect, including any zoom or pan, and shrinks it
     * back to thumbRect. Without a drawable or bounds it reports the end at once so the caller can
     * continue.
     */
    public void animateOut() {
        if (imageInfo.drawable == null || imageInfo.bounds == null) {
            if (animationListener != null) {
                animationListener.onZoomOutEnd();
            }
            return;
        }
        RectF videoRect = new RectF(drawableBounds);
        getImageMatrix().mapRect(videoRect);

        targetRect = videoRect;

        fitScaleX = targetRect.width() * 1.0f
                / imageInfo.drawable.getIntrinsicWidth();
        fitScaleY = targetRect.height() * 1.0f
                / imageInfo.drawable.getIntrinsicHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (Float) animation.getAnimatedValue();
                        // Background fades out as the image returns to the thumbnail.
                        backgroundAlpha = 1 - fraction;
                        Matrix matrix = new Matrix();
                        float matrixTranslateX = targetRect.left
                                + (thumbRect.left - targetRect.left) * fraction;
                        float matrixTranslateY = targetRect.top
                                + (thumbRect.top - targetRect.top) * fraction;
                        float matrixScaleX = fitScaleX
                                + (thumbScaleX - fitScaleX) * fraction;
                        float matrixScaleY = fitScaleY
                                + (thumbScaleY - fitScaleY) * fraction;
                        matrix.postTranslate(matrixTranslateX, matrixTranslateY);
                        RectF newDrawableRect = new RectF(drawableBounds);
                        newDrawableRect.offset(matrixTranslateX, matrixTranslateY);
                        matrix.postScale(matrixScaleX, matrixScaleY, newDrawableRect.centerX(),
                                        newDrawableRect.centerY());
                        RectF bound = new RectF(drawableBounds);
                        matrix.mapRect(bound);
                        matrix.postTranslate(-(bound.left - matrixTranslateX),
                                -(bound.top - matrixTranslateY));
                        setImageMatrix(matrix);
                        suppMatrix.set(matrix);
                    }
                });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatingOut = true;
                if (animationListener != null) {
                    animationListener.onZoomOutStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingOut = false;
                if (animationListener != null) {
                    animationListener.onZoomOutEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Repeats the setImageInfo centre-and-fit maths on a fresh matrix. For a 1080x1920 screen and
     * a 2160x1920 drawable the result is left 0, top 480, right 1080, bottom 1440.
     */
    public RectF getFittedRect(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int[] screenWH = getScreenWH();

        int screenWidth = screenWH[0];
        int screenHeight = screenWH[1];

        Matrix baseMatrix = new Matrix();
        float[] centerOffset = new float[2];
        centerOffset[0] = screenWidth / 2.0f - drawable.getIntrinsicWidth() / 2.0f;
        centerOffset[1] = screenHeight / 2.0f - drawable.getIntrinsicHeight() / 2.0f;
        baseMatrix.postTranslate(centerOffset[0], centerOffset[1]);

        float initScale = Math.min(screenWidth * 1.0f
                / drawable.getIntrinsicWidth(), screenHeight * 1.0f
                / drawable.getIntrinsicHeight());
        baseMatrix.postScale(initScale, initScale, screenWidth / 2.0f, screenHeight / 2.0f);

        RectF result = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.mapRect(result);
        Log.d("ZoomImageView", "getImageWillShowRectF  left:" + result.left + "  right:" + result.right);
        return result;
    }

    public void setInOutAnimationListener(ZoomInOutAnimationListener listener) {
        this.animationListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    /**
     * Average pointer position from the previous event, the base for the next drag delta.
     */
    private float lastFocusX;
    private float lastFocusY;

    /**
     * A change in finger count rebases the focus so adding or lifting a finger does not make the
     * image jump.
     */
    private int lastPointerCount;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        if (getDrawable() == null) {
            return false;
        }

        // Touches during an in or out animation are not consumed at all.
        if (isAnimating()) {
            return false;
        }

        // When the tap detector reports the event handled, it is not passed to pinch or drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Pinch runs before drag; both modify suppMatrix on the same event.
        scaleDetector.onTouchEvent(event);
        handleDrag(event);
        return true;
    }

    /**
     * Focus is the centroid of all pointers; fingers at x 100 and 300 give 200.
     */
    private boolean handleDrag(MotionEvent event) {
        float x = 0;
        float y = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // getAction keeps pointer-index bits for secondary pointer down and up, so those land in
        // default and only the focus update at the end runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // First move after a count change gives dx = dy = 0.
                if (pointerCount != lastPointerCount) {
                    lastFocusX = x;
                    lastFocusY = y;

                    lastPointerCount = pointerCount;
                }
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;

                suppMatrix.postTranslate(dx, dy);

                // Clamping before applying keeps every frame inside the screen rules of
                // fixTranslation.
                fixTranslation();

                setImageMatrix(suppMatrix);

                // When the image is wider than the view and already at its left edge while
                // dragging right, or its right edge while dragging left, the parent may take the
                // gesture; otherwise the view keeps it. A narrower image always lets the parent
                // intercept.
                RectF rectF = getImageRect();
                if (rectF.width() > getWidth()) {
                    if (((rectF.left >= 0) && dx > 0)
                            || ((rectF.right <= getWidth()) && dx < 0)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

            }
            break;
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next gesture's first move rebase its focus.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_UP:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Stored for every action so the next event measures from here.
        lastFocusX = x;
        lastFocusY = y;
        return true;
    }

    /**
     * Maps through suppMatrix rather than the view's image matrix and needs a drawable to be set.
     */
    public RectF getImageRect() {
        RectF rectF = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
                getDrawable().getIntrinsicHeight());
        suppMatrix.mapRect(rectF);
        return rectF;
    }

    /**
     * On an axis where the image is no larger than the screen it is centred; on a larger axis the
     * edges are pulled so no gap shows. An 800-wide image centred at 400 on a 1080 screen moves
     * 140; a 2000-wide image with left 50 moves -50.
     */
    private void fixTranslation() {
        RectF rectF = getImageRect();
        float deltaX = 0, deltaY = 0;
        if (rectF.width() <= screenRect.width()) {
            deltaX = screenRect.centerX() - rectF.centerX();
        } else {
            if (rectF.left > screenRect.left) {
                deltaX = screenRect.left - rectF.left;
            }
            if (rectF.right < screenRect.right) {
                deltaX = screenRect.right - rectF.right;
            }
        }
        if (rectF.height() <= screenRect.height()) {
            deltaY = screenRect.centerY() - rectF.centerY();
        } else {
            if (rectF.top > screenRect.top) {
                deltaY = screenRect.top - rectF.top;
            }
            if (rectF.bottom < screenRect.bottom) {
                deltaY = screenRect.bottom - rectF.bottom;
            }
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Clamps the factor so the scale stays between fitScale and maxScale: at 0.5 with fitScale
     * 0.5, a factor of 0.9 becomes 1. Translation is not corrected here; handleDrag, run right
     * after, calls fixTranslation on move events.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (isAnimating()) {
            return true;
        }
        float scaleFactor = detector.getScaleFactor();
        float currentScale = getScale() * scaleFactor;
        if (currentScale > maxScale) {
            scaleFactor = maxScale / getScale();
        } else if (currentScale < fitScale) {
            scaleFactor = fitScale / getScale();
        }
        suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                detector.getFocusY());

        setImageMatrix(suppMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    private class OnTapGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (autoScaling) {
                return true;
            }

            if (isAnimating()) {
                return true;
            }
            startAutoScale(e);
            return true;
        }

        /**
         * Fires only after the double-tap timeout passes, so a double tap does not also reach the
         * single-tap listener.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return true;
        }

    }

    /**
     * The first zoom step runs after 10 ms; autoScaling blocks double taps until it finishes.
     */
    private void startAutoScale(MotionEvent e) {
        autoScaling = true;
        postDelayed(new AutoScaleRunnable(e.getX(), e.getY()), 10);
    }

    /**
     * Direction is chosen once: at or below fitScale it zooms to twice fitScale in 1.05 steps,
     * otherwise it shrinks to fitScale in 0.95 steps. From 0.5 to 1.0 that takes 15 steps, since
     * 1.05^14 is about 1.98, ending near 1.04, slightly past the target.
     */
    class AutoScaleRunnable implements Runnable {
        private float scaleStep;
        private float targetScale;
        private float focusX;
        private float focusY;

        public AutoScaleRunnable(float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;

            if (getScale() <= fitScale) {
                scaleStep = 1.05f;
                targetScale = fitScale * 2;
            } else {
                scaleStep = 0.95f;
                targetScale = fitScale;
            }
        }

        @Override
        public void run() {
            // && binds tighter than ||, so each direction is tested with its own bound.
            if (scaleStep > 1f && getScale() < targetScale || scaleStep < 1f
                    && getScale() > targetScale) {
                // Scaling about the tap point, then fixTranslation re-centres or clamps each step.
                suppMatrix.postScale(scaleStep, scaleStep, focusX, focusY);

                fixTranslation();
                setImageMatrix(suppMatrix);
                postDelayed(this, 10);
            } else {
                // Clearing the flag lets the next double tap start a new zoom.
                autoScaling = false;
            }

        }
    }


    /**
     * Receives the taps onSingleTapConfirmed reports.
     */
    public interface OnSingleTapListener {
        public void onSingleTap();
    }
}
