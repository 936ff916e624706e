/*
 * Extends the base update for two-finger gestures: after the current copy is refreshed, it reads
 * the first two pointers' coordinates from the previous and incoming events.
 */
package com.melrovel.coffee.multitouch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 捏合缩放手势分析---两个手指
 *
 */
public abstract class TwoFingerGestureDetector extends BaseGestureDetector {

	public TwoFingerGestureDetector(Context context) {
		super(context);

		ViewConfiguration config = ViewConfiguration.get(context);
		config.getScaledEdgeSlop();
	}

	@Override
	protected void updateStateByEvent(MotionEvent event) {
		// Runs first so the current copy is refreshed before any pointer is read.
		super.updateStateByEvent(event);

		final MotionEvent prev = mPrevEvent;

		// Previous
		prev.getX(0);
		prev.getY(0);
		prev.getX(1);
		prev.getY(1);

		// Current
		event.getX(0);
		event.getY(0);
		event.getX(1);
		event.getY(1);

	}

}
