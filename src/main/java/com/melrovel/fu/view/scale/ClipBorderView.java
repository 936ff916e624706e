/*
 * Draws the dimmed overlay of an image cropper: a translucent dark layer with a transparent hole
 * over the crop area, plus a thin white outline around the hole. The hole's place and size come
 * from the ClipSquare given to setClipSquare. The shape value selects a circle (0) or a square
 * (1), and any other value draws a circle. The overlay is drawn once into an off-screen bitmap and
 * reused until the size changes or the view is detached.
 */
package com.melrovel.fu.view.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ClipBorderView extends View {
	/**
	 * 边框的颜色
	 */
	private Paint borderPaint;

	/**
	 * 整个View的背景色
	 */
	private static final int outerColor = Color.parseColor("#AA000000");

	private Paint clearPaint;

	private Paint maskPaint;

	private Bitmap cacheBitmap;

	private Paint bitmapPaint;

	private ClipSquare clipSquare;

	/** 0: 圆形, 1: 矩形 */
	private int shape = 0;

	public ClipBorderView(Context context) {
		super(context);
		initPaints();
	}

	public ClipBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ClipBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		clearPaint = new Paint();
		clearPaint.setAntiAlias(true);
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setARGB(0xFF, 0, 0, 0);
		// CLEAR removes the mask's pixels inside the drawn shape, which is what
		// cuts the hole.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);

		maskPaint = new Paint();
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setColor(outerColor);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

	}

	/**
	 * Frees the cached overlay's pixels. Clearing the field makes onDraw build a fresh overlay if
	 * the view is shown again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The next draw builds the mask at the new size.
		cacheBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (clipSquare == null)
			return;
		RectF rect = clipSquare.getRect();
		// 画阴影到cacheCanvas
		if (cacheBitmap == null) {
			// ARGB_4444 uses two bytes per pixel, half of ARGB_8888, for a layer that holds only
			// one translucent colour and a hole.
			cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas cacheCanvas = new Canvas(cacheBitmap);
			// 先画半透明遮罩背景
			cacheCanvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
			// The circle's radius is halfSide and the square's side is twice halfSide, both
			// centred on the crop rect, so either shape fits exactly inside that rect.
			switch (shape){
				case 0: // 圆形
					//画中镂空的地方
					cacheCanvas.drawCircle(rect.centerX(),rect.centerY(),clipSquare.getHalfSide(),clearPaint);
					break;
				case 1: // 矩形
					cacheCanvas.drawRect(rect.centerX() - clipSquare.getHalfSide(),
							rect.centerY() - clipSquare.getHalfSide(),
							rect.centerX() + clipSquare.getHalfSide(),
							rect.centerY() + clipSquare.getHalfSide(), clearPaint);
					break;
				default:
					cacheCanvas.drawCircle(rect.centerX(),rect.centerY(),clipSquare.getHalfSide(),clearPaint);
					break;
			}

		}

		// The outline is drawn on the view canvas every frame, over the cached overlay, with the
		// same geometry as the hole so that it traces the hole's edge.
		canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);

		switch (shape){
			case 0: // 圆形
				canvas.drawCircle(rect.centerX(),rect.centerY(),clipSquare.getHalfSide(),borderPaint);
				break;
			case 1: // 矩形
				canvas.drawRect(rect.centerX() - clipSquare.getHalfSide(),
						rect.centerY() - clipSquare.getHalfSide(),
						rect.centerX() + clipSquare.getHalfSide(),
						rect.centerY() + clipSquare.getHalfSide(), borderPaint);
				break;
			default:
				canvas.drawCircle(rect.centerX(),rect.centerY(),clipSquare.getHalfSide(),borderPaint);
				break;
		}
	}

	public void setClipSquare(ClipSquare clipSquare) {
		this.clipSquare = clipSquare;
		invalidate();
	}

	/**
	 * This neither invalidates nor drops the cached overlay. It shows only if called before the
	 * overlay is first built or rebuilt.
	 */
	public void setShape(int shape) {
		this.shape = shape;
	}
}
