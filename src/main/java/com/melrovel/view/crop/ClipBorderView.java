package com.melrovel.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画一个覆盖整个屏幕的屏幕区域，中间挖去一个矩形区域。
 */
public class ClipBorderView extends View {

    public ClipBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ClipBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ClipBorderView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Nothing is drawn until this is set.
     */
    private ClipSquare clipSquare;
    /**
     * 绘制区域边框画笔
     */
    private Paint mPaint;
    /**
     * 显示区域外，灰色覆盖区域画笔，设置alpha
     */
    private Paint overlayPaint;

    private static final int overlayColor = Color.parseColor("#99000000");
    private static final int borderColor = Color.parseColor("#FFaaaaaa");

    private Paint maskPaint;
    private Paint bitmapPaint;
    private Bitmap maskBitmap;
    /**
     * 初始化所有的画笔
     */
    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setARGB(0xff, 0, 0, 0);
        // With CLEAR, the drawn shape sets the overlay to zero alpha, which cuts the
        // transparent window.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(1f);

        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);//设置为实心
        overlayPaint.setColor(overlayColor);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled on detach; the next draw builds a new mask.
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next draw builds a mask at the new size.
        maskBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(clipSquare == null) {
            return;
        }
        clipSquare.getSquareRect();
        // The mask is built at the current view size on the first draw that has a clip square, and
        // reused until the size or the clip square changes.
        if (maskBitmap == null) {
            // 4444 stores alpha in 4 bits, so the overlay alpha is rounded to the nearest of 16
            // levels.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas maskCanvas = new Canvas(maskBitmap);

            // 绘制灰色覆盖区域
            maskCanvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

            // The square's rectangle becomes the transparent hole.
            maskCanvas.drawRect(clipSquare.getSquareRect(), maskPaint);

        }

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        // The border is drawn on the view canvas every frame, over the same rectangle that the mask
        // leaves clear.
        canvas.drawRect(clipSquare.getSquareRect(), mPaint);


    }

    public void setClipSquare(ClipSquare squareRect) {
        this.clipSquare = squareRect;
        maskBitmap = null;
        invalidate();
    }
}
