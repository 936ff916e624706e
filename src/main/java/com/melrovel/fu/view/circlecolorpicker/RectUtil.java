/*
 * Finds a float rectangle's centre as integers and moves the rectangle so that centre lands on a
 * given point, keeping its size.
 */
package com.melrovel.fu.view.circlecolorpicker;

import android.graphics.Point;
import android.graphics.RectF;

public class RectUtil {

	static public Point center(RectF r) {
		// The sum is truncated before halving: left 1.5 and right 4 give 5, then 2.
		return new Point((int) (r.left + r.right) / 2,
				(int) (r.top + r.bottom) / 2);
	}

	static public void moveCenterTo(RectF r, Point toPoint) {
		Point c = center(r);
		int offX = toPoint.x - c.x;
		int offY = toPoint.y - c.y;
		r.left += offX;
		r.right += offX;
		r.top += offY;
		r.bottom += offY;
	}
}
