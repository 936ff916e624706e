/*
 * Image view that records and logs its width and height on each draw and returns the last recorded
 * values.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrovel.fu.helper.BYLogHelper;

public class BYGlassesView extends ImageView {
	private int width;
	private int height;
	
	public BYGlassesView(Context ct) {
		super(ct);
	}

	public BYGlassesView(Context ct, AttributeSet att) {
		super(ct, att);
	}

	public BYGlassesView(Context ct, AttributeSet att, int de) {
		super(ct, att, de);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Both values stay 0 until the first draw, so the getters should be read after the view
		// has been drawn.
		width = this.getWidth();
		height = this.getHeight();
		BYLogHelper.LogI(BYGlassesView.class.getSimpleName(), "onDraw  " + width + "  " + height);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
	}

	/** 获取当前控件的宽度 */
	public int getViewWidth() {
		return width;
	}
	
	/** 获取当前控件的高度 */
	public int getViewHeight() {
		return height;
	}
	
}
