/*
 * Shows an image through a Matrix that the user pans with any number of fingers and pinch-zooms,
 * for cropping against a ClipSquare. On the first layout with a drawable, the image is centred and
 * scaled to fit the view, but not below minScale. Pinch zoom stays between minScale and 20x. Each
 * pan is followed by checkBorder, which shifts the image back so it keeps covering the crop
 * square. getClippedBitmap renders the view and copies out the crop square's pixels.
 */
package com.melrovel.fu.view.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ClipZoomImageView extends ImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Stays 0 until setClipSquare runs computeMinScale, which sets it to the scale at which the
	 * image just covers the square.
	 */
	private float minScale = 0;
	private ScaleGestureDetector scaleDetector;

	private float[] matrixValues = new float[9];
	private Matrix matrix = new Matrix();

	/*
	 * 缩放的最大值
	 */
	private static final float MAX_SCALE = 20.0f;

	public ClipZoomImageView(Context context) {
		super(context);
		init();
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClipZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private boolean firstLayout = true;
	private ClipSquare clipSquare;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (getDrawable() == null) {
			return;
		}
		if (firstLayout) {
			// 把图片自动放大到和宽或者高只有一个一样
			// 平移到中心
			float[] tp = getMoveCenterTrans();
			matrix.postTranslate(tp[0], tp[1]);
			float initScale = Math.max(getInitScale(), minScale);
			matrix.postScale(initScale, initScale, getWidth() / 2, getHeight() / 2);
			setImageMatrix(matrix);
			firstLayout = !firstLayout;
		}
	}

	/**
	 *
	 * @return 平移到中心点的偏移量
	 */
	private float[] getMoveCenterTrans(){
		Drawable d = getDrawable();
		float transx = getWidth() / 2 - d.getIntrinsicWidth() / 2;
		float transy = getHeight() / 2 - d.getIntrinsicHeight() / 2;
		return new float[]{transx,transy};

	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}


	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = detector.getScaleFactor();

		float tempScale = getScale() * scale;
		// 缩放范围控制
		if (tempScale > MAX_SCALE) {
			scale = MAX_SCALE / getScale();
		} else if (tempScale < minScale) {
			scale = minScale / getScale();
		}

		matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());

        setImageMatrix(matrix);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	

	private float lastX;
	private float lastY;
	private int pointerCount;

	/**
	 * Pans by the movement of the centroid of all pointers. When the pointer count changes, the
	 * baseline is reset to the new centroid so adding or lifting a finger does not make the image
	 * jump. Example: fingers at (100,100) and (300,100) moving to (120,140) and (320,140) shift
	 * the centroid, and the image, by (20,40).
	 */
	private boolean handleTouch(MotionEvent event){

		int pointCount = event.getPointerCount();
		float x = 0;
		float y = 0;

		for(int i = 0 ; i < pointCount ; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointCount;
		y = y / pointCount;

		switch (event.getAction()){
			case MotionEvent.ACTION_MOVE:
				if(pointCount != pointerCount){//和上一次点数对比,更新点数对应的坐标
					lastX = x;
					lastY = y;
					pointerCount = pointCount;
				}
				float dx = x - lastX;
				float dy = y - lastY;

				matrix.postTranslate(dx,dy);
				checkBorder();
				setImageMatrix(matrix);

				break;
			case MotionEvent.ACTION_UP:
				pointerCount = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				pointerCount = 0;
				break;
		}
		lastX = x;
		lastY = y;

		return true;
	}



    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

    	Drawable d = getDrawable();
    	// Touches are consumed but ignored until both an image and a crop square exist. Otherwise
    	// the scale detector and the pan handler both see each event, so a pinch zooms and also
    	// pans with the fingers' centroid.
    	if(d == null || clipSquare == null)
    		return true;
        //缩放
        boolean scale = scaleDetector.onTouchEvent(event);
        boolean result = handleTouch(event);
        return scale && result;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		setOnTouchListener(this);

	}

	/**
	 * Finds one correction per axis that pulls the image edge back to the crop edge. On an axis
	 * where the image is narrower than the rect, the right or bottom check runs last and wins.
	 * Example: image left at 250 with crop left at 240 gives deltaX = -10.
	 */
	private void checkBorder() {
		RectF rect = getImageRect();
		RectF clipRect = clipSquare.getRect();
		float deltaX = 0;
		float deltaY = 0;
		if (rect.left > clipRect.left) {
			deltaX = clipRect.left - rect.left;
		}
		 
		if (rect.right < clipRect.right) {
			deltaX = clipRect.right - rect.right;
		}
		 
		if (rect.top > clipRect.top) {
			deltaY = clipRect.top - rect.top;
		}
		 
		if (rect.bottom < clipRect.bottom) {
			deltaY = clipRect.bottom - rect.bottom;
		}
		matrix.postTranslate(deltaX, deltaY);		
	}

	private void computeMinScale(){
		Drawable drawable = getDrawable();
    	if(drawable == null)
    		return;
    	// The larger ratio is taken so that both width and height cover the square. A 400x300
    	// image with a 600 square gives max(1.5, 2.0) = 2.0.
    	minScale = Math.max(clipSquare.getRect().width() / drawable.getIntrinsicWidth(), clipSquare.getRect().height() / drawable.getIntrinsicHeight()) ;
    	Log.i("minScale", "" + minScale);
	}
	
	private RectF getImageRect() {
		RectF rectF = new RectF(0,0,getDrawable().getIntrinsicWidth(),getDrawable().getIntrinsicHeight());
		matrix.mapRect(rectF);
		return rectF;
	}

	private float getInitScale() {
		Drawable d = getDrawable();
		float xScale = getWidth() * 1.0f / d.getIntrinsicWidth();
		float yScale = getHeight() * 1.0f / d.getIntrinsicHeight();
		float scale = Math.min(xScale, yScale);
		return scale;
	}
    
	private float getScale(){
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}
	
	public void setClipSquare(ClipSquare clipSquare) {
		this.clipSquare = clipSquare;
		computeMinScale();
	}

    /**
     * 返回裁剪框内的图片
     */
    public Bitmap getClippedBitmap(){
        // Draws the whole view, background included, into a full-size bitmap and copies the crop
        // rect out of it, with its edges truncated to ints. The result therefore matches what the
        // user sees in that area. Returns null when there is no image or no crop square.
        if(getDrawable() == null || clipSquare == null){
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        RectF rect = clipSquare.getRect();

        Bitmap result =  Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());

        return result;
    }
}
