/*
 * Turns touch events on an OperationCoffeeContentView into drag, scale and rotate transforms and
 * into button clicks. onTouch dispatches each action. A press picks a mode from the hit test and
 * from which button or corner handle holds the point. Moves change the shared offset, scale and
 * rotation fields, pass those totals to contentView.applyTransform and report the per-step deltas
 * to the listener. A release turns a press and release inside the same area into a click callback,
 * or highlights the content on a first tap. Button areas exist only after setActionRects and
 * setEditRects are called, while corner handle areas are rebuilt on every highlighted press.
 */
package com.melrovel.coffee.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.coffee.customview.OperationCoffeeContentView;

/**
 * Holds per-gesture state in fields, so one instance should serve one content view and its events
 * must arrive in order: a down before its moves and up.
 */
public class MatrixOperationTouch implements View.OnTouchListener {

    /**
     * The mode is set on each down from where the finger landed, and later changed by a second
     * finger (none or zoom) or by a finger lifting (up); the release logic then chooses its
     * callback from it.
     */
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;
    private static final int MODE_NONE = 0;
    private static final int MODE_ROTATE_RIGHT = 4;
    private static final int MODE_ROTATE_BOTTOM = 3;
    private static final int MODE_ZOOM = 5;
    private static final int MODE_EDIT = 6;
    private static final int MODE_ROTATE = 7;
    private static final int MODE_COPY = 8;
    private static final int MODE_MIRROR = 9;

    private static final int MODE_UP = 10;
    private static final int MODE_DELETE = 11;

    /**
     * Button touch areas are compared directly with MotionEvent coordinates, so they must be in
     * the touch listener's coordinate space; a null area never matches.
     */
    private Rect rotateRect;

    private Rect editRect;
    private Rect deleteRect;

    private Rect copyRect;

    private Rect mirrorRect;

    /**
     * Integer copies of the last down or up position, used for Rect.contains tests.
     */
    private int touchX;
    private int touchY;

    /**
     * Distance from the content centre to the finger at the previous applied single-finger scale
     * step; the next step's factor is measured against it.
     */
    private float startDistance;
    /**
     * Finger spacing at the last applied pinch step; set to 0 on a second-finger down so the first
     * pinch move only records a baseline.
     */
    private float lastDistance = 0;
    private float currentX;
    private float currentY;

    private float deltaX;
    private float deltaY;

    /**
     * Position of the last applied single-finger step; drag deltas and the scale jitter threshold
     * are measured from it.
     */
    private PointF lastTouch = new PointF();
    /**
     * Accumulated total scale sent to applyTransform; targetScale is the candidate checked against
     * minScale and maxScale before it is accepted.
     */
    public float scale = 1;
    public float targetScale = 1;

    /**
     * Ratio of the latest step only; it is forced to 1 when the step is rejected, so the listener
     * sees no scale change.
     */
    private float scaleFactor = 1;
    /**
     * Accumulated rotation in degrees and accumulated pixel offsets, public so callers can read or
     * seed the totals that applyTransform receives.
     */
    public float rotation = 0;
    public float offsetX = 0;
    public float offsetY = 0;

    /**
     * Angle in degrees at the last applied rotation step; angleDelta is the change since then.
     */
    private float prevAngle;
    private float angle;
    private float angleDelta;

    /**
     * Replaced in the constructor so the shorter content side cannot shrink below 40dp; maxScale
     * caps growth at five times.
     */
    private float minScale = 1.0f;
    private float maxScale = 5.0f;
    /**
     * Half of 40dp in pixels; a pinch baseline below this is treated as not yet set.
     */
    private float minDistance;

    /**
     * One of the MODE_ constants; stays at its last value between gestures until the next down
     * resets it.
     */
    private int mode;

    public OperationCoffeeContentView contentView;
    /**
     * Whether the current gesture started on the content; a second finger landing outside it
     * clears this and stops all transforms for the rest of the gesture.
     */
    public boolean hit = false;

    /**
     * Centre of the diagonal from topLeft to bottomRight, the pivot for single-finger corner
     * scaling.
     */
    private PointF midPoint;

    /**
     * Reused for each rotated hit test so no PointF is allocated per touch.
     */
    private PointF touchPoint = new PointF(0, 0);

    //Handle area around the bottom-right corner, used for scaling
    private Rect leftHandleRect;
    //Handle area around the top-left corner
    private Rect rightHandleRect;
    //Handle area around the top-right corner
    private Rect bottomHandleRect;

    /**
     * Optional receiver of clicks and deltas; every callback is skipped while it is null, and
     * rotated hit tests then always miss.
     */
    public OperationCoffeeContentViewListener listener;

