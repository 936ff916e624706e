/*
 * Events a sliding row reports to its adapter helper: taps, opening, close-all requests, and
 * registration or removal.
 */
package com.melrovel.fu.activity.collection.view.slideTouchView;

import android.view.View;

/** 
 * 滑动状态接口
 */
public interface SlideStateListener<T extends ISlide> {
	void onSlideClicked(T view,View v);
    void onSlideOpened(T view);
    void onSlideCloseAll(T view);
	void onSlideRegistered(T view);
	void onSlideRemoved(T view);
}
