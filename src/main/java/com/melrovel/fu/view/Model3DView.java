/*
 * ImageView that turns horizontal drags into steps through a list of bitmap frames. onTouchEvent
 * adds horizontal movement to swipeOffset and calls advanceFrame on each move, which shows the
 * previous or next bitmap once the offset passes 160 pixels. The bitmaps are recycled and the list
 * cleared on detach, and onDraw skips drawing a recycled bitmap. An optional aspectRatio attribute
 * sets the height from the measured width.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滑动的model3d view
 */
public class Model3DView extends ImageView {

    /**
     * Images are cached on disk but not in memory.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(false).bitmapConfig(Bitmap.Config.ARGB_8888) // 图片配置，图片每个像素拥有的字节数，耗内存，耗绘图速度
            .considerExifParams(true).build();

    private List<Bitmap> frames = new ArrayList<>();

    private int frameIndex = 0;

    private int downX, totalDx;
    private int swipeOffset;

    private int forwardBitmapIndex = 0;

    private int downY, totalDy;

    /**
     * Height-to-width factor read from the attribute; the default -1 leaves the measured size
     * unchanged.
     */
    private float aspectRatio = -1f;


    private String placeholder = "";

    public Model3DView(Context context) {
        this(context, null);
    }

    public Model3DView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Model3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Model3DView);
            aspectRatio = typedArray.getFloat(0, aspectRatio);
            typedArray.recycle();
        }
    }



    public void setForwardBitmapIndex(int forwardBitmapIndex) {
        this.forwardBitmapIndex = forwardBitmapIndex;
    }

    // Switches one frame for every 160px swiped
    private void advanceFrame() {
        // A step is taken only when the offset's magnitude exceeds 160, since the product is
        // positive only when offset and remainder share a sign. Example: 170 leaves remainder 10,
        // moves to the previous frame and keeps 10; -200 moves to the next frame and keeps -40;
        // exactly 160 gives remainder 0 and no step. At most one frame changes per move event, and
        // any excess carries over to later events.
        int step = swipeOffset < 0 ? -160 : 160;
        int remaining = swipeOffset - step;

        if (swipeOffset * remaining > 0) {
            // With an empty list, as after recycleFrames, swipeOffset keeps growing but no frame
            // is shown.
            if (frames.isEmpty()) {
                return;
            }
            int idx = frameIndex;
            if (swipeOffset > 0) {
                idx -= 1;
                // Dragging right steps backward, wrapping from 0 to the last frame; dragging left
                // adds one, and the modulo below wraps past the end.
                if (idx < 0) {
                    idx += frames.size();
                }
            } else {
                idx = (idx+=1) ;
            }
            idx = idx % frames.size();
            frameIndex = idx;

            swipeOffset = remaining;

            setImageBitmap(getCurrentBitmap());
        }
    }

    private Bitmap getCurrentBitmap(){
        return frames.get(frameIndex);
    }

    public void recycleFrames(){
        if(frames != null && (!frames.isEmpty())){
            for(Bitmap bitmap: frames){
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            frames.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleFrames();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final Drawable drawable = getDrawable();

        if (drawable != null) {
            // The drawable must be a BitmapDrawable or this cast throws. Drawing is skipped when
            // its bitmap has been recycled, which recycleFrames does on detach while the view may
            // still hold it.
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            final Bitmap bmp = bmpDrawable.getBitmap();
            if ((bmpDrawable == null || bmp == null) || bmp.isRecycled()) {
                return;
            }
            super.onDraw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // Example: a measured width of 1080 with ratio 0.75 gives height 810.
            int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // 手指按下时，禁止父级View拦截Touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset at the end of the gesture so the next drag counts from zero.
                totalDx = totalDy = 0;
                swipeOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                // downX and downY move to the current point, so dx and dy are per-event deltas
                // that the totals add up.
                int dx = currentX - downX;
                downX = currentX;
                totalDx += dx;
                swipeOffset += dx;

                int dy = (int) (event.getY() - downY);
                downY = (int) event.getY();
                totalDy += dy;
                // A mostly vertical drag, at least 40 pixels up or down with at most 20 sideways,
                // hands the gesture back to the parent so it can scroll.
                if (Math.abs(totalDy) >= 40 && Math.abs(totalDx) <= 20) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                advanceFrame();
                break;
            default:
                break;
        }
        // Always returning true keeps move and up events coming to this view.
        return true;
    }
}
