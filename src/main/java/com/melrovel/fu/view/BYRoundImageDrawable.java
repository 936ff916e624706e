/*
 * Drawable that fills a red circle whose radius is a fraction of the smaller of its given width
 * and height. The center sits at that same distance from the canvas origin, so the circle touches
 * the top and left edges. The reported intrinsic size is the constructor's width and height. Alpha
 * and color filter are applied to the single paint.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melrovel.fu.helper.BYLogHelper;

public class BYRoundImageDrawable extends Drawable {
	
	private static final String TAG = "BYRoundImageDrawable";
	
	private Context ct;
	
	private Paint mPaint;
	
	private int width;
	private int height;
	private float iconPers;
	
	private float iconSize;
	
	private RectF rectF;

	public BYRoundImageDrawable(int width, int height, float iconPers) {

		this.width = width;
		this.height = height;
		this.iconPers = iconPers;
		
		// Fractions above 1 or at most 0.1 fall back to 0.5 for the radius only; the stored field
		// keeps the value passed in. E.g. width 1080, height 600 and fraction 0.5 give a radius of
		// 300.
		if(iconPers > 1 || iconPers <= 0.1f){
			iconPers = 0.5f;
		}
		
		iconSize = Math.min(width, height) * iconPers;
		
		mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
    public void setBounds(int left, int top, int right, int bottom) {

        super.setBounds(left, top, right, bottom);

        rectF=new RectF(left, top, right, bottom);
        
        BYLogHelper.LogD(TAG,"setBounds ： left="+left+"，"
                + " top="+top+"，"
                        + " right="+right+"，"
                                + " bottom="+bottom);
    }
	

	@Override
	public void draw(Canvas canvas) {
		
		mPaint.setColor(Color.RED);

		BYLogHelper.LogD(TAG,"draw ： iconSize="+iconSize);
		// Center and radius are both iconSize, so the circle spans 0 to 2*iconSize on each axis.
		canvas.drawCircle(iconSize, iconSize, iconSize,mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}
	
}
