/*
 * ViewPager whose paging can be switched off. While scrollLocked is true, it reports that it
 * cannot scroll horizontally and refuses both to intercept and to consume touch events, so swipes
 * go to its children or parents instead. The flag starts false and takes effect at the next check.
 */
package com.melrovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PreventSwitchAbleViewPager extends ViewPager {
	private boolean scrollLocked;

	public PreventSwitchAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreventSwitchAbleViewPager(Context context) {
        super(context);
    }
    public void setScrollLocked(boolean scrollLocked)
    {
    	this.scrollLocked = scrollLocked;
    }
    
    @Override
    public boolean canScrollHorizontally(int direction) {
		if(scrollLocked)
			return false;
    	return super.canScrollHorizontally(direction);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if(scrollLocked)
			return false;
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(scrollLocked)
			return false;
    	return super.onTouchEvent(ev);
    }
    
}
