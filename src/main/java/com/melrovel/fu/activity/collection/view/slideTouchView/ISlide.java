/*
 * Contract for a row view that slides open and closed, with optional animation flags, and that
 * carries its adapter position.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

public interface ISlide {
	public void setOnSlideStateListener(SlideStateListener listener);
	public void open(boolean... isAnimation);
	public void close(boolean... isAnimation);
	public boolean isOpen();
	public int getPostion();
	public void setPostion(int pos);
}
