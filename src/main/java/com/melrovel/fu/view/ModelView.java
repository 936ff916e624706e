/*
 * An ImageView that shows one frame from a list of bitmaps and steps through the frames as the
 * user drags sideways. Frames are added with addBitmap, and showForwardFrame jumps to the frame at
 * forwardIndex, which defaults to 6. The measured height is forced to three quarters of the width.
 * Detaching from the window recycles every bitmap and empties the list.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ModelView extends ImageView {
    /**
     * Drag totals since the last down event, reset on up or cancel; they decide whether the
     * gesture is handed back to the parent.
     */
    private int totalDx, totalDy;
    private int lastX, lastY;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Horizontal distance dragged but not yet turned into frame steps; advanceFrame keeps the
     * remainder after each step.
     */
    private int scrollOffset;
    private int forwardIndex = 6;

    public ModelView(Context context) {
        this(context, null);
    }

    public ModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0XFFFFFFFF);
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public void showForwardFrame() {
        // The frame is shown only if it exists, so the default index 6 needs at least 7 frames;
        // otherwise nothing changes.
        if (bitmaps.size() > forwardIndex) {
            currentIndex = forwardIndex;
            setImageBitmap(getCurrentBitmap());
        }
    }


    public void setForwardBitmapIndex(int forwardIndex) {
        this.forwardIndex = forwardIndex;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    /**
     * After this the list is empty, so advanceFrame does nothing until new bitmaps are added, and
     * onDraw skips a drawable whose bitmap was recycled.
     */
    public void recycleBitmaps() {
        if (null != bitmaps && !bitmaps.isEmpty()) {
            for (Bitmap bm : bitmaps) {
                if (null != bm && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
            bitmaps.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        // The cast needs the drawable to be a BitmapDrawable, which setImageBitmap provides.
        BitmapDrawable currentBmDr = (BitmapDrawable) drawable;
        Bitmap bitmap = currentBmDr.getBitmap();
        // Drawing a recycled bitmap throws at draw time, so such a frame is skipped instead.
        if (currentBmDr == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is kept and only the height changes, so a width of 400 gives a height of 300.
        int height = (int) (getMeasuredWidth() * 0.75);
        setMeasuredDimension(getMeasuredWidth(), height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling still runs, but its result is ignored: this view consumes every
        // touch event.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // Claiming the gesture at the down event lets sideways drags reach this view
                // instead of a scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int X = (int) event.getX();
                int dx = X - lastX;
                lastX = X;
                totalDx += dx;
                scrollOffset += dx;

                int dy = (int) (event.getY() - lastY);
                lastY = (int) event.getY();
                totalDy += dy;

                // a mostly vertical drag is handed back to the parent
                if (Math.abs(totalDy) >= 40 && Math.abs(totalDx) <= 20) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                advanceFrame();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here makes every new drag start from zero, with no leftover offset.
                totalDx = 0;
                totalDy = 0;
                scrollOffset = 0;
                return true;
        }

        return true;
    }

    // moves one frame for every 160px dragged horizontally
    private void advanceFrame() {
        // Steps only once the offset has passed 160px in either direction. For an offset of 170,
        // 170 - 160 = 10 has the same sign, so the index moves back by one and 10px carries over.
        // For an offset of 100 the result is -60, so nothing happens.
        int offset = scrollOffset < 0 ? -160 : 160;
        offset = scrollOffset - offset;
        if (offset * scrollOffset > 0 && !bitmaps.isEmpty()) {
            // Dragging right lowers the index and dragging left raises it; the modulo wraps either
            // way, so with 8 frames, index 7 plus one becomes 0. Each call moves at most one
            // frame, and any extra distance waits for the next move event.
            if (scrollOffset > 0) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex += bitmaps.size();
                }
            } else {
                currentIndex++;
            }
            currentIndex = currentIndex % bitmaps.size();
            scrollOffset = offset;
            setImageBitmap(getCurrentBitmap());
        }
    }


    /**
     * get throws on an empty list; both callers check the list's size before calling.
     */
    private Bitmap getCurrentBitmap() {
        return bitmaps.get(currentIndex);
    }

}
