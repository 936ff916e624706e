/*
 * Callbacks for taps on a sliding row, giving the row, the tapped view and the row's position.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

import android.view.View;

public interface OnClickSlideItemListener {
	void onItemClick(ISlide view,View v, int pos);
	void onDeleteClick(ISlide view,View v, int pos);
}
