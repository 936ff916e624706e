/*
 * ImageView that, after drawing the image as usual, strokes a 2 px line along the bottom of the
 * current clip bounds, shaded by a vertical gradient from transparent to the ad_img_shadow color.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.melrovel.fu.R;

/**
 * 在图片底部绘制一条渐变线
 */
public class BYSImageView extends ImageView {
	private Paint paint = new Paint();

	public BYSImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

	}

	public BYSImageView(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("lg", "onDraw");
		super.onDraw(canvas);
		Rect rect = getRect(canvas);
		int shadowColor = getResources().getColor(R.color.ad_img_shadow);
		paint.setColor(shadowColor);
		paint.setStrokeWidth(2f);
		// The gradient spans y 0..2 and repeats, so each 2 px band of the stroke fades from
		// transparent to the shadow color.
		Shader mShader = new LinearGradient(0,0,0,2,new int[]{Color.TRANSPARENT,shadowColor},null, Shader.TileMode.REPEAT);
		paint.setShader(mShader);
		canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
	}

	Rect getRect(Canvas canvas) {
		// The clip bounds follow any clip set before drawing, so the line sits at the clip's
		// bottom, which is the view's bottom only when the whole view is drawn.
		Rect rect = canvas.getClipBounds();
		return rect;

	}
}
