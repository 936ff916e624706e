/*
 * Magnifier that shows a crop of a source bitmap around a touch point, with a crosshair through
 * its centre. setSource fixes the ratio between view and bitmap pixels, and setTouchSize turns a
 * size in view pixels into the crop size in bitmap pixels. cropAt maps a point onto the bitmap,
 * clamps the crop box inside it and displays the result. onDraw enables the view once it has a
 * nonzero size.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MagnifyingView extends ImageView {

    private Paint paint;
    /**
     * Crop size in bitmap pixels, 88x88 until setTouchSize changes it.
     */
    private int cropWidth = 88;
    private int cropHeight = 88;

    private int centerX;
    private int centerY;
    private int margin = 0;

    private Bitmap cropBitmap;
    private Bitmap bitmap;

    private int viewWidth;
    private int viewHeight;

    private int bitmapWidth;
    private int bitmapHeight;

    // 这里使用float防止误差
    private float scaleX = 1;
    private float scaleY = 1;

    private boolean disabled = false;

    public MagnifyingView(Context context) {
        super(context);
        initPaint();
    }

    public MagnifyingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MagnifyingView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /**
     * 按照照片比例进行crop 需要设置 X,Y实际比率
     */
    public void cropAt(int x, int y) {
        if (disabled) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        // Shrinks the stored crop size for good, not just for this call.
        if (cropWidth > bitmapWidth) {
            cropWidth = bitmapWidth;
        }
        if (cropHeight > bitmapHeight) {
            cropHeight = bitmapHeight;
        }
        if (cropWidth <= 0 || cropHeight <= 0) {
            return;
        }


        // Compound assignment casts back to int, so fractions are dropped: x 333 with scaleX 1.5
        // becomes 499.
        x*=scaleX;
        y*=scaleY;

        // Example: bitmap 2000x1000, scale 2, crop 88 and touch (990, 10) map to (1980, 20);
        // startX 1936 overflows the right edge and moves to 1912, and startY -24 is raised to 0.
        int startX = x - cropWidth / 2;
        int startY = y - cropHeight / 2;

        if(cropWidth + startX > bitmapWidth){
        	startX = bitmapWidth -cropWidth;
        }
        if(cropHeight + startY > bitmapHeight){
        	startY = bitmapHeight -cropHeight;
        }
        if(startX < 0){
        	startX = 0;
        }
        if(startY < 0){
        	startY = 0;
        }
        cropBitmap = Bitmap.createBitmap(bitmap, startX, startY, cropWidth,
                cropHeight);
        setImageBitmap(cropBitmap);
    }

    /**
     * Width and height are the size of the touch area in view pixels; a 2000-pixel-wide bitmap
     * over a width of 1000 gives scaleX 2. Invalid input disables the view and keeps any previous
     * bitmap.
     */
    public void setSource(Bitmap source, int width, int height) {
        if (source == null || 0 == width || 0 == height) {
            // 数据无效时禁用功能
            disabled = true;
            return;
        }
        bitmap = source;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        scaleX = bitmapWidth * 1.0f / width;
        scaleY = bitmapHeight * 1.0f / height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the source bitmap too, so the caller must not draw that bitmap after this view
        // leaves the window.
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在onDraw时记录控件大小
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            // 控件大小为0时禁用功能
            disabled = true;
            return;
        }
        // Clears any disabled flag set by setSource, so when the first source was rejected, it is
        // the bitmap null check that stops cropAt.
        disabled = false;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        canvas.drawLine(margin, centerY, viewWidth - margin, centerY, paint);
        canvas.drawLine(centerX, margin, centerX, viewHeight - margin, paint);
    }

    // size 单位：像素 尺寸只是长度因此可以通过比率动态转换
    public void setTouchSize(int size) {
        if (disabled) {
            return;
        }
        if (size <= 0) {
            return;
        }
        // 比率为0时不处理
        if (scaleX == 0 || scaleY == 0) {
            return;
        }
        // Example: size 44 with scale 2 gives a crop of 88x88. Call this after setSource, since
        // before it both scales are 1.
        this.cropWidth = (int) (size * scaleX);
        this.cropHeight = (int) (size * scaleY);
    }

}
