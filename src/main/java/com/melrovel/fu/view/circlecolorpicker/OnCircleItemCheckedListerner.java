/*
 * Single-method callback that takes one int when a circle item is checked.
 */
package com.melrovel.fu.view.circlecolorpicker;

public interface OnCircleItemCheckedListerner {

	void onCircleItemChecked(int p);
	
}
