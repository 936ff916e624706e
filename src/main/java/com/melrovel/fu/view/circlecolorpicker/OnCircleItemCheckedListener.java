/*
 * Callback that receives the position of an item once it is checked.
 */
package com.melrovel.fu.view.circlecolorpicker;

public interface OnCircleItemCheckedListener {
	void onItemChecked(int position);
}
