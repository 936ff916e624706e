/*
 * Draws a square selection frame over the image shown by the LoadBitmapView base and lets the user
 * drag it with one finger or resize it by pinching. onTouch decides whether the gesture started
 * inside rect and passes events to the scale and move detectors. Their callbacks rewrite rect,
 * keep it inside the image area and redraw. rect is built on the first global layout, centred on
 * the screen, and getSquareSize maps it into bitmap pixel coordinates.
 */
package com.melrovel.fu.activity.optometry.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.view.detector.MoveGestureDetector;
import com.melrovel.helper.BYSystemHelper;

/**
 * Description: marker
 */

public class MarkerFrameView extends LoadBitmapView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, MoveGestureDetector.OnMoveGestureListener {
    /**
     * 用于缩放检测
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * 平移检测器
     */
    private MoveGestureDetector moveDetector;


    private Path path;

    private Paint paint;

    /**
     * initPaint replaces this with one third of the screen width, so 100 only holds before that
     * runs; a 1080 px wide screen gives 360.
     */
    private int markerSize = 100;
    /**
     * 框选区域
     */
    private RectF rect;

    /**
     * 是否拖拽中
     */
    private boolean dragging;

    public MarkerFrameView(@NonNull Context context) {
        this(context, null);
    }

    public MarkerFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerFrameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateMatrix();
        initPaint();
    }

    /**
     * 缩放DragRect
     */
    private void scaleRect(float scale, float centerX, float centerY) {
        // newX = (oldX - centerX) * scale + centerX; newY = (oldY - centerY) * scale + centerY;

        float dragLeft = rect.left - centerX;
        // Scales each edge about the pinch focus: with centerX 200, left 100, right 300 and scale
        // 1.5 the edges become 50 and 350, so the frame grows evenly around the fingers.
        float dragRight = rect.right - centerX;
        float dragTop = rect.top - centerY;
        float dragBottom = rect.bottom - centerY;


        rect.left = dragLeft * scale + centerX;
        rect.right = dragRight * scale + centerX;
        rect.top = dragTop * scale + centerY;
        rect.bottom = dragBottom * scale + centerY;


        // 缩放的时候不能超出图片的范围
        float dragWidth = rect.width();
        float dragHeight = rect.height();
        // The side cap is the smaller of the image width between the horizontal insets and the
        // image height; imageWidth 1080, translateX 0 and imageHeight 1500 give 1080.
        float limitSize = 0;

        // 1：根据宽度调整框 缩放
        if ((imageWidth - translateX * 2) < imageHeight) {
            limitSize = (imageWidth - translateX * 2);
        } else {// 2：根据高度调整框缩放
            limitSize = imageHeight;
        }
        // The capped sizes are used only by the edge corrections below, which move the opposite
        // edge so the frame keeps that size once pushed back inside.
        if (dragWidth > limitSize) {
            dragWidth = limitSize;
        }
        if (dragHeight > limitSize) {
            dragHeight = limitSize;
        }
        //1）x轴值
        if (rect.left < translateX) {// 左超出
            // An edge that overshoots is pinned to the image bound and the opposite edge is
            // recomputed. The horizontal limits are translateX and imageWidth - translateX, and
            // the vertical limits are 0 and imageHeight.
            rect.left = translateX;
            rect.right = dragWidth + rect.left;
        }

        if (rect.right > imageWidth - translateX) {// 右超出
            rect.right = imageWidth - translateX;
            rect.left = rect.right - dragWidth;
        }
        //2）y轴值
        if (rect.top < 0) {
            rect.top = 0;
            rect.bottom = dragHeight + rect.top;
        }

        if (rect.bottom > imageHeight) {
            rect.bottom = imageHeight;
            rect.top = rect.bottom - dragHeight;
        }
    }

    /**
     * 初始化手势检测与触摸监听
     */
    private void updateMatrix() {
        // Runs in the constructor so the detectors, the one-shot layout listener and this view's
        // own touch listener exist before any event arrives.
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        moveDetector = new MoveGestureDetector(getContext(), this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        setOnTouchListener(this);
    }

    /**
     * 限定rect在图片范围内
     */
    private void clampRect() {
        // Same edge rules as the end of scaleRect but keeps the current size, for use after a
        // drag; with translateX 40, left 20 and width 300 the frame moves to 40..340.
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        if (rect.left < translateX) {// 左超出
            rect.left = translateX;
            rect.right = rectWidth + rect.left;
        }

        if (rect.right > imageWidth - translateX) {// 右超出
            rect.right = imageWidth - translateX;
            rect.left = rect.right - rectWidth;
        }
        //2）y轴值
        if (rect.top < 0) {
            rect.top = 0;
            rect.bottom = rectHeight + rect.top;
        }

        if (rect.bottom > imageHeight) {
            rect.bottom = imageHeight;
            rect.top = rect.bottom - rectHeight;
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.color_00e4ff));
        paint.setStrokeWidth(10);
        path = new Path();
        markerSize = BYSystemHelper.getScreenWidth(getContext()) / 3;
    }

    /**
     * 将框选区域重置到屏幕中央
     */
    public void initScaleType() {
        // Uses integer arithmetic on the screen size: 1080x1920 with markerSize 360 gives 360..720
        // across and 780..1140 down. A new RectF replaces any dragged or scaled frame.
        float left = BYSystemHelper.getScreenWidth(getContext()) / 2 - markerSize / 2;
        float top = BYSystemHelper.getScreenHeight(getContext()) / 2 - markerSize / 2;
        float right = left + markerSize;
        float bottom = top + markerSize;
        rect = new RectF(left, top, right, bottom);
        invalidate();
    }

    /**
     * Half-open test in view coordinates: a point on the left or top edge counts as inside, one on
     * the right or bottom edge does not.
     */
    public boolean containsPoint(float x, float y, RectF currentRect) {
        RectF displayRect = currentRect;
        float dragX = x;
        float dragY = y;
        RectF bound = new RectF(displayRect);
        bound.inset(0, 0);
        float[] points = new float[]{dragX, dragY};
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postTranslate(-bound.centerX(), -bound.centerY());
        rotateMatrix.postTranslate(bound.centerX(), bound.centerY());
        rotateMatrix.mapPoints(points);
        dragX = points[0];
        dragY = points[1];
        boolean inY = dragY >= bound.top && dragY < bound.bottom;
        boolean inX = dragX >= bound.left && dragX < bound.right;
        return inY && inX;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each call applies the factor since the previous pinch event about the current focus, so
        // successive calls compound.
        scaleRect(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }


    /**
     * dragging is recomputed on every event before the move detector sees it, so onMove acts on
     * the current touch. With three or more fingers nothing is forwarded, but the event is still
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() <= 1) {
            dragging = containsPoint(event.getX(), event.getY(), rect);
            moveDetector.onTouchEvent(event);
        } else if (event.getPointerCount() == 2) {
            dragging = false;
            // Both fingers must lie in the frame for a two-finger drag. The pinch itself reaches
            // the scale detector wherever the fingers are, so the frame can be resized from
            // outside.
            boolean isCircle = containsPoint(event.getX(0), event.getY(0), rect)
                    && containsPoint(event.getX(1), event.getY(1), rect);
            if (isCircle) dragging = true;
            scaleDetector.onTouchEvent(event);
            moveDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onMoveBegin(MoveGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onMove(MoveGestureDetector detector) {
        // Offsets by the focus change from the move detector, then clamps so a fast swipe cannot
        // leave the frame partly off the image.
        if (dragging) {
            PointF d = detector.getFocusDelta();
            rect.offset(d.x, d.y);
            clampRect();
            invalidate();
        }
        return true;
    }

    @Override
    public void onMoveEnd(MoveGestureDetector detector) {
    }


    /**
     * 获取基于Bitmap真实像素大小的框选区域
     */
    public float[] getSquareSize() {
        // Returns {x, y, width, height}; if rect is null, all four start at 0.
        float[] points = new float[4];
        if (rect != null) {
            // Undoes the horizontal inset and view scale: translateX 40, scale 2, left 240, top
            // 100 and width 400 give x 100, y 50 and width 200.
            points[0] = (rect.left - translateX) / scale;
            points[1] = rect.top / scale;
            points[2] = rect.width() / scale;
            points[3] = rect.height() / scale;
        }
        if (points[0] < 0) {
            points[0] = 0;
        }
        if (points[2] > bmpWidth) {
            points[2] = bmpWidth;
        }
        if (points[3] > bmpHeight) {
            points[3] = bmpHeight;
        }
        // After the size is capped at the bitmap size, the origin is pulled back so the box ends
        // inside the bitmap; bmpWidth 500, x 400 and width 200 give x 300.
        if ((points[0] + points[2]) > bmpWidth) {
            points[0] = (bmpWidth - points[2]);
        }
        if ((points[1] + points[3]) > bmpHeight) {
            points[1] = (bmpHeight - points[3]);
        }

        return points;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reused path is reset first, otherwise rectangles from earlier frames would
        // accumulate and be drawn again.
        path.reset();
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // onDraw and onTouch dereference rect, so it is built here on the first layout with the
        // same centring as initScaleType. The listener is then removed so later layouts do not
        // reset a frame the user has moved.
        float left = BYSystemHelper.getScreenWidth(getContext()) / 2 - markerSize / 2;
        float top = BYSystemHelper.getScreenHeight(getContext()) / 2 - markerSize / 2;
        float right = left + markerSize;
        float bottom = top + markerSize;
        rect = new RectF(left, top, right, bottom);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
