/*
 * A RatingBar that measures with a fixed width spec of 10 and otherwise behaves like the platform
 * RatingBar.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BYRatingBar extends RatingBar {

	public BYRatingBar(Context context) {
		super(context);
	}

	public BYRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BYRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 宽度测量参数固定传入10
	@Override
	public synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Read as a MeasureSpec, the raw value 10 has mode bits of zero, which means UNSPECIFIED
		// with size 10, so the parent's width constraint is dropped.
		widthMeasureSpec = 10;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
