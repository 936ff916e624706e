/*
 * Scales each page by its distance from the centre: a centred page gets maxScale, pages one or
 * more widths away get minScale, and positions in between blend linearly.
 */
package com.melrovel.fu.view.ar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
	//如果是滑动页面，则
	// 向左滑动： position-1-->0  scale 由不放大到放大
	// 向右滑动： position 0-1  scale 由放大到又不放大
	private float minScale = 0.9f; //小的那面要缩放的大小
	private float scaleRange = 0.1f;

	public ScalePageTransformer(float maxScale, float minScale) {
		this.minScale = minScale;
		scaleRange = maxScale - minScale;
	}

	@Override
	public void transformPage(@NonNull View view, float position) {
		if (position < -1f) {
			position = -1f;
		} else if (position > 1f) {
			position = 1f;
		}

		float scaleFactor;
		if (position < 0) {//-1->0
			scaleFactor = 1 + position;
		} else {
			scaleFactor = 1 - position;
		}
		// Example with max 1.0 and min 0.9: position -0.5 gives factor 0.5 and scale 0.95.
		float scale = minScale + scaleFactor * scaleRange;

		view.setScaleX(scale); //必须
		view.setScaleY(scale); //必须
	}
}
