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
        // With XOR, opaque paint drawn over the opaque overlay leaves zero alpha, which cuts the
        // transparent window.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(clipSquare == null) {
            return;
        }
        clipSquare.getSquareRect();
        // The mask is built once, at the view size of the first draw that has a clip square, and
        // reused afterwards.
        if (maskBitmap == null) {
            // 4444 stores alpha in 4 bits, so the overlay alpha is rounded to the nearest of 16
            // levels.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas maskCanvas = new Canvas(maskBitmap);

            // 绘制灰色覆盖区域
            maskCanvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

            // This band becomes the transparent hole.
            maskCanvas.drawRect(0, 292, getWidth(), getHeight() - 146, maskPaint);

        }

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        // The border is drawn on the view canvas every frame, over the same band that the mask
        // leaves clear.
        canvas.drawRect(0, 292, getWidth(), getHeight() - 146, mPaint);


    }

    public void setClipSquare(ClipSquare squareRect) {
        this.clipSquare = squareRect;
        invalidate();
    }
}