    //Shown when the content becomes highlighted
    public  ImageView overlayView;

    /**
     * Content size is read once here, so a later change to contentWidth or contentHeight does not
     * update minScale.
     */
    public MatrixOperationTouch(Context context, @NonNull OperationCoffeeContentView layerContentView) {
        contentView = layerContentView;
        float minSize = 40;
        // Converts 40dp to pixels; at density 2 this gives 80 pixels.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minSize, context.getResources().getDisplayMetrics());
        int smaller = Math.min(layerContentView.contentWidth, layerContentView.contentHeight);
        // With 80 pixels and content sized 400 by 600, minScale = 80 / 400 = 0.2, so the short
        // side stays at least 80 pixels.
        minScale = size / smaller;
        minDistance = size/2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits so the secondary-pointer actions match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://1 finger down
                currentX = event.getX();
                currentY = event.getY();
                handleTouchDown(currentX, currentY);
                break;
            case MotionEvent.ACTION_UP://1 finger up
                currentX = event.getX();
                currentY = event.getY();
                handleTouchUp(currentX, currentY);

                break;
            // Lifting one of two fingers sets the up mode, so a remaining finger neither drags nor
            // scales, and the final release reports onTouchEnd.
            case MotionEvent.ACTION_POINTER_UP://2 finger up
                mode = MODE_UP;
                break;
            // A second finger re-runs the hit test at its own position; if it falls outside the
            // content the gesture is cancelled through onTouchCancel.
            case MotionEvent.ACTION_POINTER_DOWN://2 finger down
                mode = MODE_NONE;
                if (hit) {
                    if (contentView.isHighlighted()) {
                        hit = isHit(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                        if (hit) {
                            prevAngle = getAngle(event);
                            // Forces the next pinch move to record a fresh baseline instead of
                            // comparing against a stale spacing.
                            lastDistance = 0;
                        } else {
                            if (listener != null) {
                                listener.onTouchCancel();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE://finger move
                onTouchMoveHappen(event);
                break;

        }

        // Consuming every action keeps the moves and the release of the gesture coming to this
        // listener.
        return true;
    }

    /**
     * Resets the mode, records the press, then checks buttons in a fixed order (delete, edit,
     * rotate, copy, mirror), so where areas overlap the earlier one wins.
     */
    private void handleTouchDown(float x, float y) {
        mode = MODE_NONE;
        lastTouch.set(x, y);
        touchX = (int) x;
        touchY = (int) y;
        hit = isHit(x, y);
        if (hit) {
            /*
                        delete
                         */
            if (deleteRect != null && deleteRect.contains(touchX, touchY)) {
                mode = MODE_DELETE;
                return;
            }
            /*
            edit
             */
            if (editRect != null && editRect.contains(touchX, touchY)) {
                mode = MODE_EDIT;
                return;
            }
            /*
            缩放
             */
            if (rotateRect != null && rotateRect.contains(touchX, touchY)) {
                mode = MODE_ROTATE;
                return;
            }

            // Copy and mirror buttons do not respond while editHidden is set.
            if (!contentView.editHidden && copyRect != null && copyRect.contains(touchX, touchY)) {
                mode = MODE_COPY;
                return;
            }

            if (!contentView.editHidden && mirrorRect != null && mirrorRect.contains(touchX, touchY)) {
                mode = MODE_MIRROR;
                return;
            }

            // A highlighted content defaults to dragging; corner handles then override that with
            // scale or rotate modes. An unhighlighted content keeps MODE_NONE, and its release
            // highlights it.
            if (contentView.isHighlighted()) {
                mode = MODE_DRAG;
                // Each handle is a square of side 2 × defaultHandleRadius centred on its corner;
                // with radius 30 and corner (200, 300) it spans (170, 270) to (230, 330).
                leftHandleRect = new Rect((int) contentView.bottomRight.x - contentView.defaultHandleRadius, (int) contentView.bottomRight.y - contentView.defaultHandleRadius,
                        (int) contentView.bottomRight.x + contentView.defaultHandleRadius, (int) contentView.bottomRight.y + contentView.defaultHandleRadius);
                rightHandleRect = new Rect((int) contentView.topLeft.x - contentView.defaultHandleRadius, (int) contentView.topLeft.y - contentView.defaultHandleRadius,
                        (int) contentView.topLeft.x + contentView.defaultHandleRadius, (int) contentView.topLeft.y + contentView.defaultHandleRadius);
                if (!contentView.editHidden) {

                    // Only built when editing is shown, and only tested under the same condition,
                    // so the top-right handle is ignored otherwise.
                    bottomHandleRect = new Rect((int) contentView.topRight.x - contentView.defaultHandleRadius, (int) contentView.topRight.y - contentView.defaultHandleRadius,
                            (int) contentView.topRight.x + contentView.defaultHandleRadius, (int) contentView.topRight.y + contentView.defaultHandleRadius);
                }

                // Starts corner scaling: the finger's distance and angle from the content centre
                // become the reference for the following moves.
                if (leftHandleRect.contains(touchX, touchY)) {
                    midPoint = midpoint(contentView.topLeft, contentView.bottomRight);
                    startDistance = distance(midPoint, lastTouch);
                    prevAngle = angleBetween(midPoint, lastTouch);
                    mode = MODE_SCALE;
                } else if (rightHandleRect.contains(touchX, touchY)) {
                    mode = MODE_ROTATE_RIGHT;
                } else if (!contentView.editHidden && bottomHandleRect.contains(touchX, touchY)) {
                    mode = MODE_ROTATE_BOTTOM;
                }
            }
        } else {
            // A press outside the content is reported as missed only while the content is
            // highlighted; the button checks still run because buttons may lie outside the
            // content.
            if (listener != null && contentView.isHighlighted()) {
                listener.onMissedTouch();
            }
            /*
            delete
             */
            if (deleteRect != null && deleteRect.contains(touchX, touchY)) {
                mode = MODE_DELETE;
                return;
            }
            /*
            edit
             */
            if (editRect != null && editRect.contains(touchX, touchY)) {
                mode = MODE_EDIT;
                return;
            }
            /*
            缩放
             */
            if (rotateRect != null && rotateRect.contains(touchX, touchY)) {
                mode = MODE_ROTATE;
                return;
            }

            if (!contentView.editHidden && copyRect != null && copyRect.contains(touchX, touchY)) {
                mode = MODE_COPY;
                return;
            }

            if (!contentView.editHidden && mirrorRect != null && mirrorRect.contains(touchX, touchY)) {
                mode = MODE_MIRROR;
                return;
            }
        }
    }

    /**
     * A press-mode callback fires only if the release point is still inside the area that was
     * pressed, so sliding off a button cancels its click.
     */
    private void handleTouchUp(float x, float y) {
        touchX = (int) x;
        touchY = (int) y;
        if (hit) {
            if (mode == MODE_ROTATE) {
                if (listener != null) {
                    if (rotateRect.contains(touchX, touchY)) {
                        listener.onScaleClick();
                        return;
                    }
                }
            } else if (mode == MODE_DELETE) {
                if (listener != null) {
                    if (deleteRect.contains(touchX, touchY)) {
                        listener.onDeleteClick();
                        return;
                    }
                }
            } else if (mode == MODE_EDIT) {
                // 翻转
                if (listener != null) {
                    if (editRect.contains(touchX, touchY)) {
                        listener.onFlipClick();
                        return;
                    }
                }
            } else if (mode == MODE_COPY) {
                //复制
                if (listener != null) {
                    if (copyRect.contains(touchX, touchY)) {
                        listener.onCopyClick();
                        return;
                    }

                }
            } else if (mode == MODE_MIRROR) {
                //翻转
                if (listener != null) {
                    if (mirrorRect.contains(touchX, touchY)) {
                        listener.onMirrorClick();
                        return;
                    }
                }
            } else {
                // Any other mode on the content: the first tap only highlights it and shows the
                // overlay; later taps end a drag, scale or pinch through onTouchEnd.
                if (!contentView.isHighlighted()) {
                    //未点中
                    contentView.setHighlighted(true);
                    contentView.postInvalidate();
                    if (overlayView != null && overlayView.getVisibility() != View.VISIBLE) {
                        overlayView.setVisibility(View.VISIBLE);
                    }

                } else {
                    //点中
                    if (listener != null) {
                        if (mode == MODE_DRAG || mode == MODE_ZOOM || mode == MODE_SCALE || mode == MODE_UP) {
                            listener.onTouchEnd();
                        }
                    }
                }
                // Handle clicks are checked after the highlight logic; these modes are only set
                // while highlighted, so they never fire on the highlighting tap.
                if (mode == MODE_ROTATE_RIGHT) {
                    if (listener != null) {
                        if (rightHandleRect.contains(touchX, touchY)) {
                            listener.onRotateClick();
                        }
                    }

                } else if (mode == MODE_ROTATE_BOTTOM) {
                    if (listener != null) {
                        if (bottomHandleRect.contains(touchX, touchY)) {
                            listener.onMoveClick();
                        }
                    }
                }
            }
        } else {
            // A gesture that began off the content fires the same button clicks as on it; any
            // other release there reports onTouchEnd.
            if (mode == MODE_ROTATE) {
                if (listener != null) {
                    if (rotateRect.contains(touchX, touchY)) {
                        listener.onScaleClick();
                    }
                }
            } else if (mode == MODE_DELETE) {
                if (listener != null) {
                    if (deleteRect.contains(touchX, touchY)) {
                        listener.onDeleteClick();
                        return;
                    }
                }
            } else if (mode == MODE_EDIT) {
                // 翻转
                if (listener != null) {
                    if (editRect.contains(touchX, touchY)) {
                        listener.onFlipClick();
                    }
                }
            } else if (mode == MODE_COPY) {
                //复制
                if (listener != null) {
                    if (copyRect.contains(touchX, touchY)) {
                        listener.onCopyClick();
                    }

                }
            } else if (mode == MODE_MIRROR) {

                //翻转
                if (listener != null) {
                    if (mirrorRect.contains(touchX, touchY)) {
                        listener.onMirrorClick();
                    }
                }


            } else {
                if (listener != null) {
                    listener.onTouchEnd();
                }
            }
        }
    }

    /**
     * Two fingers pinch and rotate, and one finger drags or corner-scales; both need the gesture
     * to have hit highlighted content, and counts above two do nothing.
     */
    private void onTouchMoveHappen(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            //2指  缩放+旋转
            if (hit) {
                if (contentView.isHighlighted()) {
                    mode = MODE_ZOOM;
                    // Finger spacing comes from pointers 0 and 1, the same pair getAngle uses.
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float tempDistance = (float) Math.sqrt(x * x + y * y);
                    angle = getAngle(event);
                    angleDelta = angle - prevAngle;
                    // Without a baseline, this move only stores the spacing and applies nothing,
                    // which absorbs the jump when the second finger lands.
                    if (lastDistance < minDistance) {
                        //消除第一次2指抖动
                        lastDistance = tempDistance;
                    } else {
                        // Spacing changes under 15 pixels only rotate. For example, a baseline of
                        // 200 and a spacing of 230 give a factor of 1.15, applied as scale × 1.15
                        // if it stays within the limits.
                        if (Math.abs(tempDistance - lastDistance) >= 15) {
                            //缩放
                            scaleFactor = tempDistance / lastDistance;
                            rotation += angleDelta;
                            targetScale = scale * scaleFactor;
                            // An out-of-range result keeps the old scale and reports a factor of
                            // 1, but the rotation from this step is still applied.
                            if (targetScale < minScale || targetScale > maxScale) {
                                scaleFactor = 1f;
                            } else {
                                scale = targetScale;
                            }
                            if (listener != null)
                                listener.onTransform(0, 0, scaleFactor, angleDelta);
                            if (contentView != null) {
                                contentView.applyTransform(offsetX, offsetY, scale, rotation);
                            }
                            prevAngle = angle;

                            //可以继续缩放
                            if (scaleFactor != 1) {
                                // The baseline only moves when scaling was accepted, so after a
                                // rejected step the next factor is still measured from the old
                                // spacing.
                                lastDistance = tempDistance;
                            }
                        } else {
                            //仅旋转
                            rotation += angleDelta;
                            // Rotation-only steps still advance prevAngle, so the angle change is
                            // never counted twice.
                            if (listener != null)
                                listener.onTransform(0, 0, 1, angleDelta);
                            if (contentView != null) {
                                contentView.applyTransform(offsetX, offsetY, scale, rotation);
                            }
                            prevAngle = angle;
                        }

                    }

                }
            }
        } else if (event.getPointerCount() == 1) {
            //1指 移动+缩放+旋转
            currentX = event.getX();
            currentY = event.getY();
            if (hit) {
                if (contentView.isHighlighted()) {
                    // Drag adds the finger's movement since the last step to the offsets; for
                    // example, (100, 100) to (112, 95) adds 12 and -5.
                    if (mode == MODE_DRAG) {
                        //移动
                        deltaX = currentX - lastTouch.x;
                        deltaY = currentY - lastTouch.y;
                        offsetX += deltaX;
                        offsetY += deltaY;
                        if (listener != null) listener.onTransform(deltaX, deltaY, 1, 0);
                        if (contentView != null) {
                            contentView.applyTransform(offsetX, offsetY, scale, rotation);
                        }
                        lastTouch.x = currentX;
                        lastTouch.y = currentY;
                    } else if (mode == MODE_SCALE) {
                        // Corner scaling uses the distance from the content centre: going from 100
                        // to 120 pixels gives a factor of 1.2.
                        PointF currentTouch = new PointF(currentX, currentY);
                        float tempTouchDistance = distance(lastTouch, currentTouch);
                        angle = angleBetween(midPoint, currentTouch);
                        // Moves of 10 pixels or less from the last applied point are ignored, and
                        // prevAngle is left alone, so small rotations add up until a step is
                        // applied.
                        if (tempTouchDistance > 10) {
                            float tempDistance = distance(midPoint, currentTouch);
                            scaleFactor = tempDistance / startDistance;
                            targetScale = scale * scaleFactor;
                            if (targetScale < minScale || targetScale > maxScale) {
                                scaleFactor = 1f;
                            } else {
                                scale = targetScale;
                            }
                            angleDelta = angle - prevAngle;
                            rotation += angleDelta;
                            if (listener != null)
                                listener.onTransform(0, 0, scaleFactor, angleDelta);
                            if (contentView != null) {
                                contentView.applyTransform(offsetX, offsetY, scale, rotation);
                            }

                            lastTouch.x = currentX;
                            lastTouch.y = currentY;
                            // The pivot is re-read from the content view's corners after the
                            // transform, and the current distance becomes the next reference, so
                            // each step is relative to the previous one.
                            midPoint = midpoint(contentView.topLeft, contentView.bottomRight);
                            startDistance = tempDistance;
                            prevAngle = angle;
                        }

                    }
                }
            }
        }
    }

    /**
     * Sets the touch areas of the rotate, copy and mirror buttons.
     *
     * @param rotateRect
     * @param copyRect
     * @param mirrorRect
     */
    public void setActionRects(Rect rotateRect, Rect copyRect, Rect mirrorRect) {
        // The areas are stored by reference, so changes the caller later makes to these Rect
        // objects take effect here.
        this.rotateRect = rotateRect;
        this.copyRect = copyRect;
        this.mirrorRect = mirrorRect;
    }

    /**
     * When abs(rotation) mod 90 is at most 4 degrees, the edge helper's axis-aligned bounds are
     * used: 92 degrees gives 2 and uses the box, while 45 degrees defers to the listener with the
     * four corners.
     */
    private boolean isHit(float x, float y) {

        if (!(Math.abs(rotation) % 90 <= 4)) {
        /*
        contentView rotated some degree
         */
            if (listener != null) {
                touchPoint.x = x;
                touchPoint.y = y;
                return listener.onHitTest(touchPoint, contentView.getCorners());
            } else {
                return false;
            }
        } else {
            Rect rect = new Rect((int) contentView.edgeHelper.getLeft(), (int) contentView.edgeHelper.getTop(),
                    (int) contentView.edgeHelper.getRight(), (int) contentView.edgeHelper.getBottom());
            return rect.contains((int) x, (int) y);
        }
    }

    /**
     * Direction of the vector from pointer 1 to pointer 0, in degrees between -180 and 180, taken
     * from atan2.
     */
    private float getAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Straight-line distance in pixels.
     */
    private float distance(PointF point1, PointF point2) {
        float x = point1.x - point2.x;
        float y = point1.y - point2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Direction of the vector from point2 to point1 in degrees; with the content centre first, it
     * measures the centre's bearing seen from the finger.
     */
    private float angleBetween(PointF point1, PointF point2) {
        double delta_x = (point1.x - point2.x);
        double delta_y = (point1.y - point2.y);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Returns a new PointF each time, so callers may keep it.
     */
    private PointF midpoint(PointF a, PointF b) {
        PointF mid = new PointF();

        mid.set((a.x + b.x) / 2, (a.y + b.y) / 2);
        return mid;
    }

    /**
     * Like setActionRects, null areas disable the delete or edit button.
     */
    public void setEditRects(Rect editRect, Rect deleteRect) {
        this.editRect = editRect;
        this.deleteRect = deleteRect;
    }


    /**
     * Receives incremental changes, while the totals go to the content view; click callbacks fire
     * only on release inside the pressed area.
     */
    public interface OperationCoffeeContentViewListener {

        /**
         * dx and dy are pixel moves for a drag, ds the scale ratio of this step (1 when
         * unchanged), and dr the rotation change in degrees.
         */
        public void onTransform(float dx, float dy, float ds, float dr);

        /**
         * Asked only when the content is rotated more than 4 degrees away from a multiple of 90;
         * corners come from contentView.getCorners.
         */
        public boolean onHitTest(PointF touchPoint, PointF[] corners);

        public void onDeleteClick();

        public void onTouchEnd();

        public void onRotateClick();

        public void onScaleClick();

        public void onMoveClick();

        public void onFlipClick();

        public void onCopyClick();

        public void onMirrorClick();

        public void onTouchCancel();

        public void onMissedTouch();


    }
}
