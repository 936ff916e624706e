/*
 * ViewPager that catches an IllegalArgumentException thrown while intercepting or handling a touch
 * and reports the event as not consumed instead of letting it propagate.
 */
package com.melrovel.fu.activity.animation_image;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//忽略 ViewPager 触摸处理中抛出的 IllegalArgumentException
public class ViewPagerFixed extends ViewPager {
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Returning false on the exception leaves the event to the children.
			return super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		}catch(IllegalArgumentException e) {
			return false;
		}
	}
}
