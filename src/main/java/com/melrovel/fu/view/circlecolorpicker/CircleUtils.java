/*
 * Shifts an angle by one full turn, so slightly out-of-range values land in 0 to 360.
 */
package com.melrovel.fu.view.circlecolorpicker;

public class CircleUtils {
	public static float regexDegree(float degree) {
		if (degree < 0) {
			degree += 360.0F;
		} else if (degree > 360.0F) {
			degree -= 360.0F;
		}
		return degree;
	}
}
